/*
 * Binds the tracking diff layout, whose root is a ScrollView rather than a ConstraintLayout;
 * getRoot returns that ScrollView. Below the root, eight children are taken by id: a main
 * ConstraintLayout, a bottom ConstraintLayout and LinearLayout, a Space, and a first box with a
 * label, a content text and an info label. bind checks the children one after another and builds
 * the binding only after all are present, while inflate only inflates and optionally attaches
 * before calling bind. Every field is final, so a binding keeps pointing at the same views.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTrackingDiffBinding implements ViewBinding {
  /**
   * Typed as ScrollView to match the layout's root element, and the cast in bind enforces this.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final Space trackingDiffBottomSpace;

  @NonNull
  public final ConstraintLayout trackingDiffBox0;

  @NonNull
  public final ConstraintLayout trackingDiffMainView;

  @NonNull
  public final MikaTextView trackingDiffTvContent0;

  @NonNull
  public final MikaTextView trackingDiffTvLabel0;

  @NonNull
  public final MikaTextView trackingInfoLabel0;

  private FragmentTrackingDiffBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout bottomLinearLayout,
      @NonNull Space trackingDiffBottomSpace, @NonNull ConstraintLayout trackingDiffBox0,
      @NonNull ConstraintLayout trackingDiffMainView, @NonNull MikaTextView trackingDiffTvContent0,
      @NonNull MikaTextView trackingDiffTvLabel0, @NonNull MikaTextView trackingInfoLabel0) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomLinearLayout = bottomLinearLayout;
    this.trackingDiffBottomSpace = trackingDiffBottomSpace;
    this.trackingDiffBox0 = trackingDiffBox0;
    this.trackingDiffMainView = trackingDiffMainView;
    this.trackingDiffTvContent0 = trackingDiffTvContent0;
    this.trackingDiffTvLabel0 = trackingDiffTvLabel0;
    this.trackingInfoLabel0 = trackingInfoLabel0;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingDiffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingDiffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching happens below only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_tracking_diff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingDiffBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Eight guarded lookups, where a missing view skips all the rest, so a single call reports at
    // most one absent id.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomLinearLayout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.trackingDiffBottomSpace;
      Space trackingDiffBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffBottomSpace == null) {
        break missingId;
      }

      id = R.id.trackingDiffBox0;
      ConstraintLayout trackingDiffBox0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffBox0 == null) {
        break missingId;
      }

      id = R.id.trackingDiffMainView;
      ConstraintLayout trackingDiffMainView = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffMainView == null) {
        break missingId;
      }

      id = R.id.trackingDiffTvContent0;
      MikaTextView trackingDiffTvContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffTvContent0 == null) {
        break missingId;
      }

      id = R.id.trackingDiffTvLabel0;
      MikaTextView trackingDiffTvLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffTvLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingInfoLabel0;
      MikaTextView trackingInfoLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLabel0 == null) {
        break missingId;
      }

      // The ScrollView cast can still fail after every child was found, if a root of a different
      // type is passed in.
      return new FragmentTrackingDiffBinding((ScrollView) rootView, bottomLayout, bottomLinearLayout,
          trackingDiffBottomSpace, trackingDiffBox0, trackingDiffMainView, trackingDiffTvContent0,
          trackingDiffTvLabel0, trackingInfoLabel0);
    }
    // For instance, a layout lacking only trackingDiffTvLabel0 reaches here with id equal to
    // R.id.trackingDiffTvLabel0, and the thrown NullPointerException carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
