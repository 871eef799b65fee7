/*
 * Holds the app's fixed values in one place: two server base URLs, event names, string keys,
 * action strings, small integer codes for sync, online and sending states, notification ids and
 * request codes. Every member is a public static field and there are no methods, so there is no
 * shared mutable state and no required order of calls. Every field except EMPTY_WAVES is a
 * compile-time constant, and Java copies such constants into each class that reads them. After
 * changing one of those values, every class that uses it must be recompiled or it keeps the old
 * value.
 */
package com.quaratia.android.app.utils;

/**
 * Every member is static, so callers read the values through the class name and never need an
 * instance.
 */
public class MyConstants {

    /**
     * The API URL ends with a slash and the socket URL below does not, so keep that difference in
     * mind when appending a path to either one.
     */
    public static final String API_BASE_URL = "https://api.teamhub.example/v2/";
    public static final String SOCKET_BASE_URL = "https://socket.teamhub.example";

    public static final String CONST_OWNER = "owner";
    public static final String CONST_CREATE_COMMENT_ISSUE = "create_comment_issue";

    // EVENTS
    public static final String EVENT_NEW_ISSUE_COMMENT = "new_issue_comment";
    /**
     * Each event value is the lowercase form of its constant name without the EVENT_ prefix, such
     * as delete_issue_comment here. Renaming a constant leaves its string unchanged, while editing
     * the string changes the exact text that gets compared.
     */
    public static final String EVENT_DELETE_ISSUE_COMMENT = "delete_issue_comment";
    public static final String EVENT_CHANGE_ONLINE = "change_online";
    public static final String EVENT_TYPING = "typing";
    public static final String EVENT_CHAT_NEW_MESSAGE = "chat_new_message";
    public static final String EVENT_CHAT_OWN_CHANNEL_READ = "chat_own_channel_read";
    public static final String EVENT_DASHBOARD_EVENT = "dashboard_event";
    public static final String EVENT_DASHBOARD_EVENT_READ_ISSUE = "dashboard_event_read_issue";
    public static final String EVENT_CHAT_EDIT_MESSAGE = "chat_edit_message";
    public static final String EVENT_CHAT_CHANNEL_CHANGED = "chat_channel_changed";
    public static final String EVENT_CHAT_MESSAGE_REMOVED = "chat_message_removed";
    public static final String EVENT_CHAT_CHANNEL_REMOVED_ALL_MESSAGES = "chat_channel_removed_all_messages";
    public static final String EVENT_CHAT_MESSAGE_READ = "chat_message_read";
    public static final String EVENT_DASHBOARD_EVENT_READ = "dashboard_event_read";
    public static final String EVENT_USER_ACTIVATED = "user_activated";
    public static final String EVENT_LIST_CHANGED = "list_changed";
    public static final String EVENT_LIST_TASKS_CHANGED = "list_tasks_changed";


    /**
     * Sync status codes run consecutively from 0 to 3. The value 0 is shared with NOT_SPECIFIED,
     * CONST_ONLINE_STATE_OFFLINE and CONST_SENDING_STATE_SENT, so a bare int cannot show by value
     * alone which of these groups it came from.
     */
    public static final int CONST_SYNC_STATUS_DO_NOTHING = 0;
    public static final int CONST_SYNC_STATUS_CREATE = 1;
    public static final int CONST_SYNC_STATUS_UPDATE = 2;
    public static final int CONST_SYNC_STATUS_DELETE = 3;

    /**
     * Each called-from value equals its lowercased constant name, so the four strings are all
     * distinct from one another.
     */
    public static final String CONST_CALLED_FROM_ACTIVITY_TICKETS = "const_called_from_activity_tickets";
    public static final String CONST_CALLED_FROM_ACTIVITY_TICKET_CREATE = "const_called_from_activity_ticket_create";
    public static final String CONST_CALLED_FROM_FRAGMENT_TICKET = "const_called_from_fragment_ticket";
    public static final String CONST_CALLED_FROM_ACTIVITY_SETTINGS_APP = "const_called_from_activity_settings_app";

    /**
     * Both directory names are single path segments that contain no separator.
     */
    public final static String CONST_TEMP_CACHE_DIR = "tickets_cache_dir";
    public final static String CONST_SHARE_TEMP_DIR = "share_temp_dir";

