/*
 * App-wide compile-time switches, keys for outside services and storage paths. The two paths are
 * computed once when the class is initialized; the audio folder is the internal app data path plus
 * "/audio/", so it ends in a slash and a file name can be appended directly.
 */
package com.galnera.mylibrary.utils;

import com.blankj.utilcode.util.PathUtils;

public class Constants {

    /**
     * As a compile-time constant this is copied into the classes that read it, so changing it
     * needs those classes rebuilt.
     */
    public static final boolean DEBUG = true;//是否是开发版本
    //微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    //QQ
    public static final String QQ_APP_ID = "";
    public static final String BUSINESS_ID = "YOUR_BUSINESS_ID";

    //基本存储路径
    public static final String FILE_PATH = PathUtils.getInternalAppDataPath();

    //音频存储路径
    public static final String AUDIO_PATH = FILE_PATH + "/audio/";

    //不同版本差异性控制
    public static final boolean HIDE_MODEL = false;//控制展示按钮
    /**
     * Each HIDE_ flag is true to hide the matching login or payment option; like DEBUG, the values
     * are copied in where they are read.
     */
    public static final boolean HIDE_WECHAT_LOGIN = true;//是否隐藏微信登录
    public static final boolean HIDE_WECHAT_PAY = false;//是否隐藏微信支付
    public static final boolean HIDE_ALIPAY = true;//是否隐藏支付宝支付

    //腾讯Cos对象存储相关配置
    public static final String COS_SECRET_ID = "YOUR_COS_SECRET_ID";
    public static final String COS_SECRET_KEY = "YOUR_COS_SECRET_KEY";
    public static final String COS_BUCKET_NAME = "YOUR_COS_BUCKET_NAME";
    public static final String COS_BUCKET_REGION = "ap-shanghai";
    public static final String COS_APP_ID = "YOUR_COS_APP_ID";

    //支付成功返回码
    public static final int PAYSUCESS = 0;
}
