/*
 * Checks that CalraVioController loads an operations list from the test server and splits it. The
 * server holds one list under "calravio-tab" with a type 2 entry and a type 9 entry. Only the type
 * 2 entry should reach onSuccess, while the controller keeps the type 9 one as its floating
 * entity.
 */
package calravio.talvavan.com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.GetListInterface;
import com.velviria.fengshui.pass.FslpApplication;
import oms.mmc.util.SPUtils;
import replacement.server.AlmanacEndpoints;
import replacement.server.ServerTestBase;

/** The operations list loads from the server, signed with the app's pair; the floating icon block is kept apart. */
@RunWith(RobolectricTestRunner.class)
public class CalraVioControllerTest extends ServerTestBase {
    @Test
    public void listLoadsWithItsFloatingIcon() throws Exception {
        SPUtils.attach(RuntimeEnvironment.getApplication());
        forward(server);
        // The server is told to expect the app's own HMAC user and secret constants.
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
        // Type 2 carries one material titled 八字 with sort 1, and type 9 is the floating icon block
        // titled 浮标.
        server.part(AlmanacEndpoints.class).operatingLists.put("calravio-tab", JsonParser.parseString(
                "[{\"type\":2,\"material\":[{\"title\":\"八字\",\"sort\":1}]},{\"type\":9,\"material\":[{\"title\":\"浮标\"}]}]").getAsJsonArray());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback store the result, since captured locals
        // must be effectively final.
        final List<?>[] loaded = {null};
        CalraVioController.getInstance().getCalraVioList(activity, "calravio-tab", new GetListInterface() {
            @Override
            public void onSuccess(List<CalraVioEntity> list) {
                loaded[0] = list;
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Anything posted to the main looper runs only when it is idled. The loop idles it and
        // sleeps so the network thread can answer, for at most 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, loaded[0].size());
        assertEquals("八字", ((CalraVioEntity) loaded[0].get(0)).getMaterial().get(0).getTitle());
        // The type 9 entry is read from the controller singleton after the load, not from the
        // list.
        assertTrue(CalraVioController.getInstance().getFloatEntity().getType() == 9);
    }
}
