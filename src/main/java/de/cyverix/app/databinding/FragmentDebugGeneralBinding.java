/*
 * Binds the fragment_debug_general layout, a LinearLayout root with nine MikaButtons, a GridLayout
 * and a MikaTextView, and exposes these views as non-null public fields. inflate creates the tree
 * and hands it to bind; bind can also be called on a view inflated elsewhere. bind walks the
 * eleven ids in a fixed order and stops with an exception at the first id it cannot resolve, so
 * the caller gets a complete binding or none.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentDebugGeneralBinding implements ViewBinding {
  /**
   * The same view that was passed to bind; only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaButton debugBtnClearCache;

  @NonNull
  public final MikaButton debugBtnClrLogcat;

  @NonNull
  public final MikaButton debugBtnClrRealm;

  @NonNull
  public final MikaButton debugBtnCrash;

  @NonNull
  public final MikaButton debugBtnDisable;

  @NonNull
  public final MikaButton debugBtnEditEnv;

  @NonNull
  public final MikaButton debugBtnLogData;

  @NonNull
  public final MikaButton debugBtnRefreshLogcat;

  @NonNull
  public final MikaButton debugBtnToggleEnv;

  /**
   * Lookups search the whole subtree under the root, so this grid and the buttons are found
   * whether they sit directly under the root or deeper inside it.
   */
  @NonNull
  public final GridLayout debugGeneralGrid;

  @NonNull
  public final MikaTextView debugLogcat;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentDebugGeneralBinding(@NonNull LinearLayout rootView,
      @NonNull MikaButton debugBtnClearCache, @NonNull MikaButton debugBtnClrLogcat,
      @NonNull MikaButton debugBtnClrRealm, @NonNull MikaButton debugBtnCrash,
      @NonNull MikaButton debugBtnDisable, @NonNull MikaButton debugBtnEditEnv,
      @NonNull MikaButton debugBtnLogData, @NonNull MikaButton debugBtnRefreshLogcat,
      @NonNull MikaButton debugBtnToggleEnv, @NonNull GridLayout debugGeneralGrid,
      @NonNull MikaTextView debugLogcat) {
    this.rootView = rootView;
    this.debugBtnClearCache = debugBtnClearCache;
    this.debugBtnClrLogcat = debugBtnClrLogcat;
    this.debugBtnClrRealm = debugBtnClrRealm;
    this.debugBtnCrash = debugBtnCrash;
    this.debugBtnDisable = debugBtnDisable;
    this.debugBtnEditEnv = debugBtnEditEnv;
    this.debugBtnLogData = debugBtnLogData;
    this.debugBtnRefreshLogcat = debugBtnRefreshLogcat;
    this.debugBtnToggleEnv = debugBtnToggleEnv;
    this.debugGeneralGrid = debugGeneralGrid;
    this.debugLogcat = debugLogcat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root to a hierarchy.
   */
  @NonNull
  public static FragmentDebugGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root that bind expects and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_debug_general, parent, false);
    // The manual attach needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugGeneralBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a failed lookup it holds the id that was not found.
    int id;
    // A failed lookup breaks out of this block to the shared throw; reaching the block's end
    // returns a binding.
    missingId: {
      // Example: if debug_btn_clear_cache is present but debug_btn_clr_logcat is not, the second
      // check breaks with id set to R.id.debug_btn_clr_logcat, and no later button is looked up.
      id = R.id.debug_btn_clear_cache;
      MikaButton debugBtnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnClearCache == null) {
        break missingId;
      }

      id = R.id.debug_btn_clr_logcat;
      MikaButton debugBtnClrLogcat = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnClrLogcat == null) {
        break missingId;
      }

      id = R.id.debug_btn_clr_realm;
      MikaButton debugBtnClrRealm = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnClrRealm == null) {
        break missingId;
      }

      id = R.id.debug_btn_crash;
      MikaButton debugBtnCrash = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnCrash == null) {
        break missingId;
      }

      id = R.id.debug_btn_disable;
      MikaButton debugBtnDisable = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnDisable == null) {
        break missingId;
      }

      id = R.id.debug_btn_edit_env;
      MikaButton debugBtnEditEnv = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnEditEnv == null) {
        break missingId;
      }

      id = R.id.debug_btn_log_data;
      MikaButton debugBtnLogData = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnLogData == null) {
        break missingId;
      }

      id = R.id.debug_btn_refresh_logcat;
      MikaButton debugBtnRefreshLogcat = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnRefreshLogcat == null) {
        break missingId;
      }

      id = R.id.debug_btn_toggle_env;
      MikaButton debugBtnToggleEnv = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnToggleEnv == null) {
        break missingId;
      }

      id = R.id.debug_general_grid;
      GridLayout debugGeneralGrid = ViewBindings.findChildViewById(rootView, id);
      if (debugGeneralGrid == null) {
        break missingId;
      }

      id = R.id.debug_logcat;
      MikaTextView debugLogcat = ViewBindings.findChildViewById(rootView, id);
      if (debugLogcat == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new FragmentDebugGeneralBinding((LinearLayout) rootView, debugBtnClearCache,
          debugBtnClrLogcat, debugBtnClrRealm, debugBtnCrash, debugBtnDisable, debugBtnEditEnv,
          debugBtnLogData, debugBtnRefreshLogcat, debugBtnToggleEnv, debugGeneralGrid, debugLogcat);
    }
    // getResourceName turns the int id into a readable resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
