/*
 * Gives the tracking screen typed access to its toolbar, title and subtitle. inflate adds the
 * toolbar_tracking views to the parent and then resolves them with bind. bind can equally be run
 * on a view that already contains them. A missing id ends binding with a NullPointerException
 * carrying the resource name of the first view not found, checked in the order toolbar, subtitle,
 * title.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the toolbar_tracking layout. The layout is a merge, so its views
 * belong to the parent it is bound onto, and that parent is the root.
 */
public final class ToolbarTrackingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MikaTextView toolbarSubtitle;

  @NonNull
  public final MikaTextView toolbarTitle;

  private ToolbarTrackingBinding(@NonNull View rootView, @NonNull Toolbar toolbar,
      @NonNull MikaTextView toolbarSubtitle, @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null before inflation, since a merge layout can only be inflated into an existing
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here is required: bind searches below parent, and detached merge children would
    // not be found.
    inflater.inflate(R.layout.toolbar_tracking, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolbarTrackingBinding bind(@NonNull View rootView) {
    // Tracks the current lookup for the failure message built after the block.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_subtitle;
      MikaTextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarTrackingBinding(rootView, toolbar, toolbarSubtitle, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
