package oms.mmc.pay;

import java.util.Map;

/**
 * One request kept for later: its URL, method ("post" or "get") and form parameters.
 */
public class OrderTask {
    public final String url;
    public final String method;
    public final Map<String, String> params;

    public OrderTask(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }
}
