package com.brivaro.doorbell.commons;

public final class R {
  public static final class string {

    public static int tv_long_video = 2131890087;

    public static int tv_long_video_hint = 2131890088;

    public static int tv_pir_video_a26_hint_one = 2131890089;

    public static int tv_pir_video_a30_hint = 2131890090;

    public static int tv_pir_video_r27_hint_one = 2131890091;

    public static int tv_pir_video_r27_hint_two = 2131890092;

    public static int tv_sel_video_no_sdcard_hint = 2131890093;

    public static int tv_stay_alarm_ring_hint = 2131890094;

    public static int tv_stay_time_hint = 2131890095;

    public static int tv_t1_night_all_day = 2131890096;

    public static int tv_t1_night_all_night = 2131890097;

    public static int tv_t1_night_auto = 2131890098;

    public static int tv_t1_night_title = 2131890099;

    public static int tv_video_duration = 2131890100;

    public static int tv_video_network_error_doorbell_hint = 2131890101;

    public static int tv_video_network_error_hint = 2131890102;

    public static int tv_voice_network_error_load_hint = 2131890103;

    public static int tororial_share_device_hint4 = 2131889907;

    public static int tororial_wechat_device = 2131889908;

    public static int tororial_wechat_device_hint1 = 2131889909;

    public static int tororial_wechat_device_hint2 = 2131889910;

    public static int tororial_wechat_device_hint3 = 2131889911;

    public static int tororial_wechat_device_hint4 = 2131889912;

    public static int triggering_devices = 2131889914;

    public static int try_again = 2131889915;

    public static int type_1 = 2131890104;

    public static int type_2 = 2131890105;

    public static int type_3 = 2131890106;

    public static int type_4 = 2131890107;

    public static int type_5 = 2131890108;

    public static int um_connect = 2131890117;

    public static int um_has_no_rel_user = 2131890118;

    public static int unbind_lock = 2131890119;

    public static int unfinish_integral = 2131890120;

    public static int unlock_bind_ship = 2131890121;

    public static int unlock_close = 2131890122;

    public static int unlock_method_nav_title = 2131890123;

    public static int unlock_method_select_tip = 2131890124;

    public static int unlock_method_subtitle = 2131890125;

    public static int unlock_method_title = 2131890126;

    public static int unlock_sucess = 2131890127;

    public static int unlock_unbind_ship = 2131890128;

    public static int unlocking = 2131890129;

    public static int unlocking_failed = 2131890130;

    public static int unlocking_pwd_length_error = 2131890131;

    public static int unlocking_success = 2131890132;

    public static int up_one_level = 2131890133;

    public static int update_client_toast = 2131890134;

    public static int update_device_name = 2131890135;

    public static int update_failed = 2131890136;

    public static int update_lock_ing = 2131890137;

    public static int update_network_just_for_wifi = 2131890138;

    public static int update_now = 2131890139;

    public static int update_passwd = 2131890140;

    public static int update_pause = 2131890141;

    public static int update_software_version_message = 2131890142;

    public static int update_success = 2131890143;

    public static int update_warning = 2131890144;

    public static int update_warning_hint = 2131890145;

    public static int upgrade_failed_battery_low = 2131890146;

    public static int upgrade_failed_storage_Low = 2131890147;

    public static int upgrade_no_sd_card_hint = 2131890148;

    public static int upload = 2131890149;

    public static int upload_client_log = 2131890150;

    public static int upload_log = 2131890151;

    public static int upload_log_info = 2131890152;

    public static int usage_scene_demo = 2131890175;

    public static int use_the_help_settings = 2131890176;

    public static int used_time = 2131890177;

    public static int user_add_dev = 2131890178;

    public static int user_buy_order = 2131890179;

    public static int user_buy_order_service = 2131890180;

    public static int user_buy_paid = 2131890181;

    public static int user_buy_paid_hint = 2131890182;

    public static int user_control_hint1 = 2131890183;

    public static int user_details_type = 2131890184;

    public static int user_eat_food = 2131890185;

    public static int user_is_locked = 2131890186;

    public static int user_open_cloud = 2131890187;

    public static int user_pay_remind = 2131890188;

    public static int user_private = 2131890189;

    public static int user_send_food_rec = 2131890190;

    public static int user_send_food_rec_time = 2131890191;

    public static int user_send_food_rec_time_hint = 2131890192;

    public static int user_storage_limit = 2131890193;

    public static int user_storage_no_limit = 2131890194;

    public static int username_login = 2131890195;