    /**
     * The three status words closed, open and resolved differ from the three action words
     * duplicate, disable and reopen, so comparing one string against both groups cannot match
     * twice.
     */
    public static final String CONST_TICKET_STATUS_CLOSED = "closed";
    public static final String CONST_TICKET_STATUS_OPEN = "open";
    public static final String CONST_TICKET_STATUS_RESOLVED = "resolved";
    public static final String CONST_ACTION_DUPLICATE = "duplicate";
    public static final String CONST_ACTION_DISABLE = "disable";
    public static final String CONST_ACTION_REOPEN = "reopen";

    public static final String CONST_UNREAD_CHANNEL_TYPE_MESSAGE = "message";
    public static final String CONST_UNREAD_CHANNEL_TYPE_MANUAL = "manual";

    /**
     * The three chat channel types are short distinct words, and pm is the only abbreviation among
     * them.
     */
    public static final String CONST_CHAT_CHANNEL_TYPE_MAIN = "main";
    public static final String CONST_CHAT_CHANNEL_TYPE_PM = "pm";
    public static final String CONST_CHAT_CHANNEL_TYPE_CUSTOM = "custom";

    public static final String CONST_COMMENT_TYPE_SYSTEM = "system";

    /**
     * The three placeholder tokens share the prefix const_unique_text_to_be_replaced_with_ and end
     * in empty_string, hr and break. None of them is a substring of another, so replacing one
     * token can never partly match the text of a different token.
     */
    public static final String CONST_UNIQUE_TEXT_TO_BE_REPLACED_WITH_EMPTY_STRING = "const_unique_text_to_be_replaced_with_empty_string";
    public static final String CONST_UNIQUE_TEXT_TO_BE_REPLACED_WITH_HR = "const_unique_text_to_be_replaced_with_hr";
    public static final String CONST_UNIQUE_TEXT_TO_BE_REPLACED_WITH_BREAK = "const_unique_text_to_be_replaced_with_break";
    /**
     * The three when values and the eight option strings below, weekly through next_year, are
     * eleven distinct lowercase strings, so no two of them compare equal.
     */
    public static final String CONST_WHEN_ONCE = "once";
    public static final String CONST_WHEN_RELATED = "related";
    public static final String CONST_WHEN_PERIODICALLY = "periodically";
    public static final String CONST_PERIODICALLY_OPTION_EVERY_SINCE = "every_since";
    public static final String CONST_PERIODICALLY_OPTION_WEEKLY = "weekly";
    public static final String CONST_PERIODICALLY_OPTION_MONTHLY = "monthly";
    public static final String CONST_PERIODICALLY_OPTION_YEARLY = "yearly";
    public static final String CONST_RELATED_OPTION_AFTER_RESOLVED = "after_resolved";
    public static final String CONST_RELATED_OPTION_FOLLOWING_WEEK = "following_week";
    public static final String CONST_RELATED_OPTION_FOLLOWING_MONTH = "following_month";
    public static final String CONST_RELATED_OPTION_NEXT_YEAR = "next_year";

    /**
     * The ticket and message group keys differ only in their middle word, so each group keeps a
     * separate key.
     */
    public static final String CONST_TICKET_NOTIFICATIONS_GROUP_KEY = "const_ticket_notifications_group_key";

    public static final String CONST_MESSAGE_NOTIFICATIONS_GROUP_KEY = "const_message_notifications_group_key";

    // start value - 2147483647 (max int)
    // NOTIFICATION GROUP ID
    public static final int CONST_TICKET_NOTIFICATIONS_GROUP_ID = Integer.MAX_VALUE - 1;  // 2147483646
    /**
     * The four ids sit 1 to 4 below Integer.MAX_VALUE and are all distinct. The message id is
     * MAX_VALUE - 4 and the comment id is MAX_VALUE - 3, so their numeric order is the reverse of
     * their declaration order. A new id needs an unused offset, for example Integer.MAX_VALUE - 5
     * = 2147483642.
     */
    public static final int CONST_MESSAGE_NOTIFICATIONS_GROUP_ID = Integer.MAX_VALUE - 2;  // 2147483645
    public static final int CONST_MESSAGE_NOTIFICATION_ID = Integer.MAX_VALUE - 4;  // 2147483643
    public static final int CONST_COMMENT_NOTIFICATION_ID = Integer.MAX_VALUE - 3;  // 2147483644


