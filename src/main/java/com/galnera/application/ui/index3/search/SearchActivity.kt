/*
 * Screen for finding a user by name or ID. The typed text goes to SearchViewModel.requestData,
 * either from the search button or from the Enter key; empty input shows a popup instead. The view
 * model reports back through the listener registered in processLogic. That listener opens
 * PersonalCenterActivity with the result as chatId when the type is 1, and otherwise brings the
 * keyboard back for another try. A text watcher keeps the clear icon shown only while the field
 * holds text.
 */
package com.galnera.application.ui.index3.search

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseActivity
import com.kongzue.dialogx.dialogs.PopNotification
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.startActivity
import kotlin.Pair

class SearchActivity : BaseActivity() {
    /**
     * The viewModels delegate scopes this to the activity, so the same instance survives
     * configuration changes and keeps the success listener set in processLogic.
     */
    private val viewModel: SearchViewModel by viewModels()

    override fun getLayoutRes() = com.galnera.application.R.layout.activity_search

    override fun initAll() {
        // Paints the status bar white, and light mode switches its icons to dark so they stay
        // visible on that background.
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        tv_topbar_title.text = "搜索用户"
    }

    override fun setListener() {
        iv_left.setOnClickListener {
            onBackPressed()
        }
        tv_search.setOnClickListener {
            val string = et_search_content.text.toString()
            if (string.isEmpty()) {
                PopNotification.show("请输入用户名或ID")
                return@setOnClickListener
            }
            viewModel.requestData(string)
        }
        // Only an Enter key-down event starts a search. When the IME sends an action without a
        // KeyEvent, event is null and the condition fails. Returning false in every branch leaves
        // the default editor handling in place.
        et_search_content.setOnEditorActionListener { v, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                //按下回车键
                val string = et_search_content.text.toString()
                if (string.isEmpty()) {
                    PopNotification.show("请输入用户名或ID")
                    return@setOnEditorActionListener false
                }
                viewModel.requestData(string)
            }
            return@setOnEditorActionListener false
        }
        iv_search_clear.setOnClickListener {
            // Emptying the field fires the text watcher, which hides this clear icon again.
            et_search_content.setText("")
        }
    }

    override fun processLogic() {
        onTextChangedListener()
        showSoftInput()
        // Only type 1 navigates. obj is passed on in its toString() form, so 10086 becomes the
        // chatId string "10086".
        viewModel.setRequestSucceedListener { type, obj ->
            if (type == 1) {
                startActivity<PersonalCenterActivity>(Pair("chatId", obj.toString()))
            } else {
                showSoftInput()
            }
        }
    }

    /**
     * Posts the request through a main-looper Handler, so it runs on the UI thread 123 ms after
     * the call, whichever thread makes it.
     */
    private fun showSoftInput() {
        Handler(Looper.getMainLooper()).postDelayed({
            KeyboardUtils.showSoftInput(et_search_content)
        }, 123)
    }

    /**
     * Sets the clear icon once from the current text, because the watcher reacts only to later
     * edits, and then attaches the watcher. Each call adds another watcher.
     */
    private fun onTextChangedListener() {
        val text = et_search_content.text
        if (text.isNullOrEmpty()) {
            iv_search_clear.visibility = View.GONE
        } else {
            iv_search_clear.visibility = View.VISIBLE
        }
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    iv_search_clear.visibility = View.GONE
                } else {
                    iv_search_clear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
}
