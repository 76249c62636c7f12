package com.talvavan.mingdeng;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131952020;
        public static int done1 = 2131952371;
        public static int done2 = 2131952372;
        public static int introdiction_dialog_content1 = 2131953755;
        public static int introdiction_dialog_content2 = 2131953756;
        public static int introdiction_dialog_content3 = 2131953757;
        public static int introdiction_dialog_content4 = 2131953758;
        public static int introdiction_dialog_title1 = 2131953769;
        public static int introdiction_dialog_title2 = 2131953770;
        public static int introdiction_dialog_title3 = 2131953771;
        public static int introdiction_dialog_title4 = 2131953772;
        public static int md_buy_success = 2131954068;
        public static int md_detail_gx_adapt_tip = 2131954069;
        public static int md_detail_gx_description_tip = 2131954070;
        public static int md_detail_gx_function_tip = 2131954071;
        public static int md_empty_deng = 2131954077;
        public static int md_fill_info = 2131954078;
        public static int md_gongdengge = 2131954079;
        public static int md_gongxiao = 2131954080;
        public static int md_qianwang_diandeng = 2131954081;
        public static int md_qingdengge = 2131954082;
        public static int md_shuoming = 2131954083;
        public static int md_shuru_birthday = 2131954084;
        public static int md_shuru_name = 2131954085;
        public static int md_shuru_xinyuan = 2131954086;
        public static int md_tianjia_dengyou = 2131954087;
        public static int md_yuanzhu = 2131954088;
        public static int mingdeng_diandeng = 2131954092;
        public static int mingdeng_tianjia_dengyou = 2131954093;
        public static int qfmd_birthday_tip = 2131954374;
        public static int qfmd_buy_lamp_item_mask1 = 2131954375;
        public static int qfmd_buy_lamp_item_mask2 = 2131954376;
        public static int qfmd_buy_lamp_item_mask3 = 2131954377;
        public static int qfmd_buy_lamp_item_mask4 = 2131954378;
        public static int qfmd_fuyou_ganxie = 2131954379;
        public static int qfmd_gongfeng_qifutai = 2131954380;
        public static int qfmd_gongyi_chuandiaixin = 2131954381;
        public static int qfmd_gongyi_juanzengcishu = 2131954382;
        public static int qfmd_key_gongxiao = 2131954383;
        public static int qfmd_key_gongxiao2 = 2131954384;
        public static int qfmd_key_miaoshu = 2131954385;
        public static int qfmd_key_shiyong = 2131954386;
        public static int qfmd_key_shiyong2 = 2131954387;
        public static int qfmd_my_lamp_item_tip2 = 2131954388;
        public static int qfmd_my_lamp_item_tip3 = 2131954389;
        public static int qfmd_my_lamp_item_tip4 = 2131954390;
        public static int qfmd_thankyou = 2131954391;
        public static int qfmd_tips_add_time = 2131954392;
        public static int qfmd_update_wish = 2131954393;
        public static int qfmd_wish_birthday = 2131954394;
        public static int qfmd_wish_birthday_hint = 2131954395;
        public static int qfmd_wish_close = 2131954396;
        public static int qfmd_wish_commit = 2131954397;
        public static int qfmd_wish_content = 2131954398;
        public static int qfmd_wish_content_hint = 2131954399;
        public static int qfmd_wish_content_length = 2131954400;
        public static int qfmd_wish_error = 2131954401;
        public static int qfmd_wish_error1 = 2131954402;
        public static int qfmd_wish_event_introduction = 2131954403;
        public static int qfmd_wish_juanzeng = 2131954404;
        public static int qfmd_wish_open = 2131954405;
        public static int qfmd_wish_tip = 2131954406;
        public static int qfmd_wish_yuanzhu = 2131954407;
        public static int qfmd_wish_yuanzhu_hint = 2131954408;
        public static int qfmd_yiweixuetangshoudao = 2131954409;
        public static int qfmd_yuanzhu_tip = 2131954410;

        private string() {
        }
    }

    public static final class style {
        public static int LingJiWaitDialog = 2132017544;
        public static int qifu_btn_commit_button_text_style = 2132018663;
        public static int qifu_declaration_dialog = 2132018664;
        public static int qifu_pay_rbtn_style = 2132018665;

        private style() {
        }
    }

    public static final class styleable {
        public static int VerticalTextView_columnSpacing = 0;
        public static int VerticalTextView_leftLine = 1;
        public static int VerticalTextView_leftLineColor = 2;
        public static int VerticalTextView_leftLinePadding = 3;
        public static int VerticalTextView_letterSpacing = 4;
        public static int VerticalTextView_regex = 5;
        public static int VerticalTextView_textStyle = 6;
        public static int VerticalTextView_verticalText = 7;
        public static int VerticalTextView_verticalTextColor = 8;
        public static int VerticalTextView_verticalTextSize = 9;
        public static int[] VerticalTextView = {R.attr.columnSpacing, R.attr.leftLine, R.attr.leftLineColor, R.attr.leftLinePadding, R.attr.letterSpacing, R.attr.regex, R.attr.textStyle, R.attr.verticalText, R.attr.verticalTextColor, R.attr.verticalTextSize};

        private styleable() {
        }
    }

    public static final class id {
        public static int MdDetail_flDetailIntroduceLayout = 2131361924;
        public static int MdDetail_gxIntroduceView = 2131361925;
        public static int MdDetail_gxView1 = 2131361926;
        public static int MdDetail_gxView2 = 2131361927;
        public static int MdDetail_gxView3 = 2131361928;
        public static int MdDetail_gxView4 = 2131361929;
        public static int MdDetail_priceView = 2131361930;
        public static int MdDetail_tvGxAdaptTip = 2131361931;
        public static int MdDetail_tvGxAdaptValue = 2131361932;
        public static int MdDetail_tvGxDescriptionTip = 2131361933;
        public static int MdDetail_tvGxDescriptionValue = 2131361934;
        public static int MdDetail_tvGxFunctionTip = 2131361935;
        public static int MdDetail_tvGxFunctionValue = 2131361936;
        public static int MdDetail_tvGxLampImg = 2131361937;
        public static int MdDetail_tvGxTitle = 2131361938;
        public static int PriceDetail_rgPrice = 2131362022;
        public static int PriceDetail_rgVipPrice = 2131362023;
        public static int btn_ly = 2131362630;
        public static int close = 2131362708;
        public static int content = 2131362748;
        public static int couponView = 2131362759;
        public static int daohang = 2131362778;
        public static int done = 2131362890;
        public static int flipper = 2131362978;
        public static int groupRv = 2131363564;
        public static int img_1 = 2131363675;
        public static int ivQfmdBuyLampFlag1 = 2131363699;
        public static int ivQfmdBuyLampFlag2 = 2131363700;
        public static int ivQfmdBuyLampFlag3 = 2131363701;
        public static int iv_ask = 2131363702;
        public static int iv_bg = 2131363704;
        public static int iv_close = 2131363705;
        public static int iv_go = 2131363706;
        public static int iv_head = 2131363707;
        public static int iv_icon = 2131363708;
        public static int iv_lazhu = 2131363718;
        public static int iv_line = 2131363719;
        public static int iv_zhengshu = 2131363731;
        public static int lampButtonGroup = 2131363864;
        public static int lampBuy = 2131363865;
        public static int lampCenter = 2131363866;
        public static int lingji_container = 2131363995;
        public static int loading_circle_iv = 2131364089;
        public static int ly_item = 2131364131;
        public static int ly_money = 2131364132;
        public static int ly_num = 2131364133;
        public static int mingdeng_intro_content = 2131364220;
        public static int mingdeng_intro_title = 2131364221;
        public static int qfmdBuyLampCommit1 = 2131364569;
        public static int qfmdBuyLampCommit2 = 2131364570;
        public static int qfmdBuyLampCommit3 = 2131364571;
        public static int qfmdBuyLampImage1 = 2131364572;
        public static int qfmdBuyLampImage2 = 2131364573;
        public static int qfmdBuyLampImage3 = 2131364574;
        public static int qfmdBuyLampMask1 = 2131364575;
        public static int qfmdBuyLampMask2 = 2131364576;
        public static int qfmdBuyLampMask3 = 2131364577;
        public static int qfmdBuyLampName1 = 2131364578;
        public static int qfmdBuyLampName2 = 2131364579;
        public static int qfmdBuyLampName3 = 2131364580;
        public static int qfmdBuyLampTable = 2131364581;
        public static int qfmdDetailLampBackLight = 2131364582;
        public static int qfmdDetailLampBackLight1 = 2131364583;
        public static int qfmdDetailLampName = 2131364584;
        public static int qfmdDetailLampView = 2131364585;
        public static int qfmdDetailLiZi = 2131364586;
        public static int qfmdDetailLine1 = 2131364587;
        public static int qfmdDetailLine2 = 2131364588;
        public static int qfmdDetailPaiZi = 2131364589;
        public static int qfmdDetailPayButton = 2131364590;
        public static int qfmdDetailTable = 2131364591;
        public static int qfmdDetailTip = 2131364592;
        public static int qfmdDetailTitle = 2131364593;
        public static int qfmdDetailTopBarShadow = 2131364594;
        public static int qfmdEventDialogBirthday = 2131364595;
        public static int qfmdEventDialogCloseView = 2131364596;
        public static int qfmdEventDialogHeZi = 2131364597;
        public static int qfmdEventDialogLamp = 2131364598;
        public static int qfmdEventDialogLampName = 2131364599;
        public static int qfmdEventDialogLine = 2131364600;
        public static int qfmdEventDialogWishBg = 2131364601;
        public static int qfmdEventDialogWishContent = 2131364602;
        public static int qfmdEventDialogYuanZhu = 2131364603;
        public static int qfmdGongfengBtn = 2131364604;
        public static int qfmdMainTopBg = 2131364605;
        public static int qfmdMyLampBackLight1 = 2131364606;
        public static int qfmdMyLampBackLight2 = 2131364607;
        public static int qfmdMyLampFrontLight = 2131364608;
        public static int qfmdMyLampItemAddLampDay = 2131364609;
        public static int qfmdMyLampItemGongfeng = 2131364610;
        public static int qfmdMyLampItemGuideline1 = 2131364611;
        public static int qfmdMyLampItemInfoBg = 2131364612;
        public static int qfmdMyLampItemLampHolder = 2131364613;
        public static int qfmdMyLampItemLampName = 2131364614;
        public static int qfmdMyLampItemLampStatus = 2131364615;
        public static int qfmdMyLampItemLampView = 2131364616;
        public static int qfmdMyLampItemYuanZhu = 2131364617;
        public static int qfmdMyLampItemdaxian = 2131364618;
        public static int qfmdMyLampLiZi = 2131364619;
        public static int qfmdMyLampXin = 2131364620;
        public static int qfmdTitleLeftView = 2131364621;
        public static int qfmdTitleNameView = 2131364622;
        public static int qfmdTitleRightView = 2131364623;
        public static int qfmdUpdateWishBtn = 2131364624;
        public static int qfmdWishBirthday = 2131364625;
        public static int qfmdWishBirthdayStatus = 2131364626;
        public static int qfmdWishCloseWish = 2131364627;
        public static int qfmdWishContent = 2131364628;
        public static int qfmdWishContentLength = 2131364629;
        public static int qfmdWishEventText = 2131364630;
        public static int qfmdWishLineLeft = 2131364631;
        public static int qfmdWishLineRight = 2131364632;
        public static int qfmdWishName = 2131364633;
        public static int qfmdWishNameStatus = 2131364634;
        public static int qfmdWishOk = 2131364635;
        public static int qfmdWishOpenGroup = 2131364636;
        public static int qfmdWishOpenWish = 2131364637;
        public static int qfmdWishTip1 = 2131364638;
        public static int qfmdWishTip2 = 2131364639;
        public static int qfmdWishTip3 = 2131364640;
        public static int qfmdWishTitle = 2131364641;
        public static int qfmd_bottomPayLayout = 2131364642;
        public static int qfmd_detailImg = 2131364643;
        public static int qfmd_end_tv = 2131364644;
        public static int qfmd_llPayInfoLayout = 2131364645;
        public static int qfmd_nsvContent = 2131364646;
        public static int qfmd_space1 = 2131364647;
        public static int qfmd_space2 = 2131364648;
        public static int qifu_qingdeng_bg_hua = 2131364653;
        public static int qifu_qingdeng_pay_info = 2131364654;
        public static int recycleView = 2131364686;
        public static int rl_main = 2131364711;
        public static int rl_time = 2131364712;
        public static int rl_vip = 2131364713;
        public static int titleview = 2131364919;
        public static int tv_ask = 2131364942;
        public static int tv_buy = 2131364943;
        public static int tv_content = 2131364946;
        public static int tv_detail = 2131364947;
        public static int tv_empty = 2131364950;
        public static int tv_join = 2131364951;
        public static int tv_look = 2131364955;
        public static int tv_master_birthday = 2131364956;
        public static int tv_master_name = 2131364957;
        public static int tv_more = 2131364958;
        public static int tv_msg = 2131364959;
        public static int tv_num = 2131364961;
        public static int tv_ok = 2131364962;
        public static int tv_price = 2131364965;
        public static int tv_qifu_lamp_desc = 2131364967;
        public static int tv_qifu_lamp_detail = 2131364968;
        public static int tv_qifu_lamp_effect = 2131364969;
        public static int tv_qifu_lamp_name = 2131364970;
        public static int tv_share = 2131364972;
        public static int tv_thank = 2131364976;
        public static int tv_time = 2131364977;
        public static int tv_times = 2131364978;
        public static int tv_title = 2131364981;
        public static int tv_title_title = 2131364982;
        public static int tv_use = 2131364983;
        public static int tv_vipPrice = 2131364984;
        public static int tv_zhe = 2131364986;
        public static int viewPager = 2131365102;
        public static int vipView = 2131365114;
        public static int vip_ad = 2131365115;
        public static int vipjoinView = 2131365117;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_introduce = 2131558461;
        public static int activity_mdmain = 2131558474;
        public static int lingji_loading_layout = 2131558936;
        public static int lingji_qifutai_vip_view = 2131558937;
        public static int lingji_vip_back_dialog = 2131558938;
        public static int lingji_vip_join_view = 2131558940;
        public static int md_buy_fragment = 2131558983;
        public static int md_coupon_top_item = 2131558984;
        public static int md_my_fragment = 2131558985;
        public static int mingdeng_no_vip_guide_dialog = 2131558993;
        public static int mingdeng_vip_get_coupon_dialog = 2131558994;
        public static int qfmd_buy_lamp_item_group2 = 2131559114;
        public static int qfmd_buy_lamp_item_new = 2131559115;
        public static int qfmd_event_dialog = 2131559116;
        public static int qfmd_gongyi_dialog = 2131559117;
        public static int qfmd_gongyi_num_item = 2131559118;
        public static int qfmd_group_detail_activity = 2131559119;
        public static int qfmd_guide_layout_dialog = 2131559120;
        public static int qfmd_guide_layout_item = 2131559121;
        public static int qfmd_item_gongyi_title = 2131559122;
        public static int qfmd_lamp_detail_activity = 2131559123;
        public static int qfmd_layout_gongxiao = 2131559124;
        public static int qfmd_layout_title = 2131559125;
        public static int qfmd_my_lamp_item = 2131559126;
        public static int qfmd_view_detail_gx_layout = 2131559127;
        public static int qfmd_view_detail_price = 2131559128;
        public static int qfmd_view_detail_price_normal_rb = 2131559129;
        public static int qfmd_view_detail_price_vip_price = 2131559130;
        public static int qfmd_wish_content = 2131559131;
        public static int qfmd_wishgongyi_content = 2131559132;

        private layout() {
        }
    }

    public static final class drawable {
        public static int lingji_default_button_hua_nor = 2131232214;
        public static int lingji_default_button_hua_sel = 2131232215;
        public static int lingji_default_loading = 2131232216;
        public static int lingji_default_loading2 = 2131232217;
        public static int lingji_no_vip_dialog_go_btn = 2131232233;
        public static int lingji_no_vip_mingdeng_dialog = 2131232234;
        public static int lingji_vip_ask_logo = 2131232240;
        public static int lingji_vip_coupon_dialog_bg = 2131232241;
        public static int lingji_vip_dialog_bg = 2131232242;
        public static int lingji_vip_dialog_btn = 2131232243;
        public static int lingji_vip_fuli_logo = 2131232244;
        public static int lingji_vip_heng_bg = 2131232245;
        public static int lingji_vip_join = 2131232246;
        public static int lingji_vip_lingqu_btn = 2131232247;
        public static int lingji_vip_small_logo = 2131232248;
        public static int md_coupon_item_bg = 2131232285;
        public static int md_coupon_item_close = 2131232286;
        public static int md_gongyi_header_bg = 2131232287;
        public static int md_gongyi_lazhu = 2131232288;
        public static int qfmd_bg_detail_bottom = 2131232473;
        public static int qfmd_bg_with_corners = 2131232474;
        public static int qfmd_btn_bg = 2131232475;
        public static int qfmd_btn_mine_normal = 2131232476;
        public static int qfmd_btn_mine_pressed = 2131232477;
        public static int qfmd_btn_qdg_normal = 2131232478;
        public static int qfmd_btn_qdg_pressed = 2131232479;
        public static int qfmd_btn_selector = 2131232480;
        public static int qfmd_detail_counttiem_bg = 2131232481;
        public static int qfmd_detail_dialog_close = 2131232482;
        public static int qfmd_detail_gx_content_bg = 2131232483;
        public static int qfmd_detail_gx_lamp_bg = 2131232484;
        public static int qfmd_detail_gx_title_left = 2131232485;
        public static int qfmd_detail_gx_title_right = 2131232486;
        public static int qfmd_detail_paizi = 2131232487;
        public static int qfmd_gongxiao_and_wish = 2131232488;
        public static int qfmd_gongyi_bg = 2131232489;
        public static int qfmd_gongyi_btn_bg = 2131232490;
        public static int qfmd_gongyi_dialog_bg = 2131232491;
        public static int qfmd_gongyi_dialog_close = 2131232492;
        public static int qfmd_gongyi_header_bg = 2131232493;
        public static int qfmd_gongyi_line = 2131232494;
        public static int qfmd_gongyi_num_bg = 2131232495;
        public static int qfmd_gongyi_weixin = 2131232496;
        public static int qfmd_gongyi_zhengshu_icon = 2131232497;
        public static int qfmd_gongyi_zhixingjigou = 2131232498;
        public static int qfmd_gongyijihua_icon = 2131232499;
        public static int qfmd_icon_edit_wish = 2131232500;
        public static int qfmd_input_wrong = 2131232501;
        public static int qfmd_lamp_detail_bottom = 2131232502;
        public static int qfmd_lamp_holder = 2131232503;
        public static int qfmd_main_btn_selector1 = 2131232504;
        public static int qfmd_main_btn_selector2 = 2131232505;
        public static int qfmd_main_text_color = 2131232506;
        public static int qfmd_main_top_bg = 2131232507;
        public static int qfmd_main_top_shadow = 2131232508;
        public static int qfmd_mask_bg = 2131232509;
        public static int qfmd_my_lamp_item_bg = 2131232510;
        public static int qfmd_my_lamp_item_info_bg = 2131232511;
        public static int qfmd_pay_advice = 2131232512;
        public static int qfmd_pay_radio_btn_bg = 2131232513;
        public static int qfmd_pay_radio_btn_sel = 2131232514;
        public static int qfmd_qiandeng_continue_bg = 2131232515;
        public static int qfmd_qiandeng_continue_sel = 2131232516;
        public static int qfmd_selector_pay_radio_btn = 2131232517;
        public static int qfmd_selector_qiandeng_btn_continue = 2131232518;
        public static int qfmd_table_item_bg = 2131232519;
        public static int qfmd_wish_bg = 2131232520;
        public static int qfmd_wish_edit_bg = 2131232521;
        public static int qfmd_zhuguang_back = 2131232522;
        public static int qfmd_zhuguang_back2 = 2131232523;
        public static int qfmd_zhuguang_front1 = 2131232524;
        public static int qfmd_zhuguang_front2 = 2131232525;
        public static int qfmd_zhuguang_front3 = 2131232526;
        public static int qfmd_zhuguang_front4 = 2131232527;
        public static int qfmd_zhuxin = 2131232528;
        public static int qifu_detail_bg_default = 2131232529;
        public static int qifu_detail_bg_default_hw = 2131232530;
        public static int qifu_fy_dot = 2131232531;
        public static int qifu_lamp_default = 2131232532;
        public static int qifu_lamp_hui_default = 2131232533;
        public static int qifu_main_qing_top_table = 2131232534;
        public static int qifu_main_top_bg2 = 2131232535;
        public static int qifu_main_top_left = 2131232536;
        public static int qifu_mingdeng_dialog_1 = 2131232538;
        public static int qifu_mingdeng_dialog_2 = 2131232539;
        public static int qifu_mingdeng_dialog_3 = 2131232540;
        public static int qifu_mingdeng_dialog_4 = 2131232541;
        public static int qifu_mingdeng_dialog_close = 2131232542;
        public static int qifu_mingdeng_intro_no = 2131232543;
        public static int qifu_mingdeng_intro_yes = 2131232544;
        public static int qifu_qiandeng_bg = 2131232545;
        public static int red1_dot_bg = 2131232546;
        public static int red_dot_bg = 2131232547;

        private drawable() {
        }
    }

    public static final class color {
        public static int commit_btn_color = 2131099789;
        public static int dialog_text_color = 2131099857;
        public static int main_item_lamp_name = 2131100519;
        public static int main_item_mask_text = 2131100520;
        public static int main_qifu_text_color = 2131100522;
        public static int main_qifu_top_center_color = 2131100523;
        public static int main_text_color = 2131100524;
        public static int main_text_color_1 = 2131100525;
        public static int my_lamp_item_status1 = 2131100750;
        public static int my_lamp_item_text = 2131100751;
        public static int pay_price_color = 2131100808;
        public static int wish_commit_btn_text_shadow = 2131100849;

        private color() {
        }
    }

    public static final class attr {
        public static int columnSpacing = 2130772376;
        public static int leftLine = 2130772895;
        public static int leftLineColor = 2130772896;
        public static int leftLinePadding = 2130772897;
        public static int letterSpacing = 2130772898;
        public static int regex = 2130773211;
        public static int textStyle = 2130773538;
        public static int verticalText = 2130773699;
        public static int verticalTextColor = 2130773700;
        public static int verticalTextSize = 2130773701;

        private attr() {
        }
    }

    public static final class anim {
        public static int push_up_in = 2130837606;
        public static int push_up_out = 2130837607;
        public static int qfmd_zhuguang_back2 = 2130837608;
        public static int qfmd_zhuguang_back4 = 2130837609;

        private anim() {
        }
    }
}
