package com.valmera.myview;

public final class R {

    public static final class attr {
        public static final int dborder_color = 2130772040;
        public static final int dborder_overlay = 2130772041;
        public static final int dborder_width = 2130772039;
        public static final int fillColor = 2130772194;
        public static final int fineness = 2130772394;
        public static final int ktext = 2130772145;
        public static final int ktextSize = 2130772144;
        public static final int lineSpeed = 2130772387;
        public static final int mask_image = 2130772130;
        public static final int mask_image_click = 2130772131;
        public static final int max = 2130772196;
        public static final int maxVolume = 2130772391;
        public static final int middleLine = 2130772384;
        public static final int middleLineHeight = 2130772385;
        public static final int normalBgDrawable = 2130772138;
        public static final int normalSrcDrawable = 2130772140;
        public static final int normalTextColor = 2130772142;
        public static final int pressBgDrawable = 2130772139;
        public static final int pressSrcDrawable = 2130772141;
        public static final int pressTextColor = 2130772143;
        public static final int rectInitHeight = 2130772390;
        public static final int rectSpace = 2130772389;
        public static final int rectWidth = 2130772388;
        public static final int roundColor = 2130772190;
        public static final int roundProgressColor = 2130772191;
        public static final int roundWidth = 2130772192;
        public static final int sensibility = 2130772393;
        public static final int srcHeight = 2130772147;
        public static final int srcWidth = 2130772146;
        public static final int startAngle = 2130772197;
        public static final int style = 2130772199;
        public static final int textColorR = 2130772193;
        public static final int textIsDisplayable = 2130772198;
        public static final int textSizeR = 2130772195;
        public static final int viewMode = 2130772392;
        public static final int voiceLine = 2130772386;
        public static final int voiceLineColor = 2130772116;
        public static final int voiceLineHeight = 2130772118;
        public static final int voiceLineMaxHeight = 2130772119;
        public static final int voiceLineWidth = 2130772117;
        public static final int voiceTextColor = 2130772120;
        public static final int voiceTextSize = 2130772121;
    }

