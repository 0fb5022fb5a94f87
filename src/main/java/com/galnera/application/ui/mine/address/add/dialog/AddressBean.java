/*
 * Holds an area's numeric id and display name. The int id matches the int ids that MyAddressBean
 * keeps for each level.
 */
package com.galnera.application.ui.mine.address.add.dialog;

/**
 * One area (province, city or district) as api/area/area_list and the built-in lists give it.
 * Setters are needed because fastjson fills it through them.
 */
public class AddressBean {
    /**
     * Stays 0 if the JSON has no id.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
