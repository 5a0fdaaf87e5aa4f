package com.jalnelin.client;

public final class R {
    private R() {
    }

    public static final class attr {
        // LoadingImageView样式相关
        /**
         * 是否作为一个圆画出来
         */
        public static final int circleCrop = 0x7f04009b;
        public static final int imageAspectRatio = 0x7f040171;
        public static final int imageAspectRatioAdjust = 0x7f040172;

        // SignInButton样式相关
        public static final int buttonSize = 0x7f040073;
        public static final int colorScheme = 0x7f0400b7;
        public static final int scopeUris = 0x7f0402ab;

        private attr() {
        }
    }

    public static final class color {
        // SignInButton相关
        // light
        public static final int common_google_signin_btn_text_light_default = 0x7f06005d;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f060060;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06005f;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f06005e;
        public static final int common_google_signin_btn_text_light = 0x7f06005c;
        // dark
        public static final int common_google_signin_btn_text_dark_default = 0x7f060058;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f06005b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f06005a;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060059;
        public static final int common_google_signin_btn_text_dark = 0x7f060057;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0800a0;
        public static final int common_google_signin_btn_icon_dark = 0x7f0800a1;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a2;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800a3;
        public static final int common_google_signin_btn_icon_light = 0x7f0800a6;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a7;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a8;
        public static final int common_google_signin_btn_text_dark = 0x7f0800aa;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ab;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ac;
        public static final int common_google_signin_btn_text_light = 0x7f0800af;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800b0;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800b1;

        private drawable() {
        }
    }

    public static final class id {
        // LoadingImageView样式相关
        public static final int adjust_height = 0x7f0a0055;
        public static final int adjust_width = 0x7f0a0056;
        public static final int none = 0x7f0a0249;

        // SignInButton样式相关
        // 颜色
        public static final int auto = 0x7f0a0070;
        public static final int dark = 0x7f0a00f2;
        public static final int light = 0x7f0a01ce;
        // 尺寸
        public static final int icon_only = 0x7f0a018f;
        public static final int standard = 0x7f0a02ff;
        public static final int wide = 0x7f0a0373;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0b000b;

        private integer() {
        }
    }

    public static final class string {
        // COMMON
        public static final int common_open_on_phone = 0x7f100053;
        public static final int common_google_play_services_unknown_issue = 0x7f10004c;
        // NOTIFICATION
        public static final int common_google_play_services_notification_ticker = 0x7f10004b;
        public static final int common_google_play_services_install_title = 0x7f100049;
        public static final int common_google_play_services_install_button = 0x7f100047;
        public static final int common_google_play_services_update_text = 0x7f10004f;
        public static final int common_google_play_services_update_title = 0x7f100050;
        public static final int common_google_play_services_update_button = 0x7f10004e;
        public static final int common_google_play_services_updating_text = 0x7f100051;
        public static final int common_google_play_services_enable_text = 0x7f100045;
        public static final int common_google_play_services_enable_title = 0x7f100046;
        public static final int common_google_play_services_enable_button = 0x7f100044;

        public static final int common_google_play_services_unsupported_text = 0x7f10004d;
        public static final int common_google_play_services_wear_update_text = 0x7f100052;

        // SIGN_IN
        public static final int common_signin_button_text = 0x7f100054;
        public static final int common_signin_button_text_long = 0x7f100055;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{
                com.jalnelin.client.R.attr.circleCrop,
                com.jalnelin.client.R.attr.imageAspectRatio,
                com.jalnelin.client.R.attr.imageAspectRatioAdjust
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{
                com.jalnelin.client.R.attr.buttonSize,
                com.jalnelin.client.R.attr.colorScheme,
                com.jalnelin.client.R.attr.scopeUris
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
