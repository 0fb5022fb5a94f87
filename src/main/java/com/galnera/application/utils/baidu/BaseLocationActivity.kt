/*
 * Obtains one location fix from a location service shared through the application object and
 * caches the result for later screens. onCreate starts locating when both location permissions are
 * already granted; otherwise it fills the public fields from the values cached in MMKV. A
 * "location_permission" event starts locating again. The listener logs every fix that is not a
 * server error and drops fixes that the mock-GNSS check flags. For an accepted fix it writes the
 * coordinates and city fields to MMKV, posts the city on "location_refresh", calls changeLocation
 * and stops the service. onStop unregisters the listener and stops the service only if no other
 * listener is left on it.
 */
package com.galnera.application.utils.baidu

import android.os.Bundle
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.XXPermissions
import com.galnera.application.MyApplication
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.mylibrary.base.BaseActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV

abstract class BaseLocationActivity : BaseActivity() {
    private var hasLocation = false
    /**
     * Stays null until startLocationService runs, so every call made through it before then does
     * nothing.
     */
    private var locationService: LocationService? = null
    private var locationUploaded =false
    /**
     * These three hold text, not numbers, and stay empty until onCreate reads the cache or
     * changeLocation runs; subclasses read them.
     */
    var longitude = ""
    var latitude = ""
    var cityname = ""

