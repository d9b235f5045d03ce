/*
 * Binds the info_section_text_view layout, a ConstraintLayout holding one content text view.
 * inflate creates the tree and hands its root to bind, which either builds the binding or throws a
 * NullPointerException naming the missing ID.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class InfoSectionTextViewBinding {
  private final ConstraintLayout rootView;

  public final MikaTextView infoSectionTextViewContent;

  private InfoSectionTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaTextView infoSectionTextViewContent) {
    this.rootView = rootView;
    this.infoSectionTextViewContent = infoSectionTextViewContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return this layout's root, not parent, which bind needs.
    View root = inflater.inflate(R.layout.info_section_text_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionTextViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.infoSectionTextViewContent;
      // Returns null if no view below rootView has this ID, or if rootView is not a ViewGroup.
      MikaTextView infoSectionTextViewContent = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionTextViewContent == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a ConstraintLayout throws ClassCastException.
      return new InfoSectionTextViewBinding((ConstraintLayout) rootView,
          infoSectionTextViewContent);
    }
    // The single lookup means id is always R.id.infoSectionTextViewContent here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
