/*
 * String constants used as SharedPreferences file names and keys, grouped into two nested classes.
 */
package net.belnora.estate.prefs;

/**
 * 全部的 key
 */

public class SpKeys {
    /**
     * SpHelper passes GUIDE_SP as the file name for MODE_NAMED, so changing it sends reads and
     * writes to a different file and leaves older values where they were.
     */
    public static class GuideKeys {
         //保存guide_key
        public static final String GUIDE_SP = "guide_sp";
        public static final String CONFIG_FILE = "config";
    }

    /**
     * Keys are stored as these exact strings unless key encryption is on, so renaming a value
     * loses access to data saved under the old name. Every value here is distinct, so no two keys
     * share an entry.
     */
    public static class PageKeys {
        public static final String MESSAGE_LIST = "message_list";
        public static final String WORKING_TASK = "workingTask";
        public static final String MY_PAGE = "my_page";
        public static final String SUGGEST_LIST = "suggestList";
        public static final String SUGGEST_LIST2 = "suggestList2";
        public static final String GUEST = "guest";
        public static final String GUEST_AUTH = "guest_auth";
        public static final String APPROVE_HOME = "approve_home";
        public static final String SUGGEST_STATISTICS = "suggest_statistics";
        public static final String GIVE_LIKE = "give_like";
        public static final String NOTICE_LIST = "noticeList";
        public static final String REPAIR_STATISTIC = "repair_statistic";
        public static final String ALL_GUEST = "allGuest";
        public static final String SUGGEST_DETAIL = "suggestDetail";
        public static final String DETAIL_DIALOG = "detailDialog";
        public static final String OPEN_DOOR = "openDoor";
        public static final String TASK_RIGHT = "taskRight";
        //切换小区的key值
        public static final String CHANGE_VILLAGE = "changeVillage";
        public static final String CREATE_NOTICES = "create_notices";
        //筛查
        public static final String FILTRATE = "filtrate";
        public static final String UNREAD = "unread";
        public static final String OVERDUE = "overdue";
    }

}
