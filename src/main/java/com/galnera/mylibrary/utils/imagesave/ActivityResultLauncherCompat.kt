/*
 * Pairs one registered launcher with a callback that is kept from launch until the result arrives.
 * launch stores the callback and starts the contract, and the registered result handler takes the
 * callback out and runs it once.
 */
package com.galnera.mylibrary.utils.imagesave

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * An activity-result launcher whose callback is given at launch time. It registers with [caller]
 * when built, so it must be built before the caller is created (for example as a property of a
 * Fragment).
 */
class ActivityResultLauncherCompat<I, O>(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<I, O>
) {
    /**
     * This lives only in memory, so a result that arrives in a recreated instance finds null and
     * is dropped.
     */
    private var callback: ((O) -> Unit)? = null

    private val launcher: ActivityResultLauncher<I> = caller.registerForActivityResult(contract) { result ->
        val action = callback
        // Clearing before invoking lets the callback itself start a new launch without its new
        // callback being wiped.
        callback = null
        action?.invoke(result)
    }

    /**
     * A second launch before the first result replaces the callback, so only the latest one runs.
     */
    fun launch(input: I, callback: (O) -> Unit) {
        this.callback = callback
        launcher.launch(input)
    }
}
