/*
 * Drives a search screen that lists matching posts or articles and runs like and sign-up actions
 * on a post. Each method reads its inputs from the attached view (reference), sends an HttpFactory
 * request, moves the result onto the Android main thread and reports back through a view callback.
 * Paging state lives in three fields. Refresh methods reset that state, and load-more methods
 * reuse the values saved from the previous response, so a load-more call only makes sense after a
 * refresh. Post searches and article searches write the same mStartId field.
 */
package com.fendania.app.rrs.presenter

import android.annotation.SuppressLint
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ISearchPostView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Presenter for ISearchPostView; every request here is fire-and-forget, and results reach the view
 * only through its callbacks.
 */
class SearchPostPresenter(view: ISearchPostView) : BasePresenter<ISearchPostView>(view) {

    /**
     * Offset sent with the square-type activity query; each refresh sets it back to 0.
     */
    private var mCurrentSize = 0
    /**
     * For posts, holds the uPostId of the last item in the latest page. For articles, holds the
     * running count of items received, which is used as the start offset of the next article page.
     */
    private var mStartId = 0
    /**
     * Stores the firstTime value returned by the last post response and sends it back on the next
     * post request; it is cleared at each refresh.
     */
    private var mFirstTime = ""

    /**
     * 刷新数据
     */
    @SuppressLint("CheckResult")
    fun doSearchPost() {
        // Paging is reset before the view is checked, so a refresh with a detached view still
        // clears the state.
        mStartId = 0
        mFirstTime = ""
        val view = reference ?: return

        mCurrentSize = 0

        // The first two branches call doGetPosts with identical arguments. The square branch calls
        // doGetActivities instead. Any other post type sends no request, and the view gets no
        // callback.
        when (view.postType) {
            PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER, PostType.SUGGEST_DOUBT -> {
                HttpFactory.PostV2.doGetPosts(
                        view.offset,
                        10,
                        view.postType, null, null,
                        view.content,
                        mFirstTime
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SearchPostObserver<DataWrappers<EntityRespActList>>() {
                            // The items go to the view first; then the firstTime cursor and the
                            // last item's uPostId are stored. An empty page leaves mStartId at the
                            // 0 set by the reset.
                            override fun onNext(t: DataWrappers<EntityRespActList>) {
                                reference?.onReqPostCompleted(t.datas)
                                mFirstTime = t.firstTime
                                if (t.datas.size > 0) {
                                    mStartId = t.datas.last().uPostId
                                }
                            }
                        })
            }

            PostType.VIDEO_PLAYER -> {

                HttpFactory.PostV2.doGetPosts(
                        view.offset,
                        10,
                        view.postType, null, null,
                        view.content,
                        mFirstTime
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SearchPostObserver<DataWrappers<EntityRespActList>>() {
                            override fun onNext(t: DataWrappers<EntityRespActList>) {
                                reference?.onReqPostCompleted(t.datas)
                                mFirstTime = t.firstTime
                                if (t.datas.size > 0) {
                                    mStartId = t.datas.last().uPostId
                                }
                            }
                        })
            }

            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {

                // Square types query activities filtered by view.postVisible rather than postType,
                // and page by mCurrentSize rather than view.offset.
                HttpFactory.PostV2.doGetActivities(
                        mCurrentSize,
                        10,
                        view.postVisible, null, null, null, null,
                        view.content
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SearchPostObserver<DataWrappers<EntityRespActList>>() {
                            override fun onNext(t: DataWrappers<EntityRespActList>) {
                                reference?.onReqPostCompleted(t.datas)
                                mFirstTime = t.firstTime
                                if (t.datas.size > 0) {
                                    mStartId = t.datas.last().uPostId
                                }
                            }
                        })
            }

            else -> {

            }
        }
    }

