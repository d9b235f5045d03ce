/*
 * Binds the bottom_sheet_athlete_details layout, a CoordinatorLayout root with seventeen required
 * descendant views, one of them an included layout wrapped in its own UnlockDialogBinding. inflate
 * creates the tree, and bind resolves each view by id in a fixed sequence. bind stops at the first
 * absent view and throws a NullPointerException carrying that id's resource name. The root is cast
 * only when the holder is constructed, after every lookup. The nested binding is built partway
 * through, so whatever UnlockDialogBinding.bind does runs before the remaining lookups here.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;
import de.cyverix.app.common.widget.RaceTimeTextView;
import de.cyverix.app.map.widget.MapDetailsRow;

public final class BottomSheetAthleteDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetDetails;

  @NonNull
  public final GridLayout bottomSheetDetailsInfoSection;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsNameView;

  @NonNull
  public final RaceTimeTextView bottomSheetDetailsRaceTime;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsRaceTimeView;

  @NonNull
  public final MikaTextView bottomSheetDetailsRaceTimeViewLabel;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsSplitView;

  @NonNull
  public final MapDetailsRow bottomSheetDetailsSplitViewHeader;

  @NonNull
  public final ImageButton bottomSheetDetailsSponsorImage;

  @NonNull
  public final LinearLayout bottomSheetFavoritesBar;

  @NonNull
  public final HorizontalScrollView bottomSheetFavoritesBarScrollView;

  @NonNull
  public final LinearLayout bottomSheetInfoSectionTop;

  @NonNull
  public final ImageButton bottomSheetSetFavoriteButton;

  @NonNull
  public final UnlockDialogBinding bottomSheetUnlock;

  @NonNull
  public final MikaTextView mapOverviewFavoritesBarAddButton;

  @NonNull
  public final LinearLayout mapOverviewFavoritesBarAddButtonBg;

  @NonNull
  public final ConstraintLayout mapPremiumView;

  private BottomSheetAthleteDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheetDetails,
      @NonNull GridLayout bottomSheetDetailsInfoSection,
      @NonNull ConstraintLayout bottomSheetDetailsNameView,
      @NonNull RaceTimeTextView bottomSheetDetailsRaceTime,
      @NonNull ConstraintLayout bottomSheetDetailsRaceTimeView,
      @NonNull MikaTextView bottomSheetDetailsRaceTimeViewLabel,
      @NonNull ConstraintLayout bottomSheetDetailsSplitView,
      @NonNull MapDetailsRow bottomSheetDetailsSplitViewHeader,
      @NonNull ImageButton bottomSheetDetailsSponsorImage,
      @NonNull LinearLayout bottomSheetFavoritesBar,
      @NonNull HorizontalScrollView bottomSheetFavoritesBarScrollView,
      @NonNull LinearLayout bottomSheetInfoSectionTop,
      @NonNull ImageButton bottomSheetSetFavoriteButton,
      @NonNull UnlockDialogBinding bottomSheetUnlock,
      @NonNull MikaTextView mapOverviewFavoritesBarAddButton,
      @NonNull LinearLayout mapOverviewFavoritesBarAddButtonBg,
      @NonNull ConstraintLayout mapPremiumView) {
    this.rootView = rootView;
    this.bottomSheetDetails = bottomSheetDetails;
    this.bottomSheetDetailsInfoSection = bottomSheetDetailsInfoSection;
    this.bottomSheetDetailsNameView = bottomSheetDetailsNameView;
    this.bottomSheetDetailsRaceTime = bottomSheetDetailsRaceTime;
    this.bottomSheetDetailsRaceTimeView = bottomSheetDetailsRaceTimeView;
    this.bottomSheetDetailsRaceTimeViewLabel = bottomSheetDetailsRaceTimeViewLabel;
    this.bottomSheetDetailsSplitView = bottomSheetDetailsSplitView;
    this.bottomSheetDetailsSplitViewHeader = bottomSheetDetailsSplitViewHeader;
    this.bottomSheetDetailsSponsorImage = bottomSheetDetailsSponsorImage;
    this.bottomSheetFavoritesBar = bottomSheetFavoritesBar;
    this.bottomSheetFavoritesBarScrollView = bottomSheetFavoritesBarScrollView;
    this.bottomSheetInfoSectionTop = bottomSheetInfoSectionTop;
    this.bottomSheetSetFavoriteButton = bottomSheetSetFavoriteButton;
    this.bottomSheetUnlock = bottomSheetUnlock;
    this.mapOverviewFavoritesBarAddButton = mapOverviewFavoritesBarAddButton;
    this.mapOverviewFavoritesBarAddButtonBg = mapOverviewFavoritesBarAddButtonBg;
    this.mapPremiumView = mapPremiumView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAthleteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAthleteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root proper layout params without attaching it; attaching
    // happens only in addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_athlete_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAthleteDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then searches, so a break leaves id naming the first missing view;
    // later ids in the sequence are never checked once one fails.
    missingId: {
      id = R.id.bottomSheetDetails;
      // findChildViewById is generic, so the type comes from the variable it is assigned to; a
      // view of the wrong class in the layout surfaces as ClassCastException at that assignment,
      // not as the missing-view error.
      ConstraintLayout bottomSheetDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetails == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsInfoSection;
      GridLayout bottomSheetDetailsInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsInfoSection == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsNameView;
      ConstraintLayout bottomSheetDetailsNameView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsNameView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTime;
      RaceTimeTextView bottomSheetDetailsRaceTime = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTime == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTimeView;
      ConstraintLayout bottomSheetDetailsRaceTimeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTimeView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTimeViewLabel;
      MikaTextView bottomSheetDetailsRaceTimeViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTimeViewLabel == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSplitView;
      ConstraintLayout bottomSheetDetailsSplitView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSplitView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSplitViewHeader;
      MapDetailsRow bottomSheetDetailsSplitViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSplitViewHeader == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSponsorImage;
      ImageButton bottomSheetDetailsSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSponsorImage == null) {
        break missingId;
      }

      id = R.id.bottomSheetFavoritesBar;
      LinearLayout bottomSheetFavoritesBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFavoritesBar == null) {
        break missingId;
      }

      id = R.id.bottomSheetFavoritesBarScrollView;
      HorizontalScrollView bottomSheetFavoritesBarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFavoritesBarScrollView == null) {
        break missingId;
      }

      id = R.id.bottomSheetInfoSectionTop;
      LinearLayout bottomSheetInfoSectionTop = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetInfoSectionTop == null) {
        break missingId;
      }

      id = R.id.bottomSheetSetFavoriteButton;
      ImageButton bottomSheetSetFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSetFavoriteButton == null) {
        break missingId;
      }

      id = R.id.bottomSheetUnlock;
      // Fetched as a plain View because it is the root of an included layout; this null check
      // guards the include itself before it is wrapped.
      View bottomSheetUnlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetUnlock == null) {
        break missingId;
      }
      // Builds the nested binding from the included root. id is not reassigned for this call, so
      // id still holds R.id.bottomSheetUnlock while the call runs.
      UnlockDialogBinding bottomSheetUnlockBinding = UnlockDialogBinding.bind(bottomSheetUnlock);

      id = R.id.mapOverviewFavoritesBarAddButton;
      MikaTextView mapOverviewFavoritesBarAddButton = ViewBindings.findChildViewById(rootView, id);
      if (mapOverviewFavoritesBarAddButton == null) {
        break missingId;
      }

      id = R.id.mapOverviewFavoritesBarAddButtonBg;
      LinearLayout mapOverviewFavoritesBarAddButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (mapOverviewFavoritesBarAddButtonBg == null) {
        break missingId;
      }

      id = R.id.map_premium_view;
      // Last lookup in the sequence; once it succeeds, all seventeen required views have been
      // found.
      ConstraintLayout mapPremiumView = ViewBindings.findChildViewById(rootView, id);
      if (mapPremiumView == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only here, so a root of another type passes all
      // seventeen lookups and the nested bind first, and then fails with ClassCastException.
      return new BottomSheetAthleteDetailsBinding((CoordinatorLayout) rootView, bottomSheetDetails,
          bottomSheetDetailsInfoSection, bottomSheetDetailsNameView, bottomSheetDetailsRaceTime,
          bottomSheetDetailsRaceTimeView, bottomSheetDetailsRaceTimeViewLabel,
          bottomSheetDetailsSplitView, bottomSheetDetailsSplitViewHeader,
          bottomSheetDetailsSponsorImage, bottomSheetFavoritesBar, bottomSheetFavoritesBarScrollView,
          bottomSheetInfoSectionTop, bottomSheetSetFavoriteButton, bottomSheetUnlockBinding,
          mapOverviewFavoritesBarAddButton, mapOverviewFavoritesBarAddButtonBg, mapPremiumView);
    }
    // Example: if only mapOverviewFavoritesBarAddButtonBg is absent, the fifteen earlier lookups
    // and the nested bind succeed, id is left at that view's id, and the message ends in
    // id/mapOverviewFavoritesBarAddButtonBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
