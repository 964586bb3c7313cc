package uk.co.arcorelocation;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int annotation = 0x7f08005b;

        private drawable() {}
    }
    public static final class string {
        public static final int app_name = 0x7f120032;

        private string() {}
    }
}
