package com.galnera.mylibrary.utils

/**
 * Items are not trimmed: "a, b" splits into "a" and " b".
 */
object MyUtils {

    /** "a,b,c" to its items; null or "" gives an empty list. */
    @JvmStatic
    fun stringToList(text: String?): MutableList<String> =
        if (text.isNullOrEmpty()) mutableListOf() else text.split(",").toMutableList()

    /** The items joined with ","; an empty list gives "". */
    @JvmStatic
    fun listToString(list: List<String>): String = list.joinToString(",")
}
