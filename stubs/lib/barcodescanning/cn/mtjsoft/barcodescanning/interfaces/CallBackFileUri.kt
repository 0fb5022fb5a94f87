// Stand-in for BarcodeScanning (cn.mtjsoft.barcodescanning): takes the Uri of the image to decode.
package cn.mtjsoft.barcodescanning.interfaces

import android.net.Uri

interface CallBackFileUri {
    fun callBackUri(uri: Uri)
}
