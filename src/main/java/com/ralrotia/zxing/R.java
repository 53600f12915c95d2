package com.ralrotia.zxing;

public final class R {

    public static final class string {
        public static final int app_name=0x7f0a0121;
        public static final int zxing_app_name=0x7f0a0017;
        public static final int zxing_button_ok=0x7f0a0018;
        public static final int zxing_msg_camera_framework_bug=0x7f0a0019;
        public static final int zxing_msg_default_status=0x7f0a001a;
        public static final int scan_tips=0x7f0a02d9;
    }

    public static final class raw {
        public static final int beep=0x7f070001;
        public static final int zxing_beep=0x7f07000a;
    }

    public static final class id {
        public static final int capture_mask_top=0x7f0f00f5;
        public static final int capture_mask_bottom=0x7f0f00f8;
        public static final int capture_mask_left=0x7f0f00f9;
        public static final int capture_mask_right=0x7f0f00fa;
        public static final int zxing_back_button=0x7f0f0018;
        public static final int zxing_camera_error=0x7f0f0019;
        public static final int zxing_decode=0x7f0f001a;
        public static final int zxing_decode_failed=0x7f0f001b;
        public static final int zxing_decode_succeeded=0x7f0f001c;
        public static final int zxing_possible_result_points=0x7f0f001d;
        public static final int zxing_preview_failed=0x7f0f001e;
        public static final int zxing_prewiew_size_ready=0x7f0f001f;
        public static final int zxing_barcode_scanner=0x7f0f0c01;
        public static final int zxing_barcode_surface=0x7f0f0bfe;
        public static final int zxing_status_view=0x7f0f0c00;
        public static final int zxing_viewfinder_view=0x7f0f0bff;
        public static final int decode_succeeded=0x7f0f0007;
        public static final int decode_failed=0x7f0f0006;
        public static final int decode=0x7f0f0005;
        public static final int quit=0x7f0f000e;
        public static final int restart_preview=0x7f0f000f;
        public static final int return_scan_result=0x7f0f0010;
        public static final int btn1=0x7f0f00f1;
        public static final int btn2=0x7f0f00f2;
        public static final int capture_container=0x7f0f00f4;
        public static final int capture_preview=0x7f0f00f3;
        public static final int capture_crop_view=0x7f0f00f6;
        public static final int capture_scan_line=0x7f0f00f7;
        public static final int iv=0x7f0f014f;
        public static final int capture_flashlight=0x7f0f00fb;
        public static final int capture_scan_photo=0x7f0f00fc;
        public static final int result_image=0x7f0f0243;
        public static final int result_text=0x7f0f0244;
        public static final int centerCrop=0x7f0f0054;
        public static final int fitCenter=0x7f0f0056;
        public static final int fitXY=0x7f0f0059;
    }

    public static final class drawable {
        public static final int scan_line=0x7f020652;
        public static final int scan_flashlight_normal=0x7f020650;
        public static final int scan_flashlight_pressed=0x7f020651;
        public static final int scan_photo_normal=0x7f020655;
        public static final int scan_photo_pressed=0x7f020656;
        public static final int ic_launcher=0x7f020371;
        public static final int scan_mask=0x7f020653;
        public static final int ic_logo=0x7f02037b;
        public static final int qr_code_bg=0x7f0205bf;
        public static final int scan_flashlight=0x7f02064f;
        public static final int scan_photo=0x7f020654;
    }

    public static final class color {
        public static final int zxing_possible_result_points=0x7f0e013b;
        public static final int zxing_result_view=0x7f0e013c;
        public static final int zxing_viewfinder_mask=0x7f0e0140;
        public static final int zxing_transparent=0x7f0e013e;
        public static final int zxing_custom_viewfinder_laser=0x7f0e0139;
        public static final int zxing_custom_viewfinder_mask=0x7f0e013a;
        public static final int zxing_custom_result_view=0x7f0e0138;
        public static final int zxing_custom_possible_result_points=0x7f0e0137;
        public static final int zxing_viewfinder_laser=0x7f0e013f;
        public static final int zxing_status_text=0x7f0e013d;
    }

    public static final class layout {
        public static final int zxing_barcode_scanner=0x7f0402bf;
        public static final int zxing_capture=0x7f0402c0;
        public static final int activity_result=0x7f040062;
        public static final int activity_capture=0x7f040029;
        public static final int activity_main=0x7f040041;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f0b0005;
        public static final int AppTheme=0x7f0b008d;
        public static final int zxing_CaptureTheme=0x7f0b0017;
    }

    public static final class styleable {
        public static final int[] zxing_finder = { 
            0x7f0101af, 0x7f0101b0, 0x7f0101b1, 0x7f0101b2
        };
        public static final int[] zxing_camera_preview = {
            0x7f0101ab, 0x7f0101ac, 0x7f0101ad, 0x7f0101ae
        };
        public static final int[] zxing_view = {
            0x7f0101b3
        };
        public static final int zxing_camera_preview_zxing_framing_rect_height=1;
        public static final int zxing_camera_preview_zxing_framing_rect_width=0;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy=3;
        public static final int zxing_camera_preview_zxing_use_texture_view=2;
        public static final int zxing_finder_zxing_possible_result_points=0;
        public static final int zxing_finder_zxing_result_view=1;
        public static final int zxing_finder_zxing_viewfinder_laser=2;
        public static final int zxing_finder_zxing_viewfinder_mask=3;
        public static final int zxing_view_zxing_scanner_layout=0;
    }

    public static final class attr {
        public static final int zxing_framing_rect_width=0x7f0101ab;
        public static final int zxing_framing_rect_height=0x7f0101ac;
        public static final int zxing_use_texture_view=0x7f0101ad;
        public static final int zxing_preview_scaling_strategy=0x7f0101ae;
        public static final int zxing_possible_result_points=0x7f0101af;
        public static final int zxing_result_view=0x7f0101b0;
        public static final int zxing_viewfinder_laser=0x7f0101b1;
        public static final int zxing_viewfinder_mask=0x7f0101b2;
        public static final int zxing_scanner_layout=0x7f0101b3;
    }
}
