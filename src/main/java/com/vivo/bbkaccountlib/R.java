package com.vivo.bbkaccountlib;

public final class R {

    public static final class color {
        public static final int account_title_bg = 2131623944;
        public static final int account_title_line_bg = 2131623945;
        public static final int header_view_middle_title_color = 2131624005;
        public static final int light_title_color = 2131624008;
        public static final int small_title_text_color = 2131624065;
        public static final int text_color_title = 2131624076;
    }

    public static final class drawable {
        public static final int account_activity_background_drawable = 2130837587;
        public static final int account_activity_title_bar = 2130837588;
        public static final int back_btn_drawable = 2130837594;
        public static final int back_btn_normal = 2130837595;
        public static final int back_btn_presss = 2130837596;
    }

    public static final class dimen {
        public static final int account_activity_title_size = 2131361912;
        public static final int account_title_line_height = 2131361793;
        public static final int bbkcloud_title_left_botton_marginleftright = 2131361915;
        public static final int bbkwindowTitleButtonTextSize = 2131361916;
        public static final int bbkwindowTitleTextSize = 2131361917;
        public static final int change_pwd_lable_paddingLeft = 2131361921;
        public static final int header_view_left_image_margin_left = 2131361956;
        public static final int header_view_left_image_margin_right = 2131361957;
        public static final int header_view_left_maxwidth = 2131361958;
        public static final int header_view_middle_padding_left = 2131361959;
        public static final int header_view_middle_padding_right = 2131361960;
        public static final int small_title_text_size = 2131362000;
        public static final int titleBarDefaultHeight = 2131362001;
    }

    public static final class id {
        public static final int container = 2131690011;
        public static final int header_view = 2131690014;
        public static final int left_button = 2131690016;
        public static final int left_view = 2131690015;
        public static final int middle_title = 2131690018;
        public static final int middle_view = 2131690017;
        public static final int right_button = 2131690021;
        public static final int right_view = 2131690020;
        public static final int small_title = 2131690019;
        public static final int title = 2131689628;
        public static final int titleLayout = 2131690003;
        public static final int titleLeftBtn = 2131690004;
        public static final int titleLeftBtntextview = 2131690006;
        public static final int titleLeftBtnview = 2131690005;
        public static final int titleRightBtn = 2131690008;
        public static final int titleRightBtntextview = 2131690009;
        public static final int title_bar = 2131690013;
        public static final int title_bottom_line = 2131690010;
        public static final int titlelayout = 2131690007;
        public static final int top_layout = 2131690012;
    }

    public static final class layout {
        public static final int oauth_account_title = 2130968733;
        public static final int oauth_authorizelayout = 2130968734;
        public static final int oauth_vivo_common_header_view = 2130968735;
    }

    public static final class string {
        public static final int authorize = 2131296448;
        public static final int vivo_account_web_ssl_error_content = 2131296449;
        public static final int vivo_account_web_ssl_error_continue = 2131296450;
        public static final int vivo_account_web_ssl_error_exit = 2131296451;
        public static final int vivo_account_web_ssl_error_title = 2131296452;
    }
}
