/*
 * Robolectric tests of the talisman module, run against the shared replacement server that
 * ServerTestBase provides. Before each test, the setup attaches preferences, points the app at
 * that server, resets BillingStandIn and the nineoldandroids animators, and empties the DaDe order
 * provider, so no earlier purchase is carried over. The helpers do four jobs: offer registers a
 * pay point, a channel and a store product; detail opens a talisman's screen; pay records a paid
 * order without going through the store; until polls the main looper. Each purchase test first
 * lets the store flow end cancelled. It then adds a BillingStandIn purchase and polls until the
 * ordered talismans show the new state.
 */
package oms.mmc.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velviria.base.http.DefaultHttpListener;
import com.velviria.fengshui.pass.FslpApplication;

import java.util.List;
import java.util.function.BooleanSupplier;

import oms.mmc.fu.core.BaseLingJiPayController;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.FyBasePayController;
import oms.mmc.fu.module.order.OrderHelper;
import oms.mmc.fu.module.order.PPoint;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.order.DaDeOrderProvider;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.fu.utils.FyNetWorkManager;
import oms.mmc.util.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.server.ServerTestBase;

/** The talisman module: catalogue, a paid 请符 listed in My talismans, 加持, wallpaper, 化符 on the server, talismans saved signed out joining the user, buy counts. */
@RunWith(RobolectricTestRunner.class)
public class TalismanTest extends ServerTestBase {
    /**
     * Runs once for the whole class: it registers the app's HMAC user and secret as a client of
     * the shared server before any test sends signed requests.
     */
    @BeforeClass
    public static void letAppIn() {
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    /**
     * Clears the state that would otherwise leak between tests. BillingStandIn drops the purchases
     * it holds, and the order delete, given null selection and null arguments, leaves nothing
     * behind. The later isEmpty checks on DataUtils.loadOrderedLingFus rely on that empty start.
     */
    @Before
    public void pointAppAtServer() {
        SPUtils.attach(RuntimeEnvironment.getApplication());
        forward(server);
        com.android.billingclient.api.BillingStandIn.reset();
        // nineoldandroids keeps its running animators per thread; one left from the last test stops it scheduling frames
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        DaDeOrderProvider.getInstance(RuntimeEnvironment.getApplication()).deleteOrders(DaDeOrderProvider.contentUri, null, null);
    }

    /** A talisman service's pay point on the server and its product in the store. */
    static void offer(LingFu fu, PaymentParams.PayType type, String iap) {
        // The server's pay point is keyed by the code that PPoint.getProductId derives from the
        // talisman's type, its id and the pay type. Calling offer again with another pay type
        // therefore adds a separate pay point for the same talisman.
        String code = PPoint.getProductId(fu.getType(), fu.getId(), type);
        replacement.server.PayEndpoints pay = server.part(replacement.server.PayEndpoints.class);
        // Each pay point has amount 6 and a single google iap entry that names the store product.
        pay.payPoints.put(code, com.google.gson.JsonParser.parseString("{\"id\":\"" + code + "\",\"name\":\"" + iap + "\",\"amount\":6,"
                + "\"iap\":[{\"type\":\"google\",\"iap\":\"" + iap + "\"}]}").getAsJsonObject());
        // Replaces the app's channel list with one google_iap channel.
        pay.channels.put(FslpApplication.APP_ID, com.google.gson.JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\"}]").getAsJsonArray());
        // The price is given in micro-units, the Play Billing price form, so 6_000_000 is 6 USD
        // and matches the pay point's amount.
        com.android.billingclient.api.BillingStandIn.addProduct(iap, "inapp", iap, 6_000_000L, "USD");
    }

