/*
 * Binds the environment_key_edit layout, a LinearLayout root that holds three MikaEditText fields,
 * and exposes them as non-null public fields. inflate always ends in bind. bind checks the three
 * children in a fixed order and throws on the first one it cannot find.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaEditText;

public final class EnvironmentKeyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaEditText editTxtProd;

  @NonNull
  public final MikaEditText editTxtStage;

  @NonNull
  public final MikaEditText editTxtTest;

  /**
   * Private, so instances come only from bind, after bind has checked every argument for null.
   */
  private EnvironmentKeyEditBinding(@NonNull LinearLayout rootView,
      @NonNull MikaEditText editTxtProd, @NonNull MikaEditText editTxtStage,
      @NonNull MikaEditText editTxtTest) {
    this.rootView = rootView;
    this.editTxtProd = editTxtProd;
    this.editTxtStage = editTxtStage;
    this.editTxtTest = editTxtTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentKeyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentKeyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the returned view is the layout root. A requested
    // attach is done by the next lines and fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.environment_key_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentKeyEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id first, so the failure path can report which view was missing; a
      // later view is not checked once an earlier one fails.
      id = R.id.edit_txt_prod;
      MikaEditText editTxtProd = ViewBindings.findChildViewById(rootView, id);
      if (editTxtProd == null) {
        break missingId;
      }

      id = R.id.edit_txt_stage;
      MikaEditText editTxtStage = ViewBindings.findChildViewById(rootView, id);
      if (editTxtStage == null) {
        break missingId;
      }

      id = R.id.edit_txt_test;
      MikaEditText editTxtTest = ViewBindings.findChildViewById(rootView, id);
      if (editTxtTest == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new EnvironmentKeyEditBinding((LinearLayout) rootView, editTxtProd, editTxtStage,
          editTxtTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
