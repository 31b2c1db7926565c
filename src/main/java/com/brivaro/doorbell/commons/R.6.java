package com.brivaro.doorbell.commons;

public final class R {

    public static final class string {
        private string() {}

        public static int xm_dev_high_function_a_key_cover_hint = 2131890507;
        public static int xm_dev_high_function_mobile_tracking = 2131890508;
        public static int xm_dev_high_function_mobile_tracking_hint = 2131890509;
        public static int xm_dev_linkage = 2131890510;
        public static int xm_dev_linkage_hint = 2131890511;
        public static int xm_dev_notify = 2131890512;
        public static int xm_dev_open_a_key_cover_video_hint = 2131890513;
        public static int xm_dev_repetitive_operation = 2131890514;
        public static int xm_dev_reset_hint = 2131890515;
        public static int xm_dev_scan_set_up_net = 2131890516;
        public static int xm_dev_scan_set_up_net_fit_10 = 2131890517;
        public static int xm_dev_sd_manager = 2131890518;
        public static int xm_dev_sd_manager_format_tf_failed_hint = 2131890519;
        public static int xm_dev_sd_manager_format_tf_hint = 2131890520;
        public static int xm_dev_sd_manager_format_tf_success_hint = 2131890521;
        public static int xm_dev_set_successfully = 2131890522;
        public static int xm_dev_settings = 2131890523;
        public static int xm_dev_share = 2131890524;
        public static int xm_dev_share_error_hint = 2131890525;
        public static int xm_dev_share_hint = 2131890526;
        public static int xm_dev_share_repetitive_hint = 2131890527;
        public static int xm_dev_share_response_hint = 2131890528;
        public static int xm_dev_share_success_hint = 2131890529;
        public static int xm_dev_smart_home_alarm = 2131890530;
        public static int xm_dev_smart_home_alarm_closed = 2131890531;
        public static int xm_dev_smart_home_alarm_head_hint = 2131890532;
        public static int xm_dev_smart_home_alarm_opened = 2131890533;
        public static int xm_dev_smart_home_app_push = 2131890534;
        public static int xm_dev_smart_home_human_detection = 2131890535;
        public static int xm_dev_smart_home_human_detection_hint = 2131890536;
        public static int xm_dev_smart_home_interval = 2131890537;
        public static int xm_dev_smart_home_interval_head_hint = 2131890538;
        public static int xm_dev_smart_home_interval_value = 2131890539;
        public static int xm_dev_smart_home_interval_value_120 = 2131890540;
        public static int xm_dev_smart_home_interval_value_180 = 2131890541;
        public static int xm_dev_smart_home_interval_value_30 = 2131890542;
        public static int xm_dev_smart_home_interval_value_60 = 2131890543;
        public static int xm_dev_smart_home_push_all = 2131890544;
        public static int xm_dev_smart_home_push_picture_change = 2131890545;
        public static int xm_dev_smart_home_push_someone_passing = 2131890546;
        public static int xm_dev_smart_home_sensitivity = 2131890547;
        public static int xm_dev_smart_home_sensitivity_high = 2131890548;
        public static int xm_dev_smart_home_sensitivity_low = 2131890549;
        public static int xm_dev_smart_home_sensitivity_middle = 2131890550;
        public static int xm_dev_smart_home_settings = 2131890551;
        public static int xm_dev_smart_home_wechat_push = 2131890552;
        public static int xm_dev_upgrade_firmware_hint = 2131890553;
        public static int xm_dev_upgrade_firmware_way_one = 2131890554;
        public static int xm_dev_upgrade_firmware_way_two = 2131890555;
        public static int xm_dev_use_help = 2131890556;
        public static int xm_sd_card_capacity_hint = 2131890557;
        public static int xm_snap_video_path = 2131890558;
        public static int xm_video_alarm_info = 2131890559;
        public static int xm_video_back_see = 2131890560;
        public static int xm_video_back_see_speed_one = 2131890561;
        public static int xm_video_cloud_back_see = 2131890562;
        public static int xm_video_cloud_storage = 2131890563;
        public static int xm_video_end_speak_hint = 2131890564;
        public static int xm_video_fluent = 2131890565;
        public static int xm_video_go_open_cloud_storage = 2131890566;
        public static int xm_video_high = 2131890567;
        public static int xm_video_load_back_see = 2131890568;
        public static int xm_video_long_press_start_speak = 2131890569;
        public static int xm_video_loose_hand_end_speak = 2131890570;
        public static int xm_video_none_cloud_storage = 2131890571;
        public static int xm_video_sd_none = 2131890572;
        public static int xm_video_sd_none_operation = 2131890573;
        public static int xm_video_start = 2131890574;
        public static int xm_video_waiting = 2131890575;
        public static int yes = 2131890576;
    }

