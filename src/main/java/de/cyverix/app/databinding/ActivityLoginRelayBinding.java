/*
 * Builds an object that holds each required view of the activity_login_relay layout in a typed
 * field. Callers either use one of the inflate overloads, which both end in bind, or pass an
 * already inflated root straight to bind. bind looks up the six children in a fixed order and
 * stops at the first ID it cannot find, reporting that ID by resource name in a
 * NullPointerException. The root must be a DrawerLayout, and it is stored twice, as rootView and
 * as drawerLayout.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the activity_login_relay layout. An instance exists only when all
 * of them were found.
 */
public final class ActivityLoginRelayBinding implements ViewBinding {
  /**
   * Backing value of getRoot(). It is the same object as drawerLayout, because bind passes the one
   * cast root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MikaButton loginRelayButton;

  @NonNull
  public final MikaTextView loginRelayHelpLink;

  @NonNull
  public final RadioGroup loginRelayMembers;

  @NonNull
  public final MikaTextView loginRelayText;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final FrameLayout progressBarHolder;

  private ActivityLoginRelayBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull MikaButton loginRelayButton,
      @NonNull MikaTextView loginRelayHelpLink,
      @NonNull RadioGroup loginRelayMembers,
      @NonNull MikaTextView loginRelayText,
      @NonNull CoordinatorLayout mainScreen,
      @NonNull FrameLayout progressBarHolder) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.loginRelayButton = loginRelayButton;
    this.loginRelayHelpLink = loginRelayHelpLink;
    this.loginRelayMembers = loginRelayMembers;
    this.loginRelayText = loginRelayText;
    this.mainScreen = mainScreen;
    this.progressBarHolder = progressBarHolder;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginRelayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout is inflated with no parent to derive layout parameters from
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginRelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always handed to the inflater and attaching happens below, so a true attachToParent
    // with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_login_relay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginRelayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the drawer itself, so this cast throws ClassCastException before any lookup
      // when the layout's root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.login_relay_button;
      // findChildViewById searches beneath the root. A null result means the layout lacks this ID,
      // and the block is left with id still set to it.
      MikaButton loginRelayButton = ViewBindings.findChildViewById(rootView, id);
      if (loginRelayButton == null) {
        break missingId;
      }

      id = R.id.login_relay_help_link;
      MikaTextView loginRelayHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (loginRelayHelpLink == null) {
        break missingId;
      }

      id = R.id.login_relay_members;
      RadioGroup loginRelayMembers = ViewBindings.findChildViewById(rootView, id);
      if (loginRelayMembers == null) {
        break missingId;
      }

      id = R.id.login_relay_text;
      MikaTextView loginRelayText = ViewBindings.findChildViewById(rootView, id);
      if (loginRelayText == null) {
        break missingId;
      }

      id = R.id.mainScreen;
      CoordinatorLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.progress_bar_holder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      return new ActivityLoginRelayBinding((DrawerLayout) rootView, drawerLayout, loginRelayButton, loginRelayHelpLink, loginRelayMembers, loginRelayText, mainScreen, progressBarHolder);
    }
    // Only the first missing view is reported. If both login_relay_help_link and login_relay_text
    // were absent, the lookups would stop at the help link and name only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
