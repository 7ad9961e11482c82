/*
 * Checks that calls to RqShushu made before a usable init are held and replayed once an init with
 * an account id arrives. The replay order is the init line, then user events, then the track. A
 * later track carries the init's JSON properties. The test reads what was sent from the messages
 * logged under the ThinkingAnalytics tag.
 */
package com.taldalor.rqshushu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taldalor.rqshushu.Datas.RqShushuMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RqShushuTest {

    /**
     * Collects the messages logged under the ThinkingAnalytics tag, in logging order; each call
     * reads the whole log again, so indexes stay stable across calls.
     */
    private static List<String> sent() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalytics")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void callsBeforeInitAreReplayedByKindOnceAGoodInitComes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RqShushu.trackEvent("level_result", new JSONObject().put("level", 1));
        RqShushu.timeEvent("level_result");
        RqShushu.userEvent(RqShushuMgr.userEventType.set, new JSONObject().put("max_level_id", 3), null);
        RqShushu.userEvent(RqShushuMgr.userEventType.unset, null, "total_diamond_amount");
        // Nothing is logged before init, so all four calls above are only queued.
        assertTrue(sent().isEmpty());

        // The fourth argument, the account id, is null here; the queue is kept for the next init
        // instead of being dropped.
        RqShushu.init(app, "app", "https://ta.example", null, "visitor", null, null, true);
        assertTrue("an init without an account id is refused", sent().isEmpty());

        RqShushu.init(app, "app", "https://ta.example", "account", "visitor",
                new JSONObject().put("channel", "vivo"), null, true);
        List<String> lines = sent();
        // Four lines: init, user_set, user_unset, then the track. User events come before the
        // track although trackEvent was called first, so replay goes by kind rather than by call
        // order.
        assertEquals(4, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("init appId=app"));
        assertTrue(lines.get(1), lines.get(1).startsWith("user_set ") && lines.get(1).contains("{\"max_level_id\":3}"));
        assertTrue(lines.get(2), lines.get(2).startsWith("user_unset total_diamond_amount "));
        // The time event is replayed before the track, so the queued track carries its duration.
        String track = lines.get(3);
        assertTrue(track, track.startsWith("track level_result ") && track.contains("account=account distinct=visitor"));
        assertTrue(track, track.contains("\"channel\":\"vivo\"") && track.contains("\"level\":1") && track.contains("#duration"));

        RqShushu.trackEvent("level_start", null);
        // With null properties the track carries only the channel from the init's JSON, so it ends
        // with exactly that object.
        assertTrue(sent().get(4), sent().get(4).startsWith("track level_start ") && sent().get(4).endsWith("properties={\"channel\":\"vivo\"}"));
    }
}
