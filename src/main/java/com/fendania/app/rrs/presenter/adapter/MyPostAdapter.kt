/*
 * Binds a list of posts into a RecyclerView. For every PostType except SUGGEST_DOUBT, row 0 is a
 * search header, then there is one row per list entry, then an empty closing row. SUGGEST_DOUBT
 * lists drop the header. getItemViewType gives an ACT row to entries with uPostType 0 and a BBS
 * row to all others, and onBindViewHolder removes the header offset before passing a list index to
 * the holder's bind. The holders keep only a WeakReference to the adapter and read its context,
 * list, isSelf, mSearchContent and listener fields at bind or click time, so those fields should
 * be set before rows are bound. Clicks lead either to Router navigation or to the OnSearchListener
 * and OnSquareListener callbacks.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.view.SpacesItemDecoration
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.emojilib.EmojiconTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.framework.util.SignStateUtil
import com.fendania.app.rrs.router.Router

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * mList is only read here, and every row index is derived from its size, so a change to the list
 * has to be followed by a notify call before rows are bound again.
 */
class MyPostAdapter(val mContext: Context, val type: PostType, val mList: List<EntityRespActList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * These are RecyclerView view-type ids; the code relies only on their being distinct.
         * HEADER is private, while the other three are public.
         */
        private const val HEADER = 241
        const val BBS = 242
        const val ACT = 243
        const val BOTTOM = 244
    }

    /**
     * When false, the header row is still counted in getItemCount, but HeaderVH hides its view
     * with GONE.
     */
    var mHasSearchView = true

    /**
     * When true, posts marked anonymous (uPostFaceless == 1) still show the real name in both
     * holders.
     */
    var isSelf = false

    var mSearchListener: OnSearchListener? = null
    var mSquareListener: OnSquareListener? = null

    /**
     * A non-empty value makes BbsVH colour the first case-sensitive match inside each title. It is
     * read at bind time, so a change shows only on rows bound afterwards.
     */
    var mSearchContent: String? = null

    fun setRole(isSelf: Boolean) {
        this.isSelf = isSelf
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_act_search_header_aa, parent, false)
                HeaderVH(view, this)
            }
            ACT -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_act_content_my_post, parent, false)
                HomeActHolder(view, this)
            }
            BBS -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple_1, parent, false)
                BbsVH(view, this)
            }
            // The BOTTOM row is an empty row that closes the list.
            else -> object : RecyclerView.ViewHolder(View(mContext)) {}
        }
    }

    /**
     * Turns an adapter position into a list index. For non-SUGGEST_DOUBT lists, position 1 becomes
     * index 0, because position 0 is the header. For SUGGEST_DOUBT, position 0 is index 0. Header
     * and bottom holders match neither branch below and are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 因为第一行是  搜索条 顾从1开始
        val i = if (type != PostType.SUGGEST_DOUBT) {
            position - 1
        } else {
            position
        }
        when {
            holder is HomeActHolder -> holder.bind(i)
            holder is BbsVH -> holder.bind(i)
        }
    }

    /**
     * Adds the header and bottom rows to the entries. For example, 3 posts give 5 rows (header, 3
     * entries, bottom), or 4 rows for SUGGEST_DOUBT.
     */
    override fun getItemCount() = mList.size + if (type != PostType.SUGGEST_DOUBT) {
        2
    } else {
        1
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty list every position reports BOTTOM, so even position 0 becomes a blank row
        // instead of the header.
        if (mList.isEmpty()) return BOTTOM
        if (type == PostType.SUGGEST_DOUBT) {
            return if (position == mList.size) BOTTOM
            else when (mList[position].uPostType) {
                0 -> ACT
                1 -> BBS
                2 -> BBS
                3 -> BBS
                else -> BBS
            }
        } else {
            // With 3 entries: position 0 is the header, positions 1 to 3 map to entries 0 to 2,
            // and position 4 is the bottom row.
            if (position == 0) return HEADER
            return if (position == mList.size + 1) BOTTOM
            else when (mList[position - 1].uPostType) {
                0 -> ACT
                1 -> BBS
                2 -> BBS
                3 -> BBS
                else -> BBS
            }
        }
    }

    /**
     * The callback receives the adapter's own type, so one listener can tell lists of different
     * kinds apart.
     */
    interface OnSearchListener {
        fun onSearchClicked(type: PostType)
    }

    /**
     * 搜索条
     *
     */
    class HeaderVH(view: View, adapter: MyPostAdapter) : RecyclerView.ViewHolder(view) {
        /**
         * Visibility is decided once, when the holder is created, so a later change to
         * mHasSearchView does not affect a header that already exists. The click looks up the
         * adapter again and does nothing if it has been collected.
         */
        init {
            val ref = WeakReference(adapter)
            if (!ref.get()!!.mHasSearchView) {
                itemView.visibility = View.GONE
            } else {
                itemView.setOnClickListener {
                    if (ref.get() == null) return@setOnClickListener
                    ref.get()?.mSearchListener?.onSearchClicked(ref.get()!!.type)
                }
            }
        }
    }

    /**
     * Fills the simple post row: author, title with optional search highlight, time, net vote
     * count, comment count, and flags and labels.
     */
    class BbsVH(view: View, adapter: MyPostAdapter) : RecyclerView.ViewHolder(view) {
        private val mWeak: WeakReference<MyPostAdapter> = WeakReference(adapter)

        private val tvContent = itemView.findViewById<EmojiconTextView>(R.id.tv_item_simple_content)
        private val tvTrueTime = itemView.findViewById<AppTextView>(R.id.tv_item_simple_true_time)
        private val tvName = itemView.findViewById<AppTextView>(R.id.tv_item_simple_name)
        private val tvTop = itemView.findViewById<AppTextView>(R.id.tv_item_simple_top)
        private val tVoteCount = itemView.findViewById<AppTextView>(R.id.tv_item_simple_vote_count)
        private val iVoteCount = itemView.findViewById<ImageView>(R.id.iv_item_simple_vote_count)
        private val tvCommentCount = itemView.findViewById<AppTextView>(R.id.tv_item_simple_comment_count)
        /**
         * This is the only lookup declared with a nullable view type; the code later dereferences
         * it with !!.
         */
        private val tvPostType = itemView.findViewById<AppTextView?>(R.id.tv_item_simple_PostType)
        /**
         * Uses the same view id as tvTop, so both fields point to one view.
         */
        private val tvzhiding = itemView.findViewById<AppTextView>(R.id.tv_item_simple_top)
        private val tvjiajing = itemView.findViewById<AppTextView>(R.id.tv_item_simple_jiajing)

        /**
         * position is already a list index; onBindViewHolder has removed the header offset.
         */
        fun bind(position: Int) {
            if (mWeak.get() == null) return
            val mContext = mWeak.get()!!.mContext
            val mList = (mWeak.get()!!.mList)
            // The click captures the index from bind time. uPostType 0 opens the post as
            // SCHOOL_SQUARE_INNER and any other type opens it as SCHOOL_BBS_INNER.
            itemView.setOnClickListener {
                if (mList[position].uPostType == 0) {
                    Router.obtainPostDetail().startNewPost(mContext, mList[position].uPostId, PostType.SCHOOL_SQUARE_INNER)
                } else {
                    Router.obtainPostDetail().startNewPost(mContext, mList[position].uPostId, PostType.SCHOOL_BBS_INNER)
                }
            }
            if (mList[position].uPostFaceless == 1 && !mWeak.get()!!.isSelf) {
                tvName?.text = "匿名用户"
            } else {
                // A non-empty remark is shown in place of uName.
                val remark = mList[position].remark
                val uName = if (TextUtils.isEmpty(remark)) {
                    mList[position].uName
                } else {
                    mList[position].remark
                }
                tvName?.text = uName
            }

            // For example, title "abcde" with search "cd" gives start 2 and a span covering
            // characters 2 to 4. Only the first match is coloured, with a fixed colour.
            if (mWeak.get()!!.mSearchContent != null && mWeak.get()!!.mSearchContent?.isNotEmpty() == true) {
                val title = mList[position].uPostTitle
                val sp = SpannableString(title)
                val start = title.indexOf(mWeak.get()!!.mSearchContent!!)
                // 标题中不含搜索词时不做高亮
                if (start >= 0) {
                    sp.setSpan(ForegroundColorSpan(Color.parseColor("#E1362C")), start, start + (mWeak.get()!!.mSearchContent)!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvContent?.text = sp
            } else {
                tvContent?.text = mList[position].uPostTitle
            }
            tvTrueTime?.text = mList[position].trueTime

            // The net score is likes minus dislikes, and negative totals show as "0". For example,
            // 3 likes and 5 dislikes give -2, which is shown as "0".
            val vote = mList[position].postLikeCount - mList[position].postDislikeCount
            if (vote < 0) {
                tVoteCount?.text = "0"
            } else {
                tVoteCount?.text = CountFilterUtil.cover(vote)
            }
            tvCommentCount?.text = CountFilterUtil.cover(mList[position].commentNum)
            // Any isLike value other than -1, 0 or 1 leaves whatever icon the recycled view
            // already had.
            when (mList[position].isLike) {
                -1 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote3)
                1 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote2)
                0 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote1)
            }
            // A nonzero uPostIndex shows the top marker, and a nonzero uPostBold below shows
            // tvjiajing. Both are set on every bind, so recycled rows reset.
            if (mList[position].uPostIndex == 0) {
                tvzhiding.visibility = View.GONE
            } else {
                tvzhiding.visibility = View.VISIBLE
            }
            if (mList[position].uPostBold == 0) {
                tvjiajing.visibility = View.GONE
            } else {
                tvjiajing.visibility = View.VISIBLE
            }
            // Only types 2 and 4 have this label; other types clear what a recycled row showed.
            tvPostType!!.text = ""
            if (mList[position].uPostType == 4) {
                tvPostType!!.text = "建议与疑问"
            }
            when (mList[position].uPostType) {
                2 -> tvPostType!!.text = "建议与疑问"
            }
        }
    }


    /**
     * Fills the activity row: poster, author, start date, location, sign-up count, view, like and
     * comment counts. It also wires sign, vote, comment and forward clicks to OnSquareListener.
     */
    class HomeActHolder(itemView: View, adapter: MyPostAdapter) : RecyclerView.ViewHolder(itemView) {

        private val mWeak: WeakReference<MyPostAdapter> = WeakReference(adapter)

        /**
         * Builds a SpacesItemDecoration with 3dp on each side, keyed by side name.
         */
        private val mPostItemDecoration = run {
            val map = HashMap<String, Int>()
            map["top_decoration"] = Views.dip2px(3F)
            map["left_decoration"] = Views.dip2px(3F)
            map["bottom_decoration"] = Views.dip2px(3F)
            map["right_decoration"] = Views.dip2px(3F)
            SpacesItemDecoration(map)
        }

        private val ivHeader = itemView.findViewById<RoundImageView>(R.id.rivItemActHeader)
        private val tvUserName = itemView.findViewById<AppTextView>(R.id.tvItemActUserName)
        /**
         * Captured at creation so that a later non-anonymous bind can restore the colours that an
         * anonymous bind replaced.
         */
        private val nameColors = tvUserName.textColors
        private val tvTime = itemView.findViewById<AppTextView>(R.id.tvItemActTime)
        private val ivPoster = itemView.findViewById<AppImageView>(R.id.ivItemActPoster)
        private val tvTitle = itemView.findViewById<AppTextView>(R.id.tvItemActTitle)
        private val tvLoc = itemView.findViewById<AppTextView>(R.id.tvItemActLoc)
        private val tvCrowd = itemView.findViewById<AppTextView>(R.id.tvItemActCrowd)
        private val tvDate = itemView.findViewById<AppTextView>(R.id.tvItemActDate)
        private val tvDoSign = itemView.findViewById<AppTextView>(R.id.tvItemActDoSign)
        private val tvBrowseCount = itemView.findViewById<AppTextView>(R.id.tvItemActBrowseCount)
        private val ivLikedCount = itemView.findViewById<AppImageView>(R.id.ivItemActLikedCount)
        private val tvLikedCount = itemView.findViewById<AppTextView>(R.id.tvItemActLikedCount)
        private val ivCommentCount = itemView.findViewById<AppImageView>(R.id.ivItemActCommentCount)
        private val tvCommentCount = itemView.findViewById<AppTextView>(R.id.tvItemActCommentCount)
        private val ivForward = itemView.findViewById<AppImageView>(R.id.ivItemActForward)
        private val tvPostType = itemView.findViewById<AppTextView>(R.id.tvItemActBrowseCount_PostType)

        // 与 onBindViewHolder 的位置换算保持一致；adapterPosition 还算上了列表的下拉刷新头
        private fun thisPosition() = when (mWeak.get()?.type) {
            PostType.SUGGEST_DOUBT -> adapterPosition - 1
            else -> adapterPosition - 2
        }

        /**
         * Keeps the last two characters. Callers always prefix "0", so "0" + 7 gives "07" and "0"
         * + 12 gives "012", which becomes "12".
         */
        private fun addZero(time: String): String {
            val len = time.length - 2
            return time.substring(len)
        }

        fun bind(position: Int) {
            if (mWeak.get() == null) return
            val mContext = mWeak.get()!!.mContext
            val mList = (mWeak.get()!!.mList)
            // INVISIBLE hides the time but keeps its layout space; its text is still filled below.
            tvTime.visibility = View.INVISIBLE
            // An empty uacResource clears any image and click listener left from the row this view
            // showed before.
            if (!TextUtils.isEmpty(mList[position].uacResource)) {
                Glide.with(mContext).load(mList[position].uacResource)
                        .apply(RequestOptions().placeholder(R.drawable.icon_android))
                        .into(ivPoster)
                ivPoster.setOnClickListener {
                    Router.obtainMedia().startPhoto(mContext, 0, it, mList[thisPosition()].uacResource)
                }
            } else {
                Glide.with(mContext).clear(ivPoster)
                ivPoster.setOnClickListener(null)
            }
            val remark = mList[position].remark
            val uName = if (TextUtils.isEmpty(remark)) {
                mList[position].uName
            } else {
                mList[position].remark
            }
            // Anonymous authors get a fixed gray colour and the anonymity avatar, and the name
            // gets no click span.
            if (mList[position].uPostFaceless == 1 && !mWeak.get()!!.isSelf) {
                tvUserName.text = "匿名用户"
                tvUserName.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.c66, null))
                Glide.with(mContext).load(R.drawable.icon_avatar_anonymity).into(ivHeader!!)
            } else {
                tvUserName.setTextColor(nameColors)
                // The avatar is requested through OSSImageUtil.resize at 34 by 34, with a default
                // head image on error.
                Glide.with(mContext)
                        .load(OSSImageUtil.resize(mList[position].uImage, 34, 34))
                        .apply(RequestOptions().error(R.drawable.icon_head_default))
                        .into(ivHeader!!)
                // The whole name becomes one click span that opens the author's homepage.
                // LinkMovementMethod is needed for the span to receive touches.
                val mSpannable = SpannableString(uName)
                mSpannable.setSpan(object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View) {
                        Router.obtainTTMine().toOtherHomepage(mContext, mList[position].ubInfoId)
                    }
                }, 0, mSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvUserName.movementMethod = LinkMovementMethod.getInstance()
                tvUserName.text = mSpannable
            }
            tvTitle.text = mList[position].uacName
            tvCrowd.text = mList[position].signNum.toString()
            // Calendar.MONTH is zero-based, hence the +1. Hour 9 and minute 5 are written as
            // "09:05". Without a start time the date text is cleared so the recycled view shows
            // nothing stale.
            val ca = Calendar.getInstance(Locale.CHINA)
            if (mList[position].uacStartTime != null) {
                ca.time = mList[position].uacStartTime
                tvDate.text = StringBuilder().run {
                    append(addZero("0" + (ca.get(Calendar.MONTH) + 1)))
                    append("-")
                    append(addZero("0" + ca.get(Calendar.DATE)))
                    append('(')
                    // Calendar.SUNDAY falls to the else branch, as does any other value.
                    append(when (ca.get(Calendar.DAY_OF_WEEK)) {
                        Calendar.MONDAY -> "周一"
                        Calendar.TUESDAY -> "周二"
                        Calendar.WEDNESDAY -> "周三"
                        Calendar.THURSDAY -> "周四"
                        Calendar.FRIDAY -> "周五"
                        Calendar.SATURDAY -> "周六"
                        else -> "周日"
                    })
                    append(')')
                    append(' ')
                    append(addZero("0" + ca.get(Calendar.HOUR_OF_DAY)))
                    append(':')
                    append(addZero("0" + ca.get(Calendar.MINUTE)))
                    append(' ')
                    append(mList[position].uacAddition)
                }
            } else {
                tvDate.text = ""
            }

            tvTime.text = mList[position].trueTime
            // Counts above 9999 use the shortened form from CountFilterUtil.cover inside the
            // "more" string; smaller counts are formatted raw.
            if (mList[position].postViewCount > 9999) {
                tvBrowseCount.text = mContext.resources.getString(R.string.tv_item_browse_count_more_w, CountFilterUtil.cover(mList[position].postViewCount))
            } else {
                tvBrowseCount.text = mContext.resources.getString(R.string.tv_item_browse_count, mList[position].postViewCount)
            }
            tvLikedCount.text = CountFilterUtil.cover(mList[position].postLikeCount)
            // Any nonzero isLike, including -1, marks the like icon as selected.
            ivLikedCount.isSelected = mList[position].isLike != 0
            tvCommentCount.text = CountFilterUtil.cover(mList[position].commentNum)
            if (TextUtils.isEmpty(mList[position].uacLocation)) {
                tvLoc.visibility = View.GONE
            } else {
                tvLoc.visibility = View.VISIBLE
                tvLoc.text = mList[position].uacLocation
            }
            tvDoSign.text = SignStateUtil.convert(mList[position])
            //点击
            itemView.setOnClickListener {
                if (mList[thisPosition()].uPostType == 0) {
                    Router.obtainPostDetail().startNewPost(mContext, mList[thisPosition()].uPostId, PostType.SCHOOL_SQUARE_INNER)
                } else {
                    Router.obtainPostDetail().startNewPost(mContext, mList[thisPosition()].uPostId, PostType.SCHOOL_BBS_INNER)
                }

            }
            //---------点击
            tvDoSign.setOnClickListener {
                // Hands the listener the row view, the entry's uacGroupId and its uPostId.
                mWeak.get()?.mSquareListener?.onSignClicked(itemView, mList[thisPosition()].uacGroupId, mList[position].uPostId)
            }

            // The like icon and the like count call the same callback, and the two comment views
            // below do the same with onCommentClicked.
            ivLikedCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onVoteClicked(itemView, mList[thisPosition()].uPostId)
            }

            tvLikedCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onVoteClicked(itemView, mList[thisPosition()].uPostId)
            }

            tvCommentCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onCommentClicked(itemView, mList[thisPosition()].uPostId)
            }
            ivCommentCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onCommentClicked(itemView, mList[thisPosition()].uPostId)
            }

            // For uPostType 0, uPostVisible 0 maps to SCHOOL_SQUARE_OUTER and any other value maps
            // to SCHOOL_SQUARE_INNER. Other post types give null.
            ivForward.setOnClickListener {
                val postType = if (mList[position].uPostType == 0) if (mList[position].uPostVisible == 0) PostType.SCHOOL_SQUARE_OUTER else PostType.SCHOOL_SQUARE_INNER else null
                // A null uacRemarks is sent as "" because the callback's postContent parameter is
                // a non-null String.
                if (mList[position].uacRemarks == null) {
                    mWeak.get()?.mSquareListener?.onForwardClicked(itemView, mList[position].mediaType, mList[position].uPostId, mList[position].uacName, "", mList[position].uacResource, postType!!)
                } else {
                    mWeak.get()?.mSquareListener?.onForwardClicked(itemView, mList[position].mediaType, mList[position].uPostId, mList[position].uacName, mList[position].uacRemarks, mList[position].uacResource, postType!!)
                }
            }
            if (mList[position].uPostType == 4) {
                tvPostType.text = "建议与疑问"
            }
        }
    }


    /**
     * Every callback receives the row's itemView as its first argument along with the ids it
     * needs, so the host can update or animate that row.
     */
    interface OnSquareListener {
        fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int)
        fun onVoteClicked(viewHolder: View?, postId: Int)
        fun onCommentClicked(viewHolder: View?, postId: Int)
        /**
         * postTitle comes from uacName, postContent from uacRemarks, and imageUrl from
         * uacResource.
         */
        fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String, mPostType: PostType)
    }
}
