// Replacement server endpoints of the feng-shui app shell: the share tokens ("$" + 12 letters or digits + "$") that
// pass.utils.ClipboardUtil looks up (on sandbox-activity.example), each with its picture (served by this server) and the action it opens;
// and the files of the download hosts that the resource cache (com.velviria.sdk.resourceget) fetches, as a caller adds them.
package replacement.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import replacement.server.ReplacementServer.Reply;

public class ShellEndpoints {
    static final String HOST = "activity.example";

    /** Token -> {image, action, actioncontent}. */
    public final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private ReplacementServer server;

    /** Files of the download hosts by host and path ("downloads.example/dir/name"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public void register(ReplacementServer s) {
        server = s;
        for (String host : new String[]{"downloads.example", "resources.example"}) {
            for (String path : new String[]{"/{name}", "/{dir}/{name}"}) {
                s.route(host, "GET", path, false, r -> {
                    byte[] file = files.get(r.host + r.path);
                    return file == null ? Reply.error(404, 404, "no file " + r.path) : Reply.bytes("application/octet-stream", file);
                });
            }
        }
        s.route(HOST, "GET", "/password/analysis", false, r -> {
            JsonObject t = tokens.get(r.param("code", ""));
            if (t == null) return Reply.error(200, 1, "no such token");
            JsonObject password = new JsonObject();
            password.add("image", t.get("image"));
            JsonObject action = new JsonObject();
            action.add("action", t.get("action"));
            action.add("actioncontent", t.get("actioncontent"));
            JsonObject data = new JsonObject();
            data.add("password", password);
            data.add("action", action);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return Reply.json(o);
        });
        s.route(HOST, "GET", "/password/image", false, r -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xC8102E));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
    }

    /** Serves a file at its URL ("https://downloads.example/dir/name"). */
    public void addFile(String url, byte[] content) {
        files.put(url.replaceFirst("^https?://", ""), content);
    }

    /** Adds a token that opens the given action (ActionDealWith's names: url, module, ...). */
    public void addToken(String token, String action, String actionContent) {
        JsonObject t = new JsonObject();
        t.addProperty("image", server.baseUrl() + "/" + HOST + "/password/image");
        t.addProperty("action", action);
        t.addProperty("actioncontent", actionContent);
        tokens.put(token, t);
    }
}
