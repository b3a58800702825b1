/*
 * Shows a three-wheel address picker pinned to the bottom of the screen and reports the chosen
 * province, city and area to OnAddressSelectedListener as a MyAddressBean. initAll fills the
 * wheels from embedded JSON so the picker works before any network reply. Each wheel selection
 * calls area_list with the picked bean's id as the parent. The reply is routed by level into 省列表,
 * 市列表 or 区县列表, which refill the matching wheel; the upper levels then request the level below.
 * Each wheel's adapter wraps one of list1..list3, while addressList1..addressList3 hold the beans
 * at the same positions, so one wheel index selects both a name and an id. The type argument picks
 * three levels, or two with the right wheel hidden and the area left empty.
 */
package com.galnera.application.ui.index4.personalcenter.edit.address

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import kotlinx.android.synthetic.main.dialog_address_select.*

class DialogAddressSelect : BaseDialogFragment() {
    // Set through setOnAddressSelectedListener. When it is null, the commit handler still builds
    // the bean and dismisses, but nothing receives the result.
    private var onAddressSelectedListener: OnAddressSelectedListener? = null
    override fun getLayoutRes(): Int = com.galnera.application.R.layout.dialog_address_select

    companion object {
        /**
         * The bundle becomes the fragment arguments, and initAll reads an Int under the key "type"
         * from it. initAll falls back to 1 only when args itself is null.
         */
        fun newInstance(args: Bundle?): DialogAddressSelect =
            DialogAddressSelect().apply {
                arguments = args
            }
    }

