package net.belnora.estate.message;

import android.content.Context;

import com.google.gson.JsonObject;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.utils.PrefsStore;

import org.robolectric.RuntimeEnvironment;

import server.ContactsApi;
import server.Store;
import server.StubServer;
import server.User;

/** The staff of the message tests: users in the company's contact book, and switching who is signed in. */
final class People {
    private People() {
    }

    /** A server user with a name, in the contact book's department. */
    static User colleague(StubServer server, String mobile, String name, String departmentId) {
        User user = server.createUser(mobile);
        user.name = name;
        ContactsApi.of(server).addPerson(user, name, "维修工", departmentId);
        return user;
    }

    /** The app signed in as an existing server user, as the login screens leave it. */
    static void signInAs(StubServer server, User user) throws Exception {
        Store.UserTokens tokens = server.issueUserTokens(user);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.putAndApply(app, "Authorization", "Bearer " + tokens.user_token);
        SPUtils.putAndApply(app, "Expired_in", String.valueOf(tokens.expires_in));
        SPUtils.putAndApply(app, "Refresh_token", tokens.refresh_token);
        SPUtils.putAndApply(app, "IS_LOGIN", "0");
        JsonObject info = new JsonObject();
        info.addProperty("id", Integer.parseInt(user.id));
        info.addProperty("mobile_number", user.username);
        info.addProperty("name", user.name);
        PrefsStore.saveUserInfo(app, "user_info", new com.google.gson.Gson().fromJson(info, LoginBean.UserInfoBean.class));
    }
}
