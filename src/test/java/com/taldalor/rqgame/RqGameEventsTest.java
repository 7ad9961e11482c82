/*
 * Seeds spLocalData as an earlier registration with pid 5, then runs init against a MockWebServer
 * and reads each event form in order. Checks that login goes out first, that events wait for the
 * previous reply, that a repeated target and a maxlevel equal to the saved one are not sent, and
 * that sent events leave the spEventApiData queue. Also covers queue overflow, a failed send
 * retried by the periodic flush, and events switched off by init's last argument.
 */
package com.taldalor.rqgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/** A later launch: registered before, so init restores the saved info and sends events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RqGameEventsTest {

    /**
     * Reassigned after the shutdown below, because a MockWebServer cannot be started again once
     * shut down.
     */
    private MockWebServer server = newServer();

    /** Answers {} to every request that no queued response is for. */
    private static MockWebServer newServer() {
        QueueDispatcher dispatcher = new QueueDispatcher();
        // With fail-fast set, an empty queue answers {} at once instead of leaving the request
        // waiting.
        dispatcher.setFailFast(new MockResponse().setBody("{}"));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        return server;
    }

    private String nextEvent() throws InterruptedException {
        // The 5-second wait returns null on timeout, which fails the test; the trailing
        // &time=digits is stripped so that "...&value=10&time=123" compares as "...&value=10".
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().replaceAll("&time=\\d+$", "");
    }

    private static String base(MockWebServer server) {
        String url = server.url("").toString();
        return url.substring(0, url.length() - 1);
    }

    private static void waitForFlush() throws InterruptedException {
        // Polls every 100 ms for at most 5 seconds while a flush is still running.
        for (int i = 0; i < 50 && EventCache.flushing; i++) Thread.sleep(100);
    }

    @Test
    public void eventsAreSentOneAtATimeWithThePidAndKeptUntilSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences local = app.getSharedPreferences("spLocalData", Context.MODE_PRIVATE);
        SharedPreferences queue = app.getSharedPreferences("spEventApiData", Context.MODE_PRIVATE);
        local.edit().putBoolean("isRegistered", true).putInt("pid", 5).putString("channel", "vivo")
                .putString("oaid", "saved-oaid").putString("maxlevel", "4").commit();
        // Holds login's reply back for 500 ms, so the five events sent next all queue up behind
        // it.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(500, TimeUnit.MILLISECONDS));
        server.start();

        RqGame.instance.init(app, base(server), RqGame.Source.vivo, 3, false, true);
        assertEquals("saved-oaid", DeviceInfo.getOaid());
        RqGame.instance.sendEvent(RqGame.SendEventName.target, "1");
        RqGame.instance.sendEvent(RqGame.SendEventName.target, "1");
        RqGame.instance.sendEvent(RqGame.SendEventName.maxlevel, "4");
        RqGame.instance.sendEvent(RqGame.SendEventName.maxlevel, "5");
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "10");
        // 300 ms is shorter than the 500 ms delay, so only login can have reached the server.
        Thread.sleep(300);
        assertEquals("the next event waits for the reply", 1, server.getRequestCount());
        assertEquals("action=event&event=login&pid=5&value=null", nextEvent());
        assertEquals("action=event&event=target&pid=5&value=1", nextEvent());
        // maxlevel 4 equals the saved "4" and is not sent; 5 is sent and then saved.
        assertEquals("action=event&event=maxlevel&pid=5&value=5", nextEvent());
        assertEquals("action=event&event=cash&pid=5&value=10", nextEvent());
        waitForFlush();
        assertTrue("sent events are removed", queue.getAll().isEmpty());
        assertEquals("5", local.getString("maxlevel", null));

        // Overflow: at maxEventCount the queue is dropped and an exception event takes its place.
        EventCache.flushing = true;
        EventCache.maxEventCount = 3;
        for (int i = 1; i <= 3; i++) RqGame.instance.sendEvent(RqGame.SendEventName.pay, i + "");
        assertEquals(1, queue.getAll().size());
        assertTrue(queue.getString("1", ""), queue.getString("1", "").startsWith("{\"event\":\"exception\",\"value\":\"null\""));
        EventCache.flushing = false;
        // flushing is cleared by hand because the flag was set by hand.
        EventCache.flushEvents();
        assertEquals("action=event&event=exception&pid=5&value=null", nextEvent());
        waitForFlush();

        // A failed send keeps the event for the next periodic flush.
        server.shutdown();
        RqGame.instance.sendEvent(RqGame.SendEventName.pay, "6");
        waitForFlush();
        assertEquals(1, queue.getAll().size());
        server = newServer();
        server.start();
        // Points the SDK at the new port without running init again.
        ApiConfig.setBaseUrl(base(server));
        // Robolectric runs main-looper tasks that fall due while its clock advances 30 seconds,
        // which includes the periodic flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("action=event&event=pay&pid=5&value=6", nextEvent());
        waitForFlush();
        assertTrue(queue.getAll().isEmpty());

        // Switched off: nothing is queued.
        RqGame.instance.init(app, base(server), RqGame.Source.vivo, 3, false, false);
        RqGame.instance.sendEvent(RqGame.SendEventName.pay, "7");
        assertTrue(queue.getAll().isEmpty());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        server.shutdown();
    }
}
