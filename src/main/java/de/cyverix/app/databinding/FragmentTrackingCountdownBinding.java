/*
 * Binds the tracking countdown layout: a cancel button and two text views, one for the countdown
 * number and one for its text, under a ConstraintLayout root. inflate inflates the layout and then
 * delegates to bind, which finds the three children by id and throws if any is absent. A returned
 * binding therefore never holds null views.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTrackingCountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaButton cancel;

  @NonNull
  public final MikaTextView countdownNumber;

  @NonNull
  public final MikaTextView countdownText;

  private FragmentTrackingCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaButton cancel, @NonNull MikaTextView countdownNumber,
      @NonNull MikaTextView countdownText) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.countdownNumber = countdownNumber;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, and the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tracking_countdown, parent, false);
    // Attaching here rather than through the inflater keeps the parent-based layout params, and
    // the same bind path runs either way. parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingCountdownBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      MikaButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.countdownNumber;
      MikaTextView countdownNumber = ViewBindings.findChildViewById(rootView, id);
      if (countdownNumber == null) {
        break missingId;
      }

      id = R.id.countdownText;
      MikaTextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      return new FragmentTrackingCountdownBinding((ConstraintLayout) rootView, cancel,
          countdownNumber, countdownText);
    }
    // id names the first of cancel, countdownNumber and countdownText that was not found, because
    // each break happens right after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
