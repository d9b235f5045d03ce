/*
 * Binds the tracking info layout under a ScrollView root. It holds two RaceTimeTextView fields,
 * one for a countdown time and one for a race time, a label and content pair, and two LinearLayout
 * containers. inflate only builds the view tree and defers to bind, which resolves each id in turn
 * and builds the binding only if every one is found. A single absent view stops the lookup and
 * raises an exception naming it, so no binding with null fields can exist.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;
import de.cyverix.app.common.widget.RaceTimeTextView;

public final class FragmentTrackingInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Both time fields share the RaceTimeTextView type and differ only by the id they were found
   * under.
   */
  @NonNull
  public final RaceTimeTextView trackingCountdownTimeTextView;

  @NonNull
  public final MikaTextView trackingInfoContent0;

  @NonNull
  public final MikaTextView trackingInfoLabel0;

  @NonNull
  public final LinearLayout trackingInfoLayout;

  @NonNull
  public final LinearLayout trackingRaceInfoLayout;

  @NonNull
  public final RaceTimeTextView trackingRaceTimeTextView;

  private FragmentTrackingInfoBinding(@NonNull ScrollView rootView,
      @NonNull RaceTimeTextView trackingCountdownTimeTextView,
      @NonNull MikaTextView trackingInfoContent0, @NonNull MikaTextView trackingInfoLabel0,
      @NonNull LinearLayout trackingInfoLayout, @NonNull LinearLayout trackingRaceInfoLayout,
      @NonNull RaceTimeTextView trackingRaceTimeTextView) {
    this.rootView = rootView;
    this.trackingCountdownTimeTextView = trackingCountdownTimeTextView;
    this.trackingInfoContent0 = trackingInfoContent0;
    this.trackingInfoLabel0 = trackingInfoLabel0;
    this.trackingInfoLayout = trackingInfoLayout;
    this.trackingRaceInfoLayout = trackingRaceInfoLayout;
    this.trackingRaceTimeTextView = trackingRaceTimeTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach step.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params from the
    // parent. The explicit addView that follows then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_tracking_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookups follow the field order. Breaking out with id still set lets the code after the
    // block report exactly which view was absent.
    missingId: {
      id = R.id.trackingCountdownTimeTextView;
      RaceTimeTextView trackingCountdownTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackingCountdownTimeTextView == null) {
        break missingId;
      }

      id = R.id.trackingInfoContent0;
      MikaTextView trackingInfoContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoContent0 == null) {
        break missingId;
      }

      id = R.id.trackingInfoLabel0;
      MikaTextView trackingInfoLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingInfoLayout;
      LinearLayout trackingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLayout == null) {
        break missingId;
      }

      id = R.id.trackingRaceInfoLayout;
      LinearLayout trackingRaceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackingRaceInfoLayout == null) {
        break missingId;
      }

      id = R.id.trackingRaceTimeTextView;
      RaceTimeTextView trackingRaceTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackingRaceTimeTextView == null) {
        break missingId;
      }

      // ClassCastException is thrown here if rootView is not a ScrollView, even after all six
      // lookups succeeded.
      return new FragmentTrackingInfoBinding((ScrollView) rootView, trackingCountdownTimeTextView,
          trackingInfoContent0, trackingInfoLabel0, trackingInfoLayout, trackingRaceInfoLayout,
          trackingRaceTimeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
