/*
 * Checks PermissionsUtils' two outcomes through a listener that appends the name of each callback
 * it receives to outcome and keeps the array handed to onDenied in refused.
 */
package oms.mmc.permissionshelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A held permission is granted at once; an asked one reports what the user refused. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilsTest {

    /**
     * Collects every callback name in order, so an empty string proves no callback fired and a
     * doubled name would show a repeat.
     */
    private final StringBuilder outcome = new StringBuilder();
    private String[] refused;

    private PermissionsUtils utils(Activity activity) {
        return new PermissionsUtils().setActivity(activity).setPermissionsListener(new PermissionsListener() {
            @Override
            public void onGranted() {
                outcome.append("granted");
            }

            @Override
            public void onDenied(String[] permissions) {
                outcome.append("denied");
                refused = permissions;
            }
        });
    }

    @Test
    public void heldPermissionIsGrantedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The permission is already held, so requestPermissions must call onGranted without
        // waiting for any result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        utils(activity).requestPermissions(activity, 100, Manifest.permission.CAMERA);
        assertEquals("granted", outcome.toString());
    }

    @Test
    public void refusedPermissionIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtils utils = utils(activity);
        utils.requestPermissions(activity, 105, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Asking for two missing permissions only starts the request, and nothing is reported
        // until a matching result arrives.
        assertEquals("", outcome.toString());
        // Code 7 does not match the 105 used for the request, so this result is ignored.
        utils.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", outcome.toString());
        utils.onRequestPermissionsResult(105, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("denied", outcome.toString());
        // Of the two results only the second was denied, so the array holds just that one
        // permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, refused);
    }
}
