/*
 * Binds the dialog_login layout, whose LinearLayoutCompat root is also exposed as
 * dialogLoginLayout, alongside a dismiss image, two text views and a title row. bind looks up the
 * dismiss view first, then takes the root by cast, then resolves the remaining three ids in order.
 * The first null aborts the process with a NullPointerException naming that id, so a returned
 * binding always has every field set.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class DialogLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it and dialogLoginLayout with the same object.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView dialogLoginDismiss;

  /**
   * Same object as rootView; the root doubles as the dialog's main layout.
   */
  @NonNull
  public final LinearLayoutCompat dialogLoginLayout;

  @NonNull
  public final MikaTextView dialogLoginText;

  @NonNull
  public final MikaTextView dialogLoginTitle;

  @NonNull
  public final LinearLayoutCompat dialogLoginTitleLayout;

  private DialogLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView dialogLoginDismiss, @NonNull LinearLayoutCompat dialogLoginLayout,
      @NonNull MikaTextView dialogLoginText, @NonNull MikaTextView dialogLoginTitle,
      @NonNull LinearLayoutCompat dialogLoginTitleLayout) {
    this.rootView = rootView;
    this.dialogLoginDismiss = dialogLoginDismiss;
    this.dialogLoginLayout = dialogLoginLayout;
    this.dialogLoginText = dialogLoginText;
    this.dialogLoginTitle = dialogLoginTitle;
    this.dialogLoginTitleLayout = dialogLoginTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The dismiss view is checked before the root cast, so a missing dismiss view is reported
      // even when the root is of the wrong type.
      id = R.id.dialog_login_dismiss;
      ImageView dialogLoginDismiss = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginDismiss == null) {
        break missingId;
      }

      // Cast instead of looked up, since findChildViewById never matches the root itself; a root
      // of another type throws ClassCastException here, only after the dismiss lookup has
      // succeeded.
      LinearLayoutCompat dialogLoginLayout = (LinearLayoutCompat) rootView;

      id = R.id.dialog_login_text;
      MikaTextView dialogLoginText = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginText == null) {
        break missingId;
      }

      id = R.id.dialog_login_title;
      MikaTextView dialogLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginTitle == null) {
        break missingId;
      }

      // Title row container, separate from the title text found just above; both are required.
      id = R.id.dialog_login_title_layout;
      LinearLayoutCompat dialogLoginTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginTitleLayout == null) {
        break missingId;
      }

      return new DialogLoginBinding((LinearLayoutCompat) rootView, dialogLoginDismiss,
          dialogLoginLayout, dialogLoginText, dialogLoginTitle, dialogLoginTitleLayout);
    }
    // Example: if the title text is missing, id was last set to R.id.dialog_login_title, so the
    // message ends in id/dialog_login_title and the title row is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
