/*
 * Resolves the home screen's toolbar and its title from the toolbar_home merge layout. The merged
 * views have no root of their own, so inflate places them into the parent and binds that parent,
 * which then serves as the root. bind alone works on any view that already holds both ids
 * somewhere below it.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binds the views of the toolbar_home merge layout inside the parent it is included in.
 */
public final class ToolbarHomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MikaTextView homeToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, once both views are found.
   */
  private ToolbarHomeBinding(@NonNull View rootView, @NonNull MikaTextView homeToolbarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.homeToolbarTitle = homeToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHomeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflating a merge layout needs a parent to receive its children, hence the explicit check.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.toolbar_home, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolbarHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is looked up before the toolbar, so when both are absent the message names the
      // title's id.
      id = R.id.home_toolbar_title;
      MikaTextView homeToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarHomeBinding(rootView, homeToolbarTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
