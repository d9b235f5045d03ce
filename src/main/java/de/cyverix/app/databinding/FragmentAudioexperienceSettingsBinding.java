/*
 * Holds typed references to the views of the fragment_audioexperience_settings layout. Its
 * ConstraintLayout root contains three ConstraintLayouts, two MikaButtons, two
 * LinearProgressIndicators, three MikaTextViews and a MikaSwitch. The inflate overloads produce
 * the view tree and hand it to bind. bind resolves all eleven children by id before it builds the
 * binding, so a returned instance never holds a null view. Callers then read the public final
 * fields, and getRoot gives back the same root that was bound.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaSwitch;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentAudioexperienceSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final MikaButton closeButton;

  @NonNull
  public final LinearProgressIndicator downloadBar;

  @NonNull
  public final MikaButton downloadButton;

  @NonNull
  public final MikaTextView downloadProgressText;

  @NonNull
  public final LinearProgressIndicator loadingIndicator;

  @NonNull
  public final ConstraintLayout pushCategoryList;

  @NonNull
  public final MikaTextView pushSettingsTitle;

  @NonNull
  public final MikaSwitch switchAudioExperience;

  @NonNull
  public final MikaTextView text;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Takes the root plus each child in the order bind finds them. It is private, so only bind can
   * create an instance, and only after its null checks.
   */
  private FragmentAudioexperienceSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull MikaButton closeButton,
      @NonNull LinearProgressIndicator downloadBar, @NonNull MikaButton downloadButton,
      @NonNull MikaTextView downloadProgressText, @NonNull LinearProgressIndicator loadingIndicator,
      @NonNull ConstraintLayout pushCategoryList, @NonNull MikaTextView pushSettingsTitle,
      @NonNull MikaSwitch switchAudioExperience, @NonNull MikaTextView text,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.closeButton = closeButton;
    this.downloadBar = downloadBar;
    this.downloadButton = downloadButton;
    this.downloadProgressText = downloadProgressText;
    this.loadingIndicator = loadingIndicator;
    this.pushCategoryList = pushCategoryList;
    this.pushSettingsTitle = pushSettingsTitle;
    this.switchAudioExperience = switchAudioExperience;
    this.text = text;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, for callers that place the returned root in a hierarchy
   * themselves.
   */
  @NonNull
  public static FragmentAudioexperienceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioexperienceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater fit layout params to parent while still
    // returning the layout root, which is what bind needs as its argument.
    View root = inflater.inflate(R.layout.fragment_audioexperience_settings, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true and a null parent this
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioexperienceSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it must be set before each findChildViewById so the
    // error path names the right view.
    int id;
    // The labeled block acts as a single exit: any failed lookup breaks out to the one throw below
    // instead of repeating it for each view.
    missingId: {
      id = R.id.bottomLayout;
      // findChildViewById searches the root's descendants, not the root itself, and gives null
      // when no view has this id.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MikaButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.downloadBar;
      LinearProgressIndicator downloadBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadBar == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      MikaButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressText;
      MikaTextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      LinearProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.push_category_list;
      ConstraintLayout pushCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (pushCategoryList == null) {
        break missingId;
      }

      id = R.id.push_settings_title;
      MikaTextView pushSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTitle == null) {
        break missingId;
      }

      id = R.id.switchAudioExperience;
      MikaSwitch switchAudioExperience = ViewBindings.findChildViewById(rootView, id);
      if (switchAudioExperience == null) {
        break missingId;
      }

      id = R.id.text;
      MikaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentAudioexperienceSettingsBinding((ConstraintLayout) rootView, bottomLayout,
          closeButton, downloadBar, downloadButton, downloadProgressText, loadingIndicator,
          pushCategoryList, pushSettingsTitle, switchAudioExperience, text, topLayout);
    }
    // Example: if downloadBar and text are both absent, the first break happens at downloadBar, so
    // only downloadBar is reported even though text is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
