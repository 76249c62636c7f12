package oms.mmc.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.velviria.fengshui.pass.FslpApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.order.DaDeOrderProvider;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.util.SPUtils;
import replacement.server.ServerTestBase;

/** A talisman's save asks for the storage permission (the app's permission launcher): refused, nothing is saved; granted, it asks for the wallpaper permission and sets the talisman as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPermissionTest extends ServerTestBase {
    @BeforeClass
    public static void letAppIn() {
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    @Before
    public void pointAppAtServer() {
        SPUtils.attach(RuntimeEnvironment.getApplication());
        forward(server);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        DaDeOrderProvider.getInstance(RuntimeEnvironment.getApplication()).deleteOrders(DaDeOrderProvider.contentUri, null, null);
    }

    private static String answer(FyLingFuActivity screen, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return request.requestedPermissions[0];
    }

    @Test
    public void saveAsksForStorageThenForTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        LingFu fu = DataUtils.createLingFu(3);
        TalismanTest.pay(fu, PaymentParams.PayType.QING);

        FyLingFuActivity refused = TalismanTest.detail(fu);
        refused.findViewById(R.id.fy_fu_item_preoption).performClick();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", answer(refused, PackageManager.PERMISSION_DENIED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

        FyLingFuActivity granted = TalismanTest.detail(fu);
        granted.findViewById(R.id.fy_fu_item_preoption).performClick();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", answer(granted, PackageManager.PERMISSION_GRANTED));
        TalismanTest.until(() -> "android.permission.SET_WALLPAPER".equals(shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]));
        assertEquals("android.permission.SET_WALLPAPER", answer(granted, PackageManager.PERMISSION_GRANTED));
        TalismanTest.until(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }
}
