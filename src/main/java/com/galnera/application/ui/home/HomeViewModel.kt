/*
 * Loads home-screen data over HTTP with EasyHttp POST requests. Banners and the news list are
 * published as read-only LiveData backed by lazily created private holders. News detail is handed
 * instead to the base class listener. Only onSucceed is handled, so a failed request leaves the
 * stored values unchanged, and a null result is ignored. Nothing loads on creation; callers must
 * invoke the request methods.
 */
package com.galnera.application.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.api.BannerApi
import com.galnera.application.ui.home.news.NewsApi
import com.galnera.application.ui.home.news.NewsDetailApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class HomeViewModel : BaseViewModel() {

    /**
     * 轮播接口 ---------------------------------------------------
     */
    private val mutableBannerList: MutableLiveData<List<BannerApi.Bean>> by lazy {
        MutableLiveData<List<BannerApi.Bean>>()
    }
    /**
     * Stays unset until the first successful requestBanner; each success replaces the whole list.
     */
    val bannerList: LiveData<List<BannerApi.Bean>>
        get() = mutableBannerList

    fun requestBanner() {
        // The view model is passed both as the request's owner and to the callback. The fixed
        // argument 1 is defined by BannerApi.
        EasyHttp.post(this@HomeViewModel)
            .api(BannerApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<List<BannerApi.Bean>>>(this@HomeViewModel) {
                override fun onSucceed(result: HttpBaseData<List<BannerApi.Bean>>?) {
                    result?.let {
                        // setValue must run on the main thread, so this relies on the callback
                        // being delivered there.
                        mutableBannerList.value = it.data
                    }
                }
            })
    }

    /**
     * 首页新闻列表接口 ---------------------------------------------------
     */
    private val mutableNewsList: MutableLiveData<List<NewsApi.Bean>> by lazy {
        MutableLiveData<List<NewsApi.Bean>>()
    }
    val newsList: LiveData<List<NewsApi.Bean>>
        get() = mutableNewsList

    fun requestNewsList() {
        // Asks for the first page with setLimit(2). Each success replaces the list rather than
        // appending to it.
        EasyHttp.post(this@HomeViewModel)
            .api(NewsApi().setParameters(1).setLimit(2))
            .request(object : HttpCallback<HttpBaseData<List<NewsApi.Bean>>>(this@HomeViewModel) {
                override fun onSucceed(result: HttpBaseData<List<NewsApi.Bean>>?) {
                    result?.let {
                        mutableNewsList.value = it.data
                    }
                }
            })
    }

    /**
     * 新闻详情接口 ---------------------------------------------------
     */
    fun requestNewsDetail(id: String) {
        EasyHttp.post(this@HomeViewModel)
            .api(NewsDetailApi().setParameters(id))
            .request(object :
                HttpCallback<HttpBaseData<NewsDetailApi.Bean>>(this@HomeViewModel) {
                override fun onSucceed(result: HttpBaseData<NewsDetailApi.Bean>?) {
                    result?.let {
                        // The detail is sent with code 1 to mOnRequestSucceedListener. If no
                        // listener is set, the result is silently dropped.
                        mOnRequestSucceedListener?.result(1, it.data)
                    }
                }
            })
    }

}
