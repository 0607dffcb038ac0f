/*
 * Send-to-friend contract that supplies optional user and group id arrays plus image and user
 * values.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

interface ISendToFriendView : IBaseView {
    val usrIds: Array<Int>?
    val groupIds: Array<Int>?
    val imageUrl: String
    val uName: String
    val uImage: String
    val uBInfoId: Int
}
