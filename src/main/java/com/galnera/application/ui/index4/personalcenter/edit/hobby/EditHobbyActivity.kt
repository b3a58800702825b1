/*
 * Lets the user pick hobbies from up to three option groups and submit them. initAll builds three
 * five-column grids that show loading placeholders. processLogic fills the grids from the view
 * model's options_2 data, and a click listener on each group leaves exactly one checked item in
 * that group. The finish button gathers the checked items from all groups and posts their ids. On
 * success it returns the names to the caller as an activity result.
 */
package com.galnera.application.ui.index4.personalcenter.edit.hobby

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MyUtils
import com.kongzue.dialogx.dialogs.PopTip
import com.yanyue.kejicompany.R

class EditHobbyActivity :BaseActivity(){

    private val viewModel: EditHobbyViewModel by viewModels()
    /**
     * Starts as the "data" extra and is replaced by the joined ids of the checked items when the
     * user submits.
     */
    private lateinit var hobby_ids:String
    private lateinit var adapter1: EditHobbyAdapter
    private lateinit var adapter2: EditHobbyAdapter
    private lateinit var adapter3: EditHobbyAdapter
    private var type = 1

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_edit_hobby
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this,Color.WHITE)

        BarUtils.setStatusBarLightMode(this,true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "兴趣爱好"

        findViewById<TextView>(com.galnera.application.R.id.tv_right).text = "完成"

        findViewById<TextView>(com.galnera.application.R.id.tv_right).visibility = View.VISIBLE
        // A missing extra or a missing intent leaves an empty string here rather than null.
        hobby_ids = intent?.getStringExtra("data")?:""

        // The adapters must be assigned here before setListener or processLogic touch them, or the
        // lateinit access throws.
        adapter1 = EditHobbyAdapter(mutableListOf(),1)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView1).layoutManager = GridLayoutManager(mContext,5)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView1).adapter = adapter1
        // This placeholder stays visible until the observer in processLogic supplies the list for
        // this grid.
        adapter1.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)


        adapter2 = EditHobbyAdapter(mutableListOf(),2)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView2).layoutManager = GridLayoutManager(mContext,5)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView2).adapter = adapter2
        adapter2.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)


        adapter3 = EditHobbyAdapter(mutableListOf(),3)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView3).layoutManager = GridLayoutManager(mContext,5)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView3).adapter = adapter3
        adapter3.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)



    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(com.galnera.application.R.id.tv_right).setOnClickListener {
            // The ids and names are appended together, so the same position in both lists refers
            // to the same item. Group 1 comes first, then group 2, then group 3.
            val listId = mutableListOf<String>()
            val listValue = mutableListOf<String>()

            adapter1.data.forEach {
                if (it?.checked == true){
                    listId.add(it.id)
                    listValue.add(it.name)
                }
            }
            adapter2.data.forEach {
                if (it?.checked == true){
                    listId.add(it.id)
                    listValue.add(it.name)
                }
            }
            adapter3.data.forEach {
                if (it?.checked == true){
                    listId.add(it.id)
                    listValue.add(it.name)
                }
            }
            hobby_ids = MyUtils.listToString(listId)
            val content = MyUtils.listToString(listValue)

            // The submit stops here with a prompt when the joined id string is empty, so no
            // request is sent.
            if (hobby_ids.isEmpty()){
                PopTip.show("请选择爱好")
                return@setOnClickListener
            }
            editHobby(hobby_ids,content)

        }

        // Each group allows a single selection
        adapter1.setOnItemClickListener { adapter, view, position ->
            val item = adapter1.getItem(position)
            // Every flag is cleared before the tapped item is set. Tapping the item that is
            // already checked keeps it checked, so a group cannot be emptied by clicking.
            adapter1.data.forEach {
                it?.checked = false
            }
            item?.checked = true
            // The whole list is redrawn because the item that was checked before could be at any
            // position.
            adapter1.notifyDataSetChanged()

        }

        adapter2.setOnItemClickListener { adapter, view, position ->
            val item = adapter2.getItem(position)
            adapter2.data.forEach {
                it?.checked = false
            }
            item?.checked = true
            adapter2.notifyDataSetChanged()
        }


        adapter3.setOnItemClickListener { adapter, view, position ->
            val item = adapter3.getItem(position)
            adapter3.data.forEach {
                it?.checked = false
            }
            item?.checked = true
            adapter3.notifyDataSetChanged()
        }
    }

    override fun processLogic() {
        dialogIsShow = true
        // Groups are filled by position: enum_hobby[0] goes to grid 1, [1] to grid 2 and [2] to
        // grid 3. With only two groups, grid 3 is never given data and keeps its loading
        // placeholder.
        viewModel.options_2.observe(this) {

            if (it.enum_hobby.size >= 3){
                findViewById<TextView>(com.galnera.application.R.id.tv_title3).text = it.enum_hobby?.get(2)?.name
                // A null list is replaced with a new empty list. That makes the adapter show its
                // empty view instead of old data.
                adapter3.setNewInstance(it.enum_hobby?.get(2)?.list?: mutableListOf())
            }
            if (it.enum_hobby.size >= 2){
                findViewById<TextView>(com.galnera.application.R.id.tv_title2).text = it.enum_hobby?.get(1)?.name
                adapter2.setNewInstance(it.enum_hobby?.get(1)?.list?: mutableListOf())
            }
            if (it.enum_hobby.size >= 1){
                findViewById<TextView>(com.galnera.application.R.id.tv_title1).text = it.enum_hobby?.get(0)?.name
                adapter1.setNewInstance(it.enum_hobby?.get(0)?.list?: mutableListOf())
            }

        }
    }


    private fun editHobby(hobby_ids: String,hobby_names: String){
        // Only the ids are posted. The names travel back to the caller through the "content"
        // extra.
        EasyHttp.post(this)
            .api(EditHobbyApi().setParameters(hobby_ids))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    val intent1 = Intent()
                    intent1.putExtra("content",hobby_names)
                    // The caller gets RESULT_OK only after the server has accepted the change.
                    // Before that, the screen stays open.
                    setResult(Activity.RESULT_OK,intent1)
                    finish()
                }
            })
    }
}
