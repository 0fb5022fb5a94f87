// Stand-in for BarcodeScanning (cn.mtjsoft.barcodescanning): this host has no camera, so the scan
// screen is a dialog whose album button goes through the caller's AlbumOnClickListener; the picked
// image is decoded with ZXing and the text reported through the ScanResultListener.
package cn.mtjsoft.barcodescanning

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.mtjsoft.barcodescanning.config.Config
import cn.mtjsoft.barcodescanning.interfaces.CallBackFileUri
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class ScanningManager private constructor() {

    companion object {
        private val instance = ScanningManager()

        @JvmStatic
        fun getInstance(): ScanningManager = instance
    }

    /**
     * Opens the scan screen. A decoded image closes it after onSuccessListener and
     * onCompleteListener; an image without a readable code leaves it open for another pick.
     */
    fun openScanningActivity(context: Context, config: Config) {
        val builder = AlertDialog.Builder(context)
            .setTitle("扫一扫")
            .setMessage("没有可用的相机，请从相册选择二维码图片")
            .setNegativeButton("取消", null)
        if (config.isShowAlbum) builder.setPositiveButton("相册", null)
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { view ->
                config.albumOnClickListener?.onClick(view, object : CallBackFileUri {
                    override fun callBackUri(uri: Uri) {
                        decode(context, uri) { text ->
                            val listener = config.scanResultListener
                            if (text != null) {
                                dialog.dismiss()
                                listener?.onSuccessListener(text)
                            } else {
                                dialog.setMessage("未识别到二维码，请重新选择")
                                listener?.onFailureListener("未识别到二维码")
                            }
                            listener?.onCompleteListener(text)
                        }
                    }
                })
            }
        }
        dialog.show()
    }

    /** Reads the code in the image at [uri] on a worker thread; [done] gets its text, or null, on the main thread. */
    private fun decode(context: Context, uri: Uri, done: (String?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val text = try {
                val bitmap = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
            } catch (e: Exception) {
                null
            }
            main.post { done(text) }
        }.start()
    }
}