    public static int vcr = 2131890199;

    public static int vcr_note = 2131890200;

    public static int vd7_mode_hint = 2131890201;

    public static int vd7_mode_hint1 = 2131890202;

    public static int verfy_lock_user_manage = 2131890204;

    public static int verification_code_timeout = 2131890205;

    public static int video = 2131890206;

    public static int video_call = 2131890207;

    public static int video_call_continue = 2131890208;

    public static int video_call_cover_saved_hint = 2131890209;

    public static int video_has_person_answer = 2131890210;

    public static int video_limit_time = 2131890211;

    public static int video_load_complete = 2131890212;

    public static int video_loading_hint = 2131890213;

    public static int video_mode_fifteens = 2131890214;

    public static int video_mode_tens = 2131890215;

    public static int video_record_permiss_req_log = 2131890216;

    public static int video_tens = 2131890217;

    public static int viewpager_indicator = 2131890218;

    public static int vip_all_day = 2131890219;

    public static int vip_all_order_day_forver = 2131890220;

    public static int vip_day = 2131890221;

    public static int vip_dialog_video_remote_video = 2131890222;

    public static int vip_family = 2131890223;

    public static int vip_is_loss = 2131890224;

    public static int vip_month = 2131890225;

    public static int vip_open_video_service = 2131890226;

    public static int vip_remote_video = 2131890227;

    public static int vip_season = 2131890228;

    public static int vip_video = 2131890229;

    public static int vip_video_auto = 2131890230;

    public static int vip_video_expired = 2131890231;

    public static int vip_video_fast = 2131890232;

    public static int vip_video_next_des = 2131890233;

    public static int vip_video_no_time = 2131890234;

    public static int vip_video_opened = 2131890235;

    public static int vip_video_service = 2131890236;

    public static int vip_video_share = 2131890237;

    public static int vip_year = 2131890238;

    public static int visitor_face_name_hint = 2131890239;

    public static int visitor_record_tx = 2131890240;

    public static int vl0_add_device_hint2 = 2131890241;

    public static int vl0_add_device_hint4 = 2131890242;

    public static int vl0_add_device_hint_scan = 2131890243;

    public static int vl0_ap_hint = 2131890244;

    public static int vl0_hot_set_hint1 = 2131890245;

    public static int vl0_hot_set_hint2 = 2131890246;

    public static int vl0_hot_set_hint_bulfi = 2131890247;

    public static int vl0_set_safe_pwd_result_fail_1 = 2131890248;

    public static int vl0_set_safe_pwd_result_fail_2 = 2131890249;

    public static int vl0_set_safe_pwd_result_fail_3 = 2131890250;

    public static int vl0_set_safe_pwd_result_fail_4 = 2131890251;

    public static int vl0_set_safe_pwd_result_fail_5 = 2131890252;

    public static int vl0_set_safe_pwd_result_fail_6 = 2131890253;

    public static int vl0_set_safe_pwd_result_fail_7 = 2131890254;

    public static int vl0_set_safe_pwd_result_fail_8 = 2131890255;

    public static int vl0_set_safe_pwd_result_fail_9 = 2131890256;

    public static int vl0_set_safe_pwd_result_success = 2131890257;

    public static int vl0_state_hint = 2131890258;

    public static int vl0_video = 2131890259;

    public static int vl0_wifi_set_hint1 = 2131890260;

    public static int vl0_wifi_set_hint2 = 2131890261;

    public static int voice_call_care_alarm = 2131890262;

    public static int voice_call_exhaustion = 2131890263;

    public static int voice_call_high_temperature_alarm = 2131890264;

    public static int voice_call_high_temperature_apply_to_h5 = 2131890265;

    public static int voice_call_lock_anti_pryin_hint = 2131890266;

    public static int voice_call_lock_anti_prying = 2131890267;

    public static int voice_call_low_battery_alarm = 2131890268;

    public static int voice_call_low_battery_apply_to_h5_t1 = 2131890269;

    public static int voice_call_pick_proof_alarm = 2131890270;

    public static int voice_call_pick_proof_apply_to_h5 = 2131890271;

    public static int voice_call_plan_remind = 2131890272;

    public static int voice_call_review = 2131890273;

    public static int voice_call_ring_alarm = 2131890274;

    public static int voice_call_scene = 2131890275;

    public static int voice_call_scene_hint = 2131890276;

    public static int voice_call_service_limit_times = 2131890277;

    public static int voice_call_service_notify_time = 2131890278;

