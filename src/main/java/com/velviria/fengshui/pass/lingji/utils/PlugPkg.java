/*
 * Builds a fixed lookup from package or activity-package names to the fully qualified class name
 * of the activity that opens for each entry. The map is filled in the constructor and kept in a
 * private instance field, so every new PlugPkg rebuilds all 30 entries.
 */
package com.velviria.fengshui.pass.lingji.utils;

import java.util.HashMap;

/**
 * app包名以及host activity
 **/
public class PlugPkg {
    /**
     * Keys and values are plain strings with no check that the classes exist, and putting an
     * existing key again would replace its value.
     */
    private HashMap<String, String> mainActivityByPackage;
    /**
     * Each construction repeats the same 30 puts, so sharing one instance avoids redoing that
     * work.
     */
    public PlugPkg(){
        mainActivityByPackage = new HashMap<>();
        // Here the value's package and class name both differ from the key. Most other entries
        // just append ".MainActivity" to the key; for example, the zeri key maps to
        // "oms.mmc.fortunetelling.tools.zeri.MainActivity".
        mainActivityByPackage.put("oms.mmc.fortunetelling.fate.fu","oms.mmc.fu.HomeActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hexagramssign.wenwangshengua","oms.mmc.fortunetelling.hexagramssign.wenwangshengua.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hexagramssign.mazulingqian","oms.mmc.fortunetelling.hexagramssign.mazulingqian.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hexagramssign.huangdaxianlingqian","oms.mmc.fortunetelling.hexagramssign.huangdaxianlingqian.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hexagramssign.guanyinlingqian","oms.mmc.fortunetelling.hexagramssign.guanyinlingqian.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.divination.zhugecezi","oms.mmc.fortunetelling.divination.zhugecezi.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hexagramssign.zhouyiyucedashi","oms.mmc.fortunetelling.hexagramssign.zhouyiyucedashi.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.tools.zeri","oms.mmc.fortunetelling.tools.zeri.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.measuringtools.phone","oms.mmc.fortunetelling.measuringtools.phone.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.loverspair.namepair","oms.mmc.fortunetelling.loverspair.namepair.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hesperian_fate.mbti","oms.mmc.fortunetelling.hesperian_fate.mbti.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.tarot.triangle","oms.mmc.fortunetelling.tarot.triangle.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.loverspair.bazihehun","oms.mmc.fortunetelling.loverspair.bazihehun.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.fate.shengxiaoyuncheng","oms.mmc.fortunetelling.fate.shengxiaoyuncheng.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.pray.qifutai","oms.mmc.fortunetelling.pray.qifutai.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.hexagramssing.zhougong","oms.mmc.fortunetelling.hexagramssing.zhougong.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.constellation.yuncheng","oms.mmc.fortunetelling.constellation.yuncheng.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.independent.ziwei","oms.mmc.fortunetelling.independent.ziwei.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.tradition_fate.eightcharacters","oms.mmc.fortunetelling.tradition_fate.eightcharacters.MainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.measuringtools.wishwall","oms.mmc.fortunetelling.measuringtools.wishwall.MainActivity");
        // The value inserts an "activity" subpackage before MainActivity.
        mainActivityByPackage.put("oms.mmc.vippackage","oms.mmc.vippackage.activity.MainActivity");
        // The value's package is unrelated to the key, so this class cannot be derived from the
        // key.
        mainActivityByPackage.put("oms.mmc.fortunetelling.qifumingdeng","com.talvavan.mingdeng.MDMainActivity");
        mainActivityByPackage.put("oms.mmc.fortunetelling.jibai.activity.jibai_main","oms.mmc.fortunetelling.jibai.activity.jibai_main.JiBaiMainActivity");
        mainActivityByPackage.put("oms.mmc.FortuneBag.UI.Activity","oms.mmc.FortuneBag.UI.Activity.MainActivity");
        // Maps to a class in the corelibrary.activity package rather than one under the key's own
        // package, the same package as the score entry below.
        mainActivityByPackage.put("oms.mmc.fortunetelling.more","oms.mmc.fortunetelling.corelibrary.activity.MingLiWallActivity");
        // The key is already a full class name and maps to itself.
        mainActivityByPackage.put("oms.mmc.WishingTree.UI.Activity.WtTreeActivity","oms.mmc.WishingTree.UI.Activity.WtTreeActivity");
        //积分
        mainActivityByPackage.put("oms.mmc.fortunetelling.corelibrary.activity","oms.mmc.fortunetelling.corelibrary.activity.UserScoreActivity");
        // The last three keys are packages, and each value is a specifically named activity inside
        // its package rather than MainActivity.
        mainActivityByPackage.put("oms.mmc.gongdebang.rankuser", "oms.mmc.gongdebang.rankuser.RankingActivity");
        mainActivityByPackage.put("oms.mmc.meirixiuxing.activity", "oms.mmc.meirixiuxing.activity.DayTaskActivity");
        mainActivityByPackage.put("oms.mmc.releasepool.activity", "oms.mmc.releasepool.activity.ReleasePoolActivity");

    }
}
