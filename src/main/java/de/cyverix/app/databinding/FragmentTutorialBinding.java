/*
 * Binds the fragment_tutorial layout, rooted in a LinearLayout, to seven typed fields covering
 * text views, two buttons, an image and a top section. Both inflate overloads create the view tree
 * and then defer to bind, which is also the entry point for a root that already exists. bind
 * resolves each ID in turn, builds the binding once all seven are present, and otherwise throws a
 * NullPointerException carrying the resource name of the first ID it could not resolve.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTutorialBinding {
  /**
   * The layout's root view, returned unchanged by getRoot; callers add this, not a child, to their
   * view hierarchy.
   */
  private final LinearLayout rootView;

  public final MikaTextView tutorialContentTextView;

  public final MikaTextView tutorialDownloadProgressTextView;

  public final MikaButton tutorialForwardButton;

  public final MikaTextView tutorialHeaderTextView;

  public final ImageView tutorialImageView;

  public final MikaButton tutorialOptionsButton;

  public final RelativeLayout tutorialTopSection;

  private FragmentTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull MikaTextView tutorialContentTextView,
      @NonNull MikaTextView tutorialDownloadProgressTextView,
      @NonNull MikaButton tutorialForwardButton, @NonNull MikaTextView tutorialHeaderTextView,
      @NonNull ImageView tutorialImageView, @NonNull MikaButton tutorialOptionsButton,
      @NonNull RelativeLayout tutorialTopSection) {
    this.rootView = rootView;
    this.tutorialContentTextView = tutorialContentTextView;
    this.tutorialDownloadProgressTextView = tutorialDownloadProgressTextView;
    this.tutorialForwardButton = tutorialForwardButton;
    this.tutorialHeaderTextView = tutorialHeaderTextView;
    this.tutorialImageView = tutorialImageView;
    this.tutorialOptionsButton = tutorialOptionsButton;
    this.tutorialTopSection = tutorialTopSection;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout root itself, which bind casts to
    // LinearLayout; passing parent still lets its layout parameters apply to that root.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID still in id.
    int id;
    // Checks follow this order, so when several views are absent the error names the earliest; for
    // example, with tutorialForwardButton and tutorialImageView both absent, the message names
    // tutorialForwardButton.
    missingId: {
      id = R.id.tutorialContentTextView;
      MikaTextView tutorialContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialContentTextView == null) {
        break missingId;
      }

      id = R.id.tutorialDownloadProgressTextView;
      MikaTextView tutorialDownloadProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDownloadProgressTextView == null) {
        break missingId;
      }

      id = R.id.tutorialForwardButton;
      // The result is typed by assignment; a view with this ID but of a type other than MikaButton
      // fails with a ClassCastException rather than reaching the null check.
      MikaButton tutorialForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialForwardButton == null) {
        break missingId;
      }

      id = R.id.tutorialHeaderTextView;
      MikaTextView tutorialHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHeaderTextView == null) {
        break missingId;
      }

      id = R.id.tutorialImageView;
      ImageView tutorialImageView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImageView == null) {
        break missingId;
      }

      id = R.id.tutorialOptionsButton;
      MikaButton tutorialOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialOptionsButton == null) {
        break missingId;
      }

      id = R.id.tutorialTopSection;
      RelativeLayout tutorialTopSection = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTopSection == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a different root type throws ClassCastException at this
      // cast.
      return new FragmentTutorialBinding((LinearLayout) rootView, tutorialContentTextView,
          tutorialDownloadProgressTextView, tutorialForwardButton, tutorialHeaderTextView,
          tutorialImageView, tutorialOptionsButton, tutorialTopSection);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
