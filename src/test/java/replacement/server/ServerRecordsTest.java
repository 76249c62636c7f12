/*
 * Creates, lists and deletes a contact record through the app's PayRequest against the shared
 * server of ServerTestBase, reached by the host forwarding table. The server lets the records-test
 * HMAC client in once for the class. Before each test the preferences are attached, the hosts
 * forwarded and PayRequest given the same credentials. Every PayRequest answers through a
 * callback; await turns the main looper until that callback has set its flag, then returns what it
 * stored.
 */
package replacement.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;

import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;

import oms.mmc.util.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Records kept by the replacement server, reached through the app's own PayRequest and host forwarding. */
@RunWith(RobolectricTestRunner.class)
public class ServerRecordsTest extends ServerTestBase {
    /**
     * The application context, used for SPUtils and for every PayRequest call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void letAppIn() {
        // JUnit runs the superclass's @BeforeClass first, so the server exists here. These
        // credentials must match the ones set on PayRequest below.
        server.client("records-test", "records-secret");
    }

    @Before
    public void pointAppAtServer() {
        SPUtils.attach(context);
        forward(server);
        PayRequest.setHmacUsername("records-test");
        PayRequest.setHmacSecret("records-secret");
    }

    /**
     * Up to 500 turns of idling what is due plus a 10 ms sleep, about 5 s in all. The callback's
     * flag, not a null result, ends the wait, so a null answer is still returned. If no answer
     * comes, it fails with "the server answered".
     */
    static <T> T await(AtomicReference<T> ref, boolean[] done) throws InterruptedException {
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("the server answered", true, done[0]);
        return ref.get();
    }

    private String create(String device, String name) throws InterruptedException {
        RecordModel model = new RecordModel();
        model.setName(name);
        model.setGender("1");
        model.setBirthday("1990-05-01 08:00:00");
        AtomicReference<String> id = new AtomicReference<>();
        boolean[] done = {false};
        // The callback receives the new record's id.
        PayRequest.createRecord(context, "t", device, null, "contact", model, v -> { id.set(v); done[0] = true; });
        return await(id, done);
    }

    private ResultModel<RecordModel> list(String device) throws InterruptedException {
        AtomicReference<ResultModel<RecordModel>> result = new AtomicReference<>();
        boolean[] done = {false};
        PayRequest.getNew(context, "t", device, null, null, null, "contact", "desc", 1, 20, v -> { result.set(v); done[0] = true; });
        return await(result, done);
    }

    @Test
    public void recordPostedByTheAppIsReadBackAndDeleted() throws Exception {
        String id = create("device-a", "张三");
        assertNotNull(id);
        ResultModel<RecordModel> result = list("device-a");
        assertEquals(1, result.getList().size());
        assertEquals("张三", result.getList().get(0).getName());
        assertEquals(id, result.getList().get(0).getId());
        // Records are kept per device: device-b sees none of device-a's records.
        assertEquals(0, list("device-b").getList().size());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        boolean[] done = {false};
        PayRequest.deleteRecord(context, "t", id, "device-a", null, v -> { deleted.set(v); done[0] = true; });
        // The delete reports 1, and the list for device-a is then empty.
        assertEquals(Integer.valueOf(1), await(deleted, done));
        assertEquals(0, list("device-a").getList().size());
    }
}
