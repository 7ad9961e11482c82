/*
 * Adds the native ad's current view to the activity's content using that ad's layout params.
 */
package com.taldalor.rqvivo;

public final class NativeShowTask implements Runnable {
    final NativeAd nativeAd;
    public NativeShowTask(NativeAd _nativeAd){
        this.nativeAd=_nativeAd;
    }
    @Override
    public void run() {
        VivoAdSdk.instance.activity.addContentView(this.nativeAd.view,this.nativeAd.layoutParams);
    }
}
