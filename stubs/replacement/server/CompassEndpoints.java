// Replacement server endpoints of the compass library (oms.mmc.fslp.compass through pass.ui.viewmodel.CompassListManager,
// AppUrls.luopanPicUrl / luopanBgUrl / luopanClearDescUrl): the catalogue of compass dials and backgrounds that a
// caller registers, filtered by type and tag, each picture served by this server.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import replacement.server.ReplacementServer.Reply;

public class CompassEndpoints {
    static final String HOST = "api.example";

    /** Compasses {id, title, type (1 normal, 3 HD), img, tag, thumbnail, sort, content, desc}. */
    public final JsonArray compasses = new JsonArray();
    /** Backgrounds {id, name, url}. */
    public final JsonArray backgrounds = new JsonArray();
    /** Picture id -> colour of its plain picture. */
    private final Map<String, Integer> pictures = new ConcurrentHashMap<>();
    private ReplacementServer server;

    public void register(ReplacementServer s) {
        server = s;
        s.route(HOST, "GET", "/fslp/luopan/pic", false, r -> {
            String type = r.param("type", ""), tag = r.param("tag", "");
            // is_need_all=0 (CompassListManager.getCompassList, the normal list) leaves out the HD dials, which the
            // client asks for in their own list (getHDCompassList, type=3)
            boolean all = !"0".equals(r.param("is_need_all", ""));
            JsonArray data = new JsonArray();
            synchronized (compasses) {
                for (JsonElement e : compasses) {
                    JsonObject c = e.getAsJsonObject();
                    String kind = c.get("type").getAsString();
                    if ((type.isEmpty() ? all || !"3".equals(kind) : type.equals(kind)) && (tag.isEmpty() || tag.equals(c.get("tag").getAsString()))) {
                        data.add(c);
                    }
                }
            }
            return Reply.json(data(data));
        });
        s.route(HOST, "GET", "/fslp/luopan/bg", false, r -> Reply.json(data(backgrounds)));
        s.route(HOST, "GET", "/fslp/luopan/clear/desc", false, r -> {
            String key = r.param("tag", r.param("name", ""));
            synchronized (compasses) {
                for (JsonElement e : compasses) {
                    JsonObject c = e.getAsJsonObject();
                    if (key.equals(c.get("tag").getAsString()) || key.equals(c.get("title").getAsString())) {
                        JsonObject d = new JsonObject();
                        d.add("id", c.get("id"));
                        d.add("url", c.get("img"));
                        d.add("desc", c.get("desc"));
                        d.add("name", c.get("title"));
                        return Reply.json(data(d));
                    }
                }
            }
            return Reply.error(404, 404, "no compass " + key);
        });
        s.route(HOST, "GET", "/fslp/luopan/img/{id}", false, r -> {
            Integer rgb = pictures.get(r.var(0));
            if (rgb == null) return Reply.error(404, 404, "no picture " + r.var(0));
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillOval(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
    }

    /** Adds a compass dial (type "1" normal, "3" HD); its picture is a disc of the given colour. */
    public JsonObject addCompass(String title, String type, String tag, int rgb, String desc) {
        JsonObject c = new JsonObject();
        String id = server.newId();
        pictures.put(id, rgb);
        String url = server.baseUrl() + "/" + HOST + "/fslp/luopan/img/" + id;
        c.addProperty("id", Integer.parseInt(id));
        c.addProperty("title", title);
        c.addProperty("type", type);
        c.addProperty("img", url);
        c.addProperty("tag", tag);
        c.addProperty("thumbnail", url);
        c.addProperty("sort", compasses.size());
        c.addProperty("content", "{\"isHaveDetail\":" + (desc.isEmpty() ? 0 : 1) + "}");
        c.addProperty("desc", desc);
        synchronized (compasses) {
            compasses.add(c);
        }
        return c;
    }

    /** Adds a background picture of the given colour. */
    public JsonObject addBackground(int id, String name, int rgb) {
        JsonObject b = new JsonObject();
        String pic = "bg" + id;
        pictures.put(pic, rgb);
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("url", server.baseUrl() + "/" + HOST + "/fslp/luopan/img/" + pic);
        synchronized (backgrounds) {
            backgrounds.add(b);
        }
        return b;
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }
}
