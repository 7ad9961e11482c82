// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId) {
        Log.i("VivoAd", "init mediaId=" + mediaId);
    }
}
