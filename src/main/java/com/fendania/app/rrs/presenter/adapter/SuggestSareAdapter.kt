/*
 * Shows a list of posts in a RecyclerView, using one of two row layouts for each item based on
 * uPostType, with an optional search header row and a blank footer row. For PostType.SUGGEST_DOUBT
 * the rows are the items followed by a footer. For any other type a header row comes first, so
 * list indexes are shifted by one. The adapter owns the context, type, list, listeners and search
 * fields; each holder keeps only a weak reference to it and reads them at bind or click time. Row
 * taps open post details through Router, while sign, vote, comment, forward and search taps go to
 * the listener interfaces set on the adapter.
 */
package com.fendania.app.rrs.presenter.adapter

import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.Space

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.view.SpacesItemDecoration
import com.code.space.reslib.view.ViewStyle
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
import java.util.Locale

/**
 * Open so it can be subclassed. The adapter and its holders only read mList, so a caller that
 * changes the data must also notify the adapter.
 */
open class SuggestSareAdapter(
    val mContext: Context, val type: PostType,
    val mList: List<EntityRespActList>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than HEADER, BBS or ACT gets the blank footer holder.
     */
    companion object {
        /**
         *活动搜索栏
         */
        private const val HEADER = 241

        /**
         * 贴吧
         */
        const val BBS = 242
        /**
         * 广场
         */
        const val ACT = 243

        /**
         * 底部blank
         */
        const val BOTTOM = 244
    }

    /**
     * Read only when a HeaderVH is constructed: false hides the header row, and a later change
     * does not affect a header already created.
     */
    var mHasSearchView = true
    /**
     * Search text to highlight in post titles; null or empty turns highlighting off. It is read
     * during bind, so rows show a new value only after they are bound again.
     */
    var mSearchContent: String? = null
    /**
     * Receivers for header taps and activity-row actions; both may be null, and then those taps do
     * nothing.
     */
    var mSearchListener: OnSearchListener? = null
    var mSquareListener: OnSquareListener? = null

    /**
     * An empty list maps every position to BOTTOM, so with getItemCount giving 1 or 2 only blank
     * rows appear and no header. Otherwise uPostType 0 selects the activity layout and every other
     * value, unknown ones included, selects the forum layout. Example, not SUGGEST_DOUBT, 3 items:
     * positions 0, 1 to 3 and 4 give HEADER, items 0 to 2, and BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList.isEmpty()) {
            return BOTTOM
        }
        return when (type) {
            PostType.SUGGEST_DOUBT -> {
                // Without a header, the footer sits right after the last item.
                if (position == mList.size) {
                    BOTTOM
                } else {
                    when (mList[position].uPostType) {
                        0 -> ACT
                        1 -> BBS
                        2 -> BBS
                        3 -> BBS
                        else -> BBS
                    }
                }
            }
            else -> when (position) {
                // Position 0 is the header in this branch, which is why items are read at position
                // - 1.
                0 -> HEADER
                mList.size + 1 -> BOTTOM
                else -> when (mList[position - 1].uPostType) {
                    0 -> ACT
                    1 -> BBS
                    2 -> BBS
                    3 -> BBS
                    else -> BBS
                }
            }
        }
    }

    /**
     * One extra slot for the footer, plus one for the header when type is not SUGGEST_DOUBT; e.g.
     * 5 items give 6 or 7 rows.
     */
    override fun getItemCount(): Int {
        return mList.size + if (type == PostType.SUGGEST_DOUBT) 1 else 2
    }

    /**
     * Each content holder gets the adapter itself so it can read context, list, type and listeners
     * later. The fallback builds a full-width row holding a Space whose height is the
     * tab_home_height1 dimension, leaving blank space of that height below the last item.
     */
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> HeaderVH(
                LayoutInflater.from(mContext).inflate(R.layout.item_act_search_header, parent, false),
                this
            )
            BBS -> BbsVH(LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple_1, parent, false), this)
            ACT -> HomeActHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_act_content_search, parent, false),
                this
            )
            else -> object : RecyclerView.ViewHolder(LinearLayout(mContext).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(Space(mContext).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mContext.resources.getDimension(R.dimen.tab_home_height1).toInt()
                    )
                })
            }) {}
        }
    }

    /**
     * Turns the adapter position into a list index with the same shift getItemViewType uses;
     * header and footer holders are not bound. The index is fixed at bind time, and BbsVH's click
     * listener keeps it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.apply {
            if (this is HomeActHolder) {
                bind(if (type == PostType.SUGGEST_DOUBT) position else position - 1)
            } else if (this is BbsVH) {
                bind(if (type == PostType.SUGGEST_DOUBT) position else position - 1)
            }
        }
    }

    /**
     * Configures itself once, on construction. The adapter parameter holds a strong reference
     * until init ends, so the !! cannot fail there. Clicks report the adapter's type to
     * mSearchListener and are ignored if the adapter has been collected.
     */
    class HeaderVH(view: View, adapter: SuggestSareAdapter) : RecyclerView.ViewHolder(view) {

        init {
            val mWeak = WeakReference(adapter)
            if (!mWeak.get()!!.mHasSearchView) {
                itemView.visibility = View.GONE
            } else {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (mWeak.get() == null) return
                        mWeak.get()?.mSearchListener?.onSearchClicked(mWeak.get()!!.type)
                    }
                })
            }
        }
    }

    /**
     * Forum-style row. Views are looked up once per holder and may be null if the layout lacks
     * them; text setters use ?., while the top and featured badges use !! and so require those
     * ids.
     */
    class BbsVH(view: View, adapter: SuggestSareAdapter) : RecyclerView.ViewHolder(view) {
        private val mWeak = WeakReference(adapter)
        private val tvContent: EmojiconTextView? = itemView?.findViewById(R.id.tv_item_simple_content)
        private val tvTrueTime: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_true_time)
        private val tvName: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_name)
        private val tvTop:AppTextView? = itemView?.findViewById(R.id.tv_item_simple_top)
        private val tVoteCount: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_vote_count)
        private val iVoteCount: ImageView? = itemView?.findViewById(R.id.iv_item_simple_vote_count)
        private val tvCommentCount: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_comment_count)
        private val tvjiajing:AppTextView?=itemView?.findViewById(R.id.tv_item_simple_jiajing)

        /**
         * position is a list index, not an adapter position. If the adapter is gone, bind returns
         * without touching the views, leaving whatever a recycled holder showed before.
         */
        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            if (mWeak.get() == null) {
                return
            }
            val context = mWeak.get()!!.mContext
            val list = mWeak.get()!!.mList

            // The listener keeps this bind's index, so it opens the post that was bound here even
            // if the row later moves without being bound again.
            itemView.setOnClickListener {
                Router.obtainPostDetail()
                    .startNewPost(context, list[position].uPostId, mWeak.get()!!.type)
            }
            ViewStyle.setTypeface(tvContent, 3)

            //更新名字
            if (list[position].uPostFaceless == 1) {
                //匿名
                tvName?.text = "匿名用户"
            } else {
                // Non-anonymous posts (uPostFaceless other than 1) show remark when it is set,
                // otherwise uName.
                tvName?.text = if (TextUtils.isEmpty(list[position].remark))
                    list[position].uName else list[position].remark
            }
            // Only the first case-sensitive match of the search text in the title is colored.
            // Example: title "abc test" with search "test" gives indexOf 4 and a span over 4 to 8;
            // no match gives -1, and the title is shown plain.
            if (mWeak.get()!!.mSearchContent != null && mWeak.get()!!.mSearchContent!!.length > 0) {
                //搜索过滤
                val text = list[position].uPostTitle
                val spannableString = SpannableString(text)
                val searchStart = text.indexOf(mWeak.get()!!.mSearchContent!!)
                val searchEnd = searchStart + mWeak.get()!!.mSearchContent!!.length
                val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                if (searchStart >= 0) {
                    spannableString.setSpan(span, searchStart, searchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvContent?.text = spannableString
            } else {
                tvContent?.text = list[position].uPostTitle
            }
            tvTrueTime?.text = list[position].trueTime
            // Net score is likes minus dislikes; e.g. 3 likes and 5 dislikes give -2, which is
            // shown as 0.
            val voteCount = list[position].postLikeCount - list[position].postDislikeCount
            //总票数小于0,即没有赞
            if (voteCount < 0) {
                tVoteCount?.text = "0"
            } else {
                //总票数大于0,正常显示
                tVoteCount?.text = CountFilterUtil.cover(voteCount)
            }
            tvCommentCount?.text = CountFilterUtil.cover(list[position].commentNum)

            // isLike values 0, -1 and 1 select the three vote icons; any other value leaves the
            // icon as it was.
            when (list[position].isLike) {
                0 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote1)
                -1 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote3)
                1 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote2)
            }

            // The top badge shows for any uPostIndex other than 0, and the featured badge below
            // shows for any uPostBold other than 0. Both are set on every bind so recycled rows do
            // not keep old state.
            if (list[position].uPostIndex == 0)
                tvTop!!.visibility = View.GONE
            else
                tvTop!!.visibility = View.VISIBLE

            if (list[position].uPostBold == 0)
                tvjiajing!!.visibility = View.GONE
            else
                tvjiajing!!.visibility= View.VISIBLE
        }
    }

    /**
     * Activity-style row with poster, author, date, counters and action buttons. Most views are
     * non-null and must exist in item_act_content_search.
     */
    class HomeActHolder(
        itemView: View,
        adapter: SuggestSareAdapter
    ) : RecyclerView.ViewHolder(itemView) {

        private val mWeak = WeakReference(adapter)

        private val mPostItemDecoration = SpacesItemDecoration(
            hashMapOf("top_decoration" to Views.dip2px(3f),
            "left_decoration" to Views.dip2px(3f),
            "bottom_decoration" to Views.dip2px(3f),
            "right_decoration" to Views.dip2px(3f)
        ))

        private val ivHeader: RoundImageView? = itemView.findViewById(R.id.rivItemActHeader)
        private val tvUserName: AppTextView = itemView.findViewById(R.id.tvItemActUserName)
        /**
         * Keeps the layout's original name colors so a non-anonymous bind can undo the gray set
         * for anonymous posts.
         */
        private val nameColors = tvUserName.textColors
        private val tvTime: AppTextView = itemView.findViewById(R.id.tvItemActTime)
        private val ivPoster: AppImageView = itemView.findViewById(R.id.ivItemActPoster)
        private val tvTitle: AppTextView? = itemView.findViewById(R.id.tvItemActTitle)
        private val tvLoc: AppTextView = itemView.findViewById(R.id.tvItemActLoc)
        private val tvCrowd: AppTextView = itemView.findViewById(R.id.tvItemActCrowd)
        private val tvDate: AppTextView = itemView.findViewById(R.id.tvItemActDate)
        private val tvDoSign: AppTextView = itemView.findViewById(R.id.tvItemActDoSign)
        private val tvBrowseCount: AppTextView = itemView.findViewById(R.id.tvItemActBrowseCount)
        private val ivLikedCount: AppImageView = itemView.findViewById(R.id.ivItemActLikedCount)
        private val tvLikedCount: AppTextView = itemView.findViewById(R.id.tvItemActLikedCount)
        private val ivCommentCount: AppImageView = itemView.findViewById(R.id.ivItemActCommentCount)
        private val tvCommentCount: AppTextView = itemView.findViewById(R.id.tvItemActCommentCount)
        private val ivForward: AppImageView = itemView.findViewById(R.id.ivItemActForward)
        private val tvzhiding: AppTextView? = itemView.findViewById(R.id.tv_item_simple_top)
        private val tvjiajing: AppTextView? = itemView.findViewById(R.id.tv_item_simple_jiajing)

        /**
         * Computes a list index from adapterPosition when a click happens, subtracting 1 for
         * SUGGEST_DOUBT and 2 otherwise. If the adapter is gone, its type reads as null and 2 is
         * subtracted. Example: adapterPosition 4 for another type gives 2.
         */
        private fun thisPosition(): Int {
            val adapter = mWeak.get()
            return if (adapter?.type == PostType.SUGGEST_DOUBT) {
                adapterPosition - 1
            } else {
                adapterPosition - 2
            }
        }

        /**
         * position is the list index from onBindViewHolder. Each conditional view is set in both
         * branches because holders are recycled between items.
         */
        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            if (mWeak.get() == null) {
                return
            }
            val context = mWeak.get()!!.mContext
            val list = mWeak.get()!!.mList
            // tvTime stays invisible; its text is still filled in further down.
            tvTime.visibility = View.INVISIBLE
            // An empty uacResource clears any Glide load and tap handler left from a previous
            // item, so the poster does not show another post's image.
            if (!TextUtils.isEmpty(list[position].uacResource)) {
                Glide.with(context)
                    .load(list[position].uacResource)
                    .apply(
                        RequestOptions().placeholder(R.drawable.icon_android)
                    )
                    .into(ivPoster)

                // Opens the poster in the photo viewer at index 0 and passes the tapped view.
                ivPoster.setOnClickListener {
                    Router.obtainMedia().startPhoto(
                        context, 0,
                        it,
                        list[thisPosition()].uacResource
                    )
                }
            } else {
                Glide.with(context).clear(ivPoster)
                ivPoster.setOnClickListener(null)
            }
            val authorName = if (TextUtils.isEmpty(list[position].remark))
                list[position].uName
            else list[position].remark

            // Anonymous posts get a fixed label, the c66 color and the anonymity avatar, with no
            // link to a homepage.
            if (list[position].uPostFaceless == 1) {
                //匿名帖
                tvUserName.text = "匿名用户"
                tvUserName.setTextColor(ResourcesCompat.getColor(context.resources, R.color.c66, null))//字体颜色
                Glide.with(context)
                    .load(R.drawable.icon_avatar_anonymity)
                    .into(ivHeader!!)
            } else {
                //非匿名帖
                tvUserName.setTextColor(nameColors)
                // The avatar URL is resized to 34 by 34 through OSSImageUtil; a failed load shows
                // the default head icon.
                Glide.with(context)
                    .load(
                        OSSImageUtil.resize(list[position].uImage, 34, 34)
                    )
                    .apply(RequestOptions().error(R.drawable.icon_head_default))
                    .into(ivHeader!!)
                //点击后进入用户首页
                val clickSpan = object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View) {
                        Router.obtainTTMine().toOtherHomepage(
                            context,
                            list[position].ubInfoId
                        )
                    }
                }
                // The whole name is one clickable span that opens the author's homepage by
                // ubInfoId. LinkMovementMethod is set so the TextView passes touches on to the
                // span.
                val spannableString = SpannableString(authorName).apply {
                    setSpan(
                        clickSpan, 0, this.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tvUserName.movementMethod = LinkMovementMethod.getInstance()
                tvUserName.text = spannableString
            }
            // tvTitle must exist in the layout here. The text set now is replaced by the post
            // title further down.
            tvTitle!!.text = list[position].uacName
            tvCrowd.text = list[position].signNum.toString()
            // Builds MM-dd(weekday) HH:mm followed by uacAddition, reading the fields in the
            // device's default time zone. Example: a start at 9:07 on a Sunday, March 5, gives
            // 03-05(周日) 09:07 and then the addition.
            val calendar = Calendar.getInstance(Locale.CHINA)
            calendar.time = list[position].uacStartTime
            tvDate.text = StringBuilder().apply {
                // Calendar months start at 0, so 1 is added before padding.
                append(
                    addZero(
                        "0" + calendar[Calendar.MONTH].plus(
                            1
                        )
                    )
                )
                append('-')
                append(
                    addZero(
                        "0" + calendar[Calendar.DAY_OF_MONTH]
                    )
                )
                append('(')
                // Any value not matched above falls through to 周六, the Saturday label.
                append(when (calendar[Calendar.DAY_OF_WEEK]) {
                    Calendar.SUNDAY -> "周日"
                    Calendar.MONDAY -> "周一"
                    Calendar.TUESDAY -> "周二"
                    Calendar.WEDNESDAY -> "周三"
                    Calendar.THURSDAY -> "周四"
                    Calendar.FRIDAY -> "周五"
                    else -> "周六"
                })
                append(')')
                append(' ')
                append(
                    addZero(
                        "0" + calendar[Calendar.HOUR_OF_DAY]
                    )
                )
                append(':')
                append(
                    addZero(
                        "0" + calendar[Calendar.MINUTE]
                    )
                )
                append(' ')
                append(list[position].uacAddition)
            }
            tvTime.text = list[position].trueTime
            // Above 9999 views, the compact form from CountFilterUtil goes into a separate string;
            // smaller counts are formatted as the raw number.
            if (list[position].postViewCount > 9999) {
                tvBrowseCount.text = context.resources
                    .getString(R.string.tv_item_browse_count_more_w, CountFilterUtil.cover(
                        list[position].postViewCount
                    ))
            } else {
                tvBrowseCount.text = context.resources
                    .getString(R.string.tv_item_browse_count, list[position].postViewCount)
            }
            // 数值过滤
            tvLikedCount.text = CountFilterUtil.cover(list[position].postLikeCount)
            // Any isLike other than 0, including -1, shows the like icon as selected.
            ivLikedCount.isSelected = list[position].isLike != 0
            tvCommentCount.text = CountFilterUtil.cover(list[position].commentNum)
            if (TextUtils.isEmpty(list[position].uacLocation)) {
                tvLoc.visibility = View.GONE
            } else {
                tvLoc.visibility = View.VISIBLE
                tvLoc.text = list[position].uacLocation
            }
            // The sign button text comes from the whole item through SignStateUtil.
            tvDoSign.text = SignStateUtil.convert(list[position])
            // Unlike BbsVH, these listeners look up the item at click time through thisPosition.
            itemView.setOnClickListener {
                Router.obtainPostDetail()
                    .startNewPost(context, list[thisPosition()].uPostId, mWeak.get()!!.type)
            }
            // Vote and comment each have two tap targets, the icon and the count, which call the
            // same listener method.
            tvDoSign.setOnClickListener {
                mWeak.get()?.mSquareListener?.onSignClicked(
                    itemView,
                    list[thisPosition()].uacGroupId,
                    list[thisPosition()].uPostId
                )
            }
            ivLikedCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onVoteClicked(
                    itemView,
                    list[thisPosition()].uPostId
                )
            }
            tvLikedCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onVoteClicked(
                    itemView,
                    list[thisPosition()].uPostId
                )
            }
            tvCommentCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onCommentClicked(
                    itemView,
                    list[thisPosition()].uPostId
                )
            }
            ivCommentCount.setOnClickListener {
                mWeak.get()?.mSquareListener?.onCommentClicked(
                    itemView,
                    list[thisPosition()].uPostId
                )
            }
            // The null check reads the item at the bind-time index, while the values sent come
            // from thisPosition. A null uacRemarks is sent as an empty string because postContent
            // is non-null.
            ivForward.setOnClickListener {
                if (list[position].uacRemarks == null) {
                    mWeak.get()?.mSquareListener?.onForwardClicked(
                        itemView,
                        list[thisPosition()].mediaType,
                        list[thisPosition()].uPostId,
                        list[thisPosition()].uacName,
                        "",
                        list[thisPosition()].uacResource
                    )
                } else {
                    mWeak.get()?.mSquareListener?.onForwardClicked(
                        itemView,
                        list[thisPosition()].mediaType,
                        list[thisPosition()].uPostId,
                        list[thisPosition()].uacName,
                        list[thisPosition()].uacRemarks,
                        list[thisPosition()].uacResource
                    )
                }
            }

            // Same first-match highlight as in BbsVH; this is what finally sets tvTitle.
            if (mWeak.get()!!.mSearchContent != null && mWeak.get()!!.mSearchContent!!.length > 0) {
                //搜索过滤
                val text = list[position].uPostTitle
                val spannableString = SpannableString(text)
                val searchStart = text.indexOf(mWeak.get()!!.mSearchContent!!)
                val searchEnd = searchStart + mWeak.get()!!.mSearchContent!!.length
                val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                if (searchStart >= 0) {
                    spannableString.setSpan(span, searchStart, searchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvTitle.text = spannableString
            } else {
                tvTitle.text = list[position].uPostTitle
            }
            // Badges follow the same rule as in BbsVH: 0 hides them, and any other value shows
            // them.
            if (list[position].uPostIndex == 0)
                tvzhiding!!.visibility = View.GONE
            else
                tvzhiding!!.visibility = View.VISIBLE

            if (list[position].uPostBold == 0)
                tvjiajing!!.visibility = View.GONE
            else
                tvjiajing!!.visibility= View.VISIBLE
        }

        /**
         * Keeps the last two characters of a string that callers prefix with 0, so 7 becomes 07
         * and 12 stays 12 (from 012). It needs at least two characters, which the 0 prefix gives
         * for any value.
         */
        private fun addZero(time: String): String {
            return time.substring(time.length - 2)
        }


    }

    /**
     * Implemented by the screen that handles header taps; it receives the adapter's type.
     */
    interface OnSearchListener {

        fun onSearchClicked(type: PostType)
    }

    /**
     * Implemented by the screen for actions on activity rows; viewHolder is the row's itemView,
     * not a holder.
     */
    interface OnSquareListener {
        /**
         * gpId carries the item's uacGroupId.
         */
        fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int)

        fun onVoteClicked(viewHolder: View?, postId: Int)

        fun onCommentClicked(viewHolder: View?, postId: Int)

        /**
         * postContent gets uacRemarks or an empty string, and imageUrl gets uacResource.
         */
        fun onForwardClicked(
            viewHolder: View?,
            mediaType: Int,
            postId: Int,
            postTitle: String,
            postContent: String,
            imageUrl: String
        )
    }
}
