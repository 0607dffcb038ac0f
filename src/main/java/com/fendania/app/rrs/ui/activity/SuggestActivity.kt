/*
 * Shows posts of type SUGGEST_DOUBT in three tabs, each a vertical XRecyclerView on its own
 * ViewPager page, with a title bar for going back, searching and writing a new post. A single
 * SuggestPresenter serves all three tabs: mCurrent (1 reply, 2 post, 3 hot) selects which list,
 * adapter and view receives each result, and the presenter reads its query values from the
 * ISuggestView properties. Tab taps, page swipes, pull-to-refresh, load-more, two event buses and
 * an activity result all funnel into the presenter's doGetInfo or doLoadMore. Each select method
 * sets mCurrent before it requests, so the reply lands in the tab being shown.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.presenter.SuggestPresenter
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapterV2
import com.fendania.app.rrs.presenter.adapter.SchoolCircleAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.FullWidthWaitDialog
import com.fendania.app.rrs.ui.iview.ISuggestView
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import org.greenrobot.eventbus.Subscribe
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class SuggestActivity : BaseActivityV4(), ISuggestView {

    /**
     * Active tab: 1 reply, 2 post, 3 hot; 0 only until onCreate calls selectReply. The ViewPager
     * page index is mCurrent - 1.
     */
    private var mCurrent: Int = 0

    fun showLoading() {
        mLoadingDialog.show(supportFragmentManager, "tag_dialog_wait")
    }

    fun hiddenLoading() {
        mLoadingDialog.dismiss()
    }

    /**
     * Created in onCreate and made non-cancelable, so showLoading must not run before that point.
     */
    private lateinit var mLoadingDialog: FullWidthWaitDialog

    private lateinit var mReplyRv: XRecyclerView
    private lateinit var mPostRv: XRecyclerView
    private lateinit var mHotRv: XRecyclerView

    /**
     * Each list is owned here and handed by reference to its adapter below, so clearing or adding
     * to it followed by notifyDataSetChanged is how a tab's content changes.
     */
    private val mListReply = ArrayList<EntityRespActList>(10)
    private val mListPost = ArrayList<EntityRespActList>(10)
    private val mListHot = ArrayList<EntityRespActList>(10)
    /**
     * uPostId of the last item in the most recent page, or 0 when that page was empty; exposed to
     * the presenter as lastPostId.
     */
    private var mLastPostId: Int = 0


    /**
     * Built with this activity as its view; the same instance handles the requests of all three
     * tabs.
     */
    private val mPresenter: SuggestPresenter = SuggestPresenter(this)

    private val mAdapterReply = HomeRecyclerAdapterV2(this, PostType.SUGGEST_DOUBT, mListReply)
    private val mAdapterPost = HomeRecyclerAdapterV2(this, PostType.SUGGEST_DOUBT, mListPost)
    private val mAdapterHot = HomeRecyclerAdapterV2(this, PostType.SUGGEST_DOUBT, mListHot)


    /**
     * Value passed back by the presenter with each result and returned to it through firstTime.
     */
    private var mFirstTime = ""


    /**
     * One decoration instance is added to all three recycler views, so its child count reflects
     * whichever tab loaded last.
     */
    private val mBBSDecoration = RankDividerItemDecoration(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggest)
        // Registers with the org.simple bus for the "is_shuaxin" string event handled by aa; the
        // greenrobot bus registration below serves onDeletePost.
        EventBus.getDefault().register(this)


        mLoadingDialog = FullWidthWaitDialog.newInstance()
        mLoadingDialog.isCancelable = false
        findViewById<RelativeLayout>(R.id.rlSuggestTitleBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<AppTextView>(R.id.tvSuggestTitleTitle).setText(R.string.tv_title_suggest)
        (findViewById<View>(R.id.ivSuggestNavSearch) as AppImageView?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.setClass(this@SuggestActivity, SuggestPostActivity::class.java)
                intent.putExtra("intent_param_post_type", PostType.SUGGEST_DOUBT)
                startActivity(intent)
            }
        })
        (findViewById<View>(R.id.ivSuggestNavWrite) as AppImageView?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Router.obtainNewPost().startNewPost(this@SuggestActivity, PostType.SUGGEST_DOUBT)
            }
        })
        initViewPager()
        // initViewPager must come before selectReply, which reads the ViewPager and, through the
        // presenter's callbacks, the recycler views that initVPRV assigns.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)

        // Opens on the reply tab and shows the loading dialog for its first load.
        selectReply()
        findViewById<AppTextView>(R.id.tvSuggestReply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectReply()
            }
        })


        findViewById<AppTextView>(R.id.tvSuggestPost).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectPost()
            }
        })



        findViewById<AppTextView>(R.id.tvSuggestHot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectHot()

            }
        })
    }


    // 收到刷新事件后重新加载当前 tab
    @Subscriber(mode = ThreadMode.MAIN, tag = "is_shuaxin") fun aa(s:String){
        // Reloads whichever tab is active. Case 1 repeats selectReply's steps inline because
        // selectReply returns at once when mCurrent is already 1; cases 2 and 3 call selectPost
        // and selectHot, which have no such guard. When mCurrent is 0 nothing happens.
        when (mCurrent) {
            1->{
                findViewById<AppTextView>(R.id.tvSuggestReply).isSelected = true
                findViewById<AppTextView>(R.id.tvSuggestPost).isSelected = false
                findViewById<AppTextView>(R.id.tvSuggestHot).isSelected = false
                mCurrent = 1
                mPresenter!!.cancelLastReq()
                mPresenter!!.doGetInfo()
                findViewById<ViewPager>(R.id.vpSuggestContainer).currentItem = 0

            }
            2->{
                selectPost()

            }
            3 ->{
                selectHot()
            }
        }

    }

    //监听删除帖子事件，刷新界面
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onDeletePost(type: PostType) {
        // Other post types are ignored. The reload goes to the tab held in mCurrent.
        if (type == PostType.SUGGEST_DOUBT) {
            mPresenter!!.doGetInfo()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both event buses are unregistered here, matching the two registrations in onCreate.
        mPresenter?.detachView()
        EventBus.getDefault().unregister(this)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the current tab only for request code 33 with RESULT_OK; other results are
        // ignored.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            mPresenter!!.doGetInfo()
        }
    }


    // START ViewPager ---------------------------------------------------------------------------
    private lateinit var mVPAdapter: SchoolCircleAdapter
    private fun initViewPager() {

        // Vp的子View
        val views = ArrayList<View>(3)

        // Each page is inflated from the same layout with attachToRoot false, so
        // SchoolCircleAdapter is what places the pages in the pager.
        views.add(LayoutInflater.from(this).inflate(R.layout.item_home_fragment_vp, findViewById<ViewPager>(R.id.vpHomeSchoolV2), false))
        views.add(LayoutInflater.from(this).inflate(R.layout.item_home_fragment_vp, findViewById<ViewPager>(R.id.vpHomeSchoolV2), false))
        views.add(LayoutInflater.from(this).inflate(R.layout.item_home_fragment_vp, findViewById<ViewPager>(R.id.vpHomeSchoolV2), false))

        mVPAdapter = SchoolCircleAdapter(views)
        findViewById<ViewPager>(R.id.vpSuggestContainer).adapter = mVPAdapter

        findViewById<ViewPager>(R.id.vpSuggestContainer).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // A swipe runs the same select method as a tab tap. For page 0, selectReply returns at
            // once when a tap has already set mCurrent to 1.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> selectReply()
                    1 -> selectPost()
                    2 -> selectHot()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Wires the recycler views inside the three pages built above, in page order.
        initVPRV(views)
    }
    // END ViewPager -----------------------------------------------------------------------------

    // START ViewPager RecyclerView --------------------------------------------------------------
    private fun initVPRV(vs: List<View>) {

        // Page 0 is reply, 1 is post and 2 is hot, matching the when branches in onPageSelected
        // and in currentView.
        mReplyRv = vs[0].findViewById(com.fendania.app.R.id.recycler)
        mPostRv = vs[1].findViewById(com.fendania.app.R.id.recycler)
        mHotRv = vs[2].findViewById(com.fendania.app.R.id.recycler)

        with(mReplyRv) {
            layoutManager = LinearLayoutManager(this@SuggestActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapterReply
            setLoadingListener(object : XRecyclerView.OnLoadingListener {
                override fun onLoadMore() {
                    mPresenter?.doLoadMore()
                }
            })
            // Resets the shared decoration to 1dp and zero children before any data arrives;
            // onReqInfoCompleted later sets the real count.
            mBBSDecoration.setDividerWidth(Views.dip2px(1f))
            mBBSDecoration.setChildCount(0)
            addItemDecoration(mBBSDecoration)

            // Pull-to-refresh asks for the first page again; onReqInfoCompleted then replaces the
            // list instead of appending.
            setRefreshListener(object : XRecyclerView.OnRefreshListener {
                override fun onRefresh() {
                    mPresenter?.doGetInfo()

                }
            })
        }

        with(mPostRv) {
            layoutManager = LinearLayoutManager(this@SuggestActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapterPost
            setLoadingListener(object : XRecyclerView.OnLoadingListener {
                override fun onLoadMore() {
                    mPresenter?.doLoadMore()
                }
            })
            mBBSDecoration.setDividerWidth(Views.dip2px(1f))
            mBBSDecoration.setChildCount(0)


            addItemDecoration(mBBSDecoration)
            setRefreshListener(object : XRecyclerView.OnRefreshListener {
                override fun onRefresh() {
                    mPresenter?.doGetInfo()
                }
            })

        }

        with(mHotRv) {
            layoutManager = LinearLayoutManager(this@SuggestActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapterHot
            setLoadingListener(object : XRecyclerView.OnLoadingListener {
                override fun onLoadMore() {
                    mPresenter?.doLoadMore()
                }
            })
            mBBSDecoration.setDividerWidth(Views.dip2px(1f))
            mBBSDecoration.setChildCount(0)

            addItemDecoration(mBBSDecoration)

            setRefreshListener(object : XRecyclerView.OnRefreshListener {
                override fun onRefresh() {
                    mPresenter?.doGetInfo()
                }
            })
        }
    }
    // END ViewPager RecyclerView ----------------------------------------------------------------

    private var shabi1: Int = 0
    private var shabi2: Int = 0
    private var shabi3: Int = 0
    /**
     * Switches to the reply tab and reloads its first page. It returns early when reply is already
     * active, so a second tap does nothing.
     */
    private fun selectReply() {
        //  如果点击的是同一个 tab 就不继续往下执行
        if (mCurrent == 1) return
        // 如果是第一次点击就显示加载框  且将 shabi 值设置为非0  点击完成后再点就不会显示加载框了
        if (shabi1 == 0) {
            showLoading()
            shabi1 = 1
        }
        findViewById<AppTextView>(R.id.tvSuggestReply).isSelected = true
        findViewById<AppTextView>(R.id.tvSuggestPost).isSelected = false
        findViewById<AppTextView>(R.id.tvSuggestHot).isSelected = false

        mCurrent = 1
        // mCurrent is set first because the presenter reads sortType from it and the callbacks
        // pick their list, adapter and view through it.
        mPresenter!!.cancelLastReq()
        mPresenter!!.doGetInfo()

        findViewById<ViewPager>(R.id.vpSuggestContainer).currentItem = 0
    }

    /**
     * Unlike selectReply, this has no same-tab check, so tapping Post while it is active cancels
     * the last request and loads again.
     */
    private fun selectPost() {
        //显示加载框
        if (shabi2 == 0) {
            showLoading()
            shabi2 = 1
        }
        mCurrent = 2
        findViewById<AppTextView>(R.id.tvSuggestReply).isSelected = false
        findViewById<AppTextView>(R.id.tvSuggestPost).isSelected = true
        findViewById<AppTextView>(R.id.tvSuggestHot).isSelected = false

        mPresenter!!.cancelLastReq()
        mPresenter!!.doGetInfo()

        findViewById<ViewPager>(R.id.vpSuggestContainer).currentItem = 1

    }

    /**
     * Same steps as selectPost for the hot tab, page index 2, sortType 3.
     */
    private fun selectHot() {
        //显示加载框
        if (shabi3 == 0) {
            showLoading()
            shabi3 = 1
        }
        mCurrent = 3
        findViewById<AppTextView>(R.id.tvSuggestReply).isSelected = false
        findViewById<AppTextView>(R.id.tvSuggestPost).isSelected = false
        findViewById<AppTextView>(R.id.tvSuggestHot).isSelected = true

        mPresenter!!.cancelLastReq()
        mPresenter!!.doGetInfo()

        findViewById<ViewPager>(R.id.vpSuggestContainer).currentItem = 2
    }


    // START ISuggestView ------------------------------------------------------------------------
    private fun currentView(): XRecyclerView =
            when (mCurrent) {
                1 -> mReplyRv
                2 -> mPostRv
                else -> mHotRv
            }

    private fun currentData(): ArrayList<EntityRespActList> =
            when (mCurrent) {
                1 -> mListReply
                2 -> mListPost
                else -> mListHot
            }

    private fun currentAdapter(): HomeRecyclerAdapterV2 =
            when (mCurrent) {
                1 -> mAdapterReply
                2 -> mAdapterPost
                else -> mAdapterHot
            }

    /**
     * Stops the current view's refresh and load-more indicators, closes the loading dialog and
     * shows the message; the tab's list is left unchanged.
     */
    override fun onReqFailed(errMsg: String?) {
        currentView().reset()
        hiddenLoading()
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    /**
     * The presenter reads these values when it builds a request, so they reflect the tab and data
     * at that moment.
     */
    override val lastPostId: Int get() = mLastPostId

    override val sortType: Int get() = mCurrent

    override val firstTime: String get() = mFirstTime

    /**
     * Number of items already in the active tab, e.g. 10 after one full page, which makes the next
     * load-more start after them.
     */
    override val offset: Int get() = currentData().size

    /**
     * Handles a first-page result: the tab's list is replaced, not appended.
     */
    override fun onReqInfoCompleted(list: List<EntityRespActList>, firstTime: String) {
        mFirstTime = firstTime
        with(currentView()) {
            refreshComplete()
            loadMoreComplete()
            currentData().clear()
            currentData().addAll(list)
            // Only a first-page load updates the decoration's count; onLoadMoreInfoCompleted
            // leaves it unchanged.
            mBBSDecoration.setChildCount(list.size)
            currentAdapter().notifyDataSetChanged()
            // For example, three items whose last uPostId is 57 give 57. Because 3 < 10,
            // setNoMore(true) below stops load-more for this tab.
            mLastPostId = if (list.isEmpty()) 0 else list[list.size - 1].uPostId
            // A page of fewer than 10 items is taken to be the last page.
            if (list.size < 10) setNoMore(true)
        }
        hiddenLoading()
    }

    /**
     * Appends a further page to the current tab. Unlike onReqInfoCompleted, it does not close the
     * loading dialog.
     */
    override fun onLoadMoreInfoCompleted(list: List<EntityRespActList>, firstTime: String) {
        mFirstTime = firstTime
        with(currentView()) {
            refreshComplete()
            loadMoreComplete()
            currentData().addAll(list)
            currentAdapter().notifyDataSetChanged()
            // An empty page resets mLastPostId to 0 and, since 0 < 10, ends load-more for the tab.
            mLastPostId = if (list.isEmpty()) 0 else list[list.size - 1].uPostId
            if (list.size < 10) setNoMore(true)
        }
    }

}
