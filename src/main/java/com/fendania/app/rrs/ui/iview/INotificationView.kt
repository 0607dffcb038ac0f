/*
 * Notification screen contract whose callbacks split results into all, except-unread and unread
 * lists, with load-more for the first two only.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.message.EntityRespNotification

/**
 * 消息通知
 */
interface INotificationView : IBaseView {
    /**
     * There is no load-more callback for unread notifications; they come only through
     * onReqUnreadInfoCompleted.
     */
    fun onStartRequest()

    fun onReqAllNotificationCompleted(entity: List<EntityRespNotification>)
    fun onReqExceptUnreadInfoCompleted(entity: List<EntityRespNotification>)
    fun onReqUnreadInfoCompleted(entity: List<EntityRespNotification>)
    fun onReqLoadMoreAllCompleted(entity: List<EntityRespNotification>)
    fun onReqLoadMoreExceptCompleted(entity: List<EntityRespNotification>)
    fun onReqClearCompleted()
}
