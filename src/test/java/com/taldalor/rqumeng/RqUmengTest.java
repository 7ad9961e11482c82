/*
 * Checks that RqUmeng ignores calls made before its first init with an app key, and ignores any
 * init after that first one. After the good init, each event and lifecycle call shows up in the
 * UMeng log. The expected lines are checked in order, and their count is exact.
 */
package com.taldalor.rqumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
public class RqUmengTest {

    private static List<String> sent() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void reportsOnlyAfterTheFirstGoodInit() {
        Application app = RuntimeEnvironment.getApplication();
        RqUmeng.reportEvent("level_win");
        RqUmeng.onResume();
        // A null app key makes this init a no-op, and the reportEvent and onResume above are not
        // replayed later: the total of eight lines below has no room for them.
        RqUmeng.init(app, null, "vivo", false, true);
        assertTrue(sent().isEmpty());

        RqUmeng.init(app, "key", "vivo", true, true);
        // A second init with another key adds no line, so only the first good init counts.
        RqUmeng.init(app, "other", "vivo", false, true);
        RqUmeng.reportEvent("level_win");
        RqUmeng.onResume();
        RqUmeng.onPause();

        List<String> lines = sent();
        // The true fourth argument of the first init shows up as the setLogEnabled line that
        // follows.
        assertEquals("init appkey=key channel=vivo deviceType=1", lines.get(0));
        assertEquals("setLogEnabled true", lines.get(1));
        assertEquals("game init", lines.get(2));
        // The event gets a systemTime property formatted like 2024-01-31 09:05:00, matched by
        // pattern because its value depends on the clock.
        assertTrue(lines.get(3), lines.get(3).matches(
                "onEventObject level_win \\{systemTime=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\}"));
        // Each lifecycle call logs two lines, the plain one and then the game one, in that order.
        assertEquals(List.of("onResume", "game onResume", "onPause", "game onPause"), lines.subList(4, 8));
        assertEquals(8, lines.size());
    }
}