    public static int voice_call_service_open_package_details = 2131890279;

    public static int voice_call_service_opened_bind_num = 2131890280;

    public static int voice_call_service_opened_bind_num_hint_one = 2131890281;

    public static int voice_call_service_opened_bind_num_hint_two = 2131890282;

    public static int voice_call_service_opened_details = 2131890283;

    public static int voice_call_service_package_details_hint = 2131890284;

    public static int voice_call_service_time = 2131890285;

    public static int voice_call_service_times = 2131890286;

    public static int voice_call_wrong_pwd_alarm = 2131890287;

    public static int voice_call_wrong_pwd_apply_to_e100pro = 2131890288;

    public static int voice_calls = 2131890289;

    public static int voice_connect_user = 2131890290;

    public static int voice_create = 2131890291;

    public static int voice_create_complete = 2131890292;

    public static int voice_eq_hint = 2131890293;

    public static int voice_expiration_time = 2131890294;

    public static int voice_expired = 2131890295;

    public static int voice_fix_phone = 2131890296;

    public static int voice_open = 2131890297;

    public static int voice_phone_remind = 2131890298;

    public static int voice_remaining_days = 2131890299;

    public static int voice_remind = 2131890300;

    public static int voice_renew_use_time = 2131890301;

    public static int voice_residue_degree = 2131890302;

    public static int voice_service_add_user = 2131890303;

    public static int voice_service_add_user_success = 2131890304;

    public static int voice_service_all_day = 2131890305;

    public static int voice_service_all_time = 2131890306;

    public static int voice_service_custom_time = 2131890307;

    public static int voice_service_delete_cancle = 2131890308;

    public static int voice_service_delete_contact_user = 2131890309;

    public static int voice_service_door_remind_hint = 2131890310;

    public static int voice_service_end_time = 2131890311;

    public static int voice_service_friday = 2131890312;

    public static int voice_service_heart_remind_hint = 2131890313;

    public static int voice_service_integral_deduction = 2131890314;

    public static int voice_service_integral_deduction_protocol = 2131890315;

    public static int voice_service_last_time = 2131890316;

    public static int voice_service_low_power_remind_hint = 2131890318;

    public static int voice_service_monday = 2131890319;

    public static int voice_service_no_contact = 2131890320;

    public static int voice_service_no_contact_hint = 2131890321;

    public static int voice_service_no_contact_know = 2131890322;

    public static int voice_service_no_count = 2131890323;

    public static int voice_service_no_set = 2131890324;

    public static int voice_service_no_time = 2131890325;

    public static int voice_service_notice_time = 2131890326;

    public static int voice_service_open_lock_bl_hint = 2131890327;

    public static int voice_service_open_lock_hot_hint = 2131890328;

    public static int voice_service_open_lock_remind_hint = 2131890329;

    public static int voice_service_pay_money = 2131890330;

    public static int voice_service_saturday = 2131890331;

    public static int voice_service_scene_hint1 = 2131890332;

    public static int voice_service_scene_hint2 = 2131890333;

    public static int voice_service_scene_hint3 = 2131890334;

    public static int voice_service_scene_hint4 = 2131890335;

    public static int voice_service_scene_hint5 = 2131890336;

    public static int voice_service_scene_hint6 = 2131890337;

    public static int voice_service_set = 2131890338;

    public static int voice_service_set_create_new_user = 2131890339;

    public static int voice_service_set_time_success = 2131890340;

    public static int voice_service_start_time = 2131890341;

    public static int voice_service_sunday = 2131890342;

    public static int voice_service_thursday = 2131890343;

    public static int voice_service_time_set_hint = 2131890344;

    public static int voice_service_tuesday = 2131890345;

    public static int voice_service_warning1 = 2131890346;

    public static int voice_service_wednesday = 2131890347;

    public static int voice_service_week = 2131890348;

    public static int voice_service_workday = 2131890349;

    public static int voice_str_used_count = 2131890350;

    public static int voice_str_used_total_count = 2131890351;

    public static int voice_tel_add_notify_phone_num = 2131890352;

    public static int voice_tel_add_notify_phone_num_list = 2131890353;

    public static int voice_tel_add_phone_num = 2131890354;

    public static int voice_tel_add_phone_num_none = 2131890355;

    public static int voice_tel_care_alarm_interval = 2131890356;

    public static int voice_tel_care_alarm_scene_hint = 2131890357;

    public static int voice_tel_care_alarm_scene_intercept_c03_hint = 2131890358;

