/*
 * Turns a post and its comments into RecyclerView rows. headerTypes works out the header rows from
 * mType and mEntity on every call, and getItemCount, getItemViewType and onBindViewHolder all
 * depend on it, so setEntity changes the layout only once the caller notifies. Holders keep a
 * reference to the adapter and reach the activity, the entity, the comment list and mListener
 * through it. Comment, reply and like actions go out through mListener, and actions that need an
 * account pass through withLogin first. parseContent turns mention tags and addresses in the post
 * text into clickable spans.
 */
package com.fendania.app.rrs.presenter.adapter

import android.app.Activity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.framework.model.comment.EntityRespCommentDetail
import com.fendania.app.rrs.framework.model.post.EntityRespVote
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.AtParserUtil
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.framework.util.URLRegexUtil
import com.fendania.app.rrs.model.AtInfoModel
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.ui.widgets.SurveyTableLayout
import com.fendania.app.rrs.ui.widgets.SurveyTableResultLayout
import com.fendania.app.rrs.video.NormalGSYVideoPlayer

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

import kotlin.jvm.internal.Ref

/**
 * 帖子详情列表. Rows: the header rows of the post once its info has arrived (a player row for
 * videos, a live row for lives, then the text header; activities have their own header), one row
 * per comment of mList, and a bottom row that says when there are no comments. The list's own
 * refresh and load-more footers belong to the XRecyclerView around it.
 *
 * mList is the activity's list, kept by reference; the activity notifies after changing it.
 */
