/*
 * Shows a two-page school feed, a square list on page 0 and a community list on page 1, and acts
 * as both the view and the filter source for SchoolPresenterV2. Tab switches come from toolbar
 * option taps or page swipes and go through selectAct or selectBBS, which set mPostType. The
 * presenter reads filters and the paging cursor through getters keyed on mPostType and returns
 * results to onReqInfoCompleted or onLoadMoreInfoCompleted, which route them to that tab's list.
 * Filter dialogs store a choice per tab, clear that tab's cursor and reload. Item callbacks store
 * the clicked post id and item view so that like and sign-up results can update that same view.
 */
package com.fendania.app.rrs.ui.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.code.space.androidlib.context.fragment.BaseFragmentV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.contract.ISchoolContractV2
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.model.PostV2LocalData
import com.fendania.app.rrs.presenter.SchoolPresenterV2
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapterV2
import com.fendania.app.rrs.presenter.adapter.SchoolCircleAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.DepartmentImportPresenter
import com.fendania.app.rrs.ui.activity.HomeActivity
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ListPickerDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.fragment_school_v2.*

import org.greenrobot.eventbus.Subscribe
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class CircleFragmentV2: BaseFragmentV4(), ISchoolContractV2.ISchoolView, HomeRecyclerAdapterV2.OnSquareListener, HomeRecyclerAdapterV2.OnSearchListener {

    // MVP
    private val mPresenter = SchoolPresenterV2(this)

    /**
     * Toolbar owned by HomeActivity and found in initTitle. Every tab switch reads the two option
     * indicator views from it, so initTitle must run before initAct, selectAct or selectBBS.
     */
    private lateinit var mActivityToolbar: Toolbar

    private lateinit var mViewPagerAdapter: SchoolCircleAdapter

    /**
     * List on page 0. Both lists come from identical page layouts in initVPRV, and selectAct and
     * selectBBS read isRefreshing, so initViewPager must run before them.
     */
    private lateinit var mSchoolRv: XRecyclerView
    private lateinit var mBBSRv: XRecyclerView

    /**
     * Paging cursor for the square tab. It is taken from firstTime on each completed request and
     * reset to null on refresh, on a filter change or on the is_shuaxin event. getFirstTime
     * returns it while the square tab is current.
     */
    private var mActFirstTime: String? = null

    // 活动类型
    private var mCurrentActType: EntityRespActType? = null
    /**
     * Topic choice for the community tab, set in selectCategory and read by getTopicType.
     */
    private var mCurrentBBSType: EntityRespActType? = null

    // 活动日期
    private var mCurrentActDate: EntityRespActType? = null
    /**
     * Order choice for the community tab, set in selectDate and read by getSortType. While it is
     * null, the date picker preselects "1".
     */
    private var mCurrentBBSDate: EntityRespActType? = null

    // 距离
    private var mCurrentDistance: EntityRespActType? = null

    private lateinit var mSchoolAdapter: HomeRecyclerAdapterV2
    private var mSchoolDecoration: RankDividerItemDecoration? = null
    /**
     * Starts at 0. The first onActivityCreated on this instance posts true on the shabi_tanchuang
     * tag and sets it to 1, so a later onActivityCreated on the same instance posts nothing.
     */
    private var shabitanchuang = 0
    /**
     * Handed to mSchoolAdapter at construction. onReqInfoCompleted replaces its contents and
     * onLoadMoreInfoCompleted appends to it, and each then calls notifyDataSetChanged.
     */
    private val mSchoolList = ArrayList<EntityRespActList>()

    /**
     * Paging cursor for the community tab. getFirstTime returns it for every type other than
     * SCHOOL_SQUARE_OUTER.
     */
    private var mPostFirstTime: String? = null
    private lateinit var mBBSAdapter: HomeRecyclerAdapterV2
    private var mBBSDecoration: RankDividerItemDecoration? = null
    private val mBBSList = ArrayList<EntityRespActList>()
    /**
     * Once-only flag for selectBBS. The post happens before that method's guard, so the first call
     * posts even when the guard then returns early.
     */
    private var shabitanchuangBBS = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_school_v2, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (shabitanchuang ==  0){
            EventBus.getDefault().post(true,"shabi_tanchuang")
            shabitanchuang = 1
        }

        // The order matters: initTitle sets the lateinit toolbar, initViewPager sets the lateinit
        // lists, and initAct sets mPostType before anything reads it.
        initTitle()
        initViewPager()
        initAct()
        // initAct has already made the first indicator visible, so this call only applies the
        // padding and then returns at its guard.
        selectAct()

        // Click events
        llHomeTitleV2.setPadding(Views.dip2px(50),0,Views.dip2px(50),0)

        // Each filter header opens a picker whose item list depends on the current mPostType.
        tvHomeTitleDistanceV2.setOnClickListener {
            selectDistance()
        }

        tvHomeTitleActivityCategoryV2.setOnClickListener {
            selectCategory()
        }

        tvHomeTitleDateV2.setOnClickListener {
            selectDate()
        }


    }

    /**
     * Puts the UI into the square tab state without the visibility guard that selectAct has, then
     * starts the first load.
     */
    private fun initAct() {
        val vOption1 = mActivityToolbar.findViewById<View>(R.id.v_home_title_option_1)
        val vOption2 = mActivityToolbar.findViewById<View>(R.id.v_home_title_option_2)

        mPresenter.cancelLastReq()

        tvHomeTitleActivityCategoryV2.text = "活动类别"
        tvHomeTitleDateV2.text = "日期"

        vpHomeSchoolV2.currentItem = 0

        // Must be set before doGetInfo, because the presenter reads getPostType and reading this
        // lateinit property before it is assigned throws.
        mPostType = PostType.SCHOOL_SQUARE_OUTER

        vOption1.visibility = View.VISIBLE
        vOption2.visibility = View.INVISIBLE

        mPresenter.doGetInfo()
    }

    /**
     * Reuses the host activity's toolbar. It hides the plain title, shows the two-option row and
     * wires each option to the same tab switch that a swipe triggers.
     */
    private fun initTitle() {
        // Get toolbar from parent activity, initialize title from toolbar
        mActivityToolbar = (activity as HomeActivity).findViewById<Toolbar>(com.fendania.app.R.id.tb_home_title)

        val tvTitle = mActivityToolbar.findViewById<AppTextView>(R.id.tv_home_title)
        tvTitle.visibility = View.GONE

        val rlTitle = mActivityToolbar.findViewById<RelativeLayout>(R.id.rl_home_title)
        rlTitle.visibility = View.VISIBLE

        // This is not fragment title
        val tvOption1 = mActivityToolbar.findViewById<AppTextView>(R.id.tv_home_title_option_1)
        tvOption1.setOnClickListener { selectAct() }
        tvOption1.text = "校际广场"

        val tvOption2 = mActivityToolbar.findViewById<AppTextView>(R.id.tv_home_title_option_2)
        tvOption2.setOnClickListener { selectBBS() }
        tvOption2.text = "校际社区"

        // Click Write
        val ivWrite = mActivityToolbar.findViewById<AppImageView>(R.id.iv_home_title_write)
        // Opens the new-post screen for whichever tab is current, so the post type follows
        // mPostType at tap time.
        ivWrite.setOnClickListener {
            Router.obtainNewPost().startNewPost(this, mPostType)
        }
    }

    /**
     * Builds two pages from the same layout. Index 0 is the square tab and index 1 the community
     * tab, matching onPageSelected and the currentItem values set in selectAct and selectBBS.
     */
    private fun initViewPager() {
        val views = ArrayList<View>(2).apply {
            add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpHomeSchoolV2, false))
            add(LayoutInflater.from(context).inflate(R.layout.item_home_fragment_vp, vpHomeSchoolV2, false))
        }

        mViewPagerAdapter = SchoolCircleAdapter(views)
        vpHomeSchoolV2.adapter = mViewPagerAdapter

        vpHomeSchoolV2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // A swipe calls the same methods as a toolbar tap. Their guards make selecting the tab
            // that is already shown a no-op.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        selectAct()
                    }
                    1 -> {
                        selectBBS()
                    }
                }

            }
        })




        initVPRV(views)
    }

    /**
     * Load-more on either list calls doLoadMoreInfo. The presenter reads mPostType, so the data
     * goes to the current tab.
     */
    private fun initVPRV(views: ArrayList<View>) {
        mSchoolRv = views[0].findViewById<XRecyclerView>(R.id.rv_item_home_fg_vp)
        mBBSRv = views[1].findViewById<XRecyclerView>(R.id.rv_item_home_fg_vp)


        mSchoolAdapter = HomeRecyclerAdapterV2(context!!, PostType.SCHOOL_SQUARE_OUTER, mSchoolList).apply { setDecoration(true) }

        mSchoolRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mSchoolRv.adapter = mSchoolAdapter

        mSchoolRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })

        // Only the square adapter gets mSquareListener, so vote, forward, comment and sign
        // callbacks come from square items alone. The community adapter gets only the search
        // listener.
        mSchoolAdapter.mSquareListener = this
        mSchoolAdapter.mSearchListener = this

        // The square divider is 8dp and the community divider 1dp. The child count starts at 0 and
        // is reset from every completed result.
        mSchoolDecoration = RankDividerItemDecoration(LinearLayoutManager.VERTICAL).apply {
            setDividerWidth(Views.dip2px(8F))
            setChildCount(0)
        }

        // Clearing the cursor makes getFirstTime return null for the reload that follows.
        mSchoolRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mActFirstTime = null
                mPresenter.doGetInfo()
            }
        })

        mBBSRv.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPostFirstTime = null
                mPresenter.doGetInfo()
            }
        })

        mBBSAdapter = HomeRecyclerAdapterV2(context!!, PostType.SCHOOL_BBS_OUTER, mBBSList).apply { setDecoration(true) }
        mBBSAdapter.mSearchListener = this

        mBBSRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mBBSRv.adapter = mBBSAdapter

        mBBSRv.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })

        mBBSDecoration = RankDividerItemDecoration(LinearLayoutManager.VERTICAL).apply {
            setDividerWidth(Views.dip2px(1F))
            setChildCount(0)
        }
    }

    /**
     * Switches to the square tab. The padding is applied before the guard, so it takes effect even
     * when the method returns early.
     */
    private fun selectAct() {
        llHomeTitleV2.setPadding(Views.dip2px(50),0,Views.dip2px(50),0)
        val vOption1 = mActivityToolbar.findViewById<View>(R.id.v_home_title_option_1)
        val vOption2 = mActivityToolbar.findViewById<View>(R.id.v_home_title_option_2)

        // Returns if the square tab is already marked current, or if its list is mid-refresh, so a
        // refresh cannot be interrupted by a tab switch.
        if (vOption1.visibility == View.VISIBLE || mSchoolRv.isRefreshing) {
            return
        }

        closeAll()

        // The distance filter exists only on the square tab, and selectBBS hides it.
        ivHomeTitleDistanceV2.visibility = View.VISIBLE
        tvHomeTitleDistanceV2.visibility = View.VISIBLE

        mPresenter.cancelLastReq()
        tvHomeTitleActivityCategoryV2.text = "活动类别"
        tvHomeTitleDateV2.text = "日期"

        vpHomeSchoolV2.currentItem = 0

        // 活动广场
        mPostType = PostType.SCHOOL_SQUARE_OUTER

        vOption1.visibility = View.VISIBLE
        vOption2.visibility = View.INVISIBLE

        // Loads only when the list is empty. Returning to a tab that already has data keeps its
        // items and cursor.
        if (mSchoolList.isEmpty()) {
            mPresenter.doGetInfo()
        }
    }

    /**
     * Switches to the community tab. It mirrors selectAct with the indicators, labels, page index
     * and post type swapped.
     */
    private fun selectBBS() {
        if (shabitanchuangBBS== 0){
            EventBus.getDefault().post(true,"shabi_tanchuang")
            shabitanchuangBBS = 1
        }
        // Uses 80dp of side padding because the distance header is hidden here. The square tab
        // uses 50dp with three headers shown.
        llHomeTitleV2.setPadding(Views.dip2px(80),0,Views.dip2px(80),0)

        val vOption1 = mActivityToolbar.findViewById<View>(R.id.v_home_title_option_1)
        val vOption2 = mActivityToolbar.findViewById<View>(R.id.v_home_title_option_2)

        if (vOption2.visibility == View.VISIBLE || mBBSRv.isRefreshing) {
            return
        }

        closeAll()

        ivHomeTitleDistanceV2.visibility = View.GONE
        tvHomeTitleDistanceV2.visibility = View.GONE

        mPresenter.cancelLastReq()

        // The header texts change to the community labels, and selectAct restores the square
        // labels.
        tvHomeTitleActivityCategoryV2.text = "话题类别"
        tvHomeTitleDateV2.text = "顺序"

        vpHomeSchoolV2.currentItem = 1

        mPostType = PostType.SCHOOL_BBS_OUTER

        vOption1.visibility = View.INVISIBLE
        vOption2.visibility = View.VISIBLE

        if (mBBSList.isEmpty()) {
            mPresenter.doGetInfo()
        }
    }

    /**
     * Uses the local type list keyed 161 on the square tab and 163 on the community tab. It
     * preselects the chosen id as text, for example id 5 gives "5", or "0" when nothing has been
     * chosen.
     */
    private fun selectCategory() {
        tvHomeTitleActivityCategoryV2.isSelected = true
        ivHomeTitleActivityCategoryV2.isSelected = true

        var categories: ArrayList<EntityRespActType>
        categories = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> PostV2LocalData.obtainData(161)
            PostType.SCHOOL_BBS_OUTER -> PostV2LocalData.obtainData(163)
            else -> ArrayList()
        }

        val mCurrentActType = mCurrentActType
        val mCurrentBBSType = mCurrentBBSType
        val category = when {
            mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentActType != null -> mCurrentActType.id.toString()
            mPostType == PostType.SCHOOL_BBS_OUTER && mCurrentBBSType != null -> mCurrentBBSType.id.toString()
            else -> "0"
        }

        val dialog : ListPickerDialog
        if(mPostType== PostType.SCHOOL_SQUARE_OUTER){
            // The dialog is placed at the pager's top plus the toolbar height, so it drops just
            // below the header row.
            dialog = ListPickerDialog.newInstance(vpHomeSchoolV2.top+mActivityToolbar.height,category, categories)
        }else{
            dialog = ListPickerDialog.newInstance(vpHomeSchoolV2.top+mActivityToolbar.height,category, categories)
        }

        // Stores the choice for the current tab and clears only that tab's cursor, so the reload
        // starts the new filter from the first page.
        dialog.setOnClickListener { category ->
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> { this.mCurrentActType = category; mActFirstTime = null }
                PostType.SCHOOL_BBS_OUTER -> { this.mCurrentBBSType = category; mPostFirstTime = null }
                else -> {}
            }

            mPresenter.doGetInfo()
        }
        // Clears the header highlight on every dismiss, whether or not an item was picked.
        dialog.setOnDismissListener {
            tvHomeTitleActivityCategoryV2.isSelected = false
            ivHomeTitleActivityCategoryV2.isSelected = false
        }
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    /**
     * Only the square tab has distance items, keyed 165. On any other tab the list is empty and
     * the preselection is "0".
     */
    private fun selectDistance() {
        tvHomeTitleDistanceV2.isSelected = true
        ivHomeTitleDistanceV2.isSelected = true

        var categories: ArrayList<EntityRespActType>
        categories = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> PostV2LocalData.obtainData(165)
            else -> ArrayList()
        }

        val mCurrentDistance = mCurrentDistance
        val category = when {
            mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentDistance != null -> mCurrentDistance.id.toString()
            else -> "0"
        }

        val dialog = ListPickerDialog.newInstance(vpHomeSchoolV2.top+mActivityToolbar.height,category, categories)
        dialog.setOnClickListener { category ->
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> { this.mCurrentDistance = category; mActFirstTime = null }
                else -> {}
            }

            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleDistanceV2.isSelected = false
            ivHomeTitleDistanceV2.isSelected = false
        }
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    /**
     * Uses the date list keyed 164 on the square tab and the order list keyed 166 on the community
     * tab. With nothing picked, the community tab preselects "1" and the square tab "0".
     */
    private fun selectDate() {
        tvHomeTitleDateV2.isSelected = true
        ivHomeTitleDateV2.isSelected = true

        var dates: ArrayList<EntityRespActType>
        dates = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> PostV2LocalData.obtainData(164)
            PostType.SCHOOL_BBS_OUTER -> PostV2LocalData.obtainData(166)
            else -> ArrayList()
        }

        val mCurrentActDate = mCurrentActDate
        val mCurrentBBSDate = mCurrentBBSDate
        val date = when {
            mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentActDate != null -> mCurrentActDate.id.toString()
            mPostType == PostType.SCHOOL_BBS_OUTER && mCurrentBBSDate != null -> mCurrentBBSDate.id.toString()
            mPostType == PostType.SCHOOL_BBS_OUTER -> "1" // 默认策略
            else -> "0"
        }

        val dialog: ListPickerDialog
        if(mPostType == PostType.SCHOOL_SQUARE_OUTER){
            dialog = ListPickerDialog.newInstance(vpHomeSchoolV2.top+mActivityToolbar.height,date, dates)
        }else{
            dialog = ListPickerDialog.newInstance(vpHomeSchoolV2.top+mActivityToolbar.height,date, dates)
        }

        dialog.setOnClickListener { date ->
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> { this.mCurrentActDate = date; mActFirstTime = null }
                PostType.SCHOOL_BBS_OUTER -> { this.mCurrentBBSDate = date; mPostFirstTime = null }
                else -> {}
            }

            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleDateV2.isSelected = false
            ivHomeTitleDateV2.isSelected = false
        }
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    /**
     * Clears the selected state of all three filter headers, including the distance header even
     * while it is hidden.
     */
    private fun closeAll() {
        tvHomeTitleActivityCategoryV2.isSelected = false
        ivHomeTitleActivityCategoryV2.isSelected = false

        tvHomeTitleDateV2.isSelected = false
        ivHomeTitleDateV2.isSelected = false

        tvHomeTitleDistanceV2.isSelected = false
        ivHomeTitleDistanceV2.isSelected = false
    }

    /**
     * Ends refresh and load-more on both lists whatever tab made the request, because the result
     * callbacks carry no list identity.
     */
    private fun stopRequest() {
        mSchoolRv.refreshComplete()
        mSchoolRv.loadMoreComplete()

        mBBSRv.refreshComplete()
        mBBSRv.loadMoreComplete()
    }

    // Model
    override fun getPostType() = mPostType
    override fun getPostId() = mPostId
    override fun getGpId() = mGpId

    /**
     * Always reports 0.
     */
    override fun getPostVisible() = 0

    /**
     * Reads the square tab's type choice whatever the current tab is. Id 0 counts as no filter, so
     * id 0 gives null and id 3 gives "3".
     */
    override fun getTypeFilter(): String? {
        var type: String? = null

        mCurrentActType?.let {
            if (it.id != 0) {
                type = mCurrentActType?.id.toString()
            }
        }

        return type
    }

    /**
     * Same rule for the square date choice: a non-zero id becomes its text, and no choice or id 0
     * gives null.
     */
    override fun getTimeFilter(): String? {
        var type: String? = null

        mCurrentActDate?.let {
            if (it.id != 0) {
                type = mCurrentActDate?.id.toString()
            }
        }

        return type
    }

    override fun getCityFilter(): Int? {
        return null
    }

    /**
     * Community order as an Int. It is null when nothing has been chosen or the chosen id is 0.
     */
    override fun getSortType(): Int? {
        var type: Int? = null

        mCurrentBBSDate?.let {
            if (it.id != 0) {
                type = mCurrentBBSDate?.id
            }
        }

        return type
    }

    /**
     * Community topic as an Int, with the same null rule as getSortType.
     */
    override fun getTopicType(): Int? {
        var type: Int? = null

        mCurrentBBSType?.let {
            if (it.id != 0) {
                type = mCurrentBBSType?.id
            }
        }

        return type
    }

    override fun getSearch():String?{
        return null
    }

    // 刷新用
    override fun getFirstTime(): String? {
        // Any type other than SCHOOL_SQUARE_OUTER falls to the community cursor.
        return when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                mActFirstTime
            }
            else -> {
                mPostFirstTime
            }
        }
    }


    /**
     * mCanSignUp starts false and is not assigned anywhere in this class.
     */
    override fun canSignUp(): Boolean {
        return mCanSignUp
    }


    // View
    override fun onStartRequest() {
    }


    /**
     * Writes the message into the sign label of the item stored by onSignClicked. The next tap on
     * that item dispatches on this new text.
     */
    override fun onSignCompleted(message: String) {
        val tv = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)
        tv!!.text = message
    }


    /**
     * Marks the like icon of the stored item as selected for any non-zero isLike. A count
     * containing "w" is left as it is. Otherwise the count is parsed, moved by one and reformatted
     * with CountFilterUtil.cover, so "12" becomes 13 on a like and 11 on an unlike.
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.run {
            val like = findViewById<ImageView>(R.id.ivItemActLikedCount)
            like?.isSelected = isLike != 0
        }

        val content = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text
        if (content!=null && content.contains("w")) return
        var likeCount = content.toString().toInt()

        if (isLike != 0) {
            mItemRootView?.run {
                findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = CountFilterUtil.cover(++likeCount)
            }
        } else {
            mItemRootView?.run {
                findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = CountFilterUtil.cover(--likeCount)
            }
        }

    }


    /**
     * Routes the result by the current mPostType. It saves that tab's cursor and replaces its list
     * rather than appending, which is how a refresh or filter change shows only fresh data.
     */
    override fun onReqInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        stopRequest()

        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                mActFirstTime = firstTime

                mSchoolList.clear()
                mSchoolList.addAll(info)
                mSchoolDecoration?.setChildCount(info.size)
                mSchoolAdapter.notifyDataSetChanged()
            }
            PostType.SCHOOL_BBS_OUTER -> {
                mPostFirstTime = firstTime

                mBBSList.clear()
                mBBSList.addAll(info)
                mBBSDecoration?.setChildCount(info.size)
                mBBSAdapter.notifyDataSetChanged()
            }
            else -> {}
        }
        // A page of fewer than 10 items ends load-more on the current tab's list, and a full page
        // enables it again. For example, 7 items stops paging on that tab only.
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> mSchoolRv.setNoMore(info.size < 10)
            PostType.SCHOOL_BBS_OUTER -> mBBSRv.setNoMore(info.size < 10)
            else -> {}
        }

        // Posts false on the same tag that the first tab views posted true on, after every full
        // load.
        EventBus.getDefault().post(false,"shabi_tanchuang")
    }

    /**
     * Appends a page to the current tab's list and advances its cursor. A short page, such as 4
     * items, sets no-more. This method never clears that state; only a full page in
     * onReqInfoCompleted does.
     */
    override fun onLoadMoreInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        stopRequest()

        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                mActFirstTime = firstTime
                mSchoolList.addAll(info)
                mSchoolDecoration?.setChildCount(info.size)
                mSchoolAdapter.notifyDataSetChanged()
            }
            PostType.SCHOOL_BBS_OUTER -> {
                mPostFirstTime = firstTime
                mBBSList.addAll(info)
                mBBSDecoration?.setChildCount(info.size)
                mBBSAdapter.notifyDataSetChanged()
            }
            else -> {}
        }
        if (info.size < 10) {
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> mSchoolRv.setNoMore(true)
                PostType.SCHOOL_BBS_OUTER -> mBBSRv.setNoMore(true)
                else -> {}
            }
        }
    }

    /**
     * Shows the error text in a dialog and clears the header highlights. The list spinners are not
     * stopped here.
     */
    override fun onReqFailed(errMsg: String?) {
        CommonDialog(activity, 1).setContent(errMsg).show()
        closeAll()
    }

    /**
     * The search screen opens with the current mPostType, and the type parameter is not used.
     */
    override fun onSearchClicked(type: PostType) {
        Router.obtainSearchPost().startSearchPost(context,mPostType)
    }

    // Adapter
    private lateinit var mPostType: PostType

    // Adapter Item ViewHolder
    private var mPostId = -1
    /**
     * Stays -1 until onSignClicked stores a group id, and getGpId returns it to the presenter.
     */
    private var mGpId = -1

    /**
     * Item view of the most recent vote or sign click. Like and sign results are written into it,
     * so a result that arrives after another click updates the newer item.
     */
    private var mItemRootView: View? = null

    /**
     * Stores the post id that getPostId reports and the item view that onReqLikeCompleted updates,
     * then asks the presenter to toggle the like.
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        mPostId = postId
        mItemRootView = viewHolder

        mPresenter.doLike()
    }

    /**
     * Downloads the share image on a background thread, shrinks it if it is large, then shows the
     * share dialog on the UI thread. A null decode or any IO or URL error shows no dialog.
     */
    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String) {
        thread {
            try {
                val url = URL(imageUrl)
                try {
                    val conn = url.openConnection()
                    val stream = conn.getInputStream()
                    var bitmap = stream.use { BitmapFactory.decodeStream(it) }

                    if (bitmap == null) {
                        return@thread
                    }

                    // The sample size is the integer ratio to 4096000 bytes. For example,
                    // 10,000,000 bytes gives 2, so the second decode keeps every other pixel on
                    // each axis and uses about a quarter of the memory.
                    if (bitmap.getByteCount() > 4096000) {
                        val inSampleSize = bitmap.getByteCount() / 4096000
                        val options = BitmapFactory.Options()
                        options.inSampleSize = inSampleSize
                        options.inJustDecodeBounds = false

                        // Opens a fresh connection because the first stream was already consumed
                        // and closed by use.
                        bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it, null, options) }
                    }

                    // If the fragment has lost its activity by now, no dialog is shown.
                    activity?.runOnUiThread {
                        val shareDialog = ShareDialog.newInstance(imageUrl, postId, mPostType, mediaType, postTitle, postContent)
                        shareDialog.setbitmap(bitmap)
                        shareDialog.show(fragmentManager, "tag_dialog_share")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Unsent comment draft carried between dialog openings. A dismiss stores the typed content and
     * a successful send sets it to an empty string.
     */
    private var mCommentContent: String? = null

    /**
     * Always builds the comment as SCHOOL_SQUARE_OUTER with object type 2 and reply target 0. A
     * non-empty stored draft is put back into the dialog before it shows.
     */
    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        val builder = CommentBuilder()
        builder.setPostType(PostType.SCHOOL_SQUARE_OUTER).setpId(postId).setCommentType(CommentType.COMMENT).setObjType(2).setReplyTo(0)
        val dialog: CommentDialog
        dialog = CommentDialog.newInstance(builder)
        dialog.setOnSucceedListener {
            mCommentContent = ""
        }
        dialog.setOnDismissListener { content ->
            mCommentContent = content
        }
        if (!TextUtils.isEmpty(mCommentContent)) {
            dialog.setContent(mCommentContent!!)
        }
        dialog.show(activity!!.supportFragmentManager, "tag_dialog_comment")
    }



    // 是否报名了
    private var mCanSignUp = false

    /**
     * Stores the ids read by getGpId and getPostId and the item view, then chooses the presenter
     * call from the label's current text. A label matching none of the four texts does nothing.
     */
    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {
        mGpId = gpId
        mPostId = postId
        mItemRootView = viewHolder

        val tv = mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign)
        if (tv.text == "报名") {
            mPresenter.doSignUp()
        } else if (tv.text == "取消报名") {
            mPresenter.quxiaobaoming()
        } else if (tv.text == "停止报名") {
            mPresenter.tingzhibaoming()
        } else if (tv.text == "开启报名"){
            mPresenter.qidongbaoming()
        }
    }

    companion object {
        /**
         * Calls DepartmentImportPresenter().getDepartmentInfo with the given context before
         * building the fragment, which takes no arguments.
         */
        fun newInstance(context: Context): CircleFragmentV2 {
            DepartmentImportPresenter().getDepartmentInfo(context)
            val fragment = CircleFragmentV2()

            return fragment
        }
    }

    /*EventBus*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with two event bus libraries, because each one delivers only to methods
        // carrying its own annotation. onDestroy unregisters from both.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * A greenrobot event. When id is 0, the current tab reloads without clearing its cursor,
     * unlike the refresh paths.
     */
    @Subscribe
    fun onPostCompleted(completed: PostCompleted) {
        if (completed.id == 0) {
            mPresenter.doGetInfo()
        }
    }

    /**
     * A simple-eventbus event on tag is_shuaxin, delivered on the main thread. The string payload
     * is ignored. It clears the current tab's cursor and reloads that tab from the start.
     */
    @Subscriber(tag = "is_shuaxin", mode = ThreadMode.MAIN)
    fun aa(some:String) {
        when(mPostType){
            PostType.SCHOOL_SQUARE_OUTER ->{
                mActFirstTime = null
                mPresenter.doGetInfo()
            }

            PostType.SCHOOL_BBS_OUTER ->{
                mPostFirstTime = null
                mPresenter.doGetInfo()
            }

            else -> {}
        }
    }

}
