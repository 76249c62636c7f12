/*
 * Keeps a static list that pairs string codes "0" to "10" with activity classes, filled once when
 * the class loads. Each entry is a JumpType holding a code and a target Activity class. The
 * constructor also takes a name argument but stores only the code and target.
 */
package com.velviria.fengshui.pass.utils;

import java.util.ArrayList;

import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.MainActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;

public class BaziInnerPageJumpHelper {
    /**
     * Order follows the numeric codes: the entry at list index i has code String.valueOf(i).
     */
    private static final ArrayList<JumpType> jumpTypes = new ArrayList<>();

    static {
        jumpTypes.add(new JumpType("main_page", "0", MainActivity.class));
        jumpTypes.add(new JumpType("xingge_tezheng", "1", XingGeTeZhengActivity.class));
        jumpTypes.add(new JumpType("hunlian_jianyi", "2", HunLianJianYiActivity.class));
        jumpTypes.add(new JumpType("shiye_fenxi", "3", ShiyeFenxiActivity.class));
        jumpTypes.add(new JumpType("jiankang_yangsheng", "4", JiankangYangshengActivity.class));
        jumpTypes.add(new JumpType("caiyun_fenxi", "5", CaiYunFenXiActivity.class));
        jumpTypes.add(new JumpType("xiantian_mingpan", "6", XiantianMingPanActivity.class));
        jumpTypes.add(new JumpType("bazi_mingyun", "7", BaziMingyunActivity.class));
        jumpTypes.add(new JumpType("meinian_yunshi", "8", YunchengNextActivity.class));
        jumpTypes.add(new JumpType("dayun_liunian", "9", ShiNianDayunActivity.class));
        jumpTypes.add(new JumpType("meiri_yuncheng", "10", JinriYunchengActivity.class));
    }

    private static class JumpType {
        private String code;

        private Class target;

        public JumpType(String name, String code, Class target) {
            this.code = code;
            this.target = target;
        }
    }
}
