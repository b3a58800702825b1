/*
 * Shows a focusable popup that closes on outside touches and lists GiftRightBean entries, with the
 * entry named s marked as checked. The init block inflates and measures the content, sets the
 * window flags, attaches a GiftRightAdapter over been, and then resets the isChecked flags.
 * Tapping a row moves the single checked flag to that row, refreshes the list, passes the item to
 * mActionListener and closes the popup.
 */
package com.galnera.application.ui.index4.gift.gift_right

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R

class PopGiftRight(
    var mContext: Context,
    var been: MutableList<GiftRightBean>,
    var s: String,
    mActionListener: ((bean: GiftRightBean?) -> Unit)?
) : BasePopupWindow() {

    var popWidth = 0
    var popHeight = 0

    var rv: RecyclerView? = null

    init {
        val layoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = layoutInflater.inflate(R.layout.pop_gift_right, null)
        //设置宽
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置高
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置背景
        setBackgroundDrawable(BitmapDrawable())

        //自适应高度，宽度
        contentView.measure(0, 0)
        popHeight = contentView.measuredHeight
        popWidth = contentView.measuredWidth

        //设置是否获取焦点(true则代表获取焦点)
        isFocusable = true
        //设置点击外围响应
        isOutsideTouchable = true
        //设置是否超过屏幕
        isClippingEnabled = true
        //使上面的属性设置生效
        update()

        rv = contentView.findViewById(R.id.rv)
        rv?.layoutManager = LinearLayoutManager(mContext)
        val giftRightAdapter = GiftRightAdapter(been)
        rv?.adapter = giftRightAdapter

        // Clearing every flag first keeps at most one bean checked. Only the first bean whose name
        // equals s is checked, so later duplicates stay unchecked, and no match leaves nothing
        // checked.
        for (bean in been) {
            bean?.isChecked = false
        }
        val filter = been.filter {
            it?.name == s
        }
        if (filter.isNotEmpty()) {
            filter[0]?.isChecked = true
        }
        giftRightAdapter.notifyDataSetChanged()

        // The refresh runs before the callback and dismiss so the flags and rows already agree
        // when the listener receives the item.
        giftRightAdapter.setOnItemClickListener { _, _, position ->
            val item = giftRightAdapter.getItem(position)
            for (bean in giftRightAdapter.data) {
                bean?.isChecked = false
            }
            item?.isChecked = true
            giftRightAdapter.notifyDataSetChanged()
            mActionListener?.invoke(item)
            dismiss()
        }

    }

}