    /**
     * The default channel id is the high channel id followed by the suffix _default.
     */
    public static final String CONST_NOTIFICATIONS_CHANNEL_ID_HIGH = "Quwi";
    public static final String CONST_NOTIFICATIONS_CHANNEL_ID_DEFAULT = "Quwi_default";

    /**
     * Most KEY_ values are the lowercased constant name. Their strings are all distinct from each
     * other, so no two keys can address the same entry.
     */
    public static final String KEY_MY_FILE_UPLOADER_ID = "key_my_file_uploader_id";
    public static final String KEY_IS_FROM_ARCHIVE = "key_is_from_archive";
    public static final String KEY_CALLED_FROM = "key_called_from";
    public static final String KEY_IS_NEW_SIGN_UP = "key_is_new_sign_up";
    public static final String KEY_IS_WORKER = "key_is_worker";
    public static final String KEY_GO_TO_MAIN_PAGE = "key_go_to_main_page";
    public static final String KEY_GO_TO_TODO_LISTS_PAGE = "key_go_to_todo_lists_page";
    public static final String KEY_SLIDE_TO_CLOSE_PAGE = "key_slide_to_close_page";
    public static final String KEY_SECRET_WORD = "key_secret_word";
    public static final String KEY_PROJECT_UID = "key_project_uid";
    public static final String KEY_COMPANY_UID = "key_company_uid";
    public static final String KEY_WORKER_ID = "key_worker_id";
    public static final String KEY_FILE_NAME = "key_file_name";
    public static final String KEY_IMAGE_URL_FILE = "key_image_url_file";
    public static final String KEY_PROJECT = "key_project";
    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String KEY_PROJECT_NAME = "key_project_name";
    public static final String KEY_PROJECT_LOGO = "key_project_logo";
    public static final String KEY_PROJECT_EXCLUDED_WATCHERS = "key_project_excluded_watchers";
    public static final String KEY_PM_CHANNEL_PARTNER_ID = "key_pm_channel_partner_id";
    public static final String KEY_COMMENT_DRAFT = "key_comment_draft";
    public static final String KEY_UPLOADING_NOTIFICATION_ID = "key_uploading_notification_id";
    public static final String KEY_CHAT_UPLOADING_NOTIFICATION_ID = "key_chat_uploading_notification_id";
    public static final String KEY_UPLOADING_FILE_ID = "key_uploading_file_id";
    public static final String KEY_TODO_LIST = "key_todo_list";
    public static final String KEY_TODO_LIST_ID = "key_todo_list_id";
    public static final String KEY_TODO_LIST_WIDGET_ID = "key_todo_list_widget_id";
    public static final String KEY_TODO_TASK = "key_todo_task";
    public static final String KEY_TODO_TASK_FONT_SIZE = "key_todo_task_font_size";
    public static final String KEY_TODO_TASK_TEXT_COLOR = "key_todo_task_text_color";
    public static final String KEY_UPLOADED_BYTES = "key_uploaded_bytes";
    public static final String KEY_TOTAL_BYTES = "key_total_bytes";
    public static final String KEY_CHANNEL_ID = "key_channel_id";
    public static final String KEY_CHANNEL_TYPE = "key_channel_type";
    public static final String KEY_CHANNEL_NAME = "key_channel_name";
    public static final String KEY_CHANNEL_MY = "key_channel_my";
    public static final String KEY_CHANNEL_PM = "key_channel_pm";
    public static final String KEY_CHANNEL_IMAGE = "key_channel_image";
    public static final String KEY_CHANNEL_LAST_READ_DATE = "key_channel_last_read_date";
    public static final String KEY_CHANNEL_POSITION = "key_channel_position";
    public static final String KEY_CHANNELS = "key_channels";

    public static final String KEY_MESSAGE_DRAFT_TEXT = "key_message_draft_text";
    public static final String KEY_MESSAGE_DRAFT_REPLY_ID = "key_message_draft_reply_id";
    public static final String KEY_DRAFT = "key_draft";

