// Stand-in for DialogXSample's CustomWheelPickerDialog: a bottom DialogX CustomDialog holding one WheelView per
// added wheel; 确定 hands the picked texts and indexes to the OnCustomWheelPickerSelected, 取消 just closes.
package com.kongzue.dialogx.customwheelpicker

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import com.kongzue.dialogx.customwheelpicker.interfaces.OnWheelChangeListener
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class CustomWheelPickerDialog private constructor() {
    private var title: String? = null
    private val wheels = ArrayList<Array<out String>>()
    private val defaultSelect = HashMap<Int, Int>()
    private var wheelChangeListener: OnWheelChangeListener? = null
    private var dialog: CustomDialog? = null

    companion object {
        @JvmStatic
        fun build(): CustomWheelPickerDialog = CustomWheelPickerDialog()
    }

    fun setTitle(title: String?): CustomWheelPickerDialog = apply { this.title = title }

    fun addWheel(items: Array<String>): CustomWheelPickerDialog = apply { wheels.add(items) }

    @JvmName("addWheelItems")
    fun addWheel(vararg items: String): CustomWheelPickerDialog = apply { wheels.add(items) }

    /** Opens wheel [wheelIndex] on item [selectIndex]. */
    fun setDefaultSelect(wheelIndex: Int, selectIndex: Int): CustomWheelPickerDialog =
        apply { defaultSelect[wheelIndex] = selectIndex }

    fun setOnWheelChangeListener(listener: OnWheelChangeListener): CustomWheelPickerDialog =
        apply { wheelChangeListener = listener }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show(callback: OnCustomWheelPickerSelected): CustomWheelPickerDialog {
        dialog = CustomDialog.build()
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setMaskColor(0x4D000000)
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialogx_custom_wheel_picker) {
                override fun onBind(dialog: CustomDialog, v: View) = bind(dialog, v, callback)
            })
            .show()
        return this
    }

    private fun bind(dialog: CustomDialog, v: View, callback: OnCustomWheelPickerSelected) {
        v.findViewById<TextView>(R.id.txt_dialog_title).text =
            title ?: v.context.getString(R.string.dialogx_custom_wheel_picker_please_select_date)
        val box = v.findViewById<LinearLayout>(R.id.box_wheel)
        box.removeAllViews()
        val views = wheels.mapIndexed { w, items ->
            WheelView(v.context).apply {
                adapter = ArrayWheelAdapter(items.asList())
                setCyclic(false)
                currentItem = defaultSelect[w] ?: 0
                setOnItemSelectedListener { index ->
                    wheelChangeListener?.onWheelChange(this@CustomWheelPickerDialog, w, items.copyOf(), index, items[index])
                }
                box.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        v.findViewById<View>(R.id.tv_ok).setOnClickListener {
            // A wheel without items has nothing to pick, so then the dialog only closes.
            if (wheels.isNotEmpty() && wheels.none { it.isEmpty() }) {
                val indexes = IntArray(views.size) { views[it].currentItem }
                val texts = Array(views.size) { wheels[it][indexes[it]] }
                callback.onSelected(this, texts.joinToString(""), texts, indexes)
            }
            dialog.dismiss()
        }
    }
}
