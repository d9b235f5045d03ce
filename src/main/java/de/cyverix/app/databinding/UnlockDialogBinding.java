/*
 * Inflates the unlock dialog's layout and exposes its buy button, description and title. inflate
 * builds the tree detached, optionally adds it to a parent and hands the root to bind. bind
 * resolves the three views by id and throws a NullPointerException naming the first one missing.
 * Nothing beyond the view references is kept.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.cyverix.app.R;

/**
 * Typed handles to the views of the unlock_dialog layout: the title and description of a locked
 * premium feature and the button that buys it.
 */
public final class UnlockDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton unlockDialogBuyButton;

  @NonNull
  public final TextView unlockDialogDescription;

  @NonNull
  public final TextView unlockDialogTitle;

  private UnlockDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton unlockDialogBuyButton, @NonNull TextView unlockDialogDescription,
      @NonNull TextView unlockDialogTitle) {
    this.rootView = rootView;
    this.unlockDialogBuyButton = unlockDialogBuyButton;
    this.unlockDialogDescription = unlockDialogDescription;
    this.unlockDialogTitle = unlockDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent, because addView is called on it.
   * With a null parent the layout is inflated without layout parameters from any parent.
   */
  @NonNull
  public static UnlockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the dialog's own root, which bind and its
    // ConstraintLayout cast rely on.
    View root = inflater.inflate(R.layout.unlock_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here are camel case, and the fields carry the same names.
      id = R.id.unlockDialogBuyButton;
      MaterialButton unlockDialogBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockDialogBuyButton == null) {
        break missingId;
      }

      id = R.id.unlockDialogDescription;
      TextView unlockDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (unlockDialogDescription == null) {
        break missingId;
      }

      id = R.id.unlockDialogTitle;
      TextView unlockDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlockDialogTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new UnlockDialogBinding((ConstraintLayout) rootView, unlockDialogBuyButton,
          unlockDialogDescription, unlockDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