    // Stretches the dialog to the full screen width with a content-sized height, pins it to the
    // bottom and applies the bottom show animation style. The transparent background means only
    // the layout's own drawing is visible.
    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(
            ScreenUtils.getScreenWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    // Routes every getContext call, including the colour lookup in onStart, to the base class's
    // getMContext and declares the result non-null.
    override fun getContext(): Context = getMContext()


    // Top-level entries, each with pid 0. initAll parses them to fill the left wheel before any
    // request returns.
    var json1 = "[\n" +
            "    {\n" +
            "        \"id\": 1,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"北京\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 19,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"天津\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 37,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"河北省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 220,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"山西省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 351,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"内蒙古自治区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 466,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"辽宁省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 585,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"吉林省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 655,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"黑龙江省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 801,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"上海\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 820,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"江苏省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 933,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"浙江省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1046,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"安徽省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1168,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"福建省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1263,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"江西省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1375,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"山东省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1532,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"河南省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1709,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"湖北省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1827,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"湖南省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1964,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"广东省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2162,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"广西壮族自治区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2291,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"海南省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2323,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"重庆\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2367,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"四川省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2572,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"贵州省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2670,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"云南省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2816,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"西藏自治区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 2898,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"陕西省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3022,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"甘肃省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3126,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"青海省\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3178,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"宁夏回族自治区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3206,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"新疆维吾尔自治区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3325,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"台湾\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3716,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"香港特别行政区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 3738,\n" +
            "        \"pid\": 0,\n" +
            "        \"name\": \"澳门特别行政区\"\n" +
            "    }\n" +
            "]"

    // Every entry's pid matches the id of the json1 entry 1375, which is the same parent-to-child
    // link that area_list follows over the network.
    var json2 = "[\n" +
            "    {\n" +
            "        \"id\": 1376,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"济南市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1387,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"青岛市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1399,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"淄博市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1408,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"枣庄市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1415,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"东营市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1421,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"烟台市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1434,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"潍坊市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1447,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"济宁市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1459,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"泰安市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1466,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"威海市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1471,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"日照市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1476,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"莱芜市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1479,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"临沂市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1492,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"德州市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1504,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"聊城市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1513,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"滨州市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1522,\n" +
            "        \"pid\": 1375,\n" +
            "        \"name\": \"菏泽市\"\n" +
            "    }\n" +
            "]"

    // Entries whose pid is 1479, an id found in json2. initAll uses them as the first contents of
    // the right wheel.
    private var json3 = "[\n" +
            "    {\n" +
            "        \"id\": 1480,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"兰山区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1481,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"罗庄区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1482,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"河东区\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1483,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"沂南县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1484,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"郯城县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1485,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"沂水县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1486,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"兰陵县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1487,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"费县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1488,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"平邑县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1489,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"莒南县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1490,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"蒙阴县\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 1491,\n" +
            "        \"pid\": 1479,\n" +
            "        \"name\": \"临沭县\"\n" +
            "    }\n" +
            "]"

    // A single entry whose pid is 1, the id of json1's first entry, so the centre wheel starts as
    // a child of left item 0.
    private val json21 = "[{\n" +
            "    \"id\": 2,\n" +
            "    \"pid\": 1,\n" +
            "    \"name\": \"北京市\"\n" +
            "}]"

    // Read from the arguments in initAll. Inside area_list, a parameter with the same name hides
    // this field, so only initAll, 市列表 and the commit handler see the mode.
    private var type = 1 // 1 省市区 2 省市（隐藏区县）

    override fun processLogic() {
    }

    // Beans behind each wheel. Index i here is the bean whose name sits at index i of list1,
    // because both are refilled together; the same holds for lists 2 and 3. A null list leaves its
    // wheel empty.
    private var addressList1: MutableList<AddressBean>? = mutableListOf()
    private var addressList2: MutableList<AddressBean>? = mutableListOf()
    private var addressList3: MutableList<AddressBean>? = mutableListOf()

    // Builds each wheel from embedded data so the dialog is usable before the network answers.
    // Each adapter wraps the name list instance itself, so later refills show after a plain
    // invalidate with no new adapter.
    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        // parseArray maps each object's id, pid and name onto an AddressBean, and the names are
        // copied into list1 in that same order.
        addressList1 = JSON.parseArray(json1, AddressBean::class.java)
        list1.clear()
        addressList1?.forEach { list1.add(it.name) }
        wv_left?.adapter = ArrayWheelAdapter(list1)
        wv_left.currentItem = 0
        wv_left.setCyclic(false)
        // The centre wheel starts from json21, not json2, so its single item lines up with left
        // item 0.
        addressList2 = JSON.parseArray(json21, AddressBean::class.java)
        list2.clear()
        addressList2?.forEach { list2.add(it.name) }
        wv_center?.adapter = ArrayWheelAdapter(list2)
        wv_center?.currentItem = 0
        wv_center?.setCyclic(false)
        addressList3 = JSON.parseArray(json3, AddressBean::class.java)
        list3.clear()
        addressList3?.forEach { list3.add(it.name) }
        wv_right?.adapter = ArrayWheelAdapter(list3)
        wv_right?.currentItem = 0
        wv_right?.setCyclic(false)

        // In two-level mode the right wheel is removed from layout; its list is still filled but
        // commit ignores it.
        if (type == 2) {
            wv_right.visibility = View.GONE
        } else {
            // Requests the children of the centre wheel's first item. Through level 3 of
            // area_list, the reply replaces the embedded json3 contents of the right wheel.
            area_list(addressList2?.get(0)?.id.toString(), 3)
        }

    }

