/*
 * Gives typed access to the two radio buttons, their radio group and two text views of the
 * news_search_if_yes_dialog layout. inflate builds that layout and passes its root to bind, which
 * finds the five child views by id in the order rbNo, rbYes, rgYesType, tvCancel, tvSure and
 * stores them through the private constructor. The first id not found ends bind with a
 * NullPointerException naming it.
 */
package com.miterel.aisee.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.news.R;

public final class NewsSearchIfYesDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbYes;

  @NonNull
  public final RadioGroup rgYesType;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private NewsSearchIfYesDialogBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbNo,
      @NonNull RadioButton rbYes, @NonNull RadioGroup rgYesType, @NonNull TextView tvCancel,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.rgYesType = rgYesType;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSearchIfYesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsSearchIfYesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root detached so that bind receives it and not parent; a
    // true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.news_search_if_yes_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSearchIfYesDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.rb_no;
      RadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rb_yes;
      RadioButton rbYes = ViewBindings.findChildViewById(rootView, id);
      if (rbYes == null) {
        break missingId;
      }

      id = R.id.rg_yes_type;
      RadioGroup rgYesType = ViewBindings.findChildViewById(rootView, id);
      if (rgYesType == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; it runs only after all five lookups
      // succeed.
      return new NewsSearchIfYesDialogBinding((LinearLayout) rootView, rbNo, rbYes, rgYesType,
          tvCancel, tvSure);
    }
    // id still holds the id whose lookup failed, because each step sets id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
