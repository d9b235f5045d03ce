/*
 * Gives typed access to the settings screen's views: the push notification texts, the km and miles
 * radio group with its two buttons, and the app version line, all inside a drawer layout. inflate
 * builds the view tree from the settings layout and passes it to bind. bind looks up every
 * required child by id and throws a NullPointerException naming the first one it cannot find. The
 * resulting object only holds references; it keeps no other state and can be built again from the
 * same tree.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaRadioButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binds activity_settings. drawerLayout is the root itself.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept apart from drawerLayout only to serve getRoot; bind passes the same view for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final MikaTextView settingsAppVersion;

  @NonNull
  public final MikaTextView settingsPushDisabled;

  @NonNull
  public final MikaTextView settingsPushHeadline;

  @NonNull
  public final MikaTextView settingsPushMeeting;

  @NonNull
  public final MikaTextView settingsUnitsDescription;

  @NonNull
  public final RadioGroup settingsUnitsGroup;

  @NonNull
  public final MikaTextView settingsUnitsHeadline;

  @NonNull
  public final MikaRadioButton settingsUnitsKm;

  @NonNull
  public final MikaRadioButton settingsUnitsMiles;

  /**
   * Private so that instances come only from bind, after every argument was found in the tree.
   */
  private ActivitySettingsBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout mainView, @NonNull MikaTextView settingsAppVersion, @NonNull MikaTextView settingsPushDisabled, @NonNull MikaTextView settingsPushHeadline, @NonNull MikaTextView settingsPushMeeting, @NonNull MikaTextView settingsUnitsDescription, @NonNull RadioGroup settingsUnitsGroup, @NonNull MikaTextView settingsUnitsHeadline, @NonNull MikaRadioButton settingsUnitsKm, @NonNull MikaRadioButton settingsUnitsMiles) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainView = mainView;
    this.settingsAppVersion = settingsAppVersion;
    this.settingsPushDisabled = settingsPushDisabled;
    this.settingsPushHeadline = settingsPushHeadline;
    this.settingsPushMeeting = settingsPushMeeting;
    this.settingsUnitsDescription = settingsUnitsDescription;
    this.settingsUnitsGroup = settingsUnitsGroup;
    this.settingsUnitsHeadline = settingsUnitsHeadline;
    this.settingsUnitsKm = settingsUnitsKm;
    this.settingsUnitsMiles = settingsUnitsMiles;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached and then added by hand, so the result is the same
   * whether or not it is attached. Setting attachToParent to true needs a non-null parent, because
   * parent.addView is called on it.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was missing.
    int id;
    // Each failed lookup breaks out of this block; the return inside it runs only when all ten
    // views are found.
    missingId: {
      // The root must itself be a DrawerLayout, otherwise this cast throws a ClassCastException
      // before any lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_view;
      // findChildViewById searches the root's descendants, so these views may sit at any depth of
      // the layout.
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.settings_app_version;
      MikaTextView settingsAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppVersion == null) {
        break missingId;
      }

      id = R.id.settings_push_disabled;
      MikaTextView settingsPushDisabled = ViewBindings.findChildViewById(rootView, id);
      if (settingsPushDisabled == null) {
        break missingId;
      }

      id = R.id.settings_push_headline;
      MikaTextView settingsPushHeadline = ViewBindings.findChildViewById(rootView, id);
      if (settingsPushHeadline == null) {
        break missingId;
      }

      id = R.id.settings_push_meeting;
      MikaTextView settingsPushMeeting = ViewBindings.findChildViewById(rootView, id);
      if (settingsPushMeeting == null) {
        break missingId;
      }

      id = R.id.settings_units_description;
      MikaTextView settingsUnitsDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsDescription == null) {
        break missingId;
      }

      id = R.id.settings_units_group;
      RadioGroup settingsUnitsGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsGroup == null) {
        break missingId;
      }

      id = R.id.settings_units_headline;
      MikaTextView settingsUnitsHeadline = ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsHeadline == null) {
        break missingId;
      }

      id = R.id.settings_units_km;
      MikaRadioButton settingsUnitsKm = ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsKm == null) {
        break missingId;
      }

      id = R.id.settings_units_miles;
      MikaRadioButton settingsUnitsMiles = ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsMiles == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((DrawerLayout) rootView, drawerLayout, mainView, settingsAppVersion, settingsPushDisabled, settingsPushHeadline, settingsPushMeeting, settingsUnitsDescription, settingsUnitsGroup, settingsUnitsHeadline, settingsUnitsKm, settingsUnitsMiles);
    }
    // Only reached through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, for example one ending in id/settings_units_km when
    // that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
