/*
 * Wraps an environment_dialog view tree whose root is an EnvironmentSwitchDialog and exposes it
 * together with a RadioGroup and three MikaRadioButtons as non-null public fields. Both inflate
 * overloads build the tree and pass it to bind, and bind can also take a root inflated elsewhere.
 * bind looks up each child once, in a fixed order, and throws at the first one it cannot find, so
 * a caller never gets a partial binding.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaRadioButton;
import de.cyverix.app.settings.EnvironmentSwitchDialog;

public final class EnvironmentDialogBinding implements ViewBinding {
  /**
   * Same object as envDialog, because bind casts rootView for both; getRoot returns it to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final EnvironmentSwitchDialog rootView;

  @NonNull
  public final EnvironmentSwitchDialog envDialog;

  @NonNull
  public final RadioGroup radioBtnGrp;

  @NonNull
  public final MikaRadioButton radioBtnProd;

  @NonNull
  public final MikaRadioButton radioBtnStage;

  @NonNull
  public final MikaRadioButton radioBtnTest;

  private EnvironmentDialogBinding(@NonNull EnvironmentSwitchDialog rootView,
      @NonNull EnvironmentSwitchDialog envDialog, @NonNull RadioGroup radioBtnGrp,
      @NonNull MikaRadioButton radioBtnProd, @NonNull MikaRadioButton radioBtnStage,
      @NonNull MikaRadioButton radioBtnTest) {
    this.rootView = rootView;
    this.envDialog = envDialog;
    this.radioBtnGrp = radioBtnGrp;
    this.radioBtnProd = radioBtnProd;
    this.radioBtnStage = radioBtnStage;
    this.radioBtnTest = radioBtnTest;
  }

  @Override
  @NonNull
  public EnvironmentSwitchDialog getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is always false in the inflate call, so the inflater returns the layout root
   * and not the parent; parent is still passed so the root gets layout params that suit it.
   * Attaching is done by hand afterwards, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static EnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.environment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast instead of looked up because findChildViewById searches only below the
      // root; a root of any other type fails here with ClassCastException.
      EnvironmentSwitchDialog envDialog = (EnvironmentSwitchDialog) rootView;

      // id is assigned before every lookup so that, after a break, it still names the view that
      // was not found.
      id = R.id.radio_btn_grp;
      RadioGroup radioBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnGrp == null) {
        break missingId;
      }

      id = R.id.radio_btn_prod;
      MikaRadioButton radioBtnProd = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnProd == null) {
        break missingId;
      }

      id = R.id.radio_btn_stage;
      MikaRadioButton radioBtnStage = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnStage == null) {
        break missingId;
      }

      id = R.id.radio_btn_test;
      MikaRadioButton radioBtnTest = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTest == null) {
        break missingId;
      }

      return new EnvironmentDialogBinding((EnvironmentSwitchDialog) rootView, envDialog,
          radioBtnGrp, radioBtnProd, radioBtnStage, radioBtnTest);
    }
    // Example: if radio_btn_stage is absent, the break leaves id at R.id.radio_btn_stage, and
    // getResourceName turns it into a readable name of the form package:id/radio_btn_stage for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
