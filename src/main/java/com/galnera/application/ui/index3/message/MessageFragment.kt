/*
 * Builds the messages tab. Two fixed rows, for system notices and announcements, get their unread
 * badges and latest texts from NotifyNumApi. Below them is the list of conversations read from the
 * Tencent IM conversation manager. Each refresh runs both loads; conversations appear at once with
 * user ids as names, then users missing from the users cache are fetched through
 * ConversationUsersApi and patched into the rows. The IM listener is added in initAll and removed
 * in onDestroyView. The async callbacks check view before touching views, because they may arrive
 * after the view is gone.
 */
package com.galnera.application.ui.index3.message

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yanyue.kejicompany.R
import com.galnera.application.ui.index3.notification.NotificationActivity
import com.galnera.application.ui.index3.notify.NotifyActivity
import com.galnera.application.ui.index3.notify.NotifyNumApi
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import org.jetbrains.anko.support.v4.startActivity

/**
 * 消息: the system-notice and announcement rows, then the signed-in user's one-to-one conversations
 * (latest first) from the IM service. It reloads when a conversation changes and on LiveEventBus
 * "conversation_list_refresh" (posted when the messages tab resumes and when a call ends).
 */
class MessageFragment : BaseFragment() {

    companion object {
        /**
         * Args are set as the fragment's arguments, so the fragment manager keeps them when it
         * re-creates the fragment.
         */
        fun newInstance(args: Bundle): Fragment {
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Nullable because it is created in initAll; callbacks reach it through ?.
     */
    private var adapter: ConversationAdapter? = null

    /** Nicknames and avatars fetched so far, by user id (the IM service keeps no profiles). */
    private val users = HashMap<String, ConversationUsersApi.Bean>()

    /**
     * Any change the IM service reports triggers a full reload, not a patch of the changed
     * conversations.
     */
    private val conversationListener = object : V2TIMConversationListener() {
        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            loadConversations()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_message

    override fun initAll() {
        adapter = ConversationAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // BaseQuickAdapter shows layout_empty while the list has no rows.
        adapter?.setEmptyView(R.layout.layout_empty)
        // Paired with the removal in onDestroyView.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_sys_notify).setOnClickListener { startActivity<NotifyActivity>() }
        findViewById<LinearLayout>(R.id.ll_gfgg).setOnClickListener { startActivity<NotificationActivity>() }
        // Conversations arrive in one call rather than in pages, so only pull-to-refresh is
        // enabled; it reruns both loads.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { refresh() }
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position) ?: return@setOnItemClickListener
            // The chat opens with the nickname shown in the row, which is still the user id if the
            // profile has not yet arrived.
            TUIUtils.startChat(item.userId, item.nickname, V2TIMConversation.V2TIM_C2C)
        }
    }

    override fun processLogic() {
        // Observed with viewLifecycleOwner, so the observer stops when the view is destroyed. The
        // posted string is ignored.
        LiveEventBus.get("conversation_list_refresh", String::class.java)
            .observe(viewLifecycleOwner, Observer { refresh() })
        refresh()
    }

    override fun onDestroyView() {
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
        super.onDestroyView()
    }

    private fun refresh() {
        // The two loads are independent, and either may finish first.
        requestNoticeNum()
        loadConversations()
    }

    /** The unread numbers and latest texts of the system notices (num) and announcements (offnum). */
    private fun requestNoticeNum() {
        EasyHttp.post(this)
            .api(NotifyNumApi())
            .request(object : HttpCallback<HttpBaseData<NotifyNumApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NotifyNumApi.Bean>?) {
                    // Null data leaves the rows as they were.
                    val bean = result?.data ?: return
                    // The answer can arrive after the view is destroyed, so the callback stops
                    // here rather than look up views.
                    if (view == null) return
                    findViewById<TextView>(R.id.notify_last_msg).text = bean.content ?: ""
                    showNumber(findViewById(R.id.tv_unread_number), bean.num)
                    findViewById<TextView>(R.id.tv_gfgg_last_msg).text = bean.offcontent ?: ""
                    showNumber(findViewById(R.id.tv_gfgg_unread_number), bean.offnum)
                }
            })
    }

    private fun showNumber(view: TextView, number: Int) {
        // 0 hides the badge, 7 shows "7" and 120 shows "99+".
        view.text = if (number > 99) "99+" else number.toString()
        view.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    private fun loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(object : V2TIMValueCallback<List<V2TIMConversation>> {
            override fun onSuccess(list: List<V2TIMConversation>?) {
                if (view == null) return
                // The refresh indicator is ended on success and on error alike.
                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                // A null list counts as empty. A user not in the cache shows the user id as the
                // name and a blank avatar; for example, "u1" shows as "u1".
                val beans = (list ?: emptyList()).map {
                    val user = users[it.userID]
                    ConversationBean(it.userID, user?.nickname ?: it.userID, user?.avatar ?: "", lastText(it.lastMessage), it.unreadCount)
                }
                // Replaces the adapter's rows with the new list, so any patched names come back
                // only from the cache.
                adapter?.setNewInstance(beans.toMutableList())
                // Only ids missing from the cache are requested, so a reload with the same users
                // sends no request. Ids whose fetch failed are asked for again on the next reload.
                requestUsers(beans.map { it.userId }.filter { !users.containsKey(it) })
            }

            override fun onError(code: Int, desc: String?) {
                if (view == null) return
                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                // On error the list is cleared and the empty view shows.
                adapter?.setNewInstance(ArrayList())
            }
        })
    }

    /** Fetches the nicknames and avatars of users not yet known and shows them. */
    private fun requestUsers(ids: List<String>) {
        // Returns with no request when nothing is missing.
        if (ids.isEmpty()) return
        EasyHttp.post(this)
            .api(ConversationUsersApi().setParameters(ids.joinToString(",")))
            .request(object : HttpCallback<HttpBaseData<List<ConversationUsersApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<ConversationUsersApi.Bean>>?) {
                    // The cache is keyed by the returned id, and a later answer for the same id
                    // replaces the earlier entry.
                    for (user in result?.data ?: emptyList()) users[user.id] = user
                    // The adapter may hold a newer list by now; the patch covers whatever rows it
                    // currently shows whose users are cached.
                    val adapter = adapter ?: return
                    for (bean in adapter.data) {
                        val user = users[bean.userId] ?: continue
                        // A null nickname falls back to the user id, as it was shown before the
                        // fetch.
                        bean.nickname = user.nickname ?: bean.userId
                        bean.avatar = user.avatar ?: ""
                    }
                    // The whole list is redrawn because the patched rows can be anywhere in it.
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Builds a one-line preview from the conversation's last message: its text, a custom message's
     * description, or a bracketed label for the type. A null message gives "".
     */
    private fun lastText(msg: V2TIMMessage?): String {
        if (msg == null) return ""
        return when (msg.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> msg.textElem?.text ?: ""
            // A custom message without a description shows the generic label.
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> msg.customElem?.description ?: "[消息]"
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音]"
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "[视频]"
            else -> "[消息]"
        }
    }
}