    public static int voice_tel_care_alarm_scene_intercept_hint = 2131890359;

    public static int voice_tel_care_alarm_time = 2131890360;

    public static int voice_tel_copy_phone_num = 2131890361;

    public static int voice_tel_ring_alarm_app_response = 2131890362;

    public static int voice_tel_ring_alarm_remind_ways = 2131890363;

    public static int voice_tel_ring_alarm_select_remind_ways = 2131890364;

    public static int voice_tel_ring_alarm_self_response = 2131890365;

    public static int voice_used = 2131890366;

    public static int voice_user_service = 2131890367;

    public static int voip_call_record = 2131890368;

    public static int voip_call_ring_alarm = 2131890369;

    public static int voip_call_ring_alarm_hint = 2131890370;

    public static int voip_connect_user = 2131890371;

    public static int voip_delete_all_rercord = 2131890372;

    public static int voip_delete_rercord = 2131890373;

    public static int voip_no_answer = 2131890374;

    public static int voip_phone = 2131890375;

    public static int voip_phone_compare_hint1 = 2131890376;

    public static int voip_phone_compare_hint10 = 2131890377;

    public static int voip_phone_compare_hint12 = 2131890378;

    public static int voip_phone_compare_hint13 = 2131890379;

    public static int voip_phone_compare_hint14 = 2131890380;

    public static int voip_phone_compare_hint15 = 2131890381;

    public static int voip_phone_compare_hint16 = 2131890382;

    public static int voip_phone_compare_hint17 = 2131890383;

    public static int voip_phone_compare_hint18 = 2131890384;

    public static int voip_phone_compare_hint2 = 2131890385;

    public static int voip_phone_compare_hint3 = 2131890386;

    public static int voip_phone_compare_hint4 = 2131890387;

    public static int voip_phone_compare_hint5 = 2131890388;

    public static int voip_phone_compare_hint6 = 2131890389;

    public static int voip_phone_compare_hint7 = 2131890390;

    public static int voip_phone_compare_hint8 = 2131890391;

    public static int voip_phone_compare_hint9 = 2131890392;

    public static int voip_phone_hint1 = 2131890393;

    public static int voip_phone_hint2 = 2131890394;

    public static int voip_phone_hint3 = 2131890395;

    public static int voip_phone_hint4 = 2131890396;

    public static int voip_phone_protorl = 2131890397;

    public static int voip_phone_remind = 2131890398;

    public static int voip_service_about = 2131890399;

    public static int voip_service_disturb = 2131890400;

    public static int voip_service_record = 2131890401;

    public static int voip_str_used_total_count = 2131890402;

    public static int voip_video_str = 2131890403;

    public static int vr_close = 2131890404;

    public static int vr_open = 2131890405;

    public static int warning_info = 2131890407;

    public static int warranty_clause = 2131890408;

    public static int was_opened_by_the_key = 2131890409;

    public static int watch_send_vip_video = 2131890410;

    public static int watch_succes = 2131890411;

    public static int watch_succes_hint = 2131890412;

    public static int watch_used = 2131890413;

    public static int watch_video_integral = 2131890414;

    public static int wc_request_error_hint = 2131890415;

    public static int we_dont_support_network_encryption = 2131890416;

    public static int weather_please = 2131890417;

    public static int weather_position = 2131890418;

    public static int weather_remind = 2131890419;

    public static int weather_remind_cat = 2131890420;

    public static int wechat_login_tv = 2131890421;

    public static int wechat_not_installed = 2131890422;

    public static int wechat_remind_settings = 2131890423;

    public static int weixin_circle = 2131890424;

    public static int wifi_account = 2131890425;

    public static int wifi_account_can_not_be_empty = 2131890426;

    public static int wifi_model_settings = 2131890427;

    public static int wifi_password_cant_spaces = 2131890428;

    public static int wifi_password_include_space = 2131890429;

    public static int woof = 2131890430;

    public static int work_mode_one = 2131890431;

    public static int work_mode_two = 2131890432;

    public static int working_mode_settings = 2131890433;

    public static int wrong_authcode = 2131890434;

    public static int wx_gz = 2131890435;

    public static int wx_open = 2131890436;

    public static int wx_remind = 2131890437;

    public static int wx_remind_bind = 2131890438;

    public static int wx_remind_hint = 2131890439;

    public static int wx_remind_jump = 2131890440;

    public static int wx_remind_step_one = 2131890441;

    public static int wx_remind_step_save_pic = 2131890442;

