/*
 * Shows a paged list of activities from followed accounts, with pull-to-refresh, header filters
 * and actions on each row. SchoolPresenterV2 runs the requests. It reads the filters and the
 * paging value through this fragment's ISchoolView getters, and it returns results through the
 * on...Completed callbacks, which rewrite mSchoolList and refresh the adapter. Picker dialogs
 * change the filter fields, clear mActFirstTime and ask for a fresh load. A row tap first stores
 * the post id and the row view, so the matching callback can update that row. Reloads are also
 * started by onResume when the user changes, and by events on two event buses.
 */
package com.fendania.app.rrs.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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
import com.fendania.app.rrs.framework.model.user.EntityRespLogin
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.model.AttUserBean
import com.fendania.app.rrs.model.PostV2LocalData
import com.fendania.app.rrs.presenter.SchoolPresenterV2
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapterV2
import com.fendania.app.rrs.presenter.adapter.RecommendUserAdapter
import com.fendania.app.rrs.router.Router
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

import kotlinx.android.synthetic.main.frag_attention_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus as GreenRobotEventBus
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class AttentionListFragment : BaseFragmentV4(),
        ISchoolContractV2.ISchoolView,
        HomeRecyclerAdapterV2.OnSquareListener,
        HomeRecyclerAdapterV2.OnSearchListener{

    /**
     * The presenter is built with this fragment as its view and calls back into it. selectAct
     * calls cancelLastReq on it before starting its own load.
     */
    private val mPresenter = SchoolPresenterV2(this)
    private val mSchoolList = ArrayList<EntityRespActList>()
    private lateinit var mSchoolAdapter: HomeRecyclerAdapterV2
    private var mSchoolDecoration: RankDividerItemDecoration? = null
    /**
     * These four picked entries are the header filters. A null entry, or one with id 0, sends no
     * value, as the getters below show.
     */
    private var mCurrentDistance: EntityRespActType? = null
    private var mCurrentActType: EntityRespActType? = null
    private var mCurrentActDate: EntityRespActType? = null
    private var mCurrentBBSType: EntityRespActType? = null
    /**
     * Paging values handed to the presenter by getFirstTime. Each result stores its returned
     * firstTime here, and setting the value to null makes the next doGetInfo start without one.
     */
    private var mPostFirstTime: String? = null
    private var mActFirstTime: String? = null
    private var mCanSignUp: Boolean = false
    private lateinit var mPostType: PostType
    /**
     * mPostId, mGpId and mItemRootView hold the row tapped last. The presenter reads the ids
     * through getPostId and getGpId, and the result callbacks write into that view, so a second
     * tap before the reply sends the update to the newer row.
     */
    private var mPostId: Int = -1
    private var mGpId: Int = -1
    private var mCommentContent: String? = null
    private var mItemRootView: View? = null
    private lateinit var userAdapter: RecommendUserAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_attention_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Posts true under the "shabi_tanchuang" tag once per fragment instance.
        // onReqInfoCompleted posts false under the same tag after each full load.
        if (shabitanchuang == 0) {
            EventBus.getDefault().post(true, "shabi_tanchuang")
            shabitanchuang = 1
        }

        // initVPRV must run first because it assigns mSchoolAdapter, which the result callbacks
        // use. selectAct then sets the lateinit mPostType that every getter and callback reads.
        initVPRV()
        selectAct()
        llHomeTitleV2.setPadding(Views.dip2px(50), 0, Views.dip2px(50), 0)
        tvHomeTitleDistanceV2.setOnClickListener { selectDistance() }
        tvHomeTitleActivityCategoryV2.setOnClickListener { selectCategory() }
        tvHomeTitleDateV2.setOnClickListener { selectDate() }
        // userAdapter feeds uRecycler, the list of recommended users shown in the empty state.
        userAdapter = RecommendUserAdapter()
        uRecycler.adapter = userAdapter
        uRecycler.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The user seen by the last onResume. It starts null, so the first resume with a logged-in
     * user triggers a load even if selectAct has already started one.
     */
    var user: EntityRespLogin? = null
    override fun onResume() {
        super.onResume()
        // Reload when the logged-in user has changed since the last visit
        if (user != LoginUserManager.getInstance().user) {
            mPresenter.doGetInfo()
        }
        user = LoginUserManager.getInstance().user
    }

    private fun initVPRV() {
        // Throws if the fragment is not attached; it is called from onActivityCreated, where a
        // context exists.
        val context = this.context!!
        mSchoolAdapter = HomeRecyclerAdapterV2(context, PostType.SCHOOL_SQUARE_OUTER, mSchoolList)
        mSchoolAdapter.setDecoration(true)
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = mSchoolAdapter
        // Load-more keeps the stored mActFirstTime so the presenter continues from it. The refresh
        // listener below sets it to null first, so the list starts again.
        recycler.setLoadingListener(object : XRecyclerView.OnLoadingListener {

            override fun onLoadMore() {
                mPresenter.doLoadMoreInfo()
            }
        })
        mSchoolAdapter.mSquareListener = this
        mSchoolAdapter.mSearchListener = this
        mSchoolDecoration = RankDividerItemDecoration(LinearLayoutManager.VERTICAL)
        mSchoolDecoration?.setDividerWidth(Views.dip2px(8f))
        mSchoolDecoration?.setChildCount(0)
        recycler.setRefreshListener(object : XRecyclerView.OnRefreshListener {

            override fun onRefresh() {
                mActFirstTime = null
                mPresenter.doGetInfo()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun selectAct() {
        llHomeTitleV2.setPadding(Views.dip2px(50), 0, Views.dip2px(50), 0)
        closeAll()
        ivHomeTitleDistanceV2.visibility = View.VISIBLE
        tvHomeTitleDistanceV2.visibility = View.VISIBLE
        // Request cancellation comes before the type is set. A load is only requested when the
        // list is empty, so a list that already has rows keeps them.
        mPresenter.cancelLastReq()
        tvHomeTitleActivityCategoryV2.text = "活动类别"
        tvHomeTitleDateV2.text = "日期"
        mPostType = PostType.ATTENTION
        if (mSchoolList.isEmpty()) {
            mPresenter.doGetInfo()
        }
    }
    private var shabitanchuang = 0
    @Subscriber(tag = "is_shuaxin", mode = ThreadMode.MAIN)
    fun aa() {
        // Clears the paging value of the active type before reloading, so the tagged refresh never
        // continues from a stored value.
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER,
            PostType.ATTENTION -> {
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

    private fun selectCategory() {
        tvHomeTitleActivityCategoryV2.isSelected = true
        ivHomeTitleActivityCategoryV2.isSelected = true
        // The number passed to obtainData picks the local option list the picker shows; any other
        // post type gets an empty list.
        val dataList = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER, PostType.ATTENTION -> {
                PostV2LocalData.obtainData(161)
            }
            PostType.SCHOOL_BBS_OUTER -> {
                PostV2LocalData.obtainData(163)
            }
            else -> {
                ArrayList()
            }
        }
        // defId marks the current choice in the picker: after the entry with id 3 is picked,
        // reopening passes "3", and with nothing picked it passes "0".
        val defId = if ((mPostType == PostType.SCHOOL_SQUARE_OUTER || mPostType == PostType.ATTENTION) && mCurrentActType != null) {
            mCurrentActType?.id.toString()
        } else if (mPostType == PostType.SCHOOL_BBS_OUTER) {
            mCurrentBBSType?.id?.toString() ?: "0"
        } else {
            "0"
        }
        val dialog = ListPickerDialog.newInstance(0, defId, dataList)
        // A pick stores the entry, clears that type's paging value and reloads, so the filtered
        // results replace the list instead of extending it.
        dialog.setOnClickListener { entity ->
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER, PostType.ATTENTION -> {
                    mCurrentActType = entity
                    mActFirstTime = null
                }
                PostType.SCHOOL_BBS_OUTER -> {
                    mCurrentBBSType = entity
                    mPostFirstTime = null
                }
                else -> {
                }
            }
            mPresenter.doGetInfo()
        }
        // Clears the header highlight set at the top of this method, however the dialog closes.
        dialog.setOnDismissListener {
            tvHomeTitleActivityCategoryV2.isSelected = false
            ivHomeTitleActivityCategoryV2.isSelected = false
        }
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    private fun selectDistance() {
        tvHomeTitleDistanceV2.isSelected = true
        ivHomeTitleDistanceV2.isSelected = true
        val dataList = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER, PostType.ATTENTION -> {
                PostV2LocalData.obtainData(165)
            }
            else -> {
                ArrayList()
            }
        }
        val defId = if ((mPostType == PostType.SCHOOL_SQUARE_OUTER || mPostType == PostType.ATTENTION) && mCurrentDistance != null) {
            mCurrentDistance?.id.toString()
        } else {
            "0"
        }
        val dialog = ListPickerDialog.newInstance(0, defId, dataList)
        // Unlike the category picker, this one has no branch for other post types; for them a pick
        // only reloads with the unchanged filters.
        dialog.setOnClickListener { entity ->
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER, PostType.ATTENTION -> {
                    mCurrentDistance = entity
                    mActFirstTime = null
                }
                else -> {
                }
            }
            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleDistanceV2.isSelected = false
            ivHomeTitleDistanceV2.isSelected = false
        }
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    private fun selectDate() {
        tvHomeTitleDateV2.isSelected = true
        ivHomeTitleDateV2.isSelected = true
        val dataList = when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER, PostType.ATTENTION -> {
                PostV2LocalData.obtainData(164)
            }
            PostType.SCHOOL_BBS_OUTER -> {
                PostV2LocalData.obtainData(166)
            }
            else -> {
                ArrayList()
            }
        }
        val defId = if ((mPostType == PostType.SCHOOL_SQUARE_OUTER || mPostType == PostType.ATTENTION) && mCurrentActDate != null) {
            mCurrentActDate?.id.toString()
        } else {
            "0"
        }
        val dialog = ListPickerDialog.newInstance(0, defId, dataList)
        dialog.setOnClickListener { entity ->
            when (mPostType) {
                PostType.SCHOOL_SQUARE_OUTER, PostType.ATTENTION -> {
                    mCurrentActDate = entity
                    mActFirstTime = null
                }
                else -> {
                }
            }
            mPresenter.doGetInfo()
        }
        dialog.setOnDismissListener {
            tvHomeTitleDateV2.isSelected = false
            ivHomeTitleDateV2.isSelected = false
        }
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    @SuppressLint("WrongConstant")
    private fun closeAll() {
        tvHomeTitleActivityCategoryV2.isSelected = false
        ivHomeTitleActivityCategoryV2.isSelected = false
        tvHomeTitleDateV2.isSelected = false
        ivHomeTitleDateV2.isSelected = false
        tvHomeTitleDistanceV2.isSelected = false
        ivHomeTitleDistanceV2.isSelected = false
    }

    /**
     * Ends both the pull-to-refresh and the load-more spinners, whichever is active; every result
     * path and the failure path call it.
     */
    private fun stopRequest() {
        recycler.refreshComplete()
        recycler.loadMoreComplete()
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
     * Maps the picked category to the request value: id 5 gives "5", while id 0 or no pick gives
     * null.
     */
    override fun getTypeFilter(): String? {
        if (mCurrentActType != null) {
            return if (mCurrentActType!!.id != 0) {
                mCurrentActType!!.id.toString()
            } else {
                null
            }
        }
        return null
    }

    /**
     * The remaining filters are fixed for this list: no city, sort or search value, and visibility
     * 0.
     */
    override fun getCityFilter(): Int? {
        return null
    }

    override fun getTimeFilter(): String? {
        if (mCurrentActDate != null) {
            return if (mCurrentActDate!!.id != 0) {
                mCurrentActDate!!.id.toString()
            } else {
                null
            }
        }
        return null
    }

    /**
     * Same rule as the category filter, but the topic id is returned as an Int rather than a
     * String.
     */
    override fun getTopicType(): Int? {
        return if (mCurrentBBSType == null || mCurrentBBSType!!.id == 0) {
            null
        } else {
            mCurrentBBSType!!.id
        }
    }

    override fun getSortType(): Int? {
        return null
    }

    override fun getPostVisible(): Int {
        return 0
    }

    override fun getSearch(): String? {
        return null
    }

    override fun getFirstTime(): String? {
        // SCHOOL_SQUARE_OUTER and ATTENTION read mActFirstTime, which their results set. Every
        // other type reads mPostFirstTime.
        return if (mPostType == PostType.SCHOOL_SQUARE_OUTER || mPostType == PostType.ATTENTION) mActFirstTime else mPostFirstTime
    }

    override fun canSignUp(): Boolean {
        return mCanSignUp
    }

    override fun onStartRequest() {
    }

    @SuppressLint("SetTextI18n")
    override fun onSignCompleted(message: String) {
        // Writes the presenter's message into the sign label of the stored row. onSignClicked
        // later reads that same text to choose the next action. The !! throws if no row has been
        // stored.
        mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)!!.text = message
    }

    @SuppressLint("WrongConstant")
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.findViewById<ImageView>(R.id.ivItemActLikedCount)?.isSelected = isLike != 0
        val countStr = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text
        // Counts shown in the "w" (ten-thousands) form are not updated locally
        if (countStr != null) {
            if (countStr.contains("w")) {
                return
            }
        }
        // Example: a shown count of "12" becomes cover(13) after a like and cover(11) after an
        // unlike. Text that is not a plain number makes parseInt throw.
        val count = Integer.parseInt(countStr.toString())
        if (isLike != 0) {
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = CountFilterUtil.cover(count + 1)
        } else {
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = CountFilterUtil.cover(count - 1)
        }
    }

    override fun onReqInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER,
            PostType.ATTENTION -> {
                // A full load replaces the whole list and stores the new paging value.
                mActFirstTime = firstTime
                mSchoolList.clear()
                mSchoolList.addAll(info)
                mSchoolDecoration?.setChildCount(info.size)
                mSchoolAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
        // A reply with fewer than 10 rows is treated as the last page, and setNoMore stops further
        // load-more calls.
        if (info.size < 10) {
            recycler.setNoMore(true)
        }
        EventBus.getDefault().post(false, "shabi_tanchuang")
        // Empty result: for a logged-out user vEmpty stays hidden. For a logged-in user vEmpty is
        // shown with recommended users, and the no-attention dialog is created once; only
        // showNoAttentionDialog shows it.
        if (info.isEmpty()) {
            if (LoginUserManager.getInstance().user == null) {
              vEmpty.visibility = View.GONE
            }else{
                if (noAttentionDialog == null) {
                    noAttentionDialog = CommonDialog(context, 1).setContent("您尚没有关注者，请添加关注时时发现更多精彩活动吧")
                }
                vEmpty.visibility = View.VISIBLE
                // Nobody followed yet: show recommended users instead
                HttpFactory.PostV2.findYouMayInterestPeople(0, 10)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ResponseCall() {
                            override fun onNext(model: HttpModel) {
                                userAdapter.setNewData(model.dataToList(AttUserBean::class.java))
                            }

                            override fun onError(e: Throwable) {

                            }

                        })
            }

        } else {
            vEmpty.visibility=View.GONE
        }
    }

    override fun onLoadMoreInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        stopRequest()
        when (mPostType) {
            PostType.SCHOOL_SQUARE_OUTER,
            PostType.ATTENTION -> {
                // Load-more appends the page instead of clearing the list, and moves the paging
                // value forward.
                mActFirstTime = firstTime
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
    }

    private var isShowNoAttentionDialog = false
    private var noAttentionDialog: CommonDialog? = null
    /**
     * Shows the dialog at most once per fragment instance, and only after an empty result for a
     * logged-in user has created it.
     */
    fun showNoAttentionDialog() {
        if (!isShowNoAttentionDialog && noAttentionDialog != null) {
            noAttentionDialog!!.show()
            isShowNoAttentionDialog = true
        }

    }

    override fun onReqFailed(errMsg: String?) {
        // Shows the error text, then ends the spinners and clears the header highlights so the
        // user can try again.
        CommonDialog(activity, 1).setContent(errMsg).show()
        stopRequest()
        closeAll()
    }

    /**************************************
     * Implements
     **************************************/
    override fun onSearchClicked(type: PostType) {
        val iRouter = Router.obtainSearchPost()
        // The type argument is not used; search opens for the fragment's own mPostType.
        iRouter.startSearchPost(context, mPostType)
    }

    /**
     * 点赞
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        // Stores the id and the row before doLike, because the presenter reads getPostId and
        // onReqLikeCompleted updates mItemRootView.
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }

    /**
     * 转发
     */
    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String) {
        // Network work runs on a background thread. MalformedURLException is caught in the outer
        // block because only the URL constructor, which sits outside the inner try, throws it.
        thread {
            try {
                val url = URL(imageUrl)
                try {
                    var pic: Bitmap? = url.openConnection().getInputStream().use { input -> BitmapFactory.decodeStream(input) }
                    // A null decode ends the thread without showing a share dialog.
                    if (pic == null) return@thread
                    val size = pic.getByteCount()
                    // Decode again with subsampling when the image is too large
                    if (size > 4096000) {
                        val options = BitmapFactory.Options()
                        // Integer division: a bitmap of 10,000,000 bytes gives inSampleSize 2. A
                        // second connection is opened because the first stream has already been
                        // read.
                        val inSampleSize = size / 4096000
                        options.inSampleSize = inSampleSize
                        options.inJustDecodeBounds = false
                        pic = url.openConnection().getInputStream().use { is2 -> BitmapFactory.decodeStream(is2, null, options) }
                    }
                    // Back on the UI thread, isAdded stops the dialog from showing once the
                    // fragment has left its activity; if activity is null, nothing runs.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            val shareDialog = ShareDialog.newInstance(imageUrl, postId, mPostType, mediaType, postTitle, postContent)
                            shareDialog.setbitmap(pic)
                            shareDialog.show(fragmentManager, "tag_dialog_share")
                        }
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
     * 评论
     */
    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        // The comment dialog is always built for SCHOOL_SQUARE_OUTER, with object type 2 and reply
        // target 0, whatever mPostType is.
        val builder = CommentBuilder()
        builder.setPostType(PostType.SCHOOL_SQUARE_OUTER)
                .setpId(postId)
                .setCommentType(CommentType.COMMENT)
                .setObjType(2).setReplyTo(0)
        val dialog = CommentDialog.newInstance(builder)
        // mCommentContent keeps an unsent draft: a dismiss stores the typed text, a successful
        // send clears it, and the next dialog is refilled with it when it is not empty.
        dialog.setOnSucceedListener { mCommentContent = "" }
        dialog.setOnDismissListener { content -> mCommentContent = content }
        if (!TextUtils.isEmpty(mCommentContent)) {
            dialog.setContent(mCommentContent!!)
        }
        dialog.show(activity!!.supportFragmentManager, "tag_dialog_comment")
    }

    /**
     * 报名
     */
    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {

        // The ids and the row are stored first so the presenter and onSignCompleted can use them.
        mGpId = gpId
        mPostId = postId
        mItemRootView = viewHolder
        val tvItemActDoSign = mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign)
        // The current label text picks one of four presenter calls; any other text does nothing.
        if (tvItemActDoSign.text == "报名") {
            mPresenter.doSignUp()
        } else if (tvItemActDoSign.text == "取消报名") {
            mPresenter.quxiaobaoming()
        } else if (tvItemActDoSign.text == "停止报名") {
            mPresenter.tingzhibaoming()
        } else if (tvItemActDoSign.text == "开启报名") {
            mPresenter.qidongbaoming()
        }
    }

    /**************************************
     * EventBus
     **************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment registers on both buses: GreenRobot delivers PostCompleted to
        // onPostCompleted, and the simple bus delivers the "is_shuaxin" tag to aa. Both are
        // unregistered in onDestroy.
        GreenRobotEventBus.getDefault().register(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        GreenRobotEventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPostCompleted(completed: PostCompleted) {
        // Only an event with id 0 reloads the list; other ids are ignored.
        if (completed.id == 0) {
            mPresenter.doGetInfo()
        }
    }


}
