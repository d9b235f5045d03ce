/*
 * Binds the fragment_debug_iap layout, a ConstraintLayout root with one MikaButton and one
 * RecyclerView, to typed non-null fields. inflate builds the tree and defers to bind, which checks
 * both children before it creates the binding and throws at the first one that is missing.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;

public final class FragmentDebugIapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaButton debugBtnConsumeAllIAP;

  @NonNull
  public final RecyclerView debugIapRecyclerView;

  /**
   * Private, so every instance comes from bind after both children have been found.
   */
  private FragmentDebugIapBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaButton debugBtnConsumeAllIAP, @NonNull RecyclerView debugIapRecyclerView) {
    this.rootView = rootView;
    this.debugBtnConsumeAllIAP = debugBtnConsumeAllIAP;
    this.debugIapRecyclerView = debugIapRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugIapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned root is the layout's own root;
    // attachToParent true then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_debug_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugIapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so that the throw below can name this view if it is
      // absent.
      id = R.id.debug_btn_consume_all_IAP;
      MikaButton debugBtnConsumeAllIAP = ViewBindings.findChildViewById(rootView, id);
      if (debugBtnConsumeAllIAP == null) {
        break missingId;
      }

      id = R.id.debug_iap_recycler_view;
      RecyclerView debugIapRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (debugIapRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentDebugIapBinding((ConstraintLayout) rootView, debugBtnConsumeAllIAP,
          debugIapRecyclerView);
    }
    // Example: with the button present and the RecyclerView absent, id is
    // R.id.debug_iap_recycler_view here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
