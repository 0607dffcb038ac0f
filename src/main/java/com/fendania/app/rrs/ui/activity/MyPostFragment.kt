package com.fendania.app.rrs.ui.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.xrecycler.XRecyclerView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.LazyFragment
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.CountFilterUtil
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.presenter.MyPostPresenter
import com.fendania.app.rrs.presenter.adapter.MyPostAdapter
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.dialog.FullWidthWaitDialog
import com.fendania.app.rrs.ui.iview.IMyPostView
import com.fendania.app.rrs.ui.widget.RankDividerItemDecoration
import com.fendania.app.rrs.ui.widgets.CommonDialog

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.frag_my_post.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyPostFragment : LazyFragment(), IMyPostView, MyPostAdapter.OnSquareListener {

    /**
     * Built with this fragment as its view, so it can read usrId, postId and gpId and report back
     * through the IMyPostView callbacks.
     */
    private val mPresenter = MyPostPresenter(this)
    override var type=0
    private lateinit var mAdapter: MyPostAdapter
    /**
     * Shared with mAdapter. Callbacks change it in place and then call notifyDataSetChanged, so it
     * is never replaced.
     */
    private val mList = ArrayList<EntityRespActList>(10)
    private lateinit var mContext: Context
    private lateinit var mLoadingDialog: FullWidthWaitDialog
    /**
     * Stays -1 when the argument is missing, and -1 is treated the same as the logged-in user's
     * own posts.
     */
    private var mUsrId:Int=-1
    private var mPostId:Int=-1
    /**
     * The root view of the last clicked item. onReqLikeCompleted and onSignCompleted update this
     * view, so it must be set before the presenter call.
     */
    private var mItemRootView: View? = null
    /**
     * Keeps the unsent comment text between openings of the comment dialog. It is cleared only
     * after a comment is sent.
     */
    private var mCommentContent: String? = null
    private var mGpId=-1

    fun showLoading()  {
       mLoadingDialog.show(fragmentManager, "tag_dialog_wait")
    }

    fun hiddenLoading() {
        mLoadingDialog.dismiss()
    }

    /**
     * Creates the adapter and wait dialog here so they exist before the lazy onLoadData uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frag_my_post, container, false)
        mAdapter = MyPostAdapter(activity!!, PostType.LIFE,mList)
        mLoadingDialog = FullWidthWaitDialog.newInstance()
        return view;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Reads the arguments before initView, because setRole and handleList compare mUsrId with the
     * logged-in user. The wait dialog cannot be cancelled, so only hiddenLoading in a callback
     * removes it.
     */
    override fun onLoadData() {
        mUsrId = arguments!!.getInt("intent_user_post_tag", -1)
        type=arguments!!.getInt("type", 0)
        mLoadingDialog.setCancelable(false)
        showLoading()
        initView()
        mPresenter.doGetUsrPost()
    }

    private fun initView() {
         mContext=activity!!
        rvMyPostContainer.setRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.doGetUsrPost()
            }
        });
        // 设置是否属于我的动态，展示内容
        mAdapter.setRole(mUsrId == LoginUserManager.getInstance().getUser()?.getUbInfoId() || mUsrId == -1)
        // Item clicks come back to the on*Clicked methods below.
        mAdapter.mSquareListener = this
        rvMyPostContainer.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))

        rvMyPostContainer.setLoadingListener(object : XRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                mPresenter.doLoadMorePost()
            }
        });

        rvMyPostContainer.setAdapter(mAdapter)

        val decoration = RankDividerItemDecoration(LinearLayoutManager.VERTICAL)
        decoration.isHasRank(false)
        decoration.setDividerWidth(Views.dip2px(8f))
    }

    override val usrId: Int get() {
        return mUsrId
    }

    /**
     * reset ends any pull-to-refresh or load-more indicator, so the list is not left spinning
     * after an error.
     */
    override fun onReqFailed(errMsg: String?) {
        rvMyPostContainer.reset()
        hiddenLoading()
        CommonDialog(mContext, 1).setContent(errMsg).show()
    }

    /**
     * A refresh replaces the whole list. With a page size of 10, a reply of 7 items marks the end,
     * so load-more stops.
     */
    override fun onReqPostCompleted(list: List<EntityRespActList>) {
        rvMyPostContainer.refreshComplete()
        mList.clear()
        handleList(list)
        mAdapter.notifyDataSetChanged()

        if (list.size < 10) {
            rvMyPostContainer.setNoMore(true)
        }
        hiddenLoading()
    }

    /**
     * Appends a page without clearing the list, and applies the same rule that fewer than 10 items
     * means the last page.
     */
    override fun onReqLoadMoreCompleted(list: List<EntityRespActList>) {
        rvMyPostContainer.loadMoreComplete()
        handleList(list)
        mAdapter.notifyDataSetChanged()
        if (list.size < 10) {
            rvMyPostContainer.setNoMore(true)
        }
    }
    /**
     * Another user's anonymous posts are hidden. For example, with mUsrId 5 and a logged-in id of
     * 7, any item with uPostFaceless == 1 is skipped. On one's own list (or -1), every item is
     * kept.
     */
    fun handleList(list: List<EntityRespActList>){
        for (i in list.indices) {
            //判断是否是自己的贴子
            if (mUsrId == LoginUserManager.getInstance().getUser()?.getUbInfoId() || mUsrId == -1) {
                mList.add(list[i])
            } else {
                //否则非匿名贴子
                if (list[i].uPostFaceless != 1) {
                    mList.add(list[i])
                }
            }
        }
    }
    override val postId: Int get() {
        return mPostId
    }
    /**
     * Updates the item saved by onVoteClicked. A count label containing "w" is left unchanged,
     * because it cannot be parsed as a number. Otherwise a label of "12" becomes cover(13) after a
     * like, or cover(11) after an unlike.
     */
    override fun onReqLikeCompleted(isLike: Int) {
        mItemRootView?.findViewById<ImageView>(R.id.ivItemActLikedCount)?.isSelected = isLike != 0

        val likeStr = mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text
        likeStr?.let {
            if (it.contains("w")) {
                return
            }
        }
        val like = Integer.parseInt(likeStr.toString())
        if (isLike != 0) {
            // 点赞
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = CountFilterUtil.cover(like + 1)
        } else {
            mItemRootView?.findViewById<AppTextView>(R.id.tvItemActLikedCount)?.text = CountFilterUtil.cover(like - 1)
        }
    }

    /**
     * Saves the post id and item view for the presenter and onReqLikeCompleted, then sends the
     * like request.
     */
    override fun onVoteClicked(viewHolder: View?, postId: Int) {
        mPostId=postId
        mItemRootView = viewHolder
        mPresenter.doLike()
    }

    /**
     * Downloads the share image on a worker thread, because Android does not allow network access
     * on the main thread. The dialog is then shown on the UI thread through runOnUiThread.
     */
    override fun onForwardClicked(viewHolder: View?, mediaType: Int, postId: Int, postTitle: String, postContent: String, imageUrl: String, mPostType: PostType) {
        thread {
            //生成bitmap
            try {
                val url: URL = URL(imageUrl)
                try {
                    var bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    // Above 4,096,000 bytes, the image is downloaded and decoded a second time at
                    // a smaller size. For example, 16,384,000 bytes gives an inSampleSize of 4,
                    // and a 1/4-scale decode. BitmapFactory rounds values that are not powers of
                    // two down, so 3 acts as 2.
                    if (bitmap != null && bitmap.getByteCount() > 1024 * 1000 * 4) {
                        var options = BitmapFactory.Options();
                        options.inSampleSize = bitmap.getByteCount() / (1024 * 1000 * 4)
                        options.inJustDecodeBounds = false;
                        bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it, null, options) };
                    }
                    val dialog = ShareDialog.newInstance(imageUrl, postId, mPostType, mediaType, postTitle, postContent)
                    dialog.setbitmap(bitmap)
                    activity?.runOnUiThread { dialog.show(fragmentManager, "tag_dialog_share") }
                } catch (e: IOException) {
                    e.printStackTrace();
                }

            } catch (e: MalformedURLException) {
                e.printStackTrace();
            }

        }


    }

    /**
     * A comment that was dismissed without sending is put back into the new dialog. onDismiss
     * saves the text, and onSucceed clears it to "".
     */
    override fun onCommentClicked(viewHolder: View?, postId: Int) {
        val commentBuilder = CommentBuilder()
        commentBuilder.setPostType(PostType.SCHOOL_SQUARE_INNER).setpId(postId).setCommentType(CommentType.COMMENT).setObjType(2).setReplyTo(0)
        val dialog = CommentDialog.newInstance(commentBuilder)
        dialog.setOnSucceedListener {
            mCommentContent = ""
        }
        dialog.setOnDismissListener {
            mCommentContent = it
        }
        //展示评论框输入框
        if (!TextUtils.isEmpty(mCommentContent)) {
            mCommentContent?.let {
                dialog.setContent(it)
            }
        }
        dialog.show(fragmentManager, "tag_dialog_comment")
    }

    override val gpId: Int get() {
        return mGpId
    }

    /**
     * message is the button's new label, so the toast reports the action that just happened. For
     * example, a new label of "取消报名" means signing up succeeded.
     */
    override fun onSignCompleted(message: String) {
        mItemRootView?.findViewById<AppTextView>(R.id.tvItemActDoSign)!!.text = message
        if(message =="取消报名"){
            ToastUtil.toast(mContext,"报名成功")
        }else if(message =="报名"){
            ToastUtil.toast(mContext,"取消报名成功")
        }else if(message =="开启报名"){
            ToastUtil.toast(mContext,"停止报名成功")
        }else if(message =="停止报名"){
            ToastUtil.toast(mContext,"开启报名成功")
        }
    }

    /**
     * The button's current label decides which presenter request is sent. Any other label sends
     * nothing, but the ids and the view are still saved.
     */
    override fun onSignClicked(viewHolder: View?, gpId: Int, postId: Int) {
        mGpId = gpId
        mPostId = postId
        mItemRootView = viewHolder
        if(mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "报名"){
                mPresenter.doSignUp()
        }else if(mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "取消报名"){
            mPresenter.quxiaobaoming()
        }else if(mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "停止报名"){
            mPresenter.tingzhibaoming()
        }else if(mItemRootView!!.findViewById<AppTextView>(R.id.tvItemActDoSign).text == "开启报名"){
            mPresenter.qidongbaoming()
        }
    }

    /**
     * Detaches the presenter and stops EventBus delivery once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(type: PostType) {
    }
}
