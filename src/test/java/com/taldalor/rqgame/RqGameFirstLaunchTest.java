/*
 * Tests a first launch with nothing saved. The port is found free and left closed, so the first
 * registration fails and has to be sent again once a MockWebServer starts on that port a second
 * later. The test checks the registration form, the pid reaching a getPid listener added before
 * init and being saved, a later registerOnce sending nothing, the queued event going out with the
 * pid, and a late listener getting the pid at once.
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

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RqGameFirstLaunchTest {

    @Test
    public void registersOnceWhenTheServerAnswersAndHandsOnThePid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 makes the system choose a free port, and closing the socket leaves that
        // port free for the server started later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }

        // Before init, sendEvent queues nothing.
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "1");
        assertEquals("nothing is queued before init", 0, EventCache.eventIndex);

        List<String> pids = new CopyOnWriteArrayList<>();
        // A listener added before init must still receive the pid when registration succeeds.
        RqGame.instance.getPid(pids::add);
        RqGame.instance.init(app, "http://127.0.0.1:" + port, RqGame.Source.vivo, 3, true, true);
        SharedPreferences local = app.getSharedPreferences("spLocalData", Context.MODE_PRIVATE);
        assertEquals("vivo", local.getString("channel", null));
        assertEquals("0", local.getString("mac", null));

        // No pid yet: the event stays queued.
        RqGame.instance.sendEvent(RqGame.SendEventName.pay, "6");
        // With no pid yet, the event is only queued.
        assertEquals(1, EventCache.eventIndex);

        // Nothing listens for the first second, so the registration fails and is sent again.
        Thread.sleep(1000);
        MockWebServer server = new MockWebServer();
        // The first reply hands out pid 7, and the second answers the queued event.
        server.enqueue(new MockResponse().setBody("{\"pid\":7}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(port);

        RecordedRequest register = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v1", register.getPath());
        String form = register.getBody().readUtf8();
        assertTrue(form, form.startsWith("action=register&channel=vivo&product=org.robolectric.default&imei="));
        // Expects mac=0 as saved above, an oaid of 36 hex digits and dashes in the form of a UUID,
        // and ver=3 from init's version code.
        assertTrue(form, form.matches(".*&mac=0&oaid=[0-9a-f-]{36}&androidid=.*&ver=3"));
        // Polls every 100 ms for up to 5 seconds until the pid arrives.
        for (int i = 0; i < 50 && pids.isEmpty(); i++) Thread.sleep(100);
        assertEquals(List.of("7"), pids);
        assertEquals(7, local.getInt("pid", 0));
        assertTrue(local.getBoolean("isRegistered", false));

        // The OAID wait's own registration finds it done.
        SdkState.instance.registerOnce();
        // The periodic flush sends the queued event with the pid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String event = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(event, event.startsWith("action=event&event=pay&pid=7&value=6&time="));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        List<String> later = new CopyOnWriteArrayList<>();
        RqGame.instance.getPid(later::add);
        // Checked right after getPid without waiting, so a pid already known is delivered
        // synchronously.
        assertEquals(List.of("7"), later);
        server.shutdown();
    }
}
