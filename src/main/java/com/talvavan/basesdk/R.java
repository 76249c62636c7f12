package com.talvavan.basesdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int app_name = 2131952020;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132213765;
    }
}
