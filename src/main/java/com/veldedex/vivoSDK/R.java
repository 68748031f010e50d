package com.veldedex.vivoSDK;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int logo = 2131100080;
    }

    public static final class string {
        private string() {
        }

        public static final int privacyDesc = 2131492967;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2131689472;
        public static final int network_security_config = 2131689476;
    }
}
