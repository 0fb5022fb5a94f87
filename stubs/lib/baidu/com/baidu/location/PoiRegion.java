// Stand-in for the Baidu Location SDK (com.baidu.location): the area of interest a fix lies in.
package com.baidu.location;

public class PoiRegion {

    String derectionDesc;
    String name;
    String tags;

    public String getDerectionDesc() {
        return derectionDesc;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}
