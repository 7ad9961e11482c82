/*
 * Lays a full-screen TextView over the Unity view that takes all touches until Unity calls
 * removeInitAppLayout. The ad manager gets this activity, logs in and starts the splash, and the
 * version name goes to Unity and to the start-up analytics events. The agreement layout keeps an
 * "agreed" flag in SharedPreferences, so it appears only until the player agrees, and every agreed
 * path ends in UnityApi.sendIsAgreenAgreement. Resume and pause drive the analytics session and
 * the online-time timer as a pair. Back presses go to the ad manager's exit instead of finishing
 * the activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalor.rqgame.RqGame;
import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqshushu.Datas.RqShushuMgr;
import com.taldalor.rqumeng.RqUmeng;
import com.unity3d.player.Ad.RqVivoAdMgr;
import com.unity3d.player.Datas.SendShushuEvent;
import com.unity3d.player.Datas.UnityApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The launcher activity: shows the game with the init layout over it, registers the ads against
 * itself, shows the splash and then the agreement layout.
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Set in each onCreate, so it points at the most recently created activity.
     */
    public static UnityPlayerActivity instance;

    protected UnityPlayer mUnityPlayer;
    private View initAppLayout;
    private View agreementLayout;
    private String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        initAppLayout = makeInitAppLayout();
        // addContentView stacks the overlay above the Unity player in the same content frame, and
        // MATCH_PARENT makes it cover the whole screen.
        addContentView(initAppLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RqVivoAdMgr.setAdActivity(this);
        RqVivoAdMgr.login(this);
        RqVivoAdMgr.showSplash(RqVivoAdMgr.splashId);

        // On failure versionName stays "", and that empty value is what Unity and the user
        // properties receive.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("UnityPlayerActivity", e.toString());
        }
        UnityApi.sendVer(versionName);
        // Runs after the version lookup so the user properties carry the real version name.
        trackGameStart();
    }

    /** game_start, and the user properties that only Java knows. */
    private void trackGameStart() {
        SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.game_start, new JSONObject());
        // Local wall-clock time in the device's default time zone, written as year-month-day
        // hour:minute:second; the same value is used for the first-start and last-start times.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            JSONObject once = new JSONObject();
            once.put(SendShushuEvent.userEventName.first_game_start_time.toString(), now);
            once.put(SendShushuEvent.userEventName.initial_version.toString(), versionName);
            // The first-start time and the initial version go out as setOnce, while the channel,
            // last-start time and current version below go out as set on every launch.
            SendShushuEvent.sendUserEvent(RqShushuMgr.userEventType.setOnce, once, null);

            JSONObject set = new JSONObject();
            set.put(SendShushuEvent.userEventName.channel.toString(), RqGameInside.instance.getRqChannel());
            set.put(SendShushuEvent.userEventName.last_game_start_time.toString(), now);
            set.put(SendShushuEvent.userEventName.current_version.toString(), versionName);
            SendShushuEvent.sendUserEvent(RqShushuMgr.userEventType.set, set, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View makeInitAppLayout() {
        TextView layout = new TextView(this);
        layout.setText("加载中...");
        layout.setTextColor(Color.WHITE);
        layout.setTextSize(24);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(40, 110, 190));
        // A clickable view consumes touch events, so taps on the overlay never reach the Unity
        // view beneath it.
        layout.setClickable(true);
        return layout;
    }

    /** Shown after the splash until the player agrees; once agreed, later starts only tell Unity. */
    public void showAgreementLayout() {
        // The flag lives in a private preferences file, so agreeing survives restarts.
        final SharedPreferences preferences = getSharedPreferences("agreement", MODE_PRIVATE);
        if (preferences.getBoolean("agreed", false)) {
            UnityApi.sendIsAgreenAgreement();
            return;
        }
        // Stops a second call, made before the player agrees, from stacking another copy of the
        // layout.
        if (agreementLayout != null) return;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        TextView text = new TextView(this);
        text.setText("请阅读并同意《用户协议》和《隐私政策》后开始游戏。");
        text.setTextColor(Color.BLACK);
        layout.addView(text);
        layout.addView(makeButton("用户协议", v -> showUserAgreementActivity()));
        layout.addView(makeButton("隐私政策", v -> showPricacyAgreementActivity()));
        // Order matters: the flag is saved first with apply, which writes asynchronously, then the
        // overlay is removed and the field cleared, and only then is Unity told.
        layout.addView(makeButton("同意", v -> {
            preferences.edit().putBoolean("agreed", true).apply();
            removeView(agreementLayout);
            agreementLayout = null;
            UnityApi.sendIsAgreenAgreement();
        }));
        agreementLayout = layout;
        addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Button makeButton(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public void showUserAgreementActivity() {
        showPage("用户协议");
    }

    public void showPricacyAgreementActivity() {
        showPage("隐私政策");
    }

    /** The page shows over the game, or over the agreement layout, which stays as it was. */
    private void showPage(final String title) {
        // Dialogs must be built on the UI thread; runOnUiThread runs the block at once when
        // already there and posts it otherwise, and the null button listener just dismisses the
        // dialog.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage("此处为工作室的《" + title + "》全文。")
                .setPositiveButton("返回", null)
                .show());
    }

    /** Unity calls this once its first scene is up. */
    public void removeInitAppLayout() {
        // Posted to the UI thread because view changes must happen there; a repeated call is
        // harmless because removeView skips a null or detached view.
        runOnUiThread(() -> {
            removeView(initAppLayout);
            initAppLayout = null;
        });
    }

    /**
     * Does nothing for null or for a view that has no parent.
     */
    private static void removeView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause must stay paired: pausing stops the online-time count and resuming
        // starts it again from zero.
        RqUmeng.onResume();
        RqGame.instance.restartRecordTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RqUmeng.onPause();
        RqGame.instance.stopRecordTime();
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy; it is not sent if the process is killed without onDestroy
        // running.
        SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.game_end, new JSONObject());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity by itself and
        // leaves the exit to RqVivoAdMgr.exit.
        RqVivoAdMgr.exit(this);
    }
}
