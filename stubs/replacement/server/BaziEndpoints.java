// Replacement server endpoint of the bazi readings (LuopanRequest.fetchBaziPaipan, UrlParams.fslpBaseUrl):
// checks the person and year asked for and answers the year with no readings, since the reading texts
// are the real server's and cannot be known from the app. The "data" field is AES-encrypted as the app
// decrypts it (key and IV as the app names them).
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import replacement.server.ReplacementServer.Reply;

public class BaziEndpoints {
    static final String KEY = "PLACEHOLDER_KEY_";
    /** The readings asked for, as "birthday/year". */
    public final List<String> asked = new CopyOnWriteArrayList<>();

    public void register(ReplacementServer s) {
        s.route(FengshuiEndpoints.HOST, "GET", "/fslp/bazi/paipan", false, r -> {
            if (!r.param("birthday", "").matches("\\d{14}") || !r.param("gender", "").matches("[01]")
                    || !r.param("year", "").matches("\\d{4}")) {
                return Reply.error(400, 400, "birthday (yyyyMMddHHmmss), gender (0|1) and year are needed");
            }
            if (!"LiuNianYunCheng".equals(r.param("type"))) return Reply.error(400, 400, "unknown type " + r.param("type"));
            asked.add(r.param("birthday") + "/" + r.param("year"));
            JsonObject year = new JsonObject();
            year.addProperty("year", Integer.parseInt(r.param("year")));
            year.add("yun_cheng", new JsonArray());
            JsonArray years = new JsonArray();
            years.add(year);
            JsonObject plain = new JsonObject();
            plain.add("liu_nian_yun_cheng", years);
            JsonObject o = new JsonObject();
            o.addProperty("data", encrypt(plain.toString()));
            return Reply.json(o);
        });
    }

    static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
