// Stand-in for the Baidu Map SDK (com.baidu.mapapi): start-up of the map SDK. The app draws no map,
// so this only records the privacy consent, the start and the coordinate system.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean agreePrivacy;
    private static Context applicationContext;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    /** The user's consent to the SDK's privacy terms, given before initialize. */
    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The coordinate system of map coordinates. */
    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
