package com.cylalix.smartpos.tysmartposapi;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent;
        public static int colorPrimary;
        public static int colorPrimaryDark;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher;
        public static int ic_launcher_round;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep;

        private raw() {
        }
    }

    public static final class string {
        public static int app_vali;
        public static int child_app;
        public static int child_app_success;
        public static int clear_app_backup_area;
        public static int download_backup_area;
        public static int download_firmware_encrypt;
        public static int main_app;
        public static int main_app_success;
        public static int posservice_error_tip;
        public static int readcard_error1;
        public static int readcard_error10;
        public static int readcard_error11;
        public static int readcard_error12;
        public static int readcard_error13;
        public static int readcard_error14;
        public static int readcard_error15;
        public static int readcard_error16;
        public static int readcard_error17;
        public static int readcard_error18;
        public static int readcard_error19;
        public static int readcard_error2;
        public static int readcard_error20;
        public static int readcard_error21;
        public static int readcard_error3;
        public static int readcard_error4;
        public static int readcard_error5;
        public static int readcard_error6;
        public static int readcard_error7;
        public static int readcard_error8;
        public static int readcard_error9;
        public static int smartpos_error1;
        public static int smartpos_error10;
        public static int smartpos_error11;
        public static int smartpos_error12;
        public static int smartpos_error13;
        public static int smartpos_error14;
        public static int smartpos_error15;
        public static int smartpos_error16;
        public static int smartpos_error17;
        public static int smartpos_error18;
        public static int smartpos_error19;
        public static int smartpos_error2;
        public static int smartpos_error20;
        public static int smartpos_error21;
        public static int smartpos_error22;
        public static int smartpos_error23;
        public static int smartpos_error3;
        public static int smartpos_error4;
        public static int smartpos_error5;
        public static int smartpos_error6;
        public static int smartpos_error7;
        public static int smartpos_error8;
        public static int smartpos_error9;
        public static int unknow;
        public static int update_app_fail;
        public static int upgrade_after;
        public static int upgrade_before;
        public static int upgrade_progress;

        private string() {
        }
    }
}
