/*
 * Loads paged lists of forum posts, square activities or followed items for a school screen, and
 * runs like and sign-up actions, sending each result back to the view. Both list methods choose
 * the request by the view's post type. They send the view's filters with the offset kept in
 * mCurrentSize and observe on the Android main thread before calling the view. doGetInfo resets
 * the offset and must run before doLoadMoreInfo, which goes on from whatever the last response
 * left there. Post and activity requests use HomeObserver, while the attention request uses
 * ResponseCall and handles its own errors.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.contract.ISchoolContractV2
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.base.ResponseCall
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.HttpModel
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.model.AttentionData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SchoolPresenterV2 constructor(view: ISchoolContractV2.ISchoolView) : BasePresenter<ISchoolContractV2.ISchoolView>(view), ISchoolContractV2.ISchoolPresenter {

    /**
     * Offset of the next page, counted as the items received since the last doGetInfo. It is set
     * only in onNext callbacks, so it moves when a page arrives, not when a request is sent.
     */
    private var mCurrentSize: Int = 0

    /**
     * Refreshes the list from the start. Each branch reads the view's filters when the request is
     * built, and post types not named in the when send no request.
     */
    override fun doGetInfo() {
        if (reference == null) return
        // Reset before the request so that the first page is asked for from offset 0.
        mCurrentSize = 0

        when (reference!!.getPostType()) {
            PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER -> HttpFactory.PostV2.doGetPosts(mCurrentSize, COUNT, reference!!.getPostType(), reference!!.getSortType(), reference!!.getTopicType(), reference!!.getSearch(), reference!!.getFirstTime()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespActList>>() {
                override fun onNext(t: DataWrappers<EntityRespActList>) {
                    reference?.onReqInfoCompleted(t.datas, t.firstTime)
                    // Assigned rather than added: after a refresh that returns 10 items, the next
                    // load-more asks from offset 10.
                    mCurrentSize = t.datas.size
                }
            })
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> HttpFactory.PostV2.doGetActivities(mCurrentSize, COUNT, reference!!.getPostVisible(), reference!!.getTypeFilter(), reference!!.getTimeFilter(), reference!!.getCityFilter(), reference!!.getFirstTime(), reference!!.getSearch()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespActList>>() {
                override fun onNext(t: DataWrappers<EntityRespActList>) {
                    reference?.onReqInfoCompleted(t.datas, t.firstTime)
                    mCurrentSize = t.datas.size
                }
            })
            // This branch does not use HomeObserver, so this presenter does not call
            // onStartRequest or onReqFailed for it.
            PostType.ATTENTION -> HttpFactory.PostV2.attentionList(mCurrentSize, COUNT, reference!!.getPostVisible(), reference!!.getTypeFilter(), reference!!.getTimeFilter(), reference!!.getCityFilter(), reference!!.getFirstTime(), reference!!.getSearch()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResponseCall() {
                override fun onNext(model: HttpModel) {
                    if (model.success()) {
                        // Only a successful model is parsed. Otherwise neither the view nor the
                        // offset is touched, and the offset stays at 0 from the reset.
                        val data = model.dataToObject(AttentionData::class.java)
                        reference?.onReqInfoCompleted(data.attentionList, model.currentTime)
                        mCurrentSize = data.attentionList.size
                    }
                }

                // A failed first load reaches the view as an empty result through the success
                // callback, not through onReqFailed.
                override fun onError(e: Throwable) {
                    reference?.onReqInfoCompleted(emptyList(), "")
                    mCurrentSize += 0
                }
            })
            else -> {}
        }
    }

    /**
     * Loads the next page from the current offset without resetting it, handing the new items to
     * onLoadMoreInfoCompleted.
     */
    override fun doLoadMoreInfo() {
        if (reference == null) return

        when (reference!!.getPostType()) {
            PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER ->
                HttpFactory.PostV2.doGetPosts(mCurrentSize, COUNT, reference!!.getPostType(), reference!!.getSortType(), reference!!.getTopicType(), reference!!.getSearch(), reference!!.getFirstTime())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HomeObserver<DataWrappers<EntityRespActList>>() {
                            override fun onNext(t: DataWrappers<EntityRespActList>) {
                                reference?.onLoadMoreInfoCompleted(t.datas, t.firstTime)
                                // Added to the offset: with 10 items loaded and 7 returned, the
                                // next request starts at 17. A page shorter than COUNT still moves
                                // the offset forward.
                                mCurrentSize += t.datas.size
                            }
                        })
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> HttpFactory.PostV2.doGetActivities(mCurrentSize, COUNT, reference!!.getPostVisible(), reference!!.getTypeFilter(), reference!!.getTimeFilter(), reference!!.getCityFilter(), reference!!.getFirstTime(), reference!!.getSearch()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespActList>>() {
                override fun onNext(t: DataWrappers<EntityRespActList>) {
                    reference?.onLoadMoreInfoCompleted(t.datas, t.firstTime)
                    mCurrentSize += t.datas.size
                }
            })
            PostType.ATTENTION -> HttpFactory.PostV2.attentionList(mCurrentSize, COUNT, reference!!.getPostVisible(), reference!!.getTypeFilter(), reference!!.getTimeFilter(), reference!!.getCityFilter(), reference!!.getFirstTime(), reference!!.getSearch()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResponseCall() {
                override fun onNext(model: HttpModel) {
                    // An unsuccessful model leaves the offset as it was and tells the view
                    // nothing.
                    if (model.success()) {
                        val data = model.dataToObject(AttentionData::class.java)
                        reference?.onLoadMoreInfoCompleted(data.attentionList, model.currentTime)
                        mCurrentSize += data.attentionList.size
                    }
                }

                // A failed load-more is reported to the view and the offset stays, so the
                // same page can be asked for again.
                override fun onError(e: Throwable) {
                    reference?.onReqFailed(e.message)
                }
            })
            else -> {}
        }
    }

    override fun doLike() {
        if (reference == null) return
        // Sends a like operation for the view's post id. The view gets the isLike flag from the
        // returned post detail, not a value flipped locally.
        HttpFactory.Post.doOperatePost(reference!!.getPostId(), CommentType.LIKE, 2, 0, null, null, null, null, null, null).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrapper<EntityRespPostDetail>>() {
            override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                reference?.onReqLikeCompleted(t.data.isLike)
            }
        })
    }

    override fun doSignUp() {
        if (reference == null) return
        // Sign-up is keyed by the view's gp id, as is doSignDown below, while like and stopSignUp
        // use the post id.
        HttpFactory.PostV2.doSignUp(reference!!.getGpId()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrapper<String>>() {
            override fun onNext(t: DataWrapper<String>) {
                // On success the view gets a fixed label string, and nothing from the response
                // body is used.
                reference?.onSignCompleted("取消报名")
            }
        })
    }

    // Cancels the current user's sign-up
    override fun quxiaobaoming() {
        if (reference == null) return
        HttpFactory.PostV2.doSignDown(reference!!.getGpId()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrapper<String>>() {
            override fun onNext(t: DataWrapper<String>) {
                reference?.onSignCompleted("报名")
            }
        })
    }

    // Closes sign-up for the post (state -1)
    override fun tingzhibaoming() {
        if (reference == null) return
        // Uses the same stopSignUp request as qidongbaoming; only the state argument differs.
        HttpFactory.PostV2.stopSignUp(reference!!.getPostId(), -1).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrapper<String>>() {
            override fun onNext(t: DataWrapper<String>) {
                reference?.onSignCompleted("开启报名")
            }
        })
    }

    // Reopens sign-up for the post (state 0)
    override fun qidongbaoming() {
        if (reference == null) return
        HttpFactory.PostV2.stopSignUp(reference!!.getPostId(), 0).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrapper<String>>() {
            override fun onNext(t: DataWrapper<String>) {
                reference?.onSignCompleted("停止报名")
            }
        })
    }

    /**
     * Shared subscriber for the post, activity, like and sign-up requests. It tells the view a
     * request has started once subscribed and sends network errors to onReqFailed. onComplete is
     * empty because each result is delivered in onNext.
     */
    private abstract inner class HomeObserver<T> : PresenterObserver<T>() {
        override fun onSubscribe(d: Disposable) {
            // The base class gets the Disposable before the view is told the request has started.
            super.onSubscribe(d)
            reference?.onStartRequest()
        }

        override fun onNetError(e: Throwable) {
            reference?.onReqFailed(e.message)
        }

        override fun onComplete() {}
    }

    companion object {

        /**
         * Page size sent with every list request; the offset moves by the items actually returned,
         * not by this value.
         */
        private val COUNT = 10
    }
}
