/*
 * Binds the info_section_image_view layout, a ConstraintLayout whose one required child is an
 * ImageView. inflate creates the tree and passes its root to bind, which returns the binding or
 * throws a NullPointerException naming the absent ID.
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

public final class InfoSectionImageViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageButton;

  private InfoSectionImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageButton) {
    this.rootView = rootView;
    this.imageButton = imageButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.info_section_image_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionImageViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.imageButton;
      // Typed as ImageView, so a view of another type under this ID throws ClassCastException
      // rather than reaching the null check.
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; other root types throw ClassCastException.
      return new InfoSectionImageViewBinding((ConstraintLayout) rootView, imageButton);
    }
    // id can only be R.id.imageButton here, as it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
