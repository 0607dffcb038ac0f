/*
 * Shows a paged list of school activities and passes taps on its rows to SchoolPresenterV2, which
 * answers through the view callbacks below. A pull-to-refresh, a new filter choice or an
 * "is_shuaxin" event clears mFirstTime and calls doGetInfo, and that reply replaces the whole
 * list. Load-more keeps the cursor, and its reply is appended. Row actions first store the row's
 * ids and root view, then call the presenter, so each reply updates the row tapped last. The
 * fragment is registered on the EventBus from onCreate to onDestroy.
 */
package com.fendania.app.rrs.ui.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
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
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.model.PostV2LocalData
import com.fendania.app.rrs.presenter.SchoolPresenterV2
import com.fendania.app.rrs.presenter.adapter.HomeRecyclerAdapterV2
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ListPickerDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.widgets.CommonDialog

import java.io.IOException
import java.net.URL

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.frag_act_list.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * 本校活动: the activities visible to the user's own school (SCHOOL_SQUARE_INNER, postVisible 1),
 * with the category and date filters of the home list. It is the view for SchoolPresenterV2, which
 * reads the filters and the paging cursor through the getters below.
 */
class SchoolFragmentV2 : BaseFragmentV4(), ISchoolContractV2.ISchoolView,
    HomeRecyclerAdapterV2.OnSquareListener, HomeRecyclerAdapterV2.OnSearchListener {

    /**
     * Created with the fragment itself as its view, so it can call back into the getters and
     * callbacks here.
     */
    private val mPresenter = SchoolPresenterV2(this)
    private lateinit var mAdapter: HomeRecyclerAdapterV2
    /**
     * Passed to the adapter at creation; the reply callbacks change it in place and then notify
     * the adapter.
     */
    private val mList = ArrayList<EntityRespActList>()

    /**
     * Paging cursor from the last reply; null asks for the first page.
     */
    private var mFirstTime: String? = null
    /**
     * Category and date choices from the pickers; null until the user picks one, and the filter
     * getters treat null like id 0.
     */
    private var mCurrentActType: EntityRespActType? = null
    private var mCurrentActDate: EntityRespActType? = null

    /**
     * The row last tapped; only one is tracked, and the presenter's reply updates that row.
     */
    private var mPostId = -1
    /**
     * Set only by onSignClicked, so getGpId returns -1 until a sign-up button has been tapped.
     */
    private var mGpId = -1
    /**
     * Root view of the row tapped last; the like and sign-up callbacks use it with ?. and do
     * nothing while it is null.
     */
    private var mItemRootView: View? = null
    /**
     * Comment draft shared by every row's comment dialog; null or empty means there is nothing to
     * restore.
     */
    private var mCommentContent: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_act_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built here rather than in onCreateView because it needs the context, and the recycler
        // view exists by this point.
        mAdapter = HomeRecyclerAdapterV2(context!!, PostType.SCHOOL_SQUARE_INNER, mList)
        mAdapter.setDecoration(true)
        mAdapter.mSquareListener = this
        mAdapter.mSearchListener = this
        recycler.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        recycler.adapter = mAdapter
        recycler.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                // A null cursor makes the presenter ask for the first page, so a refresh always
                // starts over.
                mFirstTime = null
                mPresenter.doGetInfo()
            }
        })
        recycler.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                // The cursor is left as it is, so the next page follows the one from the last
                // reply.
                mPresenter.doLoadMoreInfo()
            }
        })

        // Distance is not a filter the requests send, so only category and date are offered.
        llHomeTitleV2.visibility = View.VISIBLE
        llHomeTitleV2.setPadding(Views.dip2px(80), 0, Views.dip2px(80), 0)
        tvHomeTitleDistanceV2.visibility = View.GONE
        ivHomeTitleDistanceV2.visibility = View.GONE
        tvHomeTitleActivityCategoryV2.text = "活动类别"
        tvHomeTitleDateV2.text = "日期"
        // Both header views stay highlighted while the picker is open; the dismiss callback clears
        // them.
        tvHomeTitleActivityCategoryV2.setOnClickListener {
            tvHomeTitleActivityCategoryV2.isSelected = true
            ivHomeTitleActivityCategoryV2.isSelected = true
            showPicker(PostV2LocalData.obtainData(161), mCurrentActType, { mCurrentActType = it }) {
                tvHomeTitleActivityCategoryV2.isSelected = false
                ivHomeTitleActivityCategoryV2.isSelected = false
            }
        }
        tvHomeTitleDateV2.setOnClickListener {
            tvHomeTitleDateV2.isSelected = true
            ivHomeTitleDateV2.isSelected = true
            showPicker(PostV2LocalData.obtainData(164), mCurrentActDate, { mCurrentActDate = it }) {
                tvHomeTitleDateV2.isSelected = false
                ivHomeTitleDateV2.isSelected = false
            }
        }

        mPresenter.doGetInfo()
    }

    /**
     * A choice is stored, then the list is fetched again from the first page with it.
     */
    private fun showPicker(list: ArrayList<EntityRespActType>, current: EntityRespActType?,
                           onChosen: (EntityRespActType) -> Unit, onClosed: () -> Unit) {
        // With no choice yet the picker gets "0", the same id that means all. For example, a
        // chosen type with id 5 is passed as "5".
        val dialog = ListPickerDialog.newInstance(llHomeTitleV2.height * 2, (current?.id ?: 0).toString(), list)
        dialog.setOnClickListener {
            onChosen(it)
            mFirstTime = null
            mPresenter.doGetInfo()
        }
        // Runs on every dismiss, whether or not an item was picked, so the header highlight is
        // always cleared.
        dialog.setOnDismissListener(onClosed)
        dialog.show(fragmentManager, "list_picker_dialog")
    }

    /**
     * Ends both the refresh and the load-more spinner, since the same callbacks answer both kinds
     * of request.
     */
    private fun stopRequest() {
        recycler.refreshComplete()
        recycler.loadMoreComplete()
    }

    // Model
    override fun getPostType() = PostType.SCHOOL_SQUARE_INNER

    override fun getPostId() = mPostId

    override fun getGpId() = mGpId

    /**
     * 1: only posts published for the own school.
     */
    override fun getPostVisible() = 1

    /**
     * Id 0 is "all" and sends no filter.
     */
    override fun getTypeFilter(): String? =
        if (mCurrentActType == null || mCurrentActType?.id == 0) null else mCurrentActType?.id.toString()

    /**
     * Same rule as the type filter: a date id of 3 is sent as "3", while id 0 or no choice sends
     * null.
     */
    override fun getTimeFilter(): String? =
        if (mCurrentActDate == null || mCurrentActDate?.id == 0) null else mCurrentActDate?.id.toString()

    /**
     * This list sends no city, topic, sort or search filter.
     */
    override fun getCityFilter(): Int? = null

    override fun getTopicType(): Int? = null

    override fun getSortType(): Int? = null

    override fun getSearch(): String? = null

    override fun getFirstTime(): String? = mFirstTime

    /**
     * Tells the presenter that this list offers no sign-up through it.
     */
    override fun canSignUp(): Boolean = false

    // View
    override fun onStartRequest() {
    }

    /**
     * Replies may arrive after the view is gone; they are dropped then.
     */
    override fun onReqInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        if (view == null) return
        stopRequest()
        // The cursor from the reply is kept so that the next load-more continues after it.
        mFirstTime = firstTime
        mList.clear()
        mList.addAll(info)
        mAdapter.notifyDataSetChanged()
        // A page shorter than 10 is the last one.
        recycler.setNoMore(info.size < 10)
    }

    override fun onLoadMoreInfoCompleted(info: List<EntityRespActList>, firstTime: String) {
        if (view == null) return
        stopRequest()
        mFirstTime = firstTime
        mList.addAll(info)
        mAdapter.notifyDataSetChanged()
        // Unlike the first-page reply, a full page leaves the no-more flag unchanged here.
        if (info.size < 10) {
            recycler.setNoMore(true)
        }
    }

    override fun onReqFailed(errMsg: String?) {
        if (view == null) return
        stopRequest()
        // Shows the presenter's error text in a dialog of type 1.
        CommonDialog(activity, 1).setContent(errMsg).show()
    }

    override fun onReqLikeCompleted(isLike: Int) {
        // A non-zero isLike marks the icon as liked.
        mItemRootView?.findViewById<ImageView>(R.id.ivItemActLikedCount)?.isSelected = isLike != 0
        val countView = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount) ?: return
        // A count shown as "1.2w" is no plain number; it is left as it is.
        val text = countView.text.toString()
        if (text.contains("w")) return
        // For example, "12" becomes 13 after a like or 11 after an unlike, and is then formatted
        // by CountFilterUtil.cover.
        val count = text.toInt()
        countView.text = CountFilterUtil.cover(if (isLike != 0) count + 1 else count - 1)
    }

    override fun onSignCompleted(message: String) {
        mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)?.text = message
    }

    // Adapter
    override fun onSearchClicked(type: PostType) {
        // The type passed in is not used; the search always opens for SCHOOL_SQUARE_INNER.
        Router.obtainSearchPost().startSearchPost(context, PostType.SCHOOL_SQUARE_INNER)
    }

    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        // The id and row are stored before doLike because the presenter reads getPostId, and
        // onReqLikeCompleted writes into this row.
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }

    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {
        // All three fields are set before any presenter call, since the presenter reads getGpId
        // and getPostId, and onSignCompleted writes into mItemRootView.
        mGpId = gpId
        mPostId = postId
        mItemRootView = viewHolder
        // The button's label names the action; any other label does nothing.
        when (viewHolder?.findViewById<AppTextView>(R.id.tvItemActDoSign)?.text) {
            "报名" -> mPresenter.doSignUp()
            "取消报名" -> mPresenter.quxiaobaoming()
            "停止报名" -> mPresenter.tingzhibaoming()
            "开启报名" -> mPresenter.qidongbaoming()
        }
    }

    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        val builder = CommentBuilder()
        // Describes a plain comment on this activity, not a reply to another comment.
        builder.setPostType(PostType.SCHOOL_SQUARE_INNER).setpId(postId).setCommentType(CommentType.COMMENT)
            .setObjType(2).setReplyTo(0)
        val dialog = CommentDialog.newInstance(builder)
        // One draft for the list: kept on dismiss, cleared by a successful send.
        dialog.setOnSucceedListener {
            mCommentContent = ""
        }
        dialog.setOnDismissListener {
            mCommentContent = it
        }
        // Only a non-empty draft is put back into the new dialog.
        if (!TextUtils.isEmpty(mCommentContent)) {
            dialog.setContent(mCommentContent!!)
        }
        dialog.show(activity!!.supportFragmentManager, "tag_dialog_comment")
    }

    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String) {
        // The cover is fetched off the main thread for the share thumbnail; large covers are
        // decoded again subsampled. The dialog is shown back on the main thread.
        thread {
            try {
                val url = URL(imageUrl)
                // If decoding gives no bitmap, the thread ends and no share dialog is shown.
                var bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) } ?: return@thread
                // The first stream has already been read, so a second connection is opened for the
                // subsampled decode. For example, 12,288,000 bytes gives inSampleSize 3 by integer
                // division.
                if (bitmap.byteCount > 4096000) {
                    bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it, null,
                        BitmapFactory.Options().apply { inSampleSize = bitmap.byteCount / 4096000 }) } ?: return@thread
                }
                val dialog = ShareDialog.newInstance(imageUrl, postId, PostType.SCHOOL_SQUARE_INNER, mediaType, postTitle, postContent)
                dialog.setbitmap(bitmap)
                // If the fragment is no longer attached, activity is null and the dialog is not
                // shown.
                activity?.runOnUiThread { dialog.show(fragmentManager, "tag_dialog_share") }
            } catch (e: IOException) {
                // Network and read failures are only printed; the user sees no dialog.
                e.printStackTrace()
            }
        }
    }

    /*EventBus*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events reach this fragment for as long as it
        // exists, even while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * An activity was published or edited ("is_shuaxin"): the list reloads from the first page.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscriber(tag = "is_shuaxin", mode = ThreadMode.MAIN)
    fun onPublished(message: String) {
        // Same reset as a pull-to-refresh: the cursor is cleared and the first page is fetched.
        mFirstTime = null
        mPresenter.doGetInfo()
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads the user, the filters and the cursor at run time.
         */
        fun newInstance(): SchoolFragmentV2 {
            return SchoolFragmentV2()
        }
    }
}
