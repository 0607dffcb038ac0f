/*
 * Shows and edits the chat settings of one private IM conversation, whose peer user id comes from
 * the launching intent. On create it sends two reads to the IM SDK, pinned state and notification
 * status, and their callbacks set the two switches. It then attaches listeners that write each
 * switch change back to the SDK. A text button clears the conversation's messages. Results of the
 * clear, pin and notification writes are all discarded.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ChatUsrInfoActivity : BaseActivityV4() {

    /**
     * Peer user id that keys every conversation call below; it is filled from the intent extra
     * before any listener or request is set up.
     */
    private var mUsrId = ""

    companion object {
        const val TAG_INTENT_CHAT_USR_INFO = "tag_intent_chat_usr_info"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_usr_info)
        mUsrId = intent.getStringExtra(TAG_INTENT_CHAT_USR_INFO)
        findViewById<AppImageView>(R.id.ivChatUsrInfoBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvChatUsrInfoClear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clears the stored messages of this private conversation; the result goes to
                // ResultCB, which ignores both outcomes, so the screen shows no feedback either
                // way.
                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,mUsrId,ResultCB())
            }
        })
        //当前用户聊天是否被置顶
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE,mUsrId,object : RongIMClient.ResultCallback<Conversation>(){
            // A null conversation reads as not pinned; onError leaves the switch at its layout
            // default.
            override fun onSuccess(conv: Conversation?) {
                findViewById<SwitchCompat>(R.id.scChatUsrInfoKeepTop).isChecked = conv?.isTop?:false
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
            }

        })

        //当前用户是否设置了免打扰
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE,mUsrId,object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>(){
            override fun onSuccess(p0: Conversation.ConversationNotificationStatus?) {
                // A null status unchecks the switch, the same as NOTIFY.
                if(p0 == null){
                    findViewById<SwitchCompat>(R.id.scChatUsrInfoNotTrouble).isChecked = false
                    return
                }
                // Only DO_NOT_DISTURB checks the switch and NOTIFY unchecks it; any other status
                // leaves it as it is.
                when(p0){
                    Conversation.ConversationNotificationStatus.NOTIFY -> {
                        findViewById<SwitchCompat>(R.id.scChatUsrInfoNotTrouble).isChecked = false
                    }
                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB -> {
                        findViewById<SwitchCompat>(R.id.scChatUsrInfoNotTrouble).isChecked = true
                    }
                    else -> {
                    }
                }
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
            }

        })

        // If the read callbacks above run after this listener is attached, their isChecked change
        // fires it and writes the same value straight back.
        findViewById<SwitchCompat>(R.id.scChatUsrInfoKeepTop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE,mUsrId,p1,ResultCB())
            }
        })

        findViewById<SwitchCompat>(R.id.scChatUsrInfoNotTrouble).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Checked maps to DO_NOT_DISTURB and unchecked to NOTIFY, the reverse of how the
                // status read sets the switch; both write callbacks are empty, so a failed write
                // leaves the switch showing a state that was not saved.
                if(p1){
                    //开启免打扰
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE,mUsrId,Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>(){
                        override fun onSuccess(p0: Conversation.ConversationNotificationStatus?) {
                        }

                        override fun onError(p0: RongIMClient.ErrorCode?) {
                        }
                    })
                    return
                }

                //关闭免打扰
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE,mUsrId,Conversation.ConversationNotificationStatus.NOTIFY,object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>(){
                    override fun onSuccess(p0: Conversation.ConversationNotificationStatus?) {
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                    }
                })
            }

        })

    }

    /**
     * Shared no-op callback for the Boolean-result calls (clear messages and set pinned); any
     * error code is dropped.
     */
    private inner class ResultCB : RongIMClient.ResultCallback<Boolean>(){
        override fun onSuccess(p0: Boolean?) {
        }

        override fun onError(p0: RongIMClient.ErrorCode?) {
        }
    }
}
