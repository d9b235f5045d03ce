/*
 * Resolves the tracking status line's views: a linear layout and a text for the active-tracking
 * line, and three image buttons for logout, map and the tracking trigger, each paired with a
 * caption text. inflate merges the layout into the given parent and binds that parent. bind looks
 * up all eight children in a fixed order and throws a NullPointerException naming the first
 * missing id. No state is kept beyond the references, so binding the same parent twice yields two
 * objects pointing at the same views.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the tracking_status_line layout. The layout is a merge inflated
 * into the status line itself, which is the root.
 */
public final class TrackingStatusLineBinding implements ViewBinding {
  /**
   * The parent the merged views were placed in, not a view from the layout itself.
   */
  @NonNull
  private final View rootView;

  /**
   * Must be a LinearLayout in the layout; a view of another type at this id throws a
   * ClassCastException at its lookup in bind.
   */
  @NonNull
  public final LinearLayout trackingActiveLine;

  @NonNull
  public final MikaTextView trackingActiveText;

  /**
   * Image buttons and caption texts come in pairs: each ImageView field is followed by the
   * MikaTextView with the matching name, for logout, map and the tracking trigger.
   */
  @NonNull
  public final ImageView trackingStatusLineLogoutButton;

  @NonNull
  public final MikaTextView trackingStatusLineLogoutText;

  @NonNull
  public final ImageView trackingStatusLineMapButton;

  @NonNull
  public final MikaTextView trackingStatusLineMapText;

  @NonNull
  public final ImageView trackingStatusLineTrackingTriggerButton;

  @NonNull
  public final MikaTextView trackingStatusLineTrackingTriggerText;

  private TrackingStatusLineBinding(@NonNull View rootView,
      @NonNull LinearLayout trackingActiveLine, @NonNull MikaTextView trackingActiveText,
      @NonNull ImageView trackingStatusLineLogoutButton,
      @NonNull MikaTextView trackingStatusLineLogoutText,
      @NonNull ImageView trackingStatusLineMapButton,
      @NonNull MikaTextView trackingStatusLineMapText,
      @NonNull ImageView trackingStatusLineTrackingTriggerButton,
      @NonNull MikaTextView trackingStatusLineTrackingTriggerText) {
    this.rootView = rootView;
    this.trackingActiveLine = trackingActiveLine;
    this.trackingActiveText = trackingActiveText;
    this.trackingStatusLineLogoutButton = trackingStatusLineLogoutButton;
    this.trackingStatusLineLogoutText = trackingStatusLineLogoutText;
    this.trackingStatusLineMapButton = trackingStatusLineMapButton;
    this.trackingStatusLineMapText = trackingStatusLineMapText;
    this.trackingStatusLineTrackingTriggerButton = trackingStatusLineTrackingTriggerButton;
    this.trackingStatusLineTrackingTriggerText = trackingStatusLineTrackingTriggerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingStatusLineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs a parent to inflate into, so a null parent stops here with the
    // argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children are attached to parent, which is why the bind that follows searches parent.
    inflater.inflate(R.layout.tracking_status_line, parent);
    return bind(parent);
  }

  @NonNull
  public static TrackingStatusLineBinding bind(@NonNull View rootView) {
    // After a break, this still holds the id of the lookup that failed.
    int id;
    missingId: {
      // Lookups run in declaration order; the first absent view ends the block, so later ones are
      // not checked.
      id = R.id.tracking_active_line;
      LinearLayout trackingActiveLine = ViewBindings.findChildViewById(rootView, id);
      if (trackingActiveLine == null) {
        break missingId;
      }

      id = R.id.tracking_active_text;
      MikaTextView trackingActiveText = ViewBindings.findChildViewById(rootView, id);
      if (trackingActiveText == null) {
        break missingId;
      }

      id = R.id.tracking_status_line_logout_button;
      ImageView trackingStatusLineLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineLogoutButton == null) {
        break missingId;
      }

      id = R.id.tracking_status_line_logout_text;
      MikaTextView trackingStatusLineLogoutText = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineLogoutText == null) {
        break missingId;
      }

      id = R.id.tracking_status_line_map_button;
      ImageView trackingStatusLineMapButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineMapButton == null) {
        break missingId;
      }

      id = R.id.tracking_status_line_map_text;
      MikaTextView trackingStatusLineMapText = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineMapText == null) {
        break missingId;
      }

      id = R.id.tracking_status_line_tracking_trigger_button;
      ImageView trackingStatusLineTrackingTriggerButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineTrackingTriggerButton == null) {
        break missingId;
      }

      id = R.id.tracking_status_line_tracking_trigger_text;
      MikaTextView trackingStatusLineTrackingTriggerText = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineTrackingTriggerText == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new TrackingStatusLineBinding(rootView, trackingActiveLine, trackingActiveText,
          trackingStatusLineLogoutButton, trackingStatusLineLogoutText, trackingStatusLineMapButton,
          trackingStatusLineMapText, trackingStatusLineTrackingTriggerButton,
          trackingStatusLineTrackingTriggerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
