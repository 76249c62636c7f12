/*
 * Asks for 结婚 days through LuopanRequest.requestChoice against a ReplacementServer and checks the
 * reply. choice blocks until the listener has stored a body, idling the main looper while it
 * waits, then parses that body with Gson into ZeriResult. The first request spans 60 days from
 * 2025-03-01 with a 1991-01-20 birth, and each returned day is checked against the range and
 * against the app's own almanac. A second, one-day request checks one day's officer, star and
 * score. The server is stopped in finally even when an assertion fails.
 */
package com.velviria.huangli.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.forward;

import android.os.Looper;

import com.google.gson.Gson;
import com.velviria.huangli.AlmanacTestHost;
import com.velviria.base.http.error.HttpError;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriResult;
import com.velviria.huangli.impl.MHttpListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import oms.mmc.util.SPUtils;
import replacement.server.ReplacementServer;

/** Marriage (结婚, yi) is looked up on the server: the days of the range that suit it, less those that clash with the birth year. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MarriageDaysTest {

    @Test
    public void marriageDaysSuitAndSkipTheBirthClash() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            FslpBaseApplication.appContext = RuntimeEnvironment.getApplication();
            SPUtils.attach(RuntimeEnvironment.getApplication());
            forward(server);
            Calendar start = Calendar.getInstance();
            start.clear();
            start.set(2025, Calendar.MARCH, 1);
            Calendar end = (Calendar) start.clone();
            // Adding 59 days gives an inclusive 60-day range: 2025-03-01 to 2025-04-29.
            end.add(Calendar.DAY_OF_MONTH, 59);
            Calendar birth = Calendar.getInstance();
            birth.clear();
            birth.set(1991, Calendar.JANUARY, 20);
            ZeriResult result = choice(start, end, birth.getTimeInMillis());
            assertEquals(1, result.dates.page);
            assertFalse(result.dates.list.isEmpty());
            AlmanacTestHost.start(RuntimeEnvironment.getApplication());
            for (ResultData.Item item : result.dates.list) {
                Calendar day = Calendar.getInstance();
                day.clear();
                // Item fields are strings with 1-based months, while Calendar months are 0-based,
                // hence month - 1.
                day.set(Integer.parseInt(item.year), Integer.parseInt(item.month) - 1, Integer.parseInt(item.day));
                // Both ends are inclusive: a day equal to start or end passes.
                assertTrue(!day.before(start) && !day.after(end));
                // the app's own almanac gives that day the officer 满, 定 or 成, and the day does not clash with the horse (born in the lunar year 1990)
                assertTrue(item.toString(), "满定成".contains(AlmanacHelper.loadAlmanacData(RuntimeEnvironment.getApplication(), day, false).jianChuStr));
                assertNotEquals("马", item.noAnaimal);
            }
            // 2027-12-07 (大雪) counts in the 子 month all day, whatever the request's clock: 成, 青龙 (黄道), 30
            start.set(2027, Calendar.DECEMBER, 7, 8, 0);
            // Passing the same Calendar as start and end asks for that one day only.
            ResultData.Item item = choice(start, start, 0).dates.list.get(0);
            assertEquals("成日 青龙 30", item.jian_chu + " " + item.xing_chen + " " + item.score);
        } finally {
            server.stop();
        }
    }

    private static ZeriResult choice(Calendar start, Calendar end, long birth) throws InterruptedException {
        // A one-element array lets the anonymous listener store the reply; null means no answer
        // yet and "error" marks onError.
        String[] body = {null};
        LuopanRequest.requestChoice(RuntimeEnvironment.getApplication(), "结婚", 13, start.getTimeInMillis(), end.getTimeInMillis(),
                birth, 0, 1, new MHttpListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(String value) {
                        body[0] = value;
                    }

                    @Override
                    public void onError(HttpError e) {
                        body[0] = "error";
                    }
                });
        // At most 500 rounds of idle plus 10 ms, about 5 s; if no body arrives, Gson returns null
        // for the null string and the caller fails on it.
        for (int i = 0; i < 500 && body[0] == null; i++) {
            // Idling runs tasks posted to the main looper, so callbacks queued there can fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new Gson().fromJson(body[0], ZeriResult.class);
    }
}
