/*
 * Runs the app's start as the launcher activity does, in a single test that follows one session.
 * The stats server registers the device and Unity is told the pid and version. ThinkingData, UMeng
 * and the vivo login start, then the splash runs, and after it the agreement, with its pages as
 * dialogs. Then come agreeing, removing the loading layout, the lifecycle calls and the exit, with
 * game_end only on destroy. Each step is read from log lines per tag, or from views found by their
 * text.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taldalor.rqvivo.SplashActivity2;
import com.unity3d.player.Datas.UnityApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import statsserver.StatsServer;

/** The app's start, as Android runs it, against the stand-in stats server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JDK HTTP server returned by StatsServer.start; it is stopped after the class's test.
     */
    private static HttpServer statsServer;

    @BeforeClass
    public static void startStatsServer() throws Exception {
        // Port 8765 is fixed, so nothing else on the host may hold it while this class runs.
        statsServer = StatsServer.start(8765);
    }

    @AfterClass
    public static void stopStatsServer() {
        statsServer.stop(0);
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    /**
     * The first log line for the tag that starts with prefix, or null when none does.
     */
    private static String first(String tag, String prefix) {
        for (String line : logs(tag)) if (line.startsWith(prefix)) return line;
        return null;
    }

    private static boolean logged(String tag, String prefix) {
        return first(tag, prefix) != null;
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s in all. It then
     * asserts, listing the tag's lines in the failure message.
     */
    private static void idleUntil(String tag, String prefix) throws InterruptedException {
        for (int i = 0; i < 100 && !logged(tag, prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(tag + " " + prefix + " in " + logs(tag), logged(tag, prefix));
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; contentEquals
     * compares any CharSequence, spanned text included. It returns the first match in child order,
     * or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startsThePartsShowsTheSplashThenTheAgreement() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Sets the package's versionName, so CallVer and initial_version can be checked against
        // "1.0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);

        // The stats server registers the device; ThinkingData starts with the pid and Unity gets it.
        idleUntil("Unity", "AndroidStudioControl.CallPid(");
        // The version reaches Unity as the versionName set above.
        assertTrue(logs("Unity").contains("AndroidStudioControl.CallVer(1.0)"));
        idleUntil("ThinkingAnalytics", "track game_start");
        String setOnce = first("ThinkingAnalytics", "user_setOnce");
        assertTrue(setOnce, setOnce.contains("\"initial_version\":\"1.0\"") && setOnce.contains("first_game_start_time"));
        // The trailing space keeps this prefix from matching the user_setOnce line read above.
        String set = first("ThinkingAnalytics", "user_set ");
        assertTrue(set, set.contains("\"channel\":\"vivo\"") && set.contains("last_game_start_time"));
        assertTrue(logged("UMeng", "init appkey=YOUR_UMENG_APP_KEY channel=vivo"));
        assertTrue(logged("VivoUnion", "login"));
        // The loading layout with "加载中..." is on screen until Unity removes it further down.
        assertNotNull(find(content, "加载中..."));

        // The splash runs, and when it is dismissed the agreement is shown.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity2.class.getName(), splash.getComponent().getClassName());
        // The splash runs in its own activity, built from the intent the launcher started; idling
        // lets it present, dismiss and finish.
        SplashActivity2 splashActivity = Robolectric.buildActivity(SplashActivity2.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splashActivity.isFinishing());
        // The agreement is looked for in the launcher's content frame, where it appears only after
        // the splash.
        View agree = find(content, "同意");
        assertNotNull("the agreement is shown after the splash", agree);

        // Each page shows over the agreement, which stays as it was when the page goes back.
        find(content, "用户协议").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page opens as a dialog over the agreement, and its "返回" button closes it.
        Dialog page = ShadowDialog.getLatestDialog();
        assertNotNull(find(page.getWindow().getDecorView(), "用户协议"));
        find(page.getWindow().getDecorView(), "返回").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());
        assertNotNull(find(content, "同意"));
        // The same privacy page can also be opened from Unity's side through UnityApi.
        UnityApi.callPrivacyAgreement();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐私政策"));
        ShadowDialog.getLatestDialog().dismiss();

        // Agreeing tells Unity and removes the agreement layout from the frame.
        agree.performClick();
        assertTrue(logs("Unity").contains("AndroidStudioControl.CallIsAgreenAgreement()"));
        assertNull(find(content, "同意"));
        // After agreeing, showing the agreement again only repeats the call to Unity, which makes
        // two calls in all.
        activity.showAgreementLayout();
        assertNull("once agreed, a later start only tells Unity", find(content, "同意"));
        assertEquals(2, java.util.Collections.frequency(logs("Unity"), "AndroidStudioControl.CallIsAgreenAgreement()"));

        // Unity's call removes the loading layout once the posted work runs.
        UnityApi.callRemoveInitAppLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(content, "加载中..."));

        controller.pause();
        assertTrue(logs("UMeng").contains("onPause"));
        controller.resume();
        // The last UMeng line is "game onResume", so the plain onResume is the second to last.
        assertEquals("onResume", logs("UMeng").get(logs("UMeng").size() - 2));

        // The back press asks for confirmation; the idle runs the confirmation, which finishes the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("confirming the exit finishes the game", activity.isFinishing());
        // Finishing alone sends no game_end; it is tracked only when the activity is destroyed.
        assertFalse(logged("ThinkingAnalytics", "track game_end"));
        controller.pause().stop().destroy();
        assertTrue(logged("ThinkingAnalytics", "track game_end"));
    }
}
