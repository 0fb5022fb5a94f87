/*
 * Holds the string keys of the app's event channels, each documented by its Chinese comment. A
 * sender and its receivers meet only by using the same key, so a renamed value silently splits
 * them. The values shown are all distinct, so no two events share a channel. One value,
 * "location_permission", also appears as an MMKV key in SPConstants; the two live in separate
 * stores and do not clash.
 */
package com.galnera.mylibrary.utils;

/**
 * Static fields only; code refers to the keys through this class rather than repeating the
 * strings.
 */
public class LiveEventBusKey {
    //刷新首页列表Key
    public static final String REFRESH_HOME_LIST = "refresh_home_list";
    //刷新位置
    public static final String LOCATION_REFRESH = "location_refresh";

    //获取位置权限后刷新列表
    public static final String GET_LOCATION_PERMISSION = "location_permission";

    //通话页点美容刷新
    public static final String CALL_BEAUTY = "call_beauty";

    //通话页是否已好友 跟 权限是否允许video

    public static final String CALL_GET_PRICE_V = "call_price_get_v";

    //通话页是否已好友 跟 权限是否允许audio
    public static final String CALL_GET_PRICE = "call_price_get";

    //通话开始的刷新
    public static final String CALL_BEGIN = "call_begin";

    //扣费提示一次
    public static final String CALL_DEDUCT_ONCE = "call_deduct_once";

    //视频连线时提示余额不足
    public static final String CALL_NO_MONEY = "call_no_money";

    //当用户加入视频时视频数据的获取
    public static final String CALL_PRICE_SHOW_VIDEO = "call_price_show_video";

    //当用户加入视频时语音数据的获取
    public static final String CALL_PRICE_SHOW_VOICE = "call_price_show_voice";

    //当用户加入视频时音视频Id的获取
    public static final String CALL_USER_JOIN = "call_user_join";

    //通话结束
    public static final String CALL_END = "call_end";

    //聊天详情点击+号赠送礼物
    public static final String CHAT_DETAIL_GIFT_SEND = "chat_detail_gift_send";

    //聊天详情底部输入框礼物赠送
    public static final String CHAT_INPUT_VIEW_GIFT = "chat_input_view_gift";

    //聊天详情底部输入框语音通话
    public static final String CHAT_INPUT_VIEW_CALL = "chat_input_view_call";

    //聊天详情底部输入框视频通话
    public static final String CHAT_INPUT_VIEW_VIDEO = "chat_input_view_video";

    //聊天详情底部输入框照片
    public static final String CHAT_INPUT_VIEW_PHOTO = "chat_input_view_photo";

    //聊天详情获取礼物
    public static final String CHAT_DETAIL_GIFT_GET = "chat_detail_gift_get";

    //聊天详情赠送礼物后刷新
    public static final String CHAT_DETAIL_GIFT_TAPPED = "chat_detail_gift_tapped";

    //聊天详情余额不足
    public static final String CHAT_DETAIL_NO_MONEY = "chat_detail_no_money";

    //刷新消息页列表KEY
    public static final String CONVERSATION_LIST_REFRESH = "conversation_list_refresh";

    //WebView 页面更新
    public static final String WEB_VIEW_FRAGMENT_UPDATE = "web_view_fragment_update";

    //刷新首页判断用户是否下线
    public static final String USER_ONLINE_STATUS = "user_online_status";

    //医院服务链接
    public static final String HOSPITAL_SERVICE_LINK = "hospital_service_link";

}
