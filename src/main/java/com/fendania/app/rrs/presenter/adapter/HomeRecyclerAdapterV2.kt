/*
 * Drives a RecyclerView feed of posts in which each EntityRespActList item becomes either an
 * activity card (uPostType 0) or a simpler post card, and the list ends with blank footer rows:
 * one for SUGGEST_DOUBT, two for any other PostType. getItemViewType picks the row kind, and
 * onCreateViewHolder inflates one of two layout sets depending on isCircleFragmentV2.
 * onBindViewHolder passes the position to the holder's bind, which reads mContext, mList, type and
 * the listeners through a WeakReference to the adapter. Taps either open Router screens or go to
 * the host's OnSquareListener or OnSearchListener. setDecoration must run before rows are created,
 * and the caller must notify the adapter after setList.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.view.SpacesItemDecoration
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.emojilib.EmojiconTextView
import com.fendania.app.rrs.Keeper
import com.fendania.app.rrs.R
import com.fendania.app.rrs.RRSApplication
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.framework.util.SignStateUtil
import com.fendania.app.rrs.presenter.PreferenceUtils
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.video.NormalGSYVideoPlayer

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale

/**
 * The adapter owns mList and the callback fields, and every holder reads them lazily through a
 * weak reference. Changes to these fields therefore show up in a row only when that row is next
 * bound or tapped.
 */
