/*
 * Binds a list of post entities into a RecyclerView feed. Each position becomes a compact text
 * row, a rich row with avatar, media and action buttons, or a trailing spacer row. getItemCount
 * reports one slot beyond the posts, and getItemViewType maps that last slot to the spacer and
 * each post's uPostType to a row kind, which onCreateViewHolder uses to build the matching holder.
 * onBindViewHolder then fills the holder from mList at that index: it highlights an optional
 * search term, turns encoded @-mentions and URLs into spans, and sends taps either straight to
 * Router screens or to an OnSquareListener set by the caller. The list is only read and is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.utils.Uis
import com.code.space.androidlib.utils.Views
import com.code.space.okhttplib.NetClient
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.view.SpacesItemDecoration
import com.code.space.reslib.view.ViewStyle
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.emojilib.EmojiconTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.framework.util.URLRegexUtil
import com.fendania.app.rrs.model.AtInfoModel
import com.fendania.app.rrs.router.Router

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 首页
 */
class HomeRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, resources, Glide loads and every Router call made from row taps.
     */
    private val mContext: Context
    private val mList: List<EntityRespPostDetail>
    /**
     * Passed to the post detail screen on every row tap, and picks the header's star page link and
     * title.
     */
    private val postType: PostType
    /**
     * Row-kind code derived from postType in the constructor; during binding it only picks the
     * header background drawable.
     */
    private val type: Int
    /**
     * Public and mutable; it is formatted into tv_home_rank each time a header is bound, so a new
     * value shows only after the header is rebound.
     */
    var mRank: String

    /**
     * One decoration instance shared by all rich rows; it is added only for the image grid
     * (mediaType 2) and removed at the start of every rich bind.
     */
    private val mPostItemDecoration: SpacesItemDecoration
    /**
     * Null or empty means no highlighting; set through setSearchContent.
     */
    private var mSearchContent: String? = null
    /**
     * Optional; while it is null, taps on like, comment, forward and edit in rich rows do nothing,
     * because each call goes through ?.
     */
    private var mSquareListener: OnSquareListener? = null

    /**
     * Defaults to SCHOOL_SQUARE_INNER and a rank of "0".
     */
    constructor(context: Context, list: List<EntityRespPostDetail>) : this(context, PostType.SCHOOL_SQUARE_INNER, "0", list)

    /**
     * Only stores the term; it affects rows bound afterwards, so rows already on screen need a
     * rebind to show the highlight.
     */
    fun setSearchContent(strSearch: String) {
        mSearchContent = strSearch
    }

    constructor(context: Context, postType: PostType, mRank: String, list: List<EntityRespPostDetail>) {
        mContext = context
        this.postType = postType
        this.mRank = mRank
        mList = list
        // The when is an expression with no else branch, so it must name every PostType; a new
        // value will not compile until it is mapped here. Several post types share the BBS code.
        this.type = when (postType) {
            PostType.SCHOOL_BBS_INNER -> BBS
            PostType.SCHOOL_BBS_OUTER -> BBS
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> SQUARE
            PostType.ATTENTION -> BBS
            PostType.SHARE_INTERESTING -> SHARE
            PostType.SUGGEST_DOUBT -> BBS
            PostType.VIDEO -> VIDEO
            PostType.LIVE -> LIVE
            PostType.VIDEO_PLAYER -> VIDEO_PLAYER
            PostType.HAPPY -> BBS
            PostType.LIFE -> BBS
        }

        // Sets equal 3dp spacing on all four sides, converted to pixels once here; these map keys
        // are what SpacesItemDecoration receives.
        val decorationMap = HashMap<String, Int>()
        decorationMap.put("top_decoration", Views.dip2px(3f))
        decorationMap.put("left_decoration", Views.dip2px(3f))
        decorationMap.put("bottom_decoration", Views.dip2px(3f))
        decorationMap.put("right_decoration", Views.dip2px(3f))
        mPostItemDecoration = SpacesItemDecoration(decorationMap)
    }

    /**
     * viewType comes from getItemViewType; BOTTOM and any other unmatched code fall through to the
     * spacer branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BBS -> {
                val root = LayoutInflater.from(mContext).inflate(R.layout.item_rv_simple, parent, false)
                return BbsVH(root)
            }
            SQUARE -> {
                val root = LayoutInflater.from(mContext).inflate(R.layout.item_rv_more, parent, false)
                return SquareVH(root)
            }
            HEADER -> {
                val root = LayoutInflater.from(mContext).inflate(R.layout.item_rv_title, parent, false)
                return HeaderVH(root)
            }
            else -> {
                // Built in code rather than inflated: a full-width LinearLayout holding a Space as
                // tall as tab_home_height, so the last post can scroll past a strip of that
                // height. Its anonymous holder has nothing to bind.
                val frameLayout = LinearLayout(mContext)
                frameLayout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                val bottomSpace = Space(mContext)
                bottomSpace.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimension(R.dimen.tab_home_height).toInt())
                frameLayout.addView(bottomSpace)
                return object : RecyclerView.ViewHolder(frameLayout) {

                }
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type; the spacer holder matches no
     * branch and stays as created. Every listener below captures index at bind time and reads
     * mList[index] only when tapped, so the list must not shift without a rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        if (holder is HeaderVH) {

            // Only SQUARE and SHARE get their own background; every other row kind uses the forum
            // drawable.
            when (type) {
                SQUARE -> holder.tvTitle?.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.img_squarestar, null))
                SHARE -> holder.tvTitle?.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.img_comedystar, null))
                else -> holder.tvTitle?.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.img_forumstar, null))
            }

            // url stays empty for post types without a star page, and then no click listener is
            // attached.
            var url = ""
            var title = ""
            when (postType) {
                PostType.SCHOOL_BBS_INNER -> {
                    url = NetClient.getNetClient().rootUrl() + "/sv1/page/star?starType=2"
                    title = "论坛之星"
                }
                PostType.SCHOOL_BBS_OUTER -> {
                    url = NetClient.getNetClient().rootUrl() + "/sv1/page/star?starType=3"
                    title = "论坛之星"
                }

                PostType.SCHOOL_SQUARE_INNER -> {
                    url = NetClient.getNetClient().rootUrl() + "/sv1/page/star?starType=0"
                    title = "广场之星"
                }
                PostType.SCHOOL_SQUARE_OUTER -> {
                    url = NetClient.getNetClient().rootUrl() + "/sv1/page/star?starType=1"
                    title = "广场之星"
                }
                PostType.SHARE_INTERESTING -> {
                    url = NetClient.getNetClient().rootUrl() + "/sv1/page/star?starType=4"
                    title = "喜剧之王"
                }
                else -> {
                }
            }

            // Copies into vals so the listener captures fixed values instead of the mutable
            // locals.
            if (url.isNotEmpty()) {
                val url2 = url
                val title2 = title
                holder.tvTitle?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        Router.obtainWeb().startSimpleWeb(mContext, url2, title2, false)
                    }
                })
            }
            // Inserts the current mRank into the tv_home_rank format on every bind.
            holder.tvTitle?.setText(mContext.getString(R.string.tv_home_rank, mRank))
        } else if (holder is BbsVH) {

            holder.rootView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Router.obtainPostDetail().startNewPost(mContext, mList.get(index).uPostId, postType)
                }
            })

            val face = holder.tvContent
            ViewStyle.setTypeface(face, 3)

            if (mList[index].uPostFaceless == 1) {
                // 匿名
                holder.tvName?.setText("匿名用户")
            } else {
                // Prefers fName when it is non-empty, otherwise uses uName; the rich row follows
                // the same rule.
                val name = if (TextUtils.isEmpty(mList[index].fName)) mList[index].uName else mList[index].fName
                holder.tvName?.setText(name)
            }

            // Marks only the first case-sensitive occurrence of the term in the title. For
            // example, the title "campus news" with the term "news" gives indexOf 7 and a span
            // over 7..11, and a title with no match is shown unmarked. The cast requires
            // uPostTitle to be non-null, and the inner index hides the row position only inside
            // this block.
            if (mSearchContent != null && mSearchContent!!.length > 0) {
                var uRequirContent = mList[index].uPostTitle as String
                var spanUcontent = SpannableString(uRequirContent)
                var index = uRequirContent.indexOf(mSearchContent!!)
                var foreground = ForegroundColorSpan(Color.parseColor("#E1362C"))
                if (index >= 0) {
                    spanUcontent.setSpan(foreground, index, index + mSearchContent!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.tvContent?.setText(spanUcontent)
            } else {
                holder.tvContent?.setText(mList[index].uPostTitle)
            }
            holder.tvTrueTime?.setText(mList[index].trueTime)

            // The score is likes minus dislikes, clamped at zero: 5 likes and 8 dislikes give -3,
            // so "0" is shown.
            val voteCount = mList[index].postLikeCount - mList[index].postDislikeCount
            if (voteCount < 0) {
                holder.tVoteCount?.setText("0")
            } else {
                holder.tVoteCount?.setText(CountFilterUtil.cover(voteCount))
            }
            holder.tvCommentCount?.setText(CountFilterUtil.cover(mList[index].commentNum))

            // The values -1, 0 and 1 each pick an icon; any other value leaves the icon from the
            // holder's previous bind.
            when (mList[index].isLike) {
                -1 -> {
                    holder.iVoteCount?.setImageResource(R.drawable.icon_forum_vote3)
                }
                0 -> {
                    holder.iVoteCount?.setImageResource(R.drawable.icon_forum_vote1)
                }
                1 -> {
                    holder.iVoteCount?.setImageResource(R.drawable.icon_forum_vote2)
                }
            }

        } else if (holder is SquareVH) {
            // Removed first because only mediaType 2 adds it back; without this step a recycled
            // holder would gain another copy on each image-grid bind.
            holder.rvContent?.removeItemDecoration(mPostItemDecoration)

            holder.rootView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Router.obtainPostDetail().startNewPost(mContext, mList.get(index).uPostId, postType)
                }
            })

            // mediaType picks the media area: 0 is a single resource in a one-column grid, 1 is a
            // video thumbnail frame, 2 is a comma-separated image list in three columns, and 3 and
            // 4 have no media. Any other value leaves both views as a previous bind left them.
            when (mList.get(index).mediaType) {
                0 -> {
                    // Scrolling is turned off in both directions, so the nested grid never scrolls
                    // on its own inside the feed row.
                    holder.rvContent?.setLayoutManager(object : GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false) {
                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    })

                    if (TextUtils.isEmpty(mList.get(index).uPostResource)) {
                        holder.rvContent?.setVisibility(View.GONE)
                        holder.flContainer?.setVisibility(View.GONE)
                    } else {
                        // Uses the adapter constructor that takes one resource together with the
                        // post's media width and height.
                        holder.rvContent?.setAdapter(HomeRecyclerContentAdapter(
                                mContext,
                                mList.get(index).uPostResource,
                                mList.get(index).mediaWidth,
                                mList.get(index).mediaHeight))
                        holder.rvContent?.setVisibility(View.VISIBLE)
                        holder.flContainer?.setVisibility(View.GONE)
                    }
                }
                1 -> {
                    holder.rvContent?.setVisibility(View.GONE)
                    holder.flContainer?.setVisibility(View.VISIBLE)

                    // The frame is the screen width minus 30dp, at a 16:9 ratio: a width of 1040
                    // px gives 1040 / 16 * 9 = 585 px, truncated to Int.
                    val width = Uis.getScreenWidth() - Views.dip2px(30f)
                    val height = (width / 16.0 * 9.0).toInt()

                    val params = LinearLayout.LayoutParams(width, height)
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.setMargins(0, 0, 0, Views.dip2px(15f))
                    holder.flContainer?.setLayoutParams(params)

                    // ivVideoBg!! throws if the layout lacks iv_item_more_vl_bg; after it the
                    // compiler treats ivVideoBg as non-null, which the listener line below relies
                    // on.
                    Glide.with(mContext)
                            .load(mList.get(index).uPostResource)
                            .apply(RequestOptions().centerCrop())
                            .into(holder.ivVideoBg!!)

                    holder.ivVideoBg.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Passes the tapped view and uPostResource to the media screen.
                            Router.obtainMedia().startVideo(mContext, v, mList.get(index).uPostResource)
                        }
                    })
                }
                2 -> {
                    holder.rvContent?.setLayoutManager(object : GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false) {
                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    })

                    // uPostResources is split on commas, so "a.jpg,b.jpg,c.jpg" fills three cells
                    // of one grid row; this is the only place the shared decoration is added.
                    if (!TextUtils.isEmpty(mList.get(index).uPostResources)) {
                        holder.rvContent?.setAdapter(HomeRecyclerContentAdapter(
                                mContext,
                                mList.get(index).uPostResources.split(',')))
                        holder.rvContent?.addItemDecoration(mPostItemDecoration)
                        holder.rvContent?.setVisibility(View.VISIBLE)
                    } else {
                        holder.rvContent?.setVisibility(View.GONE)
                    }

                    holder.flContainer?.setVisibility(View.GONE)
                }
                3 -> {
                    holder.rvContent?.setVisibility(View.GONE)
                    holder.flContainer?.setVisibility(View.GONE)
                }
                4 -> {
                    holder.rvContent?.setVisibility(View.GONE)
                    holder.flContainer?.setVisibility(View.GONE)
                }
            }

            // Computed for every post but used only in the non-anonymous branch below.
            val name = if (TextUtils.isEmpty(mList[index].fName)) mList[index].uName else mList[index].fName

            if (mList[index].uPostFaceless == 1) {
                // 匿名
                holder.tvUsrName?.setText("匿名用户")
                // Anonymous rows get color c66 and the anonymity avatar; the other branch restores
                // usrNameColors, so a recycled holder does not keep this color.
                holder.tvUsrName?.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.c66, null))

                Glide.with(mContext)
                        .load(R.drawable.icon_avatar_anonymity)
                        .into(holder.ivHeader!!)
            } else {
                // 正常显示用户头像/名称
                Glide.with(mContext)
                        .load(OSSImageUtil.resize(mList[index].uImage, 34, 34))
                        .apply(RequestOptions().error(R.drawable.icon_head_default))
                        .into(holder.ivHeader!!)

                // The whole name becomes one click span that opens the author's homepage by
                // ubInfoId; LinkMovementMethod is set so the TextView passes taps to the span.
                val spannableString = SpannableString(name)

                spannableString.setSpan(object : NoUnderLineClickSpan() {

                    override fun onClick(widget: View?) {
                        Router.obtainTTMine().toOtherHomepage(mContext, mList[index].ubInfoId)
                    }
                }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                holder.tvUsrName?.setMovementMethod(LinkMovementMethod.getInstance())
                holder.tvUsrName?.setTextColor(holder.usrNameColors)
                holder.tvUsrName?.setText(spannableString)
            }

            holder.tvTime?.setText(mList[index].trueTime)

            // Only this local copy is rewritten; uPostContent itself is untouched and is what the
            // forward callback passes on.
            var content = mList[index].uPostContent

            // 解析@标签
            var atInfoList: ArrayList<AtInfoModel> = ArrayList<AtInfoModel>()

            // Tags have the form <tf@nickname&kn#digits%gd>; each is replaced by "@nickname", and
            // its start and length are recorded for a span. The matcher is rebuilt after each
            // replacement because the string changed, and since earlier tags are already gone,
            // every recorded start stays valid in the final text. For example, "hi
            // <tf@Ann&kn#7%gd>!" becomes "hi @Ann!" with start 3, length 4 and user 7.
            val p = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>")
            var m = p.matcher(content)
            while (m.find()) {
                val sta = m.start()
                val end = m.end()
                val nickname = m.group(1)
                val atUsrId = m.group(2)

                content = "${content.substring(0, sta)}@${nickname}${content.substring(end, content.length)}"

                val atInfo = AtInfoModel()
                // Group 2 holds only digits, but a run beyond the Int range makes toInt throw
                // NumberFormatException.
                atInfo.setAtUsrId(atUsrId.toInt())
                atInfo.setLength(nickname.length + 1)
                atInfo.setStartIndex(sta)
                atInfoList.add(atInfo)

                m = p.matcher(content)
            }

            //==解析@end==
            val specialCS = SpannableString(content)

            // Adds one click span per mention over "@nickname" that opens that user's homepage;
            // the offsets refer to the rewritten content.
            if (atInfoList.size != 0) {
                for (atIndex in 0..atInfoList.lastIndex) {
                    specialCS.setSpan(object : NoUnderLineClickSpan() {
                        override fun onClick(v: View?) {
                            Router.obtainTTMine().toOtherHomepage(mContext, atInfoList.get(atIndex).atUsrId)
                        }
                    },
                            atInfoList[atIndex].startIndex,
                            atInfoList[atIndex].startIndex + atInfoList[atIndex].length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // Every match that URLRegexUtil finds in the rewritten text gets a color span only,
            // with no click handling.
            var mURLPrinter: Matcher? = URLRegexUtil.matcher(specialCS)

            while (mURLPrinter!!.find()) {
                specialCS.setSpan(ForegroundColorSpan(Color.parseColor("#5F7CB3")), mURLPrinter!!.start(), mURLPrinter!!.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // The highlight here is set on the already spanned text, so its offset lines up with
            // the @-rewritten content; only the first occurrence is marked. Empty content hides
            // the text view altogether.
            if (!TextUtils.isEmpty(mSearchContent) && !TextUtils.isEmpty(content)) {
                holder.tvContent?.setVisibility(View.VISIBLE)
                var uRequirContent = specialCS
                var index = uRequirContent.indexOf(mSearchContent!!)
                var foreground = ForegroundColorSpan(Color.parseColor("#E1362C"))
                if (index >= 0) {
                    uRequirContent.setSpan(foreground, index, index + mSearchContent!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.tvContent?.setText(uRequirContent)
            } else if (!TextUtils.isEmpty(content)) {
                holder.tvContent?.setVisibility(View.VISIBLE)
                holder.tvContent?.setText(specialCS)
            } else {
                holder.tvContent?.setVisibility(View.GONE)
            }

            // Counts above 9999 use a separate string filled from CountFilterUtil.cover; lower
            // counts go into tv_item_browse_count unchanged.
            if (mList[index].postViewCount > 9999) {
                holder.tvBrowseCount?.setText(mContext.getResources().getString(R.string.tv_item_browse_count_more_w, CountFilterUtil.cover(mList[index].postViewCount)))
            } else {
                holder.tvBrowseCount?.setText(mContext.getResources().getString(R.string.tv_item_browse_count, mList[index].postViewCount))
            }
            holder.tvLikedCount?.setText(CountFilterUtil.cover(mList[index].postLikeCount))
            // The like icon is selected only when isLike is 1.
            holder.ivLikedCount?.setSelected(mList[index].isLike == 1)
            holder.tvCommentCount?.setText(CountFilterUtil.cover(mList[index].commentNum))

            // An empty location hides the view; a later bind with a location shows it again.
            if (TextUtils.isEmpty(mList[index].uPostLocation)) {
                holder.tvLocation?.setVisibility(View.GONE)
            } else {
                holder.tvLocation?.setVisibility(View.VISIBLE)
                holder.tvLocation?.setText(mList[index].uPostLocation)
            }

            // These handlers pass the row's root view and post id to mSquareListener; a tap on the
            // edit text fires the same comment callback as the comment button.
            holder.llLike?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    mSquareListener?.onVoteClicked(holder.rootView, mList[index].uPostId)
                }
            })
            holder.llComment?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    mSquareListener?.onCommentClicked(holder.rootView, mList[index].uPostId)
                }
            })
            holder.ivForward?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    // Forwards the original uPostTitle and uPostContent, with any mention tags
                    // still encoded.
                    mSquareListener?.onForwardClicked(holder.rootView, mList[index].mediaType, mList[index].uPostId, mList[index].uPostTitle, mList[index].uPostContent)
                }
            })

            holder.tvEdt?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    mSquareListener?.onCommentClicked(holder.rootView, mList[index].uPostId)
                }
            })
        }
    }

    /**
     * One slot beyond the posts holds the spacer row: 3 posts give 4 items, and an empty list
     * gives 1.
     */
    override fun getItemCount(): Int {
        return mList.size + 1
    }

    /**
     * Position mList.size is the spacer, and an empty list has only position 0, which is also the
     * spacer. uPostType 0 gives SQUARE, while 1 and every other value give BBS.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList.isEmpty()) {
            return BOTTOM
        } else if (position == mList.size) {
            return BOTTOM
        } else {
            when (mList[position].uPostType) {
                0 -> return SQUARE

                1 -> return BBS
            }
        }
        return BBS
    }

    /**
     * Looks up the title view once; itemView!! throws when given null.
     */
    private class HeaderVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val tvTitle: AppTextView?

        init {
            tvTitle = itemView?.findViewById(R.id.tv_item_rv_title)
        }
    }

    /**
     * Looks up every child view once per holder, so binding needs no findViewById. Each field is
     * nullable and is used through ?., so a missing id leaves that part of the row unbound.
     */
    class SquareVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val rootView: View?
        val ivHeader: RoundImageView?
        val tvUsrName: AppTextView?
        val tvTime: AppTextView?
        val tvContent: EmojiconTextView?
        val rvContent: RecyclerView?
        val flContainer: FrameLayout?
        val ivVideoBg: AppImageView?
        val tvLocation: AppTextView?
        val ivLikedCount: ImageView?
        val tvLikedCount: TextView?
        val tvCommentCount: TextView?
        val tvBrowseCount: AppTextView?
        val ivForward: AppImageView?
        val tvEdt: AppTextView?
        val llLike: LinearLayout?
        val llComment: LinearLayout?
        val tvSource: AppTextView?

        init {
            rootView = itemView
            ivHeader = itemView?.findViewById(R.id.iv_item_more_header)
            tvUsrName = itemView?.findViewById(R.id.tv_item_more_usr_name)
            tvTime = itemView?.findViewById(R.id.tv_item_more_time)
            tvContent = itemView?.findViewById(R.id.tv_item_more_content)
            rvContent = itemView?.findViewById(R.id.rv_item_more_content)
            flContainer = itemView?.findViewById(R.id.fl_item_more_vl_container)
            ivVideoBg = itemView?.findViewById(R.id.iv_item_more_vl_bg)
            tvLocation = itemView?.findViewById(R.id.tv_item_more_location)
            ivLikedCount = itemView?.findViewById(R.id.iv_item_more_liked_count)
            tvLikedCount = itemView?.findViewById(R.id.tv_item_more_liked_count)
            tvCommentCount = itemView?.findViewById(R.id.tv_item_more_comment_count)
            tvBrowseCount = itemView?.findViewById(R.id.tv_item_more_browse_count)
            ivForward = itemView?.findViewById(R.id.iv_item_more_forward)
            tvEdt = itemView?.findViewById(R.id.tv_item_more_edt)
            llLike = itemView?.findViewById(R.id.ll_item_more_like)
            llComment = itemView?.findViewById(R.id.ll_item_more_comment)
            tvSource = itemView?.findViewById(R.id.tv_item_more_source)
        }

        /**
         * Declared after init, so tvUsrName is already set when read; it keeps the layout's
         * original name colors so they can be restored after an anonymous bind.
         */
        val usrNameColors = tvUsrName?.textColors
    }

    /**
     * Follows the same once-per-holder lookup pattern for the compact row; rootView is the
     * inflated item itself.
     */
    class BbsVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val tvContent: EmojiconTextView?
        val tvTrueTime: AppTextView?
        val tvName: AppTextView?
        val tVoteCount: AppTextView?
        val iVoteCount: ImageView?
        val tvCommentCount: AppTextView?
        val rootView: View?

        init {
            rootView = itemView
            tvContent = itemView?.findViewById(R.id.tv_item_simple_content)
            tvTrueTime = itemView?.findViewById(R.id.tv_item_simple_true_time)
            tvName = itemView?.findViewById(R.id.tv_item_simple_name)
            tVoteCount = itemView?.findViewById(R.id.tv_item_simple_vote_count)
            iVoteCount = itemView?.findViewById(R.id.iv_item_simple_vote_count)
            tvCommentCount = itemView?.findViewById(R.id.tv_item_simple_comment_count)
        }
    }

    /**
     * Replaces any earlier listener; only rich rows call it.
     */
    fun setSquareListener(listener: OnSquareListener) {
        mSquareListener = listener
    }

    /**
     * Callbacks fired from rich rows; the View argument is the row's root view, not a ViewHolder.
     */
    interface OnSquareListener {
        /**
         * 投票事件
         */
        fun onVoteClicked(viewHolder: View?, postId: Int)

        fun onCommentClicked(viewHolder: View?, postId: Int)

        fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String)
    }

    /**
     * Codes for row kinds and post categories, compared by onCreateViewHolder, getItemViewType and
     * the type field.
     */
    companion object {
        private const val HEADER = 241
        const val BBS = 242
        const val SQUARE = 243
        const val BOTTOM = 244
        const val SHARE = 245
        const val VIDEO = 246
        const val LIVE = 247
        const val VIDEO_PLAYER = 248
    }
}
