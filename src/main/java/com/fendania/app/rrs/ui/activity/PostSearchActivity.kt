/*
 * Runs a search screen over either posts of one PostType or, when a nonzero "intent_param_cms"
 * extra is given, over an article category; onCreate picks the mode once and every later branch
 * checks mArticle. The presenter pulls the query state through the ISearchPostView getters
 * (content, offset, postType, article, gpId, postVisible) and answers through the onReq*Completed
 * callbacks: first-page callbacks replace the shown list, load-more callbacks append to it. Item
 * actions from the adapter first store the tapped item's view and ids in fields, then call the
 * presenter, so the matching completion callback updates that same view. A hot-word request fills
 * the search hint for two post types.
 */
package com.fendania.app.rrs.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.StatusUtil
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.PostSearchAdapter
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.ResponseCall
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.HttpModel
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.model.HotWordBean
import com.fendania.app.rrs.presenter.SearchPostPresenter
import com.fendania.app.rrs.presenter.adapter.LifeAdapter
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.iview.ISearchPostView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_search_post.*

/**
 * 广场 内沟通 外沟通 搜索
 */

class PostSearchActivity : BaseActivityV4(), ISearchPostView, PostSearchAdapter.OnSquareListener, PostSearchAdapter.OnSearchListener {

    // Last submitted query, returned by content; it is also given to the adapter, and only
    // onQueryTextSubmit changes it.
    private var mSearchContent = ""
    //已加载条目偏移量
    private var mOffset = 0
    //报名状态
    private var mCanSignUp = false
    //报名的活动ID
    private var mGpId = -1
    // Set by vote and sign clicks before the presenter call, so postId names the item that was
    // tapped last.
    private var mPostId = 0
    //type
    private var mPostType: PostType? = null
    // Article category from the intent; 0 means post mode, and article returns null for it.
    private var mArticle = 0
    // The presenter gets this activity as its view, so it can read the getters below and call back
    // the onReq methods.
    private val mPresenter = SearchPostPresenter(this)
    //item对应的view
    private var mItemRootView: View? = null
    //外沟通/内沟通适配器
    private var mPostAdapter: PostSearchAdapter? = null
    //沟通圈适配器
    private var mArticleAdapter: LifeAdapter? = null
    //活动内容
    private var mPostList = ArrayList<EntityRespActList>()
    //沟通圈内容
    private var mListArticle = ArrayList<EntityRespChildren>()
    //沟通圈title
    private var mArticleTitle = ""

    // Setup order matters: setContentView must come before initSearchView and the synthetic view
    // lookups, and the adapter is chosen from the intent extras read just above.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusUtil.hideStatus(window)
        StatusUtil.statusBarLightMode(this)
        setContentView(R.layout.activity_search_post)
        initSearchView()
        setSupportActionBar(findViewById(R.id.tbSearchPostMain))

