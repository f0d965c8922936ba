package bhakti.sagar;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int sticks_wire = 0x7f03000f;

        public static int sticks_wire_pressd = 0x7f030010;

        public static int trancparent_color = 0x7f030011;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f040000;

        public static int activity_vertical_margin = 0x7f040001;
    }

    public static final class drawable {
        private drawable() {}

        public static int back_btn = 0x7f050000;

        public static int bg = 0x7f050001;

        public static int box = 0x7f050002;

        public static int box_pressed = 0x7f050003;

        public static int box_selector = 0x7f050004;

        public static int delete_selector = 0x7f050018;

        public static int ic_icon = 0x7f05001b;

        public static int list_delete = 0x7f05001c;

        public static int list_delete_pressed_btn = 0x7f05001d;

        public static int list_pause_btn = 0x7f05001e;

        public static int list_pause_pressed_btn = 0x7f05001f;

        public static int list_play_bnt = 0x7f050020;

        public static int list_play_pressed_bnt = 0x7f050021;

        public static int main_tumbi = 0x7f050022;

        public static int more_apps_btn = 0x7f050023;

        public static int more_apps_pressed_btn = 0x7f050024;

        public static int moreapp_selector = 0x7f050025;

        public static int music_sing = 0x7f050026;

        public static int pause_selector = 0x7f050033;

        public static int play_btn = 0x7f050034;

        public static int play_list_selector = 0x7f050035;

        public static int play_pressed_btn = 0x7f050036;

        public static int play_selector = 0x7f050037;

        public static int rate_btn = 0x7f050038;

        public static int rate_pressed_btn = 0x7f050039;

        public static int rate_selector = 0x7f05003a;

        public static int rate_us_btn = 0x7f05003b;

        public static int rate_us_pressed_btn = 0x7f05003c;

        public static int record_active_btn = 0x7f05003d;

        public static int record_btn = 0x7f05003e;

        public static int repete = 0x7f05003f;

        public static int share_btn = 0x7f050040;

        public static int share_pressed_btn = 0x7f050041;

        public static int share_selector = 0x7f050042;

        public static int sitar = 0x7f050043;

        public static int start_btn = 0x7f050044;

        public static int start_press_btn = 0x7f050045;

        public static int start_selector = 0x7f050046;

        public static int string = 0x7f050047;

        public static int string_pressed = 0x7f050048;

        public static int string_selector = 0x7f050049;

        public static int top_pattern = 0x7f05004a;

        public static int top_repete = 0x7f05004b;

        public static int tumbi_name = 0x7f05004c;
    }

    public static final class id {
        private id() {}

        public static int acsept_btn = 0x7f060021;

        public static int btn_start = 0x7f06002c;

        public static int decline_btn = 0x7f06002f;

        public static int frameTumbi = 0x7f060032;

        public static int ib_back = 0x7f060033;

        public static int ib_item_delete = 0x7f060034;

        public static int ib_item_play = 0x7f060035;

        public static int linTop = 0x7f06003c;

        public static int lin_scr_root = 0x7f06003d;

        public static int listView1 = 0x7f060040;

        public static int moreapp = 0x7f060041;

        public static int nofile = 0x7f060042;

        public static int note = 0x7f060045;

        public static int play = 0x7f060049;

        public static int playview = 0x7f06004a;

        public static int rate = 0x7f06004b;

        public static int recording = 0x7f06004c;

        public static int share = 0x7f06004f;

        public static int tumbiTuch = 0x7f06005d;

        public static int tv_row_title = 0x7f06005e;

        public static int txt_tabla = 0x7f06005f;

        public static int web = 0x7f060060;
    }

    public static final class layout {
        private layout() {}

        public static int activity_tumbi = 0x7f080000;

        public static int item_box = 0x7f080002;

        public static int listvrecord = 0x7f080003;

        public static int privecy_pol = 0x7f08000a;

        public static int row_list_item = 0x7f08000b;

        public static int start_activity = 0x7f08000c;
    }

    public static final class menu {
        private menu() {}

        public static int main = 0x7f090000;
    }

    public static final class raw {
        private raw() {}

        public static int music_down_a4 = 0x7f0a0000;

        public static int music_down_ab4 = 0x7f0a0001;

        public static int music_down_b4 = 0x7f0a0002;

        public static int music_down_bb4 = 0x7f0a0003;

        public static int music_down_c4 = 0x7f0a0004;

        public static int music_down_c5 = 0x7f0a0005;

        public static int music_down_d4 = 0x7f0a0006;

        public static int music_down_d5 = 0x7f0a0007;

        public static int music_down_db4 = 0x7f0a0008;

        public static int music_down_db5 = 0x7f0a0009;

        public static int music_down_e4 = 0x7f0a000a;

        public static int music_down_e5 = 0x7f0a000b;

        public static int music_down_eb4 = 0x7f0a000c;

        public static int music_down_eb5 = 0x7f0a000d;

        public static int music_down_f4 = 0x7f0a000e;

        public static int music_down_f5 = 0x7f0a000f;

        public static int music_down_g4 = 0x7f0a0010;

        public static int music_down_g5 = 0x7f0a0011;

        public static int music_down_gb4 = 0x7f0a0012;

        public static int music_down_gb5 = 0x7f0a0013;

        public static int music_up_a4 = 0x7f0a0014;

        public static int music_up_ab4 = 0x7f0a0015;

        public static int music_up_b4 = 0x7f0a0016;

        public static int music_up_bb4 = 0x7f0a0017;

        public static int music_up_c4 = 0x7f0a0018;

        public static int music_up_c5 = 0x7f0a0019;

        public static int music_up_d4 = 0x7f0a001a;

        public static int music_up_d5 = 0x7f0a001b;

        public static int music_up_db4 = 0x7f0a001c;

        public static int music_up_db5 = 0x7f0a001d;

        public static int music_up_e4 = 0x7f0a001e;

        public static int music_up_e5 = 0x7f0a001f;

        public static int music_up_eb4 = 0x7f0a0020;

        public static int music_up_eb5 = 0x7f0a0021;

        public static int music_up_f4 = 0x7f0a0022;

        public static int music_up_f5 = 0x7f0a0023;

        public static int music_up_g4 = 0x7f0a0024;

        public static int music_up_g5 = 0x7f0a0025;

        public static int music_up_gb4 = 0x7f0a0026;

        public static int music_up_gb5 = 0x7f0a0027;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0b0000;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 0x7f0c0000;

        public static int AppTheme = 0x7f0c0001;
    }
}
