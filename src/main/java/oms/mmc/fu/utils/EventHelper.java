package oms.mmc.fu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.PaymentParams;

public class EventHelper {
    public static void trackMyHuaFuGarden(Context context) {
        MobclickAgent.onEvent(context, "DaDe_wode_huafuhuayuan");
    }

    public static void trackQingFu(Context context, String fuName) {
        MobclickAgent.onEvent(context, "请符", fuName);
    }

    public static void trackZaiQingYiFu(Context context, String fuName) {
        MobclickAgent.onEvent(context, "再请一符", fuName);
    }

    public static void trackBaZiHeHun(Context context) {
        MobclickAgent.onEvent(context, "八字合婚", "精品推荐中点击八字合婚次数");
    }

    public static void trackPaymentEvent(Context context, String fuName, PaymentParams.PayType payType) {
        MobclickAgent.onEvent(context, fuName, payTypeLabel(payType));
    }

    public static void trackZiWeiDouShu(Context context) {
        MobclickAgent.onEvent(context, "紫微斗数", "精品推荐中点击紫微斗数次数");
    }
/*大得友盟统计事件*/
    public static void trackJiaChiHouFaLiJiaQiang(Context context) {
        MobclickAgent.onEvent(context, "DaDe_JiaChiHouFaLiJiaQiang_click");
    }

    public static void trackMyLiFu(Context context) {
        MobclickAgent.onEvent(context, "DaDe_WoDeLiFu_click");
    }

    public static void trackShuoMing(Context context) {
        MobclickAgent.onEvent(context, "DaDe_ShuoMing_click");
    }

    public static void trackGongXiao(Context context) {
        MobclickAgent.onEvent(context, "DaDe_GongXiao_click");
    }

    public static void trackBuyClick(Context context) {
        MobclickAgent.onEvent(context, "DaDe_GouMaiLeHaiGouMai_click");
    }

    private static void logSimpleEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    private static void logLabeledEvent(Context context, Object event, String label) {
        MobclickAgent.onEvent(context, toEventKey(event), label);
    }

    private static String toEventKey(Object event) {
        String key = String.valueOf(event);
        if (event instanceof Class) {
            return ((Class) event).getSimpleName();
        }
        return key;
    }

    private static String payTypeLabel(PaymentParams.PayType payType) {
        switch (payType) {
            case QING:
                return "请符";
            case KAIGUANG:
                return "开光";
            case JIACHI:
                return "加持";
            default:
                return "无效";
        }
    }

    private static String ordinalText(int count) {
        return count == 1 ? "一" : "二";
    }

    public static void trackJiaChi(Context context, String fuName) {
        logLabeledEvent(context, "加持", fuName);
    }

    public static void trackHuaFuHuaYuan(Context context) {
        logSimpleEvent(context, "DaDe_huafuhuayuan");
    }

    public static void trackHuaFuHuaYuanQingFu(Context context) {
        logSimpleEvent(context, "DaDe_huafuhuayuan_qingfu");
    }

    public static void trackHuaFuHuaYuanSuiXi(Context context) {
        logSimpleEvent(context, "DaDe_huafuhuayuan_suixi");
    }

    public static void trackHuaFuHuaYuanSelf(Context context) {
        logSimpleEvent(context, "DaDe_huafuhuayuan_huafuhuayuan");
    }

    public static void trackBangJiaRenPengYou(Context context) {
        logSimpleEvent(context, "DaDe_BangJiaRenPengYou_click");
    }

    public static void trackHuaFu(Context context) {
        logSimpleEvent(context, "DaDe_HuaFu_click");
    }

    public static void trackKaiGuangDetail(Context context, String fuName) {
        logLabeledEvent(context, "DaDe_KaiGuang_click", "开光".concat(fuName));
    }

    public static void trackKaiGuang(Context context, String fuName) {
        logLabeledEvent(context, "开光", fuName);
    }

