/*
 * Converts EasyHttp responses into results and errors for the app. requestSuccess first returns
 * raw OkHttp objects, bytes, streams or bitmaps when the declared type asks for them. Otherwise it
 * reads the body as a string, logs it and parses it with Gson, and a parsed HttpBaseData must pass
 * a business check. requestFail maps low-level exceptions to EasyHttp exception types with
 * localized messages, and on TokenException asks the user to log in again. readCache and
 * writeCache keep Gson JSON in HttpCacheManager's MMKV under a key derived from the request.
 */
package com.galnera.mylibrary.net.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.request.HttpRequest;
import com.galnera.mylibrary.R;
import com.galnera.mylibrary.net.exception.ResultException;
import com.galnera.mylibrary.net.exception.TokenException;
import com.galnera.mylibrary.utils.SPConstants;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RequestHandler implements IRequestHandler {

    /**
     * Source of the localized messages and of the connectivity service.
     */
    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    /**
     * 请求成功回调
     */
    @Override
    public Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type)
            throws Exception {
        // Raw response and header types return before the body is touched, so the body stays
        // unread for the caller.
        if (Response.class.equals(type)) {
            return response;
        }

        if (Headers.class.equals(type)) {
            return response.headers();
        }

        ResponseBody body = response.body();
        // Failing here means every branch below can use body without a null check.
        if (body == null) {
            throw new com.hjq.http.exception.NullBodyException(mApplication.getString(R.string.http_response_null_body));
        }

        if (ResponseBody.class.equals(type)) {
            return body;
        }

        // A byte array type given as a GenericArrayType gets the whole body as bytes.
        if (type instanceof GenericArrayType) {
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            if (byte.class.equals(genericComponentType)) {
                return body.bytes();
            }
        }

        if (InputStream.class.equals(type)) {
            return body.byteStream();
        }

        if (Bitmap.class.equals(type)) {
            // decodeStream returns null if the body is not an image it can decode.
            return BitmapFactory.decodeStream(body.byteStream());
        }

        String bodyString;
        try {
            // The body can be read only once, so from here on only bodyString is used.
            bodyString = body.string();
        } catch (IOException e) {
            // 这里需要特别注意：在读取服务器返回的数据流时，如果服务器突然断开网络，那么就会导致读取数据失败
            throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // 打印 Json
        EasyLog.printJson(httpRequest, bodyString);

        // 如果这个字符串本身就需要返回，那么就直接返回，不用再解析
        if (String.class.equals(type)) {
            return bodyString;
        }

        Object result;//返回的结果，默认为HttpBaseData<T>
        // 将 Json 转换成对象
        try {
            // Gson builds the type the callback declared, for example HttpBaseData<String> for
            // justRequest; malformed JSON becomes a DataException.
            result = GsonFactory.getSingletonGson().fromJson(bodyString, type);
        } catch (JsonSyntaxException e) {
            throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        /*
        * 判断业务逻辑是否请求成功
        * */
        if (result instanceof HttpBaseData) {
            HttpBaseData baseData = (HttpBaseData) result;

            // Business success is checked first, then token failure; anything else ends in a
            // ResultException.
            if (baseData.isRequestSucceed()) {
                return result;
            }
            if (baseData.isTokenFailure()) {
                throw new TokenException(mApplication.getString(R.string.http_token_error));
            }
            // A code other than SUCCEED shows the server message as a toast; either way a
            // ResultException carrying the parsed object follows, so the callback's onFail
            // receives it.
            if (baseData.getCode() != HttpBaseData.SUCCEED) {
                ToastUtils.showShort(baseData.getMessage());
            }
            throw new ResultException(baseData.getMessage(), baseData);
        } else {
            // Results that are not HttpBaseData pass through without a business check.
            return result;
        }
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        // Order matters: SocketTimeoutException and UnknownHostException are IOException
        // subclasses, so they must be tested before the IOException branch, which would otherwise
        // report them as a cancelled request.
        Exception resultException;
        // Exceptions already of HttpException type are returned unchanged; a TokenException among
        // them also opens the re-login dialog.
        if (e instanceof com.hjq.http.exception.HttpException) {
            if (e instanceof com.galnera.mylibrary.net.exception.TokenException) {
                // The dialog can only be closed with its OK button, whose click goes back to the
                // launcher activity and stores BOOL_ALREADY_LOGOUT as true in the default MMKV
                // store.
                MessageDialog
                        .show("温馨提示", "登录已失效，请重新登录")
                        .setCancelable(false)
                        .setOkButton("确定")
                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                ActivityUtils.startLauncherActivity();
                                MMKV.defaultMMKV().encode(SPConstants.BOOL_ALREADY_LOGOUT, true);
                                // Returning false lets the dialog close after the click.
                                return false;
                            }
                        });
            }
            return e;
        } else if (e instanceof SocketTimeoutException) {
            // 请求超时异常（注意不要导错包）
            resultException = new com.hjq.http.exception.TimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        } else if (e instanceof UnknownHostException) {
            // 检查网络连接是否断开，判断网络错误还是服务器错误
            ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            // An unknown host while a network is connected is reported as a server error; with no
            // connected network it is reported as a network error.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                resultException = new com.hjq.http.exception.ServerException(mApplication.getString(R.string.http_server_error), e);
            } else {
                resultException = new com.hjq.http.exception.NetworkException(mApplication.getString(R.string.http_network_error), e);
            }
        } else if (e instanceof IOException) {
            // 网络请求被取消（本质上抛出的是 Socket 通道关闭的异常）
            resultException = new CancelException(mApplication.getString(R.string.http_request_cancel), e);
        } else {
            // 其他异常统一包装为 HttpException
            resultException = new com.hjq.http.exception.HttpException(e.getMessage(), e);
        }
        // Each wrapped exception keeps the original as its cause.
        return resultException;
    }

    @Override
    public void downloadStart(HttpRequest<?> httpRequest, File file) {
        IRequestHandler.super.downloadStart(httpRequest, file);
    }

    @Override
    public void downloadSucceed(HttpRequest<?> httpRequest, Response response, File file)
            throws Exception {
        IRequestHandler.super.downloadSucceed(httpRequest, response, file);
    }

    @Override
    public Exception downloadFail(HttpRequest<?> httpRequest, Exception e) {
        // The message is rebuilt from the HTTP status code and reason phrase, for example code 404
        // with its reason.
        if (e instanceof com.hjq.http.exception.ResponseException) {
            com.hjq.http.exception.ResponseException responseException = (com.hjq.http.exception.ResponseException) e;
            Response response = responseException.getResponse();
            // 本地抛出异常的信息不对，需要重新设置
            responseException.setMessage(String.format(mApplication.getString(R.string.http_response_error),
                                                       response.code(), response.message()));
            return responseException;
        } else if (e instanceof com.hjq.http.exception.NullBodyException) {
            com.hjq.http.exception.NullBodyException nullBodyException = (NullBodyException) e;
            // 本地抛出异常的信息不对，需要重新设置
            nullBodyException.setMessage(mApplication.getString(R.string.http_response_null_body));
            return nullBodyException;
        }
        // Other download errors get the same mapping as ordinary requests.
        return requestFail(httpRequest, e);
    }

    @Override
    public Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime) {
        // Both read and write derive the key from HttpCacheManager, so the same request maps to
        // the same entry.
        String cacheKey = HttpCacheManager.generateCacheKey(httpRequest);
        String cacheValue = HttpCacheManager.getMmkv().getString(cacheKey, null);
        // Null, empty and "{}" values count as no cache and give null.
        if (!TextUtils.isEmpty(cacheValue) && !"".equals(cacheValue) && !"{}".equals(cacheValue)) {
            EasyLog.printLog(httpRequest, "----- readCache cacheKey -----");
            EasyLog.printJson(httpRequest, cacheKey);
            EasyLog.printLog(httpRequest, "----- readCache cacheValue -----");
            EasyLog.printJson(httpRequest, cacheValue);
            // Parsed with the same Gson and target type used for live responses.
            return GsonFactory.getSingletonGson().fromJson(cacheValue, type);
        }
        return null;
    }

    @Override
    public boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result) {
        String cacheKey = HttpCacheManager.generateCacheKey(httpRequest);
        // Results that serialize to empty text or "{}" are not stored, and false is returned.
        String cacheValue = GsonFactory.getSingletonGson().toJson(result);
        if (!TextUtils.isEmpty(cacheValue) && !"".equals(cacheValue) && !"{}".equals(cacheValue)) {
            EasyLog.printLog(httpRequest, "----- writeCache cacheKey -----");
            EasyLog.printJson(httpRequest, cacheKey);
            EasyLog.printLog(httpRequest, "----- writeCache cacheValue -----");
            EasyLog.printJson(httpRequest, cacheValue);
            // The result of commit is returned as whether the entry was written.
            return HttpCacheManager.getMmkv().putString(cacheKey, cacheValue).commit();
        }
        return false;
    }

    @Override
    public void clearCache() {
        // Drops the in-memory copy and then every stored entry.
        HttpCacheManager.getMmkv().clearMemoryCache();
        HttpCacheManager.getMmkv().clearAll();
    }

    @Override
    public Type getGenericType(Object o) {
        return IRequestHandler.super.getGenericType(o);
    }
}
