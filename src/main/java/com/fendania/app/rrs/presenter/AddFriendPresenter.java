/*
 * Sends a friend request and reports the outcome. A wait dialog opens, mExtApiStores.send posts
 * the message and the numeric target id, and the JSON reply is read into a BaseModel. Status 1
 * shows a toast and calls addFriendSuccess. Any other status opens a dialog with the server
 * message, and its confirm button closes the screen.
 */
package com.fendania.app.rrs.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.presenter.view.AddFriendView;
import com.fendania.app.rrs.ui.widgets.CommonDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

public class AddFriendPresenter extends BasePresenter<AddFriendView> {


    public void send(final String targetUserId, final int verType, final String verifyMsg, final Context context) {
        getView().showDialog("tag_dialog_wait");
        // targetUserId must parse as a decimal int, because Integer.parseInt throws
        // NumberFormatException for text such as "" or "12a" before any request is made.
        addDisposable(mExtApiStores.send(verifyMsg, Integer.parseInt(targetUserId), null), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                ResponseBody responseBody = model;
                try {
                    BaseModel baseModel = JSON.parseObject(responseBody.string(),BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        Toast.makeText(context, "请求发送成功", Toast.LENGTH_LONG).show();
                        getView().addFriendSuccess();
                    } else {
                        // The confirm listener casts context to Activity, so callers must pass an
                        // Activity context whenever the server can refuse.
                        CommonDialog dialog = new CommonDialog(context, 1);
                        dialog.setContent(baseModel.getMsg());
                        dialog.setOnConfirmListener(new CommonDialog.OnFinishListener() {
                            @Override
                            public void onFinishListener(View view) {
                                ((Activity) context).finish();
                            }
                        });
                        dialog.show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "请求发送失败", Toast.LENGTH_LONG).show();
                }
                // Runs after either status branch or the IOException, so the wait dialog closes
                // once a reply body arrived.
                getView().hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                getView().hideDialog();

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
