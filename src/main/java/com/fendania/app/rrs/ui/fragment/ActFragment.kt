/*
 * Shows a refreshable, pageable list of activity posts under a header that holds a search box with
 * a hot-word hint and, when opened with isHome, shortcut icons and a picture banner. Three
 * title-bar pickers (category, distance, date) narrow the list. The fragment is the ISchoolView of
 * SchoolPresenterV2: it starts loads, likes and sign-up actions on the presenter, exposes the
 * chosen filters and the paging cursor through the getters below, and receives results in the
 * on...Completed and onReqFailed callbacks. A fresh first page is asked for by clearing the paging
 * cursor of the current mode before doGetInfo, while load-more keeps the cursor. The row tapped
 * last is kept in mItemRootView so later like and sign results update that row.
 */
package com.fendania.app.rrs.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.code.space.androidlib.context.fragment.BaseFragmentV4
import com.code.space.androidlib.utils.Views
import com.code.space.imageloader.GlideApp
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.RRSApplication
import com.fendania.app.rrs.contract.ISchoolContractV2
import com.fendania.app.rrs.framework.base.ResponseCall
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.HttpModel
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.model.HotWordBean
import com.fendania.app.rrs.model.PostV2LocalData
import com.fendania.app.rrs.model.SlidePictureBean
import com.fendania.app.rrs.presenter.SchoolPresenterV2
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapterV2
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.HomeTabActivity
import com.fendania.app.rrs.ui.activity.PostDetailActivity
import com.fendania.app.rrs.ui.activity.TheSchoolActivity
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ListPickerDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.frag_act_list.*

import org.greenrobot.eventbus.Subscribe
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * Also acts as the adapter's square and search listener, so like, comment, forward, sign and
 * search taps on rows arrive in the on...Clicked methods below.
 */
