/*
 * Shows a list of notification entities in a RecyclerView: one row per entry, plus a trailing
 * "show more" row when setHasMore(true) has been called. getItemViewType marks the position equal
 * to the list size as that bottom row, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills a notification row with the sender's avatar and name, or an anonymous
 * placeholder, then a right-hand title, text or image, the comment text with mention markup turned
 * into "@name", and an optional comment image. Tapping a row opens a web page or a post screen
 * through Router, depending on uPostType. mList is held by reference, and setHasMore does not
 * refresh the view, so the caller must notify the adapter after either changes.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.okhttplib.URLUtil
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.message.EntityRespNotification
import com.fendania.app.rrs.router.Router
import de.hdodenhof.circleimageview.CircleImageView
import java.util.regex.Pattern

/**
 * 通知列表adapter
 * <p>
 * mHasMore控制是否显示底部更多按钮
 */

class NotificationAdapter(private val mContext: Context, private val mList: List<EntityRespNotification>, private val mListener: OnNotificationListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts false, so no bottom row exists until setHasMore(true); it affects only getItemCount.
     */
    private var mHasMore: Boolean = false

    /**
     * getItemViewType only returns TYPE_CONTENT or TYPE_BOTTOM, so the else branch is a fallback
     * that builds a normal notification row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTENT -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false)
                NotificationVH(view)
            }
            TYPE_BOTTOM -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_notification_bottom, parent, false)
                ShowMoreVH(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false)
                NotificationVH(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationVH) {
            // Maps uPostType, and for types 0 and 1 also uPostVisible, to a PostType; for example
            // type 0 with visibility 2 gives SCHOOL_SQUARE_OUTER, and type 1 with visibility 7
            // falls to SCHOOL_SQUARE_INNER.
            val type = when (mList[position].uPostType) {
                -1 -> PostType.LIFE
                0 -> when (mList[position].uPostVisible) {
                    0 -> PostType.SCHOOL_SQUARE_OUTER
                    1 -> PostType.SCHOOL_SQUARE_INNER
                    2 -> PostType.SCHOOL_SQUARE_OUTER
                    else -> PostType.SCHOOL_SQUARE_INNER
                }
                1 -> when (mList[position].uPostVisible) {
                    0 -> PostType.SCHOOL_BBS_OUTER
                    1 -> PostType.SCHOOL_BBS_INNER
                    2 -> PostType.SCHOOL_BBS_OUTER
                    else -> PostType.SCHOOL_SQUARE_INNER
                }
                2 -> PostType.SUGGEST_DOUBT
                3 -> PostType.SHARE_INTERESTING
                4 -> PostType.SCHOOL_BBS_INNER
                else -> PostType.LIFE
            }

            // The click reads mList at the position captured during this bind, so it relies on the
            // list not shifting before the row is rebound.
            holder.rootView.setOnClickListener {
                when (mList[position].uPostType) {
                    -1 -> {
                        //打开网页
                        val url = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=" + mList[position].uPostResources
                        // Only mediaType 903 and 904 give the web page a title; any other value
                        // passes an empty title.
                        val title = when (mList[position].mediaType) {
                            903 -> "生活加油站"
                            904 -> "快乐驿站"
                            else -> ""
                        }
                        Router.obtainWeb().startSimpleWeb(mContext, url, title, true)
                    }
                    else -> Router.obtainPostDetail().startNewPost(mContext, mList[position].uPostId, type)
                }
            }

            // Only 0 shows the real avatar and pName; any other value is treated as anonymous.
            if (mList[position].acCommentFaceless == 0) {

                //如果不是匿名消息的话
                Glide.with(mContext).load(mList[position].uImage).apply(RequestOptions().error(R.drawable.icon_head_default)).into(holder.civHeader!!)
                holder.tvName?.text = mList[position].pName
            } else {
                // Clearing the Glide request first stops an earlier load, started for a recycled
                // view, from replacing the anonymous avatar when it completes.
                holder.civHeader?.let { Glide.with(mContext).clear(it) }
                holder.civHeader?.setImageResource(R.drawable.icon_avatar_anonymity)
                holder.tvName?.text = "匿名用户"
            }

            // Title-style post types show uPostTitle; all other types show the post image when
            // uacResource is non-empty, and otherwise the post text.
            when (type) {
                PostType.HAPPY, PostType.LIFE, PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER -> {
                    //显示帖子标题
                    holder.tvContentRight?.visibility = View.VISIBLE
                    holder.ivImageRight?.visibility = View.GONE
                    holder.tvContentRight?.text = mList[position].uPostTitle
                }
                else -> when {
                    TextUtils.isEmpty(mList[position].uacResource) -> {
                        holder.tvContentRight?.visibility = View.VISIBLE
                        holder.ivImageRight?.visibility = View.GONE

                        // Reset first so a recycled row keeps no old text when uPostContent is
                        // null.
                        holder.tvContentRight?.text = ""
                        mList[position].uPostContent?.let {
                            var temp = it
                            // Each pass replaces the first mention tag with "@" plus its name and
                            // drops the numeric id, then builds a new matcher because the old one
                            // indexes the previous string; "hi <tf@Ann&kn#12%gd>!" becomes "hi
                            // @Ann!".
                            var matcher = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>").matcher(temp)
                            while (matcher.find()) {
                                val start = matcher.start()
                                val end = matcher.end()
                                val name = matcher.group(1)
                                temp = StringBuilder(temp.substring(0, start)).append("@").append(name).append(temp.substring(end, temp.length)).toString()
                                matcher = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>").matcher(temp)
                            }
                            holder.tvContentRight?.text = temp
                        }
                    }
                    else -> {
                        holder.tvContentRight?.visibility = View.GONE
                        holder.ivImageRight?.visibility = View.VISIBLE

                        // This branch only runs when uacResource is non-empty, so url is always
                        // uacResource here.
                        val url = if (!TextUtils.isEmpty(mList[position].uacResource)) mList[position].uacResource else ""
                        Glide.with(mContext).load(url).into(holder.ivImageRight!!)
                    }
                }
            }
            holder.tvTime?.text = mList[position].trueTime

            when {
                // A null or empty comment shows the fixed mention text instead.
                mList[position].acCommentContent.isNullOrEmpty() -> holder.tvContent?.text = "提到了你"
                else -> {
                    // Strips mention tags exactly as the post content loop above does.
                    var temp = mList[position].acCommentContent
                    var matcher = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>").matcher(temp)
                    while (matcher.find()) {
                        val start = matcher.start()
                        val end = matcher.end()
                        val name = matcher.group(1)
                        temp = StringBuilder(temp.substring(0, start)).append("@").append(name).append(temp.substring(end, temp.length)).toString()
                        matcher = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>").matcher(temp)
                    }
                    holder.tvContent?.text = temp
                }
            }

            when {
                //加载评论图片
                TextUtils.isEmpty(mList[position].acCommentResource) -> holder.ivImageContent?.visibility = View.GONE
                else -> {
                    // The image view is hidden in the empty case so a recycled row does not show a
                    // stale picture.
                    holder.ivImageContent?.visibility = View.VISIBLE
                    Glide.with(mContext).load(mList[position].acCommentResource).into(holder.ivImageContent!!)
                }
            }
        } else if (holder is ShowMoreVH) {
            // The bottom row carries no data; binding only wires its click to the listener.
            holder.itemView.setOnClickListener { mListener.onShowMoreClicked() }
        }
    }

    override fun getItemCount(): Int {
        // With 10 entries and mHasMore true the count is 11, and position 10 becomes the bottom
        // row.
        return if (mHasMore) mList.size + 1 else mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // When mHasMore is false, position never reaches mList.size, so every row is content.
        return if (position == mList.size) TYPE_BOTTOM else TYPE_CONTENT
    }

    /**
     * No notify call is made here, so the caller must refresh the adapter for the bottom row to
     * appear or vanish.
     */
    fun setHasMore(hasMore: Boolean) {
        this.mHasMore = hasMore
    }

    /**
     * [mHasMore] 为true时
     * 表示要显示底部更多item，就是在最尾部加一条
     */
    private inner class ShowMoreVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks up each child view once per holder; the fields are nullable, so most binding goes
     * through safe calls.
     */
    private inner class NotificationVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView
        val civHeader: CircleImageView? = itemView.findViewById(R.id.civItemNotification)
        val tvName: AppTextView? = itemView.findViewById(R.id.tvItemNotificationName)
        val tvContent: AppTextView? = itemView.findViewById(R.id.tvItemNotificationContent)
        val tvTime: AppTextView? = itemView.findViewById(R.id.tvItemNotificationTime)
        val ivImageContent: AppImageView? = itemView.findViewById(R.id.ivItemNotificationContent)
        val ivImageRight: AppImageView? = itemView.findViewById(R.id.ivItemNotificationRight)
        val tvContentRight: AppTextView? = itemView.findViewById(R.id.tvItemNotificationRight)
    }

    /**
     * Fired only by the bottom row's click; the adapter itself changes neither the list nor
     * mHasMore.
     */
    interface OnNotificationListener {
        fun onShowMoreClicked()
    }

    companion object {
        /**
         * The two values only need to differ from each other; getItemViewType returns them and
         * onCreateViewHolder compares against them.
         */
        private const val TYPE_CONTENT = 0x40
        private const val TYPE_BOTTOM = 0x41
    }
}
