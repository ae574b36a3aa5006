package com.calderix;

public final class R {
    public static final class drawable {
        public static final int done_button=0x7f020019;
        public static final int done_button_pressed=0x7f02001a;
        public static final int done_edit_text_selector=0x7f02001b;
        public static final int edit_text_bg=0x7f02001c;
        public static final int edit_text_frame_bg=0x7f02001d;
        public static final int icon=0x7f020023;
        public static final int left_edit_text_selector=0x7f020024;
        public static final int left_text_handler=0x7f020025;
        public static final int left_text_handler_disabled=0x7f020026;
        public static final int left_text_handler_pressed=0x7f020027;
        public static final int notifyicon=0x7f020028;
        public static final int right_edit_text_selector=0x7f020029;
        public static final int right_text_handler=0x7f02002a;
        public static final int right_text_handler_disabled=0x7f02002b;
        public static final int right_text_handler_pressed=0x7f02002c;
    }
    public static final class id {
        public static final int back_button=0x7f07000c;
        public static final int deviceinfo=0x7f070011;
        public static final int done_button=0x7f07000b;
        public static final int edit_text=0x7f070010;
        public static final int edit_text_layout=0x7f07000e;
        public static final int forward_button=0x7f07000d;
        public static final int handler_text=0x7f07000a;
        public static final int handler_wrapper=0x7f070009;
        public static final int offscreen_edit_text=0x7f07000f;
    }
    public static final class layout {
        public static final int edit_text_handler=0x7f030001;
        public static final int edit_text_layer=0x7f030002;
        public static final int edit_text_view=0x7f030003;
    }
    public static final class menu {
        public static final int debugmenu=0x7f090000;
    }
}
