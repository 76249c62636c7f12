package replacement.server;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own HTTP paths reach the replacement server through MMCHostManage's forwarding table. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest extends ServerTestBase {
    @Before
    public void pointAppAtServer() throws Exception {
        // OnlineData is a process-wide singleton that never fetches again once loaded, and OkGo's cache outlives a
        // test: start each test from a new one and an empty cache
        com.lzy.okgo.db.CacheManager.getInstance().clear();
        java.lang.reflect.Field resetOnlineData = OnlineData.class.getDeclaredField("instance");
        resetOnlineData.setAccessible(true);
        resetOnlineData.set(null, null);
        SPUtils.attach(RuntimeEnvironment.getApplication());
        forward(server);
    }

    @Test
    public void onlineConfigValuesComeFromTheServer() throws Exception {
        server.part(SharedEndpoints.class).onlineParams.put("1003", Collections.singletonMap("fslp_price_gm", "{\"caiweiluopan\":\"9.9\"}"));
        String[] fetched = {null};
        OnlineData.getInstance().fetchData("1003", result -> fetched[0] = result);
        String[] year = {null}; // asked while that fetch runs, as the yearly readings do: answered when it ends
        OnlineData.getInstance().requestValue("main_year_config", "", value -> year[0] = value);
        until(() -> fetched[0] != null && year[0] != null);
        assertEquals("{\"caiweiluopan\":\"9.9\"}", OnlineData.getInstance().getString("fslp_price_gm", ""));
    }
}
