package com.huawei.digital.tvpay;

public final class R {

    public static final class raw {
        public final static int odin_plugin_tv_1x0x0 = 0x7f0b0001;
        public final static int odin_plugin_ability_1x0x3 = 0x7f0b0000;
    }

    public final static class drawable {
        public static final int ic_launcher = 0x7f060078;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0005;
        public static final int AppTheme = 0x7f0d0006;
    }

    public static final class string {
        public static final int app_name = 0x7f0c001d;
    }

}
