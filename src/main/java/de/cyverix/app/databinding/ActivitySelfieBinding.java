/*
 * Collects the seventeen views of the activity_selfie layout into one object of final fields.
 * These include the CameraX PreviewView, a RecyclerView carousel, the capture, flip and gallery
 * buttons, and a panel with its own title, content and button. inflate always inflates detached,
 * optionally adds the root to the parent, and passes it to bind. bind resolves the children one by
 * one in field order, with the root cast to ConstraintLayout filling the selfieMainView slot
 * partway through. A single missing child aborts the whole binding with a NullPointerException
 * naming that child, so holders of an instance can rely on every field being non-null.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

/**
 * Typed handles to the views of the activity_selfie layout (camera screen). selfieMainView is the
 * root itself.
 */
public final class ActivitySelfieBinding implements ViewBinding {
  /**
   * Returned from getRoot() and identical to selfieMainView, because bind passes the same cast
   * root into both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selfieBackButton;

  @NonNull
  public final LinearLayout selfieBlackScreen;

  @NonNull
  public final Button selfieBlackScreenButton;

  @NonNull
  public final TextView selfieBlackScreenContent;

  @NonNull
  public final TextView selfieBlackScreenTitle;

  @NonNull
  public final ImageButton selfieCameraFlipButton;

  @NonNull
  public final ImageButton selfieCaptureButton;

  /**
   * A RecyclerView that this binding only locates. It sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView selfieCarousel;

  @NonNull
  public final ConstraintLayout selfieCarouselBackground;

  @NonNull
  public final FrameLayout selfieFrameLayout;

  @NonNull
  public final ImageButton selfieGalleryButton;

  @NonNull
  public final ConstraintLayout selfieMainView;

  @NonNull
  public final ImageView selfieOverlayImageView;

  /**
   * Declared as a plain View, so bind accepts whatever widget the layout uses for
   * selfie_picker_frame, and no more specific methods are exposed.
   */
  @NonNull
  public final View selfiePickerFrame;

  /**
   * This binding only locates the PreviewView and sets nothing on it.
   */
  @NonNull
  public final PreviewView selfiePreviewView;

  @NonNull
  public final ConstraintLayout selfieTopBar;

  @NonNull
  public final TextView selfieTopBarText;

