/*
 * Wraps the account_one_key_view layout, giving typed access to its FrameLayout root and the
 * single TextView the layout must contain. Both inflate overloads end in bind, which looks up
 * tv_pwd_login among the root's children and either returns a binding holding both views or throws
 * an exception naming the missing id.
 */
package com.miterel.aisee.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.account.R;

public final class AccountOneKeyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPwdLogin;

  private AccountOneKeyViewBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPwdLogin) {
    this.rootView = rootView;
    this.tvPwdLogin = tvPwdLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountOneKeyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountOneKeyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, because attachment is always false here and
    // happens by hand below. That means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.account_one_key_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountOneKeyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, after the break, it still names the view that was not
      // found.
      id = R.id.tv_pwd_login;
      TextView tvPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLogin == null) {
        break missingId;
      }

      return new AccountOneKeyViewBinding((FrameLayout) rootView, tvPwdLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
