package com.galnera.mylibrary.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Money arithmetic without binary rounding errors (0.1 * 3 is 0.3).
 */
object MathDoubleUtil {

    /**
     * Going through toString keeps the decimal as printed: BigDecimal(0.1) would carry the binary
     * error, BigDecimal("0.1") does not.
     */
    @JvmStatic
    fun mul(a: Double, b: Double): Double = BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).toDouble()

    /** a / b to 2 decimals, rounded half up. */
    @JvmStatic
    fun div(a: Double, b: Double): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), 2, RoundingMode.HALF_UP).toDouble()

    /**
     * sub(0.3, 0.1) gives 0.2, where plain double subtraction gives 0.19999999999999998. A zero
     * divisor in div throws ArithmeticException.
     */
    @JvmStatic
    fun sub(a: Double, b: Double): Double = BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()

    /** Two decimals, rounded half up: 1.005 gives "1.01", 2.0 gives "2.00". */
    @JvmStatic
    fun formatDouble(value: Double): String = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
