/*
 * Handles incoming push notifications by showing its own MessageNotification for private and group
 * conversations, with text made of the sender name, a colon and the push content.
 */
package com.fendania.app.rrs.server

import android.content.Context
import android.text.SpannableString

import io.rong.push.RongPushClient
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class RongMessageReceiver : PushMessageReceiver() {
    override fun onNotificationMessageClicked(p0: Context?, p1: PushNotificationMessage?): Boolean {
        // Returns false for every click without doing anything.
        return false
    }

    override fun onNotificationMessageArrived(p0: Context?, p1: PushNotificationMessage?): Boolean {
        if (p1 != null
                && (p1.conversationType == RongPushClient.ConversationType.PRIVATE
                || p1.conversationType == RongPushClient.ConversationType.GROUP)){
            showNotification(p0, p1)
        }
        // Reports true for every arrival, including conversation types that get no notification
        // shown.
        return true
    }

    private fun showNotification(context: Context?, message: PushNotificationMessage) {
        // For target user name "Sender" and content "hello" the shown text is "Sender:hello".
        MessageNotification(context).show(SpannableString(message.targetUserName + ":" + message.pushContent))
    }
}
