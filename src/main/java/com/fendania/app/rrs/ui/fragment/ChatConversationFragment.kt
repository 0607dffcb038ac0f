/*
 * Swaps the chat library's default message list adapter for ChatMessageListAdapter on the
 * conversation screen.
 */
package com.fendania.app.rrs.ui.fragment

import android.content.Context

import com.fendania.app.rrs.presenter.adapter.ChatMessageListAdapter

import io.rong.imkit.fragment.ConversationFragment
import io.rong.imkit.widget.adapter.MessageListAdapter

class ChatConversationFragment : ConversationFragment() {

    override fun onResolveAdapter(context : Context): MessageListAdapter {
        return ChatMessageListAdapter(context)
    }

}
