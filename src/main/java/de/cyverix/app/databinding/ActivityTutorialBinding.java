/*
 * Binds the activity_tutorial layout: a drawer root holding a coordinator screen, a ViewPager and
 * a TabLayout used as page dots. inflate creates the tree and passes it to bind, which casts the
 * root, resolves the three child views in order and builds the holder. If any of them is absent,
 * bind throws a NullPointerException naming the first id it could not find.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.cyverix.app.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the root itself, so this field and getRoot return the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final ViewPager tutorialPager;

  @NonNull
  public final TabLayout tutorialTabDots;

  private ActivityTutorialBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout mainScreen,
      @NonNull ViewPager tutorialPager, @NonNull TabLayout tutorialTabDots) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainScreen = mainScreen;
    this.tutorialPager = tutorialPager;
    this.tutorialTabDots = tutorialTabDots;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params; attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the last id tried, so if mainScreen and tutorialPager exist but
    // tutorialTabDots does not, the error names tutorialTabDots.
    missingId: {
      // Cast rather than looked up, since findChildViewById never matches the root itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainScreen;
      CoordinatorLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.tutorialPager;
      ViewPager tutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      id = R.id.tutorialTabDots;
      TabLayout tutorialTabDots = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabDots == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((DrawerLayout) rootView, drawerLayout, mainScreen,
          tutorialPager, tutorialTabDots);
    }
    // Reached only through a break; it converts the failing id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
