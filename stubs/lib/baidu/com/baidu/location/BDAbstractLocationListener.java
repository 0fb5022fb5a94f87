// Stand-in for the Baidu Location SDK (com.baidu.location): hears location fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /** Whether the device is on a mobile hotspot; never sent by this stand-in. */
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    /** Why locating failed or could be better; never sent by this stand-in. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
