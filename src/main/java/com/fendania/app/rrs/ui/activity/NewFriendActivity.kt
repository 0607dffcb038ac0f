/*
 * Shows incoming friend requests in a vertical list that is reloaded from the presenter each time
 * the screen resumes, and lets the user accept a request or open the requester's homepage. Adapter
 * callbacks store the clicked user id and accept view, then ask the presenter to act. The
 * presenter's completion callbacks either refill the request list shared with the adapter or
 * restyle the stored view and add a local notice to that user's private chat.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.NewFriendPresenter
import com.fendania.app.rrs.presenter.adapter.NewFriendAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.INewFriendView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.InformationNotificationMessage

import kotlinx.android.synthetic.main.activity_new_firend.*

class NewFriendActivity : BaseActivityV4(), NewFriendAdapter.OnFriendListener, INewFriendView {

    private val presenter = NewFriendPresenter(this)

    // The adapter is built on this same list object, so the list is changed in place and never
    // reassigned.
    private val friendRequests=ArrayList<EntityRespFriendRequest>(50)
    private val adapter= NewFriendAdapter(this,friendRequests,this)

    // usrId and acceptView keep the most recently tapped request; onReqAcceptCompleted reads them,
    // so a second tap before the first accept finishes replaces both.
    override var usrId=0
    private var acceptView:AppTextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_firend)
        // Opening this screen resets the stored unread friend-message count.
        AppSettingManager.getInstance().clearFriendMessageCount()
        initList()
        findViewById<AppImageView>(R.id.ivNewFriendBack).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Pulling in onResume rather than onCreate refreshes the list whenever the user comes back
        // from another screen.
        presenter.doPullList()
    }

    private fun initList(){
        rvNewFriendMain.layoutManager= LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        rvNewFriendMain.adapter=adapter
    }

    override fun onAcceptClicked(usrId: Int, view:AppTextView?) {
        this.usrId=usrId
        this.acceptView=view
        presenter.doAccept()
    }
    override fun onUsrClicked(usrId: Int, isFriend:Boolean) {
        Router.obtainTTMine().toOtherHomepage(this,usrId,isFriend)
    }


    override fun onReqFailed(errMsg: String?) {
        var d=CommonDialog(this, 1)
                .setContent(errMsg)
        d.show()
    }
    override fun onReqFriendListCompleted(list: List<EntityRespFriendRequest>) {
        // Clearing before adding replaces the old entries rather than appending duplicates.
        friendRequests.clear()
        friendRequests.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onReqAcceptCompleted() {
        acceptView?.setBackgroundResource(android.R.color.transparent)
        acceptView?.setTextColor(ResourcesCompat.getColor(resources,R.color.cB5,null))
        acceptView?.setText(R.string.str_accepted)
        // Insert a local notice into the private conversation with the new friend
        val informationNotificationMessage = InformationNotificationMessage.obtain("你们已成功加为好友")
        // The notice is inserted as an incoming message in the private conversation keyed by the
        // accepted user's id, with the logged-in user's id as sender; this requires a logged-in
        // user, and the callback ignores both outcomes.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, usrId.toString(), LoginUserManager.getInstance().user!!.ubInfoId.toString(), Message. ReceivedStatus(1), informationNotificationMessage, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message) {

            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
            }
        })
    }

}
