// Stand-in for the ad SDK, which no registry here serves: what the app lets the SDK use.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseWriteExternal();

    public abstract VLocation getLocation();

    public abstract String getImei();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseApplist();
}
