package oms.mmc.permissionshelper;

/** Outcome of a permission request. */
public interface PermissionsListener {

    void onGranted();

    void onDenied(String[] permissions);
}