    public static final class style {
        private style() {}

        public static int ActivityDialogInOutAnim = 2131951616;
        public static int AlarmCheckboxTheme = 2131951619;
        public static int AnimationActivity = 2131951629;
        public static int AppBaseMainTheme = 2131951630;
        public static int AppThemeBase = 2131951633;
        public static int AppThemeLoginMain = 2131951634;
        public static int BaseDialog = 2131951857;
        public static int BaseTheme = 2131951858;
        public static int Base_CloudTheme = 2131951641;
        public static int Base_VoiceTheme = 2131951784;
        public static int BottomSheetDialog = 2131951861;
        public static int BtnNumStyle = 2131951862;
        public static int CellTextContent = 2131951867;
        public static int CloudTheme = 2131951868;
        public static int CustomCheckboxTheme = 2131951870;
        public static int CustomUCropTheme = 2131951872;
        public static int DevSetLlParent = 2131951873;
        public static int Dialog = 2131951874;
        public static int DialogInOutAnim = 2131951879;
        public static int DialogInOutAnim_New = 2131951880;
        public static int FullScreenTheme = 2131951924;
        public static int LinearLayoutParent = 2131951936;
        public static int LoginMainTheme = 2131951938;
        public static int MainHomeTheme = 2131951939;
        public static int MyCustomDialog = 2131951950;
        public static int MyDialogStyle = 2131951951;
        public static int MyEditText = 2131951952;
        public static int MySwitchTheme = 2131951953;
        public static int MySwitchTheme_small = 2131951954;
        public static int ProgressBar_Mini = 2131952006;
        public static int SetDevUpgradeStyle = 2131952030;
        public static int SetLeftIndicatorIcon = 2131952031;
        public static int SetLeftIv = 2131952032;
        public static int SetLeftTvStyle = 2131952033;
        public static int SetRightIndicatorIcon = 2131952034;
        public static int SetRightTvStyle = 2131952035;
        public static int Style_Dialog_Button = 2131952061;
        public static int TempPwdDigit = 2131952062;
        public static int TempPwdDigit2 = 2131952063;
        public static int Theme_Light_FullScreenDialogAct = 2131952199;
        public static int Toolbar_CollapsedTitleText = 2131952298;
        public static int Toolbar_ExpandedTitleText = 2131952299;
        public static int VoiceTheme = 2131952301;
        public static int Widget_SeekBar_Normal = 2131952509;
        public static int add_device_failed_textview_style = 2131952513;
        public static int alarm_device_two_level_textstyle = 2131952514;
        public static int bottomSheetStyleWrapper = 2131952519;
        public static int btn_style_amend_new = 2131952521;
        public static int btn_style_login = 2131952522;
        public static int btn_style_login2 = 2131952523;
        public static int btn_style_lrfp = 2131952524;
        public static int btn_style_lrfp_new = 2131952525;
        public static int btn_style_other = 2131952526;
        public static int btn_style_out = 2131952527;
        public static int btn_style_refresh_qrcode = 2131952528;
        public static int btn_style_save_new = 2131952529;
        public static int btn_style_setting_delete = 2131952530;
        public static int btn_style_setting_one = 2131952531;
        public static int btn_style_setting_restart = 2131952532;
        public static int btn_style_setting_three = 2131952533;
        public static int btn_style_setting_unbundle = 2131952534;
        public static int btn_style_settings_restart = 2131952535;
        public static int btn_style_share_dev_qrcode = 2131952536;
        public static int btn_style_share_user_setting = 2131952537;
        public static int cloudStorageServicePlanLinearLayoutStyle = 2131952538;
        public static int cloudStorageServicePlanTextStyleOne = 2131952539;
        public static int cloudStorageServicePlanTextStyleTwo = 2131952540;
        public static int dev_nick_edittext_style = 2131952545;
        public static int feedbackEdtextStyle = 2131952549;
        public static int info_btn_style = 2131952550;
        public static int info_tv_style = 2131952551;
        public static int listview_empty_textview_style = 2131952567;
        public static int loading_dialog = 2131952568;
        public static int main_edittext_style = 2131952569;
        public static int main_textview_style = 2131952570;
        public static int menu_layout_style = 2131952571;
        public static int menu_left_tv_style = 2131952572;
        public static int menu_right_arrows = 2131952573;
        public static int menu_right_btn = 2131952574;
        public static int menu_right_tv_style = 2131952575;
        public static int message_alarm_content_style = 2131952576;
        public static int message_alarm_nick_style = 2131952577;
        public static int message_alarm_time_style = 2131952578;
        public static int message_lockmsg_content_nick_textstyle = 2131952579;
        public static int message_lockmsg_content_textstyle = 2131952580;
        public static int message_lockmsg_content_textstyle_one = 2131952581;
        public static int message_lockmsg_date_textstyle = 2131952582;
        public static int message_lockmsg_time_textstyle = 2131952583;
        public static int message_vistor_time_textstyle = 2131952584;
        public static int mine_menu_layout_style = 2131952585;
        public static int mupopwindow_anim_style = 2131952588;
        public static int nav_bar_title_style = 2131952589;
        public static int nextStep_btn_style = 2131952590;
        public static int nomal_text_style = 2131952591;
        public static int pir_page_layout_style = 2131952593;
        public static int previous_btn_style = 2131952594;
        public static int registerEdtextStyle = 2131952596;
        public static int register_ed_style = 2131952597;
        public static int register_message_style = 2131952598;
        public static int secondary_menu_style_login = 2131952599;
        public static int select_style = 2131952600;
        public static int setting_right_tv_color_style = 2131952601;
        public static int settings_child_menu_right_status_value_style = 2131952602;
        public static int settings_dev_about_left_hint_style = 2131952603;
        public static int settings_dev_about_right_status_value_style = 2131952604;
        public static int settings_head_hint_style = 2131952605;
        public static int settings_menu_style = 2131952606;
        public static int settings_right_status_value_style = 2131952607;
        public static int settings_tv_left_hint_style = 2131952608;
        public static int switch_style = 2131952618;
        public static int textView_btn_style = 2131952619;
        public static int tv_network_error_style = 2131952640;
        public static int tv_style_Updata = 2131952641;
        public static int tv_style_alalbum_qrcode = 2131952642;
        public static int tv_style_sketch_map = 2131952643;
        public static int width_height_ff = 2131952650;
        public static int width_height_fw = 2131952651;
        public static int width_height_ww = 2131952652;
    }

