/*
 * A fragment that shows a paged feed of posts in a pull-to-refresh list with a search header and
 * three filter tabs above it. It acts as the view for SchoolPresenterV2. Its getters report the
 * current filters and paging cursor, and the presenter's completion callbacks end the list
 * spinners and replace or extend mBBSList. mPostType selects which filter fields and which cursor
 * apply: initAct sets SCHOOL_SQUARE_OUTER, and selectBBS then switches to SCHOOL_BBS_OUTER. Item
 * taps store the post id and item view in fields that the later like and sign callbacks read. The
 * fragment registers on two event buses in onCreate and unregisters from both in onDestroy.
 */
package com.fendania.app.rrs.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.code.space.androidlib.context.fragment.BaseFragmentV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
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
import com.fendania.app.rrs.presenter.SchoolPresenterV2
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapterV2
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.DepartmentImportPresenter
import com.fendania.app.rrs.ui.activity.HomeTabActivity
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ListPickerDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import kotlin.concurrent.thread

import org.greenrobot.eventbus.Subscribe
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class DynamicFragment : BaseFragmentV4(), ISchoolContractV2.ISchoolView, HomeRecyclerAdapterV2.OnSquareListener, HomeRecyclerAdapterV2.OnSearchListener {
    /**
     * Nothing happens when a request starts; the list's refresh and load-more indicators are only
     * ended through stopRequest.
     */
    override fun onStartRequest() {
    }

    /**
     * Shows the error text in a dialog, clears every header tab highlight and ends both list
     * indicators, so a failed request leaves no tab looking open and no spinner running.
     */
    override fun onReqFailed(errMsg: String?) {
        CommonDialog(activity,1)
            .setContent(errMsg)
            .show()
        closeAll()
        stopRequest()

    }


    companion object {

        /**
         * Calls getDepartmentInfo on a new DepartmentImportPresenter that is not kept, then
         * returns a bare fragment; the context is used only for that call.
         */
        fun newInstance(context: Context):DynamicFragment{
            DepartmentImportPresenter().getDepartmentInfo(context)
            return DynamicFragment()
        }
    }


    /**
     * Filter choices picked from the header dialogs; null means nothing has been picked yet. The
     * Act fields apply to SCHOOL_SQUARE_OUTER and the BBS fields to SCHOOL_BBS_OUTER.
     */
    private var mCurrentActDate: EntityRespActType? = null
    private var mCurrentDistance: EntityRespActType? = null
    private var mCurrentActType: EntityRespActType? = null
    /**
     * Paging cursor for the activity mode, returned by getFirstTime; it is set to null whenever
     * the activity list must restart from its first page.
     */
    private var mActFirstTime: String? = null
    private var mCurrentBBSDate: EntityRespActType? = null
    private var mCurrentBBSType: EntityRespActType? = null
    /**
     * Paging cursor for the BBS mode, taken from each completed request and set to null on refresh
     * or when a filter changes.
     */
    private var mPostFirstTime: String? = null
    /**
     * Draft comment text carried between comment dialogs: the dismiss listener stores it and a
     * successful send empties it.
     */
    private var mCommentContent: String? = null



    /**
     * Ids of the last tapped item, -1 until an item action sets them; getPostId and getGpId return
     * them.
     */
    private var mPostId: Int = -1
    private var mGpId: Int = -1
    /**
     * Root view of the last tapped list item; onSignCompleted and onReqLikeCompleted write their
     * results into it.
     */
    private var mItemRootView: View? = null
    private var mCanSignUp: Boolean = false
    /**
     * Built when the field initialises, with this fragment as its view, so it exists before any
     * lifecycle method runs.
     */
    private val mPresenter = SchoolPresenterV2(this)
    private lateinit var mBBSAdapter: HomeRecyclerAdapterV2
    private var mBBSDecoration: RankDividerItemDecoration? = null
    /**
     * Shared with mBBSAdapter and changed in place, so notifyDataSetChanged shows the current
     * contents without a new list.
     */
    private val mBBSList = mutableListOf<EntityRespActList>()
    /**
     * Set first in initAct; getPostType and any read of it before that throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPostType: PostType

    /**
     * Counters that let the "shabi_tanchuang" true event go out once from onActivityCreated and
     * once from selectBBS for each fragment instance.
     */
    private var shabitanchuang = 0
    private var shabitanchuangBBS = 0
    /**
     * Clears the activity cursor and asks for the first page again; the BBS cursor is left as it
     * is.
     */
    fun aaa(){
        mActFirstTime=null
        mPresenter.doGetInfo()
    }


    // -------------------------------------------------------------------------
    // Lifecycle management
    // -------------------------------------------------------------------------

    override fun onDestroy() {
        super.onDestroy()
        // Both buses registered in onCreate are unregistered here.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(this)
    }
    /**
     * Inflates without attaching; the container only supplies layout parameters for the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_act_list, container, false)
    }
    /**
     * The order matters. initVPRV must run first because it creates the adapter and headView that
     * later calls use. initAct then requests in activity mode, and selectBBS cancels that request
     * and switches to BBS mode. The 50dp title padding set after these calls replaces the 80dp
     * that selectBBS applied.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (shabitanchuang == 0) {
            EventBus.getDefault().post(true, "shabi_tanchuang")
            shabitanchuang++
        }

        initVPRV()

        initAct()
        selectBBS()
        requireView().findViewById<LinearLayout>(R.id.llHomeTitleV2).setPadding(Views.dip2px(50), 0, Views.dip2px(50), 0)

        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDistanceV2).setOnClickListener { selectDistance() }
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleActivityCategoryV2).setOnClickListener { selectCategory() }
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDateV2).setOnClickListener { selectDate() }

    }

    override fun getPostId(): Int {
        return mPostId
    }

    override fun getGpId(): Int {
        return mGpId
    }

    /**
     * Throws if called before initAct has set mPostType.
     */
    override fun getPostType(): PostType {
        return mPostType
    }

    /**
     * The city filter is never supplied from this view.
     */
    override fun getCityFilter(): Int? {
        return null
    }

    /**
     * Always reports visibility 0.
     */
    override fun getPostVisible(): Int {

        return 0
    }

    override fun getSearch(): String? {
        return null
    }


    /**
     * An id of 0 counts as no filter and gives null. For example, a picked type with id 3 is sent
     * as "3".
     */
    override fun getTypeFilter(): String? {
        return if (mCurrentActType != null && mCurrentActType!!.id != 0) mCurrentActType!!.id.toString() else null
    }

    /**
     * Same rule as getTypeFilter: a date entry with id 0, or no pick at all, gives null.
     */
    override fun getTimeFilter(): String? {
        return if (mCurrentActDate != null && mCurrentActDate!!.id != 0) mCurrentActDate!!.id.toString() else null
    }

    /**
     * Falls back to sort type 2 until a BBS order has been picked; a picked entry's id is passed
     * on as it is, including 0.
     */
    override fun getSortType(): Int? {
        return mCurrentBBSDate?.id ?: 2
    }

    /**
     * Topic id 0, or no pick, gives null; any other id is returned as an Int.
     */
    override fun getTopicType(): Int? {
        return if (mCurrentBBSType != null && mCurrentBBSType!!.id != 0) mCurrentBBSType!!.id else null
    }

    /**
     * Chooses the cursor for the current mode, so activity and BBS paging progress are kept apart.
     */
    override fun getFirstTime(): String? {
        return if (mPostType == PostType.SCHOOL_SQUARE_OUTER) mActFirstTime else mPostFirstTime
    }

    /**
     * Wires the recycler. Pull-to-refresh resets only mPostFirstTime before asking for page one,
     * while load-more keeps the cursor so the presenter continues from getFirstTime.
     */
    private fun initVPRV() {
        requireView().findViewById<XRecyclerView>(R.id.recycler).setRefreshListener({
            mPostFirstTime = null
            mPresenter.doGetInfo()
        })

        // context!! requires the fragment to be attached, which onActivityCreated guarantees.
        mBBSAdapter = HomeRecyclerAdapterV2(context!!,PostType.SCHOOL_BBS_OUTER,mBBSList)
        mBBSAdapter.setDecoration(true)
        mBBSAdapter.mSearchListener = this
        mBBSAdapter.mSquareListener = this
        requireView().findViewById<XRecyclerView>(R.id.recycler).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        requireView().findViewById<XRecyclerView>(R.id.recycler).setAdapter(mBBSAdapter)

        requireView().findViewById<XRecyclerView>(R.id.recycler).setLoadingListener({
            mPresenter.doLoadMoreInfo()
        })

        mBBSDecoration = RankDividerItemDecoration(LinearLayoutManager.VERTICAL)
        mBBSDecoration?.setDividerWidth(Views.dip2px(1.0f))
        mBBSDecoration?.setChildCount(0)


        // The header is inflated with no parent, so its layout params are set by hand: -1 is
        // MATCH_PARENT width and -2 is WRAP_CONTENT height.
        headView = LayoutInflater.from(activity).inflate(R.layout.view_home_header,null)
        headView.setLayoutParams(ViewGroup.LayoutParams(-1, -2));
        requireView().findViewById<XRecyclerView>(R.id.recycler  ).addHeaderView(headView);
        // The search click reads mPostType when the tap happens, not when the listener is set.
        headView.findViewById<View>(com.fendania.app.R.id.vSearch).setOnClickListener { onSearchClicked(mPostType) }
        getHotWords()
    }

    /**
     * Fetches hot words with argument 1, handles the result on the main thread and joins the
     * non-empty values into the search hint. For example, values "a", "" and "b" build "a | b | ",
     * and cutting the last three characters gives "a | b". If every value is empty, the hint
     * becomes an empty string. Errors are ignored and leave the hint as it was.
     */
    private fun getHotWords() {
        HttpFactory.PostV2.getHotWord(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseCall() {
                    override fun onNext(model: HttpModel) {
                        if (model.success()) {
                            val dataToList = model.dataToList(HotWordBean::class.java)
                            if (dataToList != null && !dataToList.isEmpty()) {
                                val hotWords = StringBuffer()
                                for (hotWordBean in dataToList) {
                                    if (!TextUtils.isEmpty(hotWordBean.value)) {
                                        hotWords.append(hotWordBean.value + " | ")
                                    }
                                }
                                // strip the trailing " | " separator
                                if (hotWords.length >= 3) {
                                    hotWords.delete(hotWords.length - 3, hotWords.length)
                                }
                                headView.findViewById<TextView>(R.id.tvSearch).setHint(hotWords.toString())
                            }
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }
    /**
     * Assigned in initVPRV; the hot-word callback and the search click both rely on that having
     * happened.
     */
    lateinit var headView : View
    /**
     * The showType argument is ignored; HomeTabActivity is always started.
     */
    private fun iconTab(showType:Int) {
        startActivity(Intent(activity, HomeTabActivity::class.java))
    }

    /**
     * Runs on the main thread for "is_shuaxin" events from the org.simple bus, and the string
     * payload is ignored. It resets the current mode's cursor and reloads; any other mode does
     * nothing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "is_shuaxin")
    fun aa(s: String) {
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
    /**
     * Switches the header to BBS mode. Distance filtering applies only to activities, so its tab
     * is hidden here. The pending request is cancelled before mPostType changes. A fetch starts
     * only when the list is empty, so switching back keeps rows that are already loaded.
     */
    private fun selectBBS() {
        if (shabitanchuangBBS == 0) {
            EventBus.getDefault().post(true, "shabi_tanchuang")
            shabitanchuangBBS++
        }
        requireView().findViewById<LinearLayout>(R.id.llHomeTitleV2).setPadding(Views.dip2px(80), 0, Views.dip2px(80), 0)
        closeAll()
        requireView().findViewById<ImageView>(R.id.ivHomeTitleDistanceV2).setVisibility(View.GONE)
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDistanceV2).setVisibility(View.GONE)


        mPresenter.cancelLastReq()
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleActivityCategoryV2).setText("话题类别")
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDateV2).setText("顺序")
        mPostType = PostType.SCHOOL_BBS_OUTER
        if (mBBSList.isEmpty()) {
            mPresenter.doGetInfo()
        }

    }

    /**
     * Puts the header into activity mode and always requests, with no check on existing data.
     */
    private fun initAct() {
        mPresenter.cancelLastReq()
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleActivityCategoryV2).setText("活动类别")
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDateV2).setText("日期")
        mPostType = PostType.SCHOOL_SQUARE_OUTER
        mPresenter.doGetInfo()


    }

    /**
     * Highlights the category tab and offers the list that PostV2LocalData returns for the current
     * mode. A pick stores the entry, resets that mode's cursor and reloads. Dismissing the dialog,
     * picked or not, clears the highlight.
     */
    private fun selectCategory() {
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleActivityCategoryV2).isSelected = true
        requireView().findViewById<ImageView>(R.id.ivHomeTitleActivityCategoryV2).isSelected = true

        val list = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> PostV2LocalData.obtainData(161)
            PostType.SCHOOL_BBS_OUTER -> PostV2LocalData.obtainData(163)
            else -> arrayListOf<EntityRespActType>()
        }
        // The preselected id defaults to "0" when nothing has been picked; in BBS mode a stored
        // topic's id is used.
        val selectedId = if (mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentActType != null) {
            mCurrentActType!!.id.toString()
        } else if (mPostType == PostType.SCHOOL_BBS_OUTER) {
            mCurrentBBSType?.id?.toString() ?: "0"
        } else "0"
        // All three pickers use the same dialog tag and are shown through this fragment's
        // fragmentManager.
        ListPickerDialog.newInstance(0, selectedId, list).apply {
            setOnClickListener {
                when (mPostType) {
                    PostType.SCHOOL_SQUARE_OUTER -> { mCurrentActType = it; mActFirstTime = null }
                    PostType.SCHOOL_BBS_OUTER -> { mCurrentBBSType = it; mPostFirstTime = null }
                    else -> {
                    }
                }
                mPresenter.doGetInfo()
            }
            setOnDismissListener {
                this@DynamicFragment.requireView().findViewById<AppTextView>(R.id.tvHomeTitleActivityCategoryV2).isSelected = false
                this@DynamicFragment.requireView().findViewById<ImageView>(R.id.ivHomeTitleActivityCategoryV2).isSelected = false
            }
        }.show(fragmentManager, "list_picker_dialog")
    }

    /**
     * Only activity mode gets distance entries; in other modes the list is empty. A pick in
     * another mode stores nothing but still triggers a reload.
     */
    private fun selectDistance() {
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDistanceV2).isSelected = true
        requireView().findViewById<ImageView>(R.id.ivHomeTitleDistanceV2).isSelected = true

        val list = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> PostV2LocalData.obtainData(165)
            else -> arrayListOf<EntityRespActType>()
        }
        val selectedId = if (mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentDistance != null) {
            mCurrentDistance!!.id.toString()
        } else "0"
        ListPickerDialog.newInstance(0, selectedId, list).apply {
            setOnClickListener {
                when (mPostType) {
                    PostType.SCHOOL_SQUARE_OUTER -> { mCurrentDistance = it; mActFirstTime = null }
                    else -> {
                    }
                }
                mPresenter.doGetInfo()
            }
            setOnDismissListener {
                this@DynamicFragment.requireView().findViewById<AppTextView>(R.id.tvHomeTitleDistanceV2).isSelected = false
                this@DynamicFragment.requireView().findViewById<ImageView>(R.id.ivHomeTitleDistanceV2).isSelected = false


            }
        }.show(fragmentManager, "list_picker_dialog")

    }

    private fun selectDate() {
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDateV2).isSelected = true
        requireView().findViewById<ImageView>(R.id.ivHomeTitleDateV2).isSelected = true

        val list = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER -> PostV2LocalData.obtainData(164)
            PostType.SCHOOL_BBS_OUTER -> PostV2LocalData.obtainData(166)
            else -> arrayListOf<EntityRespActType>()
        }
        // In BBS mode with no order picked, "1" is preselected in the dialog, while getSortType
        // sends 2 in that state.
        val selectedId = if (mPostType == PostType.SCHOOL_SQUARE_OUTER && mCurrentActDate != null) {
            mCurrentActDate!!.id.toString()
        } else if (mPostType == PostType.SCHOOL_BBS_OUTER && mCurrentBBSDate != null) {
            mCurrentBBSDate!!.id.toString()
        } else if (mPostType == PostType.SCHOOL_BBS_OUTER) {
            "1"
        } else "0"
        ListPickerDialog.newInstance(0, selectedId, list).apply {
            setOnClickListener {
                when (mPostType) {
                    PostType.SCHOOL_SQUARE_OUTER -> { mCurrentActDate = it; mActFirstTime = null }
                    PostType.SCHOOL_BBS_OUTER -> { mCurrentBBSDate = it; mPostFirstTime = null }
                    else -> {
                    }
                }
                mPresenter.doGetInfo()
            }
            setOnDismissListener {
                this@DynamicFragment.requireView().findViewById<AppTextView>(R.id.tvHomeTitleDateV2).isSelected = false
                this@DynamicFragment.requireView().findViewById<ImageView>(R.id.ivHomeTitleDateV2).isSelected = false
            }
        }.show(fragmentManager, "list_picker_dialog")

    }

    /**
     * Clears the selected state of all three tab label and icon pairs, whether or not each tab is
     * visible.
     */
    private fun closeAll() {
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleActivityCategoryV2).isSelected = false
        requireView().findViewById<ImageView>(R.id.ivHomeTitleActivityCategoryV2).isSelected = false
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDateV2).isSelected = false
        requireView().findViewById<ImageView>(R.id.ivHomeTitleDateV2).isSelected = false
        requireView().findViewById<AppTextView>(R.id.tvHomeTitleDistanceV2).isSelected = false
        requireView().findViewById<ImageView>(R.id.ivHomeTitleDistanceV2).isSelected = false
    }

    /**
     * Ends both the refresh and load-more indicators; every completion and failure path calls this
     * first.
     */
    private fun stopRequest() {
        requireView().findViewById<XRecyclerView>(R.id.recycler).refreshComplete()
        requireView().findViewById<XRecyclerView>(R.id.recycler).loadMoreComplete()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        EventBus.getDefault().register(this)
    }


    /**
     * Returns mCanSignUp, which starts as false.
     */
    override fun canSignUp(): Boolean {
        return mCanSignUp
    }

    /**
     * Writes the result into the sign button of the last tapped item; the !! throws if no item has
     * been tapped or that view lacks the button.
     */
    override fun onSignCompleted(message: String) {
        mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)!!.text = message
    }

    /**
     * Sets the like icon from isLike, where nonzero means liked, then adjusts the shown count by
     * one. For example, text "12" becomes cover(13) on like and cover(11) on unlike. The text must
     * parse as a plain integer, or toInt throws NumberFormatException.
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.findViewById<ImageView>(R.id.iv_item_simple_vote_count )?.isSelected=isLike!=0

        val tvCommuVoteCount = mItemRootView?.findViewById<AppTextView>(R.id.tv_item_simple_vote_count)
        val voteText = tvCommuVoteCount?.text
        if (voteText != null && voteText.contains("w")) return//点赞数大于1w了
        val serial = voteText.toString().toInt()
        if (isLike != 0) {
            tvCommuVoteCount?.text = CountFilterUtil.cover(serial + 1)
        } else {
            tvCommuVoteCount?.text = CountFilterUtil.cover(serial - 1)
        }
    }

    /**
     * In BBS mode this replaces the whole list and stores the new cursor. In other modes the list
     * and cursor are left unchanged. Fewer than 10 rows, for example 7, marks the list as having
     * no more pages. It then posts false on the "shabi_tanchuang" tag.
     */
    override fun onReqInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_BBS_OUTER -> {
                mPostFirstTime = firstTime
                mBBSList.clear()
                mBBSList.addAll(info)
                mBBSDecoration?.setChildCount(info.size)
                mBBSAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
        if (info.size < 10)
            requireView().findViewById<XRecyclerView>(R.id.recycler).setNoMore(true)
        EventBus.getDefault().post(false, "shabi_tanchuang")

    }

    /**
     * Appends the page to the list instead of replacing it, and moves the cursor forward. A short
     * page of fewer than 10 rows also ends further loading.
     */
    override fun onLoadMoreInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_BBS_OUTER -> {
                mPostFirstTime = firstTime
                mBBSList.addAll(info)
                mBBSDecoration?.setChildCount(info.size)
                mBBSAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
        if (info.size < 10)
            requireView().findViewById<XRecyclerView>(R.id.recycler).setNoMore(true)
    }


    /**
     * Handled from the greenrobot bus. Only a completed event with id 0 resets the current mode's
     * cursor and reloads the list; other ids are ignored.
     */
    @Subscribe
    fun onPostCompleted(completed: PostCompleted) {
        if (completed.id == 0) {
            if (mPostType == PostType.SCHOOL_SQUARE_OUTER) mActFirstTime = null else mPostFirstTime = null
            mPresenter.doGetInfo()
        }
    }


    /**
     * The type argument is ignored; the search screen opens for the current mPostType.
     */
    override fun onSearchClicked(type: PostType) {
        val searchRouter = Router.obtainSearchPost()
        searchRouter.startSearchPost(context,mPostType)
    }


    /**
     * Stores the post id and item view before doLike, because onReqLikeCompleted later updates
     * that stored view.
     */
    override fun onVoteClicked(viewHolder: View?,postId: Int) {
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }



    /**
     * In BBS modes it shows a plain share dialog at once. Otherwise a background thread downloads
     * the image. If the decoded bitmap is over 4,096,000 bytes, it is downloaded again with
     * inSampleSize set to the integer quotient; for example, 16,000,000 bytes gives 3. The dialog
     * is shown on the UI thread only when the activity is still present. A failed decode or
     * connection shows nothing.
     */
    override fun onForwardClicked(viewHolder: View?,mediaType: Int, postId: Int, postTitle: String, postContent: String,imageUrl: String) {
        if (this.mPostType === PostType.SCHOOL_BBS_INNER || this.mPostType === PostType.SCHOOL_BBS_OUTER) {
            ShareDialog.newInstance(postId, postTitle, null).show(this.fragmentManager, "tag_dialog_share")
            return
        }
        thread {
            try {
                val url = URL(imageUrl)
                try {
                    var bitmap = url.openConnection().inputStream.use { BitmapFactory.decodeStream(it) }
                    if (bitmap == null) return@thread
                    if (bitmap!!.byteCount > 4 * 1000 * 1024) {
                        val size = bitmap.byteCount / (4 * 1000 * 1024)
                        val options = BitmapFactory.Options()
                        options.inSampleSize = size
                        options.inJustDecodeBounds = false
                        bitmap = url.openConnection().inputStream.use { BitmapFactory.decodeStream(it, null, options) }
                    }

                    val shareDialog = ShareDialog.newInstance(imageUrl, postId, this.mPostType, mediaType, postTitle, postContent)

                    shareDialog.setbitmap(bitmap)
                    activity?.runOnUiThread { shareDialog.show(this.fragmentManager, "tag_dialog_share") }

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * The comment is always built for SCHOOL_SQUARE_OUTER, with object type 2 and reply target 0,
     * whatever the current mode. The dismiss listener keeps the unsent text as a draft for the
     * next dialog, and a successful send clears it.
     */
    override fun onCommentClicked(viewHolder: View?,postId: Int) {
        val builder = CommentBuilder()
                .setPostType(PostType.SCHOOL_SQUARE_OUTER)
                .setpId(postId)
                .setCommentType(CommentType.COMMENT)
                .setObjType(2)
                .setReplyTo(0)
        val commentDialog = CommentDialog.newInstance(builder).apply {
            setOnSucceedListener {
                mCommentContent = ""
            }
            setOnDismissListener {
                mCommentContent = it
            }
        }
        // restore the previously typed content into the dialog
        mCommentContent?.takeIf { !it.isNullOrEmpty() }?.let { commentDialog.setContent(it) }
        commentDialog.show(activity!!.supportFragmentManager, "tag_dialog_comment")
    }

    /**
     * Stores the ids and item view, then picks a presenter action by comparing the sign button's
     * label with four fixed labels. A label matching none of them does nothing. The !! throws if
     * the adapter passes a null view.
     */
    override fun onSignClicked(viewHolder: View?,gpId: Int, postId: Int) {
        mGpId = gpId
        mPostId = postId
        mItemRootView=viewHolder
        if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "报名") {
            mPresenter.doSignUp()
        } else if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "取消报名") {
            mPresenter.quxiaobaoming()
        } else if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "停止报名") {
            mPresenter.tingzhibaoming()
        } else if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "开启报名") {
            mPresenter.qidongbaoming()
        }
    }

}
