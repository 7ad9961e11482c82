/*
 * Full-screen splash ad screen. Creating the activity triggers loadAd(), which builds request
 * params from VivoAdSdk's splash config and starts a splash ad bound to this activity. The SDK
 * callbacks forward to the config's optional listener, log, and decide when the screen finishes:
 * when there is no ad, on dismissal unless the ad was clicked, and after a click either 200 ms
 * later if no pause followed or on the next resume. The clicked and paused flags are shared
 * between the click handler and the lifecycle methods, and Back and Home key codes are consumed.
 */
package com.taldalor.rqvivo;

import android.os.Handler;
import android.view.KeyEvent;

import com.taldalor.rqgame.RqGameInside;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class SplashActivity2 extends AdActivityBase {
    protected VivoSplashAd splashAd;
    protected SplashAdParams.Builder paramsBuilder;

    public boolean clicked =false;
    public boolean paused =false;
    private int startCount = 0;

    /**
     * Created while the activity is being built, so delayed checks run on that thread's looper.
     */
    private Handler handler=new Handler();

    @Override
    protected final void loadAd() {
        // Params are rebuilt on each load from VivoAdSdk.instance.splashConfig, which must be set
        // before this activity is created.
        buildParams();
        splashAd = new VivoSplashAd(this, splashListener, paramsBuilder.build());
        splashAd.loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.startCount++;
    }

    protected void buildParams() {
        paramsBuilder = new SplashAdParams.Builder(VivoAdSdk.instance.splashConfig.codeId);
        paramsBuilder.setFetchTimeout(VivoAdSdk.instance.splashConfig.fetchTimeout);
        paramsBuilder.setAppTitle(VivoAdSdk.instance.splashConfig.appTitle);
        paramsBuilder.setAppDesc(VivoAdSdk.instance.splashConfig.appDesc);
        paramsBuilder.setSplashOrientation(1);
    }

    private SplashAdListener splashListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            if(VivoAdSdk.instance.splashConfig.listener!=null){
                VivoAdSdk.instance.splashConfig.listener.onADDismissed();
            }
            RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Splash :onADDismissed");
            // After a click, dismissal does not finish the screen; the click's delayed check or
            // onResume does that instead.
            if(!clicked){
                finish();
            }
        }

        @Override
        public void onNoAD(AdError error) {
            if(VivoAdSdk.instance.splashConfig.listener!=null){
                VivoAdSdk.instance.splashConfig.listener.onNoAD(error);
            }
            RqGameInside.log(RqGameInside.LogType.error,"RqVivo","Splash :onNoAD, adError:"+error);

            // Closes the SDK splash if one was created; finish() runs either way.
            if(splashAd!=null){
                splashAd.close();
            }
            finish();
        }

        @Override
        public void onADPresent() {
            if(VivoAdSdk.instance.splashConfig.listener!=null){
                VivoAdSdk.instance.splashConfig.listener.onADPresent();
            }
            RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Splash :onADPresent");
        }

        @Override
        public void onADClicked() {
            if(VivoAdSdk.instance.splashConfig.listener!=null){
                VivoAdSdk.instance.splashConfig.listener.onADClicked();
            }
            RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Splash :onADClicked");
            clicked =true;
            // Only a pause after this click counts in the delayed check.
            paused =false;

            //点击应用市场时，延迟判断是否直接回弹，若是则关闭启动页
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: if opening the store pauses this activity within 200 ms, paused is
                    // true and the screen stays; if no pause came, it finishes now.
                    if(!paused){
                        finish();
                    }
                }
            },200);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared at each click; only the delayed click check reads it.
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after creation, but clicked is still false then, so only a resume
        // that follows a click finishes the screen.
        if (clicked) {
            //如果点击直接返回,也要关闭启动页
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key codes here; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
