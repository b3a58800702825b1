package com.galnera.mylibrary.utils.imagesave

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * An activity-result launcher that takes its callback at launch time. It registers when created, so create it
 * as a property of the Fragment or Activity.
 */
class ActivityResultLauncherCompat<I, O>(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) {

    private var callback: ((O) -> Unit)? = null

    /**
     * registerForActivityResult must run before the caller is started, hence registration at
     * construction.
     */
    private val launcher: ActivityResultLauncher<I> = caller.registerForActivityResult(contract) { callback?.invoke(it) }

    fun launch(input: I, callback: (O) -> Unit) {
        // Only the latest callback is kept: a second launch before the result replaces the first
        // one.
        this.callback = callback
        launcher.launch(input)
    }
}
