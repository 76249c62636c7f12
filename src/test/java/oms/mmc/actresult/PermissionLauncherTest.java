package oms.mmc.actresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import oms.mmc.actresult.launcher.RequestMultiplePermissionsLauncher;
import oms.mmc.actresult.launcher.RequestPermissionLauncher;

/** The permission launchers: a granted permission runs the action, a refusal reaches the denial handler. */
@RunWith(RobolectricTestRunner.class)
public class PermissionLauncherTest {

    public static class HostActivity extends FragmentActivity {
        final RequestPermissionLauncher single = new RequestPermissionLauncher(this);
        final RequestMultiplePermissionsLauncher multiple = new RequestMultiplePermissionsLauncher(this);
    }

    private static void answer(HostActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionRunsTheActionAndRefusalGoesToTheDenialHandler() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        boolean[] granted = {false};
        activity.single.requestPermission(Manifest.permission.CAMERA, () -> { granted[0] = true; return Unit.INSTANCE; });
        assertFalse(granted[0]);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(granted[0]);

        // A new screen: the framework answers a second request at once while the first is pending.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<String> denied = new ArrayList<>();
        activity.single.launchWithCallbacks(Manifest.permission.RECORD_AUDIO, () -> Unit.INSTANCE,
                settings -> { denied.add(Manifest.permission.RECORD_AUDIO); return Unit.INSTANCE; }, null);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(1, denied.size());
    }

    @Test
    public void alreadyGrantedPermissionsSkipTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        boolean[] granted = {false};
        activity.single.launchByTip(Manifest.permission.CAMERA, "camera", () -> { granted[0] = true; return Unit.INSTANCE; });
        assertTrue(granted[0]);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void multipleRefusalHandsOnlyTheRefusedPermissions() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<String> denied = new ArrayList<>();
        boolean[] all = {false};
        activity.multiple.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                () -> { all[0] = true; return Unit.INSTANCE; },
                (list, settings) -> { denied.addAll(list); return Unit.INSTANCE; }, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(all[0]);
        assertEquals(java.util.Collections.singletonList(Manifest.permission.RECORD_AUDIO), denied);
    }
}
