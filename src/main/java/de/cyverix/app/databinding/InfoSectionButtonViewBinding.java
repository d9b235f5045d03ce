/*
 * Binds the info_section_button_view layout, rooted in a ConstraintLayout, exposing a divider, a
 * button, title and content text views and an inner top layout. Inflation goes through
 * LayoutInflater and always finishes in bind, which resolves the five IDs in sequence and builds
 * the binding only if all of them are found. A missing ID aborts with a NullPointerException whose
 * message carries that ID's resource name.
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
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class InfoSectionButtonViewBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final MikaButton infoSectionButtonViewButton;

  public final MikaTextView infoSectionButtonViewContent;

  public final MikaTextView infoSectionButtonViewTitle;

  public final ConstraintLayout topLayout;

  private InfoSectionButtonViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull MikaButton infoSectionButtonViewButton,
      @NonNull MikaTextView infoSectionButtonViewContent,
      @NonNull MikaTextView infoSectionButtonViewTitle, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionButtonViewButton = infoSectionButtonViewButton;
    this.infoSectionButtonViewContent = infoSectionButtonViewContent;
    this.infoSectionButtonViewTitle = infoSectionButtonViewTitle;
    this.topLayout = topLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning this layout's root instead of parent, so bind
    // receives the ConstraintLayout it casts below.
    View root = inflater.inflate(R.layout.info_section_button_view, parent, false);
    if (attachToParent) {
      // Attaching here rather than inside inflate needs parent to be non-null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionButtonViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.divider;
      // Typed as plain View, so any kind of view carrying this ID satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The ID is in snake_case while the field uses the camelCase form of the same words.
      id = R.id.info_section_button_view_button;
      MikaButton infoSectionButtonViewButton = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionButtonViewButton == null) {
        break missingId;
      }

      id = R.id.info_section_button_view_content;
      MikaTextView infoSectionButtonViewContent = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionButtonViewContent == null) {
        break missingId;
      }

      id = R.id.info_section_button_view_title;
      MikaTextView infoSectionButtonViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionButtonViewTitle == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here.
      return new InfoSectionButtonViewBinding((ConstraintLayout) rootView, divider,
          infoSectionButtonViewButton, infoSectionButtonViewContent, infoSectionButtonViewTitle,
          topLayout);
    }
    // id still holds the first unresolved ID, and its resource name completes the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
