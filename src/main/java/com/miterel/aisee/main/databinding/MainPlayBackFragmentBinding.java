package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.main.R;
import com.miterel.aisee.res.databinding.TitleLayoutBinding;

/**
 * A view binding class for the layout {@code main_play_back_fragment.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainPlayBackFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final ImageView ivSearchBack;

  @NonNull
  public final LinearLayout llEmptyLayout;

  @NonNull
  public final LinearLayout llNewsSearchLayout;

  @NonNull
  public final TitleLayoutBinding title;

  @NonNull
  public final TextView tvBindDev;

  @NonNull
  public final TextView tvSearch;

  private MainPlayBackFragmentBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch, @NonNull FrameLayout flFragmentContainer, @NonNull ImageView ivSearchBack, @NonNull LinearLayout llEmptyLayout, @NonNull LinearLayout llNewsSearchLayout, @NonNull TitleLayoutBinding title, @NonNull TextView tvBindDev, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flFragmentContainer = flFragmentContainer;
    this.ivSearchBack = ivSearchBack;
    this.llEmptyLayout = llEmptyLayout;
    this.llNewsSearchLayout = llNewsSearchLayout;
    this.title = title;
    this.tvBindDev = tvBindDev;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_play_back_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPlayBackFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_search_back;
      ImageView ivSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.ll_empty_layout;
      LinearLayout llEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyLayout == null) {
        break missingId;
      }

      id = R.id.ll_news_search_layout;
      LinearLayout llNewsSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llNewsSearchLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleLayoutBinding binding_title = TitleLayoutBinding.bind(title);

      id = R.id.tv_bind_dev;
      TextView tvBindDev = ViewBindings.findChildViewById(rootView, id);
      if (tvBindDev == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      return new MainPlayBackFragmentBinding((RelativeLayout) rootView, etSearch, flFragmentContainer, ivSearchBack, llEmptyLayout, llNewsSearchLayout, binding_title, tvBindDev, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
