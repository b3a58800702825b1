/*
 * Mutable holder for an optional File, null by default.
 */
package com.galnera.mylibrary.utils

import java.io.File

internal class OutputFileTaker @JvmOverloads constructor(var file: File? = null)
