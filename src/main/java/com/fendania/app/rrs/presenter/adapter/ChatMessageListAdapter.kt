/*
 * Subclasses the IMKit `MessageListAdapter` unchanged, only forwarding the given context.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context

import io.rong.imkit.widget.adapter.MessageListAdapter

class ChatMessageListAdapter(context: Context) : MessageListAdapter(context)
