/*
 * Turns epoch timestamps into display strings. convertTimeDifference gives a relative Chinese
 * label based on age, and the two timestamp2String overloads format a Long or a numeric String
 * with a pattern chosen by type. Both overloads return an empty string for null, zero or failing
 * input. They treat values shorter than 13 characters as seconds and scale them to milliseconds.
 * No state is shared between calls.
 */
package com.galnera.mylibrary.utils

import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

class MyTimeUtils {

    //计算时间差
    fun convertTimeDifference(startDate: Long): String {
        // Elapsed whole seconds; a future startDate gives a negative count, which lands in the
        // first branch.
        var countTime = (System.currentTimeMillis() - startDate) / 1000
        var temp: String
        if (countTime < 60) {
            temp = "刚刚"
        } else if (countTime / 60 < 60) {
            temp = "${countTime / 60}" + "分钟前"
        } else if (countTime / 60 / 60 < 24) {
            temp = "${countTime / 60 / 60}" + "小时前"
        } else {
            // Days use integer division, e.g. 200000 s / 86400 = 2 days; anything above 7 days is
            // capped at "7天前".
            temp = "${countTime / 24 / 60 / 60}" + "天前"
            if (countTime / 24 / 60 / 60 > 7) {
                temp = "7天前"
            }
        }
        return temp
    }

    //时间戳转文字，参数为时间戳时间，type指定格式
    fun timestamp2String(timestamp: Long?, type: Int = 0): String {
        // Used for type 0 and any type other than 1 or 2.
        var pattern = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss") as SimpleDateFormat
        return if (null == timestamp || 0L == timestamp) {
            ""
        } else {
            when (type) {
                1 -> {
                    pattern = TimeUtils.getSafeDateFormat("yyyy-MM-dd") as SimpleDateFormat
                }
                2 -> {
                    pattern = TimeUtils.getSafeDateFormat("MM-dd HH:mm") as SimpleDateFormat
                }
                else -> {}
            }

            // Length decides the unit, e.g. 1700000000 has 10 digits, so it becomes 1700000000000
            // ms.
            var timestamp = if (timestamp.toString().length < 13) {
                1000 * timestamp
            } else {
                timestamp
            }

            try {
                // Formatting errors give an empty string instead of propagating.
                TimeUtils.millis2String(timestamp, pattern)
            } catch (e: Exception) {
                ""
            }
        }

    }

    //时间戳转文字，参数为时间戳时间，type指定格式
    fun timestamp2String(timestamp: String?, type: Int = 0): String {
        var pattern = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss") as SimpleDateFormat
        return if (timestamp.isNullOrEmpty() || "0" == timestamp) {
            ""
        } else {
            try {
                // Non-numeric text throws here and is caught below, returning "".
                val temp = timestamp.toLong()
                when (type) {
                    1 -> {
                        pattern = TimeUtils.getSafeDateFormat("yyyy-MM-dd") as SimpleDateFormat
                    }
                    2 -> {
                        // Unlike the Long overload, type 2 here uses a Chinese month-day pattern.
                        pattern = TimeUtils.getSafeDateFormat("MM月dd日 HH:mm") as SimpleDateFormat
                    }
                    else -> {}
                }
                var timestamp = if (temp.toString().length < 13) {
                    1000 * timestamp.toLong()
                } else {
                    temp
                }

                TimeUtils.millis2String(timestamp, pattern)
            } catch (e: Exception) {
                ""
            }
        }
    }
}
