package com.yy.yyrt.lib;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int cc_bg_edittext_parent = 2131099744;
        public static final int cc_done_button_normal = 2131099745;
        public static final int cc_done_button_pressed = 2131099746;
        public static final int cc_done_button_selector = 2131099747;
        public static final int cc_edittext_cusor = 2131099748;
        public static final int cc_edittext_line = 2131099749;
    }

    public static final class id {
        private id() {}

        public static final int editbox_done = 2131165274;
        public static final int editbox_layout = 2131165275;
        public static final int editbox_text = 2131165276;
    }


    public static final class layout {
        private layout() {}

        public static final int cc_game_view_layout = 2131361821;
    }

    public static final class string {
        private string() {}

        public static final int done     = 2131492913;
        public static final int go       = 2131492916;
        public static final int next     = 2131492921;
        public static final int search   = 2131492923;
        public static final int send     = 2131492925;
    }
}
