// Stands in for the PTG ad SDK's PtgCustomController (com.ptg, not served here): the host's
// answers on which device details the SDK may collect. By default it may collect nothing and is
// handed nothing.
package com.ptg.adsdk.lib.interf;

import com.ptg.adsdk.lib.model.AdLocation;

import java.util.ArrayList;
import java.util.List;

public abstract class PtgCustomController {

    public boolean isAllowSDKObtainPhoneInfo() {
        return false;
    }

    public String getMediaDeviceImei() {
        return "";
    }

    public boolean isAllowSDKObtainAndroidId() {
        return false;
    }

    public String getMediaAndroidId() {
        return "";
    }

    public boolean isAllowSDKObtainOaId() {
        return false;
    }

    public String getMediaDeviceOaId() {
        return "";
    }

    public boolean isAllowSDKObtainMacAddress() {
        return false;
    }

    public String getMediaMacAddress() {
        return "";
    }

    public boolean isAllowSDKObtainLocation() {
        return false;
    }

    public AdLocation getMediaLocation() {
        return null;
    }

    public boolean isAllowSDKInstallList() {
        return false;
    }

    public List<String> getMediaInstalledPackages() {
        return new ArrayList<>();
    }

    public String getAliBoot() {
        return "";
    }

    public String getAliUpdate() {
        return "";
    }
}
