/*
 * Lists the user's collected posts in a pull-to-refresh, load-more recycler, with all requests
 * done by a presenter that reports back through the ICollectionView methods. A refresh replaces
 * the shared item list and a load-more appends to it. A page of fewer than 10 items turns off
 * further loading. Deleting an item stores its post id, asks the presenter to un-collect it, and
 * refreshes the list when that completes. Video playback is paused, resumed and released in step
 * with the activity lifecycle.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.post.CollectionEntity
import com.fendania.app.rrs.presenter.CollectionPresenter
import com.fendania.app.rrs.presenter.adapter.CollectionAdapter
import com.fendania.app.rrs.ui.iview.ICollectionView
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.shuyu.gsyvideoplayer.GSYVideoManager

class CollectionActivity : BaseActivityV4(),ICollectionView,CollectionAdapter.OnCollectionListener{
    /**
     * Backing list owned here but read by the adapter, so it is changed in place and never
     * reassigned.
     */
    private val mList = ArrayList<CollectionEntity>()
    /**
     * Must stay declared after mList, because the adapter receives the list at field
     * initialization.
     */
    private val mAdapter = CollectionAdapter(this,mList,this)
    private val mPresenter = CollectionPresenter(this)
    private val mItemDecoration = RankDividerItemDecoration(1)
    /**
     * Post id picked for un-collecting; set just before doUnCollect and returned through
     * itemPostId.
     */
    private var mContentId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        findViewById<Toolbar>(R.id.tbCollectionTitle).title = ""
        setSupportActionBar(findViewById(R.id.tbCollectionTitle))
        findViewById<AppImageView>(R.id.ivCollectionBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        initList()
        // Runs after initList so that the listeners, adapter and decoration are in place before
        // results can arrive.
        mPresenter.init()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    private fun initList(){
        findViewById<XRecyclerView>(R.id.rvCollectionContent).setRefreshListener(object : XRecyclerView.OnRefreshListener{
            override fun onRefresh() {
                mPresenter.refresh()
            }

        })
        findViewById<XRecyclerView>(R.id.rvCollectionContent).setLoadingListener(object : XRecyclerView.OnLoadingListener{
            override fun onLoadMore() {
                mPresenter.doLoadMoreCollections()
            }

        })
        findViewById<XRecyclerView>(R.id.rvCollectionContent).layoutManager = (LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false))
        findViewById<XRecyclerView>(R.id.rvCollectionContent).adapter = mAdapter
        // The divider count starts at 0 and is kept equal to the list size each time data arrives.
        mItemDecoration.isHasRank(false)
        mItemDecoration.setDividerWidth(1)
        mItemDecoration.setChildCount(0)
        findViewById<XRecyclerView>(R.id.rvCollectionContent).addItemDecoration(mItemDecoration)
    }

    override val itemPostId: Int get() {
        return mContentId
    }

    /**
     * Reloads from the first page, so the removed post leaves the list.
     */
    override fun onReqUnCollectCompleted() {
        mPresenter.refresh()
    }

    override fun onReqFailed(errMsg: String?) {
        // Resets the recycler's loading state on failure; CommonDialog then shows the message.
        findViewById<XRecyclerView>(R.id.rvCollectionContent).reset()
        val dialog = CommonDialog(this,1)
        dialog.setContent(errMsg)
               .show()
    }

    override fun onReqPostCompleted(list: List<CollectionEntity>) {
        findViewById<XRecyclerView>(R.id.rvCollectionContent).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.rvCollectionContent).refreshComplete()
        // A refresh drops old items. For example, 24 loaded items followed by a refresh that
        // returns 10 leaves 10.
        mList.clear()
        mList.addAll(list)
        mItemDecoration.setChildCount(list.size)
        mAdapter.notifyDataSetChanged()
        // A full page of 10 leaves load-more on; 7 items means the end was reached.
        if(list.size < 10){
            findViewById<XRecyclerView>(R.id.rvCollectionContent).setNoMore(true)
        }
    }

    override fun onReqLoadMoreCompleted(list: List<CollectionEntity>) {
        findViewById<XRecyclerView>(R.id.rvCollectionContent).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.rvCollectionContent).refreshComplete()
        // Appends the page. For example, 20 items plus a page of 4 gives 24, the divider count
        // becomes 24, and since 4 < 10 no further loads are offered.
        mList.addAll(list)
        mItemDecoration.setChildCount(mList.size)
        mAdapter.notifyDataSetChanged()
        if(list.size < 10){
            findViewById<XRecyclerView>(R.id.rvCollectionContent).setNoMore(true)
        }
    }

    override fun onDeleteClicked(postId: Int) {
        // Stored first because the un-collect request takes its id from itemPostId.
        mContentId = postId
        mPresenter.doUnCollect()
    }

}
