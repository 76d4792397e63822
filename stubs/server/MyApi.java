/*
 * Stand-in back-end (stubs/ server): the "My" tab's endpoints, on the signed-in user's profile (User's open
 * fields, which Store.userInfo writes as the user_info of every later answer), all signed in, all answered as
 * CommonResponse (code 200, or 400 with the reason):
 *   PUT  companyUserNickName {name}; companyUserAccount {username: not empty, not starting with a digit, no other
 *        user's mobile or account name}; companyUserSex {sex: 0 man, 1 woman}; companyUserFontSize {position 0-5};
 *        companyUserOpenDoor {open_type: 0 shake, 1 approach, 2 one tap}; companyUserNoticeVoice
 *        {open_notice_voice: "0"/"1"}; companyUserAvatar {file_id: an uploaded image, UploadApi} -> the profile;
 *   PUT  companyUserPassword {old_password, new_password}: the old one must match;
 *   PUT  companyUserPwd {code, new_password}: the SMS code sent to the user's own number (companyCaptcha);
 *        passwords are 6-16 characters without Chinese;
 *   POST companyUserMobileCaptcha {mobile_number} -> sends an SMS code to that number (Store, readable by tests
 *        through Store.smsCode), refused when another user has the number;
 *   GET  companyUserMobileCaptchaCheck {code}: the code sent to the user's own number;
 *   PUT  companyUserMobile {mobile_number, code}: the code sent to the new number -> the user's mobile number;
 *   PUT  companyUserLogout: ends the session of the request's user token (and its refresh token).
 */
package server;

public final class MyApi {
    private MyApi() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.on("PUT", "companyUserNickName", StubServer.SIGNED_IN, call -> {
            String name = call.param("name");
            if (name == null || name.isEmpty()) {
                throw ApiError.code(400, "昵称不能为空");
            }
            synchronized (store) {
                call.user.nickName = name;
            }
            return null;
        });
        server.on("PUT", "companyUserAccount", StubServer.SIGNED_IN, call -> {
            String username = call.param("username");
            if (username == null || username.isEmpty()) {
                throw ApiError.code(400, "用户名不能为空");
            }
            if (Character.isDigit(username.charAt(0))) {
                throw ApiError.code(400, "用户名首字符不能为数字");
            }
            synchronized (store) {
                User other = store.findUser(username);
                if (other != null && other != call.user) {
                    throw ApiError.code(400, "该用户名已被使用");
                }
                call.user.accountName = username;
            }
            return null;
        });
        server.on("PUT", "companyUserSex", StubServer.SIGNED_IN, call -> {
            int sex = number(call.param("sex"), 0, 1, "请选择性别");
            synchronized (store) {
                call.user.sex = sex;
            }
            return null;
        });
        server.on("PUT", "companyUserFontSize", StubServer.SIGNED_IN, call -> {
            int position = number(call.param("position"), 0, 5, "请选择字体大小");
            synchronized (store) {
                call.user.fontSizePosition = position;
            }
            return null;
        });
        server.on("PUT", "companyUserOpenDoor", StubServer.SIGNED_IN, call -> {
            int type = number(call.param("open_type"), 0, 2, "请选择开门方式");
            synchronized (store) {
                call.user.openDoorType = type;
            }
            return null;
        });
        server.on("PUT", "companyUserNoticeVoice", StubServer.SIGNED_IN, call -> {
            int voice = number(call.param("open_notice_voice"), 0, 1, "参数错误");
            synchronized (store) {
                call.user.openNoticeVoice = voice;
            }
            return null;
        });
        server.on("PUT", "companyUserAvatar", StubServer.SIGNED_IN, call -> {
            UploadApi.StoredFile file = UploadApi.of(server).file(call.param("file_id"));
            if (file == null || !file.contentType.startsWith("image/")) {
                throw ApiError.code(400, "请上传头像图片");
            }
            synchronized (store) {
                call.user.avatarImage = file.url;
            }
            return null;
        });
        server.on("PUT", "companyUserPassword", StubServer.SIGNED_IN, call -> {
            String newPassword = password(call.param("new_password"));
            synchronized (store) {
                if (call.user.password == null || !call.user.password.equals(call.param("old_password"))) {
                    throw ApiError.code(400, "原密码错误");
                }
                call.user.password = newPassword;
            }
            return null;
        });
        server.on("PUT", "companyUserPwd", StubServer.SIGNED_IN, call -> {
            String newPassword = password(call.param("new_password"));
            synchronized (store) {
                if (!store.useSmsCode(call.user.mobileNumber, call.param("code"))) {
                    throw ApiError.code(400, "验证码错误");
                }
                call.user.password = newPassword;
            }
            return null;
        });
        server.on("POST", "companyUserMobileCaptcha", StubServer.SIGNED_IN, call -> {
            String mobile = mobile(call.param("mobile_number"));
            synchronized (store) {
                User other = store.findUser(mobile);
                if (other != null && other != call.user) {
                    throw ApiError.code(400, "该手机号码已被使用");
                }
                store.sendSmsCode(mobile);
            }
            return null;
        });
        server.on("GET", "companyUserMobileCaptchaCheck", StubServer.SIGNED_IN, call -> {
            if (!store.useSmsCode(call.user.mobileNumber, call.param("code"))) {
                throw ApiError.code(400, "验证码错误，请重新输入");
            }
            return null;
        });
        server.on("PUT", "companyUserMobile", StubServer.SIGNED_IN, call -> {
            String mobile = mobile(call.param("mobile_number"));
            synchronized (store) {
                User other = store.findUser(mobile);
                if (other != null && other != call.user) {
                    throw ApiError.code(400, "该手机号码已被使用");
                }
                if (!store.useSmsCode(mobile, call.param("code"))) {
                    throw ApiError.code(400, "验证码错误");
                }
                call.user.mobileNumber = mobile;
            }
            return null;
        });
        server.on("PUT", "companyUserLogout", StubServer.SIGNED_IN, call -> {
            String authorization = call.header("Authorization");
            store.revokeUserToken(authorization.substring("Bearer ".length()));
            return null;
        });
    }

    /** The number a parameter holds, within min..max; code 400 with the message otherwise. */
    private static int number(String value, int min, int max, String message) {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            if (n >= min && n <= max) {
                return n;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw ApiError.code(400, message);
    }

    private static String password(String value) {
        if (value == null || value.length() < 6 || value.length() > 16) {
            throw ApiError.code(400, "密码不能小于6位或者大于16位");
        }
        if (value.matches(".*[\\u4e00-\\u9fa5].*")) {
            throw ApiError.code(400, "密码不能为中文，请重新输入！");
        }
        return value;
    }

    private static String mobile(String value) {
        if (value == null || !value.trim().matches("1\\d{10}")) {
            throw ApiError.code(400, "请输入正确的手机号码！");
        }
        return value.trim();
    }
}
