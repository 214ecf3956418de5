/*
 * Builds and drives the app update dialog as a wrapper around an AppCompatDialog whose views come
 * from VersionNewBinding. A factory picks the form, and the caller sets the events and
 * setShowSkipBtn. Then build applies the visibility and cancel rules and returns the dialog to
 * show. In the loading form, loadDown updates the progress, and loadSuc or loadFail swap the
 * progress bar for a result icon, text and button.
 */
package com.ixroto.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.miterel.aisee.base.databinding.VersionNewBinding;
import com.miterel.aisee.res.R;

/**
 * App update dialog in two forms: updateType shows the new version's notes with update and skip,
 * loadingType shows the download progress and then its result. The events are read when clicked,
 * so they can be replaced after build (as the download result does).
 */
public class VersionDialog {
    private static final int UPDATE_TYPE = 0;
    private static final int LOADING_TYPE = 1;

    /**
     * The wrapper holds the dialog rather than extending it, so callers reach it through build or
     * getDialog.
     */
    private final AppCompatDialog dialog;
    private final VersionNewBinding binding;
    private final int type;
    private boolean showSkipBtn = true;
    @Nullable
    private Runnable sureEvent;
    @Nullable
    private Runnable cancelEvent;
    @Nullable
    private Runnable dismissEvent;

    private VersionDialog(@NonNull Context context, int type, @Nullable String content) {
        this.type = type;
        dialog = new AppCompatDialog(context);
        // The binding is inflated and set in the constructor, so every view exists before build or
        // any progress method is called.
        binding = VersionNewBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        binding.tvTip.setText(content == null ? "" : content);
        binding.btnUpdate.setOnClickListener(v -> runSure());
        // The result button reuses the update action, so what it does after a download depends on
        // whichever sureEvent is set at the moment of the click.
        binding.btnState.setOnClickListener(v -> runSure());
        // Without a cancel event the skip and close controls just close the dialog.
        View.OnClickListener cancel = v -> {
            if (cancelEvent != null) {
                cancelEvent.run();
            } else {
                dialog.dismiss();
            }
        };
        binding.tvCancel.setOnClickListener(cancel);
        binding.ivClose.setOnClickListener(cancel);
        // Runs on every dismissal, whether from a button, the back key or dismiss(), so
        // dismissEvent sees each close.
        dialog.setOnDismissListener(d -> {
            if (dismissEvent != null) {
                dismissEvent.run();
            }
        });
    }

    public static VersionDialog updateType(@NonNull Context context, @Nullable String content) {
        return new VersionDialog(context, UPDATE_TYPE, content);
    }

    public static VersionDialog loadingType(@NonNull Context context) {
        return new VersionDialog(context, LOADING_TYPE, null);
    }

    /**
     * With no sureEvent set, both buttons do nothing and the dialog stays open.
     */
    private void runSure() {
        if (sureEvent != null) {
            sureEvent.run();
        }
    }

    @NonNull
    public AppCompatDialog getDialog() {
        return dialog;
    }

    public boolean getShowSkipBtn() {
        return showSkipBtn;
    }

    /**
     * This value is read only in build, so changing it afterwards has no effect until build runs
     * again.
     */
    public void setShowSkipBtn(boolean showSkipBtn) {
        this.showSkipBtn = showSkipBtn;
    }

    public void setSureEvent(@Nullable Runnable sureEvent) {
        this.sureEvent = sureEvent;
    }

    public void setCancelEvent(@Nullable Runnable cancelEvent) {
        this.cancelEvent = cancelEvent;
    }

    public void setDismissEvent(@Nullable Runnable dismissEvent) {
        this.dismissEvent = dismissEvent;
    }

    /**
     * Applies the form and the skip setting to the views. A forced update (no skip) can't be
     * closed by back or an outside touch either.
     */
    @NonNull
    public AppCompatDialog build() {
        boolean loading = type == LOADING_TYPE;
        binding.slTip.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.btnUpdate.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.vLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.tvTitle.setText(loading ? R.string.now_downloading : R.string.version_update);
        // The result views start hidden; showResult reveals them once the download ends.
        binding.ivLoadState.setVisibility(View.GONE);
        binding.tvLoadState.setVisibility(View.GONE);
        binding.btnState.setVisibility(View.GONE);
        binding.tvCancel.setVisibility(showSkipBtn ? View.VISIBLE : View.GONE);
        binding.ivClose.setVisibility(showSkipBtn ? View.VISIBLE : View.GONE);
        dialog.setCancelable(showSkipBtn);
        // Outside touches never close the dialog, in either form; back closes it only when the
        // skip controls are shown.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Download progress in percent (0..100).
     */
    public void loadDown(int progress) {
        binding.seekbarProgress.setProgress(progress);
        // For example, 42 sets the bar to 42 and the label to "42%".
        binding.tvProgress.setText(progress + "%");
    }

    public void loadSuc() {
        showResult(R.mipmap.ic_i_success, R.string.download_success, R.string.update);
    }

    public void loadFail() {
        showResult(R.mipmap.ic_i_error, R.string.update_fail_tip, R.string.load_retry);
    }

    /**
     * Hides the progress area and shows the icon, the status text and the state button, whose
     * click goes to runSure.
     */
    private void showResult(int icon, int state, int button) {
        binding.vLoading.setVisibility(View.GONE);
        binding.ivLoadState.setImageResource(icon);
        binding.ivLoadState.setVisibility(View.VISIBLE);
        binding.tvLoadState.setText(state);
        binding.tvLoadState.setVisibility(View.VISIBLE);
        binding.btnState.setText(button);
        binding.btnState.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
