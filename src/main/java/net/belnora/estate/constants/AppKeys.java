/*
 * Shared string keys and flags as compile-time constants, plus one mutable static counter.
 */
package net.belnora.estate.constants;

public class AppKeys {

    public static final String PLATFORM_CODE = "II";
    /**
     * Digits run 1 to 9 and then 0 before a to f, so position does not match digit value: '0' sits
     * at index 9.
     */
    public static final String HEX_CHARS = "1234567890abcdef";
    public static final String ACCESS_TOKEN_KEY = "Access_token";
    public static final String EXPIRED_IN_KEY = "Expired_in";
    public static final String DATA_SN_KEY = "data_sn";
    public static final String TIMEOUT_FLAG = "TIMEOUT";
    public static final String JUMP_SWITCH_KEY = "JUMP_SWITCH";
    public static final String EMPTY_VALUE = "";
    public static final String IS_LOGIN_KEY = "IS_LOGIN";
    public static final String OPEN_FLAG = "open";
    public static final String IS_SHOW_LOG_KEY = "IS_SHOW_LOG";
    public static final String HOME_TO_LOGIN_KEY = "home_to_login";
    public static final String IS_CHECK_VERSION_KEY = "isCheckVersion";

    /**
     * The only non-final member; it starts at 0 and any code can change it.
     */
    public static int requestCount = 0;
}
