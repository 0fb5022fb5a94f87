package com.galnera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.galnera.AppTestBase;
import com.galnera.application.MyApplication;
import com.galnera.application.ui.login.api.PwdLoginApi;
import com.galnera.application.ui.main.UserBean;
import com.galnera.application.ui.main.UserInfoApi;
import com.galnera.mylibrary.net.exception.ResultException;
import com.galnera.mylibrary.net.exception.TokenException;
import com.galnera.mylibrary.net.model.HttpBaseData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Requests through the app's own EasyHttp setup (MyApplication.initEasyHttp, RequestHandler) to the stand-in server. */
public class HttpLayerTest extends AppTestBase {
    private Object result;
    private Exception failure;

    private final OnHttpListener<Object> listener = new OnHttpListener<Object>() {
        @Override
        public void onSucceed(Object r) {
            result = r;
        }

        @Override
        public void onFail(Exception e) {
            failure = e;
        }
    };

    @Test
    public void aRequestGetsTheParsedEnvelope() {
        loggedIn();
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EasyHttp.post(owner).api(new UserInfoApi()).request(new HttpCallback<HttpBaseData<UserBean>>(listener) { });
        settle();
        HttpBaseData<?> data = (HttpBaseData<?>) result;
        assertNotNull(data);
        assertTrue(data.isRequestSucceed());
        assertEquals(MOBILE, ((UserBean) data.getData()).getMobile());
    }

    @Test
    public void aRejectedTokenAsksToLogInAgain() {
        MyApplication.getInstance().setToken("unknown-token");
        agree();
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EasyHttp.post(owner).api(new UserInfoApi()).request(new HttpCallback<HttpBaseData<UserBean>>(listener) { });
        settle();
        assertTrue(failure instanceof TokenException);
        assertTrue(shows(owner, "登录已失效，请重新登录"));
    }

    @Test
    public void aFailureCodeShowsTheServersMessage() {
        agree();
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EasyHttp.post(owner).api(new PwdLoginApi().setAccount(MOBILE).setPassword("wrong-password"))
                .request(new HttpCallback<HttpBaseData<UserBean>>(listener) { });
        settle();
        assertTrue(failure instanceof ResultException);
        assertEquals("账号或密码不正确", toast());
    }
}
