/*
 * Shows three tabbed lists inside a three-page ViewPager and loads each one through a
 * LifePresenter, which reports back through the ILifeView callbacks implemented here. A tab tap, a
 * page swipe and the first lazy load all go through selectHappy, selectShare or selectLife. Each
 * of these marks one tab selected, cancels the presenter's last request, swaps the publish action
 * and starts a fresh fetch. The completion callbacks refill or append to the matching backing
 * list, notify its adapter and stop paging when a page brings fewer than 10 items. The share list
 * also records the id of its last post, which is exposed as lastPostId; an EventBus event and an
 * activity result both reload that list.
 */
package com.fendania.app.rrs.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.code.space.androidlib.utils.Views
import com.code.space.okhttplib.URLUtil
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.LazyFragment
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.framework.model.post.EntityRespPost
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.presenter.LifePresenter
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapter
import com.fendania.app.rrs.presenter.adapter.LifeAdapter
import com.fendania.app.rrs.presenter.adapter.SchoolCircleAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.ILifeView
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import kotlinx.android.synthetic.main.fragment_life.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The isSelected flags on the three tab views are the only record of the current tab, and every
 * select method and callback reads them.
 */
class LifeFragment : LazyFragment(), ILifeView {

    companion object {

        fun newInstance(): LifeFragment {
           return LifeFragment()
        }
    }
    /**
     * Created in onCreate, before any view or listener exists, so each listener set up later can
     * call it.
     */
    private lateinit var mPresenter: LifePresenter
    private lateinit var mVPAdapter: SchoolCircleAdapter

    private lateinit var mHappyRv: XRecyclerView
    private lateinit var mHappyAdapter: LifeAdapter
    /**
     * Shared with mHappyAdapter and refilled in place by clear and addAll, so the adapter keeps
     * reading this same instance.
     */
    private val mHappyList: ArrayList<EntityRespChildren> = ArrayList(10)

    private lateinit var mShareRv: XRecyclerView
    private lateinit var mShareAdapter: HomeRecyclerAdapter
    /**
     * Backing list for mShareAdapter, refilled in place like mHappyList.
     */
    private val mList: ArrayList<EntityRespPostDetail> = ArrayList(10)


    private lateinit var mLifeRv: XRecyclerView
    private lateinit var mLifeAdapter: LifeAdapter
    private val mLifeList: ArrayList<EntityRespChildren> = ArrayList(10)

    /**
     * Id of the last post in mList. It starts at 0 and changes only when a share page brings at
     * least one post.
     */
    private var mLastPostId: Int = 0

    /**
     * Set in onCreateOptionsMenu, so it stays null until the menu is built; the select methods use
     * safe calls and skip the icon update until then.
     */
    private var ivNavSearch: AppImageView? = null

