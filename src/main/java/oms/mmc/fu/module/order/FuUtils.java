package oms.mmc.fu.module.order;

/**
 * The talisman products: for each type (1 to 9), talisman id and service (请符, 开光, 加持) its
 * service id ("ddfy_fu_TYPE_ID_SERVICE", the id an order is stored under), its pay point code and
 * its label; parseServiceId reads a service id back.
 */
public class FuUtils {
    /** Talismans per type, as the name arrays hold them. */
    static final int[] COUNTS = {10, 8, 4, 7, 8, 2, 16, 2, 12};
    static final String PREFIX = "ddfy_fu_";

    public static final String[][] typeOneIds = table(1, 0), typeTwoIds = table(2, 0), typeThreeIds = table(3, 0),
            typeFourIds = table(4, 0), typeFiveIds = table(5, 0), typeSixIds = table(6, 0), typeSevenIds = table(7, 0),
            typeEightIds = table(8, 0), typeNineIds = table(9, 0);
    public static final String[][] typeOneCodes = table(1, 1), typeTwoCodes = table(2, 1), typeThreeCodes = table(3, 1),
            typeFourCodes = table(4, 1), typeFiveCodes = table(5, 1), typeSixCodes = table(6, 1), typeSevenCodes = table(7, 1),
            typeEightCodes = table(8, 1), typeNineCodes = table(9, 1);
    public static final String[][] typeOneLabels = table(1, 2), typeTwoLabels = table(2, 2), typeThreeLabels = table(3, 2),
            typeFourLabels = table(4, 2), typeFiveLabels = table(5, 2), typeSixLabels = table(6, 2), typeSevenLabels = table(7, 2),
            typeEightLabels = table(8, 2), typeNineLabels = table(9, 2);

    /** kind 0: service ids, 1: pay point codes (numbers), 2: labels. */
    private static String[][] table(int type, int kind) {
        String[][] t = new String[COUNTS[type - 1]][3];
        for (int id = 0; id < t.length; id++) {
            for (int service = 0; service < 3; service++) {
                if (kind == 0) t[id][service] = PREFIX + type + "_" + id + "_" + service;
                else if (kind == 1) t[id][service] = String.valueOf(100000 + type * 1000 + id * 10 + service);
                else t[id][service] = "fu_" + type + "_" + id + "_" + service;
            }
        }
        return t;
    }

    /** {type, id, service (0 请符, 1 开光, 2 加持)} of a service id, or null when it is none. */
    public static int[] parseServiceId(String serviceId) {
        if (serviceId == null || !serviceId.startsWith(PREFIX)) return null;
        String[] parts = serviceId.substring(PREFIX.length()).split("_");
        if (parts.length != 3) return null;
        try {
            int[] r = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
            return r[0] >= 1 && r[0] <= 9 && r[1] >= 0 && r[1] < COUNTS[r[0] - 1] && r[2] >= 0 && r[2] <= 2 ? r : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
