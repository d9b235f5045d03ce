/*
 * Holds typed references to the twelve views of the activity_selfie_preview layout. These include
 * an image view with an overlay image view, a RecyclerView carousel, a picker frame, back, flip
 * and confirm buttons, a top bar and the root. inflate creates the layout detached, adds it to the
 * parent only on request, and then calls bind. bind resolves every child in field order, with the
 * ConstraintLayout root inserted as previewMainView partway through. It returns an instance only
 * once all children were found, and otherwise throws a NullPointerException naming the first
 * absent ID.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

/**
 * Typed handles to the views of the activity_selfie_preview layout. previewMainView is the root
 * itself.
 */
public final class ActivitySelfiePreviewBinding implements ViewBinding {
  /**
   * Same object as previewMainView. Both are filled from the one cast root in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView previewBackButton;

  /**
   * A Button here, while the flip control in ActivitySelfieBinding is an ImageButton, so code
   * handling both screens' flip controls can only treat them as View.
   */
  @NonNull
  public final Button previewCameraFlipButton;

  @NonNull
  public final RecyclerView previewCarousel;

  @NonNull
  public final ConstraintLayout previewCarouselBackground;

  @NonNull
  public final Button previewConfirmButton;

  @NonNull
  public final FrameLayout previewFrameLayout;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final ConstraintLayout previewMainView;

  @NonNull
  public final ImageView previewOverlayImageView;

  /**
   * Declared as View, so bind accepts whatever widget the layout uses for preview_picker_frame,
   * and no more specific methods are exposed.
   */
  @NonNull
  public final View previewPickerFrame;

  @NonNull
  public final ConstraintLayout previewTopBar;

  @NonNull
  public final TextView previewTopBarText;

  /**
   * Private, so instances are created only by bind after all lookups succeed.
   */
  private ActivitySelfiePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previewBackButton,
      @NonNull Button previewCameraFlipButton,
      @NonNull RecyclerView previewCarousel,
      @NonNull ConstraintLayout previewCarouselBackground,
      @NonNull Button previewConfirmButton,
      @NonNull FrameLayout previewFrameLayout,
      @NonNull ImageView previewImageView,
      @NonNull ConstraintLayout previewMainView,
      @NonNull ImageView previewOverlayImageView,
      @NonNull View previewPickerFrame,
      @NonNull ConstraintLayout previewTopBar,
      @NonNull TextView previewTopBarText) {
    this.rootView = rootView;
    this.previewBackButton = previewBackButton;
    this.previewCameraFlipButton = previewCameraFlipButton;
    this.previewCarousel = previewCarousel;
    this.previewCarouselBackground = previewCarouselBackground;
    this.previewConfirmButton = previewConfirmButton;
    this.previewFrameLayout = previewFrameLayout;
    this.previewImageView = previewImageView;
    this.previewMainView = previewMainView;
    this.previewOverlayImageView = previewOverlayImageView;
    this.previewPickerFrame = previewPickerFrame;
    this.previewTopBar = previewTopBar;
    this.previewTopBarText = previewTopBarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfiePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller must place getRoot() in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfiePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The view is added below instead, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_selfie_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfiePreviewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.preview_back_button;
      // First of the ordered lookups. If preview_back_button is absent, nothing else is searched
      // and the exception names it.
      ImageView previewBackButton = ViewBindings.findChildViewById(rootView, id);
      if (previewBackButton == null) {
        break missingId;
      }

      id = R.id.preview_camera_flip_button;
      Button previewCameraFlipButton = ViewBindings.findChildViewById(rootView, id);
      if (previewCameraFlipButton == null) {
        break missingId;
      }

      id = R.id.preview_carousel;
      RecyclerView previewCarousel = ViewBindings.findChildViewById(rootView, id);
      if (previewCarousel == null) {
        break missingId;
      }

      id = R.id.preview_carousel_background;
      ConstraintLayout previewCarouselBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewCarouselBackground == null) {
        break missingId;
      }

      id = R.id.preview_confirm_button;
      Button previewConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (previewConfirmButton == null) {
        break missingId;
      }

      id = R.id.preview_frame_layout;
      FrameLayout previewFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewFrameLayout == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      // Cast only after seven children were found. A root of the wrong type throws
      // ClassCastException here, unless an earlier view was missing, which is then reported first
      // as a NullPointerException.
      ConstraintLayout previewMainView = (ConstraintLayout) rootView;

      id = R.id.preview_overlay_image_view;
      ImageView previewOverlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewOverlayImageView == null) {
        break missingId;
      }

      id = R.id.preview_picker_frame;
      View previewPickerFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewPickerFrame == null) {
        break missingId;
      }

      id = R.id.preview_top_bar;
      ConstraintLayout previewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (previewTopBar == null) {
        break missingId;
      }

      id = R.id.preview_top_bar_text;
      TextView previewTopBarText = ViewBindings.findChildViewById(rootView, id);
      if (previewTopBarText == null) {
        break missingId;
      }

      // rootView is cast a second time and is the same object as previewMainView.
      return new ActivitySelfiePreviewBinding((ConstraintLayout) rootView, previewBackButton, previewCameraFlipButton, previewCarousel, previewCarouselBackground, previewConfirmButton, previewFrameLayout, previewImageView, previewMainView, previewOverlayImageView, previewPickerFrame, previewTopBar, previewTopBarText);
    }
    // For example, a layout lacking preview_confirm_button breaks out with id set to it after the
    // first four lookups succeeded, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
