/*
 * Binds the POI menu layout, keeping two grids and two titles in final fields next to the
 * ConstraintLayout root. Both inflate overloads end in bind, so every instance comes only from a
 * lookup that found all four views, and none of its fields is null. If the layout lacks any of
 * those views, bind throws instead of returning a partial binding.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

public final class FragmentPoiMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridLayout mapPOIMenuGrid;

  @NonNull
  public final TextView mapPOIMenuTitle;

  @NonNull
  public final GridLayout mapStyleGrid;

  @NonNull
  public final TextView mapStyleTitle;

  private FragmentPoiMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout mapPOIMenuGrid, @NonNull TextView mapPOIMenuTitle,
      @NonNull GridLayout mapStyleGrid, @NonNull TextView mapStyleTitle) {
    this.rootView = rootView;
    this.mapPOIMenuGrid = mapPOIMenuGrid;
    this.mapPOIMenuTitle = mapPOIMenuTitle;
    this.mapStyleGrid = mapStyleGrid;
    this.mapStyleTitle = mapStyleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree, so the caller must add getRoot() to a parent before it can be
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply the layout params, while
    // the explicit addView below does the attaching; passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_poi_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mapPOIMenuGrid;
      GridLayout mapPOIMenuGrid = ViewBindings.findChildViewById(rootView, id);
      if (mapPOIMenuGrid == null) {
        break missingId;
      }

      id = R.id.mapPOIMenuTitle;
      TextView mapPOIMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapPOIMenuTitle == null) {
        break missingId;
      }

      id = R.id.mapStyleGrid;
      GridLayout mapStyleGrid = ViewBindings.findChildViewById(rootView, id);
      if (mapStyleGrid == null) {
        break missingId;
      }

      id = R.id.mapStyleTitle;
      TextView mapStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapStyleTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all four children were found.
      return new FragmentPoiMenuBinding((ConstraintLayout) rootView, mapPOIMenuGrid,
          mapPOIMenuTitle, mapStyleGrid, mapStyleTitle);
    }
    // Example: if the grid is present but mapPOIMenuTitle is absent, id still holds
    // R.id.mapPOIMenuTitle here, so the message names that view and the last two views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
