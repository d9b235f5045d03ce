/*
 * Binds the activity_webview layout: a DrawerLayout root and one WebView found by id. Both inflate
 * overloads lead into bind, which fails with a NullPointerException naming webview if that view is
 * absent.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same DrawerLayout instance as rootView, exposed under the layout's own name.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final WebView webview;

  private ActivityWebviewBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through parent.addView, so parent must be non-null when attachToParent is
    // true; the inflater call itself never attaches.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a DrawerLayout throws ClassCastException here, before the WebView
      // lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object as drawerLayout.
      return new ActivityWebviewBinding((DrawerLayout) rootView, drawerLayout, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
