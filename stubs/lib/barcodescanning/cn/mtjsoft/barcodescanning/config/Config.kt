// Stand-in for BarcodeScanning (cn.mtjsoft.barcodescanning): how a scan is set up.
package cn.mtjsoft.barcodescanning.config

import cn.mtjsoft.barcodescanning.interfaces.AlbumOnClickListener
import cn.mtjsoft.barcodescanning.interfaces.ScanResultListener

/**
 * [isShowAlbum] offers the album button, [scanType] is the kind of code asked for (0: any kind the
 * decoder knows), [albumOnClickListener] picks an image for the album button, and
 * [scanResultListener] hears the results.
 */
class Config(
    val isShowAlbum: Boolean,
    val scanType: Int,
    val albumOnClickListener: AlbumOnClickListener?,
    val scanResultListener: ScanResultListener?
)
