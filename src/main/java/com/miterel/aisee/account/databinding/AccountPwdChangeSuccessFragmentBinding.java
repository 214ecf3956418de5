/*
 * Wraps the account_pwd_change_success_fragment layout, whose LinearLayout root is exposed both
 * through getRoot and as llContainer. bind needs only btn_go_login to be present under the root.
 * Both inflate overloads build the view tree and hand it to bind.
 */
package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.account.R;

public final class AccountPwdChangeSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnGoLogin;

  /**
   * This is the same object as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout llContainer;

  private AccountPwdChangeSuccessFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnGoLogin, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.btnGoLogin = btnGoLogin;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPwdChangeSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPwdChangeSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_pwd_change_success_fragment, parent, false);
    // The view is added to parent directly, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPwdChangeSuccessFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_go_login;
      AppCompatButton btnGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLogin == null) {
        break missingId;
      }

      // The container is the root itself and is taken by a cast rather than a lookup. So it needs
      // no null check and can never trigger the missing-id exception.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new AccountPwdChangeSuccessFragmentBinding((LinearLayout) rootView, btnGoLogin,
          llContainer);
    }
    // id can only hold btn_go_login here, because that is the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
