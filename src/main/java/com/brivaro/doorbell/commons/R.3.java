package com.brivaro.doorbell.commons;

/*
 * This file is an excerpt of the resource constant class R. It shows only the
 * nested drawable and id_2 holders, which map resource names to their integer
 * identifiers. The rest of the class is declared elsewhere.
 */
public final class R {

    public static final class drawable {
        public static int wallpaper5=2131232900;
        public static int wallpaper_1=2131232901;
        public static int wallpaper_2=2131232902;
        public static int wallpaper_3=2131232903;
        public static int wallpaper_4=2131232904;
        public static int wallpaper_5=2131232905;
        public static int wallpaper_def=2131232906;
        public static int wallpaper_default=2131232907;
        public static int wallpaper_mask=2131232908;
        public static int warning=2131232909;
        public static int warning_trumpet_style=2131232910;
        public static int wechat_guide=2131232911;
        public static int welcome_bg_splash=2131232914;
        public static int wheel_item_style=2131232915;
        public static int white_layout_press_style=2131232916;
        public static int wifi1=2131232917;
        public static int wifi2=2131232918;
        public static int wifi3=2131232919;
        public static int wifi_full_d=2131232920;
        public static int write_bg_border_gray=2131232923;
        public static int wx_remind_save_back=2131232924;
        public static int xm_bind_operation_1=2131232926;
        public static int xm_bind_operation_2=2131232927;
        public static int xm_dev_bg=2131232928;
        public static int xm_dev_camera=2131232929;
        public static int xm_dev_offline=2131232930;
        public static int xm_dev_play=2131232931;
        public static int xm_live_video_back=2131232934;
        public static int xm_mute_close=2131232935;
        public static int xm_mute_close_def=2131232936;
        public static int xm_mute_open=2131232937;
        public static int xm_mute_open_def=2131232938;
        public static int xm_no_tf_card=2131232939;
        public static int xm_snap=2131232940;
        public static int xm_snap_def=2131232941;
        public static int xm_video_close=2131232942;
        public static int xm_video_close_def=2131232943;
        public static int xm_video_open=2131232944;
        public static int xm_video_open_def=2131232945;
        public static int xm_voice_close=2131232946;
        public static int xm_voice_open=2131232947;
        public static int yellow_dot=2131232948;
        private drawable() {}
    }

    public static final class id_2 {
        public static int btn_agree_update=2131362056;
        public static int btn_no_agree_update=2131362159;
        public static int btn_agree_agreement_hint=2131362055;
        public static int btn_out_of_date_pro=2131362179;
        public static int btn_get_free_video_no=2131362124;
        public static int btn_prove_video_now=2131362185;
        public static int btn_continue_pay=2131362098;
        public static int btn_no_agree_agreement_hint=2131362158;
        public static int btn_got_it=2131362127;
        public static int tv_watch_succes_times=2131367516;
        public static int img_icon=2131363057;
        public static int tv_other_view_page_open=2131367027;
        public static int tv_other_view_page_title=2131367028;
        public static int btn_view_page_close=2131362233;
        public static int btn_msg_view_page_close=2131362152;
        public static int tv_add_phone_num_to_contact=2131366268;
        public static int tv_copy_phone_num=2131366541;
        public static int tv_des=2131366588;
        public static int tv_next_des=2131366955;
        public static int img_no_contact=2131363096;
        public static int img_video=2131363157;
        public static int img_pay=2131363106;

