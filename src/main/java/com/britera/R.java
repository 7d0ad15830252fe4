package com.britera;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131623985;
        public static final int key_app_sign_info = 2131624084;
        public static final int key_cloud = 2131624086;
        public static final int key_value_api_url = 2131624099;
        public static final int key_value_app_id = 2131624100;
        public static final int key_value_app_secret_key = 2131624101;
        public static final int key_value_file_url = 2131624103;
        public static final int key_value_login_token = 2131624104;
        public static final int key_value_sign_url = 2131624105;
        public static final int key_value_time_difference = 2131624106;


        private string() {
        }
    }
    public static final class drawable {
        public static final int ic_launcher = 2131165480;

        private drawable() {
        }
    }
}
