package com.ixrerix.widget;

public final class R {
    public static final class attr {
        public static final int spinnerStyle = 0x7f0100cf;
        public static final int dropDownSpinnerStyle = 0x7f0100d0;
    }
    public static final class drawable {
        public static final int list_focused_holo = 0x7f0200b3;
        public static final int list_longpressed_holo = 0x7f0200b4;
        public static final int list_pressed_holo_dark = 0x7f0200b5;
        public static final int list_pressed_holo_light = 0x7f0200b6;
        public static final int list_selector_background = 0x7f0200b7;
        public static final int list_selector_background_disabled = 0x7f0200b8;
        public static final int list_selector_background_disabled_light = 0x7f0200b9;
        public static final int list_selector_background_focus = 0x7f0200ba;
        public static final int list_selector_background_focused_light = 0x7f0200bb;
        public static final int list_selector_background_light = 0x7f0200bc;
        public static final int list_selector_background_longpress = 0x7f0200bd;
        public static final int list_selector_background_longpress_light = 0x7f0200be;
        public static final int list_selector_background_pressed = 0x7f0200bf;
        public static final int list_selector_background_pressed_light = 0x7f0200c0;
        public static final int list_selector_background_transition = 0x7f0200c1;
        public static final int list_selector_background_transition_holo_dark = 0x7f0200c2;
        public static final int list_selector_background_transition_holo_light = 0x7f0200c3;
        public static final int list_selector_background_transition_light = 0x7f0200c4;
        public static final int list_selector_disabled_holo_dark = 0x7f0200c5;
        public static final int list_selector_disabled_holo_light = 0x7f0200c6;
        public static final int list_selector_holo_dark = 0x7f0200c7;
        public static final int list_selector_holo_light = 0x7f0200c8;
        public static final int spinner_ab_default_holo_dark = 0x7f0200fe;
        public static final int spinner_ab_default_holo_light = 0x7f0200ff;
        public static final int spinner_ab_disabled_holo_dark = 0x7f020100;
        public static final int spinner_ab_disabled_holo_light = 0x7f020101;
        public static final int spinner_ab_focused_holo_dark = 0x7f020102;
        public static final int spinner_ab_focused_holo_light = 0x7f020103;
        public static final int spinner_ab_holo_dark = 0x7f020104;
        public static final int spinner_ab_holo_light = 0x7f020105;
        public static final int spinner_ab_pressed_holo_dark = 0x7f020106;
        public static final int spinner_ab_pressed_holo_light = 0x7f020107;
        public static final int spinner_background = 0x7f020108;
        public static final int spinner_background_holo_dark = 0x7f020109;
        public static final int spinner_background_holo_light = 0x7f02010a;
        public static final int spinner_default_holo_dark = 0x7f02010b;
        public static final int spinner_default_holo_light = 0x7f02010c;
        public static final int spinner_disabled_holo_dark = 0x7f02010d;
        public static final int spinner_disabled_holo_light = 0x7f02010e;
        public static final int spinner_dropdown_background = 0x7f02010f;
        public static final int spinner_dropdown_background_down = 0x7f020110;
        public static final int spinner_dropdown_background_up = 0x7f020111;
        public static final int spinner_focused_holo_dark = 0x7f020112;
        public static final int spinner_focused_holo_light = 0x7f020113;
        public static final int spinner_normal = 0x7f020114;
        public static final int spinner_press = 0x7f020115;
        public static final int spinner_pressed_holo_dark = 0x7f020116;
        public static final int spinner_pressed_holo_light = 0x7f020117;
        public static final int spinner_select = 0x7f020118;
    }
    public static final class style {
        public static final int Theme = 0x7f0a00f2;
        public static final int Theme_Holo = 0x7f0a0102;
        public static final int Theme_Holo_Light = 0x7f0a0103;
        public static final int Widget = 0x7f0a0109;
        public static final int Widget_Holo_Light_Spinner = 0x7f0a0156;
        public static final int Widget_Holo_Light_Spinner_DropDown = 0x7f0a0157;
        public static final int Widget_Holo_Spinner = 0x7f0a0158;
        public static final int Widget_Holo_Spinner_DropDown = 0x7f0a0159;
        public static final int Widget_Spinner = 0x7f0a015a;
        public static final int Widget_Spinner_DropDown = 0x7f0a015b;
    }
    public static final class styleable {
        /** Attributes that can be used with a Theme.
           @see #Theme_dropDownSpinnerStyle
           @see #Theme_spinnerStyle
         */
        public static final int[] Theme = {
                0x01010057, 0x010100ae,
                0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2,
                0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6,
                0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da,
                0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de,
                0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2,
                0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6,
                0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea,
                0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
                0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2,
                0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6,
                0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa,
                0x7f0100fb, 0x7f0100fc, 0x7f0100fd, 0x7f0100fe,
                0x7f0100ff, 0x7f010100, 0x7f010101, 0x7f010102,
                0x7f010103, 0x7f010104, 0x7f010105, 0x7f010106,
                0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a,
                0x7f01010b, 0x7f01010c, 0x7f01010d, 0x7f01010e,
                0x7f01010f, 0x7f010110, 0x7f010111, 0x7f010112,
                0x7f010113, 0x7f010114, 0x7f010115, 0x7f010116,
                0x7f010117, 0x7f010118, 0x7f010119, 0x7f01011a,
                0x7f01011b, 0x7f01011c, 0x7f01011d, 0x7f01011e,
                0x7f01011f, 0x7f010120, 0x7f010121, 0x7f010122,
                0x7f010123, 0x7f010124, 0x7f010125, 0x7f010126,
                0x7f010127, 0x7f010128, 0x7f010129, 0x7f01012a,
                0x7f01012b, 0x7f01012c, 0x7f01012d, 0x7f01012e,
                0x7f01012f, 0x7f010130, 0x7f010131, 0x7f010132,
                0x7f010133, 0x7f010134, 0x7f010135, 0x7f010136,
                0x7f010137, 0x7f010138, 0x7f010139, 0x7f01013a,
                0x7f01013b
        };
        /**
         * <p>This symbol is the offset where the {@link com.ixrerix.widget.R.attr#spinnerStyle}
         * attribute's value can be found in the {@link #Theme} array.
         *
         * @attr name com.ixrerix.widget:spinnerStyle
         */
        public static final int Theme_spinnerStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link com.ixrerix.widget.R.attr#dropDownSpinnerStyle}
         * attribute's value can be found in the {@link #Theme} array.
         *
         * @attr name com.ixrerix.widget:dropDownSpinnerStyle
         */
        public static final int Theme_dropDownSpinnerStyle = 3;
    };
}
