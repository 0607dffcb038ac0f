/*
 * Shows two post feeds, a square feed and a BBS feed, as the two pages of a ViewPager, each page
 * an XRecyclerView with its own list and adapter. Tab taps and page swipes both go through
 * selectSchool or selectBBS, which set mPostType and ask SchoolPresenter to fetch. The fragment
 * exposes postType, lastPostId and postId through ISchoolView, and the presenter reports back
 * through onReqInfoCompleted, onLoadMoreInfoCompleted, onReqFailed and onReqLikeCompleted.
 * mItemRootView is shared between the row click handlers and the result handlers, so a result
 * updates the counters of the row last clicked. onCreate must run before onCreateView, because the
 * views call into mPresenter, and onDestroy undoes its presenter and EventBus setup.
 */
package com.fendania.app.rrs.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.LazyFragment
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespPost
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.presenter.SchoolPresenter
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapter
import com.fendania.app.rrs.presenter.adapter.SchoolCircleAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.HomeActivity
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.iview.ISchoolView
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchoolFragment : LazyFragment(), ISchoolView, HomeRecyclerAdapter.OnSquareListener {

    /**
     * The id and row are stored before doLike, so postId reports this post and onReqLikeCompleted
     * updates this row.
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }

    /**
     * The share dialog gets the post type of the tab currently selected, not a fixed type.
     */
    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String) {
        ShareDialog.newInstance(postId, mPostType, mediaType, postTitle, postContent)
                .show(fragmentManager, "tag_dialog_share")
    }

    /**
     * Only the selected tab's list shows the refreshing spinner.
     */
    override fun onStartRequest() {
        if (tvTabBBs.isSelected) mBBSRv.setRefreshing(true)
        if (tvTabSchool.isSelected) mSchoolRv.setRefreshing(true)
    }

    /**
     * The row is kept in mItemRootView so the success listener below can update its comment count.
     */
    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        mItemRootView= viewHolder
        val builder = CommentBuilder()
        builder.setCommentType(CommentType.COMMENT).setPostType(PostType.SCHOOL_SQUARE_INNER).setpId(postId).setObjType(2)
        val dialog = CommentDialog.newInstance(builder)
        dialog.show(fragmentManager, "tag_dialog_comment")
        // On success the row's comment count is read as plain digits and incremented, so "7"
        // becomes "8".
        dialog.setOnSucceedListener {
            val countView = mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_comment_count)
            val content = countView?.text.toString()
            // abbreviated counts (e.g. "1.2w") are left untouched
            if (content.contains("w")) return@setOnSucceedListener
            mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_comment_count)?.text="${Integer.parseInt(content)+1}"
        }
    }

    /**
     * Any non-zero isLike counts as liked. The icon's selected state follows it, and the count
     * moves by one through CountFilterUtil.cover, so "12" with isLike 1 gives cover(13) and with
     * isLike 0 gives cover(11).
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.findViewById<ImageView>(R.id.iv_item_more_liked_count)?.setSelected(isLike != 0)
        val countView = mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_liked_count)
        val content = countView?.text.toString()
        // abbreviated counts (e.g. "1.2w") are left untouched
        if (content.contains("w")) return
        val count = Integer.parseInt(content)
        if (isLike != 0) mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_liked_count)?.text= CountFilterUtil.cover(count+1)
        else mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_liked_count)?.text=CountFilterUtil.cover(count-1)
    }

    private lateinit var mPresenter: SchoolPresenter

    /**
     * This is the id recorded by the last vote click, and it stays 0 until a vote click happens.
     */
    override val postId get() = mPostId

    private var mPostId:Int=0

    /**
     * The presenter is created here, before onCreateView wires listeners that call it. This
     * EventBus registration is paired with unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        mPresenter = SchoolPresenter(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Both menu items use the same action layout, each holding a 20dp image. The publish icon also
     * gets a 30dp start margin and a 16dp end margin. Each click routes by the selected tab, and
     * publish passes this fragment so the result comes back to onActivityResult.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_school_circle,menu)
        val searchItem = menu?.findItem(R.id.menu_school_circle_search)
        val pubItem= menu?.findItem(R.id.menu_school_circle_publish)
        searchItem?.setActionView(R.layout.item_item_pic)
        pubItem?.setActionView(R.layout.item_item_pic)
        val ivSearch=searchItem?.actionView?.findViewById<AppImageView>(R.id.iv_item_item_pic)
        val ivPub=pubItem?.actionView?.findViewById<AppImageView>(R.id.iv_item_item_pic)
        val ivSearchLP = RelativeLayout.LayoutParams(Views.dip2px(20f), Views.dip2px(20f))
        val ivPubLP = RelativeLayout.LayoutParams(Views.dip2px(20f), Views.dip2px(20f))
        ivPubLP.setMargins(Views.dip2px(30f), 0, Views.dip2px(16f), 0)
        ivSearch?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_search, null))
        ivSearch?.layoutParams = ivSearchLP
        ivPub?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_write, null))
        ivPub?.layoutParams = ivPubLP
        ivSearch?.setOnClickListener {
            if (tvTabSchool.isSelected) Router.obtainSearchPost().startSearchPost(context, PostType.SCHOOL_SQUARE_INNER)
            else Router.obtainSearchPost().startSearchPost(context, PostType.SCHOOL_BBS_INNER)
        }
        ivPub?.setOnClickListener {
            if (tvTabSchool.isSelected) Router.obtainNewPost().startNewPost(this, PostType.SCHOOL_SQUARE_INNER)
            else Router.obtainNewPost().startNewPost(this, PostType.SCHOOL_BBS_INNER)
        }
    }

    /**
     * After initSecondaryTab neither tab is selected, so the first call goes through selectSchool,
     * which both selects and fetches. Later calls only refetch the current tab.
     */
    override fun onLoadData() {
        if (!tvTabBBs.isSelected && !tvTabSchool.isSelected) selectSchool() else mPresenter.doGetInfo()
    }


    /**
     * The order matters. initViewPager creates mSchoolRv and mBBSRv (through initVPRV), which
     * initRefresh needs. initSecondaryTab clears both selections so onLoadData will run
     * selectSchool.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_school, container, false)
        initView(view)
        initViewPager()
        initSecondaryTab()
        initRefresh()
        initTitle()
        return view
    }

    /**
     * Events arrive on the main thread. The feed is reloaded only when the deleted post's type
     * matches the tab shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(type: PostType) {
        if (type == mPostType) {
            mPresenter.doGetInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. Only that result with request code 33 reloads the
     * current tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 33 && resultCode == -1) {
            mPresenter.doGetInfo()
        }
    }

    /**
     * Each cast throws if the layout lacks the view or it has another type.
     */
    private fun initView(view: View) {
        tvTabSchool = view.findViewById(R.id.tv_school_tab_secondary_inner) as AppTextView
        tvTabSchool.setOnClickListener { selectSchool() }
        tvTabBBs = view.findViewById(R.id.tv_school_tab_bbs_inner) as AppTextView
        tvTabBBs.setOnClickListener { selectBBS() }
        vpSchoolMain = view.findViewById(R.id.vp_home_school) as ViewPager
    }

    /**
     * Both pages are inflated from one layout; page 0 is the square feed and page 1 the BBS feed.
     * The select methods set the selection flag before setCurrentItem, so the onPageSelected
     * callback it triggers hits their early return instead of fetching twice.
     */
    private fun initViewPager() {
        val views = ArrayList<View>(2)
        var view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpSchoolMain, false)
        views.add(view)
        view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpSchoolMain, false)
        views.add(view)
        mVPAdapter = SchoolCircleAdapter(views)
        vpSchoolMain.adapter = mVPAdapter
        vpSchoolMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> selectSchool()
                    1 -> selectBBS()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        initVPRV(views)
    }

    /**
     * With both flags false no tab counts as selected, which onLoadData uses to detect the first
     * load.
     */
    private fun initSecondaryTab() {
        tvTabSchool.isSelected = false
        tvTabBBs.isSelected = false
    }

    /**
     * The toolbar becomes the support action bar so the items from onCreateOptionsMenu show on it.
     * The cast assumes the host is a HomeActivity and throws otherwise.
     */
    private fun initTitle() {
        activity?.findViewById<TextView>(R.id.tv_home_title)?.text = "校园邦"
        val toolBar = (activity as HomeActivity).findViewById<Toolbar>(com.fendania.app.R.id.tb_home_title)
        (activity as HomeActivity).setSupportActionBar(toolBar)
        // The when block is empty, so every item click is consumed with true and does nothing
        // more.
        toolBar.setOnMenuItemClickListener(fun(item: MenuItem): Boolean {
            when (item.itemId) {
            }
            return true
        })
    }

    /**
     * Both pull-to-refresh listeners call doGetInfo, which fetches for mPostType whichever list
     * was pulled.
     */
    private fun initRefresh() {
        mSchoolRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doGetInfo()
            }
        })
        mBBSRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doGetInfo()
            }
        })
    }

    /**
     * Both load-more listeners call doLoadMoreInfo, and lastPostId supplies the tab's paging
     * point. The square list gets the square listener and a 12dp divider. The BBS list gets a 1dp
     * divider and no listener. context!! throws if the fragment is detached.
     */
    private fun initVPRV(views: ArrayList<View>) {
        mSchoolRv = views[0].findViewById(com.fendania.app.R.id.recycler) as XRecyclerView
        mBBSRv = views[1].findViewById(com.fendania.app.R.id.recycler) as XRecyclerView
        mSchoolAdapter = HomeRecyclerAdapter(context!!, PostType.SCHOOL_SQUARE_INNER, "1", mSchoolList)
        mSchoolRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mSchoolRv.adapter = mSchoolAdapter
        mSchoolRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })
        mSchoolAdapter.setSquareListener(this)
        val mDividerItemDecoration = RankDividerItemDecoration(LinearLayout.VERTICAL)
        mDividerItemDecoration.setDividerWidth(Views.dip2px(12f))
        mSchoolRv.addItemDecoration(mDividerItemDecoration)

        mBBSAdapter = HomeRecyclerAdapter(context!!, PostType.SCHOOL_BBS_INNER, "1", mBBSList)
        mBBSRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mBBSRv.adapter = mBBSAdapter
        mBBSRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })
        val itemDecoration = RankDividerItemDecoration(LinearLayout.VERTICAL)
        itemDecoration.setDividerWidth(Views.dip2px(1f))

        mBBSRv.addItemDecoration(itemDecoration)
    }

    /**
     * Completion handlers file results under the current mPostType, so cancelLastReq runs before
     * the switch; otherwise a late answer for the old tab would land in this list. The other
     * list's spinner is stopped for the same reason.
     */
    private fun selectSchool() {
        if (tvTabSchool.isSelected) return
        mPresenter.cancelLastReq()
        if (mBBSRv.isRefreshing) mBBSRv.setRefreshing(false)
        tvTabSchool.isSelected = true
        tvTabBBs.isSelected = false
        vpSchoolMain.setCurrentItem(0)
        mPostType = PostType.SCHOOL_SQUARE_INNER
        mPresenter.doGetInfo()
    }

    /**
     * This mirrors selectSchool for page 1 and the BBS post type.
     */
    private fun selectBBS() {
        if (tvTabBBs.isSelected) return
        mPresenter.cancelLastReq()
        if (mSchoolRv.isRefreshing) mSchoolRv.setRefreshing(false)
        tvTabBBs.isSelected = true
        tvTabSchool.isSelected = false
        vpSchoolMain.setCurrentItem(1)
        mPostType = PostType.SCHOOL_BBS_INNER
        mPresenter.doGetInfo()
    }

    /**
     * It ends the refresh and load-more indicators on both lists, whichever tab made the request.
     */
    private fun stopRequest() {
        mSchoolRv.refreshComplete()
        mSchoolRv.loadMoreComplete()
        mBBSRv.refreshComplete()
        mBBSRv.loadMoreComplete()
    }

    /**
     * Both lists are reset, not just the current one, before the error message is shown.
     */
    override fun onReqFailed(errMsg: String?) {
        stopRequest()
        mBBSRv.reset()
        mSchoolRv.reset()
        CommonDialog(activity, 1).setContent(errMsg).show()
    }

    /**
     * The current tab's list is replaced, and its last post id becomes the paging point. Ten posts
     * ending with uPostId 345 set it to 345, and an empty page sets it to 0. A page under 10 items
     * marks both lists as having no more.
     */
    override fun onReqInfoCompleted(info: EntityRespPost) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_SQUARE_INNER -> {
                mSchoolList.clear()
                mSchoolList.addAll(info.list)
                mSchoolAdapter.mRank = info.myRank
                mSchoolAdapter.notifyDataSetChanged()
                mSchoolLastInfoId = if (info.list.size != 0) info.list[info.list.size - 1].uPostId else 0
            }
            PostType.SCHOOL_BBS_INNER -> {
                mBBSList.clear()
                mBBSList.addAll(info.list)
                mBBSAdapter.mRank = info.myRank
                mBBSAdapter.notifyDataSetChanged()
                mBBSLastInfoId = if (info.list.size != 0) info.list[info.list.size - 1].uPostId else 0
            }
            else -> {}
        }
        if (info.list.size < 10) {
            mSchoolRv.setNoMore(true)
            mBBSRv.setNoMore(true)
        }
    }

    /**
     * It works like onReqInfoCompleted but appends to the list instead of replacing it. An empty
     * page resets the paging id to 0.
     */
    override fun onLoadMoreInfoCompleted(info: EntityRespPost) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_SQUARE_INNER -> {
                mSchoolList.addAll(info.list)
                mSchoolAdapter.mRank = info.myRank
                mSchoolAdapter.notifyDataSetChanged()
                mSchoolLastInfoId = if (info.list.size != 0) info.list[info.list.size - 1].uPostId else 0
            }
            PostType.SCHOOL_BBS_INNER -> {
                mBBSList.addAll(info.list)
                mBBSAdapter.mRank = info.myRank
                mBBSAdapter.notifyDataSetChanged()
                mBBSLastInfoId = if (info.list.size != 0) info.list[info.list.size - 1].uPostId else 0
            }
            else -> {}
        }
        if (info.list.size < 10) {
            mSchoolRv.setNoMore(true)
            mBBSRv.setNoMore(true)
        }
    }

    /**
     * It returns the paging point of the current tab, and 0 for any other post type.
     */
    override val lastPostId: Int get() {
        return when (mPostType) {
            PostType.SCHOOL_SQUARE_INNER -> mSchoolLastInfoId
            PostType.SCHOOL_BBS_INNER -> mBBSLastInfoId
            else -> 0
        }
    }

    override val postType get() = mPostType

    /**
     * The default is the square type, but the first load still runs selectSchool because both
     * selection flags start false.
     */
    private var mPostType = PostType.SCHOOL_SQUARE_INNER

    private var mSchoolLastInfoId: Int = 0
    private var mBBSLastInfoId: Int = 0

    /**
     * This is the row from the last vote or comment click. While it is null, the safe calls skip
     * every counter update.
     */
    private var mItemRootView: View? = null

    /**
     * These lists are passed to the adapters when they are built. The handlers change them in
     * place and then call notifyDataSetChanged.
     */
    private val mSchoolList = ArrayList<EntityRespPostDetail>()
    private val mBBSList = ArrayList<EntityRespPostDetail>()
    private lateinit var tvTabSchool: AppTextView
    private lateinit var vpSchoolMain: ViewPager
    private lateinit var tvTabBBs: AppTextView
    private lateinit var mSchoolRv: XRecyclerView
    private lateinit var mSchoolAdapter: HomeRecyclerAdapter
    private lateinit var mBBSRv: XRecyclerView
    private lateinit var mBBSAdapter: HomeRecyclerAdapter
    private lateinit var mVPAdapter: SchoolCircleAdapter

    /**
     * It takes no arguments, so all state is built in onCreate and onCreateView.
     */
    companion object {
        fun newInstance():SchoolFragment{
            return SchoolFragment()
        }
    }
}
