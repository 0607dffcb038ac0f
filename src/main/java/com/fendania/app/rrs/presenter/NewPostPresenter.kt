/*
 * Drives the new-post screen: it reads the draft fields and picked media from the attached view,
 * uploads files through HttpFactory.Launcher and publishes through HttpFactory.Post. Upload
 * results are joined into one comma-separated string. doUploadFileOnly hands that string back to
 * the view, while doPublishPost passes it straight into the publish request within the same
 * reactive chain. Results are observed on the Android main thread, and the upload and publish
 * subscribers show loading on subscribe and hide it on completion or network error. Each public
 * method returns early when reference is null.
 */
package com.fendania.app.rrs.presenter

import android.content.Context

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.net.FilePathType
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.INewPostView
import com.fendania.app.rrs.utils.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File

import org.simple.eventbus.EventBus

/**
 * 发帖
 */
class NewPostPresenter constructor(view: INewPostView) : BasePresenter<INewPostView>(view) {

    /**
     * Untyped callback that updateVideo uses to pass each upload result back to its caller.
     */
    interface OnCallListener {
        fun call(result: Any)
    }

    /**
     * 只上传文件，上传后的地址回调给界面
     */
    fun doUploadFileOnly(context: Context) {
        // Without an attached view there are no images to read and nothing to receive the result,
        // so no request is started.
        if (reference == null) {
            return
        }

        // Taken from the first picked item only, yet reported alongside the joined paths for all
        // files.
        var width: Int?
        var height: Int?

        val sb = StringBuffer()
        var filePathType: FilePathType? = null
        val images = reference!!.images
        // An empty selection ends here without showing loading or calling back to the view.
        if (!images.isNotEmpty()) {
            return
        }

        width = images[0].width
        height = images[0].height
        // Files are built in selection order, one per picked item.
        val posts: Array<File?> = arrayOfNulls(images.size)
        for (i in 0 until images.size) {
            posts[i] = File(images[i].path);
        }
        // Types 0 and 2 both map to POST_IMAGE and type 1 maps to POST_VIDEO; any other type
        // leaves filePathType null when it is passed to the upload.
        when (reference!!.type) {
            0 -> {
                filePathType = FilePathType.POST_IMAGE
            }
            1 -> {
                filePathType = FilePathType.POST_VIDEO
            }
            2 -> {
                filePathType = FilePathType.POST_IMAGE
            }
        }

        val observable = HttpFactory.Launcher.doUploadFiles(filePathType, posts)

        // buffer(n), with n equal to the image count, collects up to n upload results into one
        // list, so a full run yields one joined string; for example, results a, b and c for three
        // images become "a,b,c".
        observable.buffer(reference!!.images.size)
                .concatMap { files ->
                    run {
                        // A single result is appended as is; for several results the builder is
                        // cleared at index 0, and commas go between items but never after the last
                        // one.
                        when (files.size) {
                            1 -> sb.append(files[0])
                            else -> {
                                for (i in 0..files.lastIndex) {
                                    if (i == 0) {
                                        sb.setLength(0);
                                    }
                                    sb.append(files[i]);
                                    if (i != files.lastIndex) {
                                        sb.append(",");
                                    }
                                }
                            }
                        }

                        // concatMap turns each joined string into a one-item stream and keeps
                        // buffers in order.
                        Observable.just(sb.toString());
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NewPostObserver<String>() {
                    // Loading appears as soon as the chain is subscribed, before any upload result
                    // arrives.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        reference?.showLoading();
                    }

                    override fun onNext(result: String) {
                        // The view receives the first item's size together with the joined paths.
                        reference?.onReqUploadOnlyCompleted(width, height, result);
                    }

                    // onComplete and onNetError both hide loading, so the indicator ends on
                    // success and on network failure alike.
                    override fun onComplete() {
                        super.onComplete()
                        reference?.hiddenLoading();
                    }

                    override fun onNetError(e: Throwable) {
                        super.onNetError(e)
                        reference?.hiddenLoading()
                    }
                });
    }

