package com.brivaro.doorbell.commons;

public final class R {
	private R() {
	}

	public static final class anim {
		public static int anim_dialog_enter = 0x7f01000c;
		public static int anim_dialog_exit = 0x7f01000d;
		public static int anim_marquee_in = 0x7f01000e;
		public static int anim_marquee_out = 0x7f01000f;
		public static int e1_bind_loading = 0x7f01002f;
		public static int push_bottom_popin = 0x7f010051;
		public static int push_bottom_popout = 0x7f010052;
		public static int slide_in_left = 0x7f010061;
		public static int slide_in_right = 0x7f010062;
		public static int slide_out_left = 0x7f010063;
		public static int slide_out_right = 0x7f010064;
		public static int tip = 0x7f010067;

		private anim() {
		}
	}

	public static final class array {
		public static int add_dev_left_list = 0x7f03000e;
		public static int add_dev_left_list_animal = 0x7f03000f;
		public static int add_dev_left_list_bell = 0x7f030010;
		public static int add_dev_left_list_camera = 0x7f030011;
		public static int add_dev_left_list_door = 0x7f030012;
		public static int add_dev_left_list_doorbell = 0x7f030013;
		public static int add_dev_left_list_lamp = 0x7f030014;
		public static int add_dev_left_list_lock = 0x7f030015;
		public static int add_dev_left_list_lock2 = 0x7f030016;
		public static int add_dev_left_list_outlet = 0x7f030017;
		public static int add_dev_left_list_overseas = 0x7f030018;
		public static int add_dev_left_list_overseas_lock = 0x7f030019;
		public static int add_dev_left_list_robot = 0x7f03001a;
		public static int alarm_ring_list = 0x7f03001b;
		public static int alarm_volume_list = 0x7f03001c;
		public static int angle_list = 0x7f03001d;
		public static int auto_reply_phrases = 0x7f03001f;
		public static int c03_alarm_interval_int = 0x7f030020;
		public static int c03_alarm_interval_str = 0x7f030021;
		public static int c03_sensitivity_int = 0x7f030022;
		public static int c03_sensitivity_str = 0x7f030023;
		public static int c03_shake_head_speed_int = 0x7f030024;
		public static int c03_shake_head_speed_str = 0x7f030025;
		public static int c03_video_quality_array_int = 0x7f030026;
		public static int c03_video_quality_array_str = 0x7f030027;
		public static int capture_num_entries = 0x7f030028;
		public static int capture_num_values = 0x7f030029;
		public static int d1_capture_num_entries = 0x7f03002c;
		public static int d1_capture_num_values = 0x7f03002d;
		public static int e1pro_unlock_remind = 0x7f03002f;
		public static int face_group_family_nick_array = 0x7f030031;
		public static int face_group_family_nick_num_array = 0x7f030032;
		public static int foreign_support_dev_type = 0x7f030033;
		public static int inland_support_dev_type = 0x7f030035;
		public static int language_array = 0x7f030036;
		public static int language_array_country = 0x7f030037;
		public static int language_array_erea = 0x7f030038;
		public static int main_tab_title = 0x7f030039;
		public static int main_tab_title_overseas = 0x7f03003a;
		public static int marsring_list = 0x7f03003b;
		public static int message_alarm_type_popwindown = 0x7f03003c;
		public static int open_lock_error = 0x7f03003d;
		public static int pir_format_entries = 0x7f03003e;
		public static int pir_format_values = 0x7f03003f;
		public static int resolution_list = 0x7f030046;
		public static int ring_list = 0x7f030047;
		public static int ring_list2 = 0x7f030048;
		public static int save_power_list = 0x7f030049;
		public static int screen_timeout_time = 0x7f03004a;
		public static int switch_night_mode = 0x7f030066;
		public static int switch_server_text = 0x7f030067;
		public static int switch_server_value = 0x7f030068;
		public static int video_num_entries = 0x7f030069;
		public static int video_num_entries2 = 0x7f03006a;
		public static int video_num_entries_a26 = 0x7f03006b;
		public static int volume_list = 0x7f03006c;
		public static int week_text = 0x7f03006d;
		public static int week_value = 0x7f03006e;
		public static int zigbee_error_code = 0x7f03006f;

		private array() {
		}
	}

