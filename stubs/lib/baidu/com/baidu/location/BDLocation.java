// Stand-in for the Baidu Location SDK (com.baidu.location): one location fix. LocationClient fills it
// from the device settings; what a real fix would add beyond that (street, POIs, GPS data) is absent.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    String time;
    int locType;
    String locTypeDescription;
    String coorType;
    double latitude;
    double longitude;
    float radius;
    String countryCode;
    String country;
    String province;
    String cityCode;
    String city;
    String district;
    String town;
    String street;
    String streetNumber;
    String addrStr;
    List<Poi> poiList = new ArrayList<>();

    public String getTime() {
        return time;
    }

    /** Whether and how the fix was checked for a mocked position: 0, not checked. */
    public int getMockGnssStrategy() {
        return 0;
    }

    public int getMockGnssProbability() {
        return 0;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public String getCoorType() {
        return coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** Indoors (1), outdoors (0) or unknown (-1). */
    public int getUserIndoorState() {
        return -1;
    }

    /** Heading in degrees, -1 when unknown. */
    public float getDirection() {
        return -1f;
    }

    /** A sentence describing the place; null, none known. */
    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    /** The area of interest the fix lies in; null, none known. */
    public PoiRegion getPoiRegion() {
        return null;
    }

    /** Speed in km/h; GPS fixes only. */
    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public boolean hasAltitude() {
        return false;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    /** The mobile operator, 0 when unknown. */
    public int getOperators() {
        return 0;
    }

    /** The true position behind a mocked fix; null, the fix is not mocked. */
    public BDLocation getReallLocation() {
        return null;
    }

    public double getDisToRealLocation() {
        return 0d;
    }
}
