/*
 * Holds the talisman resource tables shared by the module as a constants interface that extends
 * MMCConstants, so implementers see those constants too. Data keeps eight parallel arrays of
 * string and string-array resource ids, one entry per talisman in the same order. A single index
 * therefore picks the name, local name, efficacy, recommendation text, link, description items,
 * title and subtitle of one talisman. The other nested classes declare no members.
 */
package oms.mmc.fu;

import oms.mmc.util.MMCConstants;

/**
 * 运势公共类
 */
public interface CommonData extends MMCConstants {

    /**
     * Every array here has nine entries in the same talisman order, so index 0 refers to the first
     * talisman in all of them. Adding or removing a talisman means changing every array at the
     * same position; otherwise an index reads another talisman's resources or runs past a shorter
     * array. names, localNames, efficacies and descItems hold R.array ids, read as string arrays,
     * while recommendTexts, recommendLinks, recommendTitles and recommendSubtitles hold R.string
     * ids.
     */
    class Data {

        /**
         * 符名称
         */
        public static final int[] names = new int[]{
                R.array.fy_dade_lingfu_jinqiancaiyun_names,
                R.array.fy_dade_lingfu_pinganhushen_names,
                R.array.fy_dade_lingfu_wenchangguanyun_names,
                R.array.fy_dade_lingfu_taohuayinyuan_names,
                R.array.fy_dade_lingfu_bihuozhensha_names,
                R.array.fy_dade_lingfu_songzitianding_names,
                R.array.fy_dade_lingfu_taisui_names,
                R.array.fy_dade_lingfu_anjiazhenzhai_names,
                R.array.fy_dade_lingfu_hushen_names
        };
        /**
         * Same positions as names, each pointing at the _local variant of that talisman's array,
         * so a caller can switch tables while keeping the index.
         */
        public static final int[] localNames = new int[]{
                R.array.fy_dade_lingfu_jinqiancaiyun_names_local,
                R.array.fy_dade_lingfu_pinganhushen_names_local,
                R.array.fy_dade_lingfu_wenchangguanyun_names_local,
                R.array.fy_dade_lingfu_taohuayinyuan_names_local,
                R.array.fy_dade_lingfu_bihuozhensha_names_local,
                R.array.fy_dade_lingfu_songzitianding_names_local,
                R.array.fy_dade_lingfu_taisui_names_local,
                R.array.fy_dade_lingfu_anjiazhenzhai_names_local,
                R.array.fy_dade_lingfu_hushen_names_local
        };

        /**
         * 符功效
         */
        public static final int[] efficacies = new int[]{
                R.array.fy_lingfu_jinqiancaiyun_gongxiao,
                R.array.fy_lingfu_pinganhushen_gongxiao,
                R.array.fy_lingfu_wenchangguanyun_gongxiao,
                R.array.fy_lingfu_taohuayinyuan_gongxiao,
                R.array.fy_lingfu_bihuozhensha_gongxiao,
                R.array.fy_lingfu_songzitianding_gongxiao,
                R.array.fy_lingfu_taisui_gongxiao,
                R.array.fy_lingfu_anjiazhenzhai_gongxiao,
                R.array.fy_lingfu_hushen_gongxiao
        };

        /**
         * 推荐文字
         */
        public static final int[] recommendTexts = new int[]{
                R.string.fy_lingfu_jinqiancaiyun_tuijian,
                R.string.fy_lingfu_pinganhushen_tuijian,
                R.string.fy_lingfu_wenchangguanyun_tuijian,
                R.string.fy_lingfu_taohuayinyuan_tuijian,
                R.string.fy_lingfu_bihuozhensha_tuijian,
                R.string.fy_lingfu_songzitianding_tuijian,
                R.string.fy_lingfu_taisui_tuijian,
                R.string.fy_lingfu_anjiazhenzhai_tuijian,
                R.string.fy_lingfu_hushen_tuijian
        };

        /**
         * 推荐文字链接
         */
        public static final int[] recommendLinks = new int[]{
                R.string.fy_lingfu_jinqiancaiyun_tuijian_link,
                R.string.fy_lingfu_pinganhushen_tuijian_link,
                R.string.fy_lingfu_wenchangguanyun_tuijian_link,
                R.string.fy_lingfu_taohuayinyuan_tuijian_link,
                R.string.fy_lingfu_bihuozhensha_tuijian_link,
                R.string.fy_lingfu_songzitianding_tuijian_link,
                R.string.fy_lingfu_taisui_tuijian_link,
                R.string.fy_lingfu_anjiazhenzhai_tuijian_link,
                R.string.fy_lingfu_hushen_tuijian_link
        };

        /**
         * 描述
         */
        public static final int[] descItems = new int[]{
                R.array.fy_lingfu_jinqiancaiyun_desc_items,
                R.array.fy_lingfu_pinganhushen_desc_items,
                R.array.fy_lingfu_wenchangguanyun_desc_items,
                R.array.fy_lingfu_taohuayinyuan_desc_items,
                R.array.fy_lingfu_bihuozhensha_desc_items,
                R.array.fy_lingfu_songzitianding_desc_items,
                R.array.fy_lingfu_taisui_desc_items,
                R.array.fy_lingfu_anjiazhenzhai_desc_items,
                R.array.fy_lingfu_hushen_desc_items
        };

        /**
         * 推荐标题
         */
        public static final int[] recommendTitles = new int[]{
                R.string.fy_lingfu_jinqiancaiyun_tuijian_title,
                R.string.fy_lingfu_pinganhushen_tuijian_title,
                R.string.fy_lingfu_wenchangguanyun_tuijian_title,
                R.string.fy_lingfu_taohuayinyuan_tuijian_title,
                R.string.fy_lingfu_bihuozhensha_tuijian_title,
                R.string.fy_lingfu_songzitianding_tuijian_title,
                R.string.fy_lingfu_taisui_tuijian_title,
                R.string.fy_lingfu_anjiazhenzhai_tuijian_title,
                R.string.fy_lingfu_hushentuijian_tuijian_title
        };

        /**
         * 推荐副标题
         */
        public static final int[] recommendSubtitles = new int[]{
                R.string.fy_lingfu_jinqiancaiyun_tuijian_subtitle,
                R.string.fy_lingfu_pinganhushen_tuijian_subtitle,
                R.string.fy_lingfu_wenchangguanyun_tuijian_subtitle,
                R.string.fy_lingfu_taohuayinyuan_tuijian_subtitle,
                R.string.fy_lingfu_bihuozhensha_tuijian_subtitle,
                R.string.fy_lingfu_songzitianding_tuijian_subtitle,
                R.string.fy_lingfu_taisui_tuijian_subtitle,
                R.string.fy_lingfu_anjiazhenzhai_tuijian_subtitle,
                R.string.fy_lingfu_hushentuijian_tuijian_subtitle
        };
    }

    /**
     * Declared final and empty, so it adds no constants and cannot be extended.
     */
    final class GongDe {
    }

    final class Wallper {
    }

    final class Push {
    }

    /**
     * Unlike the three final holders above, this one and the two below are not final and can be
     * subclassed; none declares members.
     */
    class Order {
    }

    class Version {
    }

    class FreeData {
    }
}