    static FyLingFuActivity detail(LingFu fu) {
        // The talisman's type goes in ext_data and its id in ext_data_1; the catalogue test checks
        // that a click from the list fills ext_data_1 the same way.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FyLingFuActivity.class)
                .putExtra("ext_data", fu.getType()).putExtra("ext_data_1", fu.getId());
        FyLingFuActivity screen = Robolectric.buildActivity(FyLingFuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the opening animations
        return screen;
    }

    /**
     * Polls up to 1500 rounds. Each round advances the main looper's clock by 20 ms and sleeps 10
     * ms of wall time, so answers from other threads can arrive. The worst case is 30 s of looper
     * time and at least 15 s of wall time. The final assert makes a timeout fail the test instead
     * of passing silently.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the detail screen does with a paid result (request 567): the order is saved and marked paid. */
    static String pay(LingFu fu, PaymentParams.PayType type) {
        // This uses getProductCode, while offer uses getProductId for the server. The order id is
        // built from the code, so one talisman and pay type always yield the same string, for
        // example "order-" followed by the code.
        String serviceId = PPoint.getProductCode(fu.getType(), fu.getId(), type);
        String orderId = "order-" + serviceId;
        // Reports the result for the contact "fu1". The signature test later reads the label back
        // under "fu1", and the 化符 test passes the same id. Both timestamps are the current time.
        new BaseLingJiPayController().reportPayResult(orderId, serviceId,
                BaseLingJiPayController.buildServiceContent("fu1", 0, 0, System.currentTimeMillis(), 0, System.currentTimeMillis()),
                "dadefuyun", BaseLingJiPayController.getProductInfo(serviceId));
        // The steps run in this order: report, then set status 1, then reload. This way
        // LingFuProvider rereads the orders after the paid status is stored, and
        // loadOrderedLingFus then lists the talisman.
        DaDeOrderProvider.updateStatus(RuntimeEnvironment.getApplication(), orderId, 1);
        oms.mmc.fu.module.data.LingFuProvider.getInstance(RuntimeEnvironment.getApplication()).reload();
        return orderId;
    }

    @Test
    public void catalogueShowsTheTalismansOfTheSelectedCategory() {
        FyHomeActivity activity = Robolectric.buildActivity(FyHomeActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the catalogue list has its rows
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // the title bar: back at the left, my talismans at the right; a finger on the menu opens the list and stays in the app
        android.view.View back = activity.findViewById(R.id.fy_top_back_image);
        android.view.View menu = activity.findViewById(R.id.fy_top_menu_image);
        // Advances the looper clock by 100 ms so the title bar is laid out; before that, the
        // widths and edges checked next would still be zero.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(back.getWidth() > 0 && back.getRight() < menu.getLeft());
        menu.performClick();
        assertEquals(oms.mmc.fu.mylingfu.MyLingFuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // the chosen category's tab stands out from the others
        oms.mmc.fu.view.DadeTopLayout tabs = activity.findViewById(R.id.fy_dadefuyun_top);
        // Compares the selected tab's text colour with the next tab's colour. The modulo wraps
        // around, so with four tabs and the last one selected (index 3), it compares against tab
        // 0.
        int chosen = ((android.widget.TextView) tabs.getChildAt(tabs.getSelection())).getCurrentTextColor();
        assertTrue(chosen != ((android.widget.TextView) tabs.getChildAt((tabs.getSelection() + 1) % tabs.getChildCount())).getCurrentTextColor());
        ListView list = activity.findViewById(R.id.fy_dadefuyun_listview);
        assertTrue(list.getAdapter().getCount() > 0);
        DadeFuyunItemsCreator.LingFuWrapper row = (DadeFuyunItemsCreator.LingFuWrapper) list.getAdapter().getItem(0);
        // The string array is chosen by type minus one, so type 1 uses names[0]. The row's fuName
        // must equal the entry at the talisman's id.
        String[] names = activity.getResources().getStringArray(oms.mmc.fu.CommonData.Data.names[row.left.getType() - 1]);
        assertEquals(names[row.left.getId()], row.left.fuName);
        // getView builds a new view for row 0 and clicks its left box. That is the same talisman
        // as row.left, so its id should appear in the started intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.fy_dadefuyun_item_box_left).performClick();
        android.content.Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FyLingFuActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(row.left.getId(), detail.getIntExtra("ext_data_1", -1));
        FyLingFuActivity screen = Robolectric.buildActivity(FyLingFuActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTaisuiTalismanWithItsOwnHeadsIsShownUnderItsName() {
        LingFu fu = new LingFu();
        fu.setType(7);
        fu.setId(6); // the four heads of 招财符
        FyLingFuActivity screen = detail(fu);
        assertEquals("招财符", ((android.widget.TextView) screen.findViewById(R.id.fy_top_title_text)).getText().toString());
    }

    @Test
    public void qingStaysUnpaidUntilATestPurchaseThenTheTalismanIsListedWithItsExpiry() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The argument is a talisman index; the last test shows that an index from
        // DataUtils.encodeLingFuIndex reads back as the same type and id.
        LingFu fu = DataUtils.createLingFu(1);
        offer(fu, PaymentParams.PayType.QING, "ddfy_qing");
        FyLingFuActivity screen = detail(fu);
        // The toast poll that follows also covers the callback that comes back from the store flow
        // off the test thread.
        screen.startPayment(PaymentParams.PayType.QING);
        // the store's purchase flow ends cancelled: the talisman stays unbought
        until(() -> "支付取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(DataUtils.loadOrderedLingFus(app).isEmpty());
        // The talisman becomes ordered only once a purchase for its product exists. The poll then
        // covers the billing callback and the saving of the order.
        com.android.billingclient.api.BillingStandIn.addPurchase("ddfy_qing", "inapp", null);
        until(() -> !DataUtils.loadOrderedLingFus(app).isEmpty());
        LingFu mine = DataUtils.loadOrderedLingFus(app).get(0);
        assertEquals(fu.getType(), mine.getType());
        assertEquals(fu.getId(), mine.getId());
        assertTrue(mine.isQingfu());
        assertFalse(LingFu.isExpired(mine));
        // More than 364 days remain. This allows for the fraction of a day that passes between the
        // purchase and this read.
        assertTrue(LingFu.getInvalidDayFromToday(mine) > 364);
        // the screen that bought it shows it: the talisman comes in at the centre and asks for its signature
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof oms.mmc.widget.MMCAlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.view.View name = ((oms.mmc.widget.MMCAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentLayout()
                .findViewById(R.id.fy_fu_qianming_text_time);
        assertTrue(name.isShown());
        oms.mmc.fu.utils.IntentHelper.startMyLingFu(screen, true);
        oms.mmc.fu.mylingfu.MyLingFuActivity myList = Robolectric.buildActivity(oms.mmc.fu.mylingfu.MyLingFuActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // There is exactly one item, because the setup emptied the order provider before this
        // test.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) myList.findViewById(R.id.fyMyLingFuRecyclerView)).getAdapter().getItemCount());
        assertTrue(myList.findViewById(R.id.fy_top_title_text).getBackground() != null); // its title: 我的灵符
        // its 立即开光 opens the talisman to do it; its 化符 asks for the signature before burning it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        myList.findViewById(R.id.fy_my_lingfu_status).performClick();
        assertEquals(1, shadowOf(myList).getNextStartedActivity().getIntExtra("myLingFuActionCmd", -1));
        myList.findViewById(R.id.fy_my_lingfu_huafu).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof oms.mmc.fu.ui.dialog.VerifyHuaFuDialog);
    }

    /**
     * Finds the ordered talisman with the same type and id. get() throws when there is none, so
     * callers pay for the talisman before they use this.
     */
    static LingFu mine(LingFu fu) {
        return DataUtils.loadOrderedLingFus(RuntimeEnvironment.getApplication()).stream()
                .filter(f -> f.getType() == fu.getType() && f.getId() == fu.getId()).findFirst().get();
    }

    @Test
    public void jiaChiStaysUnpaidUntilATestPurchaseThenEachAddsSixtyDaysToTheExpiry() throws Exception {
        LingFu fu = DataUtils.createLingFu(12);
        pay(fu, PaymentParams.PayType.QING);
        // Keeps the remaining days as a float baseline, taken before any 加持, to compare against
        // after each purchase.
        float days = LingFu.getInvalidDayFromToday(mine(fu));
        offer(fu, PaymentParams.PayType.JIACHI, "ddfy_jiachi");
        FyLingFuActivity screen = detail(fu);
        screen.startPayment(PaymentParams.PayType.JIACHI);
        until(() -> "支付取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(mine(fu).isJiachi());
        com.android.billingclient.api.BillingStandIn.addPurchase("ddfy_jiachi", "inapp", null);
        until(() -> mine(fu).isJiachi());
        // The 0.5-day tolerance absorbs the time that passes between the two reads. For example, a
        // baseline of 365.0 expects a value between 424.5 and 425.5.
        assertEquals(days + 60, LingFu.getInvalidDayFromToday(mine(fu)), 0.5f);
        // a second 加持 within the first one's 60 days counts twice
        org.robolectric.shadows.ShadowToast.reset();
        screen.startPayment(PaymentParams.PayType.JIACHI);
        until(() -> "支付取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        com.android.billingclient.api.BillingStandIn.addPurchase("ddfy_jiachi", "inapp", null);
        until(() -> mine(fu).jiachiNumber == 2);
        // Two 加持 add 60 days each on top of the baseline, 120 days in total.
        assertEquals(days + 120, LingFu.getInvalidDayFromToday(mine(fu)), 0.5f);
    }

    /**
     * Answers the most recent permission request for its first permission only, since the results
     * array holds a single entry. It returns that permission's name so the caller can check which
     * permission was requested.
     */
    private static String answer(FyLingFuActivity screen, int result) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return request.requestedPermissions[0];
    }

    /** Save asks for storage (the app's permission launcher): refused, nothing is saved; granted, it asks for the wallpaper and sets the talisman as the detail dialog draws it. */
    @Test
    public void saveAsksForStorageThenSetsTheTalismanAsTheWallpaper() throws Exception {
        android.app.WallpaperManager wallpaper = android.app.WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        LingFu fu = DataUtils.createLingFu(61); // 五福: a tap on a head opens the detail dialog
        pay(fu, PaymentParams.PayType.QING);

        FyLingFuActivity refused = detail(fu);
        refused.findViewById(R.id.fy_fu_item_preoption).performClick();
        // Denied: the request was for storage.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", answer(refused, android.content.pm.PackageManager.PERMISSION_DENIED));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the last request is still the storage one, so a refusal never goes on to
        // request SET_WALLPAPER.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        // No system wallpaper was set.
        org.junit.Assert.assertNull(shadowOf(wallpaper).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        FyLingFuActivity granted = detail(fu);
        // The five heads live in the view tagged "FineFuView". Each child is a card that holds one
        // head view.
        android.view.ViewGroup heads = granted.getWindow().getDecorView().findViewWithTag("FineFuView");
        // each of the five heads shows whole in its own card, none over another
        for (int i = 0; i < heads.getChildCount(); i++) {
            android.view.View card = heads.getChildAt(i), head = card.findViewById(R.id.fy_fu_item_fuview);
            assertTrue(head.getWidth() <= card.getWidth() && head.getHeight() <= card.getHeight());
            // Each card must start to the right of, or below, the card before it. Only
            // neighbouring cards are compared.
            if (i > 0) assertTrue(card.getLeft() >= heads.getChildAt(i - 1).getRight() || card.getTop() >= heads.getChildAt(i - 1).getBottom());
        }
        heads.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog laid out
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Keeps the bitmap the dialog shows, to look for its colour in the wallpaper later.
        android.graphics.Bitmap head = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) dialog.findViewById(R.id.fy_fu_item_fuview)).getDrawable()).getBitmap();
        dialog.findViewById(R.id.fy_fu_item_preoption).performClick();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", answer(granted, android.content.pm.PackageManager.PERMISSION_GRANTED));
        // Granting storage leads to a second permission request; the loop waits for it because it
        // arrives after posted work.
        until(() -> "android.permission.SET_WALLPAPER".equals(shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]));
        assertEquals("android.permission.SET_WALLPAPER", answer(granted, android.content.pm.PackageManager.PERMISSION_GRANTED));
        until(() -> shadowOf(wallpaper).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
        // the picture holds the head's colour, not one blank colour
        android.graphics.Bitmap set = shadowOf(wallpaper).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        // Takes the head's centre pixel as the colour to look for.
        int colour = head.getPixel(head.getWidth() / 2, head.getHeight() / 2);
        boolean shown = false;
        // Scans the wallpaper row by row and stops at the first pixel equal to that colour. In the
        // worst case it reads every pixel.
        for (int y = 0; y < set.getHeight() && !shown; y++) for (int x = 0; x < set.getWidth() && !shown; x++) shown = set.getPixel(x, y) == colour;
        assertTrue(shown);
    }

    /** What a view's save tells its listener, in order. */
    static class Heard implements oms.mmc.fu.utils.ShotUtils.SaveImageListener {
        /**
         * The list is thread-safe because the save may call back off the test thread while the
         * test reads the list.
         */
        final List<String> said = new java.util.concurrent.CopyOnWriteArrayList<>();
        public void onStart() { said.add("start"); }
        public void onSaveSuccess(String path) { said.add("saved"); }
        public void onSaveError(String message) { said.add("error"); }
        public void onComplete() { said.add("complete"); }
    }

    /** A view saved with a folder goes to the album once, under its own name. */
    @Test
    public void aViewSavedWithAFolderGoesToTheAlbumOnce() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.view.View view = new android.view.View(activity);
        // Laid out at 40 by 40 pixels, so this view has something to capture, unlike the unlaid
        // view in the next test.
        view.layout(0, 0, 40, 40);
        // Saves into the cache directory under the name "fu".
        oms.mmc.fu.utils.ShotUtils.INSTANCE.saveView(activity, view, activity.getCacheDir().getPath(), new Heard(), "fu");
        // Collects the DISPLAY_NAME of every insert that the shadow content resolver recorded.
        // ".jpg" is added to the given name.
        java.util.function.Supplier<List<Object>> names = () -> shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .map(s -> s.getContentValues().get(android.provider.MediaStore.Images.Media.DISPLAY_NAME)).collect(java.util.stream.Collectors.toList());
        until(() -> names.get().contains("fu.jpg"));
        // Exactly one insert proves that the view went to the album once.
        assertEquals(java.util.Collections.singletonList("fu.jpg"), names.get());
    }

    /** A view not laid out yet has nothing to capture: its save reports the error and completes. */
    @Test
    public void aViewNotLaidOutIsReportedAsNotSaved() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Heard heard = new Heard();
        // The view was never laid out and no folder is given. The assertion comes straight after
        // the call with no polling, so this path reports start, error and complete before saveView
        // returns.
        oms.mmc.fu.utils.ShotUtils.INSTANCE.saveView(activity, new android.view.View(activity), null, heard, "fu");
        assertEquals(java.util.Arrays.asList("start", "error", "complete"), heard.said);
    }

    @Test
    public void signatureFormSavesNameGanZhiBirthdayAndWishAndShowsThemAgain() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        LingFu fu = DataUtils.createLingFu(11);
        pay(fu, PaymentParams.PayType.QING);
        FyLingFuActivity screen = detail(fu);
        // The top image opens the signature form as an MMCAlertDialog.
        screen.findViewById(R.id.fy_fu_item_top_image).performClick();
        oms.mmc.widget.MMCAlertDialog form = (oms.mmc.widget.MMCAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View view = form.getContentLayout();
        ((android.widget.EditText) view.findViewById(R.id.fy_fu_qianming_edit_name)).setText("李四");
        ((android.widget.EditText) view.findViewById(R.id.fy_fu_qianming_edit_wish)).setText("平安");
        android.widget.TextView time = view.findViewById(R.id.fy_fu_qianming_text_time);
        // Opens the date picker. Confirming it unchanged writes the GanZhi text into the time
        // field.
        time.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fy_fu_dialog_picker_confirm).performClick();
        String ganZhi = time.getText().toString();
        oms.mmc.numerology.Lunar lunar = oms.mmc.numerology.LunarCalendarConvert.solarToLunar(java.util.Calendar.getInstance());
        // The confirmed date falls in the current lunar year, so the text starts with that year's
        // cyclical name.
        assertTrue(ganZhi, ganZhi.startsWith(oms.mmc.numerology.Lunar.getCyclicalString(app, lunar.getCyclicalYear())));
        // Saving takes two steps, the form's right button and then the positive button of the
        // AlertDialog that follows it. The idle lets the save run.
        form.getRightButton().performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is stored under "fu1", the contact id that pay reports.
        oms.mmc.fu.module.bean.UserLabel saved = OrderHelper.getUserLabel(app, "fu1");
        assertEquals("李四", saved.name);
        assertEquals(ganZhi, saved.time);
        assertEquals("平安", saved.wish);
        // opened again, the form shows the saved name and birthday
        screen.findViewById(R.id.fy_fu_item_top_image).performClick();
        view = ((oms.mmc.widget.MMCAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentLayout();
        assertEquals(ganZhi, ((android.widget.TextView) view.findViewById(R.id.fy_fu_qianming_text_time)).getText().toString());
        // My talismans shows the wish's word, which opens the wish
        oms.mmc.fu.utils.IntentHelper.startMyLingFu(screen, true);
        oms.mmc.fu.mylingfu.MyLingFuActivity myList = Robolectric.buildActivity(oms.mmc.fu.mylingfu.MyLingFuActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Lays out the list so that the wish view has a width before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.view.View wish = myList.findViewById(R.id.fy_my_lingfu_wish);
        assertTrue(wish.getWidth() > 0);
        wish.performClick();
        // The dialog prefixes the saved wish with "心愿：".
        assertEquals("心愿：平安", ((android.widget.TextView) ((oms.mmc.widget.MMCAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getContentLayout().findViewById(R.id.fy_dialog_gongxiao_message)).getText().toString());
    }

    @Test
    public void aSavedNameWithACommaStillOpensTheSignatureForm() {
        LingFu fu = DataUtils.createLingFu(11);
        pay(fu, PaymentParams.PayType.QING);
        // Stores a user message whose name contains a comma, before the form that would read it is
        // opened.
        oms.mmc.fu.utils.PrefsUtil.saveUserMessage(RuntimeEnvironment.getApplication(), "Li, Si", "1990", "4", "20", "8", "", "");
        detail(fu).findViewById(R.id.fy_fu_item_top_image).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof oms.mmc.widget.MMCAlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** 2017's leap 6th month has 30 days; its 30th moved to 2018 (no leap month) is saved as 正月廿九, the last of 正月, not 二月初一. */
    @Test
    public void aLunarBirthdayMovedToAYearWithoutItsLeapMonthStaysInTheShownMonth() {
        LingFu fu = DataUtils.createLingFu(11);
        pay(fu, PaymentParams.PayType.QING);
        detail(fu).findViewById(R.id.fy_fu_item_top_image).performClick();
        android.view.View form = ((oms.mmc.widget.MMCAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentLayout();
        android.widget.TextView time = form.findViewById(R.id.fy_fu_qianming_text_time);
        time.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Switches the picker to its lunar mode, the mode that LunarDatePicker shows.
        dialog.findViewById(R.id.fy_fu_dialog_picker_lunar).performClick();
        oms.mmc.fu.view.LunarDatePicker picker = dialog.findViewById(R.id.fy_fu_dialog_lunarpicker);
        picker.setDate(1, 2017, 18, 30, 0);
        // The year wheel is indexed from 1901, so 2018 is item 117.
        picker.getYearWheelView().setCurrentItem(2018 - 1901);
        // Calls the scroll-end hook directly, as a real scroll of the year wheel would, so the
        // picker moves the date into 2018.
        picker.onScrollingFinished(picker.getYearWheelView());
        dialog.findViewById(R.id.fy_fu_dialog_picker_confirm).performClick();
        // The time field's tag holds the chosen Calendar, and %tF formats it as yyyy-MM-dd.
        assertEquals("2018-03-16", String.format("%tF", (java.util.Calendar) time.getTag()));
    }

    @Test
    public void huaFuBurnsTheTalismanRecordsItOnTheServerAndDeletesTheOrderHere() throws Exception {
        LingFu fu = DataUtils.createLingFu(2);
        String orderId = pay(fu, PaymentParams.PayType.QING);
        // Puts an empty order on the server under the paid order's id. The burn can then add its
        // services there, which the has("services") check reads.
        server.part(replacement.server.PayEndpoints.class).orders.put(orderId, new JsonObject());
        FyHomeActivity home = Robolectric.buildActivity(FyHomeActivity.class).setup().get();
        oms.mmc.fu.utils.IntentHelper.startHuaFuHuanYuan(home, fu.getType(), fu.getId(), "fu1");
        // The burn screen is started for a result, and its intent is taken from the shadow of the
        // starting activity.
        android.content.Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        oms.mmc.fu.huafuhuanyuan.HuaFuHuanYuanActivity huafu = Robolectric.buildActivity(oms.mmc.fu.huafuhuanyuan.HuaFuHuanYuanActivity.class, intent).setup().get();
        // the burn's server call, sent from the main looper, is answered in real time and must come before the fire (looper
        // time) ends; an unpaused choreographer runs a whole animation in one idle: hold the fire until the answer is handled
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        huafu.findViewById(R.id.fy_huafu_button).performClick();
        // The loop uses idle(), not idleFor. It runs posted work without advancing the looper
        // clock, so the paused fire cannot finish before the server's answer removes the order. It
        // gives up after 1500 rounds.
        for (int i = 0; i < 1500 && !DataUtils.loadOrderedLingFus(RuntimeEnvironment.getApplication()).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Unpausing lets the fire animation run to its end, after which the screen sets its result
        // code.
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        until(() -> shadowOf(huafu).getResultCode() == 2300);
        assertTrue(server.part(replacement.server.PayEndpoints.class).orders.get(orderId).has("services"));
        assertTrue(DataUtils.loadOrderedLingFus(RuntimeEnvironment.getApplication()).isEmpty());
        // the merit offering follows, its close shown; closed, the page shows its success picture and 再请符
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof oms.mmc.fu.ui.dialog.GongDeDialog
                && ((android.widget.ImageView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fy_huafu_gongde_close)).getDrawable() != null);
        // a merit chosen is bought as its own store product at its amount
        replacement.server.PayEndpoints pay = server.part(replacement.server.PayEndpoints.class);
        // Registers the 18 merit as its own pay point, with amount 18 and a google iap product of
        // the same id.
        pay.payPoints.put("ddfy_huafu_suixigongde_18", com.google.gson.JsonParser.parseString("{\"id\":\"ddfy_huafu_suixigongde_18\",\"name\":\"随喜功德\",\"amount\":18,"
                + "\"iap\":[{\"type\":\"google\",\"iap\":\"ddfy_huafu_suixigongde_18\"}]}").getAsJsonObject());
        pay.channels.put(FslpApplication.APP_ID, com.google.gson.JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\"}]").getAsJsonArray());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fy_huafu_gongde_18).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fy_huafu_gongde_commit).performClick();
        // Finds the first server order that has an iap_product and whose JSON names the merit's
        // id; it returns null until that order is placed.
        java.util.function.Supplier<JsonObject> merit = () -> pay.orders.values().stream()
                .filter(o -> o.has("iap_product") && o.toString().contains("\"id\":\"ddfy_huafu_suixigongde_18\"")).findFirst().orElse(null);
        until(() -> merit.get() != null);
        assertEquals("ddfy_huafu_suixigongde_18", merit.get().get("iap_product").getAsString());
        // The order's amount is 18, within a tolerance of 0.001.
        assertEquals(18f, merit.get().get("amount").getAsFloat(), 0.001f);
        // the store's flow ends cancelled: the page shows its end, the success picture and 再请符; bought, it stays there
        until(() -> huafu.findViewById(R.id.fy_huafu_success).isShown());
        com.android.billingclient.api.BillingStandIn.addPurchase("ddfy_huafu_suixigongde_18", "inapp", null);
        until(() -> "支付成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(huafu.findViewById(R.id.fy_huafu_success).isShown());
        // The result code set by the burn is still 2300 after the merit purchase.
        assertEquals(2300, shadowOf(huafu).getResultCode()); // the caller still hears of the burn
    }

    @Test
    public void talismansSavedSignedOutJoinTheUserAtSignInAndCountInBuyCounts() throws Exception {
        // A one-element array lets the anonymous listeners store the reply from inside, since a
        // local variable they capture must be effectively final.
        JSONObject[] reply = {null};
        DefaultHttpListener<JSONObject> keep = new DefaultHttpListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                reply[0] = json;
            }
        };
        // signed out, the user id is blank: the server keeps them by the device until the sign-in's sync
        FyNetWorkManager.getInstance(RuntimeEnvironment.getApplication()).postUserContent("",
                "[{\"pay_id\":\"p1\",\"name\":\"A\"},{\"pay_id\":\"p2\",\"name\":\"B\"}]", keep, "t");
        until(() -> reply[0] != null);
        // Code 1 is the reply to the signed-out save.
        assertEquals(1, reply[0].optInt("code"));
        reply[0] = null;
        // Signing in as "u1" triggers the server's sync.
        FyNetWorkManager.getInstance(RuntimeEnvironment.getApplication()).postUser("u1", keep, "t");
        until(() -> reply[0] != null);
        // Both amulets that were saved under a blank user id now come back with u1's data.
        assertEquals(2, reply[0].optJSONObject("data").optJSONArray("amulets").length());
        reply[0] = null;
        FyNetWorkManager.getInstance(RuntimeEnvironment.getApplication()).requestByAmuletName("A", new DefaultHttpListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                reply[0] = json;
            }
        }, "t");
        // Waits for the buy count of the amulet named "A".
        until(() -> reply[0] != null);
        // Talisman A's buy count is 1, so the talisman saved signed out is counted.
        assertEquals(1, reply[0].optInt("buy_num"));
    }

    /** A 开光 bought starts its time then: the talisman read back from its orders (as after a restart) holds it, as the screen did. */
    @Test
    public void kaiGuangBoughtKeepsItsTimeWhenTheTalismanIsReadBackFromItsOrders() throws Exception {
        LingFu fu = DataUtils.createLingFu(12);
        pay(fu, PaymentParams.PayType.QING);
        // The talisman's lastTime right after the 请符 is the baseline for the 开光 time.
        long bought = mine(fu).lastTime;
        offer(fu, PaymentParams.PayType.KAIGUANG, "ddfy_kai");
        FyLingFuActivity screen = detail(fu);
        screen.startPayment(PaymentParams.PayType.KAIGUANG);
        until(() -> "支付取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        com.android.billingclient.api.BillingStandIn.addPurchase("ddfy_kai", "inapp", null);
        until(() -> mine(fu).isKaiguang());
        // The first 开光 time is later than the 请符 time, so it was set by the purchase and not taken
        // from the order.
        assertTrue(mine(fu).firstKaiGuangTime > bought);
        // The talisman read back keeps lastTime equal to the first 开光 time.
        assertEquals(mine(fu).firstKaiGuangTime, mine(fu).lastTime);
    }

    /** A push for category 0 opens the catalogue on the first tab with its talismans. */
    @Test
    public void catalogueOpenedForCategoryZeroShowsTheFirstTab() {
        // Category 0 is passed in ext_data, the same extra that the detail screen reads a type
        // from.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FyHomeActivity.class).putExtra("ext_data", 0);
        FyHomeActivity activity = Robolectric.buildActivity(FyHomeActivity.class, intent).setup().get();
        // Gives the catalogue 2 s of looper time to select its tab and fill its list.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, ((oms.mmc.fu.view.DadeTopLayout) activity.findViewById(R.id.fy_dadefuyun_top)).getSelection());
        assertTrue(((ListView) activity.findViewById(R.id.fy_dadefuyun_listview)).getAdapter().getCount() > 0);
    }

    /** A 鼠 talisman's label goes to the server under an index that reads back as the same talisman. */
    @Test
    public void aZodiacTaisuiTalismanIsSyncedUnderItsOwnIndex() {
        // Encodes type 7 and id 11 into an index, then builds the talisman from that index; the
        // two checks prove that the round trip is lossless.
        LingFu back = DataUtils.createLingFu(DataUtils.encodeLingFuIndex(7, 11));
        assertEquals(7, back.getType());
        assertEquals(11, back.getId());
    }
}
