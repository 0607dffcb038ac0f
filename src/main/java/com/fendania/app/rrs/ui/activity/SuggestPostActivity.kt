/*
 * Shows a search screen for either articles or posts, and lists the results with load-more paging.
 * The mode is fixed once in onCreate: a non-zero article id in the intent selects articles,
 * otherwise posts. The activity is the ISearchPostView for SearchPostPresenter. The presenter
 * reads the query state through the overridden properties and returns results through the onReq*
 * callbacks. A new search replaces the list and a load-more page appends to it. Item taps from
 * SuggestSareAdapter (like, sign-up, share, comment) first store the tapped row's view and ids in
 * fields. They then start a presenter call whose callback edits that stored row in place.
 */
package com.fendania.app.rrs.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.StatusUtil
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppTextView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.presenter.SearchPostPresenter
import com.fendania.app.rrs.presenter.adapter.LifeAdapter
import com.fendania.app.rrs.presenter.adapter.SuggestSareAdapter
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.iview.ISearchPostView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import kotlinx.android.synthetic.main.activity_search_post12.*

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import kotlin.concurrent.thread

/**
 * description: 搜索动态、文章页面
 */

class SuggestPostActivity : BaseActivityV4(), ISearchPostView,
    SuggestSareAdapter.OnSquareListener,SuggestSareAdapter.OnSearchListener {

    /**
     * Read from the intent; in post mode it must be present, because the post adapter is built
     * with it forced non-null.
     */
    private var mPostType: PostType? = null//动态状态值

    /**
     * Id of the post last tapped for like or sign-up; the presenter reads it through postId.
     */
    private var mPostId: Int = 0//动态id
    /**
     * A non-zero value selects article mode in every branch of this class; zero means post mode.
     */
    private var mArticle: Int = 0//文章id
    private var mCanSignUp: Boolean = false//true:报名 false:取消报名

    private var mArticleTitle = ""//搜索类型标题

    private var mArticleAdapter: LifeAdapter? = null
    private var mPostAdapter: SuggestSareAdapter? = null
    /**
     * Number of posts received for the current query. It is reset to 0 on submit and grows by each
     * post result's size, so the next load-more continues after the shown items; pages of 10 and
     * 10 give 20.
     */
    private var mOffset: Int = 0//当前获取的数据数量
    private var mSearchContent = ""//搜索文字
    /**
     * Stays -1 until a sign-up click stores the tapped item's group id.
     */
    private var mGpId: Int = -1//小组id

    /**
     * Row view of the item last acted on. The like, sign and comment callbacks edit counters and
     * labels inside it, so it is set before the matching presenter call.
     */
    private var mItemRootView: View? = null//点击item

    private val mPresenter = SearchPostPresenter(this)
    /**
     * Backing lists shared with the adapters; they are changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mPostList = arrayListOf<EntityRespActList>()

    private val mListArticle = arrayListOf<EntityRespChildren>()


    /**
     * initSearchView runs right after setContentView because it needs the inflated svSearchPost.
     * The mode must be read from the intent before the adapter is chosen below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusUtil.hideStatus(window)
        StatusUtil.statusBarLightMode(this)
        setContentView(R.layout.activity_search_post12)

        initSearchView()

        setSupportActionBar(tbSearchPostMain)

        //获取动态类型
        if (intent.hasExtra("intent_param_post_type")) {
            mPostType = intent.getSerializableExtra("intent_param_post_type") as PostType
        }

        if (intent.hasExtra("intent_param_cms")) {
            mArticle = intent.getIntExtra("intent_param_cms", 0)
            // The title extra is forced non-null, so a caller that sends the article id must also
            // send the title.
            mArticleTitle = intent.getStringExtra("intent_param_cms_title")!!
        }

        rvSearchPostMain.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (rvSearchPostMain.layoutManager as LinearLayoutManager).isSmoothScrollbarEnabled = true
        rvSearchPostMain.layoutManager!!.isAutoMeasureEnabled = true
        rvSearchPostMain.setHasFixedSize(true)
        rvSearchPostMain.isNestedScrollingEnabled = false

        llSearchPostContainer.setOnClickListener {
            // Tapping the container collapses the search view back to its icon.
            svSearchPost.isIconified = true
        }

        tvSearchPostCancel.setOnClickListener {
            finish()
        }

        // This choice fixes the mode for the activity's lifetime; only one of the two adapters is
        // ever created.
        if (mArticle != 0) {
            mArticleAdapter = LifeAdapter(this, mListArticle, mArticleTitle)
            rvSearchPostMain.adapter = mArticleAdapter
        } else {
            mPostAdapter = SuggestSareAdapter(this, mPostType!!, mPostList)
            mPostAdapter!!.mHasSearchView = false
            // Both listeners point back here, so item taps reach the on*Clicked overrides below.
            mPostAdapter!!.mSquareListener = this
            mPostAdapter!!.mSearchListener = this
            rvSearchPostMain.adapter = mPostAdapter
        }


        rvSearchPostMain.setPullRefreshEnabled(false)//禁止下拉刷新
        //加载更多
        rvSearchPostMain.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                // Load-more follows the same mode switch as search; the presenter reads the
                // current offset and content through the properties.
                if (mArticle != 0) {
                    mPresenter.doLoadMoreArticle()
                } else {
                    mPresenter.doLoadMorePost()
                }

            }
        })

        //隐藏ImageView
        ivSearchPostDelete.visibility = View.GONE
        //开启删除
        ivSearchPostDelete.setOnClickListener {
            // Clearing without submitting triggers onQueryTextChange, which hides this delete icon
            // again.
            svSearchPost.setQuery("", false)
        }

        svSearchPost.isFocusable = true
        svSearchPost.requestFocusFromTouch()
        svSearchPost.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Resetting the list and hiding the footer clear the end-of-list state left by a
                // previous query before the new search starts.
                rvSearchPostMain.reset()
                findViewById<TextView>(R.id.no_more).visibility = View.GONE

                // A null query leaves the offset and content untouched and reports the event as
                // unhandled.
                if (query == null)
                    return false
                // Zeroing the offset makes the presenter fetch the first page, whose result then
                // replaces the list in onReqPostCompleted or onReqArticleCompleted.
                mOffset = 0
                mSearchContent = query

                if (mArticle != 0) {
                    mArticleAdapter?.setSearchContent(mSearchContent)
                    mPresenter.doSearchArticle()
                } else {
                    mPostAdapter?.mSearchContent = mSearchContent
                    mPresenter.doSearchPost()
                }


                KeyboardUtil.hideKeyboard(svSearchPost)
                return true

            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The delete icon shows only while the field has text; returning false keeps the
                // default handling.
                if (newText == null || newText.isEmpty())
                    ivSearchPostDelete.visibility = View.GONE
                else
                    ivSearchPostDelete.visibility = View.VISIBLE

                return false
            }
        })
    }

    /**
     * Restyles the support SearchView's private search plate and magnifier button through
     * reflection. Any failure, such as a missing field or a wrong cast, is swallowed, and the view
     * keeps its default look.
     */
    private fun initSearchView() {
        if (svSearchPost == null)
            return

        try {
            //--拿到字节码
            val argClass = svSearchPost.javaClass
            //--指定某个私有属性,mSearchPlate是搜索框父布局，mSearchButton是前面的放大镜
            val ownField = argClass.getDeclaredField("mSearchPlate")
            //--暴力反射,只有暴力反射才能拿到私有属性
            ownField.isAccessible = true
            val mView: View = ownField.get(svSearchPost) as View
            //--设置背景
            mView.setBackgroundColor(android.graphics.Color.TRANSPARENT)

            val field = argClass.getDeclaredField("mSearchButton")
            field.isAccessible = true
            val mImageView = field.get(svSearchPost) as ImageView
            // Padding and margins are raw pixel values, 3 px on the left and right.
            mImageView.setPadding(3, 0, 3, 0)

            // The cast expects the button's parent to be a LinearLayout; any other parent throws,
            // and the catch below absorbs it.
            val params = mImageView.layoutParams as LinearLayout.LayoutParams
            params.setMargins(3, 0, 3, 0)
            mImageView.layoutParams = params
        } catch (e: Throwable) {
        }

    }

    /**
     * Every presenter error is shown in a CommonDialog with the given message.
     */
    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    override val postId: Int get() {
        return mPostId
    }

    override val postType: PostType? get() {
        return mPostType
    }

    /**
     * Maps the 0 sentinel to null, so callers get null in post mode.
     */
    override val article: Int? get() {
        if (mArticle == 0) {
            return null
        } else {
            return mArticle
        }
    }

    override val content get() = mSearchContent

    override val offset get() = mOffset

    override val gpId get() = mGpId

    /**
     * Returns 1 only for SCHOOL_SQUARE_INNER, and 0 for every other type or a null type.
     */
    override val postVisible: Int get() =
        if (postType == PostType.SCHOOL_SQUARE_INNER)
            1
        else
            0

    override fun canSignUp() = mCanSignUp

    /**
     * Handles the first page of a new post search: the list is cleared and refilled, and the
     * offset grows from 0. Fewer than 10 items ends paging. For example, 7 results set no-more and
     * show the footer, while exactly 10 keep load-more on.
     */
    override fun onReqPostCompleted(list: List<EntityRespActList>) {
        Logger.i("onReqPostCompleted")
        rvSearchPostMain.loadMoreComplete()
        rvSearchPostMain.refreshComplete()
        mOffset += list.size

        mPostList.clear()
        mPostList.addAll(list)
        mPostAdapter?.notifyDataSetChanged()
        //显示没有更多
        if (list.size < 10) {
            rvSearchPostMain.setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    /**
     * Uses the same replace-then-check flow as onReqPostCompleted, for the article list.
     */
    override fun onReqArticleCompleted(list: List<EntityRespChildren>) {
        Logger.i("onReqPostCompleted")
        rvSearchPostMain.loadMoreComplete()
        rvSearchPostMain.refreshComplete()

        mListArticle.clear()
        mListArticle.addAll(list)
        mArticleAdapter?.notifyDataSetChanged()
        //显示没有更多
        if (list.size < 10) {
            rvSearchPostMain.setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    /**
     * Appends a load-more page to the existing posts and advances the offset, so the next request
     * starts after it; a page under 10 ends paging.
     */
    override fun onReqLoadMorePostCompleted(list: List<EntityRespActList>) {
        Logger.i("onReqLoadMorePostCompleted")
        rvSearchPostMain.loadMoreComplete()
        rvSearchPostMain.refreshComplete()
        mOffset += list.size

        mPostList.addAll(list)
        mPostAdapter?.notifyDataSetChanged()
        //显示没有更多
        if (list.size < 10) {
            rvSearchPostMain.setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    /**
     * Article version of the load-more callback: it appends and applies the same under-10 end
     * rule.
     */
    override fun onReqLoadMoreArticleCompleted(list: List<EntityRespChildren>) {
        Logger.i("onReqLoadMorePostCompleted")
        rvSearchPostMain.loadMoreComplete()
        rvSearchPostMain.refreshComplete()

        mListArticle.addAll(list)
        mArticleAdapter?.notifyDataSetChanged()
        //显示没有更多
        if (list.size < 10) {
            rvSearchPostMain.setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    /**
     * Updates the stored row after a like request. The heart icon is selected when isLike is
     * non-zero, and the shown count moves by one, e.g. 5 becomes 6 on like and 4 on unlike. The
     * count is parsed from the TextView text, so that text must be a plain integer.
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.findViewById<ImageView>(R.id.ivItemActLikedCount)?.isSelected = isLike != 0
        val oldLike = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text.toString().toInt()
        if (isLike != 0)
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = (oldLike + 1).toString()
        else
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = (oldLike - 1).toString()
    }

    /**
     * message is the label the sign button should now show, which is the next available action.
     * The toast therefore reports the opposite action as done: a new label of "取消报名" means signing
     * up succeeded, and "开启报名" means sign-up was stopped.
     */
    override fun onSignCompleted(message: String) {
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)!!.text = message

        if (message == "取消报名") {
            ToastUtil.toast(this, "报名成功")
        } else if (message == "报名") {
            ToastUtil.toast(this, "取消报名成功")
        } else if (message == "开启报名") {
            ToastUtil.toast(this, "停止报名成功")
        } else if (message == "停止报名") {
            ToastUtil.toast(this, "开启报名成功")
        }

    }

    /**
     * The post id and row are stored before doLike, so postId and onReqLikeCompleted refer to this
     * item.
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        mPostId = postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }


    /**
     * 点击分享
     */
    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String,imageUrl:String) {
        // Download and decode run on a background thread, and the dialog is built back on the UI
        // thread. A malformed URL or read error is only printed, and no dialog appears.
        thread {
            try {
                val url = URL(imageUrl)
                try {
                    // The first decode reads the full image to learn its size in memory.
                    var bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    // No share dialog is shown when decoding yields no bitmap.
                    if (bitmap == null) return@thread
                    // Above 4,096,000 bytes, the image is fetched again with inSampleSize set to
                    // the integer ratio. For example, 12,000,000 bytes gives 2, which halves width
                    // and height.
                    if (bitmap!!.getByteCount() > 4096000){
                        val options = BitmapFactory.Options()
                        options.inSampleSize = bitmap.getByteCount() / 4096000
                        options.inJustDecodeBounds = false
                        bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it,null,options) }
                    }
                    // The UI-thread lambda captures this val instead of the mutable var.
                    val shareBitmap = bitmap
                    runOnUiThread {
                        val dialog = ShareDialog.newInstance(postId, mPostType, mediaType, postTitle, postContent)
                        dialog.setbitmap(shareBitmap)
                        dialog.show(supportFragmentManager, "tag_dialog_share")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Picks the presenter call from the current label on the row's sign button: sign up, cancel,
     * stop or start sign-up; any other text does nothing. The ids and row are stored first because
     * the presenter and onSignCompleted read them.
     */
    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {
        mGpId = gpId
        mPostId = postId
        mItemRootView = viewHolder

        if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("报名")) {
            mPresenter.doSignUp()
        } else if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("取消报名")) {
            mPresenter.quxiaobaoming()
        } else if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("停止报名")) {
            mPresenter.tingzhibaoming()
        } else if (mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("开启报名")) {
            mPresenter.qidongbaoming()
        }

    }

    /**
     * 点击评论
     */
    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        // The row is stored so the success listener can raise its comment count.
        mItemRootView = viewHolder
        val builder = CommentBuilder()
        builder.setCommentType(CommentType.COMMENT)
            .setPostType(PostType.SCHOOL_SQUARE_INNER)
            .setpId(postId)
            .setObjType(2)
        val dialog = CommentDialog.newInstance(builder)
        dialog.show(supportFragmentManager, "tag_dialog_comment")
        // On a successful comment, the stored row's count goes up by one, e.g. 3 becomes 4.
        dialog.setOnSucceedListener(fun() {
            val commentCount = mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_comment_count)?.text.toString().toInt()
            mItemRootView?.findViewById<AppTextView>(R.id.tv_item_more_comment_count)?.text = (commentCount + 1).toString()
        })
    }

    /**
     * 搜索的回调
     */
    override fun onSearchClicked(type: PostType) {

    }
}
