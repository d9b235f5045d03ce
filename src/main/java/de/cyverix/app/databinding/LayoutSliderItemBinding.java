/*
 * Binds the layout_slider_item layout, a ConstraintLayout whose one required child is an image
 * view. inflate builds the tree and passes its root to bind, which returns the binding or throws a
 * NullPointerException when the image is absent.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

public final class LayoutSliderItemBinding {
  private final ConstraintLayout rootView;

  public final ImageView sliderImage;

  private LayoutSliderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sliderImage) {
    this.rootView = rootView;
    this.sliderImage = sliderImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root rather than parent, which bind casts below.
    View root = inflater.inflate(R.layout.layout_slider_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSliderItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.slider_image;
      // A view with this ID that is not an ImageView throws ClassCastException before the null
      // check.
      ImageView sliderImage = ViewBindings.findChildViewById(rootView, id);
      if (sliderImage == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; other root types throw ClassCastException.
      return new LayoutSliderItemBinding((ConstraintLayout) rootView, sliderImage);
    }
    // Reports the resource name of R.id.slider_image, the only ID that can be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
