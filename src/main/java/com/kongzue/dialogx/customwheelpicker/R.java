package com.kongzue.dialogx.customwheelpicker;

public final class R {
    private R() {}

    public static final class id {
        public static final int box_wheel = 2131296447;
        public static final int default_item_date_name_tv = 2131296715;
        public static final int tv_cancel = 2131298079;
        public static final int tv_ok = 2131298186;
        public static final int txt_dialog_title = 2131298281;

        private id() {}
    }

    public static final class layout {
        public static final int default_item_custom_wheel = 2131493065;
        public static final int dialogx_custom_wheel_picker = 2131493114;

        private layout() {}
    }

    public static final class string {
        public static final int dialogx_custom_wheel_picker_dialog_cancel = 2131821255;
        public static final int dialogx_custom_wheel_picker_ok_button = 2131821256;
        public static final int dialogx_custom_wheel_picker_please_select_date = 2131821257;

        private string() {}
    }
}
