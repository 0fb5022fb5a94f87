// Stand-in for BarcodeScanning (cn.mtjsoft.barcodescanning): the caller's album button handler; it
// picks an image and hands its Uri back through the CallBackFileUri.
package cn.mtjsoft.barcodescanning.interfaces

import android.view.View

interface AlbumOnClickListener {
    fun onClick(view: View, callBack: CallBackFileUri)
}
