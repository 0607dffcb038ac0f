/*
 * Shows the replies under one comment in a RecyclerView and adds a footer row that fetches further
 * replies page by page. The constructor copies the first replies into mList and takes the paging
 * cursor mStartId from the last one. onBindViewHolder builds each reply's text from clickable name
 * spans plus the parsed content. The footer click requests 10 replies after mStartId, and
 * RepliesObserver appends them, moves the cursor and refreshes the list. Tapping a reply opens a
 * popup whose options depend on whether the logged-in user wrote it, and every choice is passed to
 * OnReplyClickListener.
 */
package com.fendania.app.rrs.presenter.adapter

import android.app.Activity
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.emojilib.EmojiconTextView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.comment.EntityRespReply
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.AtParserUtil
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.MyPopupWindow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * mTotal is the full reply count from the server, and mTotal minus mList.size is how many are
 * still unloaded. For example, mTotal 12 with 5 loaded leaves 7.
 */
class PostDetailReplyAdapter(val mContext: Activity, private val mTotal: Int, val mCommentId: Int, private val mPostId: Int, val mListener: OnReplyClickListener, list: List<EntityRespReply>) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Holds the current page request so that detaching can cancel it.
     */
    private var mDisposable: Disposable? = null
    /**
     * Set while a page request is running, so repeated footer taps send only one request.
     */
    private var mLoading = false
    val mList = ArrayList(list)
    //下一次拉取的评论id
    private var mStartId: Int = 0

    init {
        // The initial list must not be empty, because its last element's acCommentId seeds the
        // cursor for the first "more" request.
        mStartId = list[list.lastIndex].comment.acCommentId
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder is BottomVH) {
            // The footer counts the replies that are still unloaded, so it hides itself once the
            // count reaches zero.
            if ((mTotal - mList.size) == 0) {
                holder.textView.visibility = View.GONE
            } else {
                holder.textView.visibility = View.VISIBLE
                holder.textView.text = mContext.getString(R.string.tv_more_reply, mTotal - mList.size)
            }
        } else {
            if (holder is ContentVH) {

                // Prefers pfName and falls back to pName when it is empty. repName below follows
                // the same rule with repFName.
                val pName = if (TextUtils.isEmpty(mList[position].comment.pfName)) mList[position].comment.pName else mList[position].comment.pfName
                val repName = if (TextUtils.isEmpty(mList[position].comment.repFName)) mList[position].comment.repName else mList[position].comment.repFName
                val string = AtParserUtil.parser(mContext, mList[position].comment.acCommentContent)
                val span: SpannableString
                // When a reply answers its own author, only that author's name is shown, with a
                // single clickable span.
                if (mList[position].comment.acCommentReplyTo == mList[position].comment.acCommentUserId) {
                    span = SpannableString(pName + ":")
                    span.setSpan(object : NoUnderLineClickSpan() {
                        override fun onClick(widget: View?) {
                            // Reads holder.adapterPosition at click time, so a recycled holder
                            // resolves to the row it currently shows.
                            mListener.onUsrClick(mList[holder.adapterPosition].comment.acCommentUserId)
                        }
                    }, 0, pName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    // The separator between the two names is two characters long, which is where
                    // the "+ 2" offsets below come from.
                    span = SpannableString(pName + "回复" + repName + ":")
                    span.setSpan(object : NoUnderLineClickSpan() {
                        override fun onClick(widget: View?) {
                            mListener.onUsrClick(mList[holder.adapterPosition].comment.acCommentUserId)
                        }
                    }, 0, pName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // Covers only the replied-to name. For example, pName "Ann" (length 3) puts
                    // this span from 5 to 5 + repName.length.
                    span.setSpan(object : NoUnderLineClickSpan() {
                        override fun onClick(widget: View?) {
                            mListener.onUsrClick(mList[holder.adapterPosition].comment.acCommentReplyTo)
                        }
                    }, pName.length + 2, pName.length + 2 + repName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.rootView.setOnClickListener(holder.itemClickListener)
                // Sets the name spans first and then appends the parsed content, so the names
                // always lead the text.
                holder.tvContent.text = span
                holder.tvContent.append(string)
                // Without LinkMovementMethod the ClickableSpans would not receive touches.
                holder.tvContent.movementMethod = LinkMovementMethod.getInstance()
                holder.tvContent.setOnClickListener(holder.itemClickListener)
                if (TextUtils.isEmpty(mList[position].comment.acCommentResource)) {
                    // Hides the image for replies without a resource, so a recycled holder doesn't
                    // keep the previous row's picture.
                    holder.ivContent.visibility = View.GONE
                } else {
                    holder.ivContent.visibility = View.VISIBLE
                    Glide.with(mContext).load(mList[position].comment.acCommentResource).into(holder.ivContent)
                    holder.ivContent.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Unlike the span clicks, this captures the bind-time position rather
                            // than reading adapterPosition.
                            Router.obtainMedia().startPhoto(mContext, 0, view, mList[position].comment.acCommentResource)
                        }
                    })
                }
            }
        }
    }

    /**
     * Adds one extra row for the footer only while replies remain unloaded.
     */
    override fun getItemCount(): Int = if ((mTotal - mList.size) > 0) mList.size + 1 else mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_CONTENT) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_item_square_reply, parent, false)
            return ContentVH(view)
        } else {
            val view = AppTextView(mContext)
            val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            marginLayoutParams.topMargin = Views.dip2px(10f)
            marginLayoutParams.bottomMargin = Views.dip2px(10f)
            view.layoutParams = marginLayoutParams
            // Starts with a count of 0. The real count is set in onBindViewHolder.
            view.text = mContext.getString(R.string.tv_more_reply, 0)
            view.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.colorLikeText, null))
            view.gravity = Gravity.CENTER
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Ignores taps while a page is loading, so duplicate pages aren't appended.
                    if (mLoading) return
                    mLoading = true
                    Logger.i("mStartId :$mStartId")
                    // Asks for 10 replies after mStartId. Results are observed on the main thread
                    // because the observer mutates mList and notifies the adapter.
                    HttpFactory.Post.doGetSquareReplies(mStartId, 10, mCommentId, mPostId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(RepliesObserver())
                }
            })
            return BottomVH(view)
        }
    }

    /**
     * With 5 loaded replies and more pending, positions 0–4 are content and position 5 is the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        //当数量<3 时, 始终为普通回复
        if (mList.size < 3) {
            return TYPE_CONTENT
        } else {
            //当数量>=3 时, 显示尾部
            return if (position == mList.size) {
                TYPE_BOTTOM
            } else {
                TYPE_CONTENT
            }
        }
    }

    /**
     * Cancels any running page request and clears the flag, so a reattached adapter can load
     * again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        mDisposable?.dispose()
        mLoading = false
    }

    private class BottomVH(itemView: View) : ViewHolder(itemView) {
        /**
         * The footer view is always the AppTextView created in onCreateViewHolder, which makes
         * this cast hold.
         */
        val textView = itemView as TextView
    }

    /**
     * Handles the result of one footer page request, and a new instance is created for each
     * request.
     */
    private inner class RepliesObserver : BaseObserver<DataWrappers<EntityRespReply>>() {
        override fun onNetError(e: Throwable) {
        }

        override fun onError(e: Throwable) {
            // Every failure, a session timeout too, lets the footer ask again.
            mLoading = false
            // The flag is reset before the base class handles the error.
            super.onError(e)
        }

        override fun onSubscribe(d: Disposable) {
            // Keeps the disposable for onDetachedFromRecyclerView and does not delegate to the
            // base class.
            mDisposable = d
        }

        override fun onComplete() {
            mLoading = false
            // Clears the loading flag and redraws after the page has been appended, which also
            // updates the footer's remaining count.
            notifyDataSetChanged()
        }

        override fun onNext(t: DataWrappers<EntityRespReply>) {
            // Appends the page in arrival order. An empty page leaves the cursor where it was.
            mList.addAll(t.datas)
            if (t.datas.size > 0) {
                mStartId = t.datas[t.datas.lastIndex].comment.acCommentId
            }
        }
    }

    inner class ContentVH(itemView: View) : ViewHolder(itemView) {
        val tvContent: EmojiconTextView = itemView.findViewById(R.id.tvItemSquareReplyContent)
        val ivContent: AppImageView = itemView.findViewById(R.id.ivItemSquareReplyContent)
        val rootView: View = itemView
        /**
         * One listener per holder, shared by the row and its text. It resolves the reply from
         * adapterPosition at click time.
         */
        val itemClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                val name = if (TextUtils.isEmpty(mList[adapterPosition].comment.pfName)) mList[adapterPosition].comment.pName else mList[adapterPosition].comment.pfName
                val userId = mList[adapterPosition].comment.ubInfoId
                //防止在未登录的情况下空指针,先判断是否为空
                val usrInfo = LoginUserManager.getInstance().user
                // The user can be null when logged out, so ownership is claimed only when a user
                // exists and ubInfoId matches the reply's ubInfoId.
                if (usrInfo != null && userId == usrInfo.ubInfoId) {
                    // Own reply: option 0 replies and any other option deletes. The popup is
                    // anchored to the root of the Activity's focused view.
                    MyPopupWindow(mContext, mContext.currentFocus.rootView, null, mContext.resources.getStringArray(R.array.array_str_delete).toList(),
                            object : MyPopupWindow.OnClickItemLister {
                                override fun onClickItemListener(view: View, position: Int, s: String) {
                                    when (position) {
                                        0 -> {
                                            // Replies with replyToCommentId 0 and names this
                                            // adapter's comment as the owning one.
                                            mListener.onReplyClick(mList[adapterPosition].comment.acCommentUserId, false, name, 0, mCommentId)
                                        }
                                        else -> {
                                            mListener.onDeleteClicked(mList[adapterPosition].comment.acCommentId)
                                        }
                                    }
                                }
                            },
                            object : MyPopupWindow.OnDismissListener {
                                override fun onDismissListener(view: View?) {
                                }
                            })
                } else {
                    // Another user's reply: option 0 replies and any other option reports.
                    MyPopupWindow(mContext, mContext.currentFocus.rootView, null, mContext.resources.getStringArray(R.array.array_str_report).toList(),
                            object : MyPopupWindow.OnClickItemLister {
                                override fun onClickItemListener(view: View, position: Int, s: String) {
                                    when (position) {
                                        0 -> {
                                            mListener.onReplyClick(mList[adapterPosition].comment.acCommentUserId, false, name, 0, mCommentId)
                                        }
                                        else -> {
                                            // The second argument is the reply's acCommentId.
                                            mListener.onReportClicked(mList[adapterPosition].comment.acCommentUserId, mList[adapterPosition].comment.acCommentId)
                                        }
                                    }
                                }
                            },
                            object : MyPopupWindow.OnDismissListener {
                                override fun onDismissListener(view: View?) {
                                }
                            })
                }
            }
        }
    }

    /**
     * Receives every user action from the rows. The adapter itself performs no reply, delete or
     * report.
     */
    interface OnReplyClickListener {
        /**
         * 回复某个评论
         * @param isFaceless true 无痕 false 不是无痕
         * @param replyToCommentId 0 回复给楼主 评论的回复id
         * @param usrId 被回复的人的id
         * @param usrName 被回复的人的名字
         * @param belongToCommentId 该回复属于评论的id
         */
        fun onReplyClick(usrId: Int, isFaceless: Boolean, usrName: String, replyToCommentId: Int, belongToCommentId: Int)

        /**
         * Called with the reply author's id and the reply's comment id.
         */
        fun onReportClicked(userid: Int, postId: Int)

        /**
         * Called with the acCommentId of a reply owned by the logged-in user.
         */
        fun onDeleteClicked(commentId: Int)

        /**
         * Called with either the reply author's id or the replied-to user's id, depending on which
         * name span was tapped.
         */
        fun onUsrClick(usrId: Int)
    }


    companion object {
        /**
         * Evaluates to 128 + 16 + 2 + 1 = 147, while TYPE_BOTTOM below is 128 + 16 + 4 = 148. The
         * two only need to differ, since onCreateViewHolder treats any value other than
         * TYPE_CONTENT as the footer.
         */
        private val TYPE_CONTENT = 1.shl(7).plus(1.shl(4)).plus(1.shl(1)).plus(1.shl(0))
        private val TYPE_BOTTOM = 1.shl(7).plus(1.shl(4)).plus(1.shl(2))
    }
}
