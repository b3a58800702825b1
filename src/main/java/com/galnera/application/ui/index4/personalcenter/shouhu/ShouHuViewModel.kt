package com.galnera.application.ui.index4.personalcenter.shouhu

import com.galnera.mylibrary.base.BaseViewModel

/**
 * Model of the guardian list screen; the list itself is requested by the screen.
 */
class ShouHuViewModel : BaseViewModel()
