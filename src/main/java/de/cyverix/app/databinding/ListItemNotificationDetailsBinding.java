/*
 * Wraps one row of the notification details list: a check box with a title and a subtitle text
 * inside a linear layout root. inflate creates the row from its layout, detached from any parent,
 * optionally adds it, and passes it to bind. bind resolves the three children by id and throws a
 * NullPointerException naming the first absent one.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binds list_item_notification_details, one row of the push settings dialog.
 */
public final class ListItemNotificationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox pushNotificationItemCheckbox;

  @NonNull
  public final MikaTextView pushNotificationItemSubtitle;

  @NonNull
  public final MikaTextView pushNotificationItemTitle;

  /**
   * Only bind calls this, after all three lookups succeeded.
   */
  private ListItemNotificationDetailsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox pushNotificationItemCheckbox, @NonNull MikaTextView pushNotificationItemSubtitle, @NonNull MikaTextView pushNotificationItemTitle) {
    this.rootView = rootView;
    this.pushNotificationItemCheckbox = pushNotificationItemCheckbox;
    this.pushNotificationItemSubtitle = pushNotificationItemSubtitle;
    this.pushNotificationItemTitle = pushNotificationItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row itself rather than the parent, so bind always
    // receives the row; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.list_item_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error message can name the view that failed.
    int id;
    missingId: {
      id = R.id.push_notification_item_checkbox;
      CheckBox pushNotificationItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationItemCheckbox == null) {
        break missingId;
      }

      id = R.id.push_notification_item_subtitle;
      MikaTextView pushNotificationItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationItemSubtitle == null) {
        break missingId;
      }

      id = R.id.push_notification_item_title;
      MikaTextView pushNotificationItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationItemTitle == null) {
        break missingId;
      }

      // The cast requires the inflated row to be a LinearLayout; any other root throws a
      // ClassCastException here.
      return new ListItemNotificationDetailsBinding((LinearLayout) rootView, pushNotificationItemCheckbox, pushNotificationItemSubtitle, pushNotificationItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