  /**
   * Private, so an instance can only come from bind, which checks every view first.
   */
  private ActivitySelfieBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selfieBackButton,
      @NonNull LinearLayout selfieBlackScreen,
      @NonNull Button selfieBlackScreenButton,
      @NonNull TextView selfieBlackScreenContent,
      @NonNull TextView selfieBlackScreenTitle,
      @NonNull ImageButton selfieCameraFlipButton,
      @NonNull ImageButton selfieCaptureButton,
      @NonNull RecyclerView selfieCarousel,
      @NonNull ConstraintLayout selfieCarouselBackground,
      @NonNull FrameLayout selfieFrameLayout,
      @NonNull ImageButton selfieGalleryButton,
      @NonNull ConstraintLayout selfieMainView,
      @NonNull ImageView selfieOverlayImageView,
      @NonNull View selfiePickerFrame,
      @NonNull PreviewView selfiePreviewView,
      @NonNull ConstraintLayout selfieTopBar,
      @NonNull TextView selfieTopBarText) {
    this.rootView = rootView;
    this.selfieBackButton = selfieBackButton;
    this.selfieBlackScreen = selfieBlackScreen;
    this.selfieBlackScreenButton = selfieBlackScreenButton;
    this.selfieBlackScreenContent = selfieBlackScreenContent;
    this.selfieBlackScreenTitle = selfieBlackScreenTitle;
    this.selfieCameraFlipButton = selfieCameraFlipButton;
    this.selfieCaptureButton = selfieCaptureButton;
    this.selfieCarousel = selfieCarousel;
    this.selfieCarouselBackground = selfieCarouselBackground;
    this.selfieFrameLayout = selfieFrameLayout;
    this.selfieGalleryButton = selfieGalleryButton;
    this.selfieMainView = selfieMainView;
    this.selfieOverlayImageView = selfieOverlayImageView;
    this.selfiePickerFrame = selfiePickerFrame;
    this.selfiePreviewView = selfiePreviewView;
    this.selfieTopBar = selfieTopBar;
    this.selfieTopBarText = selfieTopBarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The view is added below instead, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_selfie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfieBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.selfie_back_button;
      // Every lookup follows this pattern. A layout missing selfie_back_button fails here before
      // anything else is searched.
      ImageView selfieBackButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieBackButton == null) {
        break missingId;
      }

      id = R.id.selfie_black_screen;
      LinearLayout selfieBlackScreen = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreen == null) {
        break missingId;
      }

      id = R.id.selfie_black_screen_button;
      Button selfieBlackScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreenButton == null) {
        break missingId;
      }

      id = R.id.selfie_black_screen_content;
      TextView selfieBlackScreenContent = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreenContent == null) {
        break missingId;
      }

      id = R.id.selfie_black_screen_title;
      TextView selfieBlackScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreenTitle == null) {
        break missingId;
      }

      id = R.id.selfie_camera_flip_button;
      ImageButton selfieCameraFlipButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieCameraFlipButton == null) {
        break missingId;
      }

      id = R.id.selfie_capture_button;
      ImageButton selfieCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieCaptureButton == null) {
        break missingId;
      }

      id = R.id.selfie_carousel;
      RecyclerView selfieCarousel = ViewBindings.findChildViewById(rootView, id);
      if (selfieCarousel == null) {
        break missingId;
      }

      id = R.id.selfie_carousel_background;
      ConstraintLayout selfieCarouselBackground = ViewBindings.findChildViewById(rootView, id);
      if (selfieCarouselBackground == null) {
        break missingId;
      }

      id = R.id.selfie_frame_layout;
      FrameLayout selfieFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfieFrameLayout == null) {
        break missingId;
      }

      id = R.id.selfie_gallery_button;
      ImageButton selfieGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieGalleryButton == null) {
        break missingId;
      }

      // The cast happens only after eleven children were found. A wrong root type with an earlier
      // view missing therefore surfaces as a missing-view NullPointerException, while a wrong root
      // type with those views present throws ClassCastException here.
      ConstraintLayout selfieMainView = (ConstraintLayout) rootView;

      id = R.id.selfie_overlay_image_view;
      ImageView selfieOverlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (selfieOverlayImageView == null) {
        break missingId;
      }

      id = R.id.selfie_picker_frame;
      View selfiePickerFrame = ViewBindings.findChildViewById(rootView, id);
      if (selfiePickerFrame == null) {
        break missingId;
      }

      id = R.id.selfie_preview_view;
      PreviewView selfiePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (selfiePreviewView == null) {
        break missingId;
      }

      id = R.id.selfie_top_bar;
      ConstraintLayout selfieTopBar = ViewBindings.findChildViewById(rootView, id);
      if (selfieTopBar == null) {
        break missingId;
      }

      id = R.id.selfie_top_bar_text;
      TextView selfieTopBarText = ViewBindings.findChildViewById(rootView, id);
      if (selfieTopBarText == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. Both casts yield the same object, whose
      // type was already checked above.
      return new ActivitySelfieBinding((ConstraintLayout) rootView, selfieBackButton, selfieBlackScreen, selfieBlackScreenButton, selfieBlackScreenContent, selfieBlackScreenTitle, selfieCameraFlipButton, selfieCaptureButton, selfieCarousel, selfieCarouselBackground, selfieFrameLayout, selfieGalleryButton, selfieMainView, selfieOverlayImageView, selfiePickerFrame, selfiePreviewView, selfieTopBar, selfieTopBarText);
    }
    // Runs only when a lookup broke out. getResourceName turns the stored numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
