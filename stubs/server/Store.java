/*
 * Stand-in back-end (stubs/ server): all in-memory state in one place: users, the app's access tokens
 * (each with its own AES key) and the users' tokens (user token + refresh token). Times are in seconds.
 */
package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Lifetime of an access token, answered as expired_in. */
    public static final long ACCESS_TOKEN_TTL = 7200;
    /** Lifetime of a user token, answered as expires_in. */
    public static final long USER_TOKEN_TTL = 7200;

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, AccessToken> accessTokens = new LinkedHashMap<>();
    private final Map<String, UserToken> userTokens = new LinkedHashMap<>();
    private final Map<String, UserToken> refreshTokens = new LinkedHashMap<>();
    private int nextUserId = 1;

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

    public synchronized User createUser(String username) {
        User user = new User(String.valueOf(nextUserId++), username);
        users.put(user.id, user);
        return user;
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

    public synchronized void expireUserTokens() {
        for (UserToken t : userTokens.values()) {
            t.expiresAt = 0;
        }
    }
}
