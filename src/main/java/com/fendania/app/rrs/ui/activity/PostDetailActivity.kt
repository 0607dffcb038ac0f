/*
 * The screen shows one post and its comment list, and lets the user like, comment, reply, report,
 * collect, copy text, vote and sign up for square activities. onCreate reads the intent in
 * initTitle, builds the adapter and comment dialog, and then starts mPresenter. The presenter
 * answers through the onReq...Completed callbacks and reads its request parameters from the
 * overridden properties. Each action first stores its target in fields such as mCommentId,
 * mObjType or mReportId and then calls the presenter, so the fields must be set before the call.
 * EventBus registration and the GSYVideoManager player follow the activity lifecycle.
 */
package com.fendania.app.rrs.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.lzy.imagepicker.bean.ImageItem
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.framework.model.post.EntityRespVote
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.SignStateUtil
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.presenter.PostDetailPresenter
import com.fendania.app.rrs.presenter.adapter.PostDetailAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.iview.IPostDetailView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.ui.widgets.MyPopupWindow
import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.io.IOException
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_post_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the presenter's view and as the adapter's click listener, so row taps and presenter
 * results both arrive here and share the same mutable fields.
 */
class PostDetailActivity : BaseActivityV4(), IPostDetailView, PostDetailAdapter.OnItemClickListener {
    /**
     * Built at construction with this activity as its view; onCreate calls init on it only after
     * the layout, list and comment dialog are set up.
     */
    val mPresenter: PostDetailPresenter = PostDetailPresenter(this)
    /**
     * Draft comment text kept across dialog dismissals; it is cleared to "" only after a send
     * succeeds.
     */
    private var mCommentContent: String? = null
    /**
     * Comment targeted by the latest delete or vote; the presenter reads it as commentPId, and
     * onReqVoteCommentCompleted matches rows against it.
     */
    private var mCommentId: Int = 0
    /**
     * Set to 2 before a like or reply, or to the adapter's value before a comment vote.
     */
    private var mObjType: Int = 0
    private var mCommentType: CommentType = CommentType.LIKE
    /**
     * Assigned only in onSurveyItemClicked; reading optionId before any survey click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOption: Array<Int>
    private var mQuestionId: Int = 0
    var mLikeState: Int = 0
    private var mPostTitle: String = ""
    /**
     * Assigned in initTitle; initList and initComment both read it, so initTitle must run first.
     */
    lateinit var mFromType: PostType
    /**
     * Starts from the intent extra and is overwritten by entity.uPostId once post info loads.
     */
    var mPostId: Int = 0
    /**
     * Report target, type and reason are filled in the report popup's item callback just before
     * doReport.
     */
    var mReportId:Int = 0
    var mReportType:Int = 0
    private var userid:Int = 0
    var mReportContent:String= ""
    private var mPostContent: String? = ""
    private var mPostResource: String? = ""
    /**
     * Bound only in onLikeCountClicked to the tapped comment row's views; onReqLikeCompleted
     * touches them only when mLikeRow is true.
     */
    private lateinit var tvPostDetailLikedCount: AppTextView
    private lateinit var mAdapter: PostDetailAdapter
    private lateinit var mVoteView: AppTextView
    private lateinit var ivPostDetailLikedCount: AppImageView
    /**
     * Passed to the adapter by reference, so callbacks change it in place and then notify the
     * adapter instead of replacing the list.
     */
    private val mList: MutableList<EntityRespComment> = mutableListOf()
    /**
     * True for a like on a comment row, false for a like on the post itself; decides whether
     * onReqLikeCompleted updates row views.
     */
    private var mLikeRow: Boolean = false
    private var mReplyId: Int? = 0
    /**
     * Null until onReqUsrInfoCompleted; the group-chat button and isSignUp depend on it.
     */
    var mEntity:EntityRespActList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_detail)
        // Needed so bb receives PostCompleted events; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        initTitle()
        initList()
        initComment()
        // Runs last, because presenter results write into the views and adapter built by the three
        // init calls above.
        mPresenter.init()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases every video player, so no playback outlives the screen.
        GSYVideoManager.releaseAllVideos()

    }
    private fun initTitle() {
        // Falls back to 0 when the extra is missing.
        mPostId = intent.getIntExtra("intent_post_detail_post_id", 0)
        // The caller must put a PostType extra; a missing one is null, and the cast to a non-null
        // PostType then throws.
        mFromType = intent.getSerializableExtra("intent_post_detail_from_type") as PostType
     ivPostDetailBack.setOnClickListener({
         finish()
     })
         // Square types show the activity bottom bar; the other listed types show the normal
         // bottom bar and hide the divider, and unlisted types keep the layout defaults.
         when(mFromType) {
                     PostType.SCHOOL_BBS_INNER,PostType.SCHOOL_BBS_OUTER ->{
                         tvPostDetailTitle.text="动态详情"
                         llPostDetailBottom.visibility=View.VISIBLE
                         llPostDetailBottomAct.visibility=View.GONE
                         tvPostDetailBbsLikedCount.visibility=View.GONE
                         line.visibility=View.GONE
                     }
                     PostType.HAPPY,PostType.LIFE-> {
                         tvPostDetailTitle.text=getString(R.string.tv_bbs_detail_title)
                         llPostDetailBottom.visibility=View.VISIBLE
                         llPostDetailBottomAct.visibility=View.GONE
                         line.visibility=View.GONE
                     }
                     PostType.LIVE->{
                       tvPostDetailTitle.text="直播详情"
                         llPostDetailBottom.visibility=View.VISIBLE
                         llPostDetailBottomAct.visibility=View.GONE
                         line.visibility=View.GONE
                     }
                     PostType.VIDEO_PLAYER->{
                         tvPostDetailTitle.text="视频详情"
                         llPostDetailBottom.visibility=View.VISIBLE
                         llPostDetailBottomAct.visibility=View.GONE
                         line.visibility=View.GONE
                     }
                     // The only branch that leaves the divider line visible.
                     PostType.SCHOOL_SQUARE_INNER,PostType.SCHOOL_SQUARE_OUTER-> {
                         tvPostDetailTitle.text = getString(R.string.tv_square_detail_title)
                         llPostDetailBottom.visibility = View.GONE
                         llPostDetailBottomAct.visibility = View.VISIBLE

                     }
                     PostType.SUGGEST_DOUBT->{
                         tvPostDetailTitle.text=getString(R.string.tv_suggest_title)
                         llPostDetailBottom.visibility=View.VISIBLE
                         llPostDetailBottomAct.visibility=View.GONE
                         line.visibility=View.GONE
                     }
                     PostType.SHARE_INTERESTING->{
                         tvPostDetailTitle.text=getString(R.string.tv_interesting_title)
                         llPostDetailBottom.visibility=View.VISIBLE
                         llPostDetailBottomAct.visibility=View.GONE
                         line.visibility=View.GONE
                     }
             else -> {}
                 }

    }

    private fun initList() {
        mAdapter = PostDetailAdapter(this, mFromType, mList, this)
        // Hands the activity's fragment manager to the adapter.
        mAdapter.getSupportFragmentManager(supportFragmentManager)
        rvPostDetailMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvPostDetailMain.adapter = mAdapter
        // Paging goes through the presenter, and results come back in onReqLoadMoreListCompleted,
        // which appends.
        rvPostDetailMain.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMore()
            }

        })
        rvPostDetailMain.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doRefresh()
            }
        })
    }

    private fun initComment() {
        // Top-level comment: replyTo 0 and objType 2. Reply comments build their own dialog in
        // onReplyClicked.
        val builder: CommentBuilder = CommentBuilder().setPostType(mFromType).setpId(mPostId).setCommentType(
                CommentType.COMMENT).setObjType(
                2).setReplyTo(0)
        val dialog: CommentDialog = CommentDialog.newInstance(builder)
        // After a successful send the draft is dropped and the list reloads, so the new comment
        // appears.
        dialog.setOnSucceedListener {
            mCommentContent = ""
            mPresenter.doRefresh()
        }
        // Receives the text left in the dialog, so closing without sending keeps the draft for the
        // next open.
        dialog.setOnDismissListener {
            mCommentContent = it
        }
        tvPostDetailInput.setOnClickListener {
            // Restores a non-empty draft before showing the shared dialog.
            if (!TextUtils.isEmpty(mCommentContent)) dialog.setContent(mCommentContent!!)
            dialog.show(supportFragmentManager, "tag_dialog_comment")
        }
        // Activity buttons are wired only for square posts, matching the bottom bar initTitle
        // shows for them.
        if (isAct()) {
            llPostDetailActComment.setOnClickListener { dialog.show(supportFragmentManager, "tag_dialog_comment") }

            // The poster and signed-up users may enter the group chat
            llPostDetailActGroup.setOnClickListener {
                // Needs mEntity from onReqUsrInfoCompleted; tapping before the post info arrives
                // does nothing.
                if (mEntity == null) return@setOnClickListener
                // The poster and users whose signUp is non-zero get into the group; if no user is
                // logged in, the safe call gives null, the comparison fails and the signUp check
                // decides.
                if ((mEntity!!.uPostUser == LoginUserManager.getInstance().getUser()?.ubInfoId)) {
                 Router.obtainMessage().startConversationGroup(this,mEntity?.group?.ugpId.toString())
                }else if ((mEntity!!.signUp!=0)) {
             Router.obtainMessage().startConversationGroup(this,mEntity?.group?.ugpId.toString())
            }else{
                    ToastUtil.toast(this, "报名后才可以加入群聊哦，赶快报名吧！")
                }
            }

            // Chooses the presenter call from the current button label, which
            // SignStateUtil.convert sets in onReqUsrInfoCompleted; the texts must match exactly,
            // and any other label does nothing.
            tvPostDetailActSign.setOnClickListener {
                if (tvPostDetailActSign.text=="报名"){
                    mPresenter.doSignUp()
                }else if (tvPostDetailActSign.text=="取消报名"){
                    mPresenter.quxiaobaoming()
                }else if (tvPostDetailActSign.text=="停止报名"){
                    mPresenter.tingzhibaoming()
                }else if (tvPostDetailActSign.text=="开启报名"){
                    mPresenter.qidongbaoming()
                }
            }

        }
        // The result comes back in onReqCollectCompleted, which toggles the icon's selected state.
        ivPostDetailBbsCollectll.setOnClickListener { mPresenter.doCollectPost() }

    }

    /**
     * Runs on first load and again after each like, vote and sign-up reload; it caches the entity
     * and rebinds every post-level view and listener.
     */
    override fun onReqUsrInfoCompleted(entity: EntityRespActList) {
        mEntity = entity

        mPostContent = entity.uPostContent
        mPostResource = entity.uPostResource
        mPostId = entity.uPostId
        mPostTitle = entity.uPostTitle
        mAdapter.setEntity(entity)
        mAdapter.notifyDataSetChanged()
        mLikeState = entity.isLike
        // Net score, never shown below zero; for example 5 likes and 8 dislikes give -3, shown as
        // "0".
        val curLikeCount = entity.postLikeCount - entity.postDislikeCount
        when {
            curLikeCount < 0 -> tvPostDetailBbsLikedCount.text = "0"
            else -> tvPostDetailBbsLikedCount.text = CountFilterUtil.cover(curLikeCount)
        }
        // Sets the vote icon and writes the same clamped count again.
        setLikeState(entity.isLike, entity.postLikeCount - entity.postDislikeCount)
        // mLikeRow false marks a post-level like, so onReqLikeCompleted only reloads the post
        // info.
        tvPostDetailBbsLikedCount.setOnClickListener {
            mLikeRow = false
            mObjType = 2
            mPresenter.doLike()
        }

        // Live and video posts hide the post like count.
        when (mFromType) {
            PostType.LIVE->tvPostDetailBbsLikedCount.visibility=View.GONE
            PostType.VIDEO_PLAYER->tvPostDetailBbsLikedCount.visibility=View.GONE
            else->{}
        }
        ivPostDetailMore.setOnClickListener {
            onReportClicked(entity.uPostUser, entity.uPostId, 2)
        }
        // Selected only when isCollect is exactly 1.
        ivPostDetailBbsCollectll.isSelected = entity.isCollect == 1
        tvPostDetailBbsForwardll.setOnClickListener {
            onLongClicked(entity.uPostContent)
        }
        if (isAct()) {

            // mEntity was assigned at the top of this method, so it is non-null here.
            tvPostDetailActSign.text = SignStateUtil.convert(mEntity!!)

        }
    }

    /**
     * First page or refresh: reset the loading state, then replace the list contents in place.
     */
    override fun onReqCommentListCompleted(list: List<EntityRespComment>) {
        rvPostDetailMain.reset()
        mList.clear()
        mList.addAll(list)

        mAdapter.notifyDataSetChanged()
        // Fewer than 10 items is taken as the last page; for example 7 comments turn off
        // load-more.
        if (list.size < 10) rvPostDetailMain.setNoMore(true)
    }

    /**
     * Next page: append to the existing rows instead of clearing them.
     */
    override fun onReqLoadMoreListCompleted(list: List<EntityRespComment>) {
        rvPostDetailMain.reset()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
        if (list.size < 10) rvPostDetailMain.setNoMore(true)
    }

    /**
     * Always reloads post info; only a comment-row like also updates that row's icon and count
     * here.
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mPresenter.doGetPostInfo()
        if (!mLikeRow) return
        ivPostDetailLikedCount.isSelected = isLike != 0
        val text = tvPostDetailLikedCount.text
        // A count containing 'w' is not a plain integer and is left unchanged.
        if (text.contains('w')) return
        tvPostDetailLikedCount.text = when {
            // Plain counts step by one: "12" becomes "13" on like and "11" on unlike.
            isLike != 0 -> (Integer.parseInt(tvPostDetailLikedCount.text.toString()) + 1).toString()
            else -> (Integer.parseInt(tvPostDetailLikedCount.text.toString()) - 1).toString()
        }
    }

    override fun onReqDeleteCompleted() {
        Logger.i("mFromType :${mFromType}")
        ToastUtil.toast(this, "删除成功")
        // Posts mFromType on EventBus so subscribers for that post type can react to the deletion,
        // then calls finishDelay.
        EventBus.getDefault().post(mFromType)

        finishDelay()
    }

    override fun onReqVoteCommentCompleted(msg: String) {
        mPresenter.doGetPostInfo()
        // Updates the voted comment in place; if msg contains the substring checked below the
        // count drops by one, otherwise it rises. hasLike flips, 1 to 0 or 0 to 1.
        mList
                .filter { it.comment.acCommentId == mCommentId }
                .forEach {
                    if (msg.contains("取消")) it.comment.acCommentLikeCount = it.comment.acCommentLikeCount - 1
                    else it.comment.acCommentLikeCount = it.comment.acCommentLikeCount + 1
                    it.hasLike = 1 - it.hasLike
                }
    }

    override fun onReqDeleteCommentCompleted() {
        ToastUtil.toast(this, "删除成功")
        mPresenter.doRefresh()
    }

    override fun onReqCommentCompleted() {
        mPresenter.doRefresh()
    }

    override fun onReqReportCompleted() {
        ToastUtil.toast(this, "举报成功，已通知系统管理员，感谢您为建设和谐环境做出的贡献")
    }

    override fun onReqFailed(errMsg: String?) {
        // Skips the error dialog once the activity is destroyed, since a dialog cannot be shown on
        // a dead window.
        if (!isDestroy) CommonDialog(this, 1).setContent(errMsg).show()

    }

    /**
     * The presenter reads its request parameters through these getters, so they return whatever
     * the latest action stored.
     */
    override val postId: Int get() = mPostId

    override val commentPId: Int get() = mCommentId

    override val commentType get() = mCommentType

    override val objType: Int get() = mObjType

    override val commentContent: String? get() = mCommentContent

    override val replyToId: Int? get() = mReplyId

    /**
     * Always null here; reply targets go to CommentDialog through the builder in onReplyClicked.
     */
    override val belongToCommentId: Int?
        get() = null

    override val replyCommentId: Int? get() = null

    override val fromType get() = mFromType

    /**
     * A new empty list on each read; no images are sent from this screen.
     */
    override val images: ArrayList<ImageItem> get() = arrayListOf()

    override val postTitle: String? get() = mPostTitle

    override val postResource: String? get() = mPostResource

    /**
     * Always 0 for requests made here.
     */
    override val faceless: Int get() = 0

    override val reportContent: String get() = mReportContent

    override val reportObjId: Int get() = mReportId

    override fun getuserId(): Int = userid

    override val reportType:Int get() = mReportType

    override val questionId: Int get() = mQuestionId

    override val optionId: Array<Int> get() = mOption

    /**
     * Null until post info has loaded or when the entity has no group.
     */
    override val gpId: Int? get() = mEntity?.group?.ugpId

    /**
     * Reads mEntity with !!, so it throws if called before onReqUsrInfoCompleted.
     */
    override val isSignUp: Boolean get() = mEntity!!.signUp==0

    override fun hiddenLoading() {}

    override fun showLoading() {}

    /**
     * Shows a toast chosen by the returned message, then reloads post info so the sign-up button
     * label updates through SignStateUtil.
     */
    override fun onSignCompleted(message: String) {
        if (message=="取消报名"){
            ToastUtil.toast(this, "报名成功")
        }else if(message=="报名"){
            ToastUtil.toast(this, "取消报名成功")
        }else if(message=="开启报名"){
            ToastUtil.toast(this, "停止报名成功")
        }else if(message=="停止报名"){
            ToastUtil.toast(this, "开启报名成功")
        }
        mPresenter.doGetPostInfo()
    }

    override fun onReqCollectCompleted() {

        // Flips the local state without reloading the post.
        ivPostDetailBbsCollectll.isSelected = !ivPostDetailBbsCollectll.isSelected

    }

    override fun onReqSurveyVoteCompleted() {
        mPresenter.doRefresh()
    }

    /**
     * Clamps a negative count to 0 and picks the icon by isLike: 1, -1 and 0 each have their own
     * drawable. Any other value leaves the view unchanged. For example, isLike -1 with count -2
     * gives the vote3 icon and cover(0).
     */
    fun setLikeState(isLike: Int, likeCount: Int) {
        val curLikeCount = when {
            likeCount < 0 -> 0
            else -> likeCount
        }
        when (isLike) {
            1 -> {
                val drawableTop = ResourcesCompat.getDrawable(resources, R.drawable.icon_forum_vote2, null)
                // setCompoundDrawables uses the drawable's own bounds, so a 16dp square is set
                // first; without bounds the icon would not show.
                drawableTop?.setBounds(0, 0, Views.dip2px(16f), Views.dip2px(16f))
                tvPostDetailBbsLikedCount.setCompoundDrawables(drawableTop, null, null, null)
                tvPostDetailBbsLikedCount.text = CountFilterUtil.cover(curLikeCount)
            }
            -1 -> {
                val drawableTop = ResourcesCompat.getDrawable(resources, R.drawable.icon_forum_vote3, null)
                drawableTop?.setBounds(0, 0, Views.dip2px(16f), Views.dip2px(16f))
                tvPostDetailBbsLikedCount.setCompoundDrawables(drawableTop, null, null, null)
                tvPostDetailBbsLikedCount.text = CountFilterUtil.cover(curLikeCount)
            }
            0 -> {
                val drawableTop = ResourcesCompat.getDrawable(resources, R.drawable.icon_forum_vote1, null)
                drawableTop?.setBounds(0, 0, Views.dip2px(16f), Views.dip2px(16f))
                tvPostDetailBbsLikedCount.setCompoundDrawables(drawableTop, null, null, null)
                tvPostDetailBbsLikedCount.text = CountFilterUtil.cover(curLikeCount)
            }
        }
    }

    /**
     * Copies text to the clipboard after turning each mention tag into its captured text; for
     * example "hi <tf@abc&kn#42%gd>!" becomes "hi abc!".
     */
    override fun onLongClicked(text: String) {
        ToastUtil.toast(this, "已复制到剪切板")
        val copy = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        var mStr = text
        // Replace each tagged mention with its plain text before copying
        var p = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>")
        var mA = p.matcher(mStr)
        while (mA.find()) {
            // The string changes length after each replacement, so the matcher is rebuilt on the
            // new string and searched from the start again.
            mStr = mStr.substring(0, mA.start()) + mA.group(1) + mStr.substring(mA.end())
            p = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>")
            mA = p.matcher(mStr)
        }
        val clipData = ClipData.newPlainText("", mStr)
        copy.primaryClip = clipData
    }

    /**
     * Each reply opens a new dialog prefilled with the shared draft and aimed at the tapped user
     * and comment; objType is 2 and the type is REPLY.
     */
    override fun onReplyClicked(uId: Int, isFaceless: Boolean, uName: String, replyCommentId: Int, belongToCommentId: Int) {
        mObjType = 2
        mReplyId = uId
        val builder = CommentBuilder().setPostType(mFromType)
                .setpId(mPostId)
                .setReplyTo(mReplyId!!)
                .setReplyName(uName)
                .setFaceless(isFaceless)
                .setObjType(mObjType)
                .setContent(mCommentContent)
                .setCommentType(CommentType.REPLY)
                .setReplyCommentId(replyCommentId)
                .setBelongToCommentId(belongToCommentId)
        val dialog = CommentDialog.newInstance(builder)
        dialog.show(supportFragmentManager, "tag_dialog_comment")
        dialog.setOnSucceedListener {
            mPresenter.doRefresh()
            mCommentContent = ""
        }
        dialog.setOnDismissListener {
            mCommentContent = it
        }
    }

    override fun onUsrClicked(usrId: Int) {
        Router.obtainTTMine().toOtherHomepage(this, usrId)
    }

    /**
     * Remembers the tapped row's views and sets mLikeRow, so onReqLikeCompleted updates that row.
     */
    override fun onLikeCountClicked(image: View, text: View) {
        tvPostDetailLikedCount = text as AppTextView
        ivPostDetailLikedCount = image as AppImageView
        mLikeRow = true
        mObjType = 2
        mPresenter.doLike()
    }


    /**
     * True only for the two square post types; it gates the activity buttons and the sign-up
     * label.
     */
    fun isAct(): Boolean = (mFromType == PostType.SCHOOL_SQUARE_OUTER || mFromType == PostType.SCHOOL_SQUARE_INNER)

    /**
     * Any PostCompleted event on the bus reloads the comment list.
     */
    @Subscribe
    fun bb(bean: PostCompleted) {
        doRefreshss()
    }

    /**
     * Reads a frame from the video at url; an IllegalArgumentException from the retriever is
     * rethrown as IOException, and the retriever is released in every case.
     */
    @Throws(IOException::class)
    fun getVideoThumbnail(url: String): Bitmap {
        val media = MediaMetadataRetriever()
        lateinit var bitmap: Bitmap
        try {
            media.setDataSource(url, HashMap())
            bitmap = media.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            throw IOException(e)
        } finally {
            media.release()
        }
        return bitmap
    }

    override fun doRefreshss() {
        mPresenter.doRefresh()
    }

    /**
     * Both listed groups build the same report-reason popup; picking a reason stores content,
     * type, user and target and then calls doReport. Other post types do nothing.
     */
    override fun onReportClicked(userids:Int,postId: Int, objType: Int) {
        when (fromType) {
            PostType.SHARE_INTERESTING, PostType.SUGGEST_DOUBT, PostType.LIVE, PostType.VIDEO_PLAYER,PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER->


                    MyPopupWindow(this, tbPostDetailTitle.rootView, "请选择举报理由", resources.getStringArray(R.array.array_str_report_reason_bbs).toList(),
                            MyPopupWindow.OnClickItemLister { view, pos, content ->
                                mReportContent = content
                              mReportType = objType
                                userid = userids
                                mReportId = postId
                                mPresenter.doReport()
                            }, MyPopupWindow.OnDismissListener { })

            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER ->
                MyPopupWindow(this, tbPostDetailTitle.rootView, "请选择举报理由", resources.getStringArray(R.array.array_str_report_reason_bbs).toList(),
                        MyPopupWindow.OnClickItemLister { view, pos, content ->
                            mReportContent = content
                            mReportType = objType
                            mReportId = postId
                            userid = userids

                            mPresenter.doReport()
                        }, MyPopupWindow.OnDismissListener { })

            else -> {
            }
        }
    }

    /**
     * The id must be stored first, because doDeleteComment reads it through commentPId.
     */
    override fun onDeleteClicked(commentId: Int) {
        mCommentId = commentId
        mPresenter.doDeleteComment()
    }

    /**
     * Stores the target comment, its view and objType, which doVoteComment reads;
     * onReqVoteCommentCompleted then matches rows by mCommentId.
     */
    override fun onVoteClicked(textView: AppTextView, commentId: Int, objType: Int) {
        Logger.i("onVoteClicked")
        mCommentId = commentId
        mVoteView = textView
        mObjType = objType
        mPresenter.doVoteComment()

    }

    override fun onSurveyItemClicked(questionId: Int, list: List<EntityRespVote.OptionBean>) {
        mQuestionId = questionId
        // Collects the option ids in list order; for example three options give a three-element
        // array of their qrQoId values.
        mOption = Array(list.size) { list[it].qrQoId }
        mPresenter.doSurveyVote()
    }

    override fun onBackPressed() {
        // If the player leaves full-screen, the back press is consumed and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Forwards pause and resume to the shared video manager so playback follows the screen's
     * visibility.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }
}
