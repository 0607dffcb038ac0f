/*
 * Uploads evidence files, then submits their returned paths with a remark for a user id. submit
 * shows a wait dialog and starts the upload; once a result has come back for each file, it joins
 * them and calls submitEvidence, which reports the server's answer and hides the dialog. An upload
 * failure stops the flow with a toast.
 */
package com.fendania.app.rrs.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.presenter.view.UpEvidenceView;
import com.fendania.app.rrs.ui.widgets.CommonDialog;
import com.fendania.app.rrs.utils.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class UpEvidencePresenter extends BasePresenter<UpEvidenceView> {

    public void submit(final Context context, final File[] files, final int uid, final String remark) {
        // Collects one returned string per uploaded file; it is local to this call, so separate
        // submits never share results.
        final List<String> list = new ArrayList<>();
        getView().showDialog("tag_dialog_wait");
        addDisposable(HttpFactory.Launcher.doUploadFiles(FilePathType.REPORT, files), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                list.add(model);
                // submit once every file has been uploaded
                if (list.size() == files.length) {
                    // The results are joined in arrival order, with a comma only between items, so
                    // three results a, b and c give "a,b,c".
                    String imgs = "";
                    for (int i = 0; i < list.size(); i++) {
                        imgs += list.get(i);
                        if (i < list.size() - 1) imgs += ",";
                    }
                    // The wait dialog stays open here; submitEvidence hides it when the submit
                    // finishes.
                    submitEvidence(context, imgs, uid, remark, 1);
                }
                Log.e("sadad", model);
            }

            @Override
            public void onFailure(String errMsg) {
                Log.e("sadad", errMsg);
                Common.toast(context, "提交失败");
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the joined paths, uid, remark and type to the server, then parses the body as
     * BaseModel.
     */
    private void submitEvidence(final Context context, String imgs, final int uid, String remark, int type) {
        addDisposable(mExtApiStores.submitEvidence(imgs, uid, remark, type), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                try {
                    String model = value.string();
                    BaseModel baseModel = JSON.parseObject(model, BaseModel.class);
                    Log.e("sdsad", model);
                    // Status 1 shows a thank-you toast and calls submitSuccess.
                    if (baseModel.getStatus() == 1) {
                        Toast.makeText(context, "投诉成功，已通知管理员，感谢您为建设和谐环境做出的贡献", Toast.LENGTH_LONG).show();
                        getView().submitSuccess();
                    } else {
                        // Other statuses show the server message in a dialog; confirming it casts
                        // context to Activity and finishes it, so submit must be given an Activity
                        // context.
                        new CommonDialog(context, 1)
                                .setContent(baseModel.getMsg())
                                .setOnConfirmListener(new CommonDialog.OnFinishListener() {
                                    @Override
                                    public void onFinishListener(View view) {
                                        ((Activity) context).finish();
                                    }
                                })
                                .show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Common.toast(context,"数据读取失败");
                }
                getView().hideDialog();
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the error is only logged and the dialog is closed, with no toast.
                Log.e("sdsad", errMsg);
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
