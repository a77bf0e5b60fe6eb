package com.velrotor.tools;

public final class R {

    public static final class anim {
        public static final int common_loading = 2130968580;
        public static final int in_from_left = 2130968581;
        public static final int in_from_right = 2130968582;
        public static final int out_to_left = 2130968587;
        public static final int out_to_right = 2130968588;
        public static final int pullrefresh_loading = 2130968589;
        public static final int slide_in_from_bottom = 2130968596;
        public static final int slide_in_from_top = 2130968597;
        public static final int slide_out_to_bottom = 2130968600;
        public static final int slide_out_to_top = 2130968601;
    }

    public static final class attr {
        public static final int isAutoLoadOnBottom = 2130772032;
        public static final int isDropDownStyle = 2130772030;
        public static final int isOnBottomStyle = 2130772031;
        public static final int ptrAdapterViewBackgroundEx = 2130772049;
        public static final int ptrAnimationStyleEx = 2130772045;
        public static final int ptrDrawableBottomEx = 2130772051;
        public static final int ptrDrawableEndEx = 2130772041;
        public static final int ptrDrawableEx = 2130772039;
        public static final int ptrDrawableStartEx = 2130772040;
        public static final int ptrDrawableTopEx = 2130772050;
        public static final int ptrHeaderBackgroundEx = 2130772034;
        public static final int ptrHeaderSubTextColorEx = 2130772036;
        public static final int ptrHeaderTextAppearanceEx = 2130772043;
        public static final int ptrHeaderTextColorEx = 2130772035;
        public static final int ptrListViewExtrasEnabledEx = 2130772047;
        public static final int ptrModeEx = 2130772037;
        public static final int ptrOverScrollEx = 2130772042;
        public static final int ptrRefreshableViewBackgroundEx = 2130772033;
        public static final int ptrRotateDrawableWhilePullingEx = 2130772048;
        public static final int ptrScrollingWhileRefreshingEnabledEx = 2130772046;
        public static final int ptrShowIndicatorEx = 2130772038;
        public static final int ptrSubHeaderTextAppearanceEx = 2130772044;
    }

    public static final class color {
        public static final int pullrefresh_loading_text = 2131165223;
        public static final int transparent = 2131165224;
        public static final int white = 2131165187;
    }

    public static final class dimen {
        public static final int header_footer_left_right_padding = 2131230745;
        public static final int header_footer_top_bottom_padding = 2131230746;
        public static final int indicator_corner_radius = 2131230721;
        public static final int indicator_internal_padding = 2131230722;
        public static final int indicator_right_padding = 2131230720;
    }

    public static final class drawable {
        public static final int comm_loading_image_01 = 2130837699;
        public static final int comm_loading_image_02 = 2130837700;
        public static final int default_ptr_flip = 2130837721;
        public static final int default_ptr_rotate = 2130837722;
        public static final int dialog_loading_image_01 = 2130837739;
        public static final int dialog_loading_image_02 = 2130837740;
        public static final int dialog_loading_image_03 = 2130837741;
        public static final int dialog_loading_image_04 = 2130837742;
        public static final int drop_down_list_arrow = 2130837748;
        public static final int indicator_arrow = 2130837947;
        public static final int indicator_bg_bottom = 2130837948;
        public static final int indicator_bg_top = 2130837949;
        public static final int list_loading_image_01 = 2130837964;
        public static final int list_loading_image_02 = 2130837965;
        public static final int list_loading_image_03 = 2130837966;
        public static final int list_loading_image_04 = 2130837967;
        public static final int list_loading_image_05 = 2130837968;
        public static final int progressbar_bg = 2130838094;
        public static final int refreshing_image_01 = 2130838114;
        public static final int refreshing_image_02 = 2130838115;
        public static final int toast_alert_icon = 2130838283;
        public static final int toast_bg_gray = 2130838284;
        public static final int toast_bg_white = 2130838285;
        public static final int toast_bg_white2 = 2130838286;
        public static final int toast_default_icon = 2130838287;
        public static final int toast_err_icon = 2130838288;
        public static final int toast_suc_icon = 2130838289;
    }

    public static final class id {
        public static final int both = 2131099654;
        public static final int disabled = 2131099667;
        public static final int fl_inner = 2131100682;
        public static final int flip = 2131099672;
        public static final int gridview = 2131099673;
        public static final int head_arrowImageView = 2131100274;
        public static final int head_contentLayout = 2131100272;
        public static final int head_lastUpdatedTextView = 2131100277;
        public static final int head_progressBar = 2131100275;
        public static final int head_tipsTextView = 2131100276;
        public static final int load_more = 2131100288;
        public static final int manualOnly = 2131099670;
        public static final int more_loading = 2131100287;
        public static final int progress_img = 2131100944;
        public static final int progress_txt = 2131100945;
        public static final int pullDownFromTop = 2131099652;
        public static final int pullFromEnd = 2131099669;
        public static final int pullFromStart = 2131099668;
        public static final int pullUpFromBottom = 2131099653;
        public static final int pull_to_refresh_image = 2131100681;
        public static final int pull_to_refresh_loading = 2131100289;
        public static final int pull_to_refresh_progress = 2131100286;
        public static final int pull_to_refresh_sub_text = 2131100683;
        public static final int pull_to_refresh_text = 2131100680;
        public static final int rotate = 2131099671;
        public static final int scrollview = 2131099675;
        public static final int toast_icon = 2131101044;
        public static final int toast_msg = 2131101045;
        public static final int uc_loading = 2131100859;
        public static final int uc_loading_text = 2131100860;
        public static final int webview = 2131099674;
    }

