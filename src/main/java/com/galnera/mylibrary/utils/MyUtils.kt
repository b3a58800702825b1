package com.galnera.mylibrary.utils

object MyUtils {

    /** "a,b,c" to its items; null or "" gives an empty list. */
    @JvmStatic
    fun stringToList(text: String?): List<String> =
        if (text.isNullOrEmpty()) emptyList() else text.split(",")

    /** The items joined with ","; an empty list gives "". */
    @JvmStatic
    fun listToString(list: List<String>): String = list.joinToString(",")
}