    public static final String KEY_PARTICIPANTS_IDS = "key_participants_ids";

    public static final String KEY_MIME = "key_mime";
    public static final String KEY_VIDEO_URL = "key_video_url";
    public static final String KEY_VIDEO_NAME = "key_video_name";
    public static final String KEY_IS_FROM_SHARE = "key_is_from_share";
    public static final String KEY_IS_SHARED_TEXT = "key_is_shared_text";
    public static final String KEY_SHARED_TEXT = "key_shared_text";

    public static final String KEY_EVENT_MODEL = "key_event_model";

    public static final String KEY_ASSIGNED_USER_ID = "key_assigned_user_id";
    public static final String KEY_ASSIGNED_USER_NAME = "key_assigned_user_name";
    /**
     * Unlike its neighbours, this value says tag rather than category. Renaming the constant would
     * leave the string as it is, while editing the string would change the key itself.
     */
    public static final String KEY_SHOW_WITHOUT_CATEGORY = "key_show_without_tag";
    public static final String KEY_CATEGORY_ID = "key_category_id";
    public static final String KEY_CATEGORY_NAME = "key_category_name";

    public static final String KEY_COMMENT_ID = "key_comment_id";
    public static final String KEY_COMMENT = "key_comment";
    public static final String KEY_COMMENT_PART_UID = "key_comment_part_uid";

    public static final String KEY_TICKET_ID = "key_ticket_id";
    public static final String KEY_TICKET_NUMBER = "key_ticket_number";
    public static final String KEY_TICKET = "key_ticket";
    public static final String KEY_TICKET_STATUS = "key_ticket_status";
    public static final String KEY_TICKET_NAME = "key_ticket_name";
    public static final String KEY_TICKETS_LIST = "key_tickets_list";
    public static final String KEY_TICKETS_FILTER = "key_tickets_filter";

    public static final String KEY_STARRED_MESSAGE = "key_starred_message";

    public static final String KEY_SHARING_FILES = "key_sharing_files";
    public static final String KEY_SHARING_FILE_PATH = "key_sharing_file_path";

    public static final String KEY_LAUNCHED_FROM_NOTIFICATION = "key_launched_from_notification";
    public static final String KEY_REPLY_ACTION_TEXT = "key_reply_action_text";

    public static final String KEY_JOIN_COMPANY = "key_join_company";

    /**
     * The values 1 and 2 are the same numbers as CONST_SYNC_STATUS_CREATE and
     * CONST_SYNC_STATUS_UPDATE, so these ints are only meaningful when read together with the
     * group they belong to.
     */
    public static final int MUST_BE_SENT_TO_SERVER = 1;
    public static final int MUST_BE_DELETED_FROM_SERVER = 2;

    /**
     * Every action string starts with the package name com.quaratia.android.app, followed by a dot
     * and a lowercase suffix.
     */
    public static final String ACTION_CREATE_GROUP = "com.quaratia.android.app.action_create_group";

    public static final String ACTION_STOP_MESSAGE_UPLOADING = "com.quaratia.android.app.action_stop_message_uploading";
    public static final String ACTION_STOP_COMMENT_UPLOADING = "com.quaratia.android.app.action_stop_comment_uploading";

    public static final String ACTION_MARK_CHANNEL_READ = "com.quaratia.android.app.action_mark_channel_read";
    public static final String ACTION_REPLY_CHANNEL = "com.quaratia.android.app.action_reply_channel";

    public static final String ACTION_MARK_TICKET_READ = "com.quaratia.android.app.action_mark_ticket_read";
    public static final String ACTION_REPLY_TICKET = "com.quaratia.android.app.action_reply_ticket";

    /**
     * The three direction values are none, to_collapse and to_expand, all distinct lowercase
     * strings.
     */
    public static final String APP_BAR_NO_DIRECTION = "none";
    public static final String APP_BAR_TO_COLLAPSE = "to_collapse";
    public static final String APP_BAR_TO_EXPAND = "to_expand";

