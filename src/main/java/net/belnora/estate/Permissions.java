package net.belnora.estate;

public final class Permissions {
    public static final class JPushPermission {
        /**
         * Resolves to "net.belnora.estate.permission.JPUSH_MESSAGE", so it changes whenever
         * APPLICATION_ID does.
         */
        public static final String MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
