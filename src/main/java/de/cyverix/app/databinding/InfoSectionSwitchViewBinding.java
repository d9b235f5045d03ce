/*
 * Binds the info_section_switch_view layout, a ConstraintLayout with a divider, a content text
 * view, a switch and a top bar. inflate builds the view tree and always continues into bind, also
 * the entry point for existing roots. bind resolves the four IDs in sequence; all must exist for
 * the binding to be built, and the first absent one is reported in a NullPointerException.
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
import de.cyverix.app.common.widget.MikaSwitch;
import de.cyverix.app.common.widget.MikaTextView;

public final class InfoSectionSwitchViewBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final MikaTextView infoSectionSwitchViewContent;

  public final MikaSwitch infoSectionSwitchViewSwitch;

  public final ConstraintLayout topBar;

  private InfoSectionSwitchViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull MikaTextView infoSectionSwitchViewContent,
      @NonNull MikaSwitch infoSectionSwitchViewSwitch, @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionSwitchViewContent = infoSectionSwitchViewContent;
    this.infoSectionSwitchViewSwitch = infoSectionSwitchViewSwitch;
    this.topBar = topBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.info_section_switch_view, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionSwitchViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.divider;
      // A plain View type accepts whatever view has this ID.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoSectionSwitchViewContent;
      MikaTextView infoSectionSwitchViewContent = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionSwitchViewContent == null) {
        break missingId;
      }

      id = R.id.infoSectionSwitchViewSwitch;
      // The assignment fixes the type; a view with this ID that is not a MikaSwitch throws
      // ClassCastException.
      MikaSwitch infoSectionSwitchViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (infoSectionSwitchViewSwitch == null) {
        break missingId;
      }

      // Checked last, so if topBar and divider are both absent the error names divider.
      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; a root of another type throws ClassCastException.
      return new InfoSectionSwitchViewBinding((ConstraintLayout) rootView, divider,
          infoSectionSwitchViewContent, infoSectionSwitchViewSwitch, topBar);
    }
    // id holds the unresolved ID, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
