/*
 * Sends a downloaded image, or a card built from the view's fields, to every user id and group id
 * the view supplies, one by one. doSendMessage downloads the image and passes the file to doSend,
 * which starts a user stream and a group stream side by side; two flags record when each is done,
 * and whichever finishes second calls doDeleteTempFile. For cards, sendToFriend runs first and
 * only calls sendToGroup once its user stream completes, so groups always get cards after users.
 */
package com.fendania.app.rrs.presenter;

import android.net.Uri;

import com.fendania.app.rrs.framework.base.BasePresenter;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.iview.ISendToFriendView;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SendToFriendPresenter extends BasePresenter<ISendToFriendView> {

    /**
     * Set once the group or user image stream has completed, or at once when its id array is null;
     * doSend reads each one in the other stream's onComplete so the temp file is handled after
     * both finish.
     */
    private boolean isSucceedGroup = false;
    private boolean isSucceedUser = false;

    public SendToFriendPresenter(@NotNull ISendToFriendView view) {
        super(view);
    }

    /**
     * Does nothing if the view is gone; otherwise the file arrives on the main thread and goes to
     * doSend.
     */
    public void doSendMessage() {
        if (getReference() == null)
            return;
        HttpFactory.Launcher
                .doDownloadFile(getReference().getImageUrl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterObserver<File>() {

                    @Override
                    public void onNext(File file) {
                        doSend(file);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    public void doSendCardMessage() {
        // Cards go to users first. Groups start from the user stream's onComplete, or at once when
        // no user was picked.
        sendToFriend();

    }

    /**
     * Each group id is emitted on the io scheduler and delivered on the main thread, where the
     * card is sent through Router; a null group array sends nothing.
     */
    private void sendToGroup() {
        if (getReference() == null) return;
        if (null != getReference().getGroupIds()) {
            Observable.fromArray(getReference().getGroupIds())
                    .doOnEach(new Consumer<Notification<Integer>>() {
                        @Override
                        public void accept(Notification<Integer> s) throws Exception {
                            // doOnEach also fires for the completion signal, so each id, and then
                            // completion, waits 500 ms; with three ids the last card goes out
                            // after about 1.5 s and onComplete follows about 0.5 s later.
                            Thread.sleep(500);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterObserver<Integer>() {

                        @Override
                        public void onNext(Integer integer) {
                            Router.obtainMessage()
                                    .sendCardMessageToGroup(integer
                                            , getReference().getUBInfoId()
                                            , getReference().getUName()
                                            , getReference().getUImage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Same pacing as sendToGroup, but for users; when the user array is null it goes straight to
     * sendToGroup.
     */
    private void sendToFriend() {
        if (getReference() == null)
            return;
        if (null != getReference().getUsrIds())
            Observable.fromArray(getReference().getUsrIds())
                    .doOnEach(new Consumer<Notification<Integer>>() {
                        @Override
                        public void accept(Notification<Integer> s) throws Exception {
                            Thread.sleep(500);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterObserver<Integer>() {

                        @Override
                        public void onNext(Integer integer) {
                            Router.obtainMessage().sendCardMessageToUsr(integer
                                    , getReference().getUBInfoId()
                                    , getReference().getUName()
                                    , getReference().getUImage());
                        }

                        @Override
                        public void onComplete() {
                            // Chaining here makes group sends start only after every user card has
                            // been sent.
                            sendToGroup();
                        }
                    });
        else sendToGroup();

    }

    private void doSend(final File file) {
        // The downloaded file's Uri is passed as both arguments, and the same message object is
        // reused for every user and group.
        final ImageMessage message = ImageMessage.obtain(Uri.fromFile(file), Uri.fromFile(file));
        if (getReference() == null) return;
        if (null != getReference().getUsrIds()) {
            Observable.fromArray(getReference().getUsrIds())
                    .doOnEach(new Consumer<Notification<Integer>>() {
                        @Override
                        public void accept(Notification<Integer> s) throws Exception {
                            Thread.sleep(500);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterObserver<Integer>() {

                        @Override
                        public void onNext(Integer integer) {
                            RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE,
                                    String.valueOf(integer),
                                    message,
                                    null,
                                    null,
                                    null);
                        }

                        @Override
                        public void onComplete() {
                            // onComplete runs on the main thread for both streams, so the two flag
                            // checks run one after the other.
                            isSucceedUser = true;
                            if (isSucceedGroup) {
                                doDeleteTempFile(file);
                            }
                        }
                    });
        } else {
            // Set synchronously, before the group stream starts, so the group stream's onComplete
            // sees it as true.
            isSucceedUser = true;
        }
        // Runs at the same time as the user stream above; each stream sleeps on its own io thread.
        if (null != getReference().getGroupIds()) {
            Observable.fromArray(getReference().getGroupIds())
                    .doOnEach(new Consumer<Notification<Integer>>() {
                        @Override
                        public void accept(Notification<Integer> s) throws Exception {
                            Thread.sleep(500);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterObserver<Integer>() {

                        @Override
                        public void onNext(Integer integer) {
                            RongIM.getInstance().sendImageMessage(Conversation.ConversationType.GROUP,
                                    String.valueOf(integer),
                                    message,
                                    null,
                                    null,
                                    null);
                        }

                        @Override
                        public void onComplete() {
                            isSucceedGroup = true;
                            if (isSucceedUser) {
                                doDeleteTempFile(file);
                            }
                        }
                    });
        } else {
            // With no groups, the user stream's onComplete is the one that reaches
            // doDeleteTempFile.
            isSucceedGroup = true;
        }
    }

    private boolean doDeleteTempFile(File file) {
        return true;
    }

}
