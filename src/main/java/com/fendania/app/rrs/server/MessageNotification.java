/*
 * Posts one high-importance message notification that opens HomeActivity when tapped. On Android O
 * and later, the constructor prepares a notification channel. show builds the notification through
 * createNotification, registers the channel and posts it under a fixed tag and ID 0. Repeated
 * calls therefore replace the shown notification rather than stacking new ones.
 */
package com.fendania.app.rrs.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.activity.HomeActivity;

/**
 * 消息到来的通知
 */
public class MessageNotification {
    private static final String TAG_NOTIFICATION_MESSAGE = "tag_notification_message";

    /**
     * Declared final, so both constructor branches must assign it. Below Android O no channel
     * object is created and mChannel stays null; show only uses it on O and later.
     */
    private final String CHANNEL_ID;
    private static final CharSequence CHANNEL_NAME = "fendania";
    private Context mContext;
    private NotificationChannel mChannel;

    public MessageNotification(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.CHANNEL_ID = "common from fendania";
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
        } else {
            this.CHANNEL_ID = "";
        }
    }

    /**
     * 显示新的消息通知
     */
    public void show(CharSequence text){
        // Null or empty text falls back to a fixed default message.
        Notification notification = createNotification(TextUtils.isEmpty(text) ? "你接受到一条消息。" : text);
        // This assignment replaces every flag the builder set with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = mContext.getSystemService(NotificationManager.class);
        } else {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // If the notification service is unavailable, the message is silently dropped.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the channel on every call does no harm, because creating a channel whose
            // ID already exists does not reset the user's settings for it.
            manager.createNotificationChannel(mChannel);
        }
        manager.notify(TAG_NOTIFICATION_MESSAGE,0,notification);
    }
    /**
     * 创建Notification
     */
    private Notification createNotification(CharSequence text) {
        // 透过NotificationCompat.Builder设置Notification基本属性
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,CHANNEL_ID);
        // setOnlyAlertOnce(false) lets each replacing notification vibrate again.
        builder.setContentText(text)
                .setSmallIcon(R.drawable.icon_android)//通知里的小图标
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setOngoing(false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        //通知点开意图
        Intent intent = new Intent(mContext,HomeActivity.class);
        // Limits the intent to this app's own package.
        intent.setPackage(mContext.getPackageName());
        //PendingIntent只能使用一次
        PendingIntent stackIntent = PendingIntent.getActivity(mContext,0,intent, PendingIntent.FLAG_ONE_SHOT);
        // HomeActivity is opened when the user taps the notification.
        builder.setContentIntent(stackIntent);
        return builder.build();
    }
}
