package com.soldavan.nur.nurvideoplayer;

public final class R {
    private R() {}

    public static final class attr {
        /** 是否移除返回按钮 */
        public static int remove_back_btn = 2130969910;
        /** 背景 */
        public static int video_background_color = 2130970302;
        /** 设置video高度 */
        public static int video_view_height = 2130970303;

        private attr() {}
    }

    public static final class drawable {
        public static int nur_video_border_radius = 2131232200;
        public static int nur_video_seekbar_style = 2131232201;
        public static int nur_video_volume_draw = 2131232202;
        public static int seekbar_thumb = 2131232374;

        private drawable() {}
    }

    public static final class id {
        public static int hud_view = 2131362897;
        public static int iv_preview_collect = 2131363481;
        public static int iv_preview_download = 2131363482;
        public static int nur_ijk_video_player = 2131365072;
        public static int nur_ijk_video_player_box = 2131365073;
        public static int nur_videoName = 2131365074;
        public static int nur_videoSeekBarBox = 2131365075;
        public static int nur_videoSeekBarImage = 2131365076;
        public static int nur_videoSeekBarMaxTime = 2131365077;
        public static int nur_videoSeekBarTimeTv = 2131365078;
        public static int nur_video_adver_layout = 2131365079;
        public static int nur_video_backIv = 2131365080;
        public static int nur_video_bgImage = 2131365081;
        public static int nur_video_bottomControl = 2131365082;
        public static int nur_video_centerPlayBtn = 2131365083;
        public static int nur_video_changeWindowTv = 2131365084;
        public static int nur_video_ktvIv = 2131365085;
        public static int nur_video_max_adver_layout = 2131365086;
        public static int nur_video_playIv = 2131365087;
        public static int nur_video_progressBar = 2131365088;
        public static int nur_video_seekBar = 2131365089;
        public static int nur_video_toolbarControl = 2131365090;
        public static int nur_video_videoDur = 2131365091;
        public static int nur_video_videoSeekTv = 2131365092;
        public static int nur_video_view_LockIv = 2131365093;
        public static int nur_video_volumeControl = 2131365094;
        public static int nur_video_volumeIcon = 2131365095;
        public static int nur_volumeSeekBar = 2131365096;

        private id() {}
    }

    public static final class layout {
        public static int nur_video_layout = 2131559288;
        public static int nur_video_layout_exo = 2131559289;

        private layout() {}
    }

    public static final class mipmap {
        public static int alarm_collect = 2131689511;
        public static int nur_ic_back = 2131689906;
        public static int nur_ic_brightness = 2131689907;
        public static int nur_ic_fangda = 2131689908;
        public static int nur_ic_fangxiao = 2131689909;
        public static int nur_ic_kuaijin = 2131689910;
        public static int nur_ic_kuaijin_r = 2131689911;
        public static int nur_ic_lock = 2131689912;
        public static int nur_ic_microphone = 2131689913;
        public static int nur_ic_play = 2131689914;
        public static int nur_ic_unlock = 2131689915;
        public static int nur_ic_volume = 2131689916;
        public static int nur_ic_volume_x = 2131689917;
        public static int save_album_btn = 2131690009;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131886657;

        private string() {}
    }

    public static final class styleable {
        public static int[] NurVideoView = {2130969910, 2130970302, 2130970303};
        public static int NurVideoView_remove_back_btn = 0;
        public static int NurVideoView_video_background_color = 1;
        public static int NurVideoView_video_view_height = 2;

        private styleable() {}
    }
}
