/*
 * Binds the fragment_map_options_menu layout, a ConstraintLayout root holding an ImageButton, a
 * ScrollView and a LinearLayout, to non-null public fields. inflate builds the tree and passes it
 * to bind, and bind can also wrap a root inflated elsewhere. bind resolves the three children in
 * order and throws at the first one it cannot find.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

public final class FragmentMapOptionsMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton mapOptionsMenuClose;

  /**
   * Looked up by id anywhere below the root, so the same lookup still works wherever the
   * ScrollView sits in the subtree.
   */
  @NonNull
  public final ScrollView poiMenuScrollView;

  @NonNull
  public final LinearLayout sectionList;

  private FragmentMapOptionsMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton mapOptionsMenuClose, @NonNull ScrollView poiMenuScrollView,
      @NonNull LinearLayout sectionList) {
    this.rootView = rootView;
    this.mapOptionsMenuClose = mapOptionsMenuClose;
    this.poiMenuScrollView = poiMenuScrollView;
    this.sectionList = sectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapOptionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapOptionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout root; the attach, if
    // requested, is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_map_options_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapOptionsMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the shared throw can report the view that was not found.
      id = R.id.mapOptionsMenuClose;
      ImageButton mapOptionsMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (mapOptionsMenuClose == null) {
        break missingId;
      }

      id = R.id.poi_menu_scroll_view;
      ScrollView poiMenuScrollView = ViewBindings.findChildViewById(rootView, id);
      if (poiMenuScrollView == null) {
        break missingId;
      }

      id = R.id.sectionList;
      LinearLayout sectionList = ViewBindings.findChildViewById(rootView, id);
      if (sectionList == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentMapOptionsMenuBinding((ConstraintLayout) rootView, mapOptionsMenuClose,
          poiMenuScrollView, sectionList);
    }
    // Example: if sectionList is missing, the break leaves id at R.id.sectionList, and
    // getResourceName makes it a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
