/*
 * Wraps the account_setting_pwd_fragment layout: a LinearLayout root, exposed both through getRoot
 * and as llContainer, plus a button, two AppCompatEditText fields and two ImageViews. inflate
 * produces the view tree, and bind resolves five ids in a fixed order. It throws a
 * NullPointerException naming the first id that is absent; otherwise it returns a binding whose
 * final fields are all non-null.
 */
package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.account.R;

public final class AccountSettingPwdFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatEditText etInputAgainPwd;

  @NonNull
  public final AppCompatEditText etInputPwd;

  @NonNull
  public final ImageView ivPwdAgainSee;

  @NonNull
  public final ImageView ivPwdSee;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * The constructor is private, and bind is its only caller. The two AppCompatEditText parameters
   * sit next to each other, as do the two ImageViews, so swapping either pair in bind would
   * compile silently.
   */
  private AccountSettingPwdFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSure, @NonNull AppCompatEditText etInputAgainPwd,
      @NonNull AppCompatEditText etInputPwd, @NonNull ImageView ivPwdAgainSee,
      @NonNull ImageView ivPwdSee, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.etInputAgainPwd = etInputAgainPwd;
    this.etInputPwd = etInputPwd;
    this.ivPwdAgainSee = ivPwdAgainSee;
    this.ivPwdSee = ivPwdSee;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingPwdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This behaves like inflating with a null parent and no attachment, so no container layout
    // parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSettingPwdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the layout root bind expects. When
    // attachToParent is true, parent must be non-null for the manual add below.
    View root = inflater.inflate(R.layout.account_setting_pwd_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingPwdFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if btn_sure and et_input_again_pwd are present but et_input_pwd is not, id
      // still holds et_input_pwd when the break leaves the block, and that is the name reported.
      id = R.id.btn_sure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.et_input_again_pwd;
      AppCompatEditText etInputAgainPwd = ViewBindings.findChildViewById(rootView, id);
      if (etInputAgainPwd == null) {
        break missingId;
      }

      id = R.id.et_input_pwd;
      AppCompatEditText etInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (etInputPwd == null) {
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

      // The container is the root itself, taken by a cast with no null check. A root that is not a
      // LinearLayout fails here with ClassCastException, after all five lookups have passed.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new AccountSettingPwdFragmentBinding((LinearLayout) rootView, btnSure, etInputAgainPwd,
          etInputPwd, ivPwdAgainSee, ivPwdSee, llContainer);
    }
    // Only a break arrives here, with id naming the first view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