class HomeRecyclerAdapterV2(val mContext: Context, val type: PostType, var mList: List<EntityRespActList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is true, onCreateViewHolder inflates the _99 variants of both content layouts.
     */
    var isCircleFragmentV2: Boolean = false

    /**
     * The flag is only read when a holder is created, so holders that already exist keep the
     * layout they were inflated with.
     */
    fun setDecoration(decoration: Boolean) {
        isCircleFragmentV2 = decoration
    }

    /**
     * HeaderVH reads this once, at construction: false hides the header view with GONE, and true
     * wires its click to mSearchListener.
     */
    var mHasSearchView = true
    var mSearchListener: OnSearchListener? = null
    /**
     * When this is null, every vote, comment, sign and forward tap in both holders is ignored,
     * because each call site checks it first.
     */
    var mSquareListener: OnSquareListener? = null

    /**
     * When this is non-empty, BbsVH colours the first occurrence of it in each post title.
     */
    var mSearchContent: String? = null

    /**
     * These four distinct values serve as view types. getItemViewType only ever returns BBS, ACT
     * or BOTTOM.
     */
    companion object {
        const val BBS = 0xF2
        const val ACT = 0xF3

        private const val HEADER = 0xF1
        const val BOTTOM = 0xF4
    }


    /**
     * This only swaps the list reference. Rows show the new items only after the caller sends a
     * notify call, and a bound row's click handlers keep the list they captured at bind time.
     */
    fun setList(mLists: List<EntityRespActList>) {
        mList = mLists
    }

    /**
     * Any view type other than HEADER, BBS or ACT falls into the else branch, which is how BOTTOM
     * rows get built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            HEADER -> return HeaderVH(LayoutInflater.from(mContext).inflate(R.layout.item_act_search_header, parent, false), this)
            BBS -> {
                if (isCircleFragmentV2) {
                    return BbsVH(LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple_99, parent, false), this)
                } else {
                    return BbsVH(LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple, parent, false), this)

                }
            }
            ACT -> {
                if (isCircleFragmentV2) {
                    return HomeActHolder(LayoutInflater.from(mContext).inflate(R.layout.item_act_content_99, parent, false), this)

                } else {

                    return HomeActHolder(LayoutInflater.from(mContext).inflate(R.layout.item_act_content, parent, false), this)

                }
            }

            else -> {
                // The footer is built in code rather than inflated: a full-width LinearLayout
                // holding a Space whose height is the tab_home_height dimension, converted to
                // whole pixels by toInt.
                val bottom = LinearLayout(mContext)
                bottom.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val space = Space(mContext)
                space.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mContext.resources.getDimension(R.dimen.tab_home_height).toInt())
                bottom.addView(space)
                // An anonymous holder is enough here because onBindViewHolder never binds footer
                // rows.
                return object : RecyclerView.ViewHolder(bottom) {

                }
            }
        }
    }

    /**
     * Only HomeActHolder and BbsVH are bound. The position is used directly as the index into
     * mList, because content rows take positions 0 through size-1 and the footers come after them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (type == PostType.SUGGEST_DOUBT) {
            if (holder is HomeActHolder) {
                holder.bind(position)
            } else if (holder is BbsVH) {
                holder.bind(position)
            }
        } else {
            if (holder is HomeActHolder) {
                holder.bind(position)
            } else if (holder is BbsVH) {
                holder.bind(position)
            }
        }
    }

    /**
     * For example, 3 items give 4 rows for SUGGEST_DOUBT and 5 for any other type. An empty list
     * still yields 1 or 2 footer rows.
     */
    override fun getItemCount(): Int {
        return mList.size + if (type == PostType.SUGGEST_DOUBT) 1 else 2
    }

    /**
     * The empty check comes first, so that an empty mList is never indexed and every row is a
     * footer. For 3 items of another type, positions 0 to 2 map from uPostType, and positions 3
     * and 4 are both BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList.isEmpty()) {
            return BOTTOM
        }
        when (type) {
            PostType.SUGGEST_DOUBT -> {
                // Because getItemCount adds exactly one row for this type, position can only reach
                // mList.size, and that last row is the footer.
                if (position == mList.size) {
                    return BOTTOM
                }
                // Only uPostType 0 yields an activity card. Values 1, 2, 3 and any other value all
                // yield BBS.
                when (mList[position].uPostType) {
                    0 -> return ACT
                    1 -> return BBS
                    2 -> return BBS
                    3 -> return BBS
                }
                return BBS
            }
            else -> {
                // The >= check catches both trailing positions, size and size+1.
                if (position >= mList.size) {
                    return BOTTOM
                }
                when (mList[position].uPostType) {
                    0 -> return ACT
                }
                return BBS
            }
        }
    }

    /**
     * HeaderVH invokes this with the adapter's own PostType when the header is tapped.
     */
    interface OnSearchListener {
        fun onSearchClicked(type: PostType)
    }

    /**
     * The constructor reads the adapter right away, while the caller still holds it strongly, so
     * get() cannot be null at that point.
     */
    class HeaderVH(view: View, adapter: HomeRecyclerAdapterV2) : RecyclerView.ViewHolder(view) {

        init {
            val weak = WeakReference<HomeRecyclerAdapterV2>(adapter)
            if (!weak.get()!!.mHasSearchView) {
                itemView.visibility = View.GONE
            } else {
                // The click handler re-reads the weak reference on each tap and does nothing if
                // the adapter has been cleared or no search listener is set.
                itemView.setOnClickListener {
                    if (weak.get() == null) {
                        return@setOnClickListener
                    }
                    if (weak.get()?.mSearchListener != null) {
                        weak.get()?.mSearchListener!!.onSearchClicked(weak.get()!!.type)
                    }
                }
            }
        }

    }

    /**
     * This holder binds the simpler post card. Every view is nullable and looked up by id, and
     * binding reaches most of them with ?., so the inflated layout may omit any view except tvTop
     * and tvjiajing.
     */
    class BbsVH(view: View, adapter: HomeRecyclerAdapterV2) : RecyclerView.ViewHolder(view) {

        /**
         * Holders keep the adapter only weakly. Once the adapter is collected, bind returns early
         * and clicks that check for null do nothing.
         */
        private val mWeak = WeakReference<HomeRecyclerAdapterV2>(adapter)
        private val tvContent: EmojiconTextView?
        private val tvTrueTime: AppTextView?
        private val tvName: AppTextView?
        private val tvTop: AppTextView?
        private val tVoteCount: AppTextView?
        private val iVoteCount: ImageView?
        private val tvCommentCount: AppTextView?
        private val tvLocation: TextView?
        private val ivVideoBig: ImageView?//视频类封面图
        private val player: NormalGSYVideoPlayer?
        private val tvViewCount: TextView?//视频类浏览数
        private val ivCommentCountll: LinearLayout?//评论按钮
        private val ivForwardll: ImageView?//转发按钮

        private val ivPlay: ImageView?
        private val tvjiajing: AppTextView?
        private val ivIcon: ImageView?

        init {
            tvContent = itemView?.findViewById(R.id.tv_item_simple_content)
            tvTrueTime = itemView?.findViewById(R.id.tv_item_simple_true_time)
            tvName = itemView?.findViewById(R.id.tv_item_simple_name)
            tvTop = itemView?.findViewById(R.id.tv_item_simple_top)

            tVoteCount = itemView?.findViewById(R.id.tv_item_simple_vote_count)
            iVoteCount = itemView?.findViewById(R.id.iv_item_simple_vote_count)
            tvCommentCount = itemView?.findViewById(R.id.tv_item_simple_comment_count)
            tvLocation = itemView?.findViewById(R.id.tvLocation)
            ivVideoBig = itemView?.findViewById(R.id.ivVideoBig)
            player = itemView?.findViewById(R.id.player)
            tvViewCount = itemView?.findViewById(R.id.tvViewCount)
            ivCommentCountll = itemView.findViewById(R.id.ivItemActCommentCountll)
            ivForwardll = itemView.findViewById(R.id.ivItemActForwardll)

            ivPlay = itemView.findViewById(R.id.ivPlay)
            tvjiajing = itemView?.findViewById(R.id.tv_item_simple_jiajing)
            ivIcon = itemView?.findViewById(R.id.ivIcon)

        }

        /**
         * Each call reads fresh data from the adapter's current list at the given index and
         * replaces every click listener, so a recycled holder never keeps a previous row's
         * handlers.
         */
        fun bind(position: Int) {
            if (mWeak.get() == null) {
                return
            }
            // context and list are captured here, and every listener set below indexes this
            // captured list by this position.
            val context = mWeak.get()!!.mContext
            val list = mWeak.get()!!.mList
            // Tapping the whole row opens the post detail for uPostId and passes on the adapter's
            // PostType.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Router.obtainPostDetail().startNewPost(context, list[position].uPostId, mWeak.get()!!.type)
                }
            })
            // A uPostFaceless value of 1 replaces the author name with a fixed label. Otherwise a
            // non-empty remark takes precedence over uName.
            if (list[position].uPostFaceless == 1) {
                tvName?.setText("匿名用户")
            } else {
                val userName = if (TextUtils.isEmpty(list[position].remark)) list[position].uName else list[position].remark
                tvName?.text = userName
            }
            if (mWeak.get()!!.mSearchContent != null && mWeak.get()!!.mSearchContent!!.isNotEmpty()) {
                val uPostTitle = list[position].uPostTitle
                val mSpannableString = SpannableString(uPostTitle)
                // indexOf is case-sensitive and finds only the first match. For example, the title
                // "abcabc" with the search "bc" gives a start of 1, so characters 1 to 3 are
                // coloured and the second "bc" is not.
                val keywordStart = uPostTitle.indexOf(mWeak.get()!!.mSearchContent!!)
                // The colour is parsed from its hex string on every bind.
                val mForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#E1362C"))
                // Only highlight when the keyword actually occurs in the title
                if (keywordStart >= 0) {
                    mSpannableString.setSpan(mForegroundColorSpan, keywordStart, keywordStart + mWeak.get()!!.mSearchContent!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvContent?.text = mSpannableString
            } else {
                tvContent?.text = list[position].uPostTitle
            }
            // Name taps do nothing for faceless posts. When no user is logged in, they show a
            // login prompt instead of navigating.
            tvName?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (list[position].uPostFaceless == 1) {
                        return
                    }
                    if (LoginUserManager.getInstance().user == null) {
                        // The dialog's confirm button starts the login flow, and the early return
                        // keeps the homepage from opening in this case.
                        val customDialog = CommonDialog(context, 2)
                        customDialog.setContent("请先登录，体验更多功能")
                        customDialog.setOnConfirmListener(object : CommonDialog.OnFinishListener {
                            override fun onFinishListener(view: View) {
                                Router.obtainLogin().startLogin()
                            }
                        }).show()
                        return
                    }
                    // Navigation uses Keeper.mContext rather than the holder's context, with the
                    // author's ubInfoId.
                    Router.obtainTTMine().toOtherHomepage(Keeper.mContext, list[position].ubInfoId)
                }
            })
            // The video player gets uPostResource as its source, and its back button and title
            // view are hidden on each bind.
            player?.setUp(list[position].uPostResource, true, list[position].uPostTitle)
            player?.backButton?.visibility = View.GONE
            player?.titleTextView?.visibility = View.GONE
            if (player != null) {
                // Glide is bound to the application's base context here, so this request is not
                // tied to an activity's lifecycle. The thumbnail is loaded from the same
                // uPostResource as the video.
                Glide.with(RRSApplication.getInstance().baseContext).load(list[position].uPostResource).apply(RequestOptions().centerCrop()).into(player.thumbImageView)
            }
            if (ivVideoBig != null) {
                Glide.with(RRSApplication.getInstance().baseContext).load(list[position].uPostResource).apply(RequestOptions().centerCrop()).into(ivVideoBig)
            }
            // The raw postViewCount is formatted with %d, unshortened, unlike the other counts,
            // which go through CountFilterUtil.cover.
            val aa = String.format("浏览%d次", list[position].postViewCount);
            tvViewCount?.text = aa
            tvTrueTime?.text = list[position].trueTime
            // The displayed score is likes minus dislikes, with any negative result shown as "0".
            // For example, 3 likes and 5 dislikes give -2, which is shown as "0".
            val p = list[position].postLikeCount - list[position].postDislikeCount
            if (p < 0) {
                tVoteCount?.text = "0"
            } else {
                tVoteCount?.text = CountFilterUtil.cover(p)
            }
            tvCommentCount?.text = CountFilterUtil.cover(list[position].commentNum)
            if (ivIcon != null) {
                Glide.with(context).load(list[position].uImage).apply(RequestOptions().error(R.drawable.icon_head_default)).into(ivIcon)
            }

            // Any non-zero isLike marks the vote icon as selected. Both the icon and the count
            // text report the same vote tap.
            iVoteCount?.isSelected = list[position].isLike != 0
            iVoteCount?.setOnClickListener {
                if (mWeak.get()?.mSquareListener != null) {
                    mWeak.get()?.mSquareListener!!.onVoteClicked(itemView, list[position].uPostId)
                }
            }
            tVoteCount?.setOnClickListener {
                if (mWeak.get()?.mSquareListener != null) {
                    mWeak.get()?.mSquareListener!!.onVoteClicked(itemView, list[position].uPostId)
                }
            }
            // A comment tap hands the whole row view and the post id to the square listener.
            ivCommentCountll?.setOnClickListener {
                if (mWeak.get()?.mSquareListener != null) {
                    mWeak.get()!!.mSquareListener!!.onCommentClicked(itemView, list[position].uPostId)
                }
            }
            // Before dispatching, the forward tap writes 0 to the "share_id" preference. A null
            // uacRemarks is sent as "" because the callback's content parameter is non-null, and
            // the image argument is always "" for this card.
            ivForwardll?.setOnClickListener {
                PreferenceUtils.setInt(context, "share_id", 0)
                if (list[position].uacRemarks == null) {
                    if (mWeak.get()?.mSquareListener != null) {
                        mWeak.get()!!.mSquareListener!!.onForwardClicked(itemView,
                                list[position].mediaType,
                                list[position].uPostId,
                                list[position].uPostTitle,
                                "",
                                ""
                        )
                    }
                } else {
                    if (mWeak.get()?.mSquareListener != null) {
                        mWeak.get()!!.mSquareListener!!.onForwardClicked(itemView,
                                list[position].mediaType,
                                list[position].uPostId,
                                list[position].uPostTitle,
                                list[position].uacRemarks,
                                ""
                        )
                    }
                }
            }
            ivPlay?.setOnClickListener {
            }
            // The location line is hidden when uPostLocation is null or empty, and it is set
            // visible again otherwise, because holders are recycled.
            if (tvLocation != null) {
                if (TextUtils.isEmpty(list[position].uPostLocation)) {
                    tvLocation.visibility = View.GONE
                } else {
                    tvLocation.visibility = View.VISIBLE
                    tvLocation.text = list[position].uPostLocation
                }
            }
            // uPostIndex 0 hides the tvTop badge and any other value shows it. The !! here means
            // both BBS layouts must contain tv_item_simple_top.
            if (list[position].uPostIndex == 0) {
                tvTop!!.visibility = View.GONE
            } else {
                tvTop!!.visibility = View.VISIBLE

            }
            // In the same way, any non-zero uPostBold shows the tvjiajing badge, and the layout
            // must contain tv_item_simple_jiajing.
            if (list[position].uPostBold == 0) {
                tvjiajing!!.visibility = View.GONE
            } else {
                tvjiajing!!.visibility = View.VISIBLE

            }
        }
    }

    /**
     * This holder binds the activity card. Unlike BbsVH, every view is non-null, so both ACT
     * layouts must contain all of these ids.
     */
    class HomeActHolder(itemView: View, adapter: HomeRecyclerAdapterV2) : RecyclerView.ViewHolder(itemView) {
        private val mWeak = WeakReference<HomeRecyclerAdapterV2>(adapter)

        private val ivHeader: RoundImageView
        private val tvUserName: AppTextView
        /**
         * This holds the name view's original colours, captured before any bind. Binding a
         * faceless post changes the colour, and this lets a recycled holder restore it.
         */
        private val mNameColors: ColorStateList
        private val tvTime: AppTextView
        private val ivPoster: AppImageView
        private val tvTitle: AppTextView
        private val tvLoc: AppTextView
        private val tvCrowd: AppTextView
        private val tvDate: TextView
        private val tvDoSign: AppTextView
        private val tvBrowseCount: AppTextView

        private val ivLikedCountll: LinearLayout
        private val ivLikedCount: AppImageView
        private val tvLikedCount: AppTextView
        private val ivCommentCountll: LinearLayout
        private val ivCommentCount: AppImageView
        private val tvCommentCount: AppTextView

        private val ivForwardll: LinearLayout
        private val ivForward: AppImageView

        private val tvzhiding: AppTextView
        private val tvjiajing: AppTextView
        private val mPostItemDecoration: SpacesItemDecoration

        init {
            val spaceMap = HashMap<String, Int>()
            spaceMap["top_decoration"] = Views.dip2px(3f)
            spaceMap["left_decoration"] = Views.dip2px(3f)
            spaceMap["bottom_decoration"] = Views.dip2px(3f)
            spaceMap["right_decoration"] = Views.dip2px(3f)
            mPostItemDecoration = SpacesItemDecoration(spaceMap)

            ivHeader = itemView.findViewById(R.id.rivItemActHeader)
            tvUserName = itemView.findViewById(R.id.tvItemActUserName)
            // textColors is read here once, while the view still has its colour from the layout.
            mNameColors = tvUserName.textColors
            tvTime = itemView.findViewById(R.id.tvItemActTime)
            ivPoster = itemView.findViewById(R.id.ivItemActPoster)
            tvTitle = itemView.findViewById(R.id.tvItemActTitle)
            tvLoc = itemView.findViewById(R.id.tvItemActLoc)
            tvCrowd = itemView.findViewById(R.id.tvItemActCrowd)
            tvDate = itemView.findViewById(R.id.tvItemActDate)
            tvDoSign = itemView.findViewById(R.id.tvItemActDoSign)
            tvBrowseCount = itemView.findViewById(R.id.tvItemActBrowseCount)

            ivLikedCountll = itemView.findViewById(R.id.ivItemActLikedCountll)
            ivLikedCount = itemView.findViewById(R.id.ivItemActLikedCount)
            tvLikedCount = itemView.findViewById(R.id.tvItemActLikedCount)
            ivCommentCountll = itemView.findViewById(R.id.ivItemActCommentCountll)
            ivCommentCount = itemView.findViewById(R.id.ivItemActCommentCount)
            tvCommentCount = itemView.findViewById(R.id.tvItemActCommentCount)

            ivForwardll = itemView.findViewById(R.id.ivItemActForwardll)
            ivForward = itemView.findViewById(R.id.ivItemActForward)

            tvzhiding = itemView.findViewById(R.id.tv_item_simple_top)
            tvjiajing = itemView.findViewById(R.id.tv_item_simple_jiajing)
        }

        /**
         * This subtracts the number of extra rows that getItemCount adds: 1 for SUGGEST_DOUBT and
         * 2 otherwise.
         */
        private fun thisPosition(): Int {
            return if (mWeak.get()?.type == PostType.SUGGEST_DOUBT) adapterPosition - 1 else adapterPosition - 2
        }

        /**
         * Like BbsVH.bind, this reads the adapter's current list at the given position and resets
         * every view and listener, so that nothing carries over from a previous row.
         */
        fun bind(position: Int) {
            if (mWeak.get() == null) {
                return
            }
            val context = mWeak.get()!!.mContext
            val list = mWeak.get()!!.mList
            // tvTime gets its text later in bind, but it is always made INVISIBLE, so it keeps its
            // layout space without being shown.
            tvTime.visibility = View.INVISIBLE
            // With a poster URL, the image loads and a tap opens the photo viewer. Without one,
            // the Glide request is cleared and the listener removed, so a recycled card shows
            // neither the old image nor the old tap action.
            if (!TextUtils.isEmpty(list[position].uacResource)) {
                Glide.with(context).load(list[position].uacResource).into(ivPoster)
                ivPoster.setOnClickListener { Router.obtainMedia().startPhoto(context, 0, it, list[position].uacResource) }
            } else {
                Glide.with(context).clear(ivPoster)
                ivPoster.setOnClickListener(null)
            }
            val userName = if (TextUtils.isEmpty(list[position].remark)) list[position].uName else list[position].remark
            // Faceless posts get a fixed label, a grey colour and the anonymous avatar. Otherwise
            // the original name colour comes back and the avatar loads, with icon_head_default
            // shown on error.
            if (list[position].uPostFaceless == 1) {
                tvUserName.text = "匿名用户"
                tvUserName.setTextColor(ResourcesCompat.getColor(context.resources, R.color.c66, null))

                Glide.with(context).load(R.drawable.icon_avatar_anonymity).into(ivHeader)
            } else {
                tvUserName.setTextColor(mNameColors)
                Glide.with(context).load(OSSImageUtil.resize(list[position].uImage, 34, 34)).apply(RequestOptions().error(R.drawable.icon_head_default)).into(ivHeader)
                val uName = SpannableString(userName)
                // The whole name becomes one clickable span. It shows the login prompt when no
                // user is logged in, and otherwise opens the author's homepage for ubInfoId.
                uName.setSpan(object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View) {
                        val u = LoginUserManager.getInstance()
                        if (u.user == null) {
                            val customDialog = CommonDialog(context, 2)
                            customDialog.setContent("请先登录，体验更多功能")
                            customDialog.setOnConfirmListener(object : CommonDialog.OnFinishListener {
                                override fun onFinishListener(view: View) {
                                    Router.obtainLogin().startLogin()
                                }
                            }).show()
                            return
                        }
                        Router.obtainTTMine().toOtherHomepage(context, list[position].ubInfoId)
                    }
                }, 0, uName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // ClickableSpan taps are delivered only when the TextView has LinkMovementMethod.
                tvUserName.movementMethod = LinkMovementMethod.getInstance()
                tvUserName.text = uName
            }
            tvTitle.text = list[position].uacName
            // signNum is shown as a plain integer, without CountFilterUtil shortening.
            tvCrowd.text = list[position].signNum.toString()
            // Calendar turns uacStartTime into fields: MONTH counts from 0, hence the +1, and
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the else branch covers 7.
            // The result reads MM-dd(weekday) HH:mm followed by uacAddition.
            val calendar = Calendar.getInstance(Locale.CHINA)
            calendar.time = list[position].uacStartTime
            val stringBuilder = StringBuilder()
            // Prefixing "0" and keeping the last two characters pads to two digits. For example,
            // month index 2 becomes "03" and index 11 becomes "012", which is cut to "12".
            stringBuilder.append(addZero("0${calendar.get(Calendar.MONTH) + 1}"))
            stringBuilder.append('-')
            stringBuilder.append(addZero("0${calendar.get(Calendar.DAY_OF_MONTH)}"))
            stringBuilder.append("(${when (calendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> "周日"
                2 -> "周一"
                3 -> "周二"
                4 -> "周三"
                5 -> "周四"
                6 -> "周五"
                else -> "周六"
            }})")
            stringBuilder.append(' ')
            stringBuilder.append(addZero("0${calendar.get(Calendar.HOUR_OF_DAY)}"))
            stringBuilder.append(':')
            stringBuilder.append(addZero("0${calendar.get(Calendar.MINUTE)}"))
            stringBuilder.append(' ')
            stringBuilder.append(list[position].uacAddition)
            tvDate.text = stringBuilder
            tvTime.text = list[position].trueTime
            // Counts above 9999 use the shortened CountFilterUtil form inside a different string
            // resource. For example, 12000 uses tv_item_browse_count_more_w, while 9999 is passed
            // raw to tv_item_browse_count.
            if (list[position].postViewCount > 9999) {
                tvBrowseCount.text = context.resources.getString(R.string.tv_item_browse_count_more_w, CountFilterUtil.cover(list[position].postViewCount))
            } else {
                tvBrowseCount.text = context.resources.getString(R.string.tv_item_browse_count, list[position].postViewCount)
            }
            tvLikedCount.text = CountFilterUtil.cover(list[position].postLikeCount)
            // Any non-zero isLike selects the like icon. Unlike BbsVH, the count shown here is
            // postLikeCount alone.
            ivLikedCount.isSelected = list[position].isLike != 0
            tvCommentCount.text = CountFilterUtil.cover(list[position].commentNum)
            if (TextUtils.isEmpty(list[position].uacLocation)) {
                tvLoc.visibility = View.GONE
            } else {
                tvLoc.visibility = View.VISIBLE
                tvLoc.text = list[position].uacLocation
            }
            // The sign button's label comes from SignStateUtil.convert applied to the whole item.
            tvDoSign.text = SignStateUtil.convert(list[position])
            itemView.setOnClickListener { Router.obtainPostDetail().startNewPost(context, list[position].uPostId, mWeak.get()!!.type) }
            // A sign tap hands uacGroupId and uPostId to the square listener, and only if that
            // listener is set.
            tvDoSign.setOnClickListener {
                if (mWeak.get()?.mSquareListener != null) {
                    mWeak.get()!!.mSquareListener!!.onSignClicked(itemView, list[position].uacGroupId, list[position].uPostId)
                }
            }
            ivLikedCountll.setOnClickListener {
                if (mWeak.get()?.mSquareListener != null) {
                    mWeak.get()!!.mSquareListener!!.onVoteClicked(itemView, list[position].uPostId)
                }
            }
            ivCommentCountll.setOnClickListener {
                if (mWeak.get()?.mSquareListener != null) {
                    mWeak.get()!!.mSquareListener!!.onCommentClicked(itemView, list[position].uPostId)
                }
            }

            // Forwarding sends the activity name as the title and uacResource as the image. A null
            // uacRemarks becomes "". Unlike BbsVH, this path does not touch the "share_id"
            // preference.
            ivForwardll.setOnClickListener {
                if (list[position].uacRemarks == null) {
                    if (mWeak.get()?.mSquareListener != null) {
                        mWeak.get()!!.mSquareListener!!.onForwardClicked(itemView,
                                list[position].mediaType,
                                list[position].uPostId,
                                list[position].uacName,
                                "",
                                list[position].uacResource
                        )
                    }
                } else {
                    if (mWeak.get()?.mSquareListener != null) {
                        mWeak.get()!!.mSquareListener!!.onForwardClicked(itemView,
                                list[position].mediaType,
                                list[position].uPostId,
                                list[position].uacName,
                                list[position].uacRemarks,
                                list[position].uacResource
                        )
                    }
                }
            }
            // The same badge rules as in BbsVH apply: a non-zero uPostIndex shows tvzhiding, and a
            // non-zero uPostBold shows tvjiajing.
            if (list[position].uPostIndex == 0) {
                tvzhiding.visibility = View.GONE
            } else {
                tvzhiding.visibility = View.VISIBLE

            }
            if (list[position].uPostBold == 0) {
                tvjiajing.visibility = View.GONE
            } else {
                tvjiajing.visibility = View.VISIBLE

            }
        }

        /**
         * This keeps the last two characters of the input, so callers must pass at least two
         * characters. Each caller above prefixes "0" to guarantee that.
         */
        private fun addZero(time: String): String {
            return time.substring(time.length - 2)
        }

    }

    /**
     * The host implements these callbacks through mSquareListener. Each one receives the tapped
     * row's itemView as its first argument, along with ids taken from the bound item. Both holders
     * raise vote, comment and forward, but only HomeActHolder raises sign.
     */
    interface OnSquareListener {
        /**
         * 签到点击回调
         *
         * @param viewHolder
         */
        fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int)

        /**
         * 点赞点击
         *
         * @param viewHolder
         */
        fun onVoteClicked(viewHolder: View?, postId: Int)

        /**
         * 评论点击
         *
         * @param viewHolder
         */
        fun onCommentClicked(viewHolder: View?, postId: Int)

        /**
         * 转发
         *
         * @param viewHolder
         */
        fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String)
    }
}
