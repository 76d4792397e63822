/*
 * Stand-in back-end (stubs/ server): all in-memory state in one place: users and their companies, the app's
 * access tokens (each with its own AES key), the users' tokens (user token + refresh token), and the codes the
 * server "sends": SMS codes per mobile number (written to the log, read back by tests through smsCode) and the
 * image captchas asked for after CODES_BEFORE_IMAGE_CAPTCHA codes. Times are in seconds.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Lifetime of an access token, answered as expired_in. */
    public static final long ACCESS_TOKEN_TTL = 7200;
    /** Lifetime of a user token, answered as expires_in. */
    public static final long USER_TOKEN_TTL = 7200;

    /** Lifetime of an SMS code. */
    public static final long SMS_CODE_TTL = 300;
    /** SMS codes a number gets before the next one needs an image captcha. */
    public static final int CODES_BEFORE_IMAGE_CAPTCHA = 3;
    /** The company every new user works for. */
    public static final String DEFAULT_COMPANY_NAME = "物业公司";

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /** Image captcha characters (no 0/O, 1/I look-alikes). */
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, AccessToken> accessTokens = new LinkedHashMap<>();
    private final Map<String, UserToken> userTokens = new LinkedHashMap<>();
    private final Map<String, UserToken> refreshTokens = new LinkedHashMap<>();
    private int nextUserId = 1;
    private final Map<Integer, Company> companies = new LinkedHashMap<>();
    private int nextCompanyId = 1;
    private final Company defaultCompany;
    /** mobile -> the last SMS code sent to it. */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** mobile -> SMS codes sent since its last image captcha. */
    private final Map<String, Integer> smsSends = new HashMap<>();
    /** mobile -> the text of the image captcha last shown for it. */
    private final Map<String, String> imageCaptchas = new HashMap<>();

    public Store() {
        defaultCompany = createCompany(DEFAULT_COMPANY_NAME);
    }

    /** A company users work for. */
    public static final class Company {
        public final int id;
        public String name;

        Company(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** The item of `accessToken`. */
    public static final class AccessTokenItem {
        public final String access_token;
        public final String aes_key;
        public final long expired_in;
        public final String data_sn;

        AccessTokenItem(String accessToken, String aesKey, long expiredIn, String dataSn) {
            access_token = accessToken;
            aes_key = aesKey;
            expired_in = expiredIn;
            data_sn = dataSn;
        }
    }

    /** A user's tokens as the app stores them (the item of `refreshToken`; login answers carry the same). */
    public static final class UserTokens {
        public final String user_token;
        public final String refresh_token;
        public final long expires_in;

        UserTokens(String userToken, String refreshToken, long expiresIn) {
            user_token = userToken;
            refresh_token = refreshToken;
            expires_in = expiresIn;
        }
    }

    private static final class AccessToken {
        final String aesKey;
        long expiresAt;

        AccessToken(String aesKey, long expiresAt) {
            this.aesKey = aesKey;
            this.expiresAt = expiresAt;
        }
    }

    private static final class UserToken {
        final User user;
        final String token;
        final String refreshToken;
        long expiresAt;
        /** Set when a refresh replaced this token: it is then accepted for one more request (the app's repeat). */
        boolean replaced;

        UserToken(User user, String token, String refreshToken, long expiresAt) {
            this.user = user;
            this.token = token;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    /** What an Authorization header resolves to. */
    public enum UserTokenState { VALID, EXPIRED, UNKNOWN }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String randomKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    // ---- users

    /** A new user (username = its mobile number) working for the default company. */
    public synchronized User createUser(String username) {
        User user = new User(String.valueOf(nextUserId++), username);
        user.companyIds.add(defaultCompany.id);
        user.companyId = defaultCompany.id;
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user who signs in with this mobile number or account name, null when none. */
    public synchronized User findUser(String login) {
        if (login == null || login.trim().isEmpty()) {
            return null;
        }
        String name = login.trim();
        for (User u : users.values()) {
            if (name.equals(u.mobileNumber) || name.equals(u.accountName)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The user as the app's user_info bean: id, name, nick_name, account_name, mobile_number, avatar_image,
     * company_name (the company it works in now), role_name, sex, font_size_position, isset_face_id,
     * open_door_type, open_notice_voice, is_long_light.
     */
    public synchronized JsonObject userInfo(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(user.id));
        o.addProperty("name", user.name);
        o.addProperty("nick_name", user.nickName);
        o.addProperty("account_name", user.accountName);
        o.addProperty("mobile_number", user.mobileNumber);
        o.addProperty("avatar_image", user.avatarImage);
        Company company = companies.get(user.companyId);
        o.addProperty("company_name", company == null ? "" : company.name);
        o.addProperty("role_name", user.roleName);
        o.addProperty("sex", user.sex);
        o.addProperty("font_size_position", user.fontSizePosition);
        o.addProperty("isset_face_id", user.issetFaceId);
        o.addProperty("open_door_type", user.openDoorType);
        o.addProperty("open_notice_voice", user.openNoticeVoice);
        o.addProperty("is_long_light", user.isLongLight);
        return o;
    }

    // ---- companies

    public synchronized Company createCompany(String name) {
        Company company = new Company(nextCompanyId++, name);
        companies.put(company.id, company);
        return company;
    }

    public synchronized Company company(int id) {
        return companies.get(id);
    }

    /** The company every new user works for. */
    public Company defaultCompany() {
        return defaultCompany;
    }

    /** Adds a company to the user's list (a user of several companies picks one at each sign-in). */
    public synchronized void joinCompany(User user, Company company) {
        if (!user.companyIds.contains(company.id)) {
            user.companyIds.add(company.id);
        }
    }

    /** The user's companies in list order. */
    public synchronized List<Company> companiesOf(User user) {
        List<Company> list = new ArrayList<>();
        for (Integer id : user.companyIds) {
            Company c = companies.get(id);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- the codes the server "sends"

    /** Sends a new 4-digit SMS code to the number (the server's log shows it) and returns it. */
    public synchronized String sendSmsCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, new SmsCode(code, now() + SMS_CODE_TTL));
        smsSends.merge(mobile, 1, Integer::sum);
        System.out.println("[stub-server] SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    /** The last SMS code sent to the number (what its owner received), null when none. */
    public synchronized String smsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        return c == null ? null : c.code;
    }

    /** True when the code is the number's last one and still valid; it is then used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        SmsCode c = mobile == null ? null : smsCodes.get(mobile);
        if (c == null || c.expiresAt <= now() || !c.code.equals(code == null ? null : code.trim())) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** True when the number got CODES_BEFORE_IMAGE_CAPTCHA codes since its last image captcha. */
    public synchronized boolean needsImageCaptcha(String mobile) {
        return smsSends.getOrDefault(mobile, 0) >= CODES_BEFORE_IMAGE_CAPTCHA;
    }

    /** A new image captcha text for the number (the image shows it). */
    public synchronized String newImageCaptcha(String mobile) {
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            sb.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        imageCaptchas.put(mobile, sb.toString());
        return sb.toString();
    }

    /** The text of the number's current image captcha, null when none. */
    public synchronized String imageCaptcha(String mobile) {
        return imageCaptchas.get(mobile);
    }

    /** True when the text (any case) is the number's image captcha: it is used up and the code count restarts. */
    public synchronized boolean useImageCaptcha(String mobile, String text) {
        String expected = mobile == null ? null : imageCaptchas.get(mobile);
        if (expected == null || text == null || !expected.equalsIgnoreCase(text.trim())) {
            return false;
        }
        imageCaptchas.remove(mobile);
        smsSends.remove(mobile);
        return true;
    }

    // ---- access tokens (the app's device session and its AES key)

    public synchronized AccessTokenItem issueAccessToken(String dataSn) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String aesKey = randomKey(16);
        accessTokens.put(token, new AccessToken(aesKey, now() + ACCESS_TOKEN_TTL));
        return new AccessTokenItem(token, aesKey, ACCESS_TOKEN_TTL, dataSn);
    }

    /** The AES key issued with this access token, null when the token is unknown or expired. */
    public synchronized String aesKeyOf(String accessToken) {
        AccessToken t = accessTokens.get(accessToken);
        return t == null || t.expiresAt <= now() ? null : t.aesKey;
    }

    public synchronized void expireAccessToken(String accessToken) {
        AccessToken t = accessTokens.get(accessToken);
        if (t != null) {
            t.expiresAt = 0;
        }
    }

    public synchronized void expireAccessTokens() {
        for (AccessToken t : accessTokens.values()) {
            t.expiresAt = 0;
        }
    }

    // ---- user tokens

    public synchronized UserTokens issueUserTokens(User user) {
        UserToken t = new UserToken(user, UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), now() + USER_TOKEN_TTL);
        userTokens.put(t.token, t);
        refreshTokens.put(t.refreshToken, t);
        return new UserTokens(t.token, t.refreshToken, USER_TOKEN_TTL);
    }

    /** The state of a user token; VALID ones are then read by {@link #userOf}. */
    public synchronized UserTokenState userTokenState(String userToken) {
        UserToken t = userToken == null ? null : userTokens.get(userToken);
        if (t == null) {
            return UserTokenState.UNKNOWN;
        }
        return t.expiresAt <= now() ? UserTokenState.EXPIRED : UserTokenState.VALID;
    }

    /** The user of a valid token; a token a refresh replaced is used up by this call. */
    public synchronized User userOf(String userToken) {
        UserToken t = userTokens.get(userToken);
        if (t == null || t.expiresAt <= now()) {
            return null;
        }
        if (t.replaced) {
            userTokens.remove(userToken);
        }
        return t.user;
    }

    /**
     * Swaps a refresh token for new tokens, null when it is unknown. The old user token is kept for one more
     * request (the app repeats the refused request right after refreshing); the old refresh token is gone.
     */
    public synchronized UserTokens refresh(String refreshToken) {
        UserToken old = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (old == null) {
            return null;
        }
        old.replaced = true;
        old.expiresAt = now() + USER_TOKEN_TTL;
        return issueUserTokens(old.user);
    }

    public synchronized void expireUserToken(String userToken) {
        UserToken t = userTokens.get(userToken);
        if (t != null) {
            t.expiresAt = 0;
        }
    }

    /** Ends a session (logout): the user token and its refresh token are no longer known. */
    public synchronized void revokeUserToken(String userToken) {
        UserToken t = userToken == null ? null : userTokens.remove(userToken);
        if (t != null) {
            refreshTokens.remove(t.refreshToken);
        }
    }

    public synchronized void expireUserTokens() {
        for (UserToken t : userTokens.values()) {
            t.expiresAt = 0;
        }
    }
}
