/*
 * Shows a single-choice list of account deletion reasons and then opens a confirmation screen.
 * initAll creates the adapter with an empty list and a loading empty view. processLogic fills it
 * with four fixed reasons, with the first one preselected, and the item click listener in
 * setListener keeps exactly one row checked. Every adapter call goes through ?., so those calls
 * quietly do nothing if initAll has not yet created the adapter.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.accountdelete

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.base.BaseActivity
import com.yanyue.kejicompany.R

import org.jetbrains.anko.startActivity

class AccountDeleteActivity : BaseActivity() {
    private var type = 1
    private var adapter: AccountDeleteAdapter? = null
    override fun getLayoutRes() = com.galnera.application.R.layout.activity_account_delete

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "账号注销"
        adapter = AccountDeleteAdapter(arrayListOf())
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // Single selection: every row is unchecked first, then the tapped one is checked. Tapping
        // row 2 while row 0 is checked therefore leaves only row 2 checked, and
        // notifyDataSetChanged redraws all rows because two of them change.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            adapter?.data?.forEach {
                it.checked = false
            }
            item?.checked = true
            adapter?.notifyDataSetChanged()

        }
        // Opens AccountDeleteCfmActivity with no extras, and this screen stays on the back stack.
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            startActivity<AccountDeleteCfmActivity>()
        }
    }

    override fun processLogic() {
        val list = arrayListOf<AccountDeleteApi.Bean>()
        list.add(AccountDeleteApi.Bean().apply {
            id = "1"
            title = "想换个新账号"
            checked = true
        })
        list.add(AccountDeleteApi.Bean().apply {
            id = "2"
            title = "没有聊得来的"
            checked = false
        })
        list.add(AccountDeleteApi.Bean().apply {
            id = "3"
            title = "不想玩了"
            checked = false
        })
        list.add(AccountDeleteApi.Bean().apply {
            id = "4"
            title = "其他原因"
            checked = false
        })
        adapter?.setNewInstance(list)
    }

}
