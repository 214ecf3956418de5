package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.account.R;

/**
 * Holds the views of account_country_city_activity: the search field, the country list and its index bar.
 */
public final class AccountCountryCityActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llIndexLayout;

  @NonNull
  public final RecyclerView rvCountryCityList;

  private AccountCountryCityActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull LinearLayout llIndexLayout, @NonNull RecyclerView rvCountryCityList) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.llIndexLayout = llIndexLayout;
    this.rvCountryCityList = rvCountryCityList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCountryCityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCountryCityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_country_city_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCountryCityActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_index_layout;
      LinearLayout llIndexLayout = ViewBindings.findChildViewById(rootView, id);
      if (llIndexLayout == null) {
        break missingId;
      }

      id = R.id.rv_country_city_list;
      RecyclerView rvCountryCityList = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryCityList == null) {
        break missingId;
      }

      return new AccountCountryCityActivityBinding((LinearLayout) rootView, etSearch, llIndexLayout, rvCountryCityList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
