/*
 * Loads the user's collected posts page by page and removes a collected post. doGetCollections and
 * doLoadMoreCollections each request COUNT items starting at mStartIndex, then advance it by the
 * number returned, so refresh resets it to zero first. Results arrive on the main thread and go to
 * separate view callbacks for the first page and for appended pages.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.post.CollectionEntity
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ICollectionView
import io.reactivex.android.schedulers.AndroidSchedulers

class CollectionPresenter(view: ICollectionView) : BasePresenter<ICollectionView>(view) {

    /**
     * Offset of the next item to fetch; for example, after pages of 10 and then 3 items it is 13.
     */
    private var mStartIndex: Int = 0

    /**
     * Unlike refresh, this does not reset the offset, so it starts from 0 only while no page has
     * been loaded yet.
     */
    fun init() {
        doGetCollections()
    }

    fun refresh() {
        mStartIndex = 0
        doGetCollections()
    }

    private fun doGetCollections() {
        HttpFactory.Post.doGetUsrCollection(mStartIndex, COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MineObserver<DataWrappers<CollectionEntity>>() {
                    override fun onNext(t: DataWrappers<CollectionEntity>) {
                        reference?.onReqPostCompleted(t.datas)
                        // The offset advances after the view has the page; an empty page leaves it
                        // unchanged, so a later load more asks for the same offset again.
                        mStartIndex += t.datas.size
                    }
                })
    }

    fun doLoadMoreCollections() {
        HttpFactory.Post.doGetUsrCollection(mStartIndex, COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MineObserver<DataWrappers<CollectionEntity>>() {
                    override fun onNext(t: DataWrappers<CollectionEntity>) {
                        // Advances the same offset as a first-page load, so the next load more
                        // continues after the appended items.
                        reference?.onReqLoadMoreCompleted(t.datas)
                        mStartIndex += t.datas.size
                    }
                })
    }

    fun doUnCollect() {
        if (reference == null) return
        // The post to remove comes from the view's itemPostId.
        HttpFactory.Post.doDeleteCollect(reference!!.itemPostId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MineObserver<DataWrapper<String?>>() {
                    override fun onNext(t: DataWrapper<String?>) {
                        reference?.onReqUnCollectCompleted()
                    }
                })
    }

    private abstract inner class MineObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }
    }

    companion object {
        /**
         * Page size sent with every collection request.
         */
        private var COUNT = 10
    }
}
