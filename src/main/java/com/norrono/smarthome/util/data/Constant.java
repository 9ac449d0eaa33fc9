/*
 * String keys that name SharedPreferences entries and Intent extras for update, advertisement,
 * personal-centre and gesture-lock features. Readers and writers match on the string values, so
 * changing a value separates new code from data already saved under the old one.
 */
package com.norrono.smarthome.util.data;

public class Constant {

    public static final String SP_LETVJR_SSLCERT_NAME = "letvjr_sslcert_name";
    public static final String SP_LETVJRFUND_SSLCERT_NAME = "letvjrfund_sslcert_name";
    /**
     * 存储在SharedPreferences中的文件名
     */
    public static final String CONFIG_SHARED_PREFERENCE = "config_fund";

    /**
     * 上次安装App的版本号
     */
    public static String UPDATE_VERSION = "update_version";    //上次弹出更新版本
    /**
     * Like UPDATE_VERSION, this key and those below through HEAD_FILE_NAME_TIME are non-final, so
     * any code can reassign them at runtime and every later lookup uses the new key.
     */
    public static String UPDATE_VERSION_FORCE = "update_version_force";  //是否是强制更新
    public static String UPDATE_CONTENT = "update_content";   //更新版本的描述内容
    public static String UPDATE_URL = "update_url"; //更新版本地址
    public static String ADVERTISE_TITLE = "advertiseTitle";//标题
    public static String ADVERTISE_PERIOD = "advertise_period";//广告持续时间
    public static String ADVERTISE_CONTENT_URL = "advertiseContent";//广告内容
    public static String ADVERTISE_IMAGE_URL = "advertiseImage";//广告图片地址
    public static String ADVERTISE_ISFORCE = "advertise_IsForce";//是否强制关闭
    /**
     * Holds the value "2" itself rather than a key name, matching clientType in GlobalData and
     * CLIENT_TYPE in UniqueKey.
     */
    public static String OSTYPEKEY = "2";//设备类型：默认是安卓2
    public static String HOME_MONEYBOX_SHOW_TIMEPOINT = "home_moneybox_show_timepoint";//首页金盒子动画显示的间隔时间
    public static String HOME_MONEYBOX_SHOW_INTERVALS = "home_moneybox_show_intervals";//首页金盒子动画执行的时间
    public static String HEAD_FILE_NAME_TIME = "head_file_name_time";//更换头像名称的后缀值

    //  个人中心
    public static final String PERSON_INFOR_KEY = "person_infor_key";  //存储个人信息json
    /**
     * Shares its comment with PERSON_INFOR_KEY but has its own value, so the two refer to separate
     * entries.
     */
    public static final String PERSON_INFOR_NAME = "person_infor_name";  //存储个人信息json
    public static final String PERSON_LOCK = "person_lock";
    public static final String PERSON_LOCK_COUNTKEY = "person_lock_countkey";
    public static final String GESTURE_CHANGE_SETTING = "gesture_change_setting";
    public static final String GESTURE_CHANGE_PW = "gesture_change_pw";
    public static final String GESTURE_CHANGE_PW_TWO = "gesture_change_pw_two";

    public static final String INTENT_DATA = "data";
    public static final String IS_FIRST_ENTER_APP = "is_first_enter_app";
    public static final String IS_SHOW_GUIJI = "is_show_guiji";
    public static final String IS_INTO_HOUTAI = "is_into_houtai";
    public static final String SAVE_DATA_KEY = "save_data_key";

    //手势密码 在重置手势密码的页面跳转
    public static final String JUMP_FROM_RESET_GESTURE = "avtivity_from_reset_gesture";


    public static final String JUMP_ACTIVITY_SHOUSHI = "jump_activity_shoushi";

    public static final String USER_PREFER_GESTURELOCK_OPEN_STATE = "user_prefer_gesturelock_open_state";

    /**
     * Interface fields are implicitly public static final, so these tags cannot be reassigned,
     * unlike the mutable keys above.
     */
    public interface GestureJumpCode {

        String TAG_GESTURE_LAUNCH = "tag_gesture_launch";
        String TAG_GESTURE_BGTOF = "tag_gesture_bgtof";
        String TAG = "tag";
    }
}
