/*
 * Gives typed access to the views of the activity_news_details layout: a LinearLayout, an image
 * view, a PDFView from the barteksc pdfviewer library, a text view and a WebView, together with
 * the DrawerLayout root. Both inflate overloads lead into bind, and bind can also be used on a
 * root inflated elsewhere. An instance is built only once every view is found, so each public
 * field is non-null for the life of the binding. A missing view causes a NullPointerException
 * naming it.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Typed handles to the views of the activity_news_details layout. drawerLayout is the root itself.
 */
public final class ActivityNewsDetailsBinding implements ViewBinding {
  /**
   * The same object as drawerLayout. It is kept private and exposed through getRoot() as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainScreen;

  @NonNull
  public final ImageView newsDetailImageView;

  @NonNull
  public final PDFView newsDetailPdfView;

  @NonNull
  public final MikaTextView newsDetailTextView;

  @NonNull
  public final WebView newsDetailWebView;

  private ActivityNewsDetailsBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout mainScreen,
      @NonNull ImageView newsDetailImageView, @NonNull PDFView newsDetailPdfView,
      @NonNull MikaTextView newsDetailTextView, @NonNull WebView newsDetailWebView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainScreen = mainScreen;
    this.newsDetailImageView = newsDetailImageView;
    this.newsDetailPdfView = newsDetailPdfView;
    this.newsDetailTextView = newsDetailTextView;
    this.newsDetailWebView = newsDetailWebView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and its declared layout parameters have no
    // parent to be read against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the view is not added twice. addView below handles a true
    // flag and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_news_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of another type fails with ClassCastException rather than
      // with a missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_screen;
      LinearLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.news_detail_image_view;
      ImageView newsDetailImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailImageView == null) {
        break missingId;
      }

      id = R.id.news_detail_pdf_view;
      // The PDFView is resolved like any other child. If the layout lacks news_detail_pdf_view,
      // the block is left with id naming it and no binding is built.
      PDFView newsDetailPdfView = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailPdfView == null) {
        break missingId;
      }

      id = R.id.news_detail_text_view;
      MikaTextView newsDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailTextView == null) {
        break missingId;
      }

      id = R.id.news_detail_web_view;
      WebView newsDetailWebView = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailWebView == null) {
        break missingId;
      }

      return new ActivityNewsDetailsBinding((DrawerLayout) rootView, drawerLayout, mainScreen,
          newsDetailImageView, newsDetailPdfView, newsDetailTextView, newsDetailWebView);
    }
    // id names the first lookup that failed. If both the text view and the WebView are absent,
    // only news_detail_text_view is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