    public static final class styleable {
        private styleable() {}

        public static int AudioBarGraph_bottomColor;
        public static int AudioBarGraph_delayTime = 1;
        public static int AudioBarGraph_rectCount = 2;
        public static int AudioBarGraph_rectOffset = 3;
        public static int AudioBarGraph_topColor = 4;
        public static int Banner_banner_auto_loop;
        public static int Banner_banner_indicator_gravity = 1;
        public static int Banner_banner_indicator_height = 2;
        public static int Banner_banner_indicator_margin = 3;
        public static int Banner_banner_indicator_marginBottom = 4;
        public static int Banner_banner_indicator_marginLeft = 5;
        public static int Banner_banner_indicator_marginRight = 6;
        public static int Banner_banner_indicator_marginTop = 7;
        public static int Banner_banner_indicator_normal_color = 8;
        public static int Banner_banner_indicator_normal_width = 9;
        public static int Banner_banner_indicator_radius = 10;
        public static int Banner_banner_indicator_selected_color = 11;
        public static int Banner_banner_indicator_selected_width = 12;
        public static int Banner_banner_indicator_space = 13;
        public static int Banner_banner_infinite_loop = 14;
        public static int Banner_banner_loop_time = 15;
        public static int Banner_banner_orientation = 16;
        public static int Banner_banner_radius = 17;
        public static int BarChartView_barcharBackColor;
        public static int BarChartView_barcharMarginLeft = 1;
        public static int BarChartView_barchartCount = 2;
        public static int BarChartView_barchartDuration = 3;
        public static int BarChartView_barchartHeight = 4;
        public static int BarChartView_barchartShape = 5;
        public static int BarChartView_barchartWidth = 6;
        public static int CircleImageView_civ_border_color;
        public static int CircleImageView_civ_border_overlay = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleImageView_civ_fill_color = 3;
        public static int CircularProgressBar_cpb_background_progressbar_color;
        public static int CircularProgressBar_cpb_background_progressbar_width = 1;
        public static int CircularProgressBar_cpb_progress = 2;
        public static int CircularProgressBar_cpb_progressbar_color = 3;
        public static int CircularProgressBar_cpb_progressbar_width = 4;
        public static int CircularProgressBar_max = 5;
        public static int CircularProgressBar_roundColor = 6;
        public static int CircularProgressBar_roundProgressColor = 7;
        public static int CircularProgressBar_roundWidth = 8;
        public static int CircularProgressBar_style = 9;
        public static int CircularProgressBar_textColor = 10;
        public static int CircularProgressBar_textIsDisplayable = 11;
        public static int CircularProgressBar_textSize = 12;
        public static int ClipViewLayout_clipBorderWidth;
        public static int ClipViewLayout_clipType = 1;
        public static int ClipViewLayout_mHorizontalPadding = 2;
        public static int ExpandTextView_showLines;
        public static int MarqueeViewStyle_mvAnimDuration;
        public static int MarqueeViewStyle_mvGravity = 1;
        public static int MarqueeViewStyle_mvInterval = 2;
        public static int MarqueeViewStyle_mvSingleLine = 3;
        public static int MarqueeViewStyle_mvTextColor = 4;
        public static int MarqueeViewStyle_mvTextSize = 5;
        public static int PagerSlidingTabStrip_pstsDividerColor;
        public static int PagerSlidingTabStrip_pstsDividerPadding = 1;
        public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;
        public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static int PagerSlidingTabStrip_pstsScrollOffset = 4;
        public static int PagerSlidingTabStrip_pstsShouldExpand = 5;
        public static int PagerSlidingTabStrip_pstsTabBackground = 6;
        public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
        public static int PagerSlidingTabStrip_pstsTextAllCaps = 8;
        public static int PagerSlidingTabStrip_pstsUnderlineColor = 9;
        public static int PagerSlidingTabStrip_pstsUnderlineHeight = 10;
        public static int PassEditTextView_circleColor;
        public static int PassEditTextView_circleRadius = 1;
        public static int PassEditTextView_count = 2;
        public static int PassEditTextView_focusLineColor = 3;
        public static int PassEditTextView_focusStokeColor = 4;
        public static int PassEditTextView_height = 5;
        public static int PassEditTextView_isDrawCircle = 6;
        public static int PassEditTextView_isDrawLine = 7;
        public static int PassEditTextView_lineColor = 8;
        public static int PassEditTextView_lineWidth = 9;
        public static int PassEditTextView_spaceWidth = 10;
        public static int PassEditTextView_stokesColor = 11;
        public static int PassEditTextView_textEtColor = 12;
        public static int PassEditTextView_textEtSize = 13;
        public static int PraiseListView_item_color;
        public static int PraiseListView_item_selector_color = 1;
        public static int PwdEditText_backColor;
        public static int PwdEditText_checkedColor = 1;
        public static int PwdEditText_circle = 2;
        public static int PwdEditText_defaultColor = 3;
        public static int PwdEditText_isPwd = 4;
        public static int PwdEditText_isWaitInput = 5;
        public static int PwdEditText_round = 6;
        public static int PwdEditText_space = 7;
        public static int PwdEditText_strokeWidth = 8;
        public static int PwdEditText_textColorPwd = 9;
        public static int PwdEditText_textLength = 10;
        public static int PwdEditText_textSizePwd = 11;
        public static int PwdEditText_waitInputColor = 12;
        public static int RadarView_scanColor;
        public static int RadarView_scanSpeed = 1;
        public static int RoundCornerImageView_left_bottom_radius;
        public static int RoundCornerImageView_left_top_radius = 1;
        public static int RoundCornerImageView_radius = 2;
        public static int RoundCornerImageView_right_bottom_radius = 3;
        public static int RoundCornerImageView_right_top_radius = 4;
        public static int SlidingMenu_behindOffset;
        public static int SlidingMenu_behindScrollScale = 1;
        public static int SlidingMenu_behindWidth = 2;
        public static int SlidingMenu_fadeDegree = 3;
        public static int SlidingMenu_fadeEnabled = 4;
        public static int SlidingMenu_mode = 5;
        public static int SlidingMenu_selectorDrawable = 6;
        public static int SlidingMenu_selectorEnabled = 7;
        public static int SlidingMenu_shadowDrawable = 8;
        public static int SlidingMenu_shadowWidth = 9;
        public static int SlidingMenu_touchModeAbove = 10;
        public static int SlidingMenu_touchModeBehind = 11;
        public static int SlidingMenu_viewAbove = 12;
        public static int SlidingMenu_viewBehind = 13;
        public static int StickyListHeadersListView_android_cacheColorHint = 11;
        public static int StickyListHeadersListView_android_choiceMode = 14;
        public static int StickyListHeadersListView_android_clipToPadding = 7;
        public static int StickyListHeadersListView_android_divider = 12;
        public static int StickyListHeadersListView_android_dividerHeight = 13;
        public static int StickyListHeadersListView_android_drawSelectorOnTop = 9;
        public static int StickyListHeadersListView_android_fadingEdgeLength = 6;
        public static int StickyListHeadersListView_android_fastScrollEnabled = 15;
        public static int StickyListHeadersListView_android_listSelector = 8;
        public static int StickyListHeadersListView_android_padding = 1;
        public static int StickyListHeadersListView_android_paddingBottom = 5;
        public static int StickyListHeadersListView_android_paddingLeft = 2;
        public static int StickyListHeadersListView_android_paddingRight = 4;
        public static int StickyListHeadersListView_android_paddingTop = 3;
        public static int StickyListHeadersListView_android_requiresFadingEdge = 16;
        public static int StickyListHeadersListView_android_scrollbarStyle;
        public static int StickyListHeadersListView_android_scrollingCache = 10;
        public static int StickyListHeadersListView_hasStickyHeaders = 17;
        public static int StickyListHeadersListView_isDrawingListUnderStickyHeader = 18;
        public static int XRefreshView_autoRefresh;
        public static int XRefreshView_isHeightMatchParent = 1;
        public static int XRefreshView_isWidthMatchParent = 2;

