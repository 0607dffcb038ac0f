/*
 * Shows two post feeds, a square feed and a BBS feed, as the two pages of a ViewPager. Each page
 * is a pull-to-refresh list that can load more items. Tapping a tab or swiping a page calls
 * selectSquare or selectBBS, which switches mPostType and asks CirclePresenter for data. The
 * presenter reads postType, lastPostId and postId from this view and reports back through the
 * ICircleView callbacks. mPostType decides which list a response fills, and mPostId with
 * mItemRootView remembers the last tapped item so like and comment counts can change in place.
 * Setup has a fixed order: EventBus registration in onCreate is undone in onDestroy, and
 * initViewPager must assign the lists before initRefresh uses them.
 */
package com.fendania.app.rrs.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.view.ViewPager

import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.LazyFragment
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespPost
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.presenter.CirclePresenter
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapter
import com.fendania.app.rrs.presenter.adapter.SchoolCircleAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.HomeActivity
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.iview.ICircleView
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleFragment : LazyFragment(), ICircleView, HomeRecyclerAdapter.OnSquareListener {

    private lateinit var mBBSRv: XRecyclerView
    private lateinit var mSquareRv: XRecyclerView
    /**
     * Starts on the square feed; it is reported to the presenter as postType and decides which
     * list and cursor a response updates.
     */
    private var mPostType = PostType.SCHOOL_SQUARE_OUTER
    private lateinit var mPresenter: CirclePresenter
    private lateinit var mSquareAdapter: HomeRecyclerAdapter
    private lateinit var mBBSAdapter: HomeRecyclerAdapter
    /**
     * Paging cursor for the square feed: the uPostId of the last loaded post, or 0 after an empty
     * page; lastPostId hands it to the presenter.
     */
    private var mSquareLastInfoId = 0
    private var mBBSLastInfoId = 0
    /**
     * The adapters hold these same list instances, so clear or addAll followed by
     * notifyDataSetChanged is enough to redraw them.
     */
    private val mSquareList = arrayListOf<EntityRespPostDetail>()
    private val mBBSList = arrayListOf<EntityRespPostDetail>()
    private lateinit var mVPAdapter: SchoolCircleAdapter
    /**
     * Set by onVoteClicked before doLike, so the presenter reads the right postId and
     * onReqLikeCompleted can find the tapped row view.
     */
    private var mPostId = 0
    private var mItemRootView: View? = null

    companion object {
        fun newInstance(): CircleFragment {
            return CircleFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The presenter is created before any view exists; its callbacks may reach the lateinit
        // list fields only after onViewCreated has run.
        mPresenter = CirclePresenter(this)
        // Receives onDeletePost events until onDestroy unregisters this fragment.
        EventBus.getDefault().register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_circle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initViewPager assigns mSquareRv and mBBSRv through initVPRV, and
        // initRefresh uses them afterwards. initSecondaryTab leaves both tabs unselected, so the
        // first onLoadData goes down the selectSquare path.
        initView()
        initViewPager()
        initSecondaryTab()
        initRefresh()
        initTitle()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_school_circle, menu)
        val searchMenuItem = menu?.findItem(R.id.menu_school_circle_search)
        val postMenuItem = menu?.findItem(R.id.menu_school_circle_publish)
        // Both menu items reuse one action-view layout, so each icon and its size are set in code:
        // 20dp square, and the write icon also gets 30dp left and 16dp right margins.
        searchMenuItem?.setActionView(R.layout.item_item_pic)
        postMenuItem?.setActionView(R.layout.item_item_pic)
        val imgSearch = searchMenuItem?.actionView?.findViewById<AppImageView>(R.id.iv_item_item_pic)
        val imgPost = postMenuItem?.actionView?.findViewById<AppImageView>(R.id.iv_item_item_pic)
        val paramSearch = RelativeLayout.LayoutParams(Views.dip2px(20f), Views.dip2px(20f))
        val paramPost = RelativeLayout.LayoutParams(Views.dip2px(20f), Views.dip2px(20f))
        paramPost.setMargins(Views.dip2px(30f), 0, Views.dip2px(16f), 0)
        imgSearch?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_search, null))
        imgSearch?.layoutParams = paramSearch
        imgPost?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_write, null))
        imgPost?.layoutParams = paramPost
        imgSearch?.setOnClickListener {
            // The search type follows the selected tab: the square type only when the square tab
            // is selected, otherwise the BBS type, including when neither tab is selected yet.
            if (requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected)
                Router.obtainSearchPost().startSearchPost(context, PostType.SCHOOL_SQUARE_OUTER)
            else
                Router.obtainSearchPost().startSearchPost(context, PostType.SCHOOL_BBS_OUTER)
        }
        imgPost?.setOnClickListener {
            if (requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected)
                Router.obtainNewPost().startNewPost(this, PostType.SCHOOL_SQUARE_OUTER)
            else
                Router.obtainNewPost().startNewPost(this, PostType.SCHOOL_BBS_OUTER)
        }
    }

    override fun onLoadData() {
        // If a tab is already selected, only the current feed is reloaded. On the first load
        // neither tab is selected, so selectSquare is posted to the pager and runs after the
        // current message; its guard then passes and the square feed loads.
        if (requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).isSelected || requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected) mPresenter.doGetInfo() else
            requireView().findViewById<ViewPager>(R.id.vpHomeCircle).post { selectSquare() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(type: PostType) {
        Logger.i("onDelete type :$type")
        // Only a deletion in the feed now shown triggers a reload; events for the other type are
        // just logged.
        if (type == mPostType)
            mPresenter.doGetInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the current feed only when request code 33 comes back with RESULT_OK.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            mPresenter.doGetInfo()
        }
    }

    private fun selectSquare() {
        // Returns when the square tab is already selected. Note that the selection flags below are
        // posted and change after the current message, while mPostType changes at once.
        if (requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected) return
        // The pending request is cancelled and every indicator is stopped first, so a late
        // response from the BBS feed is not shown in the wrong list.
        mPresenter.cancelLastReq()
        stopRequest()
        if (mBBSRv.isRefreshing)
            mBBSRv.isRefreshing = false
        requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).post { requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected = true }
        requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).post { requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).isSelected = false }
        // Setting the page can fire onPageSelected(0), which calls back into this method.
        requireView().findViewById<ViewPager>(R.id.vpHomeCircle).setCurrentItem(0)
        mPostType = PostType.SCHOOL_SQUARE_OUTER
        mPresenter.doGetInfo()
    }

    /**
     * Mirror of selectSquare for page 1 and the BBS type.
     */
    private fun selectBBS() {
        if (requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).isSelected) return
        mPresenter.cancelLastReq()
        stopRequest()
        if (mSquareRv.isRefreshing)
            mSquareRv.isRefreshing = false
        requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).post { requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected = false }
        requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).post { requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).isSelected = true }
        requireView().findViewById<ViewPager>(R.id.vpHomeCircle).setCurrentItem(1)
        mPostType = PostType.SCHOOL_BBS_OUTER
        mPresenter.doGetInfo()

    }

    private fun initView() {
        requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).setOnClickListener { selectSquare() }
        requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).setOnClickListener { selectBBS() }
    }

    private fun initViewPager() {
        val views = ArrayList<View>(2)
        // Both pages use the same layout. They are inflated with the pager as parent to get layout
        // params, but they are not attached, because the adapter adds them.
        views.add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, requireView().findViewById<ViewPager>(R.id.vpHomeCircle), false))
        views.add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, requireView().findViewById<ViewPager>(R.id.vpHomeCircle), false))
        mVPAdapter = SchoolCircleAdapter(views)
        requireView().findViewById<ViewPager>(R.id.vpHomeCircle).adapter = mVPAdapter
        requireView().findViewById<ViewPager>(R.id.vpHomeCircle).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping ends in the same select methods as a tab tap, so both ways of switching
            // share one code path.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> selectSquare()
                    1 -> selectBBS()
                }
            }
        })
        initVPRV(views)
    }

    private fun initSecondaryTab() {
        requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected = false
        requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).isSelected = false
    }

    private fun initTitle() {
        (activity)?.findViewById<TextView>(R.id.tv_home_title)?.text = "校园邦"
        // The host must be a HomeActivity, or this cast throws. Making this toolbar the support
        // action bar is what shows the items from onCreateOptionsMenu.
        val toolbar = (activity as HomeActivity).findViewById<Toolbar>(com.fendania.app.R.id.tb_home_title)
        (activity as HomeActivity).setSupportActionBar(toolbar)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_school_circle_publish -> {

                }
            }
            // Every menu click is reported as handled; the publish branch does nothing here, and
            // the action-view icons carry their own click listeners.
            true
        }
    }

    private fun initRefresh() {
        // Both refresh listeners call the same presenter method, which loads the feed named by the
        // current mPostType.
        mSquareRv.setRefreshListener { mPresenter.doGetInfo() }
        mBBSRv.setRefreshListener { mPresenter.doGetInfo() }
    }

    private fun initVPRV(views: ArrayList<View>) {
        // Each page's list has the same view id, so it is looked up inside its own page view.
        mSquareRv = views[0].findViewById(com.fendania.app.R.id.recycler)
        mBBSRv = views[1].findViewById(com.fendania.app.R.id.recycler)

        //校园广场
        mSquareAdapter = HomeRecyclerAdapter(requireContext(), PostType.SCHOOL_SQUARE_OUTER, "1", mSquareList)
        // Only the square adapter reports vote, forward and comment taps to this fragment.
        mSquareAdapter.setSquareListener(this)
        mSquareRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mSquareRv.adapter = mSquareAdapter
        mSquareRv.setLoadingListener { mPresenter.doLoadMoreInfo() }
        val divider = RankDividerItemDecoration(LinearLayoutManager.VERTICAL)
        // The square list has 12dp gaps between items, while the BBS list below has 1dp lines.
        divider.setDividerWidth(Views.dip2px(12f))
        mSquareRv.addItemDecoration(divider)

        mBBSAdapter = HomeRecyclerAdapter(requireContext(), PostType.SCHOOL_BBS_OUTER, "1", mBBSList)
        mBBSRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mBBSRv.adapter = mBBSAdapter
        mBBSRv.setLoadingListener { mPresenter.doLoadMoreInfo() }
        val divider2 = RankDividerItemDecoration(LinearLayoutManager.VERTICAL)
        divider2.setDividerWidth(Views.dip2px(1f))
        mBBSRv.addItemDecoration(divider2)
    }

    /**
     * The id stored by the most recent onVoteClicked.
     */
    override val postId get() = mPostId

    override fun onReqLikeCompleted(isLike: Int) {
        // A nonzero isLike marks the icon as liked and adds one to the shown count, and zero
        // removes one. For example, "15" with isLike 1 becomes "16". This acts on the row saved by
        // the last onVoteClicked.
        mItemRootView?.findViewById<ImageView>(R.id.iv_item_more_liked_count)?.isSelected = isLike != 0
        val likeCount = mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_liked_count)?.text
        // abbreviated counts such as "1.2w" are not updated locally
        if (likeCount != null && likeCount.contains("w")) return
        val likeInt = likeCount.toString().toInt()
        if (isLike != 0)
            mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_liked_count)?.text = (likeInt + 1).toString()
        else
            mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_liked_count)?.text = (likeInt - 1).toString()
    }

    /**
     * The row and id are saved before doLike, because the presenter reads postId and the callback
     * updates that row.
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }

    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String) {
        // The share dialog gets the feed type shown now, not a type stored with the post.
        ShareDialog.newInstance(postId, mPostType, mediaType, postTitle, postContent).show(fragmentManager, "tag_dialog_share")
    }

    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        val commentBuilder = CommentBuilder()
        mItemRootView = viewHolder
        // Built with the square post type and object type 2 for every comment, whichever tab the
        // tap came from.
        commentBuilder
                .setCommentType(CommentType.COMMENT)
                .setPostType(PostType.SCHOOL_SQUARE_OUTER)
                .setpId(postId)
                .setObjType(2)
        val commentDialog = CommentDialog.newInstance(commentBuilder)
        commentDialog.show(fragmentManager, "tag_dialog_comment")
        // On success the row saved in mItemRootView shows one more comment, for example "7"
        // becomes "8".
        commentDialog.setOnSucceedListener {
            val commentText = mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_comment_count)?.text
            // abbreviated counts such as "1.2w" are not updated locally
            if (commentText != null && commentText.contains("w")) return@setOnSucceedListener
            var commentCount = commentText.toString().toInt()
            mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_comment_count)?.text = (++commentCount).toString()
        }
    }

    override fun onReqFailed(errMsg: String?) {
        // Both lists are reset whatever the active tab, so no refresh or load-more state is left
        // running before the error dialog shows.
        mBBSRv.reset()
        mSquareRv.reset()
        CommonDialog(activity, 1).setContent(errMsg).show()
    }

    override val postType get() = mPostType

    /**
     * Gives the paging cursor of the active feed, and 0 for any other post type, so the request
     * then starts with no cursor.
     */
    override val lastPostId: Int get() {
        return when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> mSquareLastInfoId
            PostType.SCHOOL_BBS_OUTER -> mBBSLastInfoId
            else -> 0
        }
    }

    override fun onStartRequest() {
        if (requireView().findViewById<AppTextView>(R.id.tvCircleTabBbs).isSelected) {
            // the BBS list shows no refresh indicator here
            mBBSRv
        }
        // Only the square list turns on its refresh indicator when a request starts.
        if (requireView().findViewById<AppTextView>(R.id.tvCircleTabSquare).isSelected) {
            mSquareRv.isRefreshing = true
        }
    }

    override fun onReqInfoCompleted(info: EntityRespPost) {
        // Every indicator on both lists is stopped before the data changes.
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                // A full load replaces the list. The cursor becomes the uPostId of the last item:
                // for posts with ids 90, 85 and 80 it is 80, and for an empty list it is 0.
                mSquareList.clear()
                mSquareList.addAll(info.list)
                mSquareAdapter.mRank = info.myRank
                mSquareAdapter.notifyDataSetChanged()
                mSquareLastInfoId = if (info.list.size == 0) 0 else info.list[info.list.lastIndex].uPostId
            }
            PostType.SCHOOL_BBS_OUTER -> {
                mBBSList.clear()
                mBBSList.addAll(info.list)
                mBBSAdapter.mRank = info.myRank
                mBBSAdapter.notifyDataSetChanged()
                mBBSLastInfoId = if (info.list.size == 0) 0 else info.list[info.list.lastIndex].uPostId
            }
            else -> {}
        }
        // Fewer than 10 items, for example 7, is read as the last page, and load-more is turned
        // off on both lists, not only the active one.
        if (info.list.size < 10) {
            mSquareRv.setNoMore(true)
            mBBSRv.setNoMore(true)
        }
    }

    /**
     * Same as onReqInfoCompleted, except that items are appended. An empty page still sets the
     * active cursor back to 0.
     */
    override fun onLoadMoreInfoCompleted(info: EntityRespPost) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                // The rank value from each page replaces the adapter's previous rank.
                mSquareList.addAll(info.list)
                mSquareAdapter.mRank = info.myRank
                mSquareAdapter.notifyDataSetChanged()
                mSquareLastInfoId = if (info.list.size == 0) 0 else info.list[info.list.lastIndex].uPostId
            }
            PostType.SCHOOL_BBS_OUTER -> {
                mBBSList.addAll(info.list)
                mBBSAdapter.mRank = info.myRank
                mBBSAdapter.notifyDataSetChanged()
                mBBSLastInfoId = if (info.list.size == 0) 0 else info.list[info.list.lastIndex].uPostId
            }
            else -> {}
        }
        if (info.list.size < 10) {
            mSquareRv.setNoMore(true)
            mBBSRv.setNoMore(true)
        }
    }

    /**
     * Ends refresh and load-more on both lists whichever is active. Tab switches and each
     * completed response call it, so no indicator is left spinning.
     */
    private fun stopRequest() {
        mSquareRv.refreshComplete()
        mSquareRv.loadMoreComplete()
        mBBSRv.refreshComplete()
        mBBSRv.loadMoreComplete()
    }

}
