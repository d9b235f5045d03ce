/*
 * Binds the info_section_default_view layout, a ConstraintLayout holding a label and a content
 * text view. inflate builds the view tree and calls bind, which resolves both IDs and constructs
 * the binding, or throws a NullPointerException naming the first ID it cannot find.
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

public final class InfoSectionDefaultViewBinding {
  private final ConstraintLayout rootView;

  public final MikaTextView infoSectionDefaultViewContent;

  public final MikaTextView infoSectionDefaultViewLabel;

  private InfoSectionDefaultViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaTextView infoSectionDefaultViewContent,
      @NonNull MikaTextView infoSectionDefaultViewLabel) {
    this.rootView = rootView;
    this.infoSectionDefaultViewContent = infoSectionDefaultViewContent;
    this.infoSectionDefaultViewLabel = infoSectionDefaultViewLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionDefaultViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionDefaultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's own root, not parent, is what lets bind cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.info_section_default_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionDefaultViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      // Content is checked before label, so if both are absent the error names
      // infoSectionDefaultViewContent.
      id = R.id.infoSectionDefaultViewContent;
      MikaTextView infoSectionDefaultViewContent = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionDefaultViewContent == null) {
        break missingId;
      }

      id = R.id.infoSectionDefaultViewLabel;
      MikaTextView infoSectionDefaultViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionDefaultViewLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new InfoSectionDefaultViewBinding((ConstraintLayout) rootView,
          infoSectionDefaultViewContent, infoSectionDefaultViewLabel);
    }
    // Names the missing view by its resource name rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