        public static int tv_bind_fail_title=2131366385;
        public static int btn_bind_fail_hint=2131362074;
        public static int tv_bind_fail_content=2131366380;
        public static int btn_again=2131362054;
        public static int tv_pay_title=2131367038;
        public static int rel_vl0_vip_xf=2131365417;
        public static int tv_jf_hint=2131366788;
        public static int rel_jf=2131365341;
        public static int tv_integral=2131366776;
        public static int tv_add_account_btn=2131366266;
        public static int rel_coupon=2131365309;
        public static int rl_vm0_update=2131365728;
        public static int tv_tem_pass_sms=2131367342;
        public static int tv_tem_pass_qq=2131367341;
        public static int tv_tem_pass_wechat=2131367343;
        public static int tv_tem_pass_copy=2131367340;
        public static int tv_share_ok=2131367243;
        public static int btn_save_wx_remind=2131362205;
        public static int tv_wx_hint=2131367539;
        public static int tv_wx_title=2131367540;
        public static int tv_remind_dialog_ok=2131367135;
        public static int tv_remind_dialog_content=2131367134;
        public static int tv_share_hint=2131367236;
        public static int tv_share_cancel=2131367232;
        public static int tv_share_msg_cancel=2131367240;
        public static int tv_share_msg_ok=2131367241;
        public static int img_judge=2131363062;
        public static int img_judge_close=2131363063;
        public static int tv_judge_title=2131366790;
        public static int btn_judge_sure=2131362135;
        public static int btn_judge_cancle=2131362134;
        public static int rel_remind_buy=2131365380;
        public static int btn_close_buy_hint=2131362091;
        public static int btn_back_buy_hint=2131362060;
        public static int rel_free_video=2131365329;
        public static int ll_free_video=2131364718;
        public static int tv_free_video=2131366727;
        public static int tv_free_video_ok=2131366728;
        public static int img_free_video_close=2131363053;
        public static int rel_get_free_video=2131365331;
        public static int rel_buy_hint=2131365293;
        public static int rel_lock_dialog=2131365349;
        public static int btn_lock_sure=2131362144;
        public static int tv_lock_sure=2131366852;
        public static int edt_input_lock_manage=2131362649;
        public static int tv_lock_cancel=2131366844;
        public static int tv_host_remind=2131366762;
        public static int tv_pay=2131367034;
        public static int rb_no_remind_forever=2131365211;
        public static int rb_no_remind_today=2131365212;
        public static int rb_remind=2131365213;
        public static int rg_remind_option=2131365473;
        public static int cb_remind=2131362301;
        public static int rel_remind_dialog=2131365381;
        public static int tv_coupon_pay=2131366546;
        public static int cb_coupon_pay=2131362279;
        public static int tv_paid_ok=2131367031;
        public static int cb_choose=2131362277;
        public static int tv_auto_pay=2131366335;
        public static int btn_rule_know=2131362201;
        public static int tv_agreement_content=2131366275;
        public static int cb_agree = 2131362265;
        public static int tv_unit_integral = 2131367403;
        public static int img_pay_close=2131363107;
        public static int et_change_pwd=2131362689;
        public static int center=2131362325;
        public static int cb_paid_pay=2131362298;
        public static int cb_view_other_page_setting=2131362319;
        public static int cb_view_page_setting=2131362320;
        public static int tv_message=2131366894;
        public static int cb_abnormal_remind=2131362264;
        public static int cb_msg_view_page_setting=2131362295;
        public static int rel_wei_xin=2131365428;
        public static int lin_sure_bottom=2131364401;
        public static int fullscreen=2131362844;
        public static int i_see_btn=2131362898;
        public static int iv_set_pwd_logo=2131363519;
        public static int right=2131365474;
        public static int left=2131364276;
        public static int rel_root=2131365385;
        public static int rel_paper=2131365369;
        public static int rv_coupon=2131365773;
        public static int img_pay_icon=2131363108;
        public static int progressbar_update=2131365199;
        public static int loading_tip_tv=2131364852;
        public static int rel_split_update=2131365399;
        public static int tv_serviceUpdateDetails=2131367207;
        public static int tv_progressInfo=2131367099;
        public static int tv_renew_cloud_storage=2131367144;
        public static int btn_cancel=2131362082;
        public static int rl_permission=2131365644;
        public static int btn_know_close=2131362137;
        public static int tv_close_store=2131366463;
        public static int btn_direction_close=2131362112;
        public static int btn_sure_blue = 2131362227;
        public static int tv_camera = 2131366428;
        public static int img_direction_close = 2131363046;
        public static int rel_camera_two = 2131365297;
        public static int rel_camera_one = 2131365296;
        public static int img_camera_two = 2131362987;
        public static int img_camera_one = 2131362986;
        public static int tv_voice_no_contact = 2131367491;
        public static int tv_ele_status_hint = 2131366684;
        public static int tv_sd_back_see = 2131367181;
        public static int tv_dev_lable = 2131366617;
        public static int tv_cloud_back_see = 2131366467;
        public static int tv_mode_hints=2131366917;
        public static int img_choose = 2131362990;
        public static int nav_bar_view = 2131365025;
        public static int tv_local_select_photos = 2131366838;

