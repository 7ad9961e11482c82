/*
 * Checks that a JsonStrObject handed back to the pool comes out again as the same instance,
 * emptied, and that RqGameInside.log writes under the "TaldaLor" tag only while RqGame.DEBUG is
 * true.
 */
package com.taldalor.rqgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.taldalor.rqgame.Datas.JsonStrObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RqGameInsideTest {

    @Test
    public void pooledObjectsComeBackCleared() {
        JsonStrObject object = RqGameInside.instance.getJsonStrObject();
        object.addParameter("event", "login");
        object.addParameter("level", 3);
        // Keys keep their insertion order, and the int is written without quotes.
        assertEquals("{\"event\":\"login\",\"level\":3}", object.getJsonStr());

        RqGameInside.instance.revertJsonStrObject(object);
        JsonStrObject again = RqGameInside.instance.getJsonStrObject();
        // The pool hands back the same instance, and the next assertion shows its earlier
        // parameters are gone.
        assertSame(object, again);
        again.addParameter("channel", "vivo");
        assertEquals("{\"channel\":\"vivo\"}", again.getJsonStr());
    }

    @Test
    public void logsOnlyInDebug() {
        RqGame.DEBUG = false;
        RqGameInside.log(RqGameInside.LogType.error, null, "hidden");
        // With DEBUG off, nothing at all is logged.
        assertTrue(ShadowLog.getLogsForTag("TaldaLor").isEmpty());

        RqGame.DEBUG = true;
        RqGameInside.log(RqGameInside.LogType.error, "RqVivo", "shown");
        RqGameInside.log(RqGameInside.LogType.info, null, null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TaldaLor");
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        // The tag argument becomes a message prefix followed by a colon and two spaces.
        assertEquals("RqVivo:  shown", logs.get(0).msg);
        assertEquals(Log.INFO, logs.get(1).type);
        // A null tag falls back to the "RqGame" prefix, and a null message is replaced by a fixed
        // text.
        assertEquals("RqGame:  输出日志内容为null", logs.get(1).msg);
    }
}