    public static final class layout {
        public static final int custom_pullrefresh_footer_more = 2130903115;
        public static final int custom_pullrefresh_head = 2130903116;
        public static final int pull_to_refresh_header = 2130903182;
        public static final int pull_to_refresh_header_horizontal = 2130903183;
        public static final int pull_to_refresh_header_vertical = 2130903184;
        public static final int uc_loading = 2130903223;
        public static final int uc_progress_dialog = 2130903246;
        public static final int uc_toast = 2130903280;
    }

    public static final class string {
        public static final int image_content = 2131296329;
        public static final int loading_text = 2131296330;
        public static final int p2refresh_doing_end_refresh = 2131296337;
        public static final int p2refresh_doing_head_refresh = 2131296336;
        public static final int p2refresh_end_click_load_more = 2131296333;
        public static final int p2refresh_end_load_more = 2131296332;
        public static final int p2refresh_head_load_more = 2131296331;
        public static final int p2refresh_pull_to_refresh = 2131296335;
        public static final int p2refresh_refresh_lasttime = 2131296338;
        public static final int p2refresh_release_refresh = 2131296334;
        public static final int pull_to_refresh_from_bottom_pull_label_ex = 2131296326;
        public static final int pull_to_refresh_from_bottom_refreshing_label_ex = 2131296328;
        public static final int pull_to_refresh_from_bottom_release_label_ex = 2131296327;
        public static final int pull_to_refresh_pull_label_ex = 2131296323;
        public static final int pull_to_refresh_refreshing_label_ex = 2131296325;
        public static final int pull_to_refresh_release_label_ex = 2131296324;
    }

    public static final class style {
        public static final int CustomDialog = 2131361801;
        public static final int CustomProgressDialog = 2131361802;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, R.attr.ptrRefreshableViewBackgroundEx, R.attr.ptrHeaderBackgroundEx, R.attr.ptrHeaderTextColorEx, R.attr.ptrHeaderSubTextColorEx, R.attr.ptrModeEx, R.attr.ptrShowIndicatorEx, R.attr.ptrDrawableEx, R.attr.ptrDrawableStartEx, R.attr.ptrDrawableEndEx, R.attr.ptrOverScrollEx, R.attr.ptrHeaderTextAppearanceEx, R.attr.ptrSubHeaderTextAppearanceEx, R.attr.ptrAnimationStyleEx, R.attr.ptrScrollingWhileRefreshingEnabledEx, R.attr.ptrListViewExtrasEnabledEx, R.attr.ptrRotateDrawableWhilePullingEx, R.attr.ptrAdapterViewBackgroundEx, R.attr.ptrDrawableTopEx, R.attr.ptrDrawableBottomEx};
        public static final int PullToRefresh_ptrAdapterViewBackgroundEx = 23;
        public static final int PullToRefresh_ptrAnimationStyleEx = 19;
        public static final int PullToRefresh_ptrDrawableBottomEx = 25;
        public static final int PullToRefresh_ptrDrawableEndEx = 15;
        public static final int PullToRefresh_ptrDrawableEx = 13;
        public static final int PullToRefresh_ptrDrawableStartEx = 14;
        public static final int PullToRefresh_ptrDrawableTopEx = 24;
        public static final int PullToRefresh_ptrHeaderBackgroundEx = 8;
        public static final int PullToRefresh_ptrHeaderSubTextColorEx = 10;
        public static final int PullToRefresh_ptrHeaderTextAppearanceEx = 17;
        public static final int PullToRefresh_ptrHeaderTextColorEx = 9;
        public static final int PullToRefresh_ptrListViewExtrasEnabledEx = 21;
        public static final int PullToRefresh_ptrModeEx = 11;
        public static final int PullToRefresh_ptrOverScrollEx = 16;
        public static final int PullToRefresh_ptrRefreshableViewBackgroundEx = 7;
        public static final int PullToRefresh_ptrRotateDrawableWhilePullingEx = 22;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabledEx = 20;
        public static final int PullToRefresh_ptrShowIndicatorEx = 12;
        public static final int PullToRefresh_ptrSubHeaderTextAppearanceEx = 18;
        public static final int[] drop_down_list_attr = {R.attr.isDropDownStyle, R.attr.isOnBottomStyle, R.attr.isAutoLoadOnBottom};
        public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
        public static final int drop_down_list_attr_isDropDownStyle = 0;
        public static final int drop_down_list_attr_isOnBottomStyle = 1;
    }
}
