/*
 * Builds the home screen: a top bar padded below the status bar, a banner carousel, a six-entry
 * service grid and a news list, plus click routes to other screens, QR scanning and a city picker.
 * Setup is split across the initAll, setListener and processLogic overrides. newsAdapter is
 * created in initAll and the grid adapter in initMenu; both are kept as fields so later click
 * callbacks can read items by position. HomeViewModel supplies banner and news data through
 * observed LiveData, and its success listener opens news detail content. The city label is read
 * from MMKV and refreshed by LiveEventBus, while scanning checks permissions, opens the scanner
 * and returns picked album images to it as URIs.
 */
package com.galnera.application.ui.home

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.mtjsoft.barcodescanning.ScanningManager
import cn.mtjsoft.barcodescanning.config.Config
import cn.mtjsoft.barcodescanning.interfaces.AlbumOnClickListener
import cn.mtjsoft.barcodescanning.interfaces.CallBackFileUri
import cn.mtjsoft.barcodescanning.interfaces.ScanResultListener
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.application
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.hjq.permissions.XXPermissions
import com.galnera.application.R
import com.galnera.application.ui.home.activities.ActivitiesActivity
import com.galnera.application.ui.home.activities.my.MyActivitiesActivity
import com.galnera.application.ui.home.api.BannerApi
import com.galnera.application.ui.home.brand.BrandActivity
import com.galnera.application.ui.home.item.HomeItemAdapter
import com.galnera.application.ui.home.item.HomeItemBean
import com.galnera.application.ui.home.news.NewsActivity
import com.galnera.application.ui.home.news.NewsAdapter
import com.galnera.application.ui.home.news.NewsApi
import com.galnera.application.ui.home.news.NewsDetailActivity
import com.galnera.application.ui.home.news.NewsDetailApi
import com.galnera.application.ui.home.score.MyScoreActivity
import com.galnera.application.ui.home.search.SearchActivity
import com.galnera.application.ui.home.shop.ShopActivity
import com.galnera.application.ui.home2.jiankang.JianKangActivity
import com.galnera.application.ui.home2.wenlv.WenLvActivity
import com.galnera.application.ui.home2.yanglao.YangLaoActivity
import com.galnera.application.ui.home2.yuyue.YuYueActivity
import com.galnera.application.ui.message.MessageActivity
import com.galnera.application.ui.mine.wallet.paycollect.PayCollectActivity
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import java.io.File
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {

    override fun initAll() {
        // Top padding is the status bar height plus 4 px, so the top bar content starts below the
        // status bar.
        requireView().findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)
        // The fallback of 1 applies only when no arguments bundle was set; a bundle without a
        // "type" key yields 0 from getInt.
        type = arguments?.getInt("type") ?: 1

        // Starts empty; processLogic fills it when the view model's newsList emits.
        newsAdapter = NewsAdapter(ArrayList<NewsApi.Bean>())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNews).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNews).adapter = newsAdapter
    }

    override fun setListener() {
        // Uses ?. on newsAdapter, so it relies on initAll having created the adapter first;
        // otherwise no listener is attached.
        newsAdapter?.setOnItemClickListener { _, _, position ->
            val item: NewsApi.Bean? = newsAdapter?.getItem(position)
            // The detail URL joins the server base, the NewsDetailApi path and the clicked item's
            // id, for example base plus path plus "?id=7" for an item with id 7.
            NewsDetailActivity.loadUrl(mContext, "${ApiService().getSERVER_URL()}${NewsDetailApi().api}?id=${item?.id}", "")
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_notify).doOnClick(300, true) {
            startActivity<MessageActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_scan).doOnClick(300, true) {
            startScan()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_city).doOnClick(300, true) {
            // Both location permissions must be granted to open the picker; otherwise an event is
            // posted on the location_permission channel and the picker stays closed.
            if (!XXPermissions.isGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LiveEventBus.get<String>("location_permission").post("")
            } else {
                showCityPickDialog()
            }
        }
        requireView().findViewById<SleLinearLayout>(R.id.ll_search).doOnClick(300, true) {
            startActivity<SearchActivity>()
        }
        requireView().findViewById<TextView>(R.id.ll_ppjs).doOnClick(300, true) {
            startActivity<BrandActivity>()
        }
        requireView().findViewById<TextView>(R.id.ll_hdzx).doOnClick(300, true) {
            startActivity<ActivitiesActivity>()
        }
        requireView().findViewById<TextView>(R.id.ll_ji_fen).doOnClick(300, true) {
            startActivity<MyScoreActivity>()
        }
        requireView().findViewById<TextView>(R.id.ll_wdyy).doOnClick(300, true) {
            startActivity<MyActivitiesActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_all_news).doOnClick(300, true) {
            startActivity<NewsActivity>()
        }
    }

    private fun startScan() {
        // Camera and both storage permissions are needed before the scanner opens; if any is
        // missing they are requested and this tap ends without scanning.
        if (!XXPermissions.isGranted(mContext, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).interceptor(PermissionInterceptor()).request { _, _ ->

            }
            return
        }

        // The album button re-checks storage access on each tap and, when it is granted now or
        // after the request, hands the callback to pictureSelector so the chosen image goes back
        // to the scanner.
        ScanningManager.getInstance().openScanningActivity(mContext, Config(true, 0, object : AlbumOnClickListener {
            override fun onClick(v: View, callBack: CallBackFileUri) {
                if (XXPermissions.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    pictureSelector(callBack)
                } else {
                    XXPermissions.with(this@HomeFragment).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).interceptor(PermissionInterceptor()).request { _, allGranted ->
                        if (allGranted) {
                            pictureSelector(callBack)
                        }
                    }
                }
            }
        }, object : ScanResultListener {
            override fun onSuccessListener(value: String?) {
                // Only scanned text containing collect_key opens the pay-collect screen, passed
                // whole as the "result" extra; a null or any other value shows a short toast.
                if (value?.contains("collect_key") == true) {
                    startActivity<PayCollectActivity>("result" to value)
                } else {
                    ToastUtils.showShort("无效的二维码")
                }
            }

            override fun onFailureListener(error: String) {

            }

            override fun onCompleteListener(value: String?) {
            }
        }))
    }

    /**
     * 图片选择器
     */
    private fun pictureSelector(callBackFileUri: CallBackFileUri) {
        // Opens the gallery for a single image with no camera entry and no window animations;
        // isDirectReturnSingle returns the first pick without a confirm step.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) //选择图片
            .setSelectionMode(SelectModeConfig.SINGLE) //单选
            .isDisplayCamera(false) //是否显示拍照
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle().apply { windowAnimationStyle = PictureWindowAnimationStyle(0, 0) })
            .setImageEngine(GlideEngine.createGlideEngine()) //设置加载图片引擎
            .setSandboxFileEngine(UriToFileTransformEngine { context, srcPath, mineType, call ->
                call?.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType))
            }) //这个属性设置时，onResult回调里面会有SandboxPath值
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    // Only the first result is used; an empty, null or null-first result leaves
                    // the callback uncalled.
                    if (!result.isNullOrEmpty() && result[0] != null) {
                        val media = result[0]!!
                        callBackFileUri.callBackUri(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Uri.fromFile(File(media.sandboxPath))
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    FileProvider.getUriForFile(
                                        mContext,
                                        "${application.packageName}.fileprovider",
                                        File(media.realPath)
                                    )
                                } else {
                                    Uri.fromFile(File(media.realPath))
                                }
                            }
                        )
                    }
                }

                override fun onCancel() {
                }
            })
    }

    override fun processLogic() {
        // decodeString can still return null, so the elvis keeps the placeholder text when nothing
        // is stored.
        requireView().findViewById<TextView>(R.id.tv_city).text = MMKV.defaultMMKV().decodeString("location_city", "获取定位") ?: "获取定位"
        // Later location updates arrive as strings on location_refresh and overwrite the city
        // label while this fragment's lifecycle is active.
        LiveEventBus.get("location_refresh", String::class.java).observe(this) {
            requireView().findViewById<TextView>(R.id.tv_city).text = it
        }

        // Both loads start here; their results come back through the bannerList and newsList
        // observers below.
        viewModel.requestBanner()
        viewModel.requestNewsList()

        viewModel.bannerList.observe(this) {
            loadBanner(it)
        }

        viewModel.newsList.observe(this) {
            // A null or empty list clears old rows and shows the shared empty layout from the
            // com.galnera.hykn resources instead.
            if (it == null || it.size == 0) {
                newsAdapter?.setNewInstance(ArrayList())
                newsAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
            } else {
                // toMutableList gives the adapter its own copy, so the adapter's later edits do
                // not touch the emitted list.
                newsAdapter?.setNewInstance(it.toMutableList())
            }
        }

        // Index 1 carries a news detail result; its content and title open the detail screen, with
        // blanks when the data is null. Other indexes are ignored.
        viewModel.setRequestSucceedListener { index, data ->
            if (index == 1) {
                data as NewsDetailApi.Bean?
                NewsDetailActivity.loadData(mContext, data?.content ?: "", data?.title ?: "")
            }
        }

        initMenu()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Kept as a field so the delayed onLocate task can call locateComplete on the picker it
     * belongs to.
     */
    private var cityPicker: CityPicker? = null

    private fun showCityPickDialog() {
        // Four fixed hot cities shown in the picker; each takes a name, a province and a code
        // string.
        val hotCities = ArrayList<HotCity>()
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))

        cityPicker = CityPicker.from(this)
            .enableAnimation(true)
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    // A null pick shows a failure text in the label; otherwise the chosen city
                    // name replaces it. The pick is not written to MMKV here.
                    if (data == null) {
                        requireView().findViewById<TextView>(R.id.tv_city).text = "定位失败"
                        return
                    }
                    requireView().findViewById<TextView>(R.id.tv_city).text = data.name
                }

                override fun onLocate() {
                    requireView().findViewById<LinearLayout>(R.id.ll_city)
                        .postDelayed({
                        val city = MMKV.defaultMMKV().decodeString("location_city", "定位失败")
                        val province = MMKV.defaultMMKV().decodeString("location_province", "")
                        val address = MMKV.defaultMMKV().decodeString("location_name", "")
                        cityPicker?.locateComplete(LocatedCity(city, province, address), 132)
                    }, 500)
                }

                override fun onCancel() {
                }
            })
        // A new picker is built on every tap, replacing the previous reference.
        cityPicker?.show()
    }

    private var type = 1
    private var adapter: HomeItemAdapter? = null

    /**
     * Scoped to this fragment through viewModels, so it lives across configuration changes of this
     * fragment.
     */
    private val viewModel by viewModels<HomeViewModel>()
    /**
     * Nullable until initAll runs; every use goes through ?.
     */
    private var newsAdapter: NewsAdapter? = null

    /**
     * Only the image strings go to ImageAdapter, one per bean in the same order, so a banner
     * position indexes bannerList directly. For example, three beans give three slides, and
     * tapping slide 2 reads bannerList[2].
     */
    private fun loadBanner(bannerList: List<BannerApi.Bean>) {
        val list = ArrayList<String>()
        for (bean in bannerList) {
            list.add(bean.image)
        }
        val bannerAdapter = ImageAdapter(list, 20f)
        // addBannerLifecycleObserver ties the banner to the activity lifecycle; corners are
        // rounded by 20 and a circle indicator is drawn.
        requireView().findViewById<Banner<String, ImageAdapter>>(R.id.banner)
            .addBannerLifecycleObserver(requireActivity())
            .setBannerRound(20f)
            .setIndicator(CircleIndicator(mContext))
            .setAdapter(bannerAdapter)
        bannerAdapter.setOnBannerListener { _, position ->
            if (bannerList[position]?.url == null || bannerList[position]?.url?.isEmpty() == true) {
                return@setOnBannerListener
            }
            if (bannerList[position]?.url == "null") {
                return@setOnBannerListener
            }
            WebViewActivity.loadUrl(mContext, bannerList[position]?.url?.ifEmpty { ApiService().getSERVER_URL() }, "")
        }
    }

    private fun initMenu() {
        // The grid starts empty with a loading view, then setNewInstance below replaces it with
        // six fixed entries, two per row, with 6 dp converted to pixels between them.
        adapter = HomeItemAdapter(ArrayList<HomeItemBean>())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                2, DensityUtil.dip2px(mContext, 6f), false
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)
        val list = ArrayList<HomeItemBean>()
        val bean1 = HomeItemBean().load("养老服务", "社区康养到家服务", R.mipmap.home_jin5, R.drawable.bg_home_item1)
        list.add(bean1)
        val bean2 = HomeItemBean().load("健康服务", "星河医通健康医疗", R.mipmap.home_jin6, R.drawable.bg_home_item2)
        list.add(bean2)
        val bean3 = HomeItemBean().load("预约服务", "营养生态餐厅预定", R.mipmap.home_jin7, R.drawable.bg_home_item3)
        list.add(bean3)
        val bean4 = HomeItemBean().load("文旅服务", "特色文旅服务支持", R.mipmap.home_jin8, R.drawable.bg_home_item4)
        list.add(bean4)
        val bean5 = HomeItemBean().load("虹宇商城", "自营跨境商品平台", R.mipmap.home_jin9, R.drawable.bg_home_item5)
        list.add(bean5)
        val bean6 = HomeItemBean().load("智慧科技", "智慧养老智慧社区", R.mipmap.home_jin10, R.drawable.bg_home_item6)
        list.add(bean6)
        adapter?.setNewInstance(list)
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            // Routing matches on the title text, so renaming an entry in the list above needs the
            // same change here; an unmatched title does nothing.
            when (item?.title) {
                "养老服务" -> {
                    startActivity<YangLaoActivity>()
                }

                "健康服务" -> {
                    startActivity<JianKangActivity>()
                }

                "预约服务" -> {
                    startActivity<YuYueActivity>()
                }

                "文旅服务" -> {
                    startActivity<WenLvActivity>()
                }

                "虹宇商城" -> {
                    startActivity<ShopActivity>()
                }

                "智慧科技" -> {
                    // Builds the article URL from the server base and a fixed article id, and
                    // opens it under a fixed page title.
                    WebViewActivity.loadUrl(mContext, "${ApiService().getSERVER_URL()}index/index/article?id=19", "星河科技")
                }
            }
        }
    }

    /**
     * Every findViewById here goes through requireView, so it needs the view built from this
     * layout to exist.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    companion object {
        /**
         * The args bundle supplies the type read in initAll; passing null leaves type at 1.
         */
        fun newInstance(args: Bundle?): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
