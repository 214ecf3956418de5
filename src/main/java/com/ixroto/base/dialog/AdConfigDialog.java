/*
 * Shows a server-configured image ad in a centred dialog. When the picture is tapped, the dialog
 * dismisses itself and follows the ad's link. The caller must fill advData, deviceInfo and
 * activity through the setters before show, because onCreate loads the image from advData and the
 * tap handler reads all three only when it runs.
 */
package com.ixroto.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.ixroto.base.bean.AdvData;
import com.ixroto.base.data.entity.DeviceInfo;
import com.miterel.aisee.base.R;

/**
 * Pop-up ad configured on the server for a screen (advData): its picture, closed by the cross.
 * Tapping the picture follows the ad: openType 1 opens goUrl in the app's web page for the
 * device, any other type in the phone's browser. fromType names the screen that showed it.
 */
public class AdConfigDialog extends AppCompatDialog {
    @Nullable
    private AdvData advData;
    @Nullable
    private DeviceInfo deviceInfo;
    @Nullable
    private Activity activity;
    private int fromType;

    public AdConfigDialog(@NonNull Context context) {
        super(context);
        // The transparent decor background leaves only the layout's own shapes visible around the
        // picture.
        if (getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Nullable
    public AdvData getAdvData() {
        return advData;
    }

    public void setAdvData(@Nullable AdvData advData) {
        this.advData = advData;
    }

    @Nullable
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(@Nullable DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Nullable
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(@Nullable Activity activity) {
        this.activity = activity;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_config_dialog);
        ImageView ivAd = findViewById(R.id.iv_ad);
        // An empty image URL skips the load, but the picture still gets its tap listener below.
        if (ivAd != null && advData != null && !advData.getImgUrl().isEmpty()) {
            Glide.with(getContext()).load(advData.getImgUrl()).into(ivAd);
        }
        if (ivAd != null) {
            ivAd.setOnClickListener(v -> {
                // The dialog is dismissed before openAd, so it is already closing when the next
                // screen starts.
                dismiss();
                openAd();
            });
        }
        if (findViewById(R.id.iv_close) != null) {
            findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        }
    }

    private void openAd() {
        if (advData == null || advData.getGoUrl().isEmpty()) {
            return;
        }
        // The Activity is preferred so the new screen joins its task; without one, the dialog's
        // own context is used.
        Context context = activity != null ? activity : getContext();
        if (advData.getOpenType() == 1) {
            com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance()
                    .build("/web/WebActivity")
                    .withString("url", advData.getGoUrl());
            if (deviceInfo != null) {
                postcard.withParcelable("deviceInfo", deviceInfo);
            }
            postcard.navigation(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advData.getGoUrl()));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only when no Activity was given.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no app can handle the URL, the exception is caught and logged, and the tap only
            // closes the ad.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
