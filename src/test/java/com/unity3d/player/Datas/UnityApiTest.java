/*
 * Exercises the UnityApi entry points that Unity calls against the running launcher activity. They
 * cover ad show and close by type and situation, the no-fill fallbacks for native ads, and the
 * tracking and user events. A MockWebServer answers registration with pid 1 and records every form
 * body in posts. Each test starts a new activity, waits until Unity has the pid, then clears the
 * log. Counts of log lines then cover only what the test itself caused.
 */
package com.unity3d.player.Datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.MyApplication;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The Unity bridge as the app runs it: the manifest's MyApplication registers with a mock stats
 * server, the launcher activity registers every ad, and Unity's calls come in through UnityApi.
 * Unity's side is read from the log (tag "Unity"), ThinkingData's from tag "ThinkingAnalytics".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityApiTest {

    /**
     * Shared by every test; bound once, to the loopback address.
     */
    private static MockWebServer server;
    /** Form bodies the stats server has received. */
    private static final Queue<String> posts = new ConcurrentLinkedQueue<>();

    private UnityPlayerActivity activity;

    /** Runs before Robolectric creates the application, so RqGame registers here. */
    @BeforeClass
    public static void startStatsServer() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every body is recorded before answering. A register action gets pid 1, which
                // later shows up as CallPid(1); any other request gets an empty JSON object.
                String body = request.getBody().readUtf8();
                posts.add(body);
                return new MockResponse().setBody(body.contains("action=register") ? "{\"pid\":1}" : "{}");
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port, so no fixed port has to be available.
        server.start(loopback, 0);
        // The bound address itself rather than "localhost", which a host may resolve elsewhere first.
        String url = server.url("").newBuilder().host(loopback.getHostAddress()).build().toString();
        MyApplication.statsUrl = url.substring(0, url.length() - 1); // RqGame appends "/api/v1"
    }

    @AfterClass
    public static void stopStatsServer() throws IOException {
        server.shutdown();
    }

    /** Starts the launcher activity, lets the ads load and waits for the pid (RqShushu's init). */
    @Before
    public void startActivity() {
        // setup() runs the launcher's create, start and resume, which register every ad.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        waitFor("CallPid(1) from the mock stats server", () -> unity("CallPid", "1") > 0);
        // Clearing the log after the pid arrives means each count below sees only this test's
        // lines.
        ShadowLog.clear();
    }

    @Test
    public void showAdRewardsWatchedVideoAndIgnoresUnknownType() {
        // Each show is named by an ad type and the situation it is shown in; this situation string
        // comes back in Unity's reward call and in both tracked events.
        UnityApi.callShowAd("reward_video", "cj_win");
        idle();
        assertEquals(1, unity("CallReward", "cj_win"));
        assertEquals(1, thinking("track ad_show_successed", "\"ad_type\":\"reward_video\"", "\"ad_situation\":\"cj_win\""));
        assertEquals(1, thinking("track ad_video_play_time", "\"ad_type\":\"reward_video\"", "\"ad_situation\":\"cj_win\""));
        // With a null situation the reward is reported to Unity as "other", while the cj_win count
        // stays at 1.
        UnityApi.callShowAd("reward_video", null); // loaded again after the close
        idle();
        assertEquals(1, unity("CallReward", "other"));
        assertEquals(1, unity("CallReward", "cj_win"));

        int unityLines = ShadowLog.getLogsForTag("Unity").size();
        int shows = thinking("track ad_show_successed");
        // An unknown ad type adds no Unity line and no show, as the before and after counts show.
        UnityApi.callShowAd("no_such_type", "cj_win");
        idle();
        assertEquals(unityLines, ShadowLog.getLogsForTag("Unity").size());
        assertEquals(shows, thinking("track ad_show_successed"));
    }

    @Test
    public void closeAdTakesShownBannerFloatIconAndNativeDown() {
        // The banner loaded during setUp is the only hidden child until it is shown.
        View banner = onlyChild(v -> v.getVisibility() == View.GONE); // loaded, hidden until shown
        UnityApi.callShowAd("banner", null);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        UnityApi.callCloseAd("banner", null);
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        // A snapshot taken before the show, so the icon is found as the only child that was not
        // there already.
        List<View> before = children();
        UnityApi.callShowAd("float_ad", "cj_main_interface");
        idle();
        View icon = onlyChild(v -> !before.contains(v));
        UnityApi.callCloseAd("float_ad", "cj_main_interface");
        idle();
        // Closing the icon or the native ad detaches its view, unlike the banner, which is only
        // hidden.
        assertNull(icon.getParent());

        UnityApi.callShowAd("native_ad", "cj_win");
        idle();
        View nativeView = onlyChild(v -> v instanceof VivoNativeExpressView);
        UnityApi.callCloseAd("native_ad", "cj_win");
        idle();
        assertNull(nativeView.getParent());
    }

    @Test
    public void nativeNoFillOnWinScreenTellsUnityAndShowsBanner() {
        View banner = onlyChild(v -> v.getVisibility() == View.GONE);
        UnityApi.callShowAd("native_ad", "cj_win");
        UnityApi.callShowAd("native_ad", "cj_win"); // each load shows once: this one finds none
        idle();
        // Only the second show finds no ad, so Unity is told once.
        assertEquals(1, unity("CallNoAd", "native_ad"));
        // On the cj_win situation, a native no-fill falls back to showing the banner.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeNoFillOnMainInterfaceTellsUnityAndShowsInterstitial() {
        UnityApi.callShowAd("native_ad", "cj_main_interface");
        UnityApi.callShowAd("native_ad", "cj_main_interface");
        idle();
        assertEquals(1, unity("CallNoAd", "native_ad"));
        // On cj_main_interface, a native no-fill falls back to an interstitial shown under the
        // same situation.
        assertEquals(1, thinking("track ad_show_successed", "\"ad_type\":\"inter_image\"", "\"ad_situation\":\"cj_main_interface\""));
    }

    @Test
    public void trackEventReachesThinkingDataOnlyForKnownNameAndValidJson() {
        UnityApi.callSendTrackEvent("level_start", "{\"level\":3}");
        UnityApi.callSendTrackEvent("no_such_event", "{\"level\":4}");
        UnityApi.callSendTrackEvent("level_start", "{");
        idle();
        // An unknown name and the unparsable "{" are both dropped, so exactly one track line is
        // logged in all.
        assertEquals(1, thinking("track level_start", "\"level\":3"));
        assertEquals(1, thinking("track "));
    }

    @Test
    public void userEventSetsListedPropertiesAndMaxLevelTwoSendsTarget() {
        UnityApi.callSendUserEvent("max_level_id", "{\"max_level_id\":2}");
        UnityApi.callSendUserEvent("total_diamond_amount", "{\"total_diamond_amount\":10}");
        UnityApi.callSendUserEvent("foo", "{\"foo\":1}");
        // Only listed properties are set: foo logs nothing, which leaves two user_set lines.
        assertEquals(1, thinking("user_set", "\"max_level_id\":2"));
        assertEquals(1, thinking("user_set", "\"total_diamond_amount\":10"));
        assertEquals(2, thinking("user_set"));
        // A max level of 2 also posts a target event with value 1 to the stats server; it is
        // polled because it arrives from MockWebServer's thread.
        waitFor("target event at the stats server", () -> posts.stream().anyMatch(
                body -> body.contains("action=event") && body.contains("event=target") && body.contains("value=1")));
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, giving other threads time to answer, until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Idles before each check, so work the main looper already holds counts at once; between
        // checks it sleeps 10 ms, and after 10 s the assertion fails naming what was awaited.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many log lines with this tag contain all the texts. */
    private static int count(String tag, String... texts) {
        // Counts lines containing every text as a substring; with a single prefix such as "track "
        // it counts all lines of that kind.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (Arrays.stream(texts).allMatch(item.msg::contains)) n++;
        }
        return n;
    }

    /** How many times Unity received AndroidStudioControl.method(message). */
    private static int unity(String method, String message) {
        // For example, unity("CallReward", "cj_win") counts lines equal to or containing
        // "AndroidStudioControl.CallReward(cj_win)".
        return count("Unity", "AndroidStudioControl." + method + "(" + message + ")");
    }

    private static int thinking(String... texts) {
        return count("ThinkingAnalytics", texts);
    }

    private List<View> children() {
        // A fresh list of the content frame's children, in child order, at the time of the call.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) views.add(content.getChildAt(i));
        return views;
    }

    /** The one child of the content view that matches. */
    private View onlyChild(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View view : children()) if (match.test(view)) found.add(view);
        // Fails, listing every child, unless exactly one child matches.
        assertEquals("matching views in " + children(), 1, found.size());
        return found.get(0);
    }
}
