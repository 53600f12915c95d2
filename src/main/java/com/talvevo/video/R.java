package com.talvevo.video;

public final class R {
    public static final class string {
        public static final int action_settings = 2131296528;
        public static final int hello_world = 2131296677;
        public static final int app_name = 2131296545;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427333;
        public static final int AppTheme = 2131427469;
    }

    public static final class menu {
        public static final int main = 2131755015;
    }

    public static final class layout {
        public static final int activity_main_videoview = 2130968642;
        public static final int activity_video_traffic_commmon = 2130968708;
        public static final int layout_video_view_loading = 2130969052;
        public static final int vv = 2130969262;
    }

    public static final class id {
        public static final int SecondaryProgress = 2131692547;
        public static final int action_settings = 2131692548;
        public static final int navigation_back_rl = 2131690360;
        public static final int reportcamera_rl_title = 2131690027;
        public static final int reportcamera_img_close = 2131690029;
        public static final int text_title = 2131690028;
        public static final int videoview = 2131689859;
        public static final int upper_layout = 2131689860;
        public static final int top_layout = 2131689861;
        public static final int bottom_layout = 2131689862;
        public static final int play_btn = 2131689863;
        public static final int play_time = 2131689864;
        public static final int total_time = 2131689865;
        public static final int seekbar = 2131689866;
        public static final int id_loading_view = 2131689867;
        public static final int id_video_reset = 2131690357;
        public static final int id_ok_video = 2131690359;
        public static final int id_thumbnail_iv = 2131690356;
        public static final int id_play_iv = 2131690358;
        public static final int info_title = 2131691228;
        public static final int addpic = 2131691227;
        public static final int infor_bar = 2131691226;
        public static final int progress = 2131690362;
        public static final int background = 2131692546;
        public static final int volumnView = 2131692472;
    }

    public static final class drawable {
        public static final int cj_loading = 2130837956;
        public static final int ic_launcher = 2130838385;
        public static final int ic_title_icon_back_new = 2130838477;
        public static final int line_point = 2130838615;
        public static final int loading_iv = 2130838674;
        public static final int ling = 2130838616;
        public static final int video_btn_down = 2130839561;
        public static final int video_btn_on = 2130839562;
        public static final int ic_video_restart = 2130838486;
        public static final int ic_play = 2130838440;
        public static final int seekbar = 2130839135;
        public static final int selector_bg_transparent = 2130839148;
        public static final int video_line01 = 2130839564;
        public static final int video_line02 = 2130839565;
        public static final int comment_loading = 2130837995;
        public static final int top_btnback = 2130839473;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230772;
        public static final int activity_vertical_margin = 2131230826;
        public static final int common_padding_lr = 2131230848;
        public static final int common_title_father_height = 2131230849;
        public static final int common_title_father_width = 2131230850;
        public static final int common_title_height = 2131230851;
        public static final int common_title_width = 2131230852;
        public static final int default_corner_radius = 2131230855;
        public static final int default_shadow_radius = 2131230857;
        public static final int me_gridview_margin_top = 2131230929;
    }

    public static final class color {
        public static final int transparent_color = 2131624231;
        public static final int white = 2131624244;
        public static final int gray_color = 2131624075;
        public static final int transparent2 = 2131624228;
        public static final int camera_bg = 2131623983;
        public static final int camera_progress_delete = 2131623984;
        public static final int camera_progress_overflow = 2131623985;
        public static final int camera_progress_split = 2131623986;
        public static final int camera_progress_three = 2131623987;
        public static final int color_381902 = 2131623999;
    }

    public static final class anim {
        public static final int option_entry_from_bottom = 2131034169;
        public static final int option_entry_from_top = 2131034170;
        public static final int option_leave_from_bottom = 2131034171;
        public static final int option_leave_from_top = 2131034172;
    }
}
