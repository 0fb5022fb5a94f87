// Stand-in for BarcodeScanning (cn.mtjsoft.barcodescanning): the scan results.
package cn.mtjsoft.barcodescanning.interfaces

interface ScanResultListener {
    /** A code was read; [value] is its text. */
    fun onSuccessListener(value: String?)

    /** No code could be read. */
    fun onFailureListener(error: String)

    /** After either of the above, with the text read or null. */
    fun onCompleteListener(value: String?)
}
