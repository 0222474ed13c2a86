package upper.duper.widget.general;

public final class R {

    public static final class color {
        public static final int my_gray = 2130903040;
        public static final int my_orange = 2130903041;
        public static final int my_teal = 2130903042;
        public static final int my_white = 2130903043;

        private color() {
        }
    }

    public static final class drawable {
        public static final int arrow = 2131034112;
        public static final int check_off = 2131034116;
        public static final int check_off_pressed = 2131034117;
        public static final int check_on = 2131034118;
        public static final int check_on_pressed = 2131034119;
        public static final int coffee = 2131034120;
        public static final int custom_button = 2131034121;
        public static final int custom_checkbox = 2131034122;
        public static final int custom_radio = 2131034123;
        public static final int iv_selected = 2131034138;
        public static final int medal_bronze = 2131034140;
        public static final int medal_gold = 2131034141;
        public static final int medal_silver = 2131034142;
        public static final int nextarrow = 2131034143;
        public static final int radio_off = 2131034156;
        public static final int radio_off_pressed = 2131034157;
        public static final int radio_on = 2131034158;
        public static final int radio_on_pressed = 2131034159;
        public static final int tabline1 = 2131034160;
        public static final int tabline1_white = 2131034161;
        public static final int uplink = 2131034162;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ivSelected = 2131099693;
        public static final int lvGeneral = 2131099712;
        public static final int textGeneral = 2131099733;
        public static final int tvBuyFullVersion = 2131099738;
        public static final int tvRating = 2131099744;

        private id() {
        }
    }

    public static final class layout {
        public static final int general_detail = 2131230725;
        public static final int general_links = 2131230726;
        public static final int general_links_full = 2131230727;
        public static final int general_list = 2131230728;
        public static final int tab_donation = 2131230745;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131296256;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131361792;

        private style() {
        }
    }

    private R() {
    }
}
