package net.belnora.estate.utils;

/**
 * Thrown on the main thread by CrashHandler.uninstall() to leave its nested loop.
 */
public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String message) {
        super(message);
    }
}