    /**
     * If files are picked, they are uploaded first and their joined paths go into the publish
     * request in the same chain; otherwise the view's videoUrl is sent as the media field, with no
     * size.
     */
    fun doPublishPost() {
        if (reference == null) {
            return
        }

        // Holds the joined upload paths so they can be passed to doPublishPost.
        var result: String? = null

        var width: Int?
        var height: Int?

        var filePathType: FilePathType? = null
        val images = reference!!.images
        if (images.isNotEmpty()) {
            width = images[0].width
            height = images[0].height

            val posts: Array<File?> = arrayOfNulls(images.size)
            for (i in 0 until images.size) {
                posts[i] = File(images[i].path);
            }
            when (reference!!.type) {
                0 -> {
                    filePathType = FilePathType.POST_IMAGE
                }
                1 -> {
                    filePathType = FilePathType.POST_VIDEO
                }
                2 -> {
                    filePathType = FilePathType.POST_IMAGE
                }
            }

            val observable = HttpFactory.Launcher.doUploadFiles(filePathType, posts)

            observable.buffer(reference!!.images.size)
                    .concatMap { files ->
                        run {
                            // With several files the string is rebuilt from empty at index 0 and
                            // joined by commas, so x and y give "x,y"; a single file's path is
                            // used unchanged.
                            var authorIds: String? = result
                            when (files.size) {
                                1 -> authorIds = files[0]
                                else -> {
                                    for (i in 0..files.lastIndex) {
                                        if (i == 0) {
                                            authorIds = "";
                                        }
                                        authorIds = authorIds!! + files[i];
                                        if (i != files.lastIndex) {
                                            authorIds = authorIds!! + ",";
                                        }
                                    }
                                }
                            }

                            result = authorIds
                            // Every draft field comes from the view: id, type, title, content,
                            // post type, faceless flag, visibility, followees, location and types.
                            val model = reference!!
                            val observable: Observable<DataWrapper<String>>

                            // The two calls differ only in the vote arguments: with a vote model
                            // the flag is true and its choose type, title and options follow;
                            // without one, false, 0 and nulls are sent instead.
                            if (reference!!.voteModel != null) {
                                val voteModel = reference!!.voteModel!!;
                                // width and height here are the first picked item's size.
                                observable = HttpFactory.Post.doPublishPost(
                                        model.id,
                                        model.type,
                                        model.newTitle,
                                        model.content,
                                        result,
                                        width,
                                        height,
                                        null,
                                        model.postType,
                                        model.faceless,
                                        model.postVisible,
                                        model.myFollowees,
                                        model.location,
                                        true,
                                        voteModel.chooseType,
                                        voteModel.title,
                                        voteModel.optionList.toTypedArray(),
                                        null,
                                        null,
                                        null,
                                        model.types,
                                        null,
                                        null);
                            } else {
                                observable = HttpFactory.Post.doPublishPost(
                                        model.id,
                                        model.type,
                                        model.newTitle,
                                        model.content,
                                        result,
                                        width,
                                        height,
                                        null,
                                        model.postType,
                                        model.faceless,
                                        model.postVisible,
                                        model.myFollowees,
                                        model.location,
                                        false, 0, null, null, null, null, null,
                                        model.types,
                                        null,
                                        null);
                            }
                            // Returning the publish request makes concatMap subscribe to it only
                            // after an upload buffer is joined, so publishing never starts before
                            // the paths exist.
                            observable
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NewPostObserver<DataWrapper<String>>() {
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            reference?.showLoading()
                        }

                        override fun onNext(result: DataWrapper<String>) {
                            // Each publish response triggers onReqCompleted; the response body
                            // itself is not read.
                            reference?.onReqCompleted()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            reference?.hiddenLoading();
                        }

                        override fun onNetError(e: Throwable) {
                            super.onNetError(e)
                            reference?.hiddenLoading()
                        }
                    });
        }else{
        //无待上传的文件，直接发布
            val model = reference!!;
            // With no files, the media argument is the view's videoUrl, and the width, height and
            // following argument are all null.
            var observable: Observable<DataWrapper<String>>;
            if (reference!!.voteModel != null) {
                val voteModel = reference!!.voteModel!!
                observable = HttpFactory.Post.doPublishPost(
                        model.id,
                        model.type,
                        model.newTitle,
                        model.content,
                        model.videoUrl,
                        null, null, null,
                        model.postType,
                        model.faceless,
                        model.postVisible,
                        model.myFollowees,
                        model.location,
                        true,
                        voteModel.chooseType,
                        voteModel.title,
                        voteModel.optionList.toTypedArray(),
                        null, null, null,
                        model.types,
                        null,
                        null);
            } else {
                observable = HttpFactory.Post.doPublishPost(
                        model.id,
                        model.type,
                        model.newTitle,
                        model.content,
                        model.videoUrl,
                        null, null, null,
                        model.postType,
                        model.faceless,
                        model.postVisible,
                        model.myFollowees,
                        model.location,
                        false, 0, null, null, null, null, null,
                        model.types, null, null);
            }
            // Of the publish paths shown, only this no-file path posts the refresh event, and it
            // does so only on completion.
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NewPostObserver<DataWrapper<String>>() {
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            reference?.showLoading()
                        }

                        override fun onNext(result: DataWrapper<String>) {
                            reference?.onReqCompleted()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            reference?.hiddenLoading()
                            // Sends the string event, tagged is_shuaxin, through the default
                            // EventBus to subscribers registered for that tag, after loading has
                            // been hidden.
                            EventBus.getDefault().post("aa", "is_shuaxin");
                        }

                        override fun onNetError(e: Throwable) {
                            super.onNetError(e)
                            reference?.hiddenLoading()
                        }
                    });
        }
    }


    /**
     * 上传视频
     * @param path 本地视频文件路径
     */
    fun updateVideo(path: String, listener: OnCallListener) {
        if (reference == null) {
            return;
        }
        // Uploads one file as POST_VIDEO without showing or hiding loading; only successful
        // results reach the listener, and each result is also logged at error level.
        HttpFactory.Launcher.uploadFile(FilePathType.POST_VIDEO, File(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NewPostObserver<String>() {
                    override fun onNext(result: String) {
                        listener?.call(result);
                        LogUtils.e(">>>>>>>>>>>>" + result);
                    }
                });
    }


    /**
     * Because the inherited onComplete is replaced with an empty body, the super.onComplete()
     * calls in the subscribers above do nothing, and each subscriber does its own completion work,
     * such as hiding loading.
     */
    private abstract inner class NewPostObserver<T> : PresenterObserver<T>() {

        // 完成时默认不做处理，由各调用处自行处理
        override fun onComplete() {

        }
    }

}
