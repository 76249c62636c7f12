package replacement.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.JsonResolveUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests against the replacement server share: a server for a subclass's tests, the app's hosts forwarded, a signed-in user, a charge on the pay page and waits on the main looper. */
public abstract class ServerTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A server of the test's own that lets this HMAC client in, OkGo on a plain client and the app's hosts forwarded to it. */
    public static ReplacementServer start(String user, String secret) throws Exception {
        ReplacementServer started = ReplacementServer.start(0).client(user, secret);
        MMCHttp.getInstance().init(RuntimeEnvironment.getApplication()).setOkHttpClient(new OkHttpClient());
        forward(started);
        return started;
    }

    /** MMCHostManage's forwarding table: the app's hosts reach the server. */
    public static void forward(ReplacementServer to) {
        MMCHostManage.getInstance().saveHostListData(new Gson().fromJson(to.forwardTable(), MMCHostBean.MMCHostListData.class));
    }

    /** A signed-in user as the login module keeps it: a token and the user centre's answer. */
    public static void signIn(String user) {
        Application app = RuntimeEnvironment.getApplication();
        String token = "{\"access_token\":\"t\",\"expire_in\":7200,\"refresh_token\":\"r\",\"login_time\":0}";
        LoginMsgHandler.getInstance().saveTokenInfo(app, token, JsonResolveUtil.parseToken(token));
        LoginMsgHandler.getInstance().saveUserInfo(app, "", JsonResolveUtil.parseUserInfo(user));
    }

    /** Confirms on the Google pay page that the intent opens, once priced: the order holds its payment and the page has handed over to the store. */
    public static PayActivity charge(PayEndpoints pay, Intent payIntent) throws InterruptedException {
        PayActivity payPage = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        await(() -> payPage.findViewById(R.id.GmPay_btnConfirm).isEnabled()
                && !((TextView) payPage.findViewById(R.id.GmPay_tvPriceValue)).getText().toString().isEmpty());
        payPage.findViewById(R.id.GmPay_btnConfirm).performClick();
        // the page's own dialogs: a compass page an earlier test left open shows its "no compass" notice 1.5 s on, whenever that falls
        await(() -> pay.orders.values().stream().anyMatch(o -> o.has("payment_id"))
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == payPage));
        return payPage;
    }

    /** Runs the main looper, its clock moving 20 ms a turn, until done holds (about 15 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        run(750, 20, 20, null, done);
    }

    /** The same, the clock moving 100 ms a turn; what names the wait where it fails. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        run(1500, 100, 10, what, done);
    }

    /** The same, only what is due running. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        run(1500, 0, 10, null, done);
    }

    private static void run(int turns, long step, long sleep, String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < turns && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(sleep);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
