/*
 * Binds the eight child views of the activity_selfie_share layout, together with its
 * ConstraintLayout root, to typed fields. The children are an image view, a SwitchCompat toggle,
 * two text views, share and done buttons, a back button and a top bar. The inflate overloads
 * create the view and pass it to bind. bind looks up each child in field order, puts the cast root
 * in as shareMainView, and throws a NullPointerException naming the first ID it cannot find.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

/**
 * Typed handles to the views of the activity_selfie_share layout. shareMainView is the root itself;
 * it animates layout changes, so getRoot() carries a LayoutTransition.
 */
public final class ActivitySelfieShareBinding implements ViewBinding {
  /**
   * Same object as shareMainView. getRoot() returns it as a ConstraintLayout, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareBackButton;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final TextView shareConsentText;

  @NonNull
  public final Button shareDoneButton;

  @NonNull
  public final TextView shareHelpText;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final ConstraintLayout shareMainView;

  /**
   * A SwitchCompat, which extends CompoundButton, so its checked state is read through that API.
   */
  @NonNull
  public final SwitchCompat shareToggleButton;

  @NonNull
  public final ConstraintLayout shareTopBar;

  /**
   * Private, so bind is the only path to an instance and no field can be null.
   */
  private ActivitySelfieShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shareBackButton,
      @NonNull Button shareButton,
      @NonNull TextView shareConsentText,
      @NonNull Button shareDoneButton,
      @NonNull TextView shareHelpText,
      @NonNull ImageView shareImageView,
      @NonNull ConstraintLayout shareMainView,
      @NonNull SwitchCompat shareToggleButton,
      @NonNull ConstraintLayout shareTopBar) {
    this.rootView = rootView;
    this.shareBackButton = shareBackButton;
    this.shareButton = shareButton;
    this.shareConsentText = shareConsentText;
    this.shareDoneButton = shareDoneButton;
    this.shareHelpText = shareHelpText;
    this.shareImageView = shareImageView;
    this.shareMainView = shareMainView;
    this.shareToggleButton = shareToggleButton;
    this.shareTopBar = shareTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfieShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached and with no parent, so callers must attach getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfieShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The view is added below instead, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_selfie_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfieShareBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.share_back_button;
      // Lookup order decides which ID is reported. If share_button and share_help_text are both
      // missing, the message names share_button, because it is searched second.
      ImageView shareBackButton = ViewBindings.findChildViewById(rootView, id);
      if (shareBackButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_consent_text;
      TextView shareConsentText = ViewBindings.findChildViewById(rootView, id);
      if (shareConsentText == null) {
        break missingId;
      }

      id = R.id.share_done_button;
      Button shareDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (shareDoneButton == null) {
        break missingId;
      }

      id = R.id.share_help_text;
      TextView shareHelpText = ViewBindings.findChildViewById(rootView, id);
      if (shareHelpText == null) {
        break missingId;
      }

      id = R.id.share_image_view;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      // Cast after six children are found. If the root is not a ConstraintLayout, this throws
      // ClassCastException instead of producing the missing-view message.
      ConstraintLayout shareMainView = (ConstraintLayout) rootView;

      id = R.id.share_toggle_button;
      SwitchCompat shareToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (shareToggleButton == null) {
        break missingId;
      }

      id = R.id.share_top_bar;
      ConstraintLayout shareTopBar = ViewBindings.findChildViewById(rootView, id);
      if (shareTopBar == null) {
        break missingId;
      }

      // All eight lookups succeeded at this point, so every constructor argument is non-null.
      return new ActivitySelfieShareBinding((ConstraintLayout) rootView, shareBackButton, shareButton, shareConsentText, shareDoneButton, shareHelpText, shareImageView, shareMainView, shareToggleButton, shareTopBar);
    }
    // getResourceName expands the numeric ID into the package-qualified resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