class PostDetailAdapter(val mContext: Activity, val mType: PostType, val mList: List<EntityRespComment>,
                        val mListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The post shown in the header; null until the post info has arrived, and no header row is
     * shown before that.
     */
    var mEntity: EntityRespActList? = null

    /**
     * The activity's manager, for the comment and share dialogs opened from the rows.
     */
    lateinit var supportFragmentManager: FragmentManager

    /**
     * Replies inside a comment report to the same listener as the comments.
     */
    private val mReplyListener = object : PostDetailReplyAdapter.OnReplyClickListener {
        override fun onReplyClick(usrId: Int, isFaceless: Boolean, usrName: String, replyToCommentId: Int, belongToCommentId: Int) {
            mListener.onReplyClicked(usrId, isFaceless, usrName, replyToCommentId, belongToCommentId)
        }

        override fun onReportClicked(userid: Int, postId: Int) {
            // A report made from inside a reply is sent with object type 3, the same object type a
            // comment uses.
            mListener.onReportClicked(userid, postId, OBJ_TYPE_COMMENT)
        }

        override fun onDeleteClicked(commentId: Int) {
            mListener.onDeleteClicked(commentId)
        }

        override fun onUsrClick(usrId: Int) {
            mListener.onUsrClicked(usrId)
        }
    }

    /**
     * This does not notify. The first entity adds one or two header rows and moves every comment's
     * position, so notifyDataSetChanged has to follow.
     */
    fun setEntity(entity: EntityRespActList) {
        mEntity = entity
    }

    /**
     * Stores the manager. It must run before any row reads supportFragmentManager, or that
     * lateinit read throws UninitializedPropertyAccessException.
     */
    fun getSupportFragmentManager(manager: FragmentManager) {
        supportFragmentManager = manager
    }

    /**
     * Both school-square types get the activity header, and their likers are linked by id rather
     * than by index.
     */
    private fun isAct() = mType == PostType.SCHOOL_SQUARE_INNER || mType == PostType.SCHOOL_SQUARE_OUTER

    /**
     * The checks run in order, so a school-square post whose mediaType is 1 still gets only the
     * activity header, and a live post never gets a player row.
     */
    private fun headerTypes(): List<Int> {
        // Without an entity there are no header rows, even if comments are already loaded.
        val entity = mEntity ?: return emptyList()
        return when {
            isAct() -> listOf(TYPE_HEADER_ACT)
            mType == PostType.LIVE -> listOf(TYPE_LIVE, TYPE_HEADER_BBS)
            // mediaType 1 is a video post, played inline above its text.
            mType == PostType.VIDEO_PLAYER || entity.mediaType == 1 -> listOf(TYPE_VIDEO, TYPE_HEADER_BBS)
            else -> listOf(TYPE_HEADER_BBS)
        }
    }

    /**
     * Example: a LIVE post with 3 comments has 2 + 3 + 1 = 6 rows; with mEntity still null it has
     * 0 + 3 + 1 = 4.
     */
    override fun getItemCount(): Int = headerTypes().size + mList.size + 1

    /**
     * Header types come first, then comments, then the bottom row. For example, with one header
     * and 2 comments, position 0 is the header, positions 1 and 2 are comments, and position 3 is
     * the bottom row.
     */
    override fun getItemViewType(position: Int): Int {
        val headers = headerTypes()
        return when {
            position < headers.size -> headers[position]
            position < headers.size + mList.size -> TYPE_COMMENT
            else -> TYPE_BOTTOM
        }
    }

    /**
     * Both header types share HeaderVH with different layouts, so that holder's views can be null.
     * Any type not listed falls through to the bottom row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            TYPE_HEADER_ACT -> HeaderVH(inflater.inflate(R.layout.item_post_detail_act_header, parent, false), this)
            TYPE_HEADER_BBS -> HeaderVH(inflater.inflate(R.layout.item_post_detail_bbs_header, parent, false), this)
            TYPE_VIDEO -> HeaderVideoPlayer(inflater.inflate(R.layout.item_post_detail_video, parent, false), this)
            TYPE_LIVE -> HeaderLive(inflater.inflate(R.layout.item_post_detail_live, parent, false), this)
            TYPE_COMMENT -> BbsCommentVH(inflater.inflate(R.layout.item_post_detail_comment, parent, false), this)
            else -> {
                val bottom = inflater.inflate(R.layout.item_post_detail_bottom, parent, false) as LinearLayout
                // The inflated layout is passed as both constructor arguments.
                PostDetailBottomHolder(bottom, bottom)
            }
        }
    }

    /**
     * The header count is recomputed here and subtracted, so the first row after the headers binds
     * mList[0].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderVH -> holder.bind()
            is HeaderVideoPlayer -> holder.bind()
            is HeaderLive -> holder.bind()
            is BbsCommentVH -> holder.bind(position - headerTypes().size)
            // Only an empty comment list shows the hint.
            is PostDetailBottomHolder -> holder.bottomView.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Runs the action when a user is signed in; a guest gets the login prompt, whose confirm is
     * the given listener.
     */
    private fun withLogin(onLogin: CommonDialog.OnFinishListener, action: () -> Unit) {
        // Login is checked at tap time, so signing in while the screen stays open takes effect on
        // the next tap.
        if (LoginUserManager.getInstance().user == null) {
            CommonDialog(mContext, 2).setContent("请先登录，体验更多功能").setOnConfirmListener(onLogin).show()
        } else {
            action()
        }
    }

    /**
     * Replaces each mention tag with "@name" and links it, and links every URL of the result; all
     * of them ask a guest to log in before opening a profile.
     */
    private fun parseContent(holder: HeaderVH, content: String): SpannableString {
        var raw = content
        val atList = ArrayList<AtInfoModel>()
        var matcher = AT_PATTERN.matcher(raw)
        // [\S\s]*? matches any characters, newlines included, but stops at the first "&kn#", so a
        // name may hold spaces while two tags never merge into one.
        while (matcher.find()) {
            val name = matcher.group(1)
            // Example: "hi <tf@Ann&kn#12%gd>!" records start 3, length 4 (the "@" plus three
            // letters) and id 12. The text becomes "hi @Ann!", and the id does not appear in it.
            atList.add(AtInfoModel(matcher.start(), name.length + 1, matcher.group(2).toInt()))
            raw = raw.substring(0, matcher.start()) + "@" + name + raw.substring(matcher.end())
            // Offsets before the tag stay valid, so the search restarts on the rewritten text.
            matcher = AT_PATTERN.matcher(raw)
        }
        // A tag missing any of its markers is not matched and stays in the text as written.
        val text = SpannableString(raw)
        for (index in atList.indices) {
            // Each span receives the whole list together with its own index.
            text.setSpan(AtInfoClickSpan(holder, atList, index), atList[index].startIndex,
                atList[index].startIndex + atList[index].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Addresses are searched in the rewritten text, so their offsets line up with the mention
        // spans set just before.
        val urlMatcher = URLRegexUtil.matcher(text)
        while (urlMatcher.find()) {
            val url = urlMatcher.group()
            // The span class chosen depends only on whether the text had any mention tag.
            val span = if (atList.isEmpty()) HeaderUrlClickSpanTwo(holder, url) else HeaderUrlClickSpan(holder, url)
            text.setSpan(span, urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * Header of the post: author, title and text with links, images or poll, the activity's
     * details and members, likes and sharing. One holder serves both header layouts; a view the
     * inflated layout lacks is null and skipped.
     */
    class HeaderVH(view: View, val adapter: PostDetailAdapter) : RecyclerView.ViewHolder(view) {
        private val rivHeader: RoundImageView? = view.findViewById(R.id.rivPostDetailHeader)
        private val tvName: AppTextView? = view.findViewById(R.id.tvPostDetailName)
        private val tvTime: AppTextView? = view.findViewById(R.id.tvPostDetailTime)
        private val tvTitle: AppTextView? = view.findViewById(R.id.tvPostDetailTitle)
        private val tvContent: TextView? = view.findViewById(R.id.tvPostDetailContent)
        private val rvImages: RecyclerView? = view.findViewById(R.id.rvPostDetailImages)
        private val tvLocation: AppTextView? = view.findViewById(R.id.tvPostDetailLocation)
        private val tvViewCount: AppTextView? = view.findViewById(R.id.tvPostDetailViewCount)
        private val stlSurvey: SurveyTableLayout? = view.findViewById(R.id.stlPostDetailSurvey)
        private val strlSurveyResult: SurveyTableResultLayout? = view.findViewById(R.id.strlPostDetailSurveyResult)
        private val ivPoster: AppImageView? = view.findViewById(R.id.ivPostDetailActPoster)
        private val tvActTitle: AppTextView? = view.findViewById(R.id.tvPostDetailActTitle)
        private val tvActTime: AppTextView? = view.findViewById(R.id.tvPostDetailActTime)
        private val tvActLoc: AppTextView? = view.findViewById(R.id.tvPostDetailActLoc)
        private val tvActHost: AppTextView? = view.findViewById(R.id.tvPostDetailActHost)
        private val tvActAddition: AppTextView? = view.findViewById(R.id.tvPostDetailActAddition)
        private val tvActSignNum: AppTextView? = view.findViewById(R.id.tvPostDetailActSignNum)
        private val rvMembers: RecyclerView? = view.findViewById(R.id.rvPostDetailActMembers)
        private val tvMembers: AppTextView? = view.findViewById(R.id.tvPostDetailActMembers)
        /**
         * These two are public because the like listeners read them and pass both to
         * onLikeCountClicked.
         */
        val ivSquareLikedCount: AppImageView? = view.findViewById(R.id.ivSquareLikedCount)
        val tvSquareLikedCount: AppTextView? = view.findViewById(R.id.tvSquareLikedCount)
        private val tvLikes: AppTextView? = view.findViewById(R.id.tvPostDetailLikes)
        private val ivShare: View? = view.findViewById(R.id.ivPostDetailShare)
        private val tvCommentEdit: View? = view.findViewById(R.id.tvPostDetailCommentEdit)
        private val tvCommentTitle: AppTextView? = view.findViewById(R.id.tvPostDetailCommentTitle)

        /**
         * Unsent text of the header's comment box, shared by the dialog's listeners and the box.
         */
        private val mCommentContent = Ref.ObjectRef<String>().apply { element = "" }

        /**
         * This runs once per holder, so the listeners set here survive rebinding and read the
         * adapter's current entity when tapped.
         */
        init {
            // Nested scrolling is turned off so the inner lists do not take scroll gestures away
            // from the outer list.
            rvImages?.isNestedScrollingEnabled = false
            rvMembers?.isNestedScrollingEnabled = false
            // The member grid has MEMBER_COLUMNS (6) columns, and bindAct passes at most that many
            // members, so they fill a single row.
            rvMembers?.layoutManager = NonScrollingMemberGridLayoutManager(this, adapter.mContext, MEMBER_COLUMNS, LinearLayoutManager.VERTICAL, false)
            // A LinkMovementMethod is what lets the ClickableSpans from parseContent and bind
            // receive taps.
            tvContent?.movementMethod = LinkMovementMethod.getInstance()
            tvLikes?.movementMethod = LinkMovementMethod.getInstance()
            tvName?.movementMethod = LinkMovementMethod.getInstance()
            tvContent?.setOnLongClickListener(PostContentLongClickListener(this))
            ivShare?.setOnClickListener(PostShareClickListener(this))
            // Liking needs a login; the state is read at tap time.
            ivSquareLikedCount?.setOnClickListener { v ->
                adapter.withLogin(LoginLikeDialogFinishListener) { LikeIconClickListener(this).onClick(v) }
            }
            tvSquareLikedCount?.setOnClickListener { v ->
                adapter.withLogin(LoginLikeDialogFinishListener) { LikeCountClickListener(this).onClick(v) }
            }
            ivPoster?.setOnClickListener(PosterClickListener(this))
            tvMembers?.setOnClickListener(GroupMembersClickListener(this))
            // The dialog is built once per holder, only for a layout that has the comment box. Its
            // post id is taken from mEntity at that moment, 0 if none.
            if (tvCommentEdit != null) {
                val dialog = CommentDialog.newInstance(CommentBuilder().setPostType(adapter.mType)
                    .setpId(adapter.mEntity?.uPostId ?: 0).setCommentType(CommentType.COMMENT).setObjType(2).setReplyTo(0))
                // The dialog's success and dismiss listeners and the edit-click listener all share
                // mCommentContent, so they all work on one draft.
                dialog.setOnSucceedListener(CommentSentRefresh(this, mCommentContent))
                dialog.setOnDismissListener(CommentDraftSave(mCommentContent))
                // The cast only widens the declared nullability; both names refer to the same
                // holder object.
                @Suppress("UNCHECKED_CAST")
                val editClick = CommentEditClickListener(this, mCommentContent as Ref.ObjectRef<String?>, dialog)
                tvCommentEdit.setOnClickListener { v ->
                    adapter.withLogin(LoginCommentDialogFinishListener) { editClick.onClick(v) }
                }
            }
        }

        fun bind() {
            // With no entity, bind returns before touching any view.
            val entity = adapter.mEntity ?: return
            val context = adapter.mContext

            // Author: anonymous posts show a fixed name and avatar and link nowhere.
            if (entity.uPostFaceless == 1) {
                tvName?.text = "匿名用户"
                rivHeader?.setOnClickListener(null)
                if (rivHeader != null) Glide.with(context).load(R.drawable.icon_avatar_anonymity).into(rivHeader)
            } else {
                // A non-empty remark wins over uName. With an empty remark and a null uName the
                // name is empty, and the span then covers nothing.
                val name = if (TextUtils.isEmpty(entity.remark)) entity.uName ?: "" else entity.remark
                val span = SpannableString(name)
                span.setSpan(LoginRequiredHomepageSpan(this), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName?.text = span
                rivHeader?.setOnClickListener(LoginRequiredHomepageClickListener(this))
                if (rivHeader != null) {
                    // The avatar is requested at 40 by 40, and the default head icon is shown if
                    // loading fails.
                    Glide.with(context).load(OSSImageUtil.resize(entity.uImage, 40, 40))
                        .apply(RequestOptions().error(R.drawable.icon_head_default)).into(rivHeader)
                }
            }
            tvTime?.text = entity.trueTime
            tvViewCount?.text = context.getString(R.string.tv_item_browse_count, entity.postViewCount)
            tvTitle?.text = entity.uPostTitle
            // Empty content hides the view and skips parsing.
            if (TextUtils.isEmpty(entity.uPostContent)) {
                tvContent?.visibility = View.GONE
            } else {
                tvContent?.visibility = View.VISIBLE
                tvContent?.text = adapter.parseContent(this, entity.uPostContent)
            }
            showText(tvLocation, entity.uPostLocation)
            bindMedia(entity)
            bindSurvey(entity)
            bindAct(entity)

            // Likes: the state, the count and the names of those who liked, each name a link.
            ivSquareLikedCount?.isSelected = entity.isLike != 0
            tvSquareLikedCount?.isSelected = entity.isLike != 0
            // 1 liked, -1 disliked, 0 neither: the icons of the bottom bar.
            ivSquareLikedCount?.setImageResource(when (entity.isLike) {
                1 -> R.drawable.icon_forum_vote2
                -1 -> R.drawable.icon_forum_vote3
                else -> R.drawable.icon_forum_vote1
            })
            // The net count never drops below zero. For example, 10 likes and 3 dislikes show 7,
            // while 5 likes and 8 dislikes show 0, both formatted by CountFilterUtil.cover.
            tvSquareLikedCount?.text = CountFilterUtil.cover(Math.max(entity.postLikeCount - entity.postDislikeCount, 0))
            // A null like list is treated the same as an empty one.
            val likes = entity.like ?: emptyList<EntityRespCommentDetail>()
            if (likes.isEmpty()) {
                tvLikes?.visibility = View.GONE
            } else {
                val names = SpannableStringBuilder()
                for (index in likes.indices) {
                    // The separator goes before every name but the first, giving "A、B、C".
                    if (index > 0) names.append("、")
                    // The start is taken after the separator, so the separator itself is not
                    // clickable.
                    val start = names.length
                    names.append(displayName(likes[index]))
                    // Activity posts fix the liker's id at bind time. Other posts store the index,
                    // which LikerIndexHomepageSpan looks up in mEntity.like when tapped.
                    val span = if (adapter.isAct()) LikerIdHomepageSpan(this, likes[index].ubInfoId)
                    else LikerIndexHomepageSpan(this, Ref.IntRef().apply { element = index })
                    names.setSpan(span, start, names.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvLikes?.visibility = View.VISIBLE
                tvLikes?.text = names
            }
            // The title uses the entity's commentNum, not mList.size, so it can differ from the
            // number of comment rows loaded.
            tvCommentTitle?.text = context.getString(R.string.tv_post_detail_comment_title, entity.commentNum)
        }

        /**
         * mediaType 0 is one picture, 2 a grid from the comma-separated resources; videos play in
         * the row above and other types have no media.
         */
        private fun bindMedia(entity: EntityRespActList) {
            // A layout without the image list skips media altogether.
            val rv = rvImages ?: return
            when {
                entity.mediaType == 0 && !TextUtils.isEmpty(entity.uPostResource) -> {
                    // The layout manager and adapter are replaced on every bind, so a recycled
                    // holder never keeps the previous post's images.
                    rv.layoutManager = NonScrollingImageGridLayoutManager(this, adapter.mContext, 1, LinearLayoutManager.VERTICAL, false)
                    // A single picture uses one column and the post's media width and height.
                    rv.adapter = HomeRecyclerContentAdapter(adapter.mContext, entity.uPostResource, entity.mediaWidth, entity.mediaHeight)
                    rv.visibility = View.VISIBLE
                }
                entity.mediaType == 2 && !TextUtils.isEmpty(entity.uPostResources) -> {
                    rv.layoutManager = NonScrollingImageGridLayoutManager(this, adapter.mContext, 3, LinearLayoutManager.VERTICAL, false)
                    // Example: "a,b,c,d" gives 4 cells in 3 columns, which makes two rows.
                    rv.adapter = HomeRecyclerContentAdapter(adapter.mContext, entity.uPostResources.split(','))
                    rv.visibility = View.VISIBLE
                }
                else -> rv.visibility = View.GONE
            }
        }

        /**
         * A poll already answered shows its results; otherwise its options and the vote button,
         * which needs a login.
         */
        private fun bindSurvey(entity: EntityRespActList) {
            val question = entity.question
            // With no question or no options, both poll views are hidden.
            if (question == null || question.option == null) {
                stlSurvey?.visibility = View.GONE
                strlSurveyResult?.visibility = View.GONE
                return
            }
            if (question.isAnswer == 1) {
                stlSurvey?.visibility = View.GONE
                strlSurveyResult?.visibility = View.VISIBLE
                strlSurveyResult?.setTitle(question.qrDescription, question.qrType)
                strlSurveyResult?.setOptionBeanList(question.option)
            } else {
                strlSurveyResult?.visibility = View.GONE
                stlSurvey?.visibility = View.VISIBLE
                stlSurvey?.setTitle(question.qrDescription, question.qrType)
                stlSurvey?.setOptionBean(question.option)
                // A new vote listener is made on each bind. The poll click reaches it only after
                // withLogin.
                val vote = SurveyVoteListener(this)
                stlSurvey?.setOnClickPollListener { view, list ->
                    adapter.withLogin(LoginVoteDialogFinishListener) { vote.clicPoolListener(view, list) }
                }
            }
        }

        private fun bindAct(entity: EntityRespActList) {
            // The poster is loaded only when a resource is given; otherwise the image view is not
            // touched.
            if (ivPoster != null && !TextUtils.isEmpty(entity.uacResource)) {
                Glide.with(adapter.mContext).load(entity.uacResource).apply(RequestOptions().centerCrop()).into(ivPoster)
            }
            tvActTitle?.text = entity.uacName
            // A null start time shows empty text. DATE_FORMAT drops seconds.
            tvActTime?.text = if (entity.uacStartTime == null) "" else DATE_FORMAT.format(entity.uacStartTime)
            showText(tvActLoc, entity.uacLocation)
            showText(tvActHost, entity.uacHost)
            showText(tvActAddition, entity.uacAddition)
            tvActSignNum?.text = adapter.mContext.getString(R.string.tv_post_detail_sign_num, entity.signNum)
            val members = entity.groupMembers
            if (rvMembers != null) {
                if (members.isNullOrEmpty()) {
                    rvMembers.visibility = View.GONE
                } else {
                    // One row of avatars; the full list opens from "全部成员".
                    rvMembers.visibility = View.VISIBLE
                    // Example: 10 members show the first 6.
                    rvMembers.adapter = ChatGroupInfoAdapter(adapter.mContext, members.take(MEMBER_COLUMNS), null).apply { setIsAct(true) }
                }
            }
        }

        private fun showText(view: TextView?, text: String?) {
            // Null and empty text both hide the view; the text is set either way.
            view?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            view?.text = text
        }
    }

    /**
     * Player row of a video post; playing it counts as a view, and the hot videos open from it.
     */
    class HeaderVideoPlayer(view: View, val adapter: PostDetailAdapter) : RecyclerView.ViewHolder(view) {
        private val player: NormalGSYVideoPlayer = view.findViewById(R.id.player)
        private val tvHotVideo: AppTextView = view.findViewById(R.id.tvPostDetailHotVideo)

        init {
            // The player's back button is hidden.
            player.backButton.visibility = View.GONE
            player.thumbImageView.setOnClickListener(VideoReadClickListener(this))
            tvHotVideo.setOnClickListener(HotVideoClickListener(this))
        }

        fun bind() {
            val entity = adapter.mEntity ?: return
            player.setUp(entity.uPostResource, true, entity.uPostTitle)
            // Without a uPostImage, the video address itself is loaded as the thumbnail.
            Glide.with(adapter.mContext).load(if (TextUtils.isEmpty(entity.uPostImage)) entity.uPostResource else entity.uPostImage)
                .apply(RequestOptions().centerCrop()).into(player.thumbImageView)
            // The hot-video link appears only when uHotVideo is set.
            tvHotVideo.visibility = if (TextUtils.isEmpty(entity.uHotVideo)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Cover row of a live post; a tap opens the live page.
     */
    class HeaderLive(view: View, val adapter: PostDetailAdapter) : RecyclerView.ViewHolder(view) {
        private val ivCover: ImageView = view.findViewById(R.id.ivPostDetailLiveCover)

        init {
            // The whole row is clickable, not just the cover image.
            view.setOnClickListener(LiveCoverClickListener(this))
        }

        fun bind() {
            val entity = adapter.mEntity ?: return
            // This uses the same thumbnail fallback as the video row: uPostResource when
            // uPostImage is empty.
            Glide.with(adapter.mContext).load(if (TextUtils.isEmpty(entity.uPostImage)) entity.uPostResource else entity.uPostImage)
                .apply(RequestOptions().centerCrop()).into(ivCover)
        }
    }

    /**
     * One comment: author, time, likes, text (folded after a few lines), picture and the first
     * replies. Tapping the text or the menu opens reply and delete (own comment) or reply and
     * report.
     */
    class BbsCommentVH(view: View, val adapter: PostDetailAdapter) : RecyclerView.ViewHolder(view) {
        private val rivHeader: RoundImageView = view.findViewById(R.id.rivItemCommentHeader)
        private val tvName: AppTextView = view.findViewById(R.id.tvItemCommentName)
        private val tvTime: AppTextView = view.findViewById(R.id.tvItemCommentTime)
        private val tvLike: AppTextView = view.findViewById(R.id.tvItemCommentLike)
        private val tvMore: View = view.findViewById(R.id.tvItemCommentMore)
        val tvReplyContent: TextView = view.findViewById(R.id.tvItemCommentContent)
        private val tvExpand: View = view.findViewById(R.id.tvItemCommentExpand)
        private val ivContent: AppImageView = view.findViewById(R.id.ivItemCommentImage)
        private val rvReplies: RecyclerView = view.findViewById(R.id.rvItemCommentReplies)

        init {
            tvExpand.setOnClickListener(PostDetailExpandClick(this))
            tvReplyContent.movementMethod = LinkMovementMethod.getInstance()
            rvReplies.layoutManager = LinearLayoutManager(adapter.mContext)
            rvReplies.isNestedScrollingEnabled = false
        }

        fun bind(index: Int) {
            val context = adapter.mContext
            // The index has already had the header rows subtracted in onBindViewHolder.
            val item = adapter.mList[index]
            val comment = item.comment
            val faceless = comment.acCommentFaceless == 1
            // An anonymous comment shows the fixed name here, and the same name is passed to the
            // menu below.
            val name = if (faceless) "匿名用户" else displayName(comment)
            tvName.text = name
            if (faceless) {
                Glide.with(context).load(R.drawable.icon_avatar_anonymity).into(rivHeader)
                rivHeader.setOnClickListener(null)
            } else {
                // The avatar is requested at 34 by 34, and the default head icon is shown on
                // error.
                Glide.with(context).load(OSSImageUtil.resize(comment.uImage, 34, 34))
                    .apply(RequestOptions().error(R.drawable.icon_head_default)).into(rivHeader)
                // The listener captures this bind's comment; rebinding replaces it.
                rivHeader.setOnClickListener { adapter.mListener.onUsrClicked(comment.acCommentUserId) }
            }
            tvTime.text = item.trueTime
            tvLike.text = context.getString(R.string.tv_post_detail_comment_like, CountFilterUtil.cover(comment.acCommentLikeCount))
            // Only hasLike 1 marks the count as selected.
            tvLike.isSelected = item.hasLike == 1
            // Liking a comment needs a login and sends object type 3.
            tvLike.setOnClickListener {
                adapter.withLogin(LoginLikeDialogFinishListener) {
                    adapter.mListener.onVoteClicked(tvLike, comment.acCommentId, OBJ_TYPE_COMMENT)
                }
            }

            // maxLines is reset on every bind, so a recycled holder starts folded.
            tvReplyContent.maxLines = FOLDED_LINES
            tvReplyContent.text = AtParserUtil.parser(context, comment.acCommentContent ?: "")
            // The line count is known only after layout, so the expand button stays hidden until
            // the posted check runs. For example, 8 lines (more than 6) then show it.
            tvExpand.visibility = View.GONE
            tvReplyContent.post {
                tvExpand.visibility = if (tvReplyContent.lineCount > FOLDED_LINES) View.VISIBLE else View.GONE
            }
            // One listener is shared by the text and the more button, and it is rebuilt with this
            // bind's index and name.
            val menu = CommentMenuClickListener(adapter, index, name)
            tvReplyContent.setOnClickListener(menu)
            tvMore.setOnClickListener(menu)

            if (TextUtils.isEmpty(comment.acCommentResource)) {
                ivContent.visibility = View.GONE
            } else {
                ivContent.visibility = View.VISIBLE
                Glide.with(context).load(comment.acCommentResource).into(ivContent)
                // The photo viewer opens this single picture at index 0, together with the tapped
                // view.
                ivContent.setOnClickListener { Router.obtainMedia().startPhoto(context, 0, it, comment.acCommentResource) }
            }

            val replies = item.replys
            if (replies.isNullOrEmpty()) {
                rvReplies.visibility = View.GONE
                // Clearing the adapter keeps a recycled row from showing the previous comment's
                // replies.
                rvReplies.adapter = null
            } else {
                rvReplies.visibility = View.VISIBLE
                // The reply adapter receives replyNum along with the replies that were loaded.
                rvReplies.adapter = PostDetailReplyAdapter(context, item.replyNum, comment.acCommentId,
                    comment.acCommentedObjectId, adapter.mReplyListener, replies)
            }
        }
    }

    interface OnItemClickListener {
        /**
         * The post text was long-pressed.
         */
        fun onLongClicked(text: String)

        /**
         * @param replyCommentId the reply answered, 0 when answering the comment itself
         * @param belongToCommentId the comment the reply belongs to
         */
        fun onReplyClicked(uId: Int, isFaceless: Boolean, uName: String, replyCommentId: Int, belongToCommentId: Int)

        fun onUsrClicked(usrId: Int)

        /**
         * The post's like icon or count; the two views are updated with the result.
         */
        fun onLikeCountClicked(image: View, text: View)

        /**
         * Reload the post and its comments.
         */
        fun doRefreshss()

        /**
         * @param objType 2 the post, 3 a comment
         */
        fun onReportClicked(userids: Int, postId: Int, objType: Int)

        fun onDeleteClicked(commentId: Int)

        /**
         * A comment's like count was tapped.
         */
        fun onVoteClicked(textView: AppTextView, commentId: Int, objType: Int)

        fun onSurveyItemClicked(questionId: Int, list: List<EntityRespVote.OptionBean>)
    }

    companion object {
        /**
         * These view type values only need to be distinct from one another.
         */
        private const val TYPE_HEADER_ACT = 0x201
        private const val TYPE_HEADER_BBS = 0x202
        private const val TYPE_VIDEO = 0x203
        private const val TYPE_LIVE = 0x204
        private const val TYPE_COMMENT = 0x205
        private const val TYPE_BOTTOM = 0x206

        /**
         * Object type 3 marks a comment for the report and like callbacks.
         */
        private const val OBJ_TYPE_COMMENT = 3
        /**
         * Comment text folds after 6 lines; the expand button appears once a comment runs past
         * that.
         */
        private const val FOLDED_LINES = 6
        private const val MEMBER_COLUMNS = 6

        /**
         * Group 1 is the shown name and group 2 is the numeric user id.
         */
        private val AT_PATTERN = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>")
        /**
         * This is one shared formatter, used only from bind on the main thread; it shows minutes
         * without seconds.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        /**
         * The name a comment or like is shown with (pfName is the commenter's school).
         */
        private fun displayName(detail: EntityRespCommentDetail): String = detail.pName ?: ""
    }
}
