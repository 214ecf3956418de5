/*
 * Binds the splash_splash_activity layout, whose only field, llAllLayout, is the FrameLayout root
 * itself. bind searches for no IDs, so it has no missing-view path.
 */
package com.miterel.aisee.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miterel.aisee.splash.R;

public final class SplashSplashActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout llAllLayout;

  private SplashSplashActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout llAllLayout) {
    this.rootView = rootView;
    this.llAllLayout = llAllLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashSplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashSplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself; any parent only supplies LayoutParams
    // before addView attaches the view.
    View root = inflater.inflate(R.layout.splash_splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashSplashActivityBinding bind(@NonNull View rootView) {
    // The check is needed because no lookup touches rootView before the cast, and casting null
    // succeeds in Java. Without it, bind would return an object holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as rootView; a root that is not a FrameLayout throws ClassCastException.
    FrameLayout llAllLayout = (FrameLayout) rootView;

    return new SplashSplashActivityBinding((FrameLayout) rootView, llAllLayout);
  }
}
