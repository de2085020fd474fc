package fi.belsanor;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int ksyk_blue = 0x7f050044;
        public static int ksyk_body = 0x7f050045;
        public static int ksyk_hair = 0x7f050046;
        public static int ksyk_ink = 0x7f050047;
        public static int ksyk_muted = 0x7f050048;
        public static int ksyk_navy = 0x7f050049;
        public static int ksyk_navy_dark = 0x7f05004a;
        public static int ksyk_navy_tint = 0x7f05004b;
        public static int ksyk_surface = 0x7f05004c;
        public static int ksyk_surface_alt = 0x7f05004d;
        public static int widget_accent = 0x7f050079;
        public static int widget_faint = 0x7f05007a;
        public static int widget_hair = 0x7f05007b;
        public static int widget_ink = 0x7f05007c;
        public static int widget_muted = 0x7f05007d;
        public static int widget_stripe = 0x7f05007e;
        public static int widget_surface = 0x7f05007f;
        public static int widget_tint = 0x7f050080;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_notification = 0x7f070074;
        public static int belsanor_logo = 0x7f070076;
        public static int widget_background = 0x7f07009e;
        public static int widget_background_active = 0x7f07009f;
        public static int widget_chip = 0x7f0700a0;
        public static int widget_progress = 0x7f0700a1;
        public static int widget_row_current = 0x7f0700a2;
    }

    public static final class id {

        private id() {}

        public static int btn_next_day = 0x7f08004a;
        public static int btn_prev_day = 0x7f08004b;
        public static int end1 = 0x7f080064;
        public static int end2 = 0x7f080065;
        public static int end3 = 0x7f080066;
        public static int end4 = 0x7f080067;
        public static int end5 = 0x7f080068;
        public static int end6 = 0x7f080069;
        public static int room1 = 0x7f08009e;
        public static int room2 = 0x7f08009f;
        public static int room3 = 0x7f0800a0;
        public static int room4 = 0x7f0800a1;
        public static int room5 = 0x7f0800a2;
        public static int room6 = 0x7f0800a3;
        public static int row1 = 0x7f0800a4;
        public static int row2 = 0x7f0800a5;
        public static int row3 = 0x7f0800a6;
        public static int row4 = 0x7f0800a7;
        public static int row5 = 0x7f0800a8;
        public static int row6 = 0x7f0800a9;
        public static int stripe1 = 0x7f0800d5;
        public static int stripe2 = 0x7f0800d6;
        public static int stripe3 = 0x7f0800d7;
        public static int stripe4 = 0x7f0800d8;
        public static int stripe5 = 0x7f0800d9;
        public static int stripe6 = 0x7f0800da;
        public static int subject1 = 0x7f0800db;
        public static int subject2 = 0x7f0800dc;
        public static int subject3 = 0x7f0800dd;
        public static int subject4 = 0x7f0800de;
        public static int subject5 = 0x7f0800df;
        public static int subject6 = 0x7f0800e0;
        public static int time1 = 0x7f0800f6;
        public static int time2 = 0x7f0800f7;
        public static int time3 = 0x7f0800f8;
        public static int time4 = 0x7f0800f9;
        public static int time5 = 0x7f0800fa;
        public static int time6 = 0x7f0800fb;
        public static int widget_countdown = 0x7f08010b;
        public static int widget_day = 0x7f08010c;
        public static int widget_details = 0x7f08010d;
        public static int widget_empty = 0x7f08010e;
        public static int widget_label = 0x7f08010f;
        public static int widget_progress = 0x7f080110;
        public static int widget_remaining = 0x7f080111;
        public static int widget_root = 0x7f080112;
        public static int widget_subject = 0x7f080113;
        public static int widget_until = 0x7f080114;
    }

    public static final class layout {

        private layout() {}

        public static int widget_current_lesson = 0x7f0b0030;
        public static int widget_next_lesson = 0x7f0b0031;
        public static int widget_today_schedule = 0x7f0b0032;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;
    }

    public static final class string {

        private string() {}

        public static int app_description = 0x7f0e001c;
        public static int app_name = 0x7f0e001d;
        public static int gcm_defaultSenderId = 0x7f0e0041;
        public static int google_api_key = 0x7f0e0042;
        public static int google_app_id = 0x7f0e0043;
        public static int google_crash_reporting_api_key = 0x7f0e0044;
        public static int google_storage_bucket = 0x7f0e0045;
        public static int project_id = 0x7f0e008a;
        public static int widget_current_label = 0x7f0e0098;
        public static int widget_current_lesson_description = 0x7f0e0099;
        public static int widget_description = 0x7f0e009a;
        public static int widget_next_label = 0x7f0e009b;
        public static int widget_today_label = 0x7f0e009c;
        public static int widget_today_schedule_description = 0x7f0e009d;
    }

    public static final class style {

        private style() {}

        public static int Theme_BelsaNor = 0x7f0f0116;
        public static int Theme_BelsaNor_Splash = 0x7f0f0117;
    }

    public static final class xml {

        private xml() {}

        public static int current_lesson_widget_info = 0x7f110000;
        public static int next_lesson_widget_info = 0x7f110002;
        public static int today_schedule_widget_info = 0x7f110003;
    }
}