    public static final class color {
        public static final int _orange = 2131623936;
        public static final int all_illegal_msg_click = 2131623944;
        public static final int all_illegal_msg_default = 2131623945;
        public static final int background_tab_pressed = 2131623952;
        public static final int base_background = 2131623954;
        public static final int beijing = 2131623955;
        public static final int beijing_lv = 2131623956;
        public static final int beijingf7 = 2131623957;
        public static final int black = 2131623959;
        public static final int black_overlay = 2131623961;
        public static final int blue = 2131623962;
        public static final int blueness = 2131623966;
        public static final int circle_title_bg = 2131623992;
        public static final int color_gray_3c = 2131624012;
        public static final int color_gray_64 = 2131624013;
        public static final int color_gray_8 = 2131624014;
        public static final int color_gray_a6 = 2131624015;
        public static final int communicate_pop_daulft = 2131624034;
        public static final int communicate_pop_pressed = 2131624035;
        public static final int dark_color = 2131624039;
        public static final int darkgrey = 2131624040;
        public static final int darkyellow = 2131624041;
        public static final int deep_gray_color = 2131624042;
        public static final int defalt_tv_color = 2131624043;
        public static final int default_color = 2131624044;
        public static final int ed_tv_color = 2131624060;
        public static final int exit_normal_color = 2131624062;
        public static final int exit_press_color = 2131624063;
        public static final int exit_tv_color = 2131624064;
        public static final int fant_black = 2131624065;
        public static final int gray = 2131624074;
        public static final int gray_color = 2131624075;
        public static final int green = 2131624078;
        public static final int green_tint = 2131624080;
        public static final int grey = 2131624083;
        public static final int head_color = 2131624086;
        public static final int head_focus_color = 2131624087;
        public static final int head_font_color = 2131624088;
        public static final int head_line_color = 2131624089;
        public static final int in_query_bg = 2131624097;
        public static final int information_title_color = 2131624098;
        public static final int item_tv_color = 2131624103;
        public static final int light_gray_color = 2131624104;
        public static final int light_line = 2131624105;
        public static final int light_line_color = 2131624106;
        public static final int light_orange = 2131624107;
        public static final int lightgray = 2131624108;
        public static final int line_color = 2131624111;
        public static final int list_bg_color = 2131624117;
        public static final int list_focus_color = 2131624118;
        public static final int list_item_pressed = 2131624119;
        public static final int mean_list_bg_click = 2131624135;
        public static final int more_function = 2131624136;
        public static final int number_color = 2131624139;
        public static final int open_button = 2131624140;
        public static final int orange = 2131624141;
        public static final int person_info_email_tip = 2131624145;
        public static final int personbg = 2131624146;
        public static final int poi_search_back_nopress = 2131624147;
        public static final int poi_search_back_press = 2131624148;
        public static final int poi_search_listview_nopress = 2131624149;
        public static final int poi_search_listview_press = 2131624150;
        public static final int pop_click_color = 2131624151;
        public static final int pop_view_ncolor = 2131624155;
        public static final int pop_view_pcolor = 2131624156;
        public static final int radiobg_normal = 2131624171;
        public static final int radiobg_press = 2131624172;
        public static final int red = 2131624173;
        public static final int report_title = 2131624185;
        public static final int step_color = 2131624203;
        public static final int text_biankuang = 2131624212;
        public static final int text_orange = 2131624216;
        public static final int time_color = 2131624217;
        public static final int traffic_normal = 2131624219;
        public static final int traffic_pressed = 2131624220;
        public static final int traffic_report_form_font_color = 2131624221;
        public static final int translucent_black = 2131624225;
        public static final int translucent_white = 2131624226;
        public static final int transparent_black = 2131624230;
        public static final int transparent_color = 2131624231;
        public static final int transparent_white = 2131624232;
        public static final int txt_conditioninfo_address = 2131624233;
        public static final int txt_conditioninfo_comcount = 2131624234;
        public static final int txt_conditioninfo_supportcount = 2131624235;
        public static final int video_viewline1 = 2131624239;
        public static final int video_viewline2 = 2131624240;
        public static final int vip_color = 2131624243;
        public static final int white = 2131624244;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230772;
        public static final int activity_vertical_margin = 2131230826;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int base_background = 2130839647;
        public static final int channel_talk_pop_attention_normal = 2130837850;
        public static final int channel_talk_pop_attention_press = 2130837851;
        public static final int channel_talk_pop_button_bg_normal = 2130837857;
        public static final int channel_talk_pop_button_bg_press = 2130837858;
        public static final int chengse = 2130839652;
        public static final int circle_road = 2130837927;
        public static final int heise = 2130839653;
        public static final int huise = 2130839654;
        public static final int ic_launcher = 2130838385;
        public static final int ic_location_my = 2130838393;
        public static final int ic_location_other = 2130838394;
        public static final int icon_location = 2130838531;
        public static final int iv_head_drag_buttons = 2130838584;
        public static final int rect_road = 2130839013;
        public static final int shenhuise = 2130839656;
    }

    public static final class id {
        public static final int FILL = 2131689579;
        public static final int STROKE = 2131689580;
        public static final int action_settings = 2131692548;
        public static final int five = 2131689586;
        public static final int four = 2131689587;
        public static final int im_location_ = 2131692158;
        public static final int image_circle = 2131691916;
        public static final int image_head = 2131691917;
        public static final int image_line = 2131691915;
        public static final int iv_head_drag_button = 2131692159;
        public static final int line = 2131689584;
        public static final int ll_father = 2131692160;
        public static final int ll_road_condition = 2131692157;
        public static final int minute_pv = 2131689971;
        public static final int minute_tv = 2131689972;
        public static final int my_button = 2131689983;
        public static final int one = 2131689588;
        public static final int rect = 2131689585;
        public static final int root = 2131690951;
        public static final int second_pv = 2131689973;
        public static final int second_tv = 2131689974;
        public static final int three = 2131689589;
        public static final int tv_location = 2131692156;
        public static final int two = 2131689590;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_picker = 2130968661;
        public static final int activity_pop_button = 2130968664;
        public static final int other_lacation = 2130969115;
        public static final int road_condition_base_layout = 2130969164;

