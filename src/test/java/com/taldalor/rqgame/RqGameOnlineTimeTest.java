/*
 * Seeds a registered pid of 5, consumes the login event, then advances the main looper's clock
 * with ShadowLooper to drive the online-time timer. Checks that a full minute online is reported
 * as 60, that stopRecordTime reports the seconds counted since the last report, that nothing is
 * counted while stopped, and that after restartRecordTime the next 60 is reported only when the
 * 60th second passes.
 */
package com.taldalor.rqgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RqGameOnlineTimeTest {

    @Test
    public void reportsEachMinuteOnlineAndThePartBeforeAStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("spLocalData", Context.MODE_PRIVATE).edit()
                .putBoolean("isRegistered", true).putInt("pid", 5).commit();
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(new MockResponse().setBody("{}"));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        String url = server.url("").toString();
        RqGame.instance.init(app, url.substring(0, url.length() - 1), RqGame.Source.vivo, 3, false, true);
        // Login is taken off first, so the next request read is the first onlinetime event.
        server.takeRequest(5, TimeUnit.SECONDS); // login
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        looper.idleFor(Duration.ofSeconds(59));
        assertEquals("action=event&event=onlinetime&pid=5&value=60", next(server));
        looper.idleFor(Duration.ofSeconds(20));
        // Stopping after 20 more seconds reports those 20 seconds at once.
        RqGame.instance.stopRecordTime();
        assertEquals("action=event&event=onlinetime&pid=5&value=20", next(server));
        looper.idleFor(Duration.ofSeconds(120));
        // 120 stopped seconds must produce no report.
        assertNull("no time is counted while stopped", server.takeRequest(300, TimeUnit.MILLISECONDS));

        RqGame.instance.restartRecordTime();
        looper.idleFor(Duration.ofSeconds(59));
        // After the restart counting begins again from zero, so at 59 seconds nothing has been
        // reported yet.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("action=event&event=onlinetime&pid=5&value=60", next(server));
        server.shutdown();
    }

    private static String next(MockWebServer server) throws InterruptedException {
        // The trailing &time=digits is stripped, so only the event and its value are compared.
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().replaceAll("&time=\\d+$", "");
    }
}
