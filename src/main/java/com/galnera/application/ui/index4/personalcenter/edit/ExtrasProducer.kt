/*
 * Supplies CreationExtras for view model creation, using the given producer when one is passed and
 * otherwise the activity's default creation extras.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
