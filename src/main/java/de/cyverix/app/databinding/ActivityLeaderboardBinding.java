package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the activity_leaderboard layout. drawerLayout is the root itself.
 */
public final class ActivityLeaderboardBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout leaderboardContent;

  @NonNull
  public final RadioGroup leaderboardFilterAgegroup;

  @NonNull
  public final MikaTextView leaderboardFilterAgegroupLabel;

  @NonNull
  public final MikaButton leaderboardFilterApply;

  @NonNull
  public final RadioGroup leaderboardFilterEvent;

  @NonNull
  public final MikaTextView leaderboardFilterEventLabel;

  @NonNull
  public final ScrollView leaderboardFilterPanel;

  @NonNull
  public final RadioGroup leaderboardFilterSex;

  @NonNull
  public final MikaTextView leaderboardFilterSexLabel;

  @NonNull
  public final RadioGroup leaderboardFilterSplit;

  @NonNull
  public final MikaTextView leaderboardFilterSplitLabel;

  @NonNull
  public final MikaTextView leaderboardFilterSummary;

  @NonNull
  public final RecyclerView leaderboardList;

  @NonNull
  public final MikaTextView leaderboardNoResults;

  @NonNull
  public final FrameLayout leaderboardResult;

  private ActivityLeaderboardBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout leaderboardContent,
      @NonNull RadioGroup leaderboardFilterAgegroup,
      @NonNull MikaTextView leaderboardFilterAgegroupLabel,
      @NonNull MikaButton leaderboardFilterApply,
      @NonNull RadioGroup leaderboardFilterEvent,
      @NonNull MikaTextView leaderboardFilterEventLabel,
      @NonNull ScrollView leaderboardFilterPanel,
      @NonNull RadioGroup leaderboardFilterSex,
      @NonNull MikaTextView leaderboardFilterSexLabel,
      @NonNull RadioGroup leaderboardFilterSplit,
      @NonNull MikaTextView leaderboardFilterSplitLabel,
      @NonNull MikaTextView leaderboardFilterSummary,
      @NonNull RecyclerView leaderboardList,
      @NonNull MikaTextView leaderboardNoResults,
      @NonNull FrameLayout leaderboardResult) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.leaderboardContent = leaderboardContent;
    this.leaderboardFilterAgegroup = leaderboardFilterAgegroup;
    this.leaderboardFilterAgegroupLabel = leaderboardFilterAgegroupLabel;
    this.leaderboardFilterApply = leaderboardFilterApply;
    this.leaderboardFilterEvent = leaderboardFilterEvent;
    this.leaderboardFilterEventLabel = leaderboardFilterEventLabel;
    this.leaderboardFilterPanel = leaderboardFilterPanel;
    this.leaderboardFilterSex = leaderboardFilterSex;
    this.leaderboardFilterSexLabel = leaderboardFilterSexLabel;
    this.leaderboardFilterSplit = leaderboardFilterSplit;
    this.leaderboardFilterSplitLabel = leaderboardFilterSplitLabel;
    this.leaderboardFilterSummary = leaderboardFilterSummary;
    this.leaderboardList = leaderboardList;
    this.leaderboardNoResults = leaderboardNoResults;
    this.leaderboardResult = leaderboardResult;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.leaderboard_content;
      LinearLayout leaderboardContent = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardContent == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_agegroup;
      RadioGroup leaderboardFilterAgegroup = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterAgegroup == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_agegroup_label;
      MikaTextView leaderboardFilterAgegroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterAgegroupLabel == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_apply;
      MikaButton leaderboardFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterApply == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_event;
      RadioGroup leaderboardFilterEvent = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterEvent == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_event_label;
      MikaTextView leaderboardFilterEventLabel = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterEventLabel == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_panel;
      ScrollView leaderboardFilterPanel = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterPanel == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_sex;
      RadioGroup leaderboardFilterSex = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterSex == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_sex_label;
      MikaTextView leaderboardFilterSexLabel = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterSexLabel == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_split;
      RadioGroup leaderboardFilterSplit = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterSplit == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_split_label;
      MikaTextView leaderboardFilterSplitLabel = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterSplitLabel == null) {
        break missingId;
      }

      id = R.id.leaderboard_filter_summary;
      MikaTextView leaderboardFilterSummary = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilterSummary == null) {
        break missingId;
      }

      id = R.id.leaderboard_list;
      RecyclerView leaderboardList = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardList == null) {
        break missingId;
      }

      id = R.id.leaderboard_no_results;
      MikaTextView leaderboardNoResults = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardNoResults == null) {
        break missingId;
      }

      id = R.id.leaderboard_result;
      FrameLayout leaderboardResult = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardResult == null) {
        break missingId;
      }

      return new ActivityLeaderboardBinding((DrawerLayout) rootView, drawerLayout, leaderboardContent, leaderboardFilterAgegroup, leaderboardFilterAgegroupLabel, leaderboardFilterApply, leaderboardFilterEvent, leaderboardFilterEventLabel, leaderboardFilterPanel, leaderboardFilterSex, leaderboardFilterSexLabel, leaderboardFilterSplit, leaderboardFilterSplitLabel, leaderboardFilterSummary, leaderboardList, leaderboardNoResults, leaderboardResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