class ActFragment : BaseFragmentV4(), ISchoolContractV2.ISchoolView,
    HomeRecyclerAdapterV2.OnSquareListener, HomeRecyclerAdapterV2.OnSearchListener {
    /**
     * Read from the "isHome" argument in onActivityCreated before initVPRV runs, because initVPRV
     * decides from it whether to wire the shortcut icons, the bottom search box and the banner; it
     * stays false when no arguments are given.
     */
    private var isHome: Boolean = false

    /**
     * Banner image loader; every banner item must be a SlidePictureBean, as both the load and the
     * click handler cast to it.
     */
    inner class GlideImageLoader : ImageLoader() {

        override fun displayImage(context: Context, bean: Any, imageView: ImageView) {

            //Glide 加载图片简单用法
            GlideApp.with(RRSApplication.getInstance()).load((bean as SlidePictureBean).uacResource).into(imageView)

            //设置图片点击事件
            imageView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, PostDetailActivity::class.java)
                    // Picks the detail mode from uPostType: 4 gives VIDEO_PLAYER, 5 gives LIVE,
                    // and any other value, for example 1, keeps SCHOOL_SQUARE_INNER.
                    var type = PostType.SCHOOL_SQUARE_INNER
                    if ((bean as SlidePictureBean).uPostType == 4) {
                        type = PostType.VIDEO_PLAYER
                    } else if (bean.uPostType == 5) {
                        type = PostType.LIVE
                    }
                    // The two extras carry the detail mode and the post id; whatever reads them
                    // has to use these same key strings.
                    intent.putExtra("intent_post_detail_from_type", type)
                    intent.putExtra("intent_post_detail_post_id", bean.uPostId)
                    context.startActivity(intent)
                }
            })
        }

        /**
         * Builds each banner slot as a full-size view; the context argument is not used, the
         * fragment's activity is.
         */
        override fun createImageView(context: Context): ImageView {
            val imageView = ImageView(getActivity())
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // CENTER_CROP fills the whole slot and crops the overflow instead of leaving bars.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView
        }
    }

    /**
     * Set in selectAct during onActivityCreated; initVPRV reads it only inside click listeners, so
     * it is always assigned before those can fire, but reading it before onActivityCreated would
     * throw.
     */
    private lateinit var mPostType: PostType
    /**
     * Draft text of a dismissed comment dialog, put back into the next comment dialog; set to an
     * empty string after a successful send.
     */
    private var mCommentContent: String? = null
    /**
     * Stays -1 until a vote or sign tap sets it; handed out through getPostId, as mGpId is through
     * getGpId.
     */
    private var mPostId = -1
    private var mGpId = -1
    /**
     * Paging cursors, one per mode: null asks for the first page, and each completed load stores
     * the firstTime it returns so load-more continues from there.
     */
    private var mActFirstTime: String? = null
    private var mPostFirstTime: String? = null
    /**
     * Picked filter entries; the getters treat null and an entry with id 0 the same way, as no
     * filter.
     */
    private var mCurrentBBSType: EntityRespActType? = null
    private var mCurrentActType: EntityRespActType? = null
    private var mCurrentDistance: EntityRespActType? = null
    private var mCurrentActDate: EntityRespActType? = null
    private var mCanSignUp: Boolean = false
    /**
     * Built with this fragment as its view when the fragment is constructed, before any view
     * exists.
     */
    private val mPresenter = SchoolPresenterV2(this)
    private var mItemRootView: View? = null
    private lateinit var mSchoolAdapter: HomeRecyclerAdapterV2
    /**
     * Same instance the adapter was given, so it is cleared and filled in place and then
     * notifyDataSetChanged is called; replacing the list object would detach it from the adapter.
     */
    private val mSchoolList = ArrayList<EntityRespActList>()
    private var mSchoolDecoration: RankDividerItemDecoration? = null
    lateinit var headView: View
    /**
     * Null until initVPRV finds it in the header; it only gets images when isHome triggers
     * getSlidePictures.
     */
    private var banner: Banner? = null
    /**
     * Guard so the "shabi_tanchuang" true event is posted once per fragment instance.
     */
    private var shabitanchuang = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_act_list, container, false)
    }

    /**
     * Order matters: arguments first, then the header and list in initVPRV, then selectAct which
     * sets mPostType and starts the first load, and only then the title-bar click handlers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null) {
            isHome = arguments!!.getBoolean("isHome")
        }
        if (shabitanchuang == 0) {
            // Posts true under this tag here, while every completed info load in
            // onReqInfoCompleted posts false under the same tag.
            EventBus.getDefault().post(true, "shabi_tanchuang")
            shabitanchuang = 1
        }
        initVPRV()
        selectAct()
        llHomeTitleV2.setPadding(Views.dip2px(50), 0, Views.dip2px(50), 0)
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
     * Sets the loader before the images, then start() shows them; the list is taken as the server
     * returned it.
     */
    private fun initBanner(sList: List<SlidePictureBean>) {
        banner?.setImageLoader(GlideImageLoader())
        //设置图片集合
        val list = ArrayList<SlidePictureBean>()
        banner?.setImages(sList)

        banner?.start()

    }

    /**
     * banner生命周期
     */
    override fun onStart() {
        // Auto-play runs only between onStart and onStop, so the banner does not keep flipping
        // while the fragment is not visible.
        super.onStart()
        if (banner != null) {
            banner!!.startAutoPlay()

        }
    }

    override fun onStop() {
        super.onStop()
        if (banner != null) {
            //停止轮播
            banner!!.stopAutoPlay()

        }
    }

    private fun initVPRV() {
        // context!! throws if the fragment is not attached; this runs from onActivityCreated, when
        // it is.
        mSchoolAdapter = HomeRecyclerAdapterV2(context!!, PostType.SCHOOL_SQUARE_OUTER, mSchoolList)
        mSchoolAdapter.setDecoration(true)
        recycler.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        recycler.adapter = mSchoolAdapter
        // Load-more keeps the stored cursor so the presenter continues the list, while refresh
        // clears mActFirstTime first so doGetInfo starts again at the first page.
        recycler.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })
        mSchoolAdapter.mSquareListener = this
        mSchoolAdapter.mSearchListener = this
        // Gap of 8 dp between rows; the row count is updated after each load.
        mSchoolDecoration = RankDividerItemDecoration(OrientationHelper.VERTICAL)
        mSchoolDecoration?.setDividerWidth(Views.dip2px(8f))
        mSchoolDecoration?.setChildCount(0)
        recycler.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mActFirstTime = null
                mPresenter.doGetInfo()
            }
        })
        // Inflated without a parent, so the root's layout params from XML are dropped; setting
        // MATCH_PARENT width by hand keeps the header full width.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_header, null)
        headView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        //初始化banner
        banner = headView.findViewById(R.id.banner)
        // Added as a header view, so it sits above the rows and scrolls with them.
        recycler.addHeaderView(headView)
        // Both search entries open the same search for the current mode.
        headView.findViewById<View>(com.fendania.app.R.id.vSearch).setOnClickListener {
            onSearchClicked(mPostType)
        }
        headView.findViewById<View>(R.id.vSearch2).setOnClickListener {
            onSearchClicked(mPostType)
        }
        // Hot words are fetched in every mode; the shortcut icons and banner only on the home
        // variant.
        getHotWords()
        if (isHome) {
            //改变搜索框位置
            headView.findViewById<View>(R.id.vSearchBottom).visibility = View.VISIBLE
            // v1 opens the school screen; v2 to v8 open the tab screen at index 0 to 6 in that
            // order.
            headView.findViewById<View>(R.id.v1).setOnClickListener {

                startActivity(Intent(context, TheSchoolActivity::class.java))
            }
            headView.findViewById<View>(R.id.v2).setOnClickListener {
                iconTab(0)
            }
            headView.findViewById<View>(R.id.v3).setOnClickListener {
                iconTab(1)
            }
            headView.findViewById<View>(R.id.v4).setOnClickListener {
                iconTab(2)
            }
            headView.findViewById<View>(R.id.v5).setOnClickListener {
                iconTab(3)
            }
            headView.findViewById<View>(R.id.v6).setOnClickListener {
                iconTab(4)
            }
            headView.findViewById<View>(R.id.v7).setOnClickListener {
                iconTab(5)
            }
            headView.findViewById<View>(R.id.v8).setOnClickListener {
                iconTab(6)
            }
            getSlidePictures()
        }

    }

    /**
     * Joins the hot-word values into one hint: values "a", "b", "c" build "a | b | c | ", and
     * deleting the last three characters leaves "a | b | c". An empty or null list is skipped, so
     * the delete never gets a negative start.
     */
    private fun getHotWords() {
        HttpFactory.PostV2.getHotWord(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCall() {
                @Throws(Exception::class)
                override fun onNext(model: HttpModel) {
                    if (model.success()) {
                        val list = model.dataToList<HotWordBean>(HotWordBean::class.java)
                        if (list != null && !list.isEmpty()) {
                            val buffer = StringBuffer()
                            for (hotWord in list) {
                                buffer.append(hotWord.value + " | ")
                            }
                            buffer.delete(
                                buffer.length - 3,
                                buffer.length
                            )
                            headView.findViewById<TextView>(R.id.tvSearch).setHint(buffer.toString())
                        }
                    }
                }

                // Failures are ignored, so the hint keeps its layout default.
                @Throws(Exception::class)
                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * 轮播图
     */
    private fun getSlidePictures() {
        // On success the returned pictures go straight into initBanner; on failure or an
        // unsuccessful response the banner gets no images.
        HttpFactory.PostV2.findWebSiteShuffling()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCall() {
                @Throws(Exception::class)
                override fun onNext(model: HttpModel) {
                    if (model.success()) {
                        val list = model.dataToList<SlidePictureBean>(SlidePictureBean::class.java)
                        initBanner(list)
                    }
                }

                @Throws(Exception::class)
                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * The tab screen opens at the given index, passed as the "index" extra.
     */
    private fun iconTab(index: Int) {
        val intent = Intent(getActivity(), HomeTabActivity::class.java)
        intent.putExtra("index", index)
        startActivity(intent)
    }

    /**
     * Switches to the activity-list mode: clears picker highlights, shows the distance picker,
     * cancels the presenter's previous request and resets the picker labels before setting
     * mPostType. It loads only when the list is empty, so calling it again with rows present does
     * not refetch.
     */
    private fun selectAct() {
        llHomeTitleV2.setPadding(Views.dip2px(50), 0, Views.dip2px(50), 0)
        closeAll()
        ivHomeTitleDistanceV2.visibility = View.VISIBLE
        tvHomeTitleDistanceV2.visibility = View.VISIBLE
        mPresenter.cancelLastReq()
        tvHomeTitleActivityCategoryV2.text = "活动类别"
        tvHomeTitleDateV2.text = "日期"
        mPostType = PostType.SCHOOL_SQUARE_OUTER
        if (mSchoolList.isEmpty()) {
            mPresenter.doGetInfo()
        }
    }

    /**
     * Main-thread subscriber for the "is_shuaxin" tag: clears the cursor of the current mode and
     * reloads from the first page; any other mode does nothing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "is_shuaxin")
    fun aa(message: String) {
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                mActFirstTime = null
                mPresenter.doGetInfo()
            }
            PostType.SCHOOL_BBS_OUTER -> {
                mPostFirstTime = null
                mPresenter.doGetInfo()
            }
            else -> {
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun selectCategory() {
        tvHomeTitleActivityCategoryV2.isSelected = true
        ivHomeTitleActivityCategoryV2.isSelected = true
        // Options come from PostV2LocalData for the current mode; any other mode gets an empty
        // list.
        var list: ArrayList<EntityRespActType>? = null
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                list = PostV2LocalData.obtainData(161)
            }
            PostType.SCHOOL_BBS_OUTER -> {
                list = PostV2LocalData.obtainData(163)
            }
            else -> {
                list = ArrayList()
            }
        }
        // Preselected id for the dialog, "0" when nothing has been picked in this mode.
        var id = "0"
        if (mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentActType != null) {
            id = mCurrentActType!!.id.toString()
        } else if (mPostType == PostType.SCHOOL_BBS_OUTER && mCurrentBBSType != null) {
            id = mCurrentBBSType!!.id.toString()
        }

        // The dialog gets twice the title bar's height, the preselected id and the options.
        val dialog = ListPickerDialog.newInstance(llHomeTitleV2!!.height * 2, id, list!!)
        // A pick stores the entry for the current mode and clears that mode's cursor, so the
        // following doGetInfo loads the first page with the new filter.
        dialog.setOnClickListener {
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> {
                    mCurrentActType = it
                    mActFirstTime = null
                }
                PostType.SCHOOL_BBS_OUTER -> {
                    mCurrentBBSType = it
                    mPostFirstTime = null
                }
                else -> {
                }
            }
            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleActivityCategoryV2.isSelected = false
            ivHomeTitleActivityCategoryV2.isSelected = false
        }
        dialog.show(getFragmentManager(), "list_picker_dialog")
    }


    @SuppressLint("RestrictedApi")
    open fun selectTabType(type: EntityRespActType) {
        Handler().postDelayed({
            llHomeTitleV2.visibility = View.VISIBLE
            vLine.visibility = View.VISIBLE
            tvHomeTitleActivityCategoryV2.visibility = View.GONE
            ivHomeTitleActivityCategoryV2.visibility = View.GONE
            space3.visibility = View.VISIBLE
            headView.findViewById<View>(com.fendania.app.R.id.vSearch).visibility = View.GONE
            headView.findViewById<View>(R.id.vSearch2).visibility = View.VISIBLE
        }, 200)
        mPostType = PostType.SCHOOL_SQUARE_OUTER
        mCurrentActType = type
        mPresenter.doGetInfo()
    }

    @SuppressLint("RestrictedApi")
    private fun selectDistance() {
        tvHomeTitleDistanceV2.isSelected = true
        ivHomeTitleDistanceV2.isSelected = true
        var list: ArrayList<EntityRespActType>? = null
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                list = PostV2LocalData.obtainData(165)
            }
            else -> {
                list = ArrayList()
            }
        }
        // Preselects the stored distance, or "0" when none is picked.
        var id = "0"
        if (mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentDistance != null) {
            id = mCurrentDistance!!.id.toString()
        }

        val dialog = ListPickerDialog.newInstance(llHomeTitleV2!!.height * 2, id, list!!)
        // A pick in the activity-list mode stores the entry and clears the cursor; a reload is
        // requested in every mode.
        dialog.setOnClickListener {
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> {
                    mCurrentDistance = it
                    mActFirstTime = null
                }
                else -> {}
            }
            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleDistanceV2.isSelected = false
            ivHomeTitleDistanceV2.isSelected = false
        }
        dialog.show(getFragmentManager(), "list_picker_dialog")
    }

    @SuppressLint("RestrictedApi")
    private fun selectDate() {
        tvHomeTitleDateV2.isSelected = true
        ivHomeTitleDateV2.isSelected = true
        var list: ArrayList<EntityRespActType>? = null
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> {
                list = PostV2LocalData.obtainData(164)
            }
            PostType.SCHOOL_BBS_OUTER -> {
                list = PostV2LocalData.obtainData(166)
            }
            else -> {
                list = ArrayList()
            }
        }
        var id = "0"
        if (mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentActDate != null) {
            id = mCurrentActDate!!.id.toString()
        }

        val dialog = ListPickerDialog.newInstance(llHomeTitleV2.height * 2, id, list!!)
        // Only the activity-list mode stores the picked date, which getTimeFilter then returns; a
        // reload follows in every mode.
        dialog.setOnClickListener {
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER -> {
                    mCurrentActDate = it
                    mActFirstTime = null
                }
                else -> {}
            }
            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleDateV2.isSelected = false
            ivHomeTitleDateV2.isSelected = false
        }
        dialog.show(getFragmentManager(), "list_picker_dialog")
    }

    /**
     * Clears the highlight of all three pickers; used when switching mode and when a request
     * fails.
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
     * Ends both the refresh and the load-more indicator, whichever one was running. recycler is
     * checked because the synthetic view lookup yields null once the fragment's view is gone.
     */
    private fun stopRequest() {
        if (recycler != null) {
            recycler.refreshComplete()
            recycler.loadMoreComplete()
        }
    }

    /**
     * Nothing is shown when a request starts; the indicators are ended in stopRequest.
     */
    override fun onStartRequest() {


    }

    override fun getPostId(): Int {
        return mPostId
    }

    override fun getGpId(): Int {
        return mGpId
    }

    override fun getPostType(): PostType {
        return mPostType
    }

    /**
     * Returns the category id as text, for example id 3 gives "3"; no pick or id 0 gives null.
     */
    override fun getTypeFilter(): String? {
        return if (mCurrentActType == null || mCurrentActType?.id == 0) null else mCurrentActType?.id.toString()
    }

    override fun getCityFilter(): Int? {
        return null
    }

    override fun getSearch(): String? {
        return null
    }

    /**
     * Same rule for the date pick: null for no pick or id 0, else the id as text.
     */
    override fun getTimeFilter(): String? {
        return if (mCurrentActDate == null || mCurrentActDate?.id == 0) null else mCurrentActDate?.id.toString()
    }

    override fun getSortType(): Int? {
        return null
    }

    /**
     * Same rule for the board type, but as an Int.
     */
    override fun getTopicType(): Int? {
        return if (mCurrentBBSType == null || mCurrentBBSType?.id == 0) null else mCurrentBBSType?.id
    }

    /**
     * Returns the cursor of the current mode: mActFirstTime for the activity list, mPostFirstTime
     * otherwise.
     */
    override fun getFirstTime(): String? {
        return if (mPostType == PostType.SCHOOL_SQUARE_OUTER) mActFirstTime else mPostFirstTime
    }

    override fun getPostVisible(): Int {
        return 2
    }

    override fun canSignUp(): Boolean {
        return mCanSignUp
    }

    /**
     * Writes the message into the sign button of the last tapped row; throws if no row was
     * recorded or it has no such view.
     */
    override fun onSignCompleted(message: String) {
        val tView = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)
        tView!!.text = message
    }

    /**
     * Sets the like icon from isLike, where any non-zero value means liked.
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.let {
            val ivItemActLikedCount = it.findViewById<ImageView>(R.id.ivItemActLikedCount)
            ivItemActLikedCount?.isSelected = isLike != 0
        }
        val text = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text
        // A count containing "w" is left as is, as it cannot be parsed as an integer.
        if (text?.contains("w") == true)
            return
        // Adjusts the shown count by one: "12" with isLike 1 becomes cover(13), with isLike 0 it
        // becomes cover(11).
        val likeCount = text.toString().toInt()
        if (isLike != 0) {
            mItemRootView?.let {
                val textView = it.findViewById<AppTextView>(R.id.tvItemActLikedCount)
                textView?.text = CountFilterUtil.cover(likeCount + 1)
            }
        } else {
            mItemRootView?.let {
                val textView = it.findViewById<AppTextView>(R.id.tvItemActLikedCount)
                textView?.text = CountFilterUtil.cover(likeCount - 1)
            }
        }
    }

    /**
     * Replaces the whole list with the first page and stores its cursor. Fewer than 10 items, for
     * example 7, marks the list as having no more pages.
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
            else -> {
            }
        }
        if (info.size < 10) {
            recycler.setNoMore(true)
        }
        // Posts false under the same tag used for true in onActivityCreated.
        EventBus.getDefault().post(false, "shabi_tanchuang")
    }

    /**
     * Appends the next page instead of replacing, and advances the cursor; the divider is given
     * this page's size.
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
            else -> {
            }
        }

        // A page of fewer than 10 items ends load-more.
        if (info.size < 10) {
            recycler.setNoMore(true)
        }
    }

    /**
     * Ends the indicators, shows the error text in a dialog and clears any picker highlight.
     */
    override fun onReqFailed(errMsg: String?) {
        stopRequest()
        CommonDialog(getActivity(), 1)
            .setContent(errMsg)
            .show()
        closeAll()
    }

    /**
     * The type argument is ignored; the search always opens for the current mPostType.
     */
    override fun onSearchClicked(type: PostType) {
        Router.obtainSearchPost().startSearchPost(context, mPostType)
    }

    /**
     * Records the row and post id before doLike so onReqLikeCompleted updates that same row.
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }

    override fun onForwardClicked(
        viewHolder: View?,
        mediaType: Int,
        postId: Int,
        postTitle: String,
        postContent: String,
        imageUrl: String
    ) {
        // Downloading and decoding run off the main thread; only showing the dialog is posted back
        // to it.
        thread { //开启子线程
            try {
                //创建一个url对象
                val url = URL(imageUrl)
                try {
                    //打开链接，把得到的流转化成bitmap
                    var bitmap =
                        url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    // A stream that does not decode to a bitmap ends the thread without showing
                    // anything.
                    if (bitmap == null) return@thread
                    // Above 4096000 bytes the image is downloaded again and decoded smaller.
                    if (bitmap!!.byteCount > 4096000)
                        bitmap = url.openConnection().getInputStream().use { stream ->
                            BitmapFactory.decodeStream(
                                stream,
                                null,
                                BitmapFactory.Options().apply {
                                    // Uses the first bitmap's size, as the variable is only
                                    // replaced after this decode: 10,000,000 bytes gives
                                    // 10,000,000 / 4,096,000 = 2, and the decoder rounds sample
                                    // sizes down to a power of two.
                                    inSampleSize = bitmap.byteCount / 4096000
                                    inJustDecodeBounds = false
                                })
                        }
                    val dialog =
                        ShareDialog.newInstance(imageUrl, postId, mPostType, mediaType, postTitle,postContent)
                    dialog.setbitmap(bitmap)
                    // Shown only if the fragment still has an activity; otherwise the dialog is
                    // dropped.
                    activity?.runOnUiThread { dialog.show(getFragmentManager(), "tag_dialog_share") }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        // Comments are posted as top-level comments of the tapped post in the activity-list mode.
        val builder = CommentBuilder()
        builder.setPostType(PostType.SCHOOL_SQUARE_OUTER).setpId(postId).setCommentType(CommentType.COMMENT)
            .setObjType(2).setReplyTo(0)
        val dialog = CommentDialog.newInstance(builder)
        // Success clears the draft, dismissal stores the dialog's current text, and the next
        // dialog is filled with a non-empty draft.
        dialog.setOnSucceedListener {
            mCommentContent = ""
        }
        dialog.setOnDismissListener {
            mCommentContent = it
        }

        if (!TextUtils.isEmpty(mCommentContent)) {
            dialog.setContent(mCommentContent!!)
        }
        dialog.show(activity!!.supportFragmentManager, "tag_dialog_comment")
    }

    /**
     * Records the row, group and post before acting so the sign callbacks update that row.
     */
    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {
        mGpId = gpId
        mPostId = postId
        mItemRootView = viewHolder
        // The presenter action is chosen by the button's current text, matched against four fixed
        // labels; any other text does nothing.
        if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "报名"
        ) {
            mPresenter.doSignUp()
        } else if (mItemRootView!!.findViewById<AppTextView>(
                R.id.tvItemActDoSign
            ).text == "取消报名"
        ) {
            mPresenter.quxiaobaoming()
        } else if (mItemRootView!!.findViewById<AppTextView>(
                R.id.tvItemActDoSign
            ).text == "停止报名"
        ) {
            mPresenter.tingzhibaoming()
        } else if (mItemRootView!!.findViewById<AppTextView>(
                R.id.tvItemActDoSign
            ).text == "开启报名"
        ) {
            mPresenter.qidongbaoming()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPostCompleted(completed: PostCompleted) {
        if (completed.id == 0) {
            if (mPostType == PostType.SCHOOL_SQUARE_OUTER) mActFirstTime = null else mPostFirstTime = null
            mPresenter.doGetInfo()
        }
    }
}
