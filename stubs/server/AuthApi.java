/*
 * Stand-in back-end (stubs/ server): the token endpoints of the app's base library (ApiService):
 * GET accessToken {app_key} -> {access_token, aes_key, expired_in, data_sn (echo of the request's)}, 402 on a
 * wrong app_key; POST refreshToken {refresh_token} -> {refresh_token, expires_in, user_token}, code 410 when
 * the refresh token is unknown (the app goes back to login).
 */
package server;

final class AuthApi {
    private AuthApi() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.on("GET", "accessToken", call -> {
            if (!StubServer.APP_KEY.equals(call.param("app_key"))) {
                throw ApiError.status(402, "bad app_key");
            }
            return store.issueAccessToken(call.query("data_sn"));
        });
        server.on("POST", "refreshToken", call -> {
            Store.UserTokens tokens = store.refresh(call.param("refresh_token"));
            if (tokens == null) {
                throw ApiError.code(410, "refresh_token无效，请重新登录");
            }
            return tokens;
        });
    }
}