    private var ivNavPublish: AppImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, and the search and publish action
        // views are never installed.
        setHasOptionsMenu(true)
        mPresenter = LifePresenter(this)
        // Paired with unregister in onDestroy; between the two calls, onDeletePost receives
        // PostType events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_life, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab listeners and the recyclers created here must exist before onLoadData selects
        // the first tab.
        initTitle()
        initViewPager()
    }

    override fun onLoadData() {
        // Posting defers selectHappy to the pager's message queue, so the first tab is selected
        // and loaded after the current pass.
        vpLifeContainer.post { selectHappy() }
    }

    /**
     * Only SHARE_INTERESTING events reload the share list; any other PostType is logged and
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(type: PostType) {
        Logger.i("onDelete type :" + type)
        if (type == PostType.SHARE_INTERESTING) {
            mPresenter.doGetInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {

        inflater?.inflate(R.menu.menu_school_circle, menu)

        // Both items inflate the same layout as their action view, so each image is found by the
        // same id inside its own action view.
        val search = menu?.findItem(R.id.menu_school_circle_search)
        val publish = menu?.findItem(R.id.menu_school_circle_publish)
        search?.setActionView(R.layout.item_item_pic)
        publish?.setActionView(R.layout.item_item_pic)
        ivNavSearch = search?.actionView?.findViewById(R.id.iv_item_item_pic)
        ivNavPublish = publish?.actionView?.findViewById(R.id.iv_item_item_pic)
        // Both icons are 20dp square; the publish icon also gets a 30dp left margin and a 16dp
        // right margin.
        val params = RelativeLayout.LayoutParams(Views.dip2px(20f), Views.dip2px(20f))
        val params1 = RelativeLayout.LayoutParams(Views.dip2px(20f), Views.dip2px(20f))
        params1.setMargins(Views.dip2px(30f), 0, Views.dip2px(16f), 0)
        ivNavSearch?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_search, null))
        ivNavSearch?.layoutParams = params
        // Evaluated once, when the menu is built, and captured by the publish listener below.
        // After that, the select methods replace that listener and icon on each tab change.
        val mailTab = tvLifeTabEasyTime?.isSelected == true || tvLifeTabWisdom?.isSelected == true
        ivNavPublish?.setImageDrawable(ResourcesCompat.getDrawable(resources, if (mailTab) R.drawable.nav_email else R.drawable.nav_write, null))
        ivNavPublish?.layoutParams = params1

        ivNavSearch?.setOnClickListener {
            // There is no else branch, so a click does nothing when no tab is selected. The first
            // and third branches pass a numeric code and a title, while the share branch passes a
            // PostType.
            when {
                tvLifeTabEasyTime.isSelected -> Router.obtainSearchPost().startSearchPost(context, 904, "快乐驿站")
                tvLifeTabShare.isSelected -> Router.obtainSearchPost().startSearchPost(context, PostType.SHARE_INTERESTING)
                tvLifeTabWisdom.isSelected -> Router.obtainSearchPost().startSearchPost(context, 903, "生活加油站")
            }
        }
        ivNavPublish?.setOnClickListener {
            if (activity == null) return@setOnClickListener
            // On the first and third tabs, publish opens a web page built from the base URL
            // instead of the new-post screen.
            if (mailTab) {
                val url = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=3216b591-9a1c-455b-b9b9-bb19e2bf07d3"
                Router.obtainWeb().startSimpleWeb(context, url, "投稿邮箱", false)
                return@setOnClickListener
            }
            Router.obtainNewPost().startNewPost(this, PostType.SHARE_INTERESTING)
        }
    }


    private fun initTitle() {
        // Taps use the same select methods as swipes, so the tab state, the pager page and the
        // fetch stay in step whichever way the user moves.
        tvLifeTabEasyTime.setOnClickListener { selectHappy() }
        tvLifeTabShare.setOnClickListener { selectShare() }
        tvLifeTabWisdom.setOnClickListener { selectLife() }
    }

    private fun initViewPager() {
        // The three pages share one layout. Their order 0, 1, 2 must match onPageSelected and the
        // currentItem values set in the select methods.
        val list = ArrayList<View>(3)
        list.add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpLifeContainer, false))
        list.add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpLifeContainer, false))
        list.add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpLifeContainer, false))

        mVPAdapter = SchoolCircleAdapter(list)
        vpLifeContainer.adapter = mVPAdapter

        vpLifeContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Tracing a tap on the share tab: selectShare sets its flag, then sets currentItem to
            // 1, which can fire this callback. The callback calls selectShare again, which returns
            // at once because the flag is already true, so nothing loops or fetches twice.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> selectHappy()
                    1 -> selectShare()
                    2 -> selectLife()
                }
            }
        })
        initViewChild(list)
    }

    private fun initViewChild(views: ArrayList<View>) {
        // Every page holds a recycler with the same id, so the list index alone ties each recycler
        // to its tab.
        mHappyRv = views[0].findViewById(com.fendania.app.R.id.recycler) as XRecyclerView
        mShareRv = views[1].findViewById(com.fendania.app.R.id.recycler) as XRecyclerView
        mLifeRv = views[2].findViewById(com.fendania.app.R.id.recycler) as XRecyclerView
        // This single decoration, with rank drawing off and a 1dp divider, is added to both the
        // happy and the life recyclers. The share recycler gets its own decoration with the rank
        // setting left unchanged.
        val decoration = RankDividerItemDecoration(DividerItemDecoration.VERTICAL)
        decoration.isHasRank(false)
        decoration.setDividerWidth(Views.dip2px(1f))
        // Pull-to-refresh reloads the first page, and load-more asks for the next one. The
        // presenter answers through onReqHappyCompleted and onLoadMoreHappyCompleted.
        mHappyRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doGetHappy()
            }
        })
        mHappyAdapter = LifeAdapter(context!!, mHappyList, "快乐驿站")
        mHappyRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreHappy()
            }
        })
        mHappyRv.adapter = mHappyAdapter
        mHappyRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mHappyRv.addItemDecoration(decoration)

        // The share recycler is wired the same way, through doGetInfo and doLoadMoreInfo.
        mShareRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doGetInfo()
            }
        })
        mShareAdapter = HomeRecyclerAdapter(context!!, PostType.SHARE_INTERESTING, "1", mList)
        mShareRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mShareRv.adapter = mShareAdapter
        mShareRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })

        val decoration1 = RankDividerItemDecoration(DividerItemDecoration.VERTICAL)
        decoration1.setDividerWidth(Views.dip2px(1f))
        mShareRv.addItemDecoration(decoration1)


        // The life recycler is wired the same way, through doGetLife and doLoadMoreLife.
        mLifeRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doGetLife()
            }
        })
        mLifeAdapter = LifeAdapter(context!!, mLifeList, "生活加油站")
        mLifeRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreLife()
            }
        })
        mLifeRv.adapter = mLifeAdapter
        mLifeRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mLifeRv.addItemDecoration(decoration)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 33 together with RESULT_OK reloads the share list; every other result
        // is ignored.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            mPresenter.doGetInfo()
        }
    }

    private fun selectHappy() {
        // Returning early when the tab is already selected stops a second fetch and ends the
        // re-entry that comes back through onPageSelected.
        if (tvLifeTabEasyTime.isSelected) return
        // Runs before the new fetch, so the presenter's previous request is cancelled before the
        // next one starts.
        mPresenter.cancelLastReq()
        // The flags must be set before currentItem changes, because the page callback checks them
        // to decide whether to return early.
        tvLifeTabEasyTime.isSelected = true
        tvLifeTabShare.isSelected = false
        tvLifeTabWisdom.isSelected = false
        vpLifeContainer.currentItem = 0
        ivNavPublish?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_email, null))
        // Replaces the listener set in onCreateOptionsMenu, so publish follows the current tab
        // rather than the tab that was selected when the menu was built.
        ivNavPublish?.setOnClickListener {
            val url = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=3216b591-9a1c-455b-b9b9-bb19e2bf07d3"
            Router.obtainWeb().startSimpleWeb(context, url, "投稿邮箱", false)
        }
        mPresenter.doGetHappy()
    }

    private fun selectShare() {
        if (tvLifeTabShare.isSelected) return
        mPresenter.cancelLastReq()

        tvLifeTabEasyTime.isSelected = false
        tvLifeTabShare.isSelected = true
        tvLifeTabWisdom.isSelected = false
        vpLifeContainer.currentItem = 1
        ivNavPublish?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_write, null))
        // On the share tab, publish opens the new-post screen for SHARE_INTERESTING.
        ivNavPublish?.setOnClickListener {
            Router.obtainNewPost().startNewPost(this, PostType.SHARE_INTERESTING)
        }
        mPresenter.doGetInfo()
    }

    private fun selectLife() {
        if (tvLifeTabWisdom.isSelected) return
        mPresenter.cancelLastReq()
        tvLifeTabEasyTime.isSelected = false
        tvLifeTabShare.isSelected = false
        tvLifeTabWisdom.isSelected = true
        vpLifeContainer.currentItem = 2
        ivNavPublish?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_email, null))
        ivNavPublish?.setOnClickListener {
            val url = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=3216b591-9a1c-455b-b9b9-bb19e2bf07d3"
            Router.obtainWeb().startSimpleWeb(context, url, "投稿邮箱", false)
        }
        mPresenter.doGetLife()
    }

    /**
     * All three recyclers stop their indicators, whichever tab failed, and then the message is
     * shown in a dialog.
     */
    override fun onReqFailed(errMsg: String?) {
        mShareRv.reset()
        mHappyRv.reset()
        mLifeRv.reset()
        CommonDialog(activity, 1).setContent(errMsg).show()
    }

    /**
     * These values are fixed and do not depend on the selected tab; only lastPostId changes.
     */
    override val postType: PostType get() {
        return PostType.SHARE_INTERESTING
    }

    override val postId: Int get() {
        return 0
    }

    override val lastPostId: Int get() {
        return mLastPostId
    }

    /**
     * Only the recycler of the selected tab shows the refreshing indicator.
     */
    override fun onStartRequest() {
        if (tvLifeTabEasyTime.isSelected) {
            mHappyRv.setRefreshing(true)
        }
        if (tvLifeTabShare.isSelected) {
            mShareRv.setRefreshing(true)
        }
        if (tvLifeTabWisdom.isSelected) {
            mLifeRv.setRefreshing(true)
        }
    }

    /**
     * Replaces the whole share list and passes myRank to the adapter. For example, a page of 7
     * posts sets mLastPostId to the seventh post's uPostId and marks no more, because 7 < 10. A
     * page of exactly 10 posts leaves load-more on.
     */
    override fun onReqInfoCompleted(info: EntityRespPost) {
        mShareRv.refreshComplete()
        mShareRv.loadMoreComplete()
        mList.clear()
        mList.addAll(info.list)
        mShareAdapter.notifyDataSetChanged()
        mShareAdapter.mRank = info.myRank
        if (info.list.isNotEmpty()) mLastPostId = info.list[info.list.lastIndex].uPostId
        if (info.list.size < 10) {
            mShareRv.setNoMore(true)
        }
    }

    override fun onReqLikeCompleted(isLike: Int) {
    }

    /**
     * Appends to the share list. An empty page leaves mLastPostId unchanged and marks no more,
     * because 0 < 10.
     */
    override fun onLoadMoreInfoCompleted(info: EntityRespPost) {
        mShareRv.refreshComplete()
        mShareRv.loadMoreComplete()
        mList.addAll(info.list)
        mShareAdapter.notifyDataSetChanged()
        if (info.list.isNotEmpty()) mLastPostId = info.list[info.list.lastIndex].uPostId
        if (info.list.size < 10) {
            mShareRv.setNoMore(true)
        }
    }

    /**
     * Unlike the share list, the happy list keeps no last id; the same fewer-than-10 rule ends its
     * paging.
     */
    override fun onReqHappyCompleted(list: List<EntityRespChildren>) {
        mHappyRv.refreshComplete()
        mHappyRv.loadMoreComplete()
        mHappyList.clear()
        mHappyList.addAll(list)
        mHappyAdapter.notifyDataSetChanged()
        if (list.size < 10) {
            mHappyRv.setNoMore(true)
        }
    }

    override fun onLoadMoreHappyCompleted(list: List<EntityRespChildren>) {
        mHappyRv.refreshComplete()
        mHappyRv.loadMoreComplete()
        mHappyList.addAll(list)
        mHappyAdapter.notifyDataSetChanged()
        if (list.size < 10) {
            mHappyRv.setNoMore(true)
        }
    }

    /**
     * Replaces the life list; the paging rule is the same as for the happy list.
     */
    override fun onReqLifeCompleted(list: List<EntityRespChildren>) {
        mLifeRv.refreshComplete()
        mLifeRv.loadMoreComplete()
        mLifeList.clear()
        mLifeList.addAll(list)
        mLifeAdapter.notifyDataSetChanged()
        if (list.size < 10) {
            mLifeRv.setNoMore(true)
        }
    }

    /**
     * Appends the next life page. A full page of 10 items keeps load-more on, while anything
     * shorter ends it.
     */
    override fun onLoadMoreLifeCompleted(list: List<EntityRespChildren>) {
        mLifeRv.refreshComplete()
        mLifeRv.loadMoreComplete()
        mLifeList.addAll(list)
        mLifeAdapter.notifyDataSetChanged()
        if (list.size < 10) {
            mLifeRv.setNoMore(true)
        }
    }
}
