/*
 * Binds the splash_guide_activity layout. Its splashContainer field is the root view itself rather
 * than a child found by ID, so only viewPager is searched for. inflate builds the tree and passes
 * it to bind.
 */
package com.miterel.aisee.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.miterel.aisee.splash.R;

public final class SplashGuideActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout splashContainer;

  @NonNull
  public final ViewPager viewPager;

  private SplashGuideActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout splashContainer, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the parent only provides LayoutParams and the returned view is the
    // layout root; addView below does the attaching.
    View root = inflater.inflate(R.layout.splash_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashGuideActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast rather than searched for. A root that is not a CoordinatorLayout throws
      // ClassCastException here, outside the missing-ID path.
      CoordinatorLayout splashContainer = (CoordinatorLayout) rootView;

      // viewPager is the only lookup, so id always equals R.id.viewPager whenever the code below
      // the block runs.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new SplashGuideActivityBinding((CoordinatorLayout) rootView, splashContainer,
          viewPager);
    }
    // Builds the exception text from the resource name of the absent ViewPager ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
