// Stand-in for the Tencent IM service behind the SDK (served only with native code): one in-process store of
// every one-to-one message between user ids, the logged-in user of this client, and the listeners that tell
// that user of new messages and of changes to their conversations and unread total, on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class IMServer {

    private static final List<V2TIMMessage> messages = new ArrayList<>();
    private static final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private static final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private static String loginUser;
    private static long nextSeq = 1;
    private static Handler main;

    private IMServer() {}

    static synchronized String loginUser() {
        return loginUser;
    }

    static synchronized void login(String userID) {
        loginUser = userID;
    }

    /** Ends the session: no one is logged in and the session's listeners are dropped. */
    static synchronized void logout() {
        loginUser = null;
        msgListeners.clear();
        conversationListeners.clear();
    }

    static void addMsgListener(V2TIMAdvancedMsgListener l) {
        if (l != null && !msgListeners.contains(l)) msgListeners.add(l);
    }

    static void removeMsgListener(V2TIMAdvancedMsgListener l) {
        msgListeners.remove(l);
    }

    static void addConversationListener(V2TIMConversationListener l) {
        if (l != null && !conversationListeners.contains(l)) conversationListeners.add(l);
    }

    static void removeConversationListener(V2TIMConversationListener l) {
        conversationListeners.remove(l);
    }

    static synchronized void onMain(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /**
     * Stores a message from sender to receiver. With localOwner set it stays in that user's own history and is
     * delivered to no one. If it concerns the logged-in user, their listeners hear of it.
     */
    static void store(V2TIMMessage msg, String sender, String receiver, String localOwner) {
        synchronized (IMServer.class) {
            msg.msgID = sender + "-" + nextSeq;
            msg.seq = nextSeq++;
            msg.sender = sender;
            msg.receiver = receiver;
            msg.localOwner = localOwner;
            msg.read = localOwner != null;
            messages.add(msg);
        }
        onMain(() -> {
            String me = loginUser();
            if (me == null || !visibleTo(msg, me)) return;
            if (localOwner == null && !sender.equals(me)) {
                for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(msg);
            }
            notifyConversationChanged(me, peerOf(msg, me));
        });
    }

    /** Marks read every message the peer sent to the user; tells the user's listeners if any was unread. */
    static void markRead(String me, String peer) {
        boolean changed = false;
        synchronized (IMServer.class) {
            for (V2TIMMessage m : messages) {
                if (!m.read && m.sender.equals(peer) && m.receiver.equals(me)) {
                    m.read = true;
                    changed = true;
                }
            }
        }
        if (changed) onMain(() -> {
            if (me.equals(loginUser())) notifyConversationChanged(me, peer);
        });
    }

    private static void notifyConversationChanged(String me, String peer) {
        List<V2TIMConversation> changed = new ArrayList<>();
        changed.add(conversation(me, peer));
        long total = totalUnread(me);
        for (V2TIMConversationListener l : conversationListeners) {
            l.onConversationChanged(changed);
            l.onTotalUnreadMessageCountChanged(total);
        }
    }

    private static boolean visibleTo(V2TIMMessage m, String user) {
        if (m.localOwner != null) return m.localOwner.equals(user);
        return m.sender.equals(user) || m.receiver.equals(user);
    }

    private static String peerOf(V2TIMMessage m, String user) {
        return m.sender.equals(user) ? m.receiver : m.sender;
    }

    /** The user's messages with the peer, oldest first. */
    static synchronized List<V2TIMMessage> history(String me, String peer) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            if (visibleTo(m, me) && peerOf(m, me).equals(peer)) list.add(m);
        }
        return list;
    }

    static synchronized V2TIMConversation conversation(String me, String peer) {
        V2TIMMessage last = null;
        int unread = 0;
        for (V2TIMMessage m : history(me, peer)) {
            last = m;
            if (!m.read && m.receiver.equals(me) && m.localOwner == null) unread++;
        }
        return new V2TIMConversation(peer, last, unread);
    }

    /** The user's conversations, the one with the latest message first. */
    static synchronized List<V2TIMConversation> conversations(String me) {
        Map<String, Boolean> peers = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            V2TIMMessage m = messages.get(i);
            if (visibleTo(m, me)) peers.put(peerOf(m, me), true);
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (String peer : peers.keySet()) list.add(conversation(me, peer));
        return list;
    }

    static synchronized long totalUnread(String me) {
        long total = 0;
        for (V2TIMMessage m : messages) {
            if (!m.read && m.localOwner == null && m.receiver.equals(me)) total++;
        }
        return total;
    }

    static synchronized boolean isStored(V2TIMMessage msg) {
        return messages.contains(msg);
    }
}
