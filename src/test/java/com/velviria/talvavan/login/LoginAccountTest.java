/*
 * Runs the app's account flows against the login server held by ServerTestBase under Robolectric:
 * phone and email registration and login, Google and Facebook sign-in, profile and VIP reads,
 * phone and email binding, password change and reset, avatar upload and account cancellation.
 * Before each test, pointAppAtServer configures the SDK, calls forward(server) and clears any kept
 * login, so every test starts logged out. Flows are driven either through LoginUIHelper and
 * LoginRequestManager calls or by typing into and clicking the real screens hosted by
 * LoginDisplayActivity. Verification codes are read from the server's outbox. Because answers
 * arrive asynchronously, each step waits with until before asserting on the server's accounts, on
 * LoginMsgHandler or on the latest toast.
 */
package com.velviria.talvavan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookStandIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.basesdkplug.AppConfig;
import com.talvavan.basesdkplug.SdkPlugin;
import com.talvavan.pay.http.PayRequest;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;
import com.velviria.talvavan.login.fragment.ModifiedFragment;
import com.velviria.talvavan.login.fragment.PrivacyFragment;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import replacement.server.LoginEndpoints;
import replacement.server.ServerTestBase;

/** Accounts on the replacement login server, used through the app's login screens' helper. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest extends ServerTestBase {
    /**
     * The phone number register signs up; tests later read its account back with
     * login.find(PHONE).
     */
    static final String PHONE = "13800000001";

    @BeforeClass
    public static void letAppIn() {
        // Runs once for the class. The client pair matches the HMAC username and secret that
        // pointAppAtServer gives PayRequest, so the app's signed requests name a client the server
        // has.
        server.client("login-test", "login-secret");
    }

    @Before
    public void pointAppAtServer() {
        SPUtils.attach(RuntimeEnvironment.getApplication());
        // what the application start does (nothing calls SdkPlugin.init there yet): HTTP, push, log pick, login
        SdkPlugin.getInstance().setConfig(new AppConfig().setAppId("1003").setChannel("test"));
        SdkPlugin.getInstance().init(RuntimeEnvironment.getApplication());
        // OnlineData gets the same app id, 1003, as the AppConfig above.
        OnlineData.getInstance().setAppId("1003");
        forward(server);
        PayRequest.setHmacUsername("login-test");
        PayRequest.setHmacSecret("login-secret");
        // Drops any login an earlier test kept in LoginMsgHandler. register depends on this,
        // because it waits for isLogin to turn true.
        LoginMsgHandler.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a LoginDisplayActivity showing PrivacyFragment. Tests mostly use it as a live Activity
     * to hand to LoginUIHelper and LoginRequestManager, not for its content.
     */
    private static Activity screen() {
        return screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), PrivacyFragment.class, null));
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist and take
     * clicks when this returns.
     */
    private static Activity screen(Intent intent) {
        return Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
    }

    /** Types the texts into the screen's visible text fields, in layout order. */
    private static void type(View view, List<String> texts) {
        // An invisible view is skipped together with all its children, so hidden fields take no
        // text and the next text goes to the next visible field.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are taken from the front of the shared list. Fields past the end of the list keep
        // their text, texts left when fields run out are dropped, and an empty string clears a
        // field.
        if (view instanceof EditText && !texts.isEmpty()) ((EditText) view).setText(texts.remove(0));
        // Children are visited depth first in order, so fields fill in layout order. With fields A
        // and B in one group and C in a later one, texts x, y, z land in A, B, C.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) type(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void type(Activity screen, String... texts) {
        // The varargs are copied into an ArrayList because the recursive overload removes entries,
        // which a list from Arrays.asList alone does not allow.
        type(screen.getWindow().getDecorView(), new ArrayList<>(Arrays.asList(texts)));
    }

    /**
     * Formats a time as date and time in GMT+8, the form the tests pass to setVip; time 0 becomes
     * 1970-01-01 08:00:00.
     */
    private static String gmt8(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    /** Registers PHONE with the password through the register screen's flow; the user is then logged in. */
    private void register(String password) throws Exception {
        LoginEndpoints login = server.part(LoginEndpoints.class);
        // Asks for an SMS code for PHONE. The callback is empty because the code is read from the
        // server's outbox, not from the answer.
        LoginRequestManager.sendSmsCode(screen(), null, null, PHONE, true, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // The request is asynchronous, so the code is read only once the outbox has an entry for
        // PHONE.
        until(() -> login.outbox.containsKey(PHONE));
        // The login that follows registration comes later, so the method waits for isLogin before
        // returning.
        new LoginUIHelper().register(screen(), PHONE, login.outbox.get(PHONE), password, true, false);
        until(() -> LoginMsgHandler.getInstance().isLogin());
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        register("pass1234");
        // Logs out after registering, so both logins below start from a logged-out state.
        LoginMsgHandler.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());

        new LoginUIHelper().loginWithPhoneOrUsername(screen(), PHONE, "wrong123", true, false);
        // The refusal shows only as a toast. The test waits for that text, then checks that no
        // login was kept.
        until(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(LoginMsgHandler.getInstance().isLogin());

        new LoginUIHelper().loginWithPhoneOrUsername(screen(), PHONE, "pass1234", true, false);
        // Waits for the user info rather than isLogin, because the phone is read from it.
        until(() -> LoginMsgHandler.getInstance().getUserInfo() != null);
        assertEquals(PHONE, LoginMsgHandler.getInstance().getUserInfo().getPhone());
    }

    /** A login whose user info the server refuses is not kept, as one whose answer holds no user. */
    @Test
    public void aLoginWhoseUserInfoIsRefusedIsNotKept() throws Exception {
        // Hands completeLogin a token the server does not know. The login is kept at once, so
        // isLogin is true straight after the call.
        new LoginUIHelper().completeLogin(screen(), "{\"access_token\":\"unknown\",\"expire_in\":7200,\"refresh_token\":\"r\"}");
        assertTrue(LoginMsgHandler.getInstance().isLogin());
        // The server then refuses the user-info request for that token, and the kept login is
        // cleared.
        until(() -> !LoginMsgHandler.getInstance().isLogin());
    }

    @Test
    public void profileChangeIsReadBackAndVipFollowsTheStoredDates() throws Exception {
        register("pass5678");
        Activity activity = screen();
        LoginUIHelper helper = new LoginUIHelper();
        // A one-element array lets the anonymous callback set a flag the test reads. It is reset
        // to false before each request, so until waits for that request's answer and not an
        // earlier one.
        boolean[] loaded = {false};
        LoginUIHelper.IGetUserData done = new LoginUIHelper.IGetUserData() {
            @Override
            public void onUserInfoLoaded(com.velviria.talvavan.login.http.TalvavanUserInFo userInFo) {
                loaded[0] = true;
            }

            @Override
            public void onUserInfoFailed() {
            }
        };
        helper.fetchUserInfo(activity, done);
        until(() -> loaded[0]);
        com.velviria.talvavan.login.http.TalvavanUserInFo user = LoginMsgHandler.getInstance().getUserInfo();
        // A freshly registered user has no VIP dates.
        assertFalse(user.isVip());
        user.setNickName("风水师");
        loaded[0] = false;
        // Sends the changed nickname. The callback fires once the user info is loaded again, and
        // the kept user must then carry the new name.
        helper.updateUserInfo(activity, user, done);
        until(() -> loaded[0]);
        assertEquals("风水师", LoginMsgHandler.getInstance().getUserInfo().getNickName());

        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
        long now = System.currentTimeMillis(), day = 86400000L;
        // A VIP window from yesterday to tomorrow contains now, so the refreshed user is VIP.
        server.part(LoginEndpoints.class).setVip(user.getId(), gmt8(now - day), gmt8(now + day));
        loaded[0] = false;
        helper.fetchUserInfo(activity, done);
        until(() -> loaded[0]);
        assertTrue(LoginMsgHandler.getInstance().getUserInfo().isVip());

        // A window that ended yesterday no longer contains now, so the refreshed user is not VIP.
        server.part(LoginEndpoints.class).setVip(user.getId(), gmt8(now - 2 * day), gmt8(now - day));
        loaded[0] = false;
        helper.fetchUserInfo(activity, done);
        until(() -> loaded[0]);
        assertFalse(LoginMsgHandler.getInstance().getUserInfo().isVip());
    }

    @Test
    public void googleSignInLogsInThroughTheServerAndLogoutReachesTheListeners() throws Exception {
        // Primes the Google id g-42 with an email, a name and an id token before the login screen
        // starts sign-in. signOut follows once the result has been handed back.
        GoogleSignInStandIn.signIn("g-42", "ann@mail.example", "Ann", "google-id-token");
        // openLogin starts the login screen from the application. Robolectric only records the
        // started intent, so the test picks it up and builds the activity itself.
        LoginMsgHandler.getInstance().getMsgClick().openLogin(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        // The quick checkbox is ticked before the Google button is pressed.
        activity.findViewById(R.id.talvavan_quick_checkbox).performClick();
        activity.findViewById(R.id.talvavan_login_other_google_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Answers the activity the Google button started with RESULT_OK and an empty intent, which
        // completes the Google step.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        GoogleSignInStandIn.signOut();
        // Both must hold: the login kept by LoginMsgHandler and the access-token common header on
        // MMCHttp.
        until(() -> LoginMsgHandler.getInstance().isLogin() && MMCHttp.getInstance().getCommonHeaders().get("access-token") != null);
        // The server must now have an account whose google third-party id is g-42.
        assertTrue(server.part(LoginEndpoints.class).accounts.values().stream().anyMatch(a -> "g-42".equals(a.thirds.get("google"))));

        // Logging out removes the access-token header. The test waits for that before checking the
        // login is gone.
        LoginMsgHandler.getInstance().logout(activity);
        until(() -> MMCHttp.getInstance().getCommonHeaders().get("access-token") == null);
        assertFalse(LoginMsgHandler.getInstance().isLogin());
    }

    @Test
    public void facebookSignInLogsInThroughTheServer() throws Exception {
        // Primes a Facebook token and a profile whose id is fb-7. The finally block signs it out
        // even when an assertion fails, so later tests do not meet it.
        FacebookStandIn.signIn("fb-token", new JSONObject("{\"id\":\"fb-7\",\"name\":\"Bo\",\"email\":\"bo@mail.example\"}"));
        try {
            LoginMsgHandler.getInstance().getMsgClick().openLogin(RuntimeEnvironment.getApplication());
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
            activity.findViewById(R.id.talvavan_quick_checkbox).performClick();
            // Unlike the Google test, no activity result is handed back; the test just waits for
            // the login.
            activity.findViewById(R.id.talvavan_login_other_facebook_btn).performClick();
            until(() -> LoginMsgHandler.getInstance().isLogin());
            assertTrue(server.part(LoginEndpoints.class).accounts.values().stream().anyMatch(a -> "fb-7".equals(a.thirds.get("facebook"))));
        } finally {
            FacebookStandIn.signOut();
        }
    }

    /** Registers the email with the password through the email register flow (no login follows). */
    private static void registerEmail(String email, String password) throws Exception {
        LoginEndpoints login = server.part(LoginEndpoints.class);
        // The callback is empty because the emailed code is read from the server's outbox.
        LoginRequestManager.sendEmailCode(email, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        until(() -> login.outbox.containsKey(email));
        // Called with the flags false, true, where the phone path in register passes true, false.
        new LoginUIHelper().register(screen(), email, login.outbox.get(email), password, false, true);
        // the stored account and the page's tip: a tip shown later would cover the next page's toasts
        until(() -> login.find(email) != null && "注册成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emailForgetPageSetsANewPasswordWithTheEmailedCode() throws Exception {
        String email = "cy@mail.example";
        LoginEndpoints login = server.part(LoginEndpoints.class);
        registerEmail(email, "old12345");

        ActivityController<LoginDisplayActivity> page = Robolectric.buildActivity(LoginDisplayActivity.class,
                LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), EmailForgetFragment.class, null)).setup();
        Activity forget = page.get();
        // Only the email field is filled before asking for the code.
        type(forget, email);
        forget.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        // the page's notice first: it shares one toast with the success tip, which it would cover if it came later
        until(() -> "已发送验证码到邮件".equals(ShadowToast.getTextOfLatestToast()));
        // Fills, in layout order, the email, the code from the outbox and the new password.
        type(forget, email, login.outbox.get(email), "new12345");
        forget.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        // Waits on the server's stored password rather than on a toast.
        until(() -> "new12345".equals(login.find(email).password));
        // the page closes itself two seconds after its success tip: the user is back before that
        until(() -> "密码找回成功，请用新密码登录".equals(ShadowToast.getTextOfLatestToast()));
        // Closes the page by hand, then advances the main looper two seconds, so anything the page
        // queued for that delay runs before the next login.
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Logs in with the email and the new password, passing false, false.
        new LoginUIHelper().loginWithPhoneOrUsername(screen(), email, "new12345", false, false);
        until(() -> LoginMsgHandler.getInstance().isLogin());
    }

    @Test
    public void avatarPickedFromTheGalleryIsCroppedSquareAndUploaded() throws Exception {
        register("pass1234");
        // The image-reading permission is granted before the gallery choice is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bundle view = new Bundle();
        view.putBoolean("ext_data", false);
        Activity profile = screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), ProfileFragment.class, view));
        // Waits for the user info before clicking the icon row.
        until(() -> LoginMsgHandler.getInstance().getUserInfo() != null);
        profile.findViewById(R.id.talvavan_profile_icon_layout).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the dialog's item at position 1, which this test uses as the gallery choice. The
        // profile page then starts an activity for result.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 300 × 200 picture, wider than high, written as PNG to the cache dir, so a square
        // result can only come from the crop.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's Uri as the gallery's answer. The profile page then starts the crop
        // screen for result.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop intent runs as its own LoginDisplayActivity. Its done button sets a result,
        // which the test hands back to the profile page.
        Activity cropScreen = screen(crop.intent);
        cropScreen.findViewById(R.id.talvavan_login_crop_done_btn).performClick();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        LoginEndpoints login = server.part(LoginEndpoints.class);
        // Waits until the server's profile for PHONE holds an avatar.
        until(() -> login.find(PHONE).profile.containsKey("avatar"));
        // ext_uri in the crop result names the cropped file; equal width and height show it came
        // out square.
        Bitmap uploaded = BitmapFactory.decodeFile(shadowOf(cropScreen).getResultIntent().getStringExtra("ext_uri"));
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void googleSignInDoesNotTakeOverTheAccountOfItsEmailWithoutItsCode() throws Exception {
        // An email account exists first, so the Google sign-in below carries an email that already
        // has an account.
        registerEmail("cy@mail.example", "pass1234");
        GoogleSignInStandIn.signIn("g-88", "cy@mail.example", "Cy", "google-id-token");
        try {
            LoginMsgHandler.getInstance().getMsgClick().openLogin(RuntimeEnvironment.getApplication());
            Activity activity = screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            activity.findViewById(R.id.talvavan_quick_checkbox).performClick();
            activity.findViewById(R.id.talvavan_login_other_google_btn).performClick();
            // The same sign-in steps as the Google login test.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            // With no emailed code given, the sign-in is refused with a toast. No login is kept,
            // and the account gets no google binding.
            until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(LoginMsgHandler.getInstance().isLogin());
            assertFalse(server.part(LoginEndpoints.class).find("cy@mail.example").thirds.containsKey("google"));
        } finally {
            GoogleSignInStandIn.signOut();
        }
    }

    @Test
    public void googleAccountWithoutEmailIsBoundToTheEmailTheUserConfirms() throws Exception {
        // The Google account has a null email.
        GoogleSignInStandIn.signIn("g-77", null, "Gus", "google-id-token");
        try {
            LoginMsgHandler.getInstance().getMsgClick().openLogin(RuntimeEnvironment.getApplication());
            Activity activity = screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            activity.findViewById(R.id.talvavan_quick_checkbox).performClick();
            activity.findViewById(R.id.talvavan_login_other_google_btn).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            // Waits for the login screen to finish; the screen started in its place is built next.
            until(activity::isFinishing);
            // the server asks for an email: the bind screen opens
            Activity bind = screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            LoginEndpoints login = server.part(LoginEndpoints.class);
            type(bind, "gus@mail.example");
            bind.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
            until(() -> login.outbox.containsKey("gus@mail.example"));
            // Fills the email and the code from the outbox.
            type(bind, "gus@mail.example", login.outbox.get("gus@mail.example"));
            bind.findViewById(R.id.talvavan_login_confirm_btn).performClick();
            until(() -> LoginMsgHandler.getInstance().isLogin());
            // The Google id g-77 ends up on the account of the confirmed email.
            assertEquals("g-77", login.find("gus@mail.example").thirds.get("google"));
        } finally {
            GoogleSignInStandIn.signOut();
        }
    }

    @Test
    public void phoneBoundFromTheProfileIsKeptOnTheAccountAndShown() throws Exception {
        // An email account with no phone, and the phone to bind to it.
        String email = "dd@mail.example", phone = "13700000007";
        registerEmail(email, "pass1234");
        new LoginUIHelper().loginWithPhoneOrUsername(screen(), email, "pass1234", false, false);
        // Waits until the kept login JSON holds this email, so the profile page opens for this
        // account.
        until(() -> LoginMsgHandler.getInstance().getUserInfo() != null
                && LoginMsgHandler.getInstance().getLoginUserJson(RuntimeEnvironment.getApplication()) != null
                && LoginMsgHandler.getInstance().getLoginUserJson(RuntimeEnvironment.getApplication()).contains(email));
        Bundle view = new Bundle();
        view.putBoolean("ext_data", false);
        Activity profile = screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), ProfileFragment.class, view));
        // an account without a phone: the phone row opens the binding screen
        profile.findViewById(R.id.talvavan_profile_phone_layout).performClick();
        // The profile page started the binding screen for result; it is built here from that
        // intent.
        Activity bind = screen(shadowOf(profile).getNextStartedActivityForResult().intent);
        LoginEndpoints login = server.part(LoginEndpoints.class);
        type(bind, phone);
        bind.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        until(() -> login.outbox.containsKey(phone));
        type(bind, phone, login.outbox.get(phone));
        bind.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        // The binding screen finishes itself after the server accepts the phone.
        until(bind::isFinishing);
        assertEquals(phone, login.find(email).phone);
        // the kept user gets the phone, and the profile hears of it
        assertTrue(LoginMsgHandler.getInstance().getLoginUserJson(bind).contains(phone));
        assertEquals(phone, shadowOf(bind).getResultIntent().getStringExtra("ext_data"));
    }

    @Test
    public void emailBoundOnTheBindEmailPageIsKeptOnTheSignedInAccount() throws Exception {
        register("pass1234");
        LoginEndpoints login = server.part(LoginEndpoints.class);
        // Opens BindEmailFragment while PHONE's account is logged in, so the email binds to that
        // account.
        Activity bind = screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), BindEmailFragment.class, null));
        type(bind, "ee@mail.example");
        bind.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        until(() -> login.outbox.containsKey("ee@mail.example"));
        type(bind, "ee@mail.example", login.outbox.get("ee@mail.example"));
        bind.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        until(() -> "邮箱绑定成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server's record for PHONE now carries the email.
        assertEquals("ee@mail.example", login.find(PHONE).email);
    }

    @Test
    public void passwordChangePageTakesTheSmsCodeAndSetsTheNewPassword() throws Exception {
        register("pass1234");
        LoginEndpoints login = server.part(LoginEndpoints.class);
        Activity modify = screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), ModifiedFragment.class, null));
        // the current password is no code
        type(modify, PHONE, "pass1234", "pass8888", "pass8888");
        // Confirms with the old password in the code slot. The server refuses, and the stored
        // password stays.
        modify.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        until(() -> "原密码或验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("pass1234", login.find(PHONE).password);
        // Asking for a code needs only the phone filled.
        type(modify, PHONE);
        modify.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        until(() -> login.outbox.containsKey(PHONE));
        // Fills the phone, the code and the new password twice.
        type(modify, PHONE, login.outbox.get(PHONE), "pass9999", "pass9999");
        modify.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        until(() -> "pass9999".equals(login.find(PHONE).password));
        // Puts the register password back directly on the server record.
        login.find(PHONE).password = "pass1234";
    }

    /** A new password pasted longer than 18 with a sign inside: the sign is taken out and the entry cut to 18. */
    @Test
    public void passwordChangePageCutsAPastedPasswordWithASignTo18() {
        Activity modify = screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), ModifiedFragment.class, null));
        // The code field gets an empty string. Both new-password fields get a 21-character text
        // with '!' after nine letters.
        type(modify, PHONE, "", "abcdefghi!jklmnopqrst", "abcdefghi!jklmnopqrst");
        // Both new-password fields are checked. Removing '!' leaves the 20 letters
        // abcdefghijklmnopqrst, and cutting to 18 keeps abcdefghijklmnopqr.
        for (int layout : new int[]{R.id.talvavan_login_password_layout2, R.id.talvavan_login_password_layout3}) {
            EditText field = modify.findViewById(layout).findViewById(R.id.talvavan_login_password_et);
            assertEquals("abcdefghijklmnopqr", field.getText().toString());
        }
    }

    /** A confirm screen of the caller's own, handed to openCancellationConfirm, is the one the agreement page opens. */
    public static class OwnConfirm extends com.velviria.talvavan.login.fragment.CancellationConfirmFragment {
    }

    @Test
    public void cancellationPageOpensTheCallersOwnConfirmScreen() {
        Activity profile = screen();
        // Passes PHONE, 20000, null and an OwnConfirm instance. The call starts the agreement page
        // for result from the given activity.
        LoginMsgHandler.getInstance().getMsgClick().openCancellationConfirm(profile, PHONE, 20000, null, new OwnConfirm());
        Activity page = screen(shadowOf(profile).getNextStartedActivityForResult().intent);
        // Pressing confirm on the agreement page starts the next page, whose EXTRA_FRAGMENT must
        // name OwnConfirm.
        page.findViewById(R.id.talvavan_logout_confirm_tv).performClick();
        assertEquals(OwnConfirm.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent
                .getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
    }

    /** 注销账号: the page reads the agreement of the start's data, and its 《账号注销协议》, all of it, opens the agreement's page. */
    @Test
    public void cancellationPageShowsTheStartsAgreement() throws Exception {
        // A second server on port 0 with the same client pair and with data loaded from data.json.
        // The finally block stops it.
        replacement.server.ReplacementServer own = replacement.server.ReplacementServer.start(0).client("login-test", "login-secret")
                .load(new File("stubs/replacement/server/data.json"));
        try {
            // The app's requests go to this server for this test.
            forward(own);
            Bundle args = new Bundle();
            // The account to cancel goes in LOGOUT_ACCOUNT.
            args.putString("LOGOUT_ACCOUNT", PHONE);
            Activity page = screen(LoginDisplayActivity.intent(RuntimeEnvironment.getApplication(), CancellationConfirmAgreementFragment.class, args));
            android.widget.TextView agreement = page.findViewById(R.id.talvavan_logout_agreement_tv);
            // The agreement text arrives asynchronously, so the test waits for its opening words.
            until(() -> agreement.getText().toString().startsWith("注销账号后"));
            android.widget.TextView confirm = page.findViewById(R.id.talvavan_logout_confirm_agreement_tv);
            android.text.Spanned confirmText = (android.text.Spanned) confirm.getText();
            // Takes the first clickable span on the confirm text.
            android.text.style.ClickableSpan link = confirmText.getSpans(0, confirm.length(), android.text.style.ClickableSpan.class)[0];
            assertEquals(confirmText.toString().indexOf('《'), confirmText.getSpanStart(link)); // the whole 《账号注销协议》 is the link
            link.onClick(confirm);
            // Clicking the link starts WebBrowserActivity with params whose URL is the
            // cancellation agreement's address.
            assertEquals("https://web.example/agreement/cancel", ((oms.mmc.web.WebIntentParams) shadowOf(page).getNextStartedActivity()
                    .getParcelableExtra(oms.mmc.app.WebBrowserActivity.KEY_PARAMS)).getUrl());
        } finally {
            own.stop();
        }
    }
}
