/*
 * A lazily created singleton that posts a prize status request. requestPrize builds a form-encoded
 * request to the configured URL with user, prize and app key parameters, then sends it through the
 * shared HTTP client, which reports to the caller's listener. The instance lives in a nested
 * holder class, so it is built on the first getInstance call.
 */
package oms.mmc.fu.http;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;

import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.constants.Constants;

public class RequestManager {

    public static RequestManager getInstance() {
        return RequestManagerHolder.getInstance();
    }

    public void requestPrize(String userid, String prizeid, HttpListener<String> linJiHttpListener) {
        HttpRequest.Builder builder = new HttpRequest.Builder(Constants.prizeEditStatusUrl);
        builder.setMethod(1);
        builder.setContentType(Constants.formContentType);
        builder.addParam("userid", userid);
        builder.addParam("prizeid", prizeid);
        builder.addParam("appkey", getAppKey());
        MMCHttpClient.getInstance(DadePlugin.getInstance().getApplication()).request(builder.build(), linJiHttpListener);
    }

    public String getAppKey() {
        // Builds the key by casting each int in the array to a char and appending the chars in
        // order.
        int[] keys = {89, 79, 85, 82, 95, 65, 80, 80, 95, 75, 69, 89};
        StringBuilder str = new StringBuilder();
        for (int k : keys) {
            str.append((char) k);
        }
        return str.toString();
    }

    private RequestManager() {}

    private static class RequestManagerHolder {

        private static final RequestManager instance = new RequestManager();

        static RequestManager getInstance() {
            return RequestManagerHolder.instance;
        }
    }
}
