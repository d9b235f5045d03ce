/*
 * Binds fragment_google_maps, whose ConstraintLayout root holds a FragmentContainerView and an
 * ImageButton. The root is exposed twice, through getRoot and through the public mapRoot field.
 * bind looks up the two children and throws at the first one that is absent.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

public final class FragmentGoogleMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView map;

  /**
   * Same object as the private root; bind takes it by casting rootView instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout mapRoot;

  @NonNull
  public final ImageButton switchVirtualEventLocation;

  private FragmentGoogleMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView map, @NonNull ConstraintLayout mapRoot,
      @NonNull ImageButton switchVirtualEventLocation) {
    this.rootView = rootView;
    this.map = map;
    this.mapRoot = mapRoot;
    this.switchVirtualEventLocation = switchVirtualEventLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root; a requested attach happens by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_google_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoogleMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById never checks the root itself. id still holds
      // R.id.map, which has no effect because no break can happen before id is reassigned.
      ConstraintLayout mapRoot = (ConstraintLayout) rootView;

      id = R.id.switchVirtualEventLocation;
      ImageButton switchVirtualEventLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchVirtualEventLocation == null) {
        break missingId;
      }

      return new FragmentGoogleMapsBinding((ConstraintLayout) rootView, map, mapRoot,
          switchVirtualEventLocation);
    }
    // Only the first missing view is reported; for example, if map is absent,
    // switchVirtualEventLocation is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