    /****
     * 定位结果回调，重写onReceiveLocation方法
     */
    private val mListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation?) {
            // A null fix or a server-error fix skips the whole body, so nothing is logged, cached
            // or posted for it.
            if (null != location && location.locType != BDLocation.TypeServerError) {
                // The buffer only feeds the log output below; nothing built from it is stored or
                // posted.
                val sb = StringBuffer(256)
                sb.append("time : ")
                sb.append(location.time)
                sb.append("\nstrategy : ")
                sb.append(location.mockGnssStrategy)
                sb.append("\nprobability : ")
                sb.append(location.mockGnssProbability)
                sb.append("\nlocType : ")
                //获取定位类型、定位错误返回码
                sb.append(location.locType)
                sb.append("\nlocType description : ")
                sb.append(location.locTypeDescription)
                sb.append("\n坐标类型 : ")
                sb.append(location.coorType)
                sb.append("\nlatitude : ")
                //百度纬度坐标
                sb.append(location.latitude)
                sb.append("\nlongtitude : ")
                //百度经度坐标
                sb.append(location.longitude)
                sb.append("\nradius : ")
                //百度定位半径
                sb.append(location.radius)

                sb.append("\nCountryCode : ")
                //国家码
                sb.append(location.countryCode)
                sb.append("\nProvince : ")
                //获取省份
                sb.append(location.province)
                sb.append("\nCountry : ")

                //国家名称
                sb.append(location.country)
                sb.append("\ncitycode : ")
                //城市编码
                sb.append(location.cityCode)
                sb.append("\ncity : ")
                //城市
                sb.append(location.city)
                sb.append("\nDistrict : ")
                //区
                sb.append(location.district)
                sb.append("\nTown : ")
                //获取镇信息
                sb.append(location.town)
                sb.append("\nStreet : ")
                //街道
                sb.append(location.street)
                sb.append("\naddr : ")
                //地址信息
                sb.append(location.addrStr)
                sb.append("\nStreetNumber : ")
                //获取街道号码
                sb.append(location.streetNumber)
                sb.append("\nUserIndoorState: ")
                //获取室内外状态
                sb.append(location.userIndoorState)
                sb.append("\nDirection(not all devices have value): ")
                //获取方向信息
                sb.append(location.direction)
                sb.append("\nlocationdescribe: ")
                //位置语义化信息
                sb.append(location.locationDescribe)
                sb.append("\nPoi: ")
                //POI信息
                if (location.poiList != null && !location.poiList.isEmpty()) {

                    for (p in location.poiList) {
                        sb.append("poiName:")
                        sb.append("""${p.name}, """)
                        sb.append("poiTag:")
                        /**
                         * poi项的tag
                         */
                        sb.append("""${p.tags}""" + "\n")
                    }
                }
                if (location.poiRegion != null) {
                    sb.append("PoiRegion: ")
                    //当前POI所在的面信息
                    val poiRegion = location.poiRegion
                    //DerectionDesc:poi方向;
                    sb.append("DerectionDesc:")
                    sb.append("""${poiRegion.derectionDesc}; """)
                    sb.append("Name:")
                    //Name:poi名称;
                    sb.append("""${poiRegion.name}; """)
                    sb.append("Tags:")
                    //Tags:poi标签;
                    sb.append("""${poiRegion.tags}; """)
                    sb.append("\nSDK版本: ")
                }
                // 定位SDK版本号
                sb.append(locationService?.sdkVersion)

                //GPS定位结果
                if (location.locType == BDLocation.TypeGpsLocation) { //速度
                    sb.append("\nspeed : ")
                    sb.append(location.speed)
                    //卫星数目
                    sb.append("\nsatellite : ")
                    sb.append(location.satelliteNumber)
                    //海拔高度
                    sb.append("\nheight : ")
                    sb.append(location.altitude)
                    //GPS质量判断
                    sb.append("\ngps status : ")
                    sb.append(location.gpsAccuracyStatus)
                    sb.append("\ndescribe : ")
                    sb.append("gps定位成功")
                } else if (location.locType == BDLocation.TypeNetWorkLocation) { //网络定位结果，网络定位定位成功
                    if (location.hasAltitude()) {
                        sb.append("\nheight : ")
                        sb.append(location.altitude)
                    }
                    // 运营商信息
                    sb.append("\noperationers : ")
                    sb.append(location.operators)
                    sb.append("\ndescribe : ")
                    sb.append("网络定位成功")
                } else if (location.locType == BDLocation.TypeOffLineLocation) { // 离线定位结果
                    sb.append("\ndescribe : ")
                    sb.append("离线定位成功，离线定位结果也是有效的")
                } else if (location.locType == BDLocation.TypeServerError) { //服务器错误导致定位失败
                    sb.append("\ndescribe : ")
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因")
                } else if (location.locType == BDLocation.TypeNetWorkException) { // 网络不同导致定位失败
                    sb.append("\ndescribe : ")
                    sb.append("网络不同导致定位失败，请检查网络是否通畅")
                } else if (location.locType == BDLocation.TypeCriteriaException) { //不能获得任何有效的定位依据
                    sb.append("\ndescribe : ")
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机")
                }

                // 用 LogUtils 输出
                LogUtils.eTag("orange", "$sb,\ntag:1")
                LogUtils.eTag("orange", "已获取位置，当前经纬度：（${location.longitude},${location.latitude}）- ${location.city}")
                hasLocation = true
                val realLocation = location.reallLocation
                // Both conditions are needed: a strategy of 0, or a missing real location, lets
                // the fix through to the cache writes below.
                if (location.mockGnssStrategy > 0 && realLocation != null) {
                    val sb = StringBuffer()
                    sb.append("\n")
                        .append("dis:").append(location.disToRealLocation).append("\n")
                        .append("realLocType:").append(realLocation.locType).append("\n")
                        .append("realLocTime:").append(realLocation.time).append("\n")
                        .append("realLat:").append(realLocation.latitude).append("\n")
                        .append("realLng:").append(realLocation.longitude).append("\n")
                        .append("realLocCoorType:").append(realLocation.coorType)
                    Log.d(TAG, sb.toString())
                    // A fix flagged by the mock-GNSS strategy with a real location attached is
                    // rejected: it never reaches the cache writes, the event post or the stop below.
                    return
                }

                // The coordinates are stored as strings under the keys that onCreate later reads
                // back with decodeString when permission is missing.
                MMKV.defaultMMKV().encode("latitude", location.latitude.toString())
                MMKV.defaultMMKV().encode("longitude", location.longitude.toString())
                // A null field skips its write, so the value cached from an earlier fix stays in
                // place. The "location_name" key receives the city code, not the city name.
                if (location.city != null) {
                    MMKV.defaultMMKV().encode("location_city", location.city)
                }
                if (location.cityCode != null) {
                    MMKV.defaultMMKV().encode("location_name", location.cityCode)
                }
                if (location.province != null) {
                    MMKV.defaultMMKV().encode("location_province", location.province)
                }
                // Observers always get a non-null string; a fix without a city posts an empty
                // string.
                LiveEventBus
                    .get<String>("location_refresh")
                    .post(location.city ?: "")
                // The Double values are passed through toString, so 116.4 becomes "116.4". A null
                // city is passed as "", which makes changeLocation return before it unregisters.
                changeLocation(location.longitude.toString(), location.latitude.toString(), location.city?:"")


                // Stopping after the first accepted fix makes each start a one-shot request. After
                // a fix without a city the listener stays registered on the stopped service.
                locationService?.stop()

            }
        }


        // Nothing is added here; the call only delegates to the base listener.
        override fun onConnectHotSpotMessage(s: String, i: Int) {
            super.onConnectHotSpotMessage(s, i)
        }

        // Each pair of location type and diagnostic type selects one message, which is followed by
        // the SDK's own text. A pair that no branch matches leaves only the "诊断结果: " prefix.
        override fun onLocDiagnosticMessage(
            locType: Int,
            diagnosticType: Int,
            diagnosticMessage: String
        ) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            val sb = StringBuffer(256)
            sb.append("诊断结果: ")
            when (locType) {
                BDLocation.TypeNetWorkLocation -> if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                        .append("\n" + diagnosticMessage)
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                        .append("\n" + diagnosticMessage)
                }
                BDLocation.TypeOffLineLocationFail -> if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态")
                        .append("\n" + diagnosticMessage)
                }
                BDLocation.TypeCriteriaException -> when (diagnosticType) {
                    4 -> {
                        sb.append("定位失败，无法获取任何有效定位依据")
                            .append("\n" + diagnosticMessage)
                    }
                    // Unlike the other cases, this one appends the SDK text with no newline in
                    // front of it.
                    5 -> {
                        sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位")
                            .append(diagnosticMessage)
                    }
                    6 -> {
                        sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                            .append("\n" + diagnosticMessage)
                    }
                    7 -> {
                        sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                            .append("\n" + diagnosticMessage)
                    }
                    9 -> {
                        sb.append("定位失败，无法获取任何有效定位依据")
                            .append("\n" + diagnosticMessage)
                    }
                }
                BDLocation.TypeServerError -> if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
                        .append("\n" + diagnosticMessage)
                }
            } //定位诊断结果
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        // Both permissions must be granted. When they are, the public fields stay empty until a
        // fix arrives, because the cache is read only in the else branch.
        if (XXPermissions.isGranted(this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            startLocationService()
        }else{
            longitude = MMKV.defaultMMKV().decodeString("longitude", "") ?: ""
            latitude = MMKV.defaultMMKV().decodeString("latitude", "") ?: ""
            cityname = MMKV.defaultMMKV().decodeString("location_city", "") ?: ""
        }
        // The observer is tied to this activity's lifecycle. Every event calls
        // startLocationService again, so the listener is registered again and a new permission
        // request is made.
        LiveEventBus.get("location_permission", String::class.java).observe(this) {
            startLocationService()
        }

    }

    /**
     * Locating runs only when the permission request reports that all permissions are granted. The
     * listener is registered before the request, so it is already in place when start is called.
     */
    fun startLocationService () {
        // The cast fails with ClassCastException when the application object is not a
        // MyApplication. A null service makes every step below do nothing except the permission
        // request.
        val locationService = (application as MyApplication).locationService
        this.locationService = locationService

        locationService?.registerListener(mListener)
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_COARSE_LOCATION")
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .interceptor(PermissionInterceptor())
            .request { permissions, allGranted ->
                if (!allGranted) {
                    // On denial the service is stopped but the listener stays registered until
                    // onStop or changeLocation removes it.
                    this.locationService?.stop()
                } else {
                    //请求成功
                    this.locationService?.start()
                }
            }
    }
    /**
     * onStop unregisters and stops locating, unless another screen's listener still waits on the
     * shared service, and nothing in onStart or onResume restarts it, so returning to the activity
     * brings no new fix unless "location_permission" fires.
     */
    override fun onStop() {
        super.onStop()
        // The listener is unregistered first so that hasListeners reflects only the other screens
        // still waiting on the shared service.
        locationService?.unregisterListener(mListener)

        // The comparison with true treats a null service like "no listeners", but the safe call
        // then skips stop, so nothing happens.
        if (locationService?.hasListeners() != true) locationService?.stop()
    }

    /**
     * Subclasses can override this hook to react to a new fix. An override that does not call
     * super leaves the fields unchanged and the listener registered.
     */
    open fun changeLocation(longitude: String, latitude: String, cityname: String) {
        this.longitude = longitude
        this.latitude = latitude
        this.cityname = cityname
        // With an empty city the listener stays registered, so a later start can still deliver a
        // fix to this activity.
        if (cityname.isEmpty()) {
            return
        }
        // 已拿到城市，不再接收定位回调
        locationService?.unregisterListener(mListener)
    }
}