        public static int divider_view_two = 2131362606;
        public static int divider_view_one = 2131362605;
        public static int tv_nav_bar_left_back = 2131366939;
        public static int rel_free_video_out_date = 2131365330;
        public static int linear_webView = 2131364593;
        public static int img_free_video_long_close = 2131363054;
        public static int rel_get_long_free_video = 2131365332;
        public static int rel_slices_no_buy = 2131365396;
        public static int tv_close = 2131366462;
        public static int img_pop_close=2131363113;
        public static int tv_dialog_title = 2131366644;
        public static int lin_root = 2131364380;
        public static int lin_remind_vip = 2131364378;

        public static int ll_open_cloud_storage_hint = 2131364757;
        public static int rel_judge_xin = 2131365342;

        public static int iv_lamp_back_btn=2131363406;
        public static int iv_lamp_read_btn=2131363409;
        public static int iv_lamp_night_btn=2131363408;
        public static int iv_lamp_computer_btn=2131363407;
        public static int iv_lamp_sleep_btn=2131363410;
        public static int iv_lamp_switch=2131363411;
        public static int ll_lamp_top=2131364734;

        public static int rel_search_blue=2131365389;
        public static int btn_search_detail=2131362206;

        public static int rl_low_bat_content=2131365600;
        public static int rl_low_bat_content_parent=2131365601;
        public static int iv_close_low_bat_dialog=2131363319;
        public static int rl_bind_fail_dialog=2131365512;
        public static int tv_low_battery_hint_one=2131366861;
        public static int tv_low_battery_hint_two=2131366862;
        public static int tv_warning_hint=2131367514;
        public static int iv_watch_video_success=2131363574;
        public static int tv_time=2131367372;

        public static int cb_item_checked=2131362289;
        public static int tv_item_text=2131366787;
        public static int rl_nav_bar_left_btn_parent=2131365626;
        public static int rl_nav_bar_right_btn_parent=2131365628;
        public static int rl_nav_bar_parent=2131365627;
        public static int tv_nav_bar_left_cancel=2131366940;
        public static int tv_nav_bar_right_text=2131366941;
        public static int image = 2131362933;

        public static int rl_agreement_dialog=2131365499;

        public static int rl_power_save_dialog=2131365653;
        public static int ll_power_abnormal_dialog=2131364768;
        public static int btn_close_power_save=2131362093;
        public static int btn_confirm_power_save=2131362097;
        public static int tv_power_save_content=2131367083;
        public static int tv_loading=2131366834;
        public static int tv_low_remind=2131366864;
        public static int img_close = 2131362995;

        public static int btn_host=2131362130;
        public static int rel_host_dialog = 2131365335;
        public static int lin_tille = 2131364408;
        public static int img_bind_fail_icon = 2131362982;
        public static int btn_dismiss = 2131362113;
        public static int btn_host_sure = 2131362131;
        public static int btn_know=2131362136;

        public static int btn_watch_video = 2131362240;

        public static int tv_exception_hint_one = 2131366693;
        public static int tv_exception_hint_two = 2131366695;
        public static int tv_exception_hint_three = 2131366694;

