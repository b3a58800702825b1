/*
 * Each time it is invoked, reads and returns the activity's default ViewModelProvider.Factory.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
