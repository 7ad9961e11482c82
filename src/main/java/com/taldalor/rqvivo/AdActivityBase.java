/*
 * Activity base that starts the subclass's ad load from onCreate, right after the platform's own
 * setup.
 */
package com.taldalor.rqvivo;

import android.app.Activity;
import android.os.Bundle;

public abstract class AdActivityBase extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadAd();
    }

    protected abstract void loadAd();
}