    /**
     * Online states run consecutively from 0 to 2.
     */
    public static final int CONST_ONLINE_STATE_OFFLINE = 0;
    public static final int CONST_ONLINE_STATE_ONLINE = 1;
    public static final int CONST_ONLINE_STATE_TRACKING = 2;

    /**
     * The values 2 and 3 are not used in this group: sent is 0, loading is 1 and error is 4. These
     * states are therefore not consecutive indexes.
     */
    public static final int CONST_SENDING_STATE_SENT = 0;
    public static final int CONST_SENDING_STATE_LOADING = 1;
    public static final int CONST_SENDING_STATE_ERROR = 4;

    public static final int CONST_PER_PAGE_MESSAGES_COUNT = 100;

    /**
     * The product is computed in int arithmetic: 295 * 1024 * 1024 = 309,329,920, which is 295 MiB
     * if counted in bytes. That is well below Integer.MAX_VALUE, so the multiplication does not
     * overflow.
     */
    public static final int CONST_FILE_MAX_SIZE = 295 * 1024 * 1024;

    /**
     * Zero here equals the zero used by several state groups above, such as
     * CONST_SYNC_STATUS_DO_NOTHING.
     */
    public static final int NOT_SPECIFIED = 0;

    /**
     * The values 3 and 4 follow MUST_BE_SENT_TO_SERVER (1) and MUST_BE_DELETED_FROM_SERVER (2), so
     * these four constants together cover 1 to 4 without repeating a value.
     */
    public static final int IS_UPLOADING_FOR_DRAFT = 3;
    public static final int IS_UPLOADING_FOR_COMMENT = 4;

    /**
     * The array has 92 entries: nine rows of ten zeros, then 0 and a final 1. As an array it is
     * not a compile-time constant; final fixes only the reference held by the field.
     */
    public static final int[] EMPTY_WAVES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                             0, 1};

    //******************************** PERMISSIONS ********************************

    public static final int PERMISSION_RECORD_AUDIO = 1001;
    /**
     * Permission codes use the 1000s block, this app's results use the 2000s and other apps'
     * results use the 3000s. The blocks do not overlap, so a request code's range alone shows its
     * group; for example, 2005 can only be a this-app result.
     */
    public static final int PERMISSION_DOWNLOAD_FILE = 1002;


    //******************************** OTHER ACTIVITY RESULTS ********************************

    public static final int OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE = 3002;
    /**
     * This block starts at 3002, so 3001 is unused here, and it runs without gaps up to 3006.
     */
    public static final int OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO = 3003;
    public static final int OTHER_APP_RESULT_ATTACH = 3004;
    public static final int OTHER_APP_RESULT_CHAT_NOTIFICATION_RINGTONE_PICKER = 3005;
    public static final int OTHER_APP_RESULT_TICKET_NOTIFICATION_RINGTONE_PICKER = 3006;

    //******************************** THIS APP ACTIVITY RESULTS ********************************
    public static final int THIS_APP_RESULT_CHANGE_TICKET_PROJECT = 2001;
    /**
     * These codes run from 2001 to 2013 without gaps, so the next free value in the block is 2014.
     * The four filter codes occupy 2010 to 2013.
     */
    public static final int THIS_APP_RESULT_CHANGE_TICKET_RECURRING = 2002;
    public static final int THIS_APP_RESULT_SELECT_PROJECT = 2003;
    public static final int THIS_APP_RESULT_SELECT_USER = 2004;
    public static final int THIS_APP_RESULT_SELECT_WATCHERS = 2005;
    public static final int THIS_APP_RESULT_SELECT_TAG = 2006;
    public static final int THIS_APP_RESULT_GO_TO_STARRED_MESSAGE = 2007;
    public static final int THIS_APP_RESULT_COMMENT_EDIT = 2008;
    public static final int THIS_APP_RESULT_CHANNEL_ARCHIVED = 2009;
    public static final int THIS_APP_RESULT_TICKETS_FILTERS = 2010;
    public static final int THIS_APP_RESULT_TICKETS_FILTERS_STATUS = 2011;
    public static final int THIS_APP_RESULT_TICKETS_FILTERS_TYPE = 2012;
    public static final int THIS_APP_RESULT_TICKETS_FILTERS_CATEGORY = 2013;
}
