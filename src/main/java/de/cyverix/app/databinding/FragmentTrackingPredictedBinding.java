/*
 * Binds the tracking predicted layout. It holds a ConstraintLayout root that also serves as the
 * main view, a bottom ConstraintLayout and LinearLayout, a Space, a first box, and label, content
 * and info texts. inflate produces the view tree and passes it to bind, which looks up seven
 * children by id and sets the main view from the root without any lookup. The binding is created
 * only when every lookup succeeds; otherwise bind throws and names the first absent id. As a
 * result, rootView and trackingPredictMainView refer to the same object in every instance.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTrackingPredictedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final MikaTextView trackingInfoLabel0;

  @NonNull
  public final Space trackingPredictBottomSpace;

  @NonNull
  public final ConstraintLayout trackingPredictBox0;

  /**
   * Same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout trackingPredictMainView;

  @NonNull
  public final MikaTextView trackingPredictTvContent0;

  @NonNull
  public final MikaTextView trackingPredictTvLabel0;

  private FragmentTrackingPredictedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout bottomLinearLayout,
      @NonNull MikaTextView trackingInfoLabel0, @NonNull Space trackingPredictBottomSpace,
      @NonNull ConstraintLayout trackingPredictBox0,
      @NonNull ConstraintLayout trackingPredictMainView,
      @NonNull MikaTextView trackingPredictTvContent0,
      @NonNull MikaTextView trackingPredictTvLabel0) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomLinearLayout = bottomLinearLayout;
    this.trackingInfoLabel0 = trackingInfoLabel0;
    this.trackingPredictBottomSpace = trackingPredictBottomSpace;
    this.trackingPredictBox0 = trackingPredictBox0;
    this.trackingPredictMainView = trackingPredictMainView;
    this.trackingPredictTvContent0 = trackingPredictTvContent0;
    this.trackingPredictTvLabel0 = trackingPredictTvLabel0;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingPredictedBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; add getRoot() to a hierarchy before it is displayed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingPredictedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because the attach branch calls
    // addView on it.
    View root = inflater.inflate(R.layout.fragment_tracking_predicted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingPredictedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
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

      id = R.id.trackingInfoLabel0;
      MikaTextView trackingInfoLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingPredictBottomSpace;
      Space trackingPredictBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictBottomSpace == null) {
        break missingId;
      }

      id = R.id.trackingPredictBox0;
      ConstraintLayout trackingPredictBox0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictBox0 == null) {
        break missingId;
      }

      // The main view is the layout's root itself.
      ConstraintLayout trackingPredictMainView = (ConstraintLayout) rootView;

      // The main view comes from casting the root rather than from a search, so that step cannot
      // fail and leaves id unchanged. Checking resumes here with the content text.
      id = R.id.trackingPredictTvContent0;
      MikaTextView trackingPredictTvContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictTvContent0 == null) {
        break missingId;
      }

      id = R.id.trackingPredictTvLabel0;
      MikaTextView trackingPredictTvLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictTvLabel0 == null) {
        break missingId;
      }

      // rootView is cast twice, once above for the main view and once here. A root that is not a
      // ConstraintLayout therefore already fails with ClassCastException at the earlier cast,
      // before the content and label lookups run.
      return new FragmentTrackingPredictedBinding((ConstraintLayout) rootView, bottomLayout,
          bottomLinearLayout, trackingInfoLabel0, trackingPredictBottomSpace, trackingPredictBox0,
          trackingPredictMainView, trackingPredictTvContent0, trackingPredictTvLabel0);
    }
    // Example: with every view present except trackingPredictTvLabel0, the last assignment leaves
    // id at R.id.trackingPredictTvLabel0, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
