package com.example.giftanim;

public final class R {
    public static final class color {
        public static final int colorAccent=0x7f0e003a;
        public static final int colorPrimary=0x7f0e003b;
        public static final int colorPrimaryDark=0x7f0e003c;
        public static final int color_give_gift=0x7f0e004b;
        public static final int orange=0x7f0e00cd;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080034;
        public static final int activity_vertical_margin=0x7f08006a;
        public static final int app_bar_height=0x7f080070;
        public static final int fab_margin=0x7f0800b0;
    }
    public static final class drawable {
        public static final int dice_1=0x7f02021c;
        public static final int dice_2=0x7f02021d;
        public static final int dice_3=0x7f02021e;
        public static final int dice_4=0x7f02021f;
        public static final int dice_5=0x7f020220;
        public static final int dice_6=0x7f020221;
        public static final int dice_action_0=0x7f020222;
        public static final int dice_action_1=0x7f020223;
        public static final int dice_action_2=0x7f020224;
        public static final int dice_action_3=0x7f020225;
        public static final int ic_launcher=0x7f020371;
        public static final int jsb=0x7f02043f;
        public static final int jsb_b=0x7f020440;
        public static final int jsb_j=0x7f020441;
        public static final int jsb_s=0x7f020442;
        public static final int lift_flower=0x7f020451;
    }
    public static final class id {
        public static final int action_settings=0x7f0f0c04;
        public static final int btn_start=0x7f0f0150;
        public static final int id_image_count_tv=0x7f0f06c2;
        public static final int image_src=0x7f0f06c1;
        public static final int iv=0x7f0f014f;
        public static final int result=0x7f0f014e;
        public static final int rlt_animation_layout=0x7f0f015d;
        public static final int sjb_start=0x7f0f0151;
        public static final int start_anim0=0x7f0f015e;
        public static final int start_anim1=0x7f0f015f;
        public static final int start_anim2=0x7f0f0160;
        public static final int start_anim3=0x7f0f0161;
    }
    public static final class layout {
        public static final int activity_dice=0x7f040037;
        public static final int activity_fllower=0x7f04003a;
        public static final int activity_flower=0x7f04003b;
        public static final int activity_main=0x7f040041;
        public static final int image_item=0x7f040153;
    }
    public static final class menu {
        public static final int main=0x7f100007;
    }
    public static final class string {
        public static final int action_settings=0x7f090110;
        public static final int app_name=0x7f090121;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0005;
        public static final int AppTheme=0x7f0b008d;
        public static final int LauncherTitleTextAppearance=0x7f0b00c7;
    }
}
