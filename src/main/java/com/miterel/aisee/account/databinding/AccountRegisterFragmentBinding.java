/*
 * Wraps the account_register_fragment layout, giving typed, non-null access to seventeen views
 * under a RelativeLayout root. Both inflate overloads lead into bind, which looks up sixteen ids
 * one after another and stops at the first one missing. The seventeenth view, llContainer, is the
 * root itself. Any binding that is returned therefore has every final field set, and the fields
 * never change afterwards.
 */
package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class AccountRegisterFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final AppCompatEditText etInputAccount;

  @NonNull
  public final AppCompatEditText etInputAgainPwd;

  @NonNull
  public final AppCompatEditText etInputCheckCode;

  @NonNull
  public final AppCompatEditText etInputPwd;

  @NonNull
  public final ImageView ivAccountClose;

  @NonNull
  public final ImageView ivPwdAgainSee;

  @NonNull
  public final ImageView ivPwdSee;

  @NonNull
  public final LinearLayout llAgree;

  /**
   * This refers to the same RelativeLayout as rootView, so both have the same type.
   */
  @NonNull
  public final RelativeLayout llContainer;

  @NonNull
  public final RelativeLayout rlSelectCountryCity;

  @NonNull
  public final TextView tvAgreeContent;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCountryCity;

  @NonNull
  public final TextView tvGoLogin;

  @NonNull
  public final TextView tvSendCheckCode;

  /**
   * The constructor is private, so instances come only from bind, which supplies every argument
   * already checked for null. The argument order in bind must match this list exactly. Several
   * neighbouring parameters share a type, such as the four AppCompatEditText fields or the three
   * ImageViews, so a swap would still compile.
   */
  private AccountRegisterFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnRegister, @NonNull CheckBox cbAgree,
      @NonNull AppCompatEditText etInputAccount, @NonNull AppCompatEditText etInputAgainPwd,
      @NonNull AppCompatEditText etInputCheckCode, @NonNull AppCompatEditText etInputPwd,
      @NonNull ImageView ivAccountClose, @NonNull ImageView ivPwdAgainSee,
      @NonNull ImageView ivPwdSee, @NonNull LinearLayout llAgree,
      @NonNull RelativeLayout llContainer, @NonNull RelativeLayout rlSelectCountryCity,
      @NonNull TextView tvAgreeContent, @NonNull TextView tvCountry,
      @NonNull TextView tvCountryCity, @NonNull TextView tvGoLogin,
      @NonNull TextView tvSendCheckCode) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.cbAgree = cbAgree;
    this.etInputAccount = etInputAccount;
    this.etInputAgainPwd = etInputAgainPwd;
    this.etInputCheckCode = etInputCheckCode;
    this.etInputPwd = etInputPwd;
    this.ivAccountClose = ivAccountClose;
    this.ivPwdAgainSee = ivPwdAgainSee;
    this.ivPwdSee = ivPwdSee;
    this.llAgree = llAgree;
    this.llContainer = llContainer;
    this.rlSelectCountryCity = rlSelectCountryCity;
    this.tvAgreeContent = tvAgreeContent;
    this.tvCountry = tvCountry;
    this.tvCountryCity = tvCountryCity;
    this.tvGoLogin = tvGoLogin;
    this.tvSendCheckCode = tvSendCheckCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root that bind expects.
    // Attachment is done by hand below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.account_register_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRegisterFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so on a break it holds exactly the id that failed. For
    // example, if et_input_check_code is absent, the first four lookups succeed, the fifth breaks,
    // and the message names et_input_check_code.
    int id;
    missingId: {
      id = R.id.btn_register;
      AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      // The generic lookup is cast to the declared type at this assignment. A view that has this
      // id but a different class therefore raises ClassCastException instead of taking the
      // missing-id path.
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.et_input_account;
      AppCompatEditText etInputAccount = ViewBindings.findChildViewById(rootView, id);
      if (etInputAccount == null) {
        break missingId;
      }

      id = R.id.et_input_again_pwd;
      AppCompatEditText etInputAgainPwd = ViewBindings.findChildViewById(rootView, id);
      if (etInputAgainPwd == null) {
        break missingId;
      }

      id = R.id.et_input_check_code;
      AppCompatEditText etInputCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputCheckCode == null) {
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

      id = R.id.iv_pwd_again_see;
      ImageView ivPwdAgainSee = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdAgainSee == null) {
        break missingId;
      }

      id = R.id.iv_pwd_see;
      ImageView ivPwdSee = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdSee == null) {
        break missingId;
      }

      id = R.id.ll_agree;
      LinearLayout llAgree = ViewBindings.findChildViewById(rootView, id);
      if (llAgree == null) {
        break missingId;
      }

      // The container is the root itself, taken by a cast instead of a lookup. So it needs no null
      // check and does not change the failure order. This cast already throws ClassCastException
      // for a root that is not a RelativeLayout, after ten lookups have passed and before the
      // remaining six run.
      RelativeLayout llContainer = (RelativeLayout) rootView;

      id = R.id.rl_select_country_city;
      RelativeLayout rlSelectCountryCity = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectCountryCity == null) {
        break missingId;
      }

      id = R.id.tv_agree_content;
      TextView tvAgreeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeContent == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_country_city;
      TextView tvCountryCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCity == null) {
        break missingId;
      }

      id = R.id.tv_go_login;
      TextView tvGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGoLogin == null) {
        break missingId;
      }

      id = R.id.tv_send_check_code;
      TextView tvSendCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCheckCode == null) {
        break missingId;
      }

      // Arguments follow constructor order. The root is passed twice in effect: once as rootView
      // and once as llContainer.
      return new AccountRegisterFragmentBinding((RelativeLayout) rootView, btnRegister, cbAgree,
          etInputAccount, etInputAgainPwd, etInputCheckCode, etInputPwd, ivAccountClose,
          ivPwdAgainSee, ivPwdSee, llAgree, llContainer, rlSelectCountryCity, tvAgreeContent,
          tvCountry, tvCountryCity, tvGoLogin, tvSendCheckCode);
    }
    // getResourceName gives the id's full resource name, so the failing view can be identified
    // from the message alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