        public static int[] AudioBarGraph = {
            2130968841, 2130969096, 2130969896, 2130969897,
            2130970247
        };

        public static int[] Banner = {
            2130968786, 2130968787, 2130968788, 2130968789,
            2130968790, 2130968791, 2130968792, 2130968793,
            2130968794, 2130968795, 2130968796, 2130968797,
            2130968798, 2130968799, 2130968800, 2130968801, 2130968802,
            2130968803
        };

        public static int[] BarChartView = {
            2130968807, 2130968808, 2130968809, 2130968810,
            2130968811, 2130968812, 2130968813
        };

        public static int[] CircleImageView = {
            2130968939, 2130968940,
            2130968941, 2130968942
        };

        public static int[] CircularProgressBar = {
            2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969681, 2130969942, 2130969944,
            2130969945, 2130970091, 2130970179, 2130970189,
            2130970196
        };

        public static int[] ClipViewLayout = {
            2130968946, 2130968947, 2130969650
        };

        public static int[] ExpandTextView = {
            2130970018
        };

        public static int[] MarqueeViewStyle = {
            2130969759, 2130969760, 2130969761, 2130969762,
            2130969763, 2130969764
        };

        public static int[] PagerSlidingTabStrip = {
            2130969869, 2130969870, 2130969871, 2130969872,
            2130969873, 2130969874, 2130969875, 2130969876,
            2130969877, 2130969878, 2130969879
        };

