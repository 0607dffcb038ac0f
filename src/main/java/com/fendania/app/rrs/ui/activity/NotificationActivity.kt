package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.message.EntityRespNotification
import com.fendania.app.rrs.presenter.NotificationPresenter
import com.fendania.app.rrs.presenter.adapter.NotificationAdapter
import com.fendania.app.rrs.ui.iview.INotificationView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import kotlinx.android.synthetic.main.activity_notifycation.*

class NotificationActivity : BaseActivityV4(), INotificationView, NotificationAdapter.OnNotificationListener{
	private val mList = ArrayList<EntityRespNotification>()

	private lateinit var mPresenter: NotificationPresenter
	private lateinit var mAdapter: NotificationAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_notifycation)

		mPresenter = NotificationPresenter(this)
		mAdapter = NotificationAdapter(this, mList, this)

		rlCommonTitleBack.setOnClickListener{
			finish()
		}

		tvCommonTitleConfirm.text = "清空"

		tvCommonTitleTitle.text = "消息列表"
		//清空通知
		tvCommonTitleConfirm.setOnClickListener {
			mPresenter.doClearNotification()
		}

		rvNotificationContainer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		rvNotificationContainer.adapter = mAdapter

		rvNotificationContainer.setPullRefreshEnabled(false)
		val settings = AppSettingManager.getInstance()
		// With unread post messages, only the unread ones are shown and paging stays off until
		// "show more" is tapped; otherwise all notifications load with paging on.
		if(settings.postMessageCount > 0) {
			// The counter is cleared before the request, so it stays at zero even if the unread
			// request fails.
			AppSettingManager.getInstance().clearPostMessageCount()
			rvNotificationContainer.setLoadingMoreEnabled(false)
			mPresenter.doGetUnreadInfo()
		} else {
			mPresenter.doGetAllInfo()
			rvNotificationContainer.setLoadingListener(object: XRecyclerView.OnLoadingListener {
				override fun onLoadMore() {
					mPresenter.doLoadMoreAllInfo()
				}}
			)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		mPresenter.doResetLastTime()
	}

	override fun onShowMoreClicked() {
		mPresenter.doGetExceptUnreadInfo()
	}

	override fun onStartRequest() {
		rvNotificationContainer.setRefreshing(true)
	}

	override fun onReqUnreadInfoCompleted(list: List<EntityRespNotification>) {
		// Only the unread list sets this to true; every other full load sets it to false.
		mAdapter.setHasMore(true)

		rvNotificationContainer.refreshComplete()
		mList.clear()
		mList.addAll(list)
		mAdapter.notifyDataSetChanged()
	}

	override fun onReqExceptUnreadInfoCompleted(list: List<EntityRespNotification>) {
		mAdapter.setHasMore(false)
		rvNotificationContainer.refreshComplete()
		// After "show more", paging switches to the except-unread source, replacing the listener
		// set by any earlier path.
		rvNotificationContainer.setLoadingMoreEnabled(true)
		rvNotificationContainer.setLoadingListener(object :XRecyclerView.OnLoadingListener {
			override fun onLoadMore() {
				mPresenter.doLoadMoreExceptUnreadInfo()
			}

		})
		// Appended without clearing, so older messages follow the unread ones already shown.
		mList.addAll(list)
		mAdapter.notifyDataSetChanged()
		// A page shorter than 20 is treated as the last one, e.g. 13 items stops further
		// load-more.
		if(list.size < 20){
			rvNotificationContainer.setNoMore(true)
		}
	}

	override fun onReqAllNotificationCompleted(list: List<EntityRespNotification>) {
		mAdapter.setHasMore(false)
		rvNotificationContainer.refreshComplete()
		mList.clear()
		mList.addAll(list)
		mAdapter.notifyDataSetChanged()
		if(list.size < 20) rvNotificationContainer.setNoMore(true)
	}

	override fun onReqLoadMoreAllCompleted(list: List<EntityRespNotification>) {
		mList.addAll(list)
		mAdapter.notifyDataSetChanged()
		if(list.size < 20){
			rvNotificationContainer.setNoMore(true)
		}
	}

	override fun onReqLoadMoreExceptCompleted(list: List<EntityRespNotification>) {
		mList.addAll(list)
		mAdapter.notifyDataSetChanged()
		if(list.size < 20){
			rvNotificationContainer.setNoMore(true)
		}
	}

	override fun onReqClearCompleted() {
		mList.clear()
		mAdapter.notifyDataSetChanged()
	}

	override fun onReqFailed(errMsg: String?) {
		CommonDialog(this, 1)
				.setContent(errMsg)
				.show()
	}
}
