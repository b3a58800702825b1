package com.kongzue.dialogx.datepicker;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int column = 2130968930;
        public static final int itemHeight = 2130969278;
        public static final int marginDp = 2130969427;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099690;
        public static final int black5 = 2131099696;
        public static final int black50 = 2131099697;
        public static final int black60 = 2131099698;
        public static final int dialogXCalendarSelected = 2131099981;
        public static final int dialogXCalendarToday = 2131099982;
        public static final int white = 2131100777;
        public static final int white70 = 2131100786;

        private color() {
        }
    }

    public static final class drawable {
        public static final int circle_light = 2131230978;

        private drawable() {
        }
    }

    public static final class id {
        public static final int box_calendar = 2131296439;
        public static final int box_calendar_title = 2131296440;
        public static final int box_year_month_selector = 2131296448;
        public static final int btn_last_month = 2131296475;
        public static final int btn_next_month = 2131296482;
        public static final int default_item_date_name_tv = 2131296715;
        public static final int id_day = 2131296976;
        public static final int id_month = 2131296979;
        public static final int id_year = 2131296981;
        public static final int img_calendar_screenshot = 2131297006;
        public static final int img_dialog_select_year_and_month = 2131297008;
        public static final int ll_title = 2131297337;
        public static final int ll_title_background = 2131297338;
        public static final int tab_calendar = 2131297925;
        public static final int tv_cancel = 2131298079;
        public static final int tv_ok = 2131298186;
        public static final int txt_dialog_title = 2131298281;
        public static final int txt_dialog_year_and_month = 2131298282;

        private id() {
        }
    }

    public static final class layout {
        /**
         * 默认日期选择器日期项
         */
        public static final int default_item_date = 2131493066;
        public static final int dialogx_calendar = 2131493112;
        public static final int dialogx_date_picker = 2131493115;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int img_dialogx_calendar_down = 2131624052;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int dialogx_date_friday = 2131821258;
        public static final int dialogx_date_monday = 2131821259;
        public static final int dialogx_date_picker_dialog_cancel = 2131821260;
        public static final int dialogx_date_picker_ok_button = 2131821261;
        public static final int dialogx_date_picker_please_select_date = 2131821262;
        public static final int dialogx_date_saturday = 2131821263;
        public static final int dialogx_date_sunday = 2131821264;
        public static final int dialogx_date_thursday = 2131821265;
        public static final int dialogx_date_tuesday = 2131821266;
        public static final int dialogx_date_wednesday = 2131821267;
        public static final int error_dialogx_calendardialog_max_multi_select = 2131821287;

        private string() {
        }
    }

    public static final class styleable {
        public static final int DateDialogTableLayout_column = 0;
        public static final int DateDialogTableLayout_itemHeight = 1;
        public static final int DateDialogTableLayout_marginDp = 2;
        public static final int[] DateDialogTableLayout = new int[]{R.attr.column,
                R.attr.itemHeight, R.attr.marginDp};

        private styleable() {
        }
    }
}
