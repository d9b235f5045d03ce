/*
 * Holds typed references to the views of the fragment_tracking_splits layout, whose root is a
 * ScrollView. Callers either inflate the layout, optionally adding it to a parent, or pass an
 * existing root to bind. Both routes end in bind, which looks up eight views by ID and hands them
 * with the root to the private constructor. Lookups run in a fixed order and stop at the first
 * absent view, which becomes a NullPointerException naming that ID. All fields are final, so they
 * keep pointing at the views found during bind.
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

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTrackingSplitsBinding {
  /**
   * Exposed through getRoot; bind fills it by casting the view it was given, so its type decides
   * which roots bind accepts.
   */
  private final ScrollView rootView;

  public final ConstraintLayout bottomLayout;

  public final LinearLayout bottomLinearLayout;

  public final MikaTextView trackingInfoLabel0;

  public final Space trackingSplitsBottomSpace;

  public final ConstraintLayout trackingSplitsBox0;

  public final ConstraintLayout trackingSplitsMainView;

  public final MikaTextView trackingSplitsTvContent0;

  public final MikaTextView trackingSplitsTvLabel0;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentTrackingSplitsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout bottomLinearLayout,
      @NonNull MikaTextView trackingInfoLabel0, @NonNull Space trackingSplitsBottomSpace,
      @NonNull ConstraintLayout trackingSplitsBox0,
      @NonNull ConstraintLayout trackingSplitsMainView,
      @NonNull MikaTextView trackingSplitsTvContent0, @NonNull MikaTextView trackingSplitsTvLabel0) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomLinearLayout = bottomLinearLayout;
    this.trackingInfoLabel0 = trackingInfoLabel0;
    this.trackingSplitsBottomSpace = trackingSplitsBottomSpace;
    this.trackingSplitsBox0 = trackingSplitsBox0;
    this.trackingSplitsMainView = trackingSplitsMainView;
    this.trackingSplitsTvContent0 = trackingSplitsTvContent0;
    this.trackingSplitsTvLabel0 = trackingSplitsTvLabel0;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingSplitsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout parameters are not resolved against any container
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingSplitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // what bind needs, while a given parent still supplies layout parameters; attaching by hand
    // afterwards keeps both effects.
    View root = inflater.inflate(R.layout.fragment_tracking_splits, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException, so callers
      // must supply a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingSplitsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    // Lookups run top to bottom and the first absent view ends the block; for example, if
    // bottomLayout exists but bottomLinearLayout does not, id ends as R.id.bottomLinearLayout and
    // the later views are never searched.
    missingId: {
      id = R.id.bottomLayout;
      // findChildViewById searches below rootView and yields null when no descendant has this ID,
      // or when rootView is not a ViewGroup.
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

      id = R.id.trackingSplitsBottomSpace;
      Space trackingSplitsBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsBottomSpace == null) {
        break missingId;
      }

      id = R.id.trackingSplitsBox0;
      ConstraintLayout trackingSplitsBox0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsBox0 == null) {
        break missingId;
      }

      id = R.id.trackingSplitsMainView;
      ConstraintLayout trackingSplitsMainView = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsMainView == null) {
        break missingId;
      }

      id = R.id.trackingSplitsTvContent0;
      MikaTextView trackingSplitsTvContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsTvContent0 == null) {
        break missingId;
      }

      id = R.id.trackingSplitsTvLabel0;
      MikaTextView trackingSplitsTvLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsTvLabel0 == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView; any other root type throws ClassCastException here
      // even after every child was found.
      return new FragmentTrackingSplitsBinding((ScrollView) rootView, bottomLayout,
          bottomLinearLayout, trackingInfoLabel0, trackingSplitsBottomSpace, trackingSplitsBox0,
          trackingSplitsMainView, trackingSplitsTvContent0, trackingSplitsTvLabel0);
    }
    // Turns the numeric ID into its full resource name, so the message names the absent view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
