/*
 * Holds the refresh token, its lifetime and the Authorization value for the whole process, seeded
 * from SPUtils when the single instance is built. refreshTokenIfExpired is synchronized on the
 * instance and calls the refresh endpoint on the calling thread once the stored lifetime has run
 * out. It then updates both memory and SPUtils. While it runs, the refreshing flag makes
 * getAuthorization block other threads on the separate lock object until the finally block clears
 * the flag and wakes them.
 */
package net.belnora.baselibrary.http;

import android.text.TextUtils;
import android.util.Log;

import com.cwj.security.securitylib.SSUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.http.bean.RefreshTokenBean;

public class TokenManager {
    private static AtomicReference<TokenManager> INSTANCE = new AtomicReference<>();

    private Object lock;
    private boolean refreshing;
    private String refreshToken = "";
    private String expiresIn = "";
    /**
     * Seconds since the epoch of the last successful refresh in this process. It stays 0 until
     * then, so the first refreshTokenIfExpired call always refreshes.
     */
    private long lastRefreshTime;

    private volatile String authorization = "";

    private TokenManager() {
        refreshToken = (String) SPUtils.get(BaseApplication.getAppContext(),"Refresh_token","");
        expiresIn = (String) SPUtils.get(BaseApplication.getAppContext(),"Expired_in","");
        authorization = (String) SPUtils.get(BaseApplication.getAppContext(),"Authorization","123456");
        lock = new Object();
    }

    public static TokenManager getInstance() {
        for (; ; ) {
            TokenManager instance = INSTANCE.get();
            if (instance != null)
                return instance;

            instance = new TokenManager();

            // Racing threads may each build an instance, but compareAndSet lets only the first one
            // be published; the others are dropped and the loop returns the winner.
            if (INSTANCE.compareAndSet(null, instance))
                return INSTANCE.get();
        }
    }

    /**
     * Readers that arrive during a refresh block on lock until the finally block in
     * refreshTokenIfExpired clears refreshing; the refreshing thread's own request does not wait.
     * The flag is re-checked under the lock because the refresh may have ended in the meantime.
     */
    public String getAuthorization() {
        // 刷新token期间等待刷新完成
        if (refreshing && !Thread.holdsLock(this)) {
            synchronized (lock) {
                boolean interrupted = false;
                while (refreshing) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt does not end the wait; it is remembered and restored below
                        // so the caller still sees it.
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        return authorization;
    }

    /**
     * Updates memory only. SPUtils and lastRefreshTime are left as they were, so
     * refreshTokenIfExpired still decides by its own timing.
     */
    public void saveTokens(String refresh, String shelf, String auth) {
        refreshToken = refresh;
        expiresIn = shelf;
        authorization = auth;
    }

    public synchronized boolean refreshTokenIfExpired() throws IOException {
        long current = System.currentTimeMillis() / 1000;
        // For example, lastRefreshTime 1000 and expiresIn 7200 trigger a refresh once current
        // passes 8200. A non-numeric expiresIn makes parseLong throw NumberFormatException.
        if (lastRefreshTime == 0 || TextUtils.isEmpty(expiresIn) || Long.parseLong(expiresIn) + lastRefreshTime < current) {
            refreshing = true;
            try {
                HashMap map = new HashMap<>();
                // The stored refresh token takes precedence; the in-memory one is used only when
                // nothing is stored.
                refreshToken = (String) SPUtils.get(BaseApplication.getAppContext(), "Refresh_token", refreshToken);
                map.put("refresh_token", refreshToken);
                SSUtil sUtil = new SSUtil();
                String params = GsonUtils.getInstance().GsonFromHashMap(map);
                BaseRespose<RefreshTokenBean> body = ApiClient.createService(ApiService.class, params)
                        .refreshToken(sUtil.getAE(params))
                        .execute()
                        .body();
                if (body == null || body.getItem() == null) {
                    // On failure, lastRefreshTime and the tokens stay unchanged, and finally still
                    // wakes the waiting threads, which then read the old authorization.
                    throw new IOException("token refresh failed");
                }
                lastRefreshTime = System.currentTimeMillis() / 1000;
                this.refreshToken = body.getItem().getRefresh_token();
                this.expiresIn = body.getItem().getExpires_in();
                this.authorization = "Bearer " + body.getItem().getUser_token();

                HashMap res_map = new HashMap<>();
                res_map.put("Authorization",authorization);
                res_map.put("Refresh_token",body.getItem().getRefresh_token());
                res_map.put("Expired_in",body.getItem().getExpires_in());
                // These keys match the ones read in the constructor, so a restarted process starts
                // from these tokens.
                SPUtils.putAndCommit(BaseApplication.getAppContext(),res_map);
                Log.e("baselibrary", "apply new refreshToken");
            } finally {
                // 唤醒等待新token的线程
                synchronized (lock) {
                    refreshing = false;
                    lock.notifyAll();
                }
            }
            return true;
        }

        return false;
    }
}