    public static int wx_remind_step_three = 2131890443;

    public static int wx_remind_step_two = 2131890444;

    public static int wx_save_pic_to_local = 2131890445;

    public static int xf_remind = 2131890446;

    public static int xm_bind_dev_hint_one = 2131890447;

    public static int xm_bind_dev_hint_scan_three = 2131890448;

    public static int xm_bind_dev_hint_scan_two = 2131890449;

    public static int xm_bind_dev_hint_two = 2131890450;

    public static int xm_bind_dev_next = 2131890451;

    public static int xm_bind_wifi_info_error = 2131890452;

    public static int xm_c03 = 2131890453;

    public static int xm_dev_about = 2131890454;

    public static int xm_dev_about_camera_time = 2131890455;

    public static int xm_dev_about_dev_version = 2131890456;

    public static int xm_dev_about_factory_reset = 2131890457;

    public static int xm_dev_about_factory_reset_failed = 2131890458;

    public static int xm_dev_about_factory_reset_successfully = 2131890459;

    public static int xm_dev_about_release_date = 2131890460;

    public static int xm_dev_about_sequence_code = 2131890461;

    public static int xm_dev_about_soft_version = 2131890462;

    public static int xm_dev_about_timezone = 2131890463;

    public static int xm_dev_about_timezone_eastern_zone = 2131890464;

    public static int xm_dev_about_timezone_west_zone = 2131890465;

    public static int xm_dev_about_timezone_zero_zone = 2131890466;

    public static int xm_dev_about_updating_interrupt = 2131890467;

    public static int xm_dev_about_upgrade_download = 2131890468;

    public static int xm_dev_about_upgrade_failed = 2131890469;

    public static int xm_dev_about_upgrade_firmware = 2131890470;

    public static int xm_dev_about_upgrade_need = 2131890471;

    public static int xm_dev_about_upgrade_none = 2131890472;

    public static int xm_dev_about_upgrade_success = 2131890473;

    public static int xm_dev_about_upgrade_success_hint = 2131890474;

    public static int xm_dev_about_upgrade_updating = 2131890475;

    public static int xm_dev_alarm_edit = 2131890476;

    public static int xm_dev_alarm_empty_message = 2131890477;

    public static int xm_dev_basic_setup = 2131890478;

    public static int xm_dev_basic_setup_img_left_right_flip = 2131890479;

    public static int xm_dev_basic_setup_img_up_down_flip = 2131890480;

    public static int xm_dev_basic_setup_shake_head_speed = 2131890481;

    public static int xm_dev_basic_setup_shake_head_speed_fast = 2131890482;

    public static int xm_dev_basic_setup_shake_head_speed_hint = 2131890483;

    public static int xm_dev_basic_setup_shake_head_speed_normal = 2131890484;

    public static int xm_dev_basic_setup_shake_head_speed_slow = 2131890485;

    public static int xm_dev_basic_setup_speaker_volume = 2131890486;

    public static int xm_dev_basic_setup_speaker_volume_hint = 2131890487;

    public static int xm_dev_basic_setup_speaker_volume_value = 2131890488;

    public static int xm_dev_basic_setup_status_lamp = 2131890489;

    public static int xm_dev_basic_setup_video_mode = 2131890490;

    public static int xm_dev_basic_setup_video_mode_all_day_long = 2131890491;

    public static int xm_dev_basic_setup_video_mode_all_day_long_hint = 2131890492;

    public static int xm_dev_basic_setup_video_mode_only_alarm_video = 2131890493;

    public static int xm_dev_basic_setup_video_mode_only_alarm_video_hint = 2131890494;

    public static int xm_dev_basic_setup_video_quality = 2131890495;

    public static int xm_dev_basic_setup_video_quality_best = 2131890496;

    public static int xm_dev_basic_setup_video_quality_common = 2131890497;

    public static int xm_dev_basic_setup_video_quality_good = 2131890498;

    public static int xm_dev_basic_setup_video_quality_range = 2131890499;

    public static int xm_dev_basic_setup_video_quality_very_bad = 2131890500;

    public static int xm_dev_basic_setup_video_quality_very_good = 2131890501;

    public static int xm_dev_basic_setup_warning_tone = 2131890502;

    public static int xm_dev_fast_set_up_net = 2131890503;

    public static int xm_dev_fast_set_up_net_fit_90 = 2131890504;

    public static int xm_dev_high_function = 2131890505;

    public static int xm_dev_high_function_a_key_cover = 2131890506;
  }
}