        public static int img_wifi_rssi = 2131363166;
        public static int tv_wifi_name =2131367529 ;

        public static int rl_sign_success=2131365687;
        public static int iv_close_dialog_btn = 2131363315;
        public static int tv_content = 2131366539;
        public static int dialog_generic_btn_button1 = 2131362573;
        public static int dialog_generic_btn_button2 = 2131362574;

        public static int iv_lamp_switch_btn = 2131363412;
        public static int view_bottom_dividerLine = 2131367600;

        public static int wb_set = 2131367647;

        public static int btn_set_phone_pwd_submit = 2131362210;
        public static int tv_set_phone = 2131367221;
        public static int iv_set_phone_pwd_pop_close = 2131363518;
        public static int et_set_phone_pwd = 2131362722;
        public static int close_pop = 2131362444;

        public static int btn_confirm_power_abnormal = 2131362096;

        public static int tv_app_remind = 2131366328;

        public static int ll_title_icon_parent = 2131364810;
        public static int ll_title_content_parent = 2131364809;

        public static int tv_title_hint = 2131367392;

        public static int tv_cancle = 2131366441;

        public static int img_msg_view_page_content = 2131363090;
        public static int img_other_msg_view_page_content = 2131363102;

        public static int tv_plan_limit_time = 2131367070;
        public static int tv_plan_minus = 2131367071;

        public static int img_temp_share_pwd_close = 2131363147;
        public static int btn_supervisory_open = 2131362225;
        public static int btn_vip_video_xf=2131362234;
        public static int tv_lable = 2131366796;
        public static int tv_jump = 2131366791;
        public static int img_recommend = 2131363115;

        public static int tv_buy = 2131366417;
        public static int tv_cancel = 2131366433;
        public static int tv_buy_play = 2131366418;
        public static int tv_cancel_collection = 2131366435;

        public static int rel_watch_video =2131365425;
        public static int tv_confirm = 2131366533;

        public static int iv_right_logo_bg = 2131363499;
        public static int tv_title_dev_nick = 2131367391;

        public static int tv_pwd = 2131367107;

        public static int content_layout= 2131362495;

        public static int content = 2131362492;

        public static int rel_delete_cancle = 2131365317;
        public static int rel_delete_contact_user = 2131365318;

        public static int btn_lock_dismiss = 2131362143;
        public static int rel_no_rtc_dialog = 2131365361;
        public static int btn_no_rtc_host = 2131362161;
        public static int btn_no_rtc_sure = 2131362162;

        public static int rel_direction_open_door = 2131365319;

        public static int tv_user_pay = 2131367432;
        public static int rel_pay_details = 2131365372;
        public static int rel_pay_remind = 2131365374;

        public static int et_account_phone = 2131362682;

        public static int tv_ok = 2131366994;
        public static int btn_video_use = 2131362232;
        public static int rel_other_app_permission = 2131365366;

        public static int rl_lamp_parent=2131365587;

