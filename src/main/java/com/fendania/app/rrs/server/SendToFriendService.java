/*
 * A started service that relays a send-to-friend request. Each start intent names user and group
 * recipients, plus an image URL, a contact card or both. onStartCommand copies these into fields
 * and then calls SendToFriendPresenter. The presenter was built with this service as its
 * ISendToFriendView, so it reads the fields back through the getters; they must therefore be set
 * before each doSend call. onBind returns null, so the service cannot be bound.
 */
package com.fendania.app.rrs.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fendania.app.rrs.presenter.SendToFriendPresenter;
import com.fendania.app.rrs.ui.iview.ISendToFriendView;

import org.jetbrains.annotations.NotNull;

public class SendToFriendService extends Service implements ISendToFriendView {

    /**
     * Extra keys: recipients arrive as int arrays, the image as a URL string, and the card as an
     * int ID plus name and image strings.
     */
    public final static String ARG_RESULT_USR = "arg_result_usr";
    public final static String ARG_RESULT_GROUP = "arg_result_group";


    public final static String ARG_IMAGE_URL = "arg_image_url";
    public final static String ARG_IMAGE_CARD_ID = "arg_image_card_id";
    public final static String ARG_IMAGE_CARD_NAME = "arg_image_card_name";
    public final static String ARG_IMAGE_CARD_IMAGE = "arg_image_card_image";


    /**
     * Created when the service object is constructed, so it exists before any start command
     * arrives.
     */
    private final SendToFriendPresenter mPresenter = new SendToFriendPresenter(this);

    private Integer[] mUsrIds;
    private Integer[] mGroupIds;
    private String mImageUrl;
    private int mUBInfoId;
    private String mUName;
    private String mUImage;



    @Override
    public void onReqFailed(String msg) {
    }

    @Override
    public Integer[] getUsrIds() {
        return mUsrIds;
    }

    @Override
    public Integer[] getGroupIds() {
        return mGroupIds;
    }

    @Override
    public int getUBInfoId() {
        return mUBInfoId;
    }

    @Override
    @NotNull
    public String getUName() {
        return mUName;
    }

    @Override
    @NotNull
    public String getUImage() {
        return mUImage;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process died brings no intent, and nothing to send.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        //获取intent中Extra中的值
        // The service lives on between start commands: each names its own recipients, and those of
        // an earlier one are not sent to again.
        mUsrIds = null;
        mGroupIds = null;
        if (intent.hasExtra(ARG_RESULT_USR)) {
            // The int arrays are boxed into Integer arrays because getUsrIds and getGroupIds
            // return Integer[]. A recipient kind missing from the intent leaves its getter
            // returning null.
            int[] result = intent.getIntArrayExtra(ARG_RESULT_USR);
            mUsrIds = new Integer[result.length];
            for (int i = 0; i < result.length; i++) {
                mUsrIds[i] = result[i];
            }
        }
        if (intent.hasExtra(ARG_RESULT_GROUP)) {
            int[] result = intent.getIntArrayExtra(ARG_RESULT_GROUP);
            mGroupIds = new Integer[result.length];
            for (int i = 0; i < result.length; i++) {
                mGroupIds[i] = result[i];
            }
        }
        //发送图片
        if (intent.hasExtra(ARG_IMAGE_URL)) {
            // One intent may send both an image and a card, and the image goes first. Unlike the
            // recipients, the image and card fields are not cleared, so they keep earlier values
            // until a later intent overwrites them.
            mImageUrl = intent.getStringExtra(ARG_IMAGE_URL);
            mPresenter.doSendMessage();
        }
        //发送名片
        if (intent.hasExtra(ARG_IMAGE_CARD_ID)) {
            // The default 0 would apply only to a missing card ID extra, but this branch runs only
            // when that extra is present.
            mUBInfoId = intent.getIntExtra(ARG_IMAGE_CARD_ID,0);
            mUName = intent.getStringExtra(ARG_IMAGE_CARD_NAME);
            mUImage = intent.getStringExtra(ARG_IMAGE_CARD_IMAGE);
            mPresenter.doSendCardMessage();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @NotNull
    public String getImageUrl() {
        return mImageUrl;
    }
}
