// Stand-in for the Baidu Location SDK (com.baidu.location): a point of interest near a fix.
package com.baidu.location;

public class Poi {

    String name;
    String tags;

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}
