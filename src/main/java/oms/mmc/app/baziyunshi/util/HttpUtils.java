package oms.mmc.app.baziyunshi.util;

import com.lzy.okgo.utils.MMCHostManage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Blocking HTTP requests of the bazi pages; placeholder hosts go through MMCHostManage's forwarding table. */
public class HttpUtils {

    /** The body of a GET of url with params as its query, read in charset; null when the request fails. */
    public static String get(String url, Map<String, String> params, String charset) {
        try {
            StringBuilder target = new StringBuilder(MMCHostManage.getInstance().replaceHost(url));
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    target.append(target.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), charset))
                            .append('=').append(URLEncoder.encode(param.getValue(), charset));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(charset);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
