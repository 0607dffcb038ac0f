/*
 * Sends a like or a dislike for one post and returns the updated post detail to the vote view.
 * Both methods read the post id from the view and call HttpFactory.Post.doOperatePost with the
 * same fixed arguments apart from the CommentType. They observe on the main thread and pass the
 * response data to onReqCompleted. If the view reference is null, no request is sent.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IVoteView

import io.reactivex.android.schedulers.AndroidSchedulers

class VotePresenter(view: IVoteView) : BasePresenter<IVoteView>(view) {
    /**
     * An empty onComplete lets each anonymous observer implement only onNext.
     */
    private abstract inner class VoteObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {}
    }

    fun doUpVote() {
        val reference = this.reference ?: return
        HttpFactory.Post.doOperatePost(
            (reference as IVoteView).getPostId(),CommentType.LIKE,
            2, 0, null, null, null,
            null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : VoteObserver<DataWrapper<EntityRespPostDetail>>() {
                    override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                        // Reads the reference again at response time, so a view released during
                        // the request gets no callback.
                        this@VotePresenter.reference?.onReqCompleted(t.data)
                    }
                })
    }
    fun doDownVote() {
        val reference = this.reference ?: return
        // Identical to doUpVote except that it sends CommentType.DISLIKE.
        HttpFactory.Post.doOperatePost(
                (reference as IVoteView).getPostId(),CommentType.DISLIKE,
                2, 0, null, null, null,
                null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : VoteObserver<DataWrapper<EntityRespPostDetail>>() {
                    override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                        this@VotePresenter.reference?.onReqCompleted(t.data)
                    }
                })
    }
}