        public static int[] PassEditTextView = {
            2130968931, 2130968932, 2130969046, 2130969230,
            2130969231, 2130969260, 2130969320, 2130969321,
            2130969620, 2130969623, 2130970051, 2130970086,
            2130970184, 2130970185
        };

        public static int[] PraiseListView = {
            2130969363, 2130969364
        };

        public static int[] PwdEditText = {
            2130968770, 2130968902, 2130968930, 2130969088,
            2130969328, 2130969329, 2130969941, 2130970050,
            2130970089, 2130970181, 2130970190, 2130970197,
            2130970314
        };

        public static int[] RadarView = {
            2130969950, 2130969951
        };

        public static int[] RoundCornerImageView = {
            2130969612, 2130969616, 2130969887, 2130969921,
            2130969924
        };

        public static int[] SlidingMenu = {
            2130968832, 2130968833, 2130968834, 2130969198,
            2130969199, 2130969728, 2130969999, 2130970000,
            2130970004, 2130970005, 2130970250, 2130970251,
            2130970304, 2130970305
        };

        public static int[] StickyListHeadersListView = {
            16842879, 16842965, 16842966, 16842967,
            16842968, 16842969, 16842976, 16842987,
            16843003, 16843004, 16843006, 16843009,
            16843049, 16843050, 16843051, 16843302,
            16843685, 2130969257, 2130969322
        };

        public static int[] XRefreshView = {
            2130968761, 2130969323, 2130969330
        };
    }

    public static final class xml {
        private xml() {}

        public static int provider_paths = 2132082693;
    }
}
