/*
 * Names the MMKV and preference keys used across the app. The prefix of each constant tells the
 * value type stored under it: INT_, DOUBLE_, STR_ and BOOL_, while DATA_ and the user info key
 * hold stored data such as lists. Reading a key with a getter of another type does not return what
 * was written. RequestHandler writes BOOL_ALREADY_LOGOUT as true when the login expires. The
 * string values are what is saved on the device, so changing one leaves earlier data under the old
 * key.
 */
package com.galnera.mylibrary.utils;

/**
 * Static keys only; callers pass these constants instead of repeating the strings.
 */
public class SPConstants {
    //Key为int
    public static final String INT_IS_FIRST_OPEN = "is_first_open";

    //Key为double
    public static final String DOUBLE_MONEY_TO_GOLD = "money_to_gold";

    //Key为double
    public static final String DOUBLE_VOICE_PRICE_MINUTE = "voice_price";

    //Key为double
    public static final String DOUBLE_VIDEO_PRICE_MINUTE = "video_price";

    //Key为String
    public static final String STR_LOCATION_CITY = "location_city";

    //Key为String
    public static final String STR_LOCATION_PROVINCE = "location_province";

    //Key为String
    public static final String STR_TOKEN = "token";

    //用户信息
    public static final String STR_USERINFO = "userinfo";
    //充值列表数据
    public static final String DATA_CHONG_ZHI_LIST = "chong_zhi_list";

    //Key为String
    public static final String STR_LATITUDE = "latitude";

    //Key为String
    public static final String STR_LONGITUDE = "longitude";

    //Key为String
    public static final String STR_LOCATION_CITY_CODE = "location_name";

    //搜索记录
    public static final String DATA_SEARCH_HISTORY = "home_search_history";

    //Key为String
    public static final String STR_MOBILE = "mobile";

    //Key为boolean
    public static final String BOOL_TEENAGERS_MODE_STATUS ="teenagers_mode_status";

    //Key为int
    public static final String INT_VIDEO_PRICE_MINUTE_ORIGINAL ="video_price_original";

    //Key为int
    public static final String INT_VOICE_PRICE_MINUTE_ORIGINAL ="voice_price_original";

    //Key为Double
    public static final String DOUBLE_PLAT_SCALE_AFTER ="plat_scale_after";

    //Key为boolean
    public static final String BOOL_LOCATION_PERMISSION = "location_permission";

    //Key为boolean
    public static final String BOOL_MESSAGE_REMIND = "message_remind";

    //Key为boolean
    public static final String BOOL_MESSAGE_VIBRATION = "message_vibration";

    //Key为String
    public static final String STR_HLWYY_URL = "str_hlwyy_url";

    //Key为boolean
    public static final String BOOL_ALREADY_LOGOUT ="already_logout";

    //Key为String
    public static final String STR_OAID ="oaid";

    //Key为boolean
    public static final String BOOL_AGREE_USE_THE_APP ="agree_use_the_app";

    //Key为boolean
    public static final String BOOL_STAFF_MOBILE_SUBMIT_STATUS ="staff_mobile_submit_status";

    //Key为String
    public static final String STR_IMEI ="imei";

    //Key为String
    public static final String STR_DTGL_URL = "str_dtgl_url";


}
