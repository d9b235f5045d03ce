/*
 * Wraps an inflated activity_meeting_list layout so its views can be reached through typed final
 * fields instead of repeated findViewById calls. Both inflate overloads inflate the layout,
 * optionally add it to a parent, and hand the root to bind. bind casts the root to DrawerLayout
 * and then resolves main_view, meeting_list, meeting_search_box and meetings_load_indicator in
 * that order. Any missing view ends the lookups and becomes a NullPointerException naming that ID.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

/**
 * Binds activity_meeting_list. drawerLayout is the root itself.
 */
public final class ActivityMeetingListBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind supplies the same cast root here and for drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final RecyclerView meetingList;

  @NonNull
  public final SearchView meetingSearchBox;

  @NonNull
  public final ProgressBar meetingsLoadIndicator;

  private ActivityMeetingListBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout mainView, @NonNull RecyclerView meetingList, @NonNull SearchView meetingSearchBox, @NonNull ProgressBar meetingsLoadIndicator) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainView = mainView;
    this.meetingList = meetingList;
    this.meetingSearchBox = meetingSearchBox;
    this.meetingsLoadIndicator = meetingsLoadIndicator;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only lends its layout parameters, and
    // addView below does the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a DrawerLayout fails here with ClassCastException, before any child
      // lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.meeting_list;
      RecyclerView meetingList = ViewBindings.findChildViewById(rootView, id);
      if (meetingList == null) {
        break missingId;
      }

      id = R.id.meeting_search_box;
      SearchView meetingSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (meetingSearchBox == null) {
        break missingId;
      }

      id = R.id.meetings_load_indicator;
      ProgressBar meetingsLoadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (meetingsLoadIndicator == null) {
        break missingId;
      }

      return new ActivityMeetingListBinding((DrawerLayout) rootView, drawerLayout, mainView, meetingList, meetingSearchBox, meetingsLoadIndicator);
    }
    // id still holds the ID of the lookup that returned null. For example, a layout without
    // meeting_search_box yields a message ending in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
