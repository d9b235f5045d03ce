package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.cyverix.app.R;

/**
 * Binds activity_debug. drawerLayout is the root itself.
 */
public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout debugFragmentFrame;

  @NonNull
  public final TabLayout debugFragmentTabs;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainScreen;

  private ActivityDebugBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout debugFragmentFrame, @NonNull TabLayout debugFragmentTabs, @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout mainScreen) {
    this.rootView = rootView;
    this.debugFragmentFrame = debugFragmentFrame;
    this.debugFragmentTabs = debugFragmentTabs;
    this.drawerLayout = drawerLayout;
    this.mainScreen = mainScreen;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.debug_fragment_frame;
      FrameLayout debugFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (debugFragmentFrame == null) {
        break missingId;
      }

      id = R.id.debug_fragment_tabs;
      TabLayout debugFragmentTabs = ViewBindings.findChildViewById(rootView, id);
      if (debugFragmentTabs == null) {
        break missingId;
      }

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_screen;
      LinearLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      return new ActivityDebugBinding((DrawerLayout) rootView, debugFragmentFrame, debugFragmentTabs, drawerLayout, mainScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