        // Without this extra, and with no nonzero cms extra, mPostType stays null and the
        // mPostType!! when building the post adapter throws.
        if (intent.hasExtra("intent_param_post_type")) {
            //内沟通/外沟通
            mPostType = intent.getSerializableExtra("intent_param_post_type") as PostType
        }
        if (intent.hasExtra("intent_param_cms")) {
            //沟通圈CMS值
            mArticle = intent.getIntExtra("intent_param_cms", 0)
            //沟通圈title
            mArticleTitle = intent.getStringExtra("intent_param_cms_title")
        }
        //recycleview布局
        rvSearchPostMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (rvSearchPostMain.layoutManager as LinearLayoutManager).setSmoothScrollbarEnabled(true)
        rvSearchPostMain.layoutManager!!.isAutoMeasureEnabled = true
        // Item size changes don't alter the RecyclerView's own size, so adapter updates can skip a
        // full relayout; nested scrolling is turned off so the list handles its own scrolling.
        rvSearchPostMain.setHasFixedSize(true)
        rvSearchPostMain.setNestedScrollingEnabled(false)
        //空白处点击时收起search view
        llSearchPostContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tapping empty space collapses the search view.
                findViewById<SearchView>(R.id.svSearchPost).setIconified(true)
            }
        })
        //取消搜索功能
        tvSearchPostCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        //分类recycleview适配器
        if (mArticle != 0) {
            mArticleAdapter = LifeAdapter(this, mListArticle, mArticleTitle)
            rvSearchPostMain.adapter = mArticleAdapter
        } else {
            // In post mode the adapter shares mPostList, so callbacks that change that list only
            // need notifyDataSetChanged.
            mPostAdapter = PostSearchAdapter(this, mPostType!!, mPostList)
            mPostAdapter!!.mHasSearchView = false
            mPostAdapter!!.mSquareListener = this
            mPostAdapter!!.mSearchListener = this
            rvSearchPostMain.adapter = mPostAdapter
        }
        //不支持下拉刷新
        rvSearchPostMain.setPullRefreshEnabled(false)
        //上拉加载更多
        rvSearchPostMain.setLoadingListener(object : XRecyclerView.OnLoadingListener {

            override fun onLoadMore() {
                if (mArticle != 0) {
                    // Paging follows the same mode split as the adapter: category mode pages
                    // articles, otherwise posts.
                    mPresenter.doLoadMoreArticle()
                } else {
                    mPresenter.doLoadMorePost()
                }

            }
        })
        //清空按钮默认隐藏，点击时清空搜索内容
        ivSearchPostDelete.visibility = View.GONE
        ivSearchPostDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clears the text without submitting; the change then reaches onQueryTextChange,
                // which hides this button again.
                findViewById<SearchView>(R.id.svSearchPost).setQuery("", false)
            }
        })
        //默认获取焦点功能
        findViewById<SearchView>(R.id.svSearchPost).setFocusable(true)
        findViewById<SearchView>(R.id.svSearchPost).requestFocusFromTouch()
        findViewById<SearchView>(R.id.svSearchPost).setOnQueryTextListener(object : android.support.v7.widget.SearchView.OnQueryTextListener {
            /*点击搜索键时*/
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A new search starts from a fresh list state: an earlier search may have called
                // setNoMore(true) and shown the no_more label, which would block paging.
                findViewById<XRecyclerView>(R.id.rvSearchPostMain).reset()
                findViewById<TextView>(R.id.no_more).visibility = View.GONE
                // A null query is left unhandled (false), so no search runs and the keyboard stays
                // open.
                if (query == null) {
                    return false
                } else {
                    // Offset goes back to 0 so the presenter fetches the first page; in post mode
                    // the callbacks then advance it.
                    mOffset = 0
                    mSearchContent = query.toString()
                    if (mArticle != 0) {
                        mArticleAdapter?.setSearchContent(mSearchContent)
                        //沟通圈搜索
                        mPresenter.doSearchArticle()
                    } else {
                        mPostAdapter?.mSearchContent = mSearchContent
                        //外沟通/内沟通搜索
                        mPresenter.doSearchPost()
                    }
                }
                KeyboardUtil.hideKeyboard(findViewById(R.id.svSearchPost))
                // Returning true marks the submit as handled here.
                return true
            }

            /*文字更改时*/
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText == null || newText.isEmpty()) {
                    findViewById<AppImageView>(R.id.ivSearchPostDelete).visibility = View.GONE
                } else {
                    findViewById<AppImageView>(R.id.ivSearchPostDelete).visibility = View.VISIBLE
                }
                // Returning false keeps the SearchView's default handling; only the clear button's
                // visibility is changed here.
                return false
            }
        })
        //获取热点话题
        getHotWords()
    }

    // Maps the screen's PostType to a hot-word type (outer square 0, video 2); any other type,
    // null included, sends no request.
    private fun getHotWords() {
        var hotWordType = -1
        if (mPostType == PostType.SCHOOL_SQUARE_OUTER) {
            //外沟通
            hotWordType = 0
        }
        if (mPostType == PostType.VIDEO_PLAYER) {
            //视频
            hotWordType = 2
        }
        if (hotWordType == -1) {
            return
        }
        HttpFactory.PostV2
                .getHotWord(hotWordType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseCall() {
                    override fun onNext(model: HttpModel) {
                        if (model.success()) {
                            val list = model.dataToList(HotWordBean::class.java)
                            if (list == null || list.isEmpty()) {
                                return
                            }
                            // Non-empty values are joined with " | ", e.g. "a", "", "b" gives "a |
                            // b | ", and the delete below drops the trailing three-character
                            // separator to leave "a | b".
                            val sb = StringBuffer()
                            for (i in list) {
                                if (TextUtils.isEmpty(i.value))
                                    continue
                                sb.append(i.value + " | ")
                            }
                            // When every value is empty nothing is appended, so returning here
                            // keeps the delete below from running on an empty buffer.
                            if (sb.isEmpty()) {
                                return
                            }
                            sb.delete(sb.length - 3, sb.length)
                            findViewById<SearchView>(R.id.svSearchPost).setQueryHint(sb.toString())
                        }
                    }

                    // Failures are ignored; the hint keeps its layout default.
                    override fun onError(e: Throwable) {}
                })
    }

    // Reaches the private mSearchPlate and mSearchButton fields of the support SearchView by
    // reflection to clear the underline background and tighten the search icon's padding and
    // margins in pixels.
    private fun initSearchView() {
        if (findViewById<SearchView>(R.id.svSearchPost) == null) {
            return
        }
        // Any failure, such as a missing field or a failed cast, is caught and ignored, so the
        // SearchView keeps its default look.
        try {
            val searchView = findViewById<SearchView>(R.id.svSearchPost)
            // 拿到class对象
            val cls_SearchView = searchView.javaClass
            //拿到mSearchPlate的Field
            val mSearchPlate = cls_SearchView.getDeclaredField("mSearchPlate")
            // 把该成员的访问标志设为true,不用检测,压制java访问检查
            mSearchPlate.isAccessible = true
            // 得到对象上的这个成员变量
            val viewObj = mSearchPlate.get(findViewById<SearchView>(R.id.svSearchPost))
            // 强制类型转换
            val view = viewObj as View
            // 背景设为透明
            view.setBackgroundColor(Color.TRANSPARENT)

            /*以下为修改SearchView按钮*/
            val mSearchButtonField = cls_SearchView.getDeclaredField("mSearchButton")
            mSearchButtonField.isAccessible = true
            // 获取SearchView搜索按钮
            val searchButton = mSearchButtonField.get(findViewById<SearchView>(R.id.svSearchPost)) as android.widget.ImageView
            searchButton.setPadding(3, 0, 3, 0)
            val layoutParams = searchButton.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(3, 0, 3, 0)
            searchButton.layoutParams = layoutParams
        } catch (e: Throwable) {
        }
    }

    // Shows the presenter's error text in a CommonDialog; list and paging state are not touched.
    override fun onReqFailed(errMsg: String?) {
        //请求失败
        val dialog = CommonDialog(this, 1).setContent(errMsg)
        dialog.show()
    }

    override val postId: Int get() {
        return mPostId
    }

    override val postType: PostType? get() {
        return mPostType
    }

    // Returns null instead of 0 when the screen is not in category mode.
    override val article: Int? get() {
        if (mArticle == 0)
            return null
        return mArticle
    }

    override val content: String get() {
        return mSearchContent
    }

    override val offset: Int get() {
        return mOffset
    }

    override val gpId: Int get() {
        return mGpId
    }

    // 1 only for the inner square type; every other type, null included, gives 0.
    override val postVisible: Int get() {
        return if (postType == PostType.SCHOOL_SQUARE_INNER) 1 else 0
    }

    override fun canSignUp(): Boolean {
        return mCanSignUp
    }

    // A first page of posts replaces the list. Offset grows by the number of items, so 10 results
    // give offset 10 for the next load-more.
    override fun onReqPostCompleted(list: List<EntityRespActList>) {
        //搜索内沟通 外沟通 回调
        Logger.i("onReqPostCompleted")
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).refreshComplete()
        //每次加载后偏移量增加加载个数
        mOffset += list.size
        mPostList.clear()
        mPostList.addAll(list)
        mPostAdapter?.notifyDataSetChanged()
        // A page smaller than 10 is taken as the last one: 7 results end paging at once, while
        // exactly 10 leave load-more on until a later page returns fewer.
        if (list.size < 10) {
            findViewById<XRecyclerView>(R.id.rvSearchPostMain).setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    // Same as the post callback but for articles; mOffset is not changed here, so in category mode
    // it stays at 0.
    override fun onReqArticleCompleted(list: List<EntityRespChildren>) {
        //搜索沟通圈回调
        Logger.i("onReqPostCompleted")
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).refreshComplete()
        mListArticle.clear()
        mListArticle.addAll(list)
        mArticleAdapter?.notifyDataSetChanged()
        if (list.size < 10) {
            findViewById<XRecyclerView>(R.id.rvSearchPostMain).setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    // Appends instead of replacing and moves the offset forward; e.g. offset 10 plus 10 new items
    // becomes 20.
    override fun onReqLoadMorePostCompleted(list: List<EntityRespActList>) {
        //上拉 加载 外沟通/内沟通
        Logger.i("onReqLoadMorePostCompleted")
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).refreshComplete()
        //每次加载后偏移量增加加载个数
        mOffset += list.size

        mPostList.addAll(list)
        mPostAdapter?.notifyDataSetChanged()
        if (list.size < 10) {
            findViewById<XRecyclerView>(R.id.rvSearchPostMain).setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    // Appends a page of articles; the offset stays unchanged in this mode.
    override fun onReqLoadMoreArticleCompleted(list: List<EntityRespChildren>) {
        //上拉加载 沟通圈
        Logger.i("onReqLoadMorePostCompleted")
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.rvSearchPostMain).refreshComplete()

        mListArticle.addAll(list)
        mArticleAdapter?.notifyDataSetChanged()
        if (list.size < 10) {
            findViewById<XRecyclerView>(R.id.rvSearchPostMain).setNoMore(true)
            findViewById<TextView>(R.id.no_more).visibility = View.VISIBLE
        }
    }

    // Updates the item stored by onVoteClicked from the text it shows instead of a server count:
    // the icon's selected state follows isLike, and "5" becomes "6" when liked or "4" when not.
    // The label must hold a plain integer.
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.findViewById<ImageView>(R.id.ivItemActLikedCount)?.setSelected(isLike != 0)
        var count = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.getText().toString().toInt()
        if (isLike != 0) {
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.setText("${++count}")
        } else {
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.setText("${--count}")
        }
    }

    // The message becomes the tapped item's sign button text, and each of the four known labels
    // picks its own toast. Any other message only changes the text.
    override fun onSignCompleted(message: String) {
        //报名状态
        val tvDoSign = this.mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)
        tvDoSign!!.text = message
        if (message.equals("取消报名")) {
            ToastUtil.toast(this, "报名成功")
        } else {
            if (message.equals("报名")) {
                ToastUtil.toast(this, "取消报名成功")
            } else {
                if (message.equals("开启报名")) {
                    ToastUtil.toast(this, "停止报名成功")
                } else if (message.equals("停止报名")) {
                    ToastUtil.toast(this, "开启报名成功")
                }
            }
        }
    }

    // Stores the post id and item view that onReqLikeCompleted will read, then starts the like
    // request.
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        //点赞信息
        this.mPostId = postId
        this.mItemRootView = viewHolder
        mPresenter.doLike()
    }

    // Downloads and decodes the share image on a worker thread, because network access can't run
    // on the main thread. The dialog is shown back on the UI thread. A malformed URL or an IO
    // failure only prints a stack trace, and no dialog appears.
    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String) {
        //分享信息
        thread {
            try {
                val url = URL(imageUrl)
                try {
                    val inputStream = url.openConnection().getInputStream()
                    var bitmap: Bitmap? = inputStream.use { BitmapFactory.decodeStream(it) }
                    if (bitmap == null) {
                        // A stream that does not decode to an image goes to the IOException
                        // handler, so no dialog is shown for it.
                        throw IOException()
                    }
                    // A bitmap over 4096000 bytes is downloaded and decoded again with a sample
                    // size from integer division, e.g. 9,000,000 bytes gives 9,000,000 / 4096000 =
                    // 2. A bitmap of 4,500,000 bytes gives 1, so it is not shrunk.
                    if (bitmap.getByteCount() > 4096000) {
                        val options = BitmapFactory.Options()
                        options.inSampleSize = bitmap.getByteCount() / 4096000
                        options.inJustDecodeBounds = false
                        bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it, null, options) }
                    }
                    // Copied to a val so the UI-thread lambda captures a fixed reference to the
                    // final bitmap.
                    val shareBitmap = bitmap
                    runOnUiThread {
                        val shareDialog = ShareDialog.newInstance(postId, mPostType, mediaType, postTitle, postContent)
                        shareDialog.setbitmap(shareBitmap)
                        shareDialog.show(getSupportFragmentManager(), "tag_dialog_share")
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }
    }

    // Stores ids and view for the presenter and onSignCompleted, then picks the request from the
    // button's current text. Four labels map to four presenter calls; any other text sends
    // nothing.
    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {
        //报名信息
        this.mGpId = gpId
        this.mPostId = postId
        this.mItemRootView = viewHolder
        if (this.mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("报名")) {
            mPresenter.doSignUp()
        } else {
            if (this.mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("取消报名")) {
                mPresenter.quxiaobaoming()
            } else {
                if (this.mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("停止报名")) {
                    mPresenter.tingzhibaoming()
                } else if (this.mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text.equals("开启报名")) {
                    mPresenter.qidongbaoming()
                }
            }
        }
    }

    // Opens a comment dialog for the post with the inner square type and object type 2, whatever
    // this screen's type is.
    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        //评论信息
        this.mItemRootView = viewHolder
        val dialog_builder = CommentBuilder()
        dialog_builder.setCommentType(CommentType.COMMENT)
                .setPostType(PostType.SCHOOL_SQUARE_INNER)
                .setpId(postId)
                .setObjType(2)

        val dialog = CommentDialog.newInstance(dialog_builder)
        dialog.show(getSupportFragmentManager(), "tag_dialog_comment")

        // After a successful comment, the tapped item's comment count text goes up by one, e.g.
        // "3" to "4". Because mItemRootView is read only when the listener fires, a later item tap
        // changes which view gets updated.
        dialog.setOnSucceedListener {
            var commentCount = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActCommentCount)?.getText().toString().toInt()
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActCommentCount)?.setText("${++commentCount}")
        }
    }

    override fun onSearchClicked(type: PostType) {
        //搜索信息
    }
}
