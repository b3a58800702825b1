/*
 * An empty view-model type, which NotifyActivity obtains through viewModels.
 */
package com.galnera.application.ui.index3.notify

import com.galnera.mylibrary.base.BaseViewModel

class NotifyViewModel : BaseViewModel()
