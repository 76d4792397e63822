/*
 * Stand-in back-end (stubs/ server): a staff user kept in the server's memory (Store).
 * An id and the user name (the phone number it was created with), then the profile that the app's user_info bean
 * carries, the sign-in password, the user's companies and the one bound for this session. The profile fields are
 * open for the areas that change them; Store.userInfo(user) writes them as the app's user_info.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public final class User {
    public final String id;
    public final String username;

    /** The mobile number it signs in with (code login, password login); starts as the user name. */
    public String mobileNumber;
    /** The account name it may sign in with by password instead of the mobile number ("" when none). */
    public String accountName = "";
    public String name;
    public String nickName = "";
    public String avatarImage = "";
    public String roleName = "";
    /** 0 unknown, 1 male, 2 female. */
    public int sex;
    /** The app's font size step, 0-5 (AppTheme0-5). */
    public int fontSizePosition = 1;
    /** 1 when a face is registered for face login. */
    public int issetFaceId;
    public int openDoorType;
    public int openNoticeVoice = 1;
    /** 1 keeps the app's screen on (the guard-post phone). */
    public int isLongLight;
    /** The sign-in password, null when the user has none (password login then refused). */
    public String password;
    /** Ids of the companies the user works for, in the order the company list shows them. */
    public final List<Integer> companyIds = new ArrayList<>();
    /** The company the user works in now (0: none chosen yet). */
    public int companyId;

    User(String id, String username) {
        this.id = id;
        this.username = username;
        this.mobileNumber = username;
        this.name = username;
    }

    /** The push alias the app registers for this user. */
    public String pushAlias() {
        return "staff_" + id;
    }
}