        public layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131755015;

        public menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131296528;
        public static final int app_name = 2131296545;
        public static final int hello_world = 2131296677;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427333;
        public static final int AppTheme = 2131427469;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] CircleImageView = {R.attr.dborder_width, R.attr.dborder_color, R.attr.dborder_overlay, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047};
        public static final int CircleImageView_dborder_color = 1;
        public static final int CircleImageView_dborder_overlay = 2;
        public static final int CircleImageView_dborder_width = 0;
        public static final int[] HorVoiceView = {R.attr.voiceLineColor, R.attr.voiceLineWidth, R.attr.voiceLineHeight, R.attr.voiceLineMaxHeight, R.attr.voiceTextColor, R.attr.voiceTextSize};
        public static final int HorVoiceView_voiceLineColor = 0;
        public static final int HorVoiceView_voiceLineHeight = 2;
        public static final int HorVoiceView_voiceLineMaxHeight = 3;
        public static final int HorVoiceView_voiceLineWidth = 1;
        public static final int HorVoiceView_voiceTextColor = 4;
        public static final int HorVoiceView_voiceTextSize = 5;
        public static final int[] MaskImage = {R.attr.mask_image, R.attr.mask_image_click};
        public static final int MaskImage_mask_image = 0;
        public static final int MaskImage_mask_image_click = 1;
        public static final int[] MyView = {R.attr.normalBgDrawable, R.attr.pressBgDrawable, R.attr.normalSrcDrawable, R.attr.pressSrcDrawable, R.attr.normalTextColor, R.attr.pressTextColor, R.attr.ktextSize, R.attr.ktext, R.attr.srcWidth, R.attr.srcHeight};
        public static final int MyView_ktext = 7;
        public static final int MyView_ktextSize = 6;
        public static final int MyView_normalBgDrawable = 0;
        public static final int MyView_normalSrcDrawable = 2;
        public static final int MyView_normalTextColor = 4;
        public static final int MyView_pressBgDrawable = 1;
        public static final int MyView_pressSrcDrawable = 3;
        public static final int MyView_pressTextColor = 5;
        public static final int MyView_srcHeight = 9;
        public static final int MyView_srcWidth = 8;
        public static final int[] RoundProgressBar = {R.attr.roundColor, R.attr.roundProgressColor, R.attr.roundWidth, R.attr.textColorR, R.attr.fillColor, R.attr.textSizeR, R.attr.max, R.attr.startAngle, R.attr.textIsDisplayable, R.attr.style};
        public static final int RoundProgressBar_fillColor = 4;
        public static final int RoundProgressBar_max = 6;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_startAngle = 7;
        public static final int RoundProgressBar_style = 9;
        public static final int RoundProgressBar_textColorR = 3;
        public static final int RoundProgressBar_textIsDisplayable = 8;
        public static final int RoundProgressBar_textSizeR = 5;
        public static final int[] voiceView = {R.attr.middleLine, R.attr.middleLineHeight, R.attr.voiceLine, R.attr.lineSpeed, R.attr.rectWidth, R.attr.rectSpace, R.attr.rectInitHeight, R.attr.maxVolume, R.attr.viewMode, R.attr.sensibility, R.attr.fineness};
        public static final int voiceView_fineness = 10;
        public static final int voiceView_lineSpeed = 3;
        public static final int voiceView_maxVolume = 7;
        public static final int voiceView_middleLine = 0;
        public static final int voiceView_middleLineHeight = 1;
        public static final int voiceView_rectInitHeight = 6;
        public static final int voiceView_rectSpace = 5;
        public static final int voiceView_rectWidth = 4;
        public static final int voiceView_sensibility = 9;
        public static final int voiceView_viewMode = 8;
        public static final int voiceView_voiceLine = 2;

        public styleable() {
        }
    }
}
