/*
 * Binds the push settings layout, which holds a confirm button, a category list container, and a
 * title and subtitle alongside the ConstraintLayout root. Both inflate overloads end in bind. bind
 * looks up the four views in field order and passes them to the private constructor only once all
 * are found, so callers always get fully populated fields. The lookups stop at the first absent
 * view, and the method throws instead.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentPushSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaButton confirmButton;

  @NonNull
  public final LinearLayout pushCategoryList;

  @NonNull
  public final MikaTextView pushSettingsSubtitle;

  @NonNull
  public final MikaTextView pushSettingsTitle;

  private FragmentPushSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaButton confirmButton, @NonNull LinearLayout pushCategoryList,
      @NonNull MikaTextView pushSettingsSubtitle, @NonNull MikaTextView pushSettingsTitle) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.pushCategoryList = pushCategoryList;
    this.pushSettingsSubtitle = pushSettingsSubtitle;
    this.pushSettingsTitle = pushSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent; use the
    // three-argument form when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order, and the first one not found is what id holds when it is
      // reported. For example, if confirm_button and push_category_list exist but
      // push_settings_subtitle does not, the error names push_settings_subtitle.
      id = R.id.confirm_button;
      MikaButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.push_category_list;
      LinearLayout pushCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (pushCategoryList == null) {
        break missingId;
      }

      id = R.id.push_settings_subtitle;
      MikaTextView pushSettingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.push_settings_title;
      MikaTextView pushSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTitle == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root of any other type fails here with
      // ClassCastException.
      return new FragmentPushSettingsBinding((ConstraintLayout) rootView, confirmButton,
          pushCategoryList, pushSettingsSubtitle, pushSettingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
