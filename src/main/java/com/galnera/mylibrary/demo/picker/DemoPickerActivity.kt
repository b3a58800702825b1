/*
 * Demo screen with three buttons, each opening a DialogX picker: a province/city/district picker,
 * a date picker and a single custom wheel. Each tap builds a new picker and gives it a title and a
 * starting selection. Its callback only shows the combined text in a PopTip and ignores the
 * separate parts and indices. Nothing is stored on the activity, so every dialog starts again from
 * its defaults.
 */
package com.galnera.mylibrary.demo.picker

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.kongzue.dialogx.citypicker.CityPickerDialog
import com.kongzue.dialogx.citypicker.interfaces.OnCitySelected
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected
import com.kongzue.dialogx.dialogs.PopTip
import java.util.Calendar

class DemoPickerActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_demo_picker
    }
    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        findViewById<TextView>(R.id.tv_topbar_title).text = "选择对话框"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.button).setOnClickListener {
            // The picker opens with the given province, city and district already selected; only
            // the callback's text argument reaches the PopTip.
            CityPickerDialog.build()
                .setTitle("家乡")
                .setDefaultSelect("山东省", "临沂市", "河东区")
                .show(object : OnCitySelected() {
                    override fun onSelect(
                        text: String,
                        province: String,
                        city: String,
                        district: String
                    ) {
                        PopTip.show(text)
                    }

                })
        }
        findViewById<Button>(R.id.button2).setOnClickListener {
            val cal: Calendar = Calendar.getInstance()
            val year: Int = cal.get(Calendar.YEAR) // 获取年份
            // Calendar.MONTH counts from 0, so one is added before the value reaches the picker.
            // In December, cal gives 11 and the picker gets 12, which matches the 1-based months
            // used in setMinTime and setMaxTime.
            val month: Int = cal.get(Calendar.MONTH) + 1
            val day: Int = cal.get(Calendar.DAY_OF_MONTH)
            // The starting date is today, kept within a fixed range from 1949-01-01 to 2050-01-01.
            DatePickerDialog.build()
                .setTitle("日期")
                .setMinTime(1949, 1, 1)
                .setMaxTime(2050, 1, 1)
                .setDefaultSelect(year, month, day)
                .show(object : OnDateSelected() {
                    override fun onSelect(
                        text: String,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        PopTip.show(text)
                    }

                })
        }
        findViewById<Button>(R.id.button3).setOnClickListener {
            // The dialog has one wheel with four fixed options. Its change listener is empty, so
            // only the final confirmation in onSelected does anything.
            CustomWheelPickerDialog.build()
                .setTitle("学历")
                .addWheel(arrayOf("小学", "初中", "高中", "大学"))
                .setOnWheelChangeListener { _, _, _, _, _ ->
                }
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIndex: IntArray
                    ) {
                        PopTip.show(text)
                    }

                })
        }
    }

    override fun processLogic() {

    }
}
