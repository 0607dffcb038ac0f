/*
 * Shows a chat group's settings screen: a member grid, the group name, the user's own nickname in
 * the group and a do-not-disturb switch. It lets the user edit these, add or remove members, hand
 * over ownership, or leave. Most edits follow one path. A click starts another screen with a
 * request code, onActivityResult stores the returned value in a view or field and calls a
 * presenter method, and the IGroupInfoView properties expose that stored state. The presenter
 * answers through the on...Completed callbacks, and most of them reload the group info.
 * Notification status bypasses the presenter and goes straight to the RongIM client.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.ChatGroupInfoPresenter
import com.fendania.app.rrs.presenter.adapter.ChatGroupInfoAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.IGroupInfoView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_chat_group_info.*

class ChatGroupInfoActivity : BaseActivityV4(), IGroupInfoView, ChatGroupInfoAdapter.OnGroupMemberClickListener {
    // Group id as a string from the launching intent; it must hold a decimal integer, because
    // groupId, onAddClicked, onSubClicked and the transfer click all pass it to Integer.parseInt.
    private var mTargetId: String = ""

    // Built with this activity as its view during construction, and released with detachView in
    // onDestroy.
    val mPresenter = ChatGroupInfoPresenter(this)

    // Backing list shared with mAdapter; it is only mutated in onReqInfoCompleted, which clears
    // and refills it before notifying the adapter.
    private val mList = ArrayList<EntityRespGroupInfo.DatasBean>()
    private lateinit var mAdapter: ChatGroupInfoAdapter

    // Request code of the last member or owner action, reused as the startActivityForResult code
    // and passed to the router.
    private var mReqType: Int = 0
    private var isOwner: Boolean = false
    // Ids picked in the add or remove flows; stays null until one returns, and until then members
    // reports a single 0.
    private var mMemberArray: Array<Int>? = null
    // Id picked in the transfer flow, exposed to the presenter as newCreator.
    private var mGroupOwnerId: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_group_info)
        // Read before any RongIM call below, since every one of them is keyed by this id.
        mTargetId = intent.getStringExtra(TAG_INTENT_CHAT_GROUP_INFO)

        // Result arrives in onReqInfoCompleted, which fills mList and refreshes the adapter
        // created next.
        mPresenter.doGetGroupInfo()

        mAdapter = ChatGroupInfoAdapter(this, mList, this)

        rvChatGroupInfo.adapter = mAdapter
        // Members are laid out five per row.
        rvChatGroupInfo.layoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)

        ivChatGroupInfoBack.setOnClickListener { finish() }

        llChatGroupInfoGroupName.setOnClickListener {
            val intent = Intent().apply {
                setClass(this@ChatGroupInfoActivity, ModifyInfoActivity::class.java)
                putExtra("intent_param_title", "修改群名称")
                putExtra("intent_param_content", tvGroupInfoGroupName.text.toString())
            }
            // On RESULT_OK, onActivityResult writes the returned text into tvGroupInfoGroupName
            // and only then calls doModifyGroupName.
            startActivityForResult(intent, REQ_GROUP_NAME)
        }
        llChatGroupInfoNickname.setOnClickListener {
            val intent = Intent().apply {
                setClass(this@ChatGroupInfoActivity, ModifyInfoActivity::class.java)
                putExtra("intent_param_title", "修改我的群昵称")
                putExtra("intent_param_content", tvGroupInfoUsrName.text.toString())
            }
            startActivityForResult(intent, REQ_NICKNAME)
        }


        // Sets the switch from the stored status: DO_NOT_DISTURB checks it, NOTIFY unchecks it,
        // and any other value leaves it as it is. Errors are only logged.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {

                Log.d("qunxiaoxi", "55555555555555" + conversationNotificationStatus.value)

                when (conversationNotificationStatus) {
                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB -> scChatGroupInfoNotTrouble.isChecked = true
                    Conversation.ConversationNotificationStatus.NOTIFY -> scChatGroupInfoNotTrouble.isChecked = false
                }

            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Log.d("qunxiaoxi", "6666666666666666")
            }

        })

        // 设置群消息免打扰
        scChatGroupInfoNotTrouble.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Checked maps to DO_NOT_DISTURB and unchecked to NOTIFY. Both outcomes are only
                // logged, so a failed call leaves the switch showing the requested state.
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    // 设置消息消息免打扰
                    override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                        Log.d("qunxiaoxi", "11111111111111111111111")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        Log.d("qunxiaoxi", "2222222222222222222222")
                    }
                })
            } else {
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, Conversation.ConversationNotificationStatus.NOTIFY, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    // 取消消息消息免打扰
                    override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                        Log.d("qunxiaoxi", "33333333333333333333333")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        Log.d("qunxiaoxi", "444444444444444444444444")
                    }
                })
            }
        }

        // 退出群聊
        btnChatGroupInfoDelete.setOnClickListener { v ->

            CommonDialog(this@ChatGroupInfoActivity, 2)
                    .setContent("确认退出群聊？")
                    .setOnConfirmListener { mPresenter.doLeaveGroup() }
                    .show()
        }
        //转让群主

        llChatGroupMakeOwner.setOnClickListener { v ->
            mReqType = REQ_TRANSFER_OWNER
            // The REQ_TRANSFER_OWNER branch of onActivityResult reads the choice from the
            // "result_select_friend_by_group" int array.
            Router.obtainMessage().startSelectFriendByGroup(this@ChatGroupInfoActivity, 1, mReqType, Integer.parseInt(mTargetId))
        }
        // Result lands in onQueryNicknameCompleted, which fills tvGroupInfoUsrName.
        mPresenter.doGetNickname()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or missing data ends here, so no presenter request is made.
        if (resultCode != Activity.RESULT_OK || data == null) return

        // Read for every request code but used only by the group-name and nickname branches.
        val tContent = data.getStringExtra("intent_param_content")

        when (requestCode) {
            REQ_GROUP_NAME -> {
                tvGroupInfoGroupName.text = tContent
                mPresenter.doModifyGroupName()
            }
            REQ_NICKNAME -> {
                tvGroupInfoUsrName.text = tContent
                mPresenter.doModifyMyselfNickName()
            }

            REQ_TRANSFER_OWNER -> {
                val result = data.getIntArrayExtra("result_select_friend_by_group")
                // Only the first selected id becomes the new owner.
                mGroupOwnerId = result[0]
                mPresenter.doTransferOwnership()
            }

            REQ_ADD_USR -> {
                val listExtra = data.getParcelableArrayListExtra<UsrInfoDb>("intent_result_ids")
                // Turns the returned users into the boxed Array<Int> that members returns. For
                // example, users with usrId 12 and 30 give [12, 30].
                mMemberArray = IntArray(listExtra.size).toTypedArray()
                for ((index, item) in listExtra.withIndex()) {
                    mMemberArray!![index] = item.usrId.toInt()
                }
                mPresenter.doAddMember()
            }

            REQ_SUB_USR -> {
                val mMemberArray1 = data.getIntArrayExtra("result_select_friend_by_group")
                // Copies the primitive IntArray element by element into an Array<Int> of the same
                // size.
                mMemberArray = IntArray(mMemberArray1.size).toTypedArray()
                for (i in mMemberArray!!.indices) {
                    mMemberArray!![i] = mMemberArray1[i].toInt()
                }

                mPresenter.doSubMember()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view after teardown, so presenter callbacks stop reaching this destroyed
        // screen.
        mPresenter.detachView()
    }

    companion object {

        /**
         * Distinct codes that onActivityResult uses to choose its branch.
         */
        private val REQ_GROUP_NAME = 243
        private val REQ_NICKNAME = 244
        private val REQ_TRANSFER_OWNER = 245
        private val REQ_ADD_USR = 246
        private val REQ_SUB_USR = 247

        /**
         * Intent extra key under which callers pass the group id.
         */
        const val TAG_INTENT_CHAT_GROUP_INFO = "tag_intent_chat_group_info"
    }

    override fun onAddClicked() {
        mReqType = REQ_ADD_USR
        val intent = Intent(this@ChatGroupInfoActivity, AtFriendActivity::class.java).apply {
            putExtra("intent_req_group_id", Integer.parseInt(mTargetId))
        }
        // AtFriendActivity returns the chosen users as a UsrInfoDb list under "intent_result_ids".
        startActivityForResult(intent, mReqType)
    }

    override fun onSubClicked() {
        mReqType = REQ_SUB_USR
        // Passes mList.size - 1 where the transfer flow passes 1. For example, a group of 6 gives
        // 5, and an empty list gives -1.
        Router.obtainMessage().startSelectFriendByGroup(this@ChatGroupInfoActivity, mList.size - 1, mReqType, Integer.parseInt(mTargetId))
    }

    override fun onReqFailed(errMsg: String?) {
        // Shows the presenter's error text in a type-1 CommonDialog.
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    /*-------------------------↓↓↓接口回调↓↓↓-----------------------*/

    override val groupId: Int get() {
        return Integer.parseInt(mTargetId)
    }

    override val nickname: String get() {
        return tvGroupInfoUsrName.text.toString()
    }

    override val groupName: String get() {
        return tvGroupInfoGroupName.text.toString()
    }

    // Returns [0] rather than null when no add or remove selection has been made.
    override val members: Array<Int> get() {
        if (mMemberArray == null) {
            return arrayOf(0)
        }
        return mMemberArray!!
    }

    override val newCreator: Int get() {
        return mGroupOwnerId
    }

    // Replaces rather than appends, so repeated reloads after edits never duplicate members.
    override fun onReqInfoCompleted(entity: EntityRespGroupInfo) {
        mList.clear()

        if (entity.datas != null)
            mList.addAll(entity.datas)

        // Makes the leave button visible when no one is logged in or the user is not the creator.
        // Nothing here hides it again.
        if (LoginUserManager.getInstance().user == null || LoginUserManager.getInstance().user!!.ubInfoId != entity.group.ugpCreator)
            btnChatGroupInfoDelete.visibility = View.VISIBLE

        // False when no user is logged in, so the user gets no owner controls.
        isOwner = LoginUserManager.getInstance().user?.let { it.ubInfoId == entity.group.ugpCreator } ?: false

        // Only the creator sees the transfer row.
        if (isOwner) llChatGroupMakeOwner.visibility = View.VISIBLE

        // The adapter gets the owner flag before the redraw, so the grid is drawn with the current
        // value.
        mAdapter.setIsOwner(isOwner)
        mAdapter.notifyDataSetChanged()

        tvGroupInfoGroupName.text = entity.group.ugpName
        if (entity.datas != null)
            // The title is formatted with the member count. When datas is null the previous title
            // stays.
            tvChatGroupInfoTitle.text = getString(R.string.str_title_chat_group_info, entity.datas.size)
    }

    override fun onReqModifyGroupNameCompleted() {
        // Reloads so the name shown matches what the presenter reports.
        mPresenter.doGetGroupInfo()
    }

    override fun onReqLeaveCompleted() {
        // The local conversation is removed only after the leave request succeeds. The result code
        // 100 and finish() happen whether or not that removal succeeds.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(aBoolean: Boolean?) {
                Log.e("SealAppContext", "Conversation remove successfully.")
                setResult(100)
                finish()
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                Log.e("SealAppContext", "Conversation remove failed: " + e)
                setResult(100)
                finish()
            }
        })
    }

    override fun onQueryNicknameCompleted(nickname: String?) {
        // A null nickname clears the field.
        tvGroupInfoUsrName.text = nickname
    }

    override fun onReqCommonCompleted() {
        // Shared completion for other requests; reloads the members, name and title.
        mPresenter.doGetGroupInfo()
    }

    override fun onReqAddMemberCompleted() {
        // Reloads so the grid and the count in the title include the added members.
        mPresenter.doGetGroupInfo()
    }
}
