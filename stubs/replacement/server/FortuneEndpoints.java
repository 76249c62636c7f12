// Replacement server endpoint of the yearly feng-shui analysis (oms.mmc.fortune.FortuneRepository,
// AppUrls.algorithmUrl): computes the year's flying-star chart (the centre star steps back one a year,
// 一白 in 2017, and flies through the palaces in the Lo Shu order) and answers each palace of
// "haoYunBuJu" with its star, in the words of the app's own yearly table (fslp_liunian_items_info*).
// The other sections' reading texts are the real server's and cannot be known from the app: left out.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.server.ReplacementServer.Reply;

public class FortuneEndpoints {
    static final String[] STARS = {"一白贪狼星，主桃花人缘", "二黑病符星，主疾病", "三碧禄存星，主是非口舌", "四绿文曲星，主文昌学业",
            "五黄廉贞星，主灾祸", "六白武曲星，主偏财权贵", "七赤破军星，主破财盗贼", "八白左辅星，主正财", "九紫右弼星，主喜庆"};
    /** The palaces in the order of haoYunBuJu.dec from 1 (dec 0 is the year's centre), and each one's step on the Lo Shu path. */
    static final String[] PALACES = {"东", "东南", "南", "西南", "西", "西北", "北", "东北", "中"};
    static final int[] STEPS = {7, 8, 4, 6, 2, 1, 5, 3, 0};

    /** The star (1-9) in the centre in that year. */
    static int centreStar(int year) {
        return Math.floorMod(1 - (year - 2017) - 1, 9) + 1;
    }

    public void register(ReplacementServer s) {
        s.route(FengshuiEndpoints.HOST, "GET", "/algorithm/mll/fengshui", false, r -> {
            if (!r.param("year", "").matches("\\d{4}")) return Reply.error(400, 400, "year is needed");
            int year = Integer.parseInt(r.param("year"));
            int centre = centreStar(year);
            JsonArray palaces = new JsonArray();
            palaces.add(palace(year + "年九宫飞星", STARS[centre - 1].substring(0, 5) + "入中宫"));
            for (int i = 0; i < PALACES.length; i++) {
                palaces.add(palace(PALACES[i], STARS[(centre - 1 + STEPS[i]) % 9]));
            }
            JsonObject buJu = new JsonObject();
            buJu.addProperty("title", year + "年好运布局");
            buJu.add("dec", palaces);
            JsonObject o = new JsonObject();
            o.add("haoYunBuJu", buJu);
            return Reply.json(o);
        });
    }

    private static JsonObject palace(String title, String text) {
        JsonArray lines = new JsonArray();
        lines.add(text);
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.add("dec", lines);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject palace = new JsonObject();
        palace.addProperty("title", title);
        palace.add("dec", entries);
        return palace;
    }
}
