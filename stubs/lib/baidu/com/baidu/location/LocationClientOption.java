// Stand-in for the Baidu Location SDK (com.baidu.location): how LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    String coorType = "gcj02";
    boolean isNeedAddress;

    /** The coordinate system the fixes are labelled with, e.g. "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Whether fixes carry the address (country, province, city, city code). */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
