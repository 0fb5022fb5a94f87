// Stand-in for the Baidu Location SDK (com.baidu.location): the device's location service. This host
// has no positioning hardware, so each start() reports one fix at the position given by system
// properties: stub.location.lat and stub.location.lng (degrees, passed on as they are),
// stub.location.city, stub.location.province and stub.location.citycode; by default the centre of
// Beijing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static boolean agreePrivacy;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = fix();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /** The user's consent to the SDK's privacy terms, given before a client is made. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating: the listeners get a fix on the main thread. */
    public void start() {
        started = true;
        main.post(deliver);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public String getVersion() {
        return "stand-in";
    }

    /** A network fix at the configured position. */
    private BDLocation fix() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        location.locType = BDLocation.TypeNetWorkLocation;
        location.locTypeDescription = "NetWork location successful!";
        location.coorType = option.coorType;
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "39.915"));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "116.404"));
        location.radius = 40f;
        if (option.isNeedAddress) {
            location.country = "中国";
            location.countryCode = "0";
            location.province = System.getProperty("stub.location.province", "北京市");
            location.city = System.getProperty("stub.location.city", "北京市");
            location.cityCode = System.getProperty("stub.location.citycode", "131");
            location.addrStr = location.country + location.province + location.city;
        }
        return location;
    }
}