        public static int FILL = 2131361798;
        public static int STROKE = 2131361810;
        public static int btn_close_low_ele_hint = 2131362092;
        public static int btn_exit_paid_pay = 2131362117;
        public static int btn_exit_paid_refuse = 2131362118;
        public static int btn_no_blue = 2131362160;
        public static int btn_serviceUpdateCancel = 2131362209;
        public static int btn_split_update = 2131362220;
        public static int btn_supervisory_close = 2131362224;
        public static int btn_used_cancle = 2131362230;
        public static int cancel = 2131362255;
        public static int circle = 2131362361;
        public static int dialog_generic_btn_button3 = 2131362575;
        public static int dialog_generic_htv_message = 2131362576;
        public static int dialog_generic_htv_title = 2131362577;
        public static int dialog_generic_layout_bottom = 2131362578;
        public static int dialog_generic_layout_content = 2131362579;
        public static int dialog_generic_layout_root = 2131362580;
        public static int dialog_generic_layout_title = 2131362581;
        public static int dialog_generic_layout_top = 2131362582;
        public static int dialog_left_positive_btn = 2131362583;
        public static int dialog_right_negative_btn = 2131362584;
        public static int et_account_pwd = 2131362683;
        public static int et_server_def_distribute_ip = 2131362721;
        public static int horizontal = 2131362891;
        public static int icloud_ali_pay_btn = 2131362902;
        public static int icloud_renew_btn = 2131362914;
        public static int icloud_wechat_pay_btn = 2131362923;
        public static int img_other_view_page_close = 2131363103;
        public static int img_out_of_date_close = 2131363104;
        public static int img_view_page_content = 2131363161;
        public static int img_wx_er = 2131363169;
        public static int iv_add_dev_img = 2131363251;
        public static int iv_arrow = 2131363266;
        public static int iv_cancelNotify = 2131363298;
        public static int iv_close_buy = 2131363312;
        public static int iv_close_low_ele_hint = 2131363320;
        public static int iv_close_watch_video = 2131363322;
        public static int iv_dialog_top_img = 2131363362;
        public static int lin_nav_bar_center_choose = 2131364351;
        public static int lin_top = 2131364409;
        public static int line_bar_view = 2131364435;
        public static int margin = 2131364903;
        public static int name = 2131365021;
        public static int none = 2131365045;
        public static int rectangle = 2131365263;
        public static int rel_add_device = 2131365279;
        public static int rel_choose_share_msg = 2131365304;
        public static int rel_get_paid_success = 2131365333;
        public static int rel_minus = 2131365351;
        public static int rel_mode_hint = 2131365352;
        public static int rel_no_on_app_permission = 2131365359;
        public static int rel_no_on_msg_permission = 2131365360;
        public static int rel_other_user_login = 2131365367;
        public static int rel_paid_rule = 2131365368;
        public static int rel_pay_failed = 2131365373;
        public static int rel_pay_way_title = 2131365375;
        public static int rel_share_dev = 2131365393;
        public static int rel_share_temp_pwd = 2131365395;
        public static int rel_watch_video_success = 2131365426;
        public static int rel_work_mode = 2131365430;
        public static int rl_h5_low_ele_dialog = 2131365568;
        public static int tv_animal_number = 2131366311;
        public static int tv_cancel_dialog = 2131366438;
        public static int tv_cancel_notify = 2131366439;
        public static int tv_connect_data = 2131366535;
        public static int tv_detaction_time = 2131366592;
        public static int tv_ele_status = 2131366683;
        public static int tv_general_content = 2131366729;
        public static int tv_google_cancle = 2131366732;
        public static int tv_google_ok = 2131366733;
        public static int tv_lamp_switch_status = 2131366808;
        public static int tv_msg_view_page_open = 2131366927;
        public static int tv_msg_view_page_title = 2131366928;
        public static int tv_nav_bar_center_left_choose = 2131366936;
        public static int tv_nav_bar_center_right_choose = 2131366937;
        public static int tv_nav_bar_l1 = 2131366938;
        public static int tv_nav_bar_title = 2131366942;
        public static int tv_openCloudStorage = 2131367001;
        public static int tv_pay_reason = 2131367037;
        public static int tv_photo = 2131367049;
        public static int tv_plan_name = 2131367072;
        public static int tv_plan_receipt_mount = 2131367073;
        public static int tv_plan_receipt_mount_hint = 2131367074;
        public static int tv_popup_coupon = 2131367080;
        public static int tv_popup_paid = 2131367081;
        public static int tv_popup_tips = 2131367082;
        public static int tv_taking_pictures = 2131367335;
        public static int tv_title = 2131367387;
        public static int tv_view_page_open = 2131367467;
        public static int tv_view_page_title = 2131367468;
        public static int tv_voice_tel_remind = 2131367505;
        public static int vertical = 2131367581;

        private id_2() {}
    }
}
