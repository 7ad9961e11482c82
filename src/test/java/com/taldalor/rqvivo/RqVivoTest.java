/*
 * Drives RqVivo's splash, banner, interstitial, reward, float-icon and native ads on a Robolectric
 * activity. It checks the order of listener callbacks, where ad views sit in the activity's
 * content frame, what the vivo SDK classes log, and which events RqGame posts to a MockWebServer.
 * Listeners are dynamic proxies that record the names of the methods called on them. Idling the
 * main looper delivers callbacks the SDK posts there. Where the default flow never fires a
 * callback, the test reaches a private listener field by reflection and calls it directly. Tests
 * that need RqGame share one init and read the server's requests in arrival order.
 */
package com.taldalor.rqvivo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalor.rqgame.HttpClientHolder;
import com.taldalor.rqgame.RqGame;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.unity3d.player.Ad.RqVivoAdMgr;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * RqVivo's ads against the vivo SDK stand-in, on a plain activity. VivoAdSdk.instance and RqGame
 * live for the whole JVM, so every test uses its own ad ids and RqGame is started only once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RqVivoTest {
    /** The stats server: every request is answered with an empty JSON object. */
    private static MockWebServer server;
    /**
     * Static, so it survives from test to test in this class. It is set before RqGame's init is
     * attempted, so a failing init is not tried again.
     */
    private static boolean rqGameStarted = false;

    /**
     * Both are replaced in setUp before every test.
     */
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startStatsServer() throws Exception {
        // Without it Robolectric reports every window as GONE, and no ad view is ever seen.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // The server keeps every request in its queue, and eventsUntil and useRqGame read from
        // that queue in order.
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        // Binds an ephemeral port; useRqGame reads the resulting URL from server.url.
        server.start();
    }

    @AfterClass
    public static void stopStatsServer() throws Exception {
        server.shutdown();
        // Cleared so later test classes in the same JVM see Robolectric's default window
        // visibility.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume. Ads then attach their views
        // to this fresh activity's content frame, so counts of children start at zero in every
        // test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RqVivo.setAdActivity(activity);
        RqGame.DEBUG = true; // lets RqVivo's own log lines (tag TaldaLor) through
    }

    @Test
    public void initLoginAndConfirmedExitFinishTheActivity() {
        // The true flag reaches the union SDK as debug=true, as the first assertion shows.
        RqVivo.initRqVivo(app, "app-1", "media-1", true);
        RqVivo.loginActivity(activity);

        assertTrue(logs("VivoUnion").contains("initSdk appId=app-1 debug=true"));
        assertTrue(logs("VivoAd").contains("init mediaId=media-1"));
        assertTrue(logs("VivoUnion").contains("login " + Activity.class.getName()));
        // RqVivo's log lines start with "RqVivo:"; none after init and login means neither call
        // took the path that logs such a line.
        assertTrue("nothing caught and logged", logs("TaldaLor").stream().noneMatch(m -> m.startsWith("RqVivo:")));

        RqVivoAdMgr.exit(activity);
        // exit only asks for confirmation; the finish happens when the posted confirmation runs on
        // idle.
        assertFalse(activity.isFinishing());
        idle(); // the player confirms
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashActivityPresentsThenDismissesAndFinishes() throws Exception {
        List<String> calls = new ArrayList<>();
        // The last argument, 5000, reaches the SDK's splash setup together with the title and
        // description that the load log line repeats.
        RqVivo.addSplashAd("splash-1", recorder(RqVivoAdListener.SplashAdListener.class, calls), "title", "desc", 5000);

        RqVivo.showSplashAd("splash-1");
        // showSplashAd does not show anything itself; it starts SplashActivity2 from the ad
        // activity, and the test builds that activity from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity2.class.getName(), started.getComponent().getClassName());

        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, started).setup().get();
        idle();
        // Present and dismiss arrive only on idle, one after the other, and the dismiss finishes
        // the splash activity.
        assertEquals(asList("onADPresent", "onADDismissed"), calls);
        assertTrue(splash.isFinishing());
        assertTrue(logs("VivoAd").contains("splash load splash-1 title=title desc=desc"));

        // A pause before the click does not count: a click that opens nothing on top of the
        // splash closes it after 200 ms.
        ActivityController<SplashActivity2> clicked = Robolectric.buildActivity(SplashActivity2.class, started)
                .create().start().resume().pause().resume();
        // The SDK-facing listener is private, so the click is fired on it directly, as the SDK
        // would on a user tap.
        Field field = SplashActivity2.class.getDeclaredField("splashListener");
        field.setAccessible(true);
        ((SplashAdListener) field.get(clicked.get())).onADClicked();
        // Advances the main looper clock by exactly the 200 ms after which a click with nothing
        // opened closes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(clicked.get().isFinishing());
    }

    @Test
    public void splashWithUnknownIdStartsNothingAndWithoutFillFinishes() {
        // An id with no addSplashAd starts no activity and only logs a line naming the missing id.
        RqVivo.showSplashAd("splash-unknown");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logs("TaldaLor").contains("RqVivo:  缺少对应的splash广告，广告id:splash-unknown"));

        List<String> calls = new ArrayList<>();
        // This id gets onNoAD instead of a present, as the assertion below expects; the splash
        // must still finish so the player is not left on an empty screen.
        RqVivo.addSplashAd("", recorder(RqVivoAdListener.SplashAdListener.class, calls), "title", "desc", 5000);
        RqVivo.showSplashAd("");
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(asList("onNoAD"), calls);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerShowsAtBottomMovesToTopHidesAndShowsAgainWithoutReload() throws Exception {
        List<String> calls = new ArrayList<>();
        // Adding the banner starts its load at once; onAdReady comes only when the looper runs.
        RqVivo.addBannerAd("banner-1", recorder(RqVivoAdListener.BannerAdListener.class, calls), true);
        idle();
        assertEquals(asList("onAdReady"), calls);
        // The banner view is attached on load but stays GONE until a show.
        View banner = onlyChild(); // attached at once, hidden
        assertEquals(View.GONE, banner.getVisibility());

        RqVivo.showBannerAd("banner-1", true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A true second argument puts the banner at Gravity.BOTTOM; false, further down, puts it
        // at Gravity.TOP.
        assertEquals(Gravity.BOTTOM, params(banner).gravity);
        idle();
        assertEquals(asList("onAdReady", "onAdShow"), calls);

        RqVivo.showBannerAd("banner-1", false);
        // Moving the banner changes the gravity of the same view in place, with no remove or
        // re-add.
        assertSame(banner, onlyChild());
        assertEquals(Gravity.TOP, params(banner).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A close only hides the view; it stays attached and loaded, so the next show needs no new
        // load.
        RqVivo.closeBannerAd("banner-1");
        assertEquals(View.GONE, banner.getVisibility());
        RqVivo.showBannerAd("banner-1", false);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertSame(banner, onlyChild());
        assertEquals("no second load, shown reported once", asList("onAdReady", "onAdShow"), calls);
        // One load line for this id proves that hide and show reused the first load.
        assertEquals(1, logs("VivoAd").stream().filter(m -> m.startsWith("banner load positionId=banner-1 ")).count());

        // After a close the reload's new view takes the old one's place.
        Field field = BannerAd.class.getDeclaredField("adListener");
        field.setAccessible(true);
        ((UnifiedVivoBannerAdListener) field.get(VivoAdSdk.instance.bannerConfigs.get("banner-1"))).onAdClose();
        idle();
        // The close starts a reload, and the new view replaces the old one, so the frame still
        // holds exactly one child, a different one.
        assertNotSame(banner, onlyChild());
    }

    @Test
    public void bannerNotReadyGetsNoAdAndFailedLoadIsRetriedAfterTheSetDelay() throws Exception {
        List<String> early = new ArrayList<>();
        RqVivo.addBannerAd("banner-2", recorder(RqVivoAdListener.BannerAdListener.class, early), true);
        RqVivo.showBannerAd("banner-2", true); // before the load has answered
        // A show before the load has answered reports onNoAd at once, with no idle needed.
        assertEquals(asList("onNoAd"), early);

        List<String> failed = new ArrayList<>();
        // RqVivo keeps this delay across tests, so the finally block restores 15000 ms, or later
        // tests would retry every 100 ms.
        RqVivo.setAgainLoadTime(100);
        try {
            // This id's load fails; the failure is reported once on idle, and the retry then runs
            // on another thread.
            RqVivo.addBannerAd("", recorder(RqVivoAdListener.BannerAdListener.class, failed), true);
            idle();
            assertEquals(asList("onAdFailed"), failed);
            // The retry is posted from a background thread, so one idle() is not enough; idleUntil
            // polls until a second failure arrives or 10 s pass.
            idleUntil(() -> failed.size() >= 2); // the retry thread loads again after 100 ms
            assertEquals(asList("onAdFailed", "onAdFailed"), failed);
        } finally {
            RqVivo.setAgainLoadTime(15000);
        }
    }

    @Test
    public void interstitialShowsOncePerLoadReportsIntervedioAndLoadsAgain() throws Exception {
        // The interstitial reports the intervedio event through RqGame, so RqGame must be running
        // and the server queue clear.
        useRqGame();
        List<String> calls = new ArrayList<>();
        RqVivo.addInterAd("inter-1", recorder(RqVivoAdListener.InterAdListener.class, calls));
        idle();

        RqVivo.showInterAd("inter-1");
        RqVivo.showInterAd("inter-1"); // the same load again, right away
        idle();
        // The second show's onNoAd comes before the first show's callbacks: a show on a used load
        // fails at once, while the shown ad reports only on idle. The close then loads again,
        // which ends the list with onAdReady.
        assertEquals(asList("onAdReady", "onNoAd",
                "onAdShow", "onVideoStart", "onVideoCompletion", "onAdClose", "onAdReady"), calls);
        // Exactly one intervedio event reaches the server for one shown ad, even though
        // showInterAd was called twice.
        assertEquals(asList("intervedio"), eventsUntil("intervedio"));

        calls.clear();
        RqVivo.showInterAd("inter-1");
        idle();
        // No leading onAdReady this time: the reload after the last close already made the ad
        // ready.
        assertEquals(asList("onAdShow", "onVideoStart", "onVideoCompletion", "onAdClose", "onAdReady"), calls);
        assertEquals(asList("intervedio"), eventsUntil("intervedio"));
    }

    @Test
    public void rewardReportsUnfinishedOnEarlyCloseAndFinishedOnCompletedVideo() throws Exception {
        useRqGame();
        List<String> calls = new ArrayList<>();
        RqVivo.addRewardAd("reward-1", recorder(RqVivoAdListener.RewardAdListener.class, calls));
        idle();

        // The stand-in's player always watches to the end. A player who closes early gets only
        // onAdShow and onAdClose from the SDK, so call those on the listener RewardAd gave it.
        Field field = RewardAd.class.getDeclaredField("adListener");
        field.setAccessible(true);
        UnifiedVivoRewardVideoAdListener sdkListener =
                (UnifiedVivoRewardVideoAdListener) field.get(VivoAdSdk.instance.rewardConfigs.get("reward-1"));
        sdkListener.onAdShow();
        sdkListener.onAdClose();
        idle();
        // An early close reloads the ad just as a full watch does.
        assertEquals(asList("onAdReady", "onAdShow", "onAdClose", "onAdReady"), calls);
        // Without onVideoCompletion the close reports the unfinished event.
        assertEquals(asList("rewardvediounfinish"), eventsUntil("rewardvediounfinish"));

        calls.clear();
        RqVivo.showReward("reward-1");
        idle();
        assertEquals(asList("onAdShow", "onVideoStart", "onVideoCompletion", "onAdClose", "onAdReady"), calls);
        // A marker sent after the show: all that the show reported reaches the server before it.
        RqGame.instance.sendEvent(RqGame.SendEventName.actorid, "marker");
        // Only rewardvediofinish comes before the marker, so the full watch reported exactly one
        // event.
        assertEquals(asList("rewardvediofinish", "actorid"), eventsUntil("actorid"));
    }

    @Test
    public void floatIconShowsAtDefaultOrSetPositionClosesAndMoves() {
        List<String> calls = new ArrayList<>();
        // 100 and 200 become the left and top margins of the icon's view, as the assertion further
        // down shows (top 200, left 100).
        RqVivo.addFloatAd("float-1", recorder(RqVivoAdListener.FloatAdListener.class, calls), 100, 200);
        idle();

        RqVivo.showFloat("float-1", true);
        // With true the icon ignores the set position and sits at the end edge, centred
        // vertically.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, params(onlyChild()).gravity);

        RqVivo.closeFloat("float-1");
        // Unlike the banner, closing the icon removes its view from the frame.
        assertEquals(0, content().getChildCount());
        idle();
        // Closing the icon loads it again, which adds the second onAdReady.
        assertEquals(asList("onAdReady", "onAdShow", "onAdReady"), calls);

        RqVivo.showFloat("float-1", false);
        assertMargins(onlyChild(), 200, 100);
        RqVivo.closeFloat("float-1");
        idle();

        RqVivo.changeFloatPosition("float-1", 30, 40); // on a ready icon: loads again
        idle();
        // Tail of the list: the second show and close add onAdShow and onAdReady, and the position
        // change adds one more onAdReady from its reload.
        assertEquals(asList("onAdReady", "onAdShow", "onAdReady", "onAdShow", "onAdReady", "onAdReady"), calls);
        RqVivo.showFloat("float-1", false);
        // changeFloatPosition(30, 40) gives a left margin of 30 and a top margin of 40, the same
        // x-then-y order as addFloatAd.
        assertMargins(onlyChild(), 40, 30);
    }

    @Test
    public void nativeShowsWithItsBoundsClosesAndResizes() {
        List<String> calls = new ArrayList<>();
        // Unlike the float icon, these two numbers map top first: the native view gets top margin
        // 50 and left margin 10. Width and height are 300 by 200.
        RqVivo.addNativeAd("native-1", recorder(RqVivoAdListener.NativeAdListener.class, calls), 50, 10, 300, 200);
        idle();

        RqVivo.showNative("native-1");
        View first = onlyChild();
        // The native ad's view is the SDK's VivoNativeExpressView, added directly to the frame.
        assertTrue(first instanceof VivoNativeExpressView);
        assertMargins(first, 50, 10);
        assertSize(first, 300, 200);
        idle();
        assertEquals(asList("onAdReady", "onAdShow"), calls);

        RqVivo.closeNative("native-1");
        // Closing removes the native view, and the reload after it adds an onAdReady.
        assertEquals(0, content().getChildCount());
        idle();
        assertEquals(asList("onAdReady", "onAdShow", "onAdReady"), calls);

        RqVivo.changeNativeSize("native-1", 60, 20, 320, 240); // on a ready ad: loads again
        idle();
        // The resize on a ready ad starts another load, hence two onAdReady in a row.
        assertEquals(asList("onAdReady", "onAdShow", "onAdReady", "onAdReady"), calls);
        // The reload asks the SDK for the new size, 320x240.
        assertTrue(logs("VivoAd").contains("native load positionId=native-1 refresh=0 videoPolicy=1 size=320x240"));

        RqVivo.showNative("native-1");
        View resized = onlyChild();
        // The next show adds the reloaded ad's new view, with margins top 60 and left 20 from the
        // resize.
        assertNotSame(first, resized);
        assertMargins(resized, 60, 20);
        assertSize(resized, 320, 240);
    }

    // ---- helpers ----

    /** A listener of the given interface that records the names of the methods called on it. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // One proxy per listener interface; every listener method call is routed through the
        // handler below.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods of Object are answered here rather than recorded. Identity equals and
            // hashCode let the proxy sit in maps and sets, and toString shows the type and the
            // calls so far.
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) return proxy == args[0];
                if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                return type.getSimpleName() + calls;
            }
            // Only listener methods are recorded; the null returned is the result of a void
            // callback.
            calls.add(method.getName());
            return null;
        }));
    }

    /**
     * Runs the main looper's tasks that are due now, without moving its clock; delayed tasks need
     * idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, for work that other threads post to it (up to 10 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A 10 s deadline. The loop sleeps first so other threads can post, then drains the
        // looper; it returns quietly on timeout and leaves failing to the caller's assert.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    private ViewGroup content() {
        // The activity's content frame, where RqVivo attaches every ad view.
        return activity.findViewById(android.R.id.content);
    }

    private View onlyChild() {
        // Fails unless the frame holds exactly one view, so each use also checks that no stray ad
        // view was left attached.
        assertEquals(1, content().getChildCount());
        return content().getChildAt(0);
    }

    private static FrameLayout.LayoutParams params(View view) {
        // The cast holds for children of the content FrameLayout.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Takes top before left, the reverse of the x, y order used by addFloatAd and
     * changeFloatPosition.
     */
    private static void assertMargins(View view, int top, int left) {
        assertEquals(top, params(view).topMargin);
        assertEquals(left, params(view).leftMargin);
    }

    private static void assertSize(View view, int width, int height) {
        assertEquals(width, params(view).width);
        assertEquals(height, params(view).height);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Starts RqGame once per JVM on its "later launch" path (registered, pid 5), which sends a
     * login event. Later calls drop whatever an earlier test left unread on the server.
     */
    private void useRqGame() throws Exception {
        // On later calls, first wait for RqGame's sends in flight. Then drain the server's queue,
        // with a 100 ms poll per request, until it stays empty.
        if (rqGameStarted) {
            awaitRqGameSends();
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) { /* left over */ }
            return;
        }
        rqGameStarted = true;
        // commit() writes these preferences at once, so RqGame's init reads a registered device
        // with pid 5 and skips registration.
        app.getSharedPreferences("spLocalData", Context.MODE_PRIVATE).edit()
                .putBoolean("isRegistered", true).putInt("pid", 5).commit();
        // server.url("") ends in "/", which is stripped because requests are expected at "/api/v1"
        // on this base.
        String url = server.url("").toString();
        RqGame.instance.init(app, url.substring(0, url.length() - 1), RqGame.Source.vivo, 1, true, true);
        // The login that this path sends must be the first event the server sees.
        assertEquals(asList("login"), eventsUntil("login"));
    }

    /** The names of the events the stats server receives from now on, up to and including last. */
    private static List<String> eventsUntil(String last) throws Exception {
        List<String> names = new ArrayList<>();
        // Reads requests one at a time, up to and including the first one named last; any earlier
        // names stay in the returned list, so callers can check that nothing else came first.
        while (names.isEmpty() || !names.get(names.size() - 1).equals(last)) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // A request missing for 10 s fails with the names received so far.
            assertNotNull("the stats server got " + names + " but not " + last, request);
            assertEquals("/api/v1", request.getPath());
            Map<String, String> form = new HashMap<>();
            // Parses the URL-encoded form body. For "action=event&pid=5&event=login", splitting
            // each pair at its first "=" gives action, pid and event, with only values decoded.
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("event", form.get("action"));
            // The pid preset in useRqGame must travel with every event.
            assertEquals("5", form.get("pid"));
            names.add(form.get("event"));
        }
        // Waits for the send chain to finish, so the next test step starts with no request in
        // flight.
        awaitRqGameSends();
        return names;
    }

    /**
     * Waits until RqGame has no request in flight. Its send chain runs on OkHttp's threads, so the
     * next event is only sent once that chain is done.
     */
    private static void awaitRqGameSends() throws InterruptedException {
        // The OkHttp client RqGame sends through; its dispatcher counts calls in flight.
        okhttp3.Dispatcher dispatcher = HttpClientHolder.getClient().dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms until no call is running or queued, or 10 s pass; it returns silently
        // on timeout.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
