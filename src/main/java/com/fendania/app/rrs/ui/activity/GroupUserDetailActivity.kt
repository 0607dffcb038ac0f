/*
 * Shows the members of one group in a five-column grid and lets the user add or remove members.
 * The presenter is given this activity as its view, and its results come back through the
 * GroupUserDetailView callbacks. onReqInfoCompleted refills the shared list and updates the
 * adapter. The add and remove picker screens return through onActivityResult. That method stores
 * the chosen ids in mMemberArray before calling doAddMember or doSubMember, and the members
 * property exposes that array. After a successful add or other change, the group info is fetched
 * again so the grid stays current.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo.DatasBean
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.GroupUserDetailPresenter
import com.fendania.app.rrs.presenter.adapter.ChatGroupInfoAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.GroupUserDetailView
import com.fendania.app.rrs.ui.widgets.CommonDialog

/**
 * 群成员详情
 * */
class GroupUserDetailActivity : BaseActivityV4(), GroupUserDetailView, ChatGroupInfoAdapter.OnGroupMemberClickListener {

    /**
     * Built with this activity as its view, so every presenter result arrives through the
     * overridden callbacks below.
     */
    private val mPresenter = GroupUserDetailPresenter(this)
    private lateinit var adapter : ChatGroupInfoAdapter
    private var mTargetId = ""
    /**
     * The same list instance is given to the adapter and to the search screen. It is refilled in
     * place, never replaced, so the adapter keeps seeing current data.
     */
    private var list = ArrayList<DatasBean>()
    /**
     * Holds the request code of the last picker started with startActivityForResult.
     */
    private var mReqType = 0
    /**
     * Ids from the last add or remove result. It is null until the first picker returns.
     */
    private var mMemberArray: Array<Int>? = null

    companion object {
        const val INTENT_PARAM_USERS = "intent_param_users"
        private const val REQ_GROUP_NAME = 243
        private const val REQ_NICKNAME = 244
        private const val REQ_TRANSFER_OWNER = 245
        private const val REQ_ADD_USR = 246
        private const val REQ_SUB_USR = 247
    }

    private var isOwner = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_user_detail)
        findViewById<RelativeLayout>(R.id.rlCommonTitleBack).setOnClickListener { finish() }
        findViewById<AppTextView>(R.id.tvCommonTitleTitle).apply {
            text = "群成员"
        }
        // groupId, onAddClicked and onSubClicked all call toInt on this value, so it must be a
        // numeric string.
        mTargetId = intent.getStringExtra("ugpId")

        adapter = ChatGroupInfoAdapter(this, list, this)
        adapter.setIsAct(false)
        adapter.setIsName(true)
        findViewById<RecyclerView>(R.id.rvGroupUserDetail).apply {
            // Lays out five members per row, scrolling vertically.
            layoutManager = GridLayoutManager(this@GroupUserDetailActivity, 5, GridLayoutManager.VERTICAL, false)
        }

        findViewById<RecyclerView>(R.id.rvGroupUserDetail).apply {
            adapter = this@GroupUserDetailActivity.adapter
        }

        findViewById<LinearLayout>(R.id.llSearchPostContainer).setOnClickListener {

            val intent= Intent(this@GroupUserDetailActivity, GroupUserSearActivity::class.java)
            val bundle=Bundle()
            // Passes whatever the list holds at click time. Before the first load finishes, that
            // is an empty list.
            bundle.putParcelableArrayList("bean",list)
            intent.putExtras(bundle)
            startActivity(intent)


        }

        // Called after the adapter is attached, so onReqInfoCompleted can refresh it directly.
        mPresenter.doGetGroupInfo()
    }

    override fun onReqModifyGroupNameCompleted() {
        TODO("not implemented")
    }


    override fun onReqInfoCompleted(entity: EntityRespGroupInfo) {
        // Clearing first stops repeated loads from adding duplicates. A null datas leaves the list
        // empty.
        list.clear()
        if (entity.datas != null) {
            list.addAll(entity.datas!!)
        }

        val user = LoginUserManager.getInstance().user
        // The user is the owner only when the logged-in user's ubInfoId equals the group's
        // ugpCreator. With no logged-in user, isOwner is false.
        isOwner = if (user != null) user.ubInfoId == entity.group.ugpCreator else false
        adapter.setIsOwner(isOwner)
        adapter.notifyDataSetChanged()

    }


    /**
     * Reloads so the grid shows the newly added members.
     */
    override fun onReqAddMemberCompleted() {
        mPresenter.doGetGroupInfo()
    }

    override fun onReqLeaveCompleted() {
        TODO("not implemented")
    }

    /**
     * Shows the error text in a CommonDialog of type 1.
     */
    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1)
                .setContent(errMsg)
                .show()
    }

    override fun onAddClicked() {
        mReqType = REQ_ADD_USR
        val intent = Intent(this, AtFriendActivity::class.java)
        // The group id is sent as an Int under intent_req_group_id, and the result returns with
        // request code REQ_ADD_USR.
        intent.putExtra("intent_req_group_id", mTargetId.toInt())
        startActivityForResult(intent, mReqType)
    }

    /**联系人控件点击监听--del*/
    override fun onSubClicked() {
        mReqType = REQ_SUB_USR
        // Passes the list size minus one, for example 8 members gives 7, plus the request code and
        // the numeric group id.
        Router.obtainMessage().startSelectFriendByGroup(this, list.size -1, mReqType, mTargetId.toInt())

    }


    override val groupId: Int get() {
        return mTargetId.toInt()
    }

    override val nickname: String get() {
        TODO("not implemented")
    }

    /**
     * Any other completed change also triggers a fresh load.
     */
    override fun onReqCommonCompleted() {
        mPresenter.doGetGroupInfo()
    }

    override val groupName: String get() {
        TODO("not implemented")
    }

    override val newCreator: Int get() {
        TODO("not implemented")
    }

    override val members: Array<Int> get() {
        // Falls back to a one-element array holding 0 when no picker result has been stored yet.
        return mMemberArray ?: arrayOf(0)


    }

    override fun onQueryNicknameCompleted(nickname: String?) {
        TODO("not implemented")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers, or results without data, change nothing.
        if (resultCode != Activity.RESULT_OK || data == null)
            return
        //操作名称
        val acName = data.getStringExtra("intent_param_content")
        when (requestCode) {
            REQ_ADD_USR -> {
                // Each returned UsrInfoDb has its usrId converted with toInt, in the same order.
                val ids = data.getParcelableArrayListExtra<UsrInfoDb>("intent_result_ids")
                // Sized to the number of returned users and filled with 0 before each slot is
                // overwritten.
                val array = Array<Int>(ids.size, { 0 })
                val length = array.size

                for (index in 0 until length) {
                    array[index] = ids[index].usrId.toInt()
                }
                mMemberArray = array
                // The ids are stored before the call, so members returns the new selection.
                mPresenter.doAddMember()

            }
            REQ_SUB_USR -> {
                var arr=data.getIntArrayExtra("result_select_friend_by_group")
                mMemberArray=arr.toTypedArray()
                // The remove request is sent only when at least one id was selected. An empty
                // selection does nothing.
                if (mMemberArray!!.isNotEmpty())
                    mPresenter.doSubMember()

            }
        }

    }

}
