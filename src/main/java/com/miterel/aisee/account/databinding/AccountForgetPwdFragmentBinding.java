package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.account.R;

/**
 * Holds the views of account_forget_pwd_fragment; llContainer is the root itself.
 */
public final class AccountForgetPwdFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etInputAccount;

  @NonNull
  public final AppCompatEditText etInputCheckCode;

  @NonNull
  public final ImageView ivAccountClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlSelectCountryCity;

  @NonNull
  public final TextView tvCountryCity;

  @NonNull
  public final TextView tvSendCheckCode;

  private AccountForgetPwdFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etInputAccount, @NonNull AppCompatEditText etInputCheckCode, @NonNull ImageView ivAccountClose, @NonNull LinearLayout llContainer, @NonNull RelativeLayout rlSelectCountryCity, @NonNull TextView tvCountryCity, @NonNull TextView tvSendCheckCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etInputAccount = etInputAccount;
    this.etInputCheckCode = etInputCheckCode;
    this.ivAccountClose = ivAccountClose;
    this.llContainer = llContainer;
    this.rlSelectCountryCity = rlSelectCountryCity;
    this.tvCountryCity = tvCountryCity;
    this.tvSendCheckCode = tvSendCheckCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountForgetPwdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountForgetPwdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_forget_pwd_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountForgetPwdFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_input_account;
      AppCompatEditText etInputAccount = ViewBindings.findChildViewById(rootView, id);
      if (etInputAccount == null) {
        break missingId;
      }

      id = R.id.et_input_check_code;
      AppCompatEditText etInputCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputCheckCode == null) {
        break missingId;
      }

      id = R.id.iv_account_close;
      ImageView ivAccountClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountClose == null) {
        break missingId;
      }

      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.rl_select_country_city;
      RelativeLayout rlSelectCountryCity = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectCountryCity == null) {
        break missingId;
      }

      id = R.id.tv_country_city;
      TextView tvCountryCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCity == null) {
        break missingId;
      }

      id = R.id.tv_send_check_code;
      TextView tvSendCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCheckCode == null) {
        break missingId;
      }

      return new AccountForgetPwdFragmentBinding((LinearLayout) rootView, btnNext, etInputAccount, etInputCheckCode, ivAccountClose, llContainer, rlSelectCountryCity, tvCountryCity, tvSendCheckCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
