/*
 * Binds a list of post search results to a RecyclerView, mixing an optional search header row,
 * post rows and a bottom spacer row. getItemCount and getItemViewType lay out the rows from type
 * and mList, onCreateViewHolder builds a holder for each view type, and onBindViewHolder turns the
 * adapter position into a list index before calling the holder's bind. Holders reach the adapter
 * through a WeakReference and read its list, search text and listeners at bind or click time,
 * highlighting the first match of mSearchContent in each title. Taps either open Router screens or
 * go to the OnSquareListener and OnSearchListener set on the adapter.
 */
package com.fendania.app.rrs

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
 * 帖子搜索列表Adapter
 */
class PostSearchAdapter(val mContext: Context,
                        val type: PostType,
                        val mList: List<EntityRespActList>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by both post holders during bind, so a new value only shows on rows bound after it is
     * set; null or empty turns highlighting off.
     */
    var mSearchContent: String? = null
    /**
     * Both listeners are optional; while null, the matching taps do nothing.
     */
    var mSquareListener: OnSquareListener? = null
    var mSearchListener: OnSearchListener? = null

    /**
     * Read only when a HeaderVH is constructed, so changing it later does not affect a header that
     * already exists.
     */
    var mHasSearchView = true

    interface OnSearchListener {
        fun onSearchClicked(type: PostType)
    }

    interface OnSquareListener {
        /**
         * For every callback, the first argument is the tapped row's itemView.
         */
        fun onVoteClicked(viewHolder: View?, postId: Int)

        fun onCommentClicked(viewHolder: View?, postId: Int)

        fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int)

        fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int,
                             postTitle: String, postContent: String, imageUrl: String)
    }

    /**
     * Each view type gets its own holder class, and onBindViewHolder relies on that class to
     * decide how to bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                val v = LayoutInflater.from(mContext).inflate(R.layout.item_act_search_header, parent, false)
                HeaderVH(v, this)
            }
            BBS -> {
                val v = LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple_1, parent, false)
                BbsVH(v, this)
            }
            ACT -> {
                val v = LayoutInflater.from(mContext).inflate(R.layout.item_act_content_search, parent, false)
                HomeActHolder(v, this)
            }
            else -> {
                // BOTTOM, and any other type, becomes a full-width, wrap-content LinearLayout (-1
                // and -2 are MATCH_PARENT and WRAP_CONTENT) that holds a Space as tall as
                // tab_home_height1, so the last post can scroll clear of that height.
                val v = LinearLayout(mContext)
                v.layoutParams = RecyclerView.LayoutParams(-1, -2)
                val space = Space(mContext)
                space.layoutParams = LinearLayout.LayoutParams(-1, mContext.resources.getDimension(R.dimen.tab_home_height1).toInt())
                v.addView(space)
                object : RecyclerView.ViewHolder(v) {}
            }
        }
    }

    /**
     * The shifted index must match getItemViewType, or a row would show the wrong post. Spacer and
     * header holders match neither branch and are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // 非疑问帖列表的第0项是搜索头
        var position = pos
        if (type != PostType.SUGGEST_DOUBT) {
            position--
        }

        if (holder is HomeActHolder) {
            holder.bind(position)
        } else if (holder is BbsVH) {
            holder.bind(position)
        }
    }

    /**
     * SUGGEST_DOUBT lists add only the bottom spacer; other lists also add the header. Example: 3
     * posts in a non-doubt list gives 5 rows.
     */
    override fun getItemCount(): Int {
        return mList.size + if (type == PostType.SUGGEST_DOUBT) 1 else 2
    }


    override fun getItemViewType(position: Int): Int {
        // With an empty list, every position is BOTTOM. A non-doubt list then shows two spacer
        // rows and no header.
        if (mList.isEmpty()) {
            return BOTTOM
        }
        if (type == PostType.SUGGEST_DOUBT) {
            if (position == mList.size) {
                return BOTTOM
            }
            // uPostType 0 is an activity card; 1, 2, 3 and any other value use the simple card.
            return when (mList[position].uPostType) {
                0 -> ACT
                1, 2, 3 -> BBS
                else -> BBS
            }
        } else {
            // Non-doubt example with 3 posts: position 0 is HEADER, positions 1 to 3 map to
            // mList[0] to mList[2], and position 4 is BOTTOM.
            if (position == 0) {
                return HEADER
            }
            if (position == mList.size + 1) {
                return BOTTOM
            }
            return when (mList[position - 1].uPostType) {
                0 -> ACT
                1, 2, 3 -> BBS
                else -> BBS
            }
        }
    }

    class HeaderVH(view: View, adapter: PostSearchAdapter) : RecyclerView.ViewHolder(view) {
        init {
            // The adapter is passed in directly, so it is still reachable when get() runs here;
            // the click handler checks the reference again because it runs later.
            val weak = WeakReference(adapter)
            val a = weak.get()!!
            if (!a.mHasSearchView) {
                itemView.visibility = View.GONE
            } else {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (weak.get() == null) return
                        // type is read when the tap happens, not when the header is built.
                        weak.get()?.mSearchListener?.onSearchClicked(weak.get()!!.type)
                    }
                })
            }
        }
    }

    class BbsVH(view: View, adapter: PostSearchAdapter) : RecyclerView.ViewHolder(view) {
        private val mWeak: WeakReference<PostSearchAdapter> = WeakReference(adapter)
        /**
         * All views are nullable lookups, but tvTop and tvjiajing are dereferenced with !! later,
         * so the layout must contain those two ids.
         */
        private val tvContent: EmojiconTextView? = itemView?.findViewById(R.id.tv_item_simple_content)
        private val tvTrueTime: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_true_time)
        private val tvName: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_name)
        private val tvTop: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_top)
        private val tVoteCount: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_vote_count)
        private val iVoteCount: ImageView? = itemView?.findViewById(R.id.iv_item_simple_vote_count)
        private val tvCommentCount: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_comment_count)
        private val tvjiajing: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_jiajing)

        /**
         * position is the list index already shifted by onBindViewHolder. The row click captures
         * this index rather than reading the holder's position at click time.
         */
        fun bind(position: Int) {
            if (mWeak.get() == null) return
            val context = mWeak.get()!!.mContext

            val list = mWeak.get()!!.mList
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Router.obtainPostDetail().startNewPost(context, list[position].uPostId, mWeak.get()!!.type)
                }
            })
            // The typeface is applied again on every bind.
            ViewStyle.setTypeface(tvContent, 3)
            // uPostFaceless == 1 hides the author behind a fixed label; otherwise a non-empty
            // remark takes priority over uName.
            if (list[position].uPostFaceless == 1) {
                tvName?.text = "匿名用户"
            } else {
                val userName = if (TextUtils.isEmpty(list[position].remark))
                    list[position].uName
                else
                    list[position].remark
                tvName?.text = userName
            }

            //标题关键字高亮
            val searchContent = mWeak.get()!!.mSearchContent
            if (searchContent != null && searchContent.isNotEmpty()) {
                val content = list[position].uPostTitle
                val res = SpannableString(content)
                // Only the first occurrence is highlighted, and the match is case-sensitive.
                // Example: searching "ab" in "xabab" colors characters 1 to 2 only.
                val index = content.indexOf(searchContent)
                val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                if (index >= 0) {
                    res.setSpan(span, index, index + searchContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvContent?.text = res
            } else {
                tvContent?.text = list[position].uPostTitle
            }

            tvTrueTime?.text = list[position].trueTime
            // Net score is likes minus dislikes, and negative scores show as "0". Example: 3 likes
            // and 5 dislikes gives -2, which is shown as "0".
            val opType = list[position].postLikeCount - list[position].postDislikeCount
            if (opType < 0) tVoteCount?.text = "0" else tVoteCount?.text = CountFilterUtil.cover(opType)
            tvCommentCount?.text = CountFilterUtil.cover(list[position].commentNum)

            // isLike -1, 0 and 1 each pick a vote icon. Any other value leaves whatever icon the
            // recycled view last showed.
            when (list[position].isLike) {
                -1 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote3)
                0 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote1)
                1 -> iVoteCount?.setImageResource(R.drawable.icon_forum_vote2)
            }

            // Both badges are set explicitly on every bind, so a recycled row never keeps the
            // previous post's badge state.
            if (list[position].uPostIndex == 0) {
                tvTop!!.visibility = View.GONE
            } else {
                tvTop!!.visibility = View.VISIBLE
            }

            if (list[position].uPostBold == 0) {
                tvjiajing!!.visibility = View.GONE
            } else {
                tvjiajing!!.visibility = View.VISIBLE
            }
        }
    }

    class HomeActHolder(itemView: View, adapter: PostSearchAdapter) : RecyclerView.ViewHolder(itemView) {
        private val mWeak: WeakReference<PostSearchAdapter> = WeakReference(adapter)
        /**
         * Built in init with a 3dp gap on each of the four sides, keyed by the side names that
         * SpacesItemDecoration reads from the map.
         */
        private val mPostItemDecoration: SpacesItemDecoration
        private val ivHeader: RoundImageView = itemView.findViewById(R.id.rivItemActHeader)
        private val tvUserName: AppTextView = itemView.findViewById(R.id.tvItemActUserName)
        /**
         * Captured from the inflated layout before any bind, so non-anonymous rows can restore the
         * original colors after an anonymous row has switched them to c66.
         */
        private val nameColors = tvUserName.textColors
        private val tvTime: AppTextView = itemView.findViewById(R.id.tvItemActTime)
        private val ivPoster: AppImageView = itemView.findViewById(R.id.ivItemActPoster)
        private val tvTitle: AppTextView = itemView.findViewById(R.id.tvItemActTitle)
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
        private val tvzhiding: AppTextView
        private val tvjiajing: AppTextView

        // 与onBindViewHolder中的下标换算一致：非疑问帖列表要减去搜索头，另减去XRecyclerView的刷新头
        private val thisPosition: Int
            get() = if (mWeak.get()?.type == PostType.SUGGEST_DOUBT) adapterPosition - 1 else adapterPosition - 2

        init {
            val itemDecorationMap = HashMap<String, Int>()
            itemDecorationMap["top_decoration"] = Views.dip2px(3f)
            itemDecorationMap["left_decoration"] = Views.dip2px(3f)
            itemDecorationMap["bottom_decoration"] = Views.dip2px(3f)
            itemDecorationMap["right_decoration"] = Views.dip2px(3f)
            mPostItemDecoration = SpacesItemDecoration(itemDecorationMap)
            tvzhiding = itemView.findViewById(R.id.tv_item_simple_top)
            tvjiajing = itemView.findViewById(R.id.tv_item_simple_jiajing)
        }

        /**
         * Fields are read with the bind-time position, while most click handlers below use
         * thisPosition, which is evaluated when the tap happens.
         */
        fun bind(position: Int) {
            if (mWeak.get() == null) return
            val context = mWeak.get()!!.mContext
            val list = mWeak.get()!!.mList
            // INVISIBLE rather than GONE, so the time view keeps its space in the layout even
            // though its text is set below.
            tvTime.visibility = View.INVISIBLE
            // With no poster, the pending Glide request, the drawable and the click listener are
            // all cleared, so a recycled row cannot show or open the previous post's image.
            if (!TextUtils.isEmpty(list[position].uacResource)) {
                Glide.with(context).load(list[position].uacResource).apply(RequestOptions().placeholder(R.drawable.icon_android)).into(ivPoster)
                ivPoster.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        Router.obtainMedia().startPhoto(context, 0, view, list[thisPosition].uacResource)
                    }
                })
            } else {
                Glide.with(context).clear(ivPoster)
                ivPoster.setImageDrawable(null)
                ivPoster.setOnClickListener(null)
            }

            val userName = if (TextUtils.isEmpty(list[position].remark)) list[position].uName else list[position].remark

            //判断本条发帖是否为匿名
            if (list[position].uPostFaceless == 1) {
                tvUserName.text = "匿名用户"
                tvUserName.setTextColor(ResourcesCompat.getColor(context.resources, R.color.c66, null))
                Glide.with(context)
                        .load(R.drawable.icon_avatar_anonymity)
                        .into(ivHeader)
            } else {
                tvUserName.setTextColor(nameColors)
                // The avatar URL goes through OSSImageUtil.resize with 34 by 34, and
                // icon_head_default is shown if loading fails.
                Glide.with(context)
                        .load(OSSImageUtil.resize(list[position].uImage, 34, 34))
                        .apply(RequestOptions().error(R.drawable.icon_head_default))
                        .into(ivHeader)
                val userNameSpan = SpannableString(userName)
                userNameSpan.setSpan(object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View) {
                        Router.obtainTTMine().toOtherHomepage(context, list[position].ubInfoId)
                    }
                }, 0, userNameSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // LinkMovementMethod is needed for the ClickableSpan to receive taps and open the
                // author's homepage.
                tvUserName.movementMethod = LinkMovementMethod.getInstance()
                tvUserName.text = userNameSpan
            }


            // tvTitle is overwritten by the title or highlight block further down, which runs
            // after this line and wins.
            tvTitle.text = list[position].uacName
            tvCrowd.text = list[position].signNum.toString()
            // Fields are read in the device's default time zone; the Locale only affects calendar
            // rules such as the first day of the week.
            val calendar = Calendar.getInstance(Locale.CHINA)
            calendar.time = list[position].uacStartTime
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Builds "MM-dd(weekday) HH:mm " followed by uacAddition. Example: month 3, day 5,
            // hour 9, minute 7 gives "03-05(" + label + ") 09:07 ".
            val sb = StringBuilder()
                    .append(addZero("0$month")).append('-')
                    .append(addZero("0$day")).append('(')
                    .append(
                            when (calendar.get(Calendar.DAY_OF_WEEK)) {
                                1 -> "周日"
                                2 -> "周一"
                                3 -> "周二"
                                4 -> "周三"
                                5 -> "周四"
                                6 -> "周五"
                                else -> "周六"
                            }
                    )
                    .append(')').append(' '.toString())
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            sb.append(addZero("0$hour")).append(':')
                    .append(addZero("0$minute")).append(' '.toString())
            sb.append(list[position].uacAddition)
            tvDate.text = sb
            tvTime.text = list[position].trueTime
            // Counts above 9999 use the shortened CountFilterUtil form with the "more" string;
            // 9999 itself still shows the raw number.
            if (list[position].postViewCount > 9999)
                tvBrowseCount.text = context.resources.getString(R.string.tv_item_browse_count_more_w, CountFilterUtil.cover(list[position].postViewCount))
            else tvBrowseCount.text = context.resources.getString(R.string.tv_item_browse_count, list[position].postViewCount)
            tvLikedCount.text = CountFilterUtil.cover(list[position].postLikeCount)
            // Any nonzero isLike, including -1, marks the like icon selected.
            ivLikedCount.isSelected = list[position].isLike != 0
            tvCommentCount.text = CountFilterUtil.cover(list[position].commentNum)

            // An empty location hides the view with GONE, so the row collapses instead of leaving
            // a blank line.
            if (TextUtils.isEmpty(list[position].uacLocation)) {
                tvLoc.visibility = View.GONE
            } else {
                tvLoc.visibility = View.VISIBLE
                tvLoc.text = list[position].uacLocation
            }

            tvDoSign.text = SignStateUtil.convert(list[position])

            // The listeners are replaced on every bind, so each recycled row carries only handlers
            // for its current post.
            itemView.setOnClickListener(View.OnClickListener { Router.obtainPostDetail().startNewPost(context, list[thisPosition].uPostId, mWeak.get()!!.type) })
            tvDoSign.setOnClickListener(View.OnClickListener {
                mWeak.get()?.mSquareListener?.onSignClicked(itemView, list[thisPosition].uacGroupId, list[thisPosition].uPostId)
            })
            ivLikedCount.setOnClickListener(View.OnClickListener {
                mWeak.get()?.mSquareListener?.onVoteClicked(itemView, list[thisPosition].uPostId)
            })
            tvLikedCount.setOnClickListener(View.OnClickListener {
                mWeak.get()?.mSquareListener?.onVoteClicked(itemView, list[thisPosition].uPostId)
            })
            tvCommentCount.setOnClickListener(View.OnClickListener {
                mWeak.get()?.mSquareListener?.onCommentClicked(itemView, list[thisPosition].uPostId)
            })
            ivCommentCount.setOnClickListener(View.OnClickListener {
                mWeak.get()?.mSquareListener?.onCommentClicked(itemView, list[thisPosition].uPostId)
            })


            ivForward.setOnClickListener(View.OnClickListener {
                // A null uacRemarks is passed to onForwardClicked as an empty string, because that
                // parameter is non-null.
                if (list[position].uacRemarks == null) {
                    mWeak.get()?.mSquareListener?.onForwardClicked(itemView, list[thisPosition].mediaType, list[thisPosition].uPostId, list[thisPosition].uacName, "", list[thisPosition].uacResource)
                } else {
                    mWeak.get()?.mSquareListener?.onForwardClicked(itemView, list[thisPosition].mediaType, list[thisPosition].uPostId, list[thisPosition].uacName, list[thisPosition].uacRemarks, list[thisPosition].uacResource)
                }
            })


            //标题关键字高亮
            val searchContent = mWeak.get()!!.mSearchContent
            if (searchContent != null && searchContent.isNotEmpty()) {
                val content = list[position].uPostTitle
                var index = content.indexOf(searchContent)
                val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                val res = SpannableString(content)
                if (index >= 0) {
                    // minOf caps the span end at the title length, so setSpan never gets an end
                    // beyond the text.
                    res.setSpan(span, index, minOf(index + searchContent.length, content.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvTitle.text = res
            } else {

                tvTitle.text = list[position].uPostTitle
            }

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
         * Keeps the last two characters of a value that already has "0" in front. Example: "03"
         * stays "03", and "012" becomes "12".
         */
        private fun addZero(time: String): String {
            return time.substring(time.length - 2)
        }
    }

    /**
     * These are the view type ids returned by getItemViewType. They must stay distinct, because
     * onCreateViewHolder tells rows apart only by these values.
     */
    companion object {
        private const val HEADER = 241
        const val BBS = 242
        const val ACT = 243
        const val BOTTOM = 244
    }
}
