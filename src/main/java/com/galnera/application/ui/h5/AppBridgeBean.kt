/*
 * Holds one bridge message; action and body start null, so a message missing either field leaves
 * it null.
 */
package com.galnera.application.ui.h5

/**
 * A message on the H5 bridge: window.AppBridge.appFun(json) sends one to the app, and
 * AppBridge2.getCommonScanCode receives one back. body carries the action's JSON as text.
 */
class AppBridgeBean {
    var action: String? = null
    var body: String? = null
}
