/*
 * Holds typed references to the views of the activity_tracking layout so callers do not have to
 * look them up again and again. The inflate overloads build the view tree and hand it to bind.
 * bind casts the root to DrawerLayout, looks up seven descendants by id in a fixed order, and only
 * then constructs the immutable holder. If any lookup returns null, bind stops at that first gap
 * and throws a NullPointerException naming the id, so no half-filled binding is returned.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.cyverix.app.R;
import de.cyverix.app.tracking.widget.TrackingStatusLine;

public final class ActivityTrackingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final ConstraintLayout mainScreenLayout;

  @NonNull
  public final ViewPager2 trackingPager;

  @NonNull
  public final LinearLayoutCompat trackingPagerButtons;

  @NonNull
  public final HorizontalScrollView trackingScrollList;

  @NonNull
  public final TrackingStatusLine trackingStatusLine;

  @NonNull
  public final TabLayout trackingTabDots;

  private ActivityTrackingBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout mainScreen,
      @NonNull ConstraintLayout mainScreenLayout, @NonNull ViewPager2 trackingPager,
      @NonNull LinearLayoutCompat trackingPagerButtons,
      @NonNull HorizontalScrollView trackingScrollList,
      @NonNull TrackingStatusLine trackingStatusLine, @NonNull TabLayout trackingTabDots) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainScreen = mainScreen;
    this.mainScreenLayout = mainScreenLayout;
    this.trackingPager = trackingPager;
    this.trackingPagerButtons = trackingPagerButtons;
    this.trackingScrollList = trackingScrollList;
    this.trackingStatusLine = trackingStatusLine;
    this.trackingTabDots = trackingTabDots;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached so attaching happens only in the addView call below; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this labeled block leaves id
    // naming the view that was missing; for example, with no tracking pager the block exits with
    // id equal to R.id.trackingPager.
    missingId: {
      // The root is taken by cast rather than by lookup, because findChildViewById searches only
      // the root's children and their descendants; a root of another type fails here with
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainScreen;
      CoordinatorLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.mainScreenLayout;
      ConstraintLayout mainScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainScreenLayout == null) {
        break missingId;
      }

      id = R.id.trackingPager;
      ViewPager2 trackingPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (trackingPager == null) {
        break missingId;
      }

      id = R.id.tracking_pager_buttons;
      LinearLayoutCompat trackingPagerButtons = ViewBindings.findChildViewById(rootView, id);
      if (trackingPagerButtons == null) {
        break missingId;
      }

      id = R.id.tracking_scroll_list;
      HorizontalScrollView trackingScrollList = ViewBindings.findChildViewById(rootView, id);
      if (trackingScrollList == null) {
        break missingId;
      }

      id = R.id.trackingStatusLine;
      TrackingStatusLine trackingStatusLine = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLine == null) {
        break missingId;
      }

      id = R.id.trackingTabDots;
      TabLayout trackingTabDots = ViewBindings.findChildViewById(rootView, id);
      if (trackingTabDots == null) {
        break missingId;
      }

      return new ActivityTrackingBinding((DrawerLayout) rootView, drawerLayout, mainScreen,
          mainScreenLayout, trackingPager, trackingPagerButtons, trackingScrollList,
          trackingStatusLine, trackingTabDots);
    }
    // getResourceName turns the int into the readable package:id/name form for the message, so a
    // missing pager yields a message ending in id/trackingPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