    // A selection on an upper wheel asks the server for the children of the picked bean and
    // refills the next wheel down. The left wheel's reply goes to 市列表, which in three-level mode
    // chains one more request so the right wheel follows as well.
    override fun setListener() {
        wv_left?.setOnItemSelectedListener { index ->
            area_list(addressList1?.get(index)?.id.toString(), 2)


            LogUtils.eTag("orange", "当前选择的省：" + list1.get(index))
        }
        // Refills the right wheel even in two-level mode, where that wheel is hidden and the
        // commit ignores it.
        wv_center?.setOnItemSelectedListener { index ->
            area_list(addressList2?.get(index)?.id.toString(), 3)
            Log.e("orange", "当前选择的市：" + list2.get(index))
        }
        // Selecting on the last level only logs; the value is read again when commit is tapped.
        wv_right?.setOnItemSelectedListener { index ->
            Log.e("orange", "当前选择的区：" + list3.get(index))
        }
        tv_cancel.setOnClickListener { dismiss() }

        // Reads every wheel at the moment of the tap. getOrNull, with fallbacks of 0 and an empty
        // string, covers a null list or an index that lies outside its list.
        btn_commit?.setOnClickListener {
            val bean1 = MyAddressBean()
            bean1.setProvince_id(addressList1?.getOrNull(wv_left?.currentItem ?: 0)?.id ?: 0)
            bean1.setProvince_name(addressList1?.getOrNull(wv_left?.currentItem ?: 0)?.name ?: "")
            bean1.setCity_id(addressList2?.getOrNull(wv_center?.currentItem ?: 0)?.id ?: 0)
            bean1.setCity_name(addressList2?.getOrNull(wv_center?.currentItem ?: 0)?.name ?: "")
            // In two-level mode the area id is forced to 0 and the area name to empty, whatever
            // the hidden wheel holds.
            bean1.setArea_id(if (type == 2) 0 else addressList3?.getOrNull(wv_right?.currentItem ?: 0)?.id ?: 0)
            bean1.setArea_name(if (type == 2) "" else addressList3?.getOrNull(wv_right?.currentItem ?: 0)?.name ?: "")
            // The names are joined with no separator. For example, province A, city B and an empty
            // area in two-level mode give AB.
            bean1.setFull_name(bean1.getProvince_name() + bean1.getCity_name() + bean1.getArea_name())
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            onAddressSelectedListener?.onAddressSelected(bean1)
            dismiss()
        }
    }

    // Each list starts with one placeholder entry that initAll clears. These exact instances back
    // the wheel adapters, so they are only cleared and refilled, never reassigned.
    private val list1 = mutableListOf<String>("无")
    private val list2 = mutableListOf<String>("无")
    private val list3 = mutableListOf<String>("无")

    // Replaces the left wheel's data but keeps its current index. It then loads the children of
    // the item at that index into the centre wheel.
    fun 省列表(it: MutableList<AddressBean>?) {
        addressList1 = it
        list1.clear()
        addressList1?.forEach { list1.add(it.name) }
        wv_left?.invalidate()

        area_list(addressList1?.get(wv_left.currentItem)?.id.toString(), 2)
    }

    // Resets the centre wheel to item 0 so the city shown matches the bean used for the next
    // request. In three-level mode it then loads that city's children into the right wheel; an
    // empty or null list skips the request.
    fun 市列表(it: MutableList<AddressBean>?) {
        addressList2 = it
        list2.clear()
        addressList2?.forEach { list2.add(it.name) }
        wv_center?.currentItem = 0
        wv_center?.invalidate()
        if (type == 1) {
            addressList2?.getOrNull(wv_center.currentItem)?.let { area_list(it.id.toString(), 3) }

        }
    }

    // The last level replaces the right wheel's data and resets it to item 0 without making any
    // further request.
    fun 区县列表(it: MutableList<AddressBean>?) {
        addressList3 = it
        list3.clear()
        addressList3?.forEach { list3.add(it.name) }
        wv_right?.currentItem = 0
        wv_right?.invalidate()
    }


    // Posts an AddressApi request whose parameter is the parent id, or null when pid is empty.
    // Here type is the wheel level to fill (1 left, 2 centre, 3 right), not the dialog's mode
    // field.
    fun area_list(pid: String, type: Int) {
        EasyHttp.post(this)
            .api(AddressApi().setParameters(if (pid.isEmpty()) null else pid))
            .request(object : HttpCallback<HttpBaseData<MutableList<AddressBean>>>(this) {
                override fun onSucceed(data: HttpBaseData<MutableList<AddressBean>>?) {
                    // A null response changes nothing. A response whose data is null still reaches
                    // the handler, which then clears that wheel's names.
                    if (data == null) return
                    // Level values other than 1, 2 and 3 fall through with no effect.
                    when (type) {
                        1 -> {
                            省列表(data.data)
                        }

                        2 -> {
                            市列表(data.data)
                        }

                        3 -> {
                            区县列表(data.data)
                        }
                    }
                }
            })
    }

    // Returns the dialog so this call can be chained after newInstance.
    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener?): DialogAddressSelect {
        this.onAddressSelectedListener = listener
        return this
    }
    // Receives the bean built by the commit handler, which always passes a newly created, non-null
    // instance.
    interface OnAddressSelectedListener {
        fun onAddressSelected(addressBean: MyAddressBean?)
    }
}
