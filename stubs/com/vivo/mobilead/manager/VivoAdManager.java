// Stand-in for the ad SDK, which no registry here serves. init calls no network and answers at
// once: success when the config carries a media id, failure when it does not.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        String mediaId = config.getMediaId();
        if (mediaId == null || mediaId.isEmpty()) {
            callback.failed(new VivoAdError("no media id"));
        } else {
            callback.suceess();
        }
    }
}
