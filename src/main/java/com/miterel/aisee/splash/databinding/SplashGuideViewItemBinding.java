/*
 * Binds the splash_guide_view_item layout under a RelativeLayout root: a button, an image, five
 * LinearLayouts and two TextViews. inflate builds the tree from the layout resource and hands it
 * to bind. bind finds each child by ID in a fixed order and passes them to the private
 * constructor. The first child that is not found stops binding with an exception naming its ID.
 */
package com.miterel.aisee.splash.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.splash.R;

public final class SplashGuideViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnStepNext;

  @NonNull
  public final ImageView ivImg;

  /**
   * One of five LinearLayout fields, each bound from the ID with the matching name.
   */
  @NonNull
  public final LinearLayout rlStepFive;

  @NonNull
  public final LinearLayout rlStepFour;

  @NonNull
  public final LinearLayout rlStepOne;

  @NonNull
  public final LinearLayout rlStepThree;

  @NonNull
  public final LinearLayout rlStepTwo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * The five LinearLayouts and the two TextViews share types, so swapping two of these arguments
   * in bind would compile while binding the wrong views.
   */
  private SplashGuideViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnStepNext, @NonNull ImageView ivImg,
      @NonNull LinearLayout rlStepFive, @NonNull LinearLayout rlStepFour,
      @NonNull LinearLayout rlStepOne, @NonNull LinearLayout rlStepThree,
      @NonNull LinearLayout rlStepTwo, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStepNext = btnStepNext;
    this.ivImg = ivImg;
    this.rlStepFive = rlStepFive;
    this.rlStepFour = rlStepFour;
    this.rlStepOne = rlStepOne;
    this.rlStepThree = rlStepThree;
    this.rlStepTwo = rlStepTwo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received.
    return rootView;
  }

  @NonNull
  public static SplashGuideViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashGuideViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns the layout root; the parent, if given,
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.splash_guide_view_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashGuideViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the ID being searched for at each step, so a break leaves it naming the missing
    // view. The order is alphabetical by ID name, not by step number: rl_step_five, four, one,
    // three, then two. For example, a layout missing both rl_step_two and tv_title reports
    // rl_step_two, because it is checked first.
    missingId: {
      id = R.id.btn_step_next;
      // The result is cast to AppCompatButton on assignment, so a view with this ID but another
      // class throws ClassCastException rather than giving null.
      AppCompatButton btnStepNext = ViewBindings.findChildViewById(rootView, id);
      if (btnStepNext == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.rl_step_five;
      LinearLayout rlStepFive = ViewBindings.findChildViewById(rootView, id);
      if (rlStepFive == null) {
        break missingId;
      }

      id = R.id.rl_step_four;
      LinearLayout rlStepFour = ViewBindings.findChildViewById(rootView, id);
      if (rlStepFour == null) {
        break missingId;
      }

      id = R.id.rl_step_one;
      LinearLayout rlStepOne = ViewBindings.findChildViewById(rootView, id);
      if (rlStepOne == null) {
        break missingId;
      }

      id = R.id.rl_step_three;
      LinearLayout rlStepThree = ViewBindings.findChildViewById(rootView, id);
      if (rlStepThree == null) {
        break missingId;
      }

      id = R.id.rl_step_two;
      LinearLayout rlStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlStepTwo == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. Only here is the root cast to RelativeLayout,
      // so a root of another class fails at this point.
      return new SplashGuideViewItemBinding((RelativeLayout) rootView, btnStepNext, ivImg,
          rlStepFive, rlStepFour, rlStepOne, rlStepThree, rlStepTwo, tvDesc, tvTitle);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
