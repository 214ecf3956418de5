/*
 * Gives typed access to the three required LinearLayout entries of the live_call_menu layout,
 * whose root is also a LinearLayout. The inflate overloads inflate the layout and delegate to
 * bind. bind finds ll_menu_cancel, ll_menu_talk and ll_menu_video in that order. It builds the
 * binding only if all three exist, and otherwise throws naming the first ID it could not find.
 */
package com.miterel.aisee.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.live.R;

public final class LiveCallMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMenuCancel;

  @NonNull
  public final LinearLayout llMenuTalk;

  @NonNull
  public final LinearLayout llMenuVideo;

  /**
   * Private, so a binding exists only after bind has found all three entries.
   */
  private LiveCallMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMenuCancel,
      @NonNull LinearLayout llMenuTalk, @NonNull LinearLayout llMenuVideo) {
    this.rootView = rootView;
    this.llMenuCancel = llMenuCancel;
    this.llMenuTalk = llMenuTalk;
    this.llMenuVideo = llMenuVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCallMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root starts detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCallMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root for that container; attachToRoot false
    // defers attaching to the explicit step below.
    View root = inflater.inflate(R.layout.live_call_menu, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCallMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If ll_menu_talk and ll_menu_video are both missing, the exception names ll_menu_talk,
    // because it is checked first.
    missingId: {
      id = R.id.ll_menu_cancel;
      LinearLayout llMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (llMenuCancel == null) {
        break missingId;
      }

      id = R.id.ll_menu_talk;
      LinearLayout llMenuTalk = ViewBindings.findChildViewById(rootView, id);
      if (llMenuTalk == null) {
        break missingId;
      }

      id = R.id.ll_menu_video;
      LinearLayout llMenuVideo = ViewBindings.findChildViewById(rootView, id);
      if (llMenuVideo == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a LinearLayout for this cast
      // to succeed.
      return new LiveCallMenuBinding((LinearLayout) rootView, llMenuCancel, llMenuTalk,
          llMenuVideo);
    }
    // Maps the numeric ID of the missing entry to its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
