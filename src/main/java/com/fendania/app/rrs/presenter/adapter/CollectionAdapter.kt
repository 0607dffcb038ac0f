/*
 * Shows the user's collected posts in a RecyclerView and opens or un-collects each one.
 * getItemViewType maps each entry's uPostType to one of three view types: 0 is an activity card
 * (HomeActHolder), 1 is a post card with a video player (BbsVH), and any other value is a compact
 * row (BbsCollectionVH). onBindViewHolder fills the holder from mList at that position. It also
 * wires a tap to itemClick, which starts PostDetailActivity, and a long press to a confirm dialog
 * that passes uPostId to OnCollectionListener. Activity cards rebuild their start time from
 * uacStartTime through parseTime and addZero.
 */
package com.fendania.app.rrs.presenter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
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
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.view.SpacesItemDecoration
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.emojilib.EmojiconTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.RRSApplication
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.CollectionEntity
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.framework.util.SignStateUtil
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.PostDetailActivity
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.video.NormalGSYVideoPlayer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * mList is read by index on every bind and click, and the adapter never changes it. Removing an
 * item is left to mListener, which must update the list and notify the adapter itself.
 */
class CollectionAdapter(private val mContext: Context, private val mList: List<CollectionEntity>, private val mListener: CollectionAdapter.OnCollectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One formatter serves every bind. uacStartTime must match this pattern, or parseTime throws a
     * ParseException from inside onBindViewHolder.
     */
    val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * View-type keys returned by getItemViewType and matched in onCreateViewHolder. Only their
     * being distinct matters.
     */
    companion object {
        private val TYPE_ACTIVITY = 198
        private val TYPE_DYNAMIC = 199
        private val TYPE_BBS = 194
    }

    /**
     * Called with the entry's uPostId only after the user confirms the long-press dialog.
     */
    interface OnCollectionListener {
        fun onDeleteClicked(postId: Int)
    }

    /**
     * Builds one of three holders from the view type. The BBS branch and the fallback inflate the
     * same compact layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_ACTIVITY -> {
                var view = LayoutInflater.from(mContext).inflate(R.layout.item_act_content_99, parent, false)
                return HomeActHolder(view, this)
            }
            TYPE_DYNAMIC -> {
                var view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple_99, parent, false)
                return BbsVH(view,this)
            }
            TYPE_BBS -> {
                var view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple, parent, false)
                return BbsCollectionVH(view)
            }
            else -> {
                var view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple, parent, false)
                return BbsCollectionVH(view)
            }
        }
    }

    /**
     * Turns the entry's uPostType into a PostType and opens the detail screen with it and uPostId.
     * For example, uPostType 4 gives VIDEO_PLAYER. A value outside 0 to 5 keeps the default
     * SCHOOL_SQUARE_INNER.
     */
    fun itemClick(position: Int): Unit {
        val intent = Intent(mContext, PostDetailActivity::class.java)
        var type  = PostType.SCHOOL_SQUARE_INNER
        if (mList[position].uPostType == 4) {
            type= PostType.VIDEO_PLAYER
        } else if (mList[position].uPostType == 5) {
            type = PostType.LIVE
        } else if (mList[position].uPostType == 3) {
            type = PostType.SHARE_INTERESTING
        } else if (mList[position].uPostType == 2) {
            type = PostType.SUGGEST_DOUBT
        } else if (mList[position].uPostType == 1) {
            type = PostType.SCHOOL_BBS_INNER
        } else if (mList[position].uPostType == 0) {
            type = PostType.SCHOOL_SQUARE_INNER
        }
        intent.putExtra("intent_post_detail_from_type", type)
        intent.putExtra("intent_post_detail_post_id", mList[position].uPostId)
        mContext.startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Listeners are set again on every bind because holders are recycled. Each closure
        // captures the position passed to this bind.
        holder.itemView.setOnClickListener { itemClick(position) }
        // A long press offers to remove the item from the collection.
        holder.itemView.setOnLongClickListener {
            CommonDialog(mContext, 2).setContent("确定取消收藏吗？")
                    .setOnConfirmListener { mListener.onDeleteClicked(mList[position].uPostId) }.show()
            true
        }
        if (holder is BbsCollectionVH) {
            // Shows a category label in the time slot for uPostType 0 to 5, and an empty string
            // for any other value.
            holder.tvTrueTime?.text = when (mList[position].uPostType) {
                0 -> "活动"
                1 -> "动态"
                2 -> "建议与疑问"
                3 -> "趣事分享"
                4 -> "视频"
                5 -> "直播"
                else -> ""
            }
            holder.tvContent?.text = mList[position].uPostTitle
            // The compact row never shows an author name.
            holder.tvName?.visibility = View.GONE
            when (mList[position].isLike) {
                -1 -> holder.ivVote?.setImageResource(R.drawable.icon_forum_vote3)
                0 -> holder.ivVote?.setImageResource(R.drawable.icon_forum_vote1)
                1 -> holder.ivVote?.setImageResource(R.drawable.icon_forum_vote2)
            }
            // Net score is likes minus dislikes, passed to CountFilterUtil.cover even when
            // negative. BbsVH shows "0" in that case instead.
            val i: Int = mList[position].postLikeCount - mList[position].postDislikeCount
            holder.tVoteCount?.text = CountFilterUtil.cover(i)
            holder.tvCommentCount?.text = CountFilterUtil.cover(mList[position].commentNum)
            // The compact row always hides both badges. The !! means the layout must contain these
            // views.
            holder.tvTop!!.setVisibility(View.GONE);
            holder.tvjiajing!!.setVisibility(View.GONE);
        } else if (holder is BbsVH) {
            // uPostFaceless 1 replaces the name with a fixed anonymous label. Otherwise a
            // non-empty remark is shown in place of uName.
            if (mList[position].uPostFaceless == 1) {
                holder.tvName?.text = "匿名用户"
            } else {
                val displayName: String = if (TextUtils.isEmpty(mList[position].remark)) mList[position].uName else mList[position].remark
                holder.tvName?.text = displayName
            }
            holder.tvContent?.text = mList[position].uPostTitle
            // findViewById returns null when the inflated layout lacks a view, so the image is
            // loaded only when ivVideoBig exists.
            if (holder.ivVideoBig != null) {
                // Glide is bound to the application context here, so this request does not follow
                // the hosting Activity's lifecycle.
                Glide.with(RRSApplication.getInstance().baseContext)
                    .load(mList[position].uPostResource)
                    .apply(RequestOptions().centerCrop())
                    .into(holder.ivVideoBig)
            }
            holder.tvViewCount?.text = String.format("浏览%d次", mList[position].postViewCount)
            holder.tvTrueTime?.text = mList[position].trueTime
            // Negative net scores show as "0". For example, 3 likes and 5 dislikes give -2, which
            // displays "0".
            val i: Int = mList[position].postLikeCount - mList[position].postDislikeCount
            if (i < 0) {
                holder.tVoteCount?.text= "0"
            } else {
                holder.tVoteCount?.text= CountFilterUtil.cover(i)
            }
            holder.tvCommentCount?.text = CountFilterUtil.cover(mList[position].commentNum)
            if (holder.ivIcon != null) {
                Glide.with(mContext)
                    .load(mList[position].uImage)
                    .apply(RequestOptions().error(R.drawable.icon_head_default))
                    .into(holder.ivIcon)
            }
            // The vote icon is selected for any non-zero isLike, so a dislike (-1) shows selected
            // just like a like.
            holder.iVoteCount?.isSelected =  mList[position].isLike !=0
            // The player gets the post resource as its source and the title. Its back button and
            // title view are hidden for the list cell.
            holder.player?.setUp(mList[position].uPostResource, true, mList[position].uPostTitle);
            holder.player?.getBackButton()?.setVisibility(View.GONE);
            holder.player?.getTitleTextView()?.setVisibility(View.GONE);
            // The same resource URL is loaded as the player's thumbnail. The !! requires this
            // layout to contain the player view.
            Glide.with(RRSApplication.getInstance().baseContext)
                .load(mList[position].uPostResource)
                .apply(RequestOptions().centerCrop())
                .into(holder.player!!.getThumbImageView());
            // Visibility is set on both branches so a recycled holder does not keep a previous
            // entry's location.
            holder.tvLocation?.apply {
                if (TextUtils.isEmpty(mList[position].uPostLocation)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = mList[position].uPostLocation
                }
            }
            // A non-zero uPostIndex shows tvTop, and a non-zero uPostBold shows tvjiajing. Both
            // are set either way because of recycling.
            if( mList[position].uPostIndex == 0){
                holder.tvTop!!.setVisibility(View.GONE);
            }else{
                holder.tvTop!!.setVisibility(View.VISIBLE);
            }
            if( mList[position].uPostBold == 0){
                holder.tvjiajing!!.setVisibility(View.GONE);
            }else{
                holder.tvjiajing!!.setVisibility(View.VISIBLE);
            }
        } else if(holder is HomeActHolder){
            // tvTime is still given trueTime further down but stays invisible on this card.
            holder.tvTime.visibility = View.INVISIBLE

            // With an empty uacResource the poster image and its click listener are cleared.
            if(!TextUtils.isEmpty(mList[position].uacResource)){
                Glide.with(mContext).load(mList[position].uacResource).into(holder.ivPoster)
                holder.ivPoster.setOnClickListener {
                    // The photo viewer receives the tapped view and the same uacResource URL.
                    Router.obtainMedia().startPhoto(mContext,0,it,mList[position].uacResource)
                }
            } else {
                Glide.with(mContext).clear(holder.ivPoster)
                holder.ivPoster.setOnClickListener(null)
            }
            var displayName = if (TextUtils.isEmpty(mList[position].remark)) mList[position].uName else mList[position].remark
            if(mList[position].uPostFaceless == 1 ){
                holder.tvUserName.text = "匿名用户"
                // The anonymous grey overrides the name color. The other branch restores it from
                // nameColors, which was captured when the holder was created.
                holder.tvUserName.setTextColor(ResourcesCompat.getColor(mContext.resources,R.color.c66,null))
                Glide.with(mContext).load(R.drawable.icon_avatar_anonymity).into(holder.ivHeader)
            }else{
                Glide.with(mContext)
                    .load(OSSImageUtil.resize(mList[position].uImage, 34, 34))
                    .apply(RequestOptions().error(R.drawable.icon_head_default))
                    .into(holder.ivHeader)
                holder.tvUserName.setTextColor(holder.nameColors)
                var spanName = SpannableString(displayName)
                // The whole display name becomes one clickable span that opens the author's
                // homepage by ubInfoId.
                spanName.setSpan(object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View) {
                        Router.obtainTTMine().toOtherHomepage(mContext,mList[position].ubInfoId)
                    }
                },0,spanName.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                holder.tvUserName.movementMethod = LinkMovementMethod.getInstance()
                holder.tvUserName.text = spanName
            }

            holder.tvTitle.text = mList[position].uacName
            holder.tvCrowd.text = mList[position].signNum.toString()

            // The Calendar uses the device's default time zone, so the fields read below are in
            // local time.
            val c = Calendar.getInstance(Locale.CHINA)

            val uacStartTime = mList[position].uacStartTime
            c.time =  parseTime(uacStartTime)

            val out = StringBuilder()
            // Each field is prefixed with "0" and trimmed by addZero to two digits. For example,
            // Calendar month index 2 becomes 3, then "03", then "03", and minute 45 becomes "045",
            // then "45".
            out.append(addZero("0" + (c.get(Calendar.MONTH) + 1)))
            out.append('-')
            out.append(addZero("0"+c.get(Calendar.DAY_OF_MONTH)))
            out.append('(')
            // Any value other than Sunday to Friday falls to the Saturday label.
            out.append(when (c.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> "周日"
                Calendar.MONDAY -> "周一"
                Calendar.TUESDAY -> "周二"
                Calendar.WEDNESDAY -> "周三"
                Calendar.THURSDAY -> "周四"
                Calendar.FRIDAY -> "周五"
                else -> "周六"
            })
            out.append(')')
            out.append(' ')
            out.append(addZero("0"+c.get(Calendar.HOUR_OF_DAY)))
            out.append(':')
            out.append(addZero("0"+c.get(Calendar.MINUTE)))
            out.append(' ')
            // The date line reads month-day(weekday) hour:minute followed by uacAddition.
            out.append(mList[position].uacAddition)
            holder.tvDate.text = out
            holder.tvTime.text= mList[position].trueTime
            // Counts above 9999 use the abbreviated string with CountFilterUtil.cover. For
            // example, 12000 takes this branch and 9999 does not.
            if (mList[position].postViewCount > 9999) {
                holder.tvBrowseCount.text= mContext.resources.getString(R.string.tv_item_browse_count_more_w, CountFilterUtil.cover(mList[position].postViewCount))
            } else {
                holder.tvBrowseCount.text= mContext.resources.getString(R.string.tv_item_browse_count, mList[position].postViewCount)
            }
            holder.tvLikedCount.text= CountFilterUtil.cover(mList[position].postLikeCount)
            // The like icon is selected for any non-zero isLike, including -1.
            holder.ivLikedCount.isSelected = mList[position].isLike !=0
            holder.tvCommentCount.text= CountFilterUtil.cover(mList[position].commentNum)

            // Visibility is set on both branches so a recycled card never shows a stale location.
            if(TextUtils.isEmpty(mList[position].uacLocation)){
                holder.tvLoc.visibility = View.GONE
            }else{
                holder.tvLoc.visibility = View.VISIBLE
                holder.tvLoc.text= mList[position].uacLocation
            }
            // The text is derived from the whole entity, not from a single field.
            holder.tvDoSign.text = SignStateUtil.convert(mList[position])
            // A non-zero uPostIndex shows tvzhiding and a non-zero uPostBold shows tvjiajing. Both
            // are set every bind because holders are recycled.
            if( mList[position].uPostIndex == 0){
                holder.tvzhiding.visibility = View.GONE;
            }else{
                holder.tvzhiding.visibility = View.VISIBLE;
            }
            if( mList[position].uPostBold == 0){
                holder.tvjiajing.visibility = View.GONE;
            }else{
                holder.tvjiajing.visibility = View.VISIBLE;
            }
        }
    }

    // Keeps the last two characters, so a "0"-prefixed number becomes two digits
    fun addZero(time: String): String {
       // The input must be at least two characters long. For example, "012" gives "12" and "07"
       // gives "07".
       return  time.substring(time.length - 2)
    }

    /**
     * The string must match the sdf pattern. Because sdf is shared state, all activity cards parse
     * through the same instance.
     */
    fun parseTime(time: String): Date {
        return sdf.parse(time)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Only uPostType 0 and 1 get their own layouts. Every other value, including 2 to 5, uses the
     * compact BBS row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mList[position].uPostType) {
            0 -> TYPE_ACTIVITY
            1 -> TYPE_DYNAMIC
            else -> TYPE_BBS
        }
    }

    /**
     * Every view lookup is nullable, so binding code reaches these fields through safe calls, and
     * !! where a view is required. The compact layout must contain tvTop and tvjiajing for the !!
     * in onBindViewHolder.
     */
    class BbsCollectionVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val tvContent = itemView?.findViewById<EmojiconTextView>(R.id.tv_item_simple_content)
        val tvTrueTime = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_true_time)
        val tvName = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_name)

        val tVoteCount: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_vote_count)
        val ivVote = itemView?.findViewById<ImageView>(R.id.iv_item_simple_vote_count)
        val tvCommentCount = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_comment_count)
        val tvjiajing = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_jiajing)
        val tvTop = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_top)
        val rootView: View? = itemView

    }

    /**
     * Looks up every card view once, when the holder is created, so binds only set values.
     */
    class HomeActHolder(itemView: View, adapter: CollectionAdapter) : RecyclerView.ViewHolder(itemView) {
        private val mPostItemDecoration = SpacesItemDecoration(object : HashMap<String, Int>() {
            init {
                put("top_decoration", Views.dip2px(3f))
                put("left_decoration", Views.dip2px(3f))
                put("bottom_decoration", Views.dip2px(3f))
                put("right_decoration", Views.dip2px(3f))
            }
        })
        val ivHeader = itemView.findViewById<RoundImageView>(R.id.rivItemActHeader)
        val tvUserName = itemView.findViewById<AppTextView>(R.id.tvItemActUserName)
        /**
         * Holds the layout's original name colors so a recycled holder can undo the anonymous
         * grey.
         */
        val nameColors = tvUserName.textColors
        val tvTime = itemView.findViewById<AppTextView>(R.id.tvItemActTime)
        val ivPoster = itemView.findViewById<AppImageView>(R.id.ivItemActPoster)
        val tvTitle = itemView.findViewById<AppTextView>(R.id.tvItemActTitle)
        val tvLoc = itemView.findViewById<AppTextView>(R.id.tvItemActLoc)
        val tvCrowd = itemView.findViewById<AppTextView>(R.id.tvItemActCrowd)
        val tvDate = itemView.findViewById<TextView>(R.id.tvItemActDate)
        val tvDoSign = itemView.findViewById<AppTextView>(R.id.tvItemActDoSign)
        val tvBrowseCount = itemView.findViewById<AppTextView>(R.id.tvItemActBrowseCount)
        val ivLikedCountll = itemView.findViewById<LinearLayout>(R.id.ivItemActLikedCountll)
        val ivLikedCount = itemView.findViewById<AppImageView>(R.id.ivItemActLikedCount)
        val tvLikedCount = itemView.findViewById<AppTextView>(R.id.tvItemActLikedCount)
        val ivCommentCountll = itemView.findViewById<LinearLayout>(R.id.ivItemActCommentCountll)
        val ivCommentCount = itemView.findViewById<AppImageView>(R.id.ivItemActCommentCount)
        val tvCommentCount = itemView.findViewById<AppTextView>(R.id.tvItemActCommentCount)
        val ivForwardll = itemView.findViewById<LinearLayout>(R.id.ivItemActForwardll)
        val ivForward = itemView.findViewById<AppImageView>(R.id.ivItemActForward)
        val tvzhiding = itemView.findViewById<AppTextView>(R.id.tv_item_simple_top)
        val tvjiajing = itemView.findViewById<AppTextView>(R.id.tv_item_simple_jiajing)
    }

    /**
     * Lookups are nullable, so optional views such as ivVideoBig, ivIcon and tvLocation may be
     * absent from the layout. Binding checks for them before use, while player, tvTop and
     * tvjiajing are dereferenced with !!.
     */
    class BbsVH(view: View, adapter: CollectionAdapter) : RecyclerView.ViewHolder(view) {
        val tvContent = itemView?.findViewById<EmojiconTextView>(R.id.tv_item_simple_content)
        val tvTrueTime = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_true_time)
        val tvName = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_name)
        val tvTop = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_top)

        val tVoteCount: AppTextView? = itemView?.findViewById(R.id.tv_item_simple_vote_count)
        val iVoteCount = itemView?.findViewById<ImageView>(R.id.iv_item_simple_vote_count)
        val tvCommentCount = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_comment_count)
        val tvLocation = itemView?.findViewById<TextView>(R.id.tvLocation)

        val ivVideoBig = itemView?.findViewById<ImageView>(R.id.ivVideoBig)
        val tvViewCount = itemView?.findViewById<TextView>(R.id.tvViewCount)
        val player: NormalGSYVideoPlayer? = itemView?.findViewById(R.id.player)
        val tvjiajing = itemView?.findViewById<AppTextView>(R.id.tv_item_simple_jiajing)
        val ivIcon = itemView?.findViewById<ImageView>(R.id.ivIcon)
    }
}
