/*
 * Shows a bottom-anchored dialog of age ranges in a three-column grid, lets the user pick one, and
 * passes the chosen id to mActionListener on submit. initLogic builds the grid and fills it from
 * the JSON cached in MMKV under "dialog_age_filter". processLogic requests AgeRangeApi, turns each
 * Bean into an EnumTagBean, marks the one whose id equals age_id, writes the list back to the
 * cache and shows it. id_2 holds the selection: the response seeds it when age_id matches, and
 * item clicks overwrite it.
 */
package com.galnera.application.ui.index0.dialog.agefilter

import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index0.ExpectationAdapter
import com.galnera.application.ui.index0.api.AgeRangeApi
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.net.model.HttpBaseData
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.tencent.mmkv.MMKV
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.main.dialog_age_filter.*

class DialogAgeFilter(
    var mContext: Context,
    var lifecycleOwner: LifecycleOwner,
    var age_id: String,
    var mActionListener: (id_2: String) -> Unit,
) : BaseDialog(
    mContext, R.style.custom_dialog
) {
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_age_filter
    }

    override fun initLogic() {
        // setListener and the cache load below reach the adapter through safe calls, so they do
        // nothing until this assignment has run.
        adapter = ExpectationAdapter(ArrayList())
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(mContext, 10f),
                false
            )
        )
        // The loading placeholder stays visible while the adapter holds no items, so it shows
        // until the cache or the response supplies data.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

        // Show the cached options until the request returns
        val data = MMKV.defaultMMKV().decodeString("dialog_age_filter", "")
        // The condition is true for null or non-empty data, and the inner null check guards
        // parseArray. An empty cache, as on first use, skips this block and leaves the loading
        // view.
        if (data?.isEmpty() != true) {
            var TaggList: MutableList<OptionsApi.Bean.EnumTagBean>? = null
            if (data != null) {
                TaggList =
                    JSON.parseArray(data, OptionsApi.Bean.EnumTagBean::class.java)
            }
            // Cached entries keep the checked flags saved last time, so the earlier choice is
            // highlighted before the network list arrives.
            adapter?.setNewInstance(TaggList)
        }
    }

    private var adapter: ExpectationAdapter? = null

    override fun setListener() {
        // Clearing every checked flag before setting the tapped one keeps exactly one item
        // highlighted. notifyDataSetChanged is used because two cells can change.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter?.getItem(position)
            // An item without an id leaves id_2 empty, so submit treats it as no selection.
            id_2 = item?.id ?: ""
            this.adapter?.data?.forEach { it.checked = false }
            item?.checked = true
            this.adapter?.notifyDataSetChanged()
        }
        btn_submit.setOnClickListener {
            // id_2 is empty when neither a click nor the response matched an item to age_id.
            if (id_2.isEmpty()) {
                ToastUtils.showShort("请选择年龄段")
                return@setOnClickListener
            }
            mActionListener(id_2)
            dismiss()
        }
    }

    // The selected age-range id. It is empty until a click or a matching response sets it.
    private var id_2 = ""
    override fun processLogic() {
        requestList()
    }

    private var items: List<AgeRangeApi.Bean>? = ArrayList<AgeRangeApi.Bean>()
    private var names: MutableList<String> = ArrayList<String>()
    private var list: MutableList<OptionsApi.Bean.EnumTagBean> =
        ArrayList<OptionsApi.Bean.EnumTagBean>()

    // Nothing is shown if the host activity is not alive. After super.show(), the window is set to
    // the full display width and content height and pinned to the bottom.
    override fun show() {
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d: Display = wm.getDefaultDisplay()
        val params: WindowManager.LayoutParams? =
            window?.getAttributes()
        params?.width = d.width
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(params)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun requestList() {
        EasyHttp.post(lifecycleOwner)
            .api(
                AgeRangeApi()
            )
            .request(object : HttpCallback<HttpBaseData<List<AgeRangeApi.Bean>?>?>(
                this
            ) {
                // names is built in the same order as items, so the index in names also reads the
                // id from items. Example: if age_id is "3" and items[1].id is 3, entry 1 is
                // checked and id_2 becomes "3".
                override fun onSucceed(result: HttpBaseData<List<AgeRangeApi.Bean>?>?) {
                    result ?: return
                    items = result.data
                    items?.forEach {
                        var s = it.title
                        names.add(s)
                    }
                    var ageId = ""
                    names.forEachIndexed { index, s ->
                        ageId = items?.get(index)?.id.toString()
                        val checked = StringUtils.equals(ageId, age_id)
                        list.add(
                            OptionsApi.Bean.EnumTagBean().apply {
                                setId(ageId)
                                setName(s)
                                setChecked(checked)
                            }
                        )
                        if (checked) {
                            id_2 = ageId
                        }
                    }
                    // The JSON written here is what initLogic parses the next time the dialog
                    // opens.
                    var encode = GsonUtils.toJson(list)
                    MMKV.defaultMMKV().encode("dialog_age_filter", encode)
                    adapter?.setNewInstance(list)
                }
            })
    }

}
