/*
 * Lists the user's groups and opens a group conversation when one is tapped. onCreate asks
 * MyGroupPresenter to pull the list, and the presenter answers through IGroupListView callbacks.
 * onReqGroupListCompleted fills the shared mList that the adapter displays. A tap stores the row's
 * id in mGroupId, which the view exposes as groupId, and then requests group info. Once that
 * succeeds, the router opens the conversation; any failure shows a dialog with the message.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.view.OnItemClickListener
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList
import com.fendania.app.rrs.presenter.MyGroupPresenter
import com.fendania.app.rrs.presenter.adapter.MyGroupAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.IGroupListView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import kotlinx.android.synthetic.main.activity_group.*

class MyGroupActivity : BaseActivityV4(), IGroupListView, OnItemClickListener {

    private val mPresenter: MyGroupPresenter = MyGroupPresenter(this)

    // The adapter holds this same list object, so it must be changed in place and never
    // reassigned.
    private val mList: MutableList<EntityRespGroupList> = mutableListOf<EntityRespGroupList>()

    private val mAdapter: MyGroupAdapter = MyGroupAdapter(this, mList, this)

    // Stays 0 until a row is tapped.
    private var mGroupId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        ivMyGroupBack.setOnClickListener { finish() }
        // 1、拉取群组列表
        mPresenter.doPullGroupList()
        // 2、初始化列表框
        initList()
    }

    /*
     * 初始化列表框
     */
    private fun initList() {
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMyGroupMain.layoutManager = linearLayoutManager
        rvMyGroupMain.adapter = mAdapter
    }

    // position indexes mList, the same list the adapter shows.
    override fun onClick(view: View?, position: Int) {
        val model = mList.get(position)
        // This must be set before doGetGroupInfo, because groupId returns this field.
        mGroupId = model.ugpId.toLong()
        // 获取群信息
        mPresenter.doGetGroupInfo()
    }

    /* --------------------------- interface operation --------------------------- */

    override fun onReqFailed(errMsg: String?) {

        // 请求失败
        CommonDialog(this, 1)
                .setContent(errMsg)
                .show()

    }

    // Returns the id from the last tapped row, or 0 before any tap.
    override val groupId: Long get() {
        return mGroupId
    }

    // Uses the id captured at tap time, converted to a string.
    override fun onReqGroupInfoCompleted() {
        // 获取群信息成功，进入群聊
        Router.obtainMessage().startConversationGroup(this, mGroupId.toString())
    }

    override fun onReqGroupListCompleted(list: List<EntityRespGroupList>) {
        // Replaces the contents in place so the adapter's reference stays valid; the full refresh
        // then redraws every row.
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

}
