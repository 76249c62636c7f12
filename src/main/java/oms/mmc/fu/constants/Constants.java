package oms.mmc.fu.constants;

/**
 * Hosts and keys of the talisman module. The hosts are placeholders that MMCHostManage points at
 * the replacement server.
 */
public class Constants {
    public static final String apiHost = "https://api.example";
    public static final String sandboxApiHost = "https://sandbox-api.example";
    public static final String prizeEditStatusUrl = apiHost + "/prize/edit_status";
    public static final String formContentType = "application/x-www-form-urlencoded";
    /** SharedPreferences key of the pay type chosen for the pending payment. */
    public static final String payTypeKey = "fy_pay_type";
}
