package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaEditText;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the activity_login layout. An instance exists only when all of
 * them were found.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MikaButton loginButton;

  @NonNull
  public final MikaTextView loginDescription;

  @NonNull
  public final MikaTextView loginDescriptionLink;

  @NonNull
  public final MikaEditText loginLastName;

  @NonNull
  public final MikaEditText loginRegistrationId;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final FrameLayout progressBarHolder;

  private ActivityLoginBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull MikaButton loginButton,
      @NonNull MikaTextView loginDescription,
      @NonNull MikaTextView loginDescriptionLink,
      @NonNull MikaEditText loginLastName,
      @NonNull MikaEditText loginRegistrationId,
      @NonNull CoordinatorLayout mainScreen,
      @NonNull FrameLayout progressBarHolder) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.loginButton = loginButton;
    this.loginDescription = loginDescription;
    this.loginDescriptionLink = loginDescriptionLink;
    this.loginLastName = loginLastName;
    this.loginRegistrationId = loginRegistrationId;
    this.mainScreen = mainScreen;
    this.progressBarHolder = progressBarHolder;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.login_button;
      MikaButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_description;
      MikaTextView loginDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginDescription == null) {
        break missingId;
      }

      id = R.id.login_description_link;
      MikaTextView loginDescriptionLink = ViewBindings.findChildViewById(rootView, id);
      if (loginDescriptionLink == null) {
        break missingId;
      }

      id = R.id.login_last_name;
      MikaEditText loginLastName = ViewBindings.findChildViewById(rootView, id);
      if (loginLastName == null) {
        break missingId;
      }

      id = R.id.login_registration_id;
      MikaEditText loginRegistrationId = ViewBindings.findChildViewById(rootView, id);
      if (loginRegistrationId == null) {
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

      return new ActivityLoginBinding((DrawerLayout) rootView, drawerLayout, loginButton, loginDescription, loginDescriptionLink, loginLastName, loginRegistrationId, mainScreen, progressBarHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
