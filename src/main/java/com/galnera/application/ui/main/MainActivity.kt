/*
 * Hosts the two-tab main screen, a pager holding the home and mine fragments, with NativeTabButton
 * tabs kept in step with the current page. initAll builds the titles, tabs and fragments in that
 * order, because initTab reads title and the page listener reads mTabButtons. It then opens the
 * page given by the "index" extra. processLogic observes version info from MainViewModel, clears
 * old downloaded APKs and starts an update download when the server version is newer.
 */
package com.galnera.application.ui.main

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.azhon.appupdate.config.Constant
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.h5.H5ViewActivity
import com.galnera.application.ui.home.HomeFragment
import com.galnera.application.ui.mine.MineFragment
import com.galnera.application.utils.baidu.BaseLocationActivity
import com.galnera.application.widget.NativeTabButton
import com.galnera.mylibrary.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseLocationActivity() {

    private val viewModel: MainViewModel by viewModels()
    // Starting page; it indexes mTabButtons, so it must be 0 or 1.
    private var index= 0
    private var mFragments: Array<Fragment>? = null
    private var mTabButtons: Array<NativeTabButton>? = null

    // checkImage and unCheckImage are indexed by tab position and must match title and mTabButtons
    // in length and order.
    private val checkImage = intArrayOf(
        R.mipmap.home_home1, R.mipmap.home_my1
    )

    //默认图标
    private val unCheckImage =
        intArrayOf(
            R.mipmap.home_home0, R.mipmap.home_my0,
        )
    private var title: Array<String>? = null
    private var adapter: CustomFragmentPagerAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        //打开页面隐藏键盘
        KeyboardUtils.hideSoftInput(this)
        // A missing intent or extra falls back to 0, the home tab.
        index= intent?.getIntExtra("index", 0) ?: 0
        title= arrayOf(getString(R.string.main_tab0), getString(R.string.main_tab2))
        initTab()
        initFragment()
        // This runs last because it needs both the pager adapter and the tab buttons to exist.
        setFragmentShow(index)

    }

    override fun setListener() {
        // The token is read at click time, so the page gets the one from the latest login, along
        // with the status bar height and a fresh timestamp.
        iv_bao_ming.doOnClick(300, true) {
        H5ViewActivity.loadUrl(
            mContext,
            "https://h5.example/h6/#/?token=" + MyApplication.getInstance().token
                    + "&statusBarHeight=" + BarUtils.getStatusBarHeight()
                    + "&safeBottomHeight=10" + "&timestamp=" + TimeUtils.getNowMills()
        )
        }
    }

    override fun processLogic() {
        viewModel.versionData.observe(this) { it ->
            try {
                // The APK download directory is emptied on every emission, before the version
                // check, so a leftover package is removed even when no update follows.
                val path: String = String.format(Constant.APK_PATH, application.packageName)
                FileUtils.deleteAllInDir(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it?.let {
                // Only a strictly higher server code starts a download: a server code of 12
                // against an installed 11 downloads, while 11 against 11 does nothing.
                if (it.android.version_code > AppUtils.getAppVersionCode()) {
                    // The text is the apk name, " V" and the version name on one line, with the
                    // description on the next; null parts become empty.
                    val updateContent:String = it.android.apk_name + " V" + (it.android.android_update_version ?: "") + "\n" + (it.android.apk_desc ?: "")
                    val manager = DownloadManager.Builder(this).run {
                        apkUrl(it.android.apk_url ?: "")
                        apkName("appupdate.apk")
                        smallIcon(R.mipmap.ic_launcher)
                        apkVersionCode(it.android.version_code )
                        apkVersionName(it.android.android_update_version ?: "")
                        apkDescription(updateContent)
                        // is_force equal to 1 makes the upgrade forced; any other value leaves it
                        // optional.
                        forcedUpgrade(it.android.is_force == 1)
                        build()
                    }
                    manager.download()
                }

            }
        }
        viewModel.setRequestSucceedListener { _, _ -> }
    }
    private fun initTab() {
        mTabButtons = arrayOf(
            tab0,
            tab2
        )
        // The loop relies on title, checkImage and unCheckImage having one entry per tab button.
        for (i in mTabButtons!!.indices) {
            mTabButtons!![i].setTitle(title!![i])
            mTabButtons!![i].setIndex(i)
            mTabButtons!![i].setSelectedImage(ContextCompat.getDrawable(mContext, checkImage[i]))
            mTabButtons!![i].setUnselectedImage(ContextCompat.getDrawable(mContext, unCheckImage[i]))
        }
    }
    private fun initFragment() {
        val homeFragment = HomeFragment.newInstance(null)
        val mineFragment = MineFragment.newInstance(null)
        mFragments = arrayOf(homeFragment, mineFragment)

        adapter = CustomFragmentPagerAdapter(mFragments, supportFragmentManager)
        sp_main.adapter = adapter
        // The limit equals the fragment count, so both fragments stay alive while switching tabs.
        sp_main.offscreenPageLimit = mFragments?.size ?: 0
        sp_main.setScroll(false)
        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // All tabs are cleared first so exactly one ends up selected.
            override fun onPageSelected(position: Int) {
                mTabButtons?.forEach {
                    it.setSelectedButton(false)
                }
                mTabButtons!![position].setSelectedButton(true)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    fun setFragmentShow(index: Int) {
        // Tab state is also set directly here because ViewPager does not call onPageSelected when
        // the requested page is already current, as with index 0 at startup.
        sp_main.setCurrentItem(index, false)
        mTabButtons?.forEach {
            it.setSelectedButton(false)
        }
        mTabButtons!![index].setSelectedButton(true)
    }

    override fun onBackPressed() {
        // On the home page, back goes to ClickUtils.back2HomeFriendly with the prompt text; on the
        // other page it only switches to home.
        if (sp_main.currentItem == 0) {
            ClickUtils.back2HomeFriendly("再按一次退出")
        }else{
            setFragmentShow(0)
        }
    }

    override fun onResume() {
        super.onResume()
    }


}
