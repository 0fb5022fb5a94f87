/*
 * Owns one Baidu LocationClient and tracks who listens to it. The constructor builds and
 * configures the client. registerListener and unregisterListener attach listeners to both the
 * client and the listeners set, and start and stop switch the client on or off. hasListeners
 * reports whether that set is non-empty.
 */
package com.galnera.application.utils.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps Baidu's LocationClient for the app. Fixes come in BD09LL coordinates with the address
 * (city, province, city code), which BaseLocationActivity stores.
 */
public class LocationService {
    private final Object objLock = new Object();
    private LocationClient client = null;
    private final Set<BDAbstractLocationListener> listeners = new HashSet<>();

    /**
     * Built by MyApplication only after the user has agreed, so privacy consent is given here.
     */
    public LocationService(Context context) {
        synchronized (objLock) {
            LocationClient.setAgreePrivacy(true);
            try {
                client = new LocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            client.setLocOption(option);
        }
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (client != null && listener != null) {
            client.registerLocationListener(listener);
            // The set mirrors the client's registrations. Because it is a set, registering the
            // same listener twice counts once.
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (client != null && listener != null) {
            client.unRegisterLocationListener(listener);
            listeners.remove(listener);
        }
    }

    /** Whether a listener, of any screen, is still registered on the shared client. */
    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public String getSDKVersion() {
        if (client == null) {
            return null;
        }
        return client.getVersion();
    }

    public void start() {
        synchronized (objLock) {
            // The isStarted check means that a second start, or a stop on a stopped client, makes
            // no call into the SDK.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