    /**
     * 加载更多
     */
    @SuppressLint("CheckResult")
    fun doLoadMorePost() {
        // Requires an attached view: a null reference throws here instead of returning quietly as
        // doSearchPost does.
        val view = reference!!

        // Always uses doGetPosts, whatever the post type. It sends the mFirstTime saved from the
        // previous response, with the same page size of 10 as the refresh.
        HttpFactory.PostV2.doGetPosts(
                view.offset,
                10,
                view.postType, null, null,
                view.content,
                mFirstTime

        )
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SearchPostObserver<DataWrappers<EntityRespActList>>() {
                    // Results go to the load-more callback, so the view can append them instead of
                    // replacing the list.
                    override fun onNext(t: DataWrappers<EntityRespActList>) {
                        reference?.onReqLoadMorePostCompleted(t.datas)

                        mFirstTime = t.firstTime
                        if (t.datas.size > 0) {
                            mStartId = t.datas.last().uPostId
                        }
                    }
                })
    }

    /**
     * 刷新数据
     */
    @SuppressLint("CheckResult")
    fun doSearchArticle() {
        // An article refresh starts at offset 0; after that, mStartId counts the items received.
        mStartId = 0
        // Throws if the view is detached or its article value is null.
        val postType = reference?.article!!

        HttpFactory.Launcher.doSearchArticle(postType, mStartId, 10,reference?.content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SearchPostObserver<DataWrappers<EntityRespChildren>>() {
                    override fun onNext(t: DataWrappers<EntityRespChildren>) {
                        reference?.onReqArticleCompleted(t.datas)

                        // For example, a first page of 10 items sets mStartId to 10, so the next
                        // load-more starts at 10; 7 more items then bring it to 17.
                        mStartId += t.datas.size
                    }
                })
    }

    /**
     * 加载更多
     */
    @SuppressLint("CheckResult")
    fun doLoadMoreArticle() {
        val postType = reference?.article!!

        // Continues from the item count gathered so far, so doSearchArticle must run first.
        HttpFactory.Launcher.doSearchArticle(postType, mStartId, 10,reference?.content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SearchPostObserver<DataWrappers<EntityRespChildren>>() {
                    override fun onNext(t: DataWrappers<EntityRespChildren>) {
                        reference?.onReqLoadMoreArticleCompleted(t.datas)

                        mStartId += t.datas.size
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun doLike() {
        val view = reference ?: return

        // Likes view.postId. The view is then given the isLike flag from the returned post detail.
        HttpFactory.Post.doOperatePost(view.postId, CommentType.LIKE, 2, 0, null, null, null, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SearchPostObserver<DataWrapper<EntityRespPostDetail>>() {
                    override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                        reference?.onReqLikeCompleted(t.data.isLike)
                    }
                })
    }
    @SuppressLint("CheckResult")
    fun doSignUp() {
        val view = reference ?: return

        // Signing up is keyed by view.gpId, not by postId.
        HttpFactory.PostV2.doSignUp(view.gpId )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    // On success, the view is given "取消报名" as its new label. Network failures go
                    // to onReqFailed through HomeObserver.
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("取消报名")
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun quxiaobaoming() {
        val view = reference ?: return
        // Counterpart of doSignUp on the same gpId; on success the label becomes "报名".
        HttpFactory.PostV2.doSignDown(view.gpId )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("报名")
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun tingzhibaoming(){
        val view = reference ?: return
        // Sends -1 for view.postId. qidongbaoming makes the same call with 0, and the two differ
        // only in that value and in the label passed on success.
        HttpFactory.PostV2.stopSignUp(view.postId,-1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("开启报名")
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun qidongbaoming(){
        val view = reference ?: return
        HttpFactory.PostV2.stopSignUp(view.postId,0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("停止报名")
                    }
                })

    }





    /**
     * Only overrides onComplete, as an empty method; every other event falls to
     * PresenterObserver's handling.
     */
    private abstract inner class SearchPostObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {
        }
    }

    /**
     * Used by the sign-up actions. Unlike SearchPostObserver, it reports network errors to the
     * view through onReqFailed, passing the exception message, which may be null.
     */
    private abstract inner class HomeObserver<T> : PresenterObserver<T>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
        }

        override fun onNetError(e: Throwable) {
            reference?.onReqFailed(e.message)
        }

        override fun onComplete() {
        }
    }


}