    public static void trackCategoryItem(Context context, int type, int fuId) {
        if (type == 1) {
            if (fuId == 5) {
                logSimpleEvent(context, "DaDe_JingQian_BaFang_click");
                return;
            } else if (fuId == 0) {
                logSimpleEvent(context, "DaDe_JingQian_Wugui_click");
                return;
            } else if (fuId == 4) {
                logSimpleEvent(context, "DaDe_JingQian_PianCai_click");
                return;
            } else if (fuId == 8) {
                logSimpleEvent(context, "DaDe_JingQian_WenWu_click");
                return;
            } else if (fuId == 7) {
                logSimpleEvent(context, "DaDe_JingQian_KaiDian_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_JingQian_BoYi_click");
                return;
            } else if (fuId == 6) {
                logSimpleEvent(context, "DaDe_JingQian_WuLui_click");
                return;
            } else if (fuId == 3) {
                logSimpleEvent(context, "DaDe_JingQian_QianGui_click");
                return;
            } else if (fuId == 2) {
                logSimpleEvent(context, "DaDe_JingQian_WuFang_click");
                return;
            } else if (fuId == 9) {
                logSimpleEvent(context, "DaDe_JingQian_JiaZhai_click");
                return;
            }
        } else if (type == 4) {
            if (fuId == 1) {
                logSimpleEvent(context, "DaDe_TaoHua_ZhaoTaoHua_click");
                return;
            } else if (fuId == 0) {
                logSimpleEvent(context, "DaDe_TaoHuan_TaoHua_click");
                return;
            } else if (fuId == 2) {
                logSimpleEvent(context, "DaDe_TaoHuan_HuiXin_click");
                return;
            } else if (fuId == 3) {
                logSimpleEvent(context, "DaDe_TaoHua_FuQihehe_click");
                return;
            } else if (fuId == 4) {
                logSimpleEvent(context, "DaDe_TaoHua_NanQiuNv_click");
                return;
            } else if (fuId == 5) {
                logSimpleEvent(context, "DaDe_TaoHua_NvQiuNan_click");
                return;
            }
        } else if (type == 2) {
            if (fuId == 0) {
                logSimpleEvent(context, "DaDe_PingAn_SuiXi_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_PingAn_ChangShou_click");
                return;
            } else if (fuId == 2) {
                logSimpleEvent(context, "DaDe_PingAn_FangXiaoRen_click");
                return;
            } else if (fuId == 3) {
                logSimpleEvent(context, "DaDe_PingAn_BaZhi_click");
                return;
            } else if (fuId == 4) {
                logSimpleEvent(context, "DaDe_PingAn_QuHui_click");
                return;
            } else if (fuId == 5) {
                logSimpleEvent(context, "DaDe_PingAn_PingAn_click");
                return;
            } else if (fuId == 6) {
                logSimpleEvent(context, "DaDe_PingAn_BaZhi_CheLiang_click");
                return;
            }
        } else if (type == 3) {
            if (fuId == 0) {
                logSimpleEvent(context, "DaDe_WenChang_BuBu_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_WenChang_JinBang_click");
                return;
            } else if (fuId == 2) {
                logSimpleEvent(context, "DaDe_WenChang_KaoShi_click");
                return;
            }
        } else if (type == 5) {
            if (fuId == 0) {
                logSimpleEvent(context, "DaDe_BiHuo_ZiBing_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_BiHuo_ChuHuaJi_click");
                return;
            } else if (fuId == 2) {
                logSimpleEvent(context, "DaDe_BiHuo_ChaoDu_click");
                return;
            } else if (fuId == 3) {
                logSimpleEvent(context, "DaDe_BiHuo_ZhenE_click");
                return;
            } else if (fuId == 4) {
                logSimpleEvent(context, "DaDe_BiHuo_GuanSi_click");
                return;
            } else if (fuId == 5) {
                logSimpleEvent(context, "DaDe_BiHuo_BiHuoZhenSha_click");
                return;
            } else if (fuId == 6) {
                logSimpleEvent(context, "DaDe_BiHuo_ChuCuanE_click");
                return;
            } else if (fuId == 7) {
                logSimpleEvent(context, "DaDe_BiHuo_XiaoRr_click");
                return;
            }
        } else if (type == 6) {
            if (fuId == 0) {
                logSimpleEvent(context, "DaDe_SongZi_MuZiPingAn_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_SongZi_GuanYin_click");
                return;
            }
        } else if (type == 7) {
            if (fuId == 3) {
                logSimpleEvent(context, "DaDe_KaiYun_GeRen_click");
                return;
            } else if (fuId == 4) {
                logSimpleEvent(context, "DaDe_KaiYun_HeJia_click");
                return;
            } else if (fuId == 5) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_JiNian_click");
                return;
            } else if (fuId == 6) {
                logSimpleEvent(context, "DaDe_KaiYun_ZhaoCai_click");
                return;
            } else if (fuId == 7) {
                logSimpleEvent(context, "DaDe_KaiYun_66DaShun_click");
                return;
            } else if (fuId == 8) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_GouNian_click");
                return;
            }
        } else if (type == 8) {
            if (fuId == 0) {
                logSimpleEvent(context, "DaDe_AnJia_FengShui_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_AnJia_PoXi_click");
                return;
            }
        } else if (type == 9) {
            if (fuId == 0) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_ZhengYue_click");
                return;
            } else if (fuId == 1) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_ErYue_click");
                return;
            } else if (fuId == 2) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_SanYue_click");
                return;
            } else if (fuId == 3) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_SiYue_click");
                return;
            } else if (fuId == 4) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_WuYue_click");
                return;
            } else if (fuId == 5) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_LiuYue_click");
                return;
            } else if (fuId == 6) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_QiYue_click");
                return;
            } else if (fuId == 7) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_BaYue_click");
                return;
            } else if (fuId == 8) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_JiuYue_click");
                return;
            } else if (fuId == 9) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_ShiYue_click");
                return;
            } else if (fuId == 10) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_ShiYi_click");
                return;
            } else if (fuId == 11) {
                logSimpleEvent(context, "DaDe_HuaTaiSui_ShiEr_click");
                return;
            }
        }
    }

    public static void trackLocalReminderMorning(Context context) {
        logLabeledEvent(context, "本地提醒_上午", "上午9-11点本地提醒点击次数");
    }

    public static void trackLocalReminderEvening(Context context) {
        logLabeledEvent(context, "本地提醒_下午", "晚上8-11点本地提醒点击次数");
    }

    public static void trackBaZiJingPiPiBatch(Context context) {
        logLabeledEvent(context, "八字精批", "精品推荐中点击八字精批次数");
    }

    public static void trackFuNameClick(Context context, LingFu lingFu) {
        logLabeledEvent(context, "限免请符", lingFu.fuName);
    }

    public static void trackNoPhonePaymentButton(Context context, int count) {
        logLabeledEvent(context, String.format("%s没有手机支付软件", ordinalText(count)), String.format("第%s次弹出调查弹框时用户点击没有手机支付软件按钮", ordinalText(count)));
    }

    public static void trackMisoperationButton(Context context, int count) {
        logLabeledEvent(context, String.format("%s误操作", ordinalText(count)), String.format("第%s次弹出调查弹框时用户点击误操作按钮", ordinalText(count)));
    }

    public static void trackPriceReasonButton(Context context, int count) {
        logLabeledEvent(context, String.format("%s价格原因", ordinalText(count)), String.format("第%s次弹出调查弹框时用户点击价格原因按钮", ordinalText(count)));
    }

    public static void trackOtherButton(Context context, int count) {
        logLabeledEvent(context, String.format("%s其他", ordinalText(count)), String.format("第%s次弹出调查弹框时用户点击其他按钮", ordinalText(count)));
    }

    public static void trackFillProfile(Context context) {
        logLabeledEvent(context, "填写资料", "填写资料");
    }

    public static void trackOnlineCalculate(Context context) {
        logLabeledEvent(context, "在线测算", "在线测算");
    }

    public static void trackCloseButton(Context context, int count) {
        logLabeledEvent(context, String.format("%s关闭", ordinalText(count)), String.format("第%s次弹出调查弹框时用户点击关闭按钮", ordinalText(count)));
    }

    public static void trackQingFuWithText(Context context, String fuName) {
        logLabeledEvent(context, "DaDe_QingFu_click", "请".concat(fuName));
    }

    public static void trackJiaChiWithText(Context context, String fuName) {
        logLabeledEvent(context, "DaDe_JiaChi_click", "加持".concat(fuName));
    }

    public static void trackZaiQingYiFuSwapped(Context context, String fuName) {
        logLabeledEvent(context, fuName, "再请一符");
    }

    public static void trackZaiQiYiFu(Context context) {
        logSimpleEvent(context, "DaDe_ZaiQiYiFu_click");
    }

    public static void trackCategory(Context context, int index) {
        if (index == 0) {
            logSimpleEvent(context, "DaDe_JingQian_click");
            return;
        } else if (index == 1) {
            logSimpleEvent(context, "DaDe_PingAn_click");
            return;
        } else if (index == 2) {
            logSimpleEvent(context, "DaDe_WenChang_click");
            return;
        } else if (index == 3) {
            logSimpleEvent(context, "DaDe_TaoHua_click");
            return;
        } else if (index == 4) {
            logSimpleEvent(context, "DaDe_KaiYun_click");
            return;
        } else if (index == 5) {
            logSimpleEvent(context, "DaDe_SongZi_click");
            return;
        } else if (index == 6) {
            logSimpleEvent(context, "DaDe_BiHuo_click");
            return;
        } else if (index == 7) {
            logSimpleEvent(context, "DaDe_AnJia_click");
            return;
        } else if (index == 8) {
            logSimpleEvent(context, "DaDe_HuaTaiSui_click");
            return;
        }
    }

    public static void trackWeiShengMeJiaChi(Context context) {
        logSimpleEvent(context, "DaDe_WeiShengMeJiaChi_click");
    }

    public static void trackWeiShengKaiGuang(Context context) {
        logSimpleEvent(context, "DaDe_WeiShengKaiGuang_click");
    }
}
