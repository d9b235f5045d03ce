package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaEditText;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the activity_favorites layout. drawerLayout is the root itself.
 */
public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MikaButton favoritesAddButton;

  @NonNull
  public final LinearLayout favoritesContent;

  @NonNull
  public final LinearLayout favoritesEmpty;

  @NonNull
  public final MikaTextView favoritesEmptyContent;

  @NonNull
  public final MikaTextView favoritesEmptyHeadline;

  @NonNull
  public final RecyclerView favoritesList;

  @NonNull
  public final ImageView favoritesSearchClose;

  @NonNull
  public final MikaTextView favoritesSearchCount;

  @NonNull
  public final LinearLayout favoritesSearchFilters;

  @NonNull
  public final MikaEditText favoritesSearchInput;

  @NonNull
  public final RecyclerView favoritesSearchList;

  @NonNull
  public final LinearLayout favoritesSearchPanel;

  private ActivityFavoritesBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull MikaButton favoritesAddButton,
      @NonNull LinearLayout favoritesContent,
      @NonNull LinearLayout favoritesEmpty,
      @NonNull MikaTextView favoritesEmptyContent,
      @NonNull MikaTextView favoritesEmptyHeadline,
      @NonNull RecyclerView favoritesList,
      @NonNull ImageView favoritesSearchClose,
      @NonNull MikaTextView favoritesSearchCount,
      @NonNull LinearLayout favoritesSearchFilters,
      @NonNull MikaEditText favoritesSearchInput,
      @NonNull RecyclerView favoritesSearchList,
      @NonNull LinearLayout favoritesSearchPanel) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.favoritesAddButton = favoritesAddButton;
    this.favoritesContent = favoritesContent;
    this.favoritesEmpty = favoritesEmpty;
    this.favoritesEmptyContent = favoritesEmptyContent;
    this.favoritesEmptyHeadline = favoritesEmptyHeadline;
    this.favoritesList = favoritesList;
    this.favoritesSearchClose = favoritesSearchClose;
    this.favoritesSearchCount = favoritesSearchCount;
    this.favoritesSearchFilters = favoritesSearchFilters;
    this.favoritesSearchInput = favoritesSearchInput;
    this.favoritesSearchList = favoritesSearchList;
    this.favoritesSearchPanel = favoritesSearchPanel;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.favorites_add_button;
      MikaButton favoritesAddButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesAddButton == null) {
        break missingId;
      }

      id = R.id.favorites_content;
      LinearLayout favoritesContent = ViewBindings.findChildViewById(rootView, id);
      if (favoritesContent == null) {
        break missingId;
      }

      id = R.id.favorites_empty;
      LinearLayout favoritesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmpty == null) {
        break missingId;
      }

      id = R.id.favorites_empty_content;
      MikaTextView favoritesEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmptyContent == null) {
        break missingId;
      }

      id = R.id.favorites_empty_headline;
      MikaTextView favoritesEmptyHeadline = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmptyHeadline == null) {
        break missingId;
      }

      id = R.id.favorites_list;
      RecyclerView favoritesList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesList == null) {
        break missingId;
      }

      id = R.id.favorites_search_close;
      ImageView favoritesSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSearchClose == null) {
        break missingId;
      }

      id = R.id.favorites_search_count;
      MikaTextView favoritesSearchCount = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSearchCount == null) {
        break missingId;
      }

      id = R.id.favorites_search_filters;
      LinearLayout favoritesSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSearchFilters == null) {
        break missingId;
      }

      id = R.id.favorites_search_input;
      MikaEditText favoritesSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSearchInput == null) {
        break missingId;
      }

      id = R.id.favorites_search_list;
      RecyclerView favoritesSearchList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSearchList == null) {
        break missingId;
      }

      id = R.id.favorites_search_panel;
      LinearLayout favoritesSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSearchPanel == null) {
        break missingId;
      }

      return new ActivityFavoritesBinding((DrawerLayout) rootView, drawerLayout, favoritesAddButton, favoritesContent, favoritesEmpty, favoritesEmptyContent, favoritesEmptyHeadline, favoritesList, favoritesSearchClose, favoritesSearchCount, favoritesSearchFilters, favoritesSearchInput, favoritesSearchList, favoritesSearchPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