	public static final class attr {
		public static int autoRefresh = 0x7f0400b9;
		public static int backColor = 0x7f0400c2;
		public static int banner_auto_loop = 0x7f0400d2;
		public static int banner_indicator_gravity = 0x7f0400d3;
		public static int banner_indicator_height = 0x7f0400d4;
		public static int banner_indicator_margin = 0x7f0400d5;
		public static int banner_indicator_marginBottom = 0x7f0400d6;
		public static int banner_indicator_marginLeft = 0x7f0400d7;
		public static int banner_indicator_marginRight = 0x7f0400d8;
		public static int banner_indicator_marginTop = 0x7f0400d9;
		public static int banner_indicator_normal_color = 0x7f0400da;
		public static int banner_indicator_normal_width = 0x7f0400db;
		public static int banner_indicator_radius = 0x7f0400dc;
		public static int banner_indicator_selected_color = 0x7f0400dd;
		public static int banner_indicator_selected_width = 0x7f0400de;
		public static int banner_indicator_space = 0x7f0400df;
		public static int banner_infinite_loop = 0x7f0400e0;
		public static int banner_loop_time = 0x7f0400e1;
		public static int banner_orientation = 0x7f0400e2;
		public static int banner_radius = 0x7f0400e3;
		public static int barcharBackColor = 0x7f0400e7;
		public static int barcharMarginLeft = 0x7f0400e8;
		public static int barchartCount = 0x7f0400e9;
		public static int barchartDuration = 0x7f0400ea;
		public static int barchartHeight = 0x7f0400eb;
		public static int barchartShape = 0x7f0400ec;
		public static int barchartWidth = 0x7f0400ed;
		public static int behindOffset = 0x7f040100;
		public static int behindScrollScale = 0x7f040101;
		public static int behindWidth = 0x7f040102;
		public static int bottomColor = 0x7f040109;
		public static int checkedColor = 0x7f040146;
		public static int circle = 0x7f040162;
		public static int circleColor = 0x7f040163;
		public static int circleRadius = 0x7f040164;
		public static int civ_border_color = 0x7f04016b;
		public static int civ_border_overlay = 0x7f04016c;
		public static int civ_border_width = 0x7f04016d;
		public static int civ_fill_color = 0x7f04016e;
		public static int clipBorderWidth = 0x7f040172;
		public static int clipType = 0x7f040173;
		public static int count = 0x7f0401d6;
		public static int defaultColor = 0x7f040200;
		public static int delayTime = 0x7f040208;
		public static int enable = 0x7f040240;
		public static int fadeDegree = 0x7f04026e;
		public static int fadeEnabled = 0x7f04026f;
		public static int focusLineColor = 0x7f04028e;
		public static int focusStokeColor = 0x7f04028f;
		public static int hasStickyHeaders = 0x7f0402a9;
		public static int height = 0x7f0402ac;
		public static int isDrawCircle = 0x7f0402e8;
		public static int isDrawLine = 0x7f0402e9;
		public static int isDrawingListUnderStickyHeader = 0x7f0402ea;
		public static int isHeightMatchParent = 0x7f0402eb;
		public static int isPwd = 0x7f0402f0;
		public static int isWaitInput = 0x7f0402f1;
		public static int isWidthMatchParent = 0x7f0402f2;
		public static int item_color = 0x7f040313;
		public static int item_selector_color = 0x7f040314;
		public static int left_bottom_radius = 0x7f04040c;
		public static int left_top_radius = 0x7f040410;
		public static int lineColor = 0x7f040414;
		public static int lineWidth = 0x7f040417;
		public static int mHorizontalPadding = 0x7f040432;
		public static int max = 0x7f040451;
		public static int mode = 0x7f040480;
		public static int mvAnimDuration = 0x7f04049f;
		public static int mvGravity = 0x7f0404a0;
		public static int mvInterval = 0x7f0404a1;
		public static int mvSingleLine = 0x7f0404a2;
		public static int mvTextColor = 0x7f0404a3;
		public static int mvTextSize = 0x7f0404a4;
		public static int pstsDividerColor = 0x7f04050d;
		public static int pstsDividerPadding = 0x7f04050e;
		public static int pstsIndicatorColor = 0x7f04050f;
		public static int pstsIndicatorHeight = 0x7f040510;
		public static int pstsScrollOffset = 0x7f040511;
		public static int pstsShouldExpand = 0x7f040512;
		public static int pstsTabBackground = 0x7f040513;
		public static int pstsTabPaddingLeftRight = 0x7f040514;
		public static int pstsTextAllCaps = 0x7f040515;
		public static int pstsUnderlineColor = 0x7f040516;
		public static int pstsUnderlineHeight = 0x7f040517;
		public static int radius = 0x7f04051f;
		public static int rectCount = 0x7f040528;
		public static int rectOffset = 0x7f040529;
		public static int right_bottom_radius = 0x7f040541;
		public static int right_top_radius = 0x7f040544;
		public static int round = 0x7f040555;
		public static int roundColor = 0x7f040556;
		public static int roundProgressColor = 0x7f040558;
		public static int roundWidth = 0x7f040559;
		public static int scanColor = 0x7f04055e;
		public static int scanSpeed = 0x7f04055f;
		public static int selectorDrawable = 0x7f04058f;
		public static int selectorEnabled = 0x7f040590;
		public static int shadowDrawable = 0x7f040594;
		public static int shadowWidth = 0x7f040595;
		public static int showLines = 0x7f0405a2;
		public static int space = 0x7f0405c2;
		public static int spaceWidth = 0x7f0405c3;
		public static int stokesColor = 0x7f0405e6;
		public static int strokeWidth = 0x7f0405e9;
		public static int style = 0x7f0405eb;
		public static int textColor = 0x7f040643;
		public static int textColorPwd = 0x7f040645;
		public static int textEtColor = 0x7f040648;
		public static int textEtSize = 0x7f040649;
		public static int textIsDisplayable = 0x7f04064d;
		public static int textLength = 0x7f04064e;
		public static int textSize = 0x7f040654;
		public static int textSizePwd = 0x7f040655;
		public static int topColor = 0x7f040687;
		public static int touchModeAbove = 0x7f04068a;
		public static int touchModeBehind = 0x7f04068b;
		public static int viewAbove = 0x7f0406c0;
		public static int viewBehind = 0x7f0406c1;
		public static int waitInputColor = 0x7f0406ca;

		private attr() {
		}
	}
}
