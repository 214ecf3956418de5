package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.account.R;

/**
 * Holds the views of account_login_fragment; llContainer is the root itself.
 */
public final class AccountLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final CheckBox cbRemember;

  @NonNull
  public final AppCompatEditText etInputAccount;

  @NonNull
  public final AppCompatEditText etInputPwd;

  @NonNull
  public final ImageView ivAccountClose;

  @NonNull
  public final ImageView ivPwdSee;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvAgreeContent;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvRegister;

  private AccountLoginFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnLogin, @NonNull CheckBox cbAgree, @NonNull CheckBox cbRemember, @NonNull AppCompatEditText etInputAccount, @NonNull AppCompatEditText etInputPwd, @NonNull ImageView ivAccountClose, @NonNull ImageView ivPwdSee, @NonNull LinearLayout llContainer, @NonNull TextView tvAgreeContent, @NonNull TextView tvForgetPwd, @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbAgree = cbAgree;
    this.cbRemember = cbRemember;
    this.etInputAccount = etInputAccount;
    this.etInputPwd = etInputPwd;
    this.ivAccountClose = ivAccountClose;
    this.ivPwdSee = ivPwdSee;
    this.llContainer = llContainer;
    this.tvAgreeContent = tvAgreeContent;
    this.tvForgetPwd = tvForgetPwd;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.cb_remember;
      CheckBox cbRemember = ViewBindings.findChildViewById(rootView, id);
      if (cbRemember == null) {
        break missingId;
      }

      id = R.id.et_input_account;
      AppCompatEditText etInputAccount = ViewBindings.findChildViewById(rootView, id);
      if (etInputAccount == null) {
        break missingId;
      }

      id = R.id.et_input_pwd;
      AppCompatEditText etInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (etInputPwd == null) {
        break missingId;
      }

      id = R.id.iv_account_close;
      ImageView ivAccountClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountClose == null) {
        break missingId;
      }

      id = R.id.iv_pwd_see;
      ImageView ivPwdSee = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdSee == null) {
        break missingId;
      }

      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_agree_content;
      TextView tvAgreeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeContent == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      return new AccountLoginFragmentBinding((LinearLayout) rootView, btnLogin, cbAgree, cbRemember, etInputAccount, etInputPwd, ivAccountClose, ivPwdSee, llContainer, tvAgreeContent, tvForgetPwd, tvRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
