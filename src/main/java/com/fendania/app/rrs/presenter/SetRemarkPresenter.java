/*
 * Saves a remark for a user id on the server and reports the result to the view. It shows a wait
 * dialog and hides it on every path where the request or body read ends normally.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.presenter.view.SetRemarkView;
import com.fendania.app.rrs.utils.Common;

import java.io.IOException;

import okhttp3.ResponseBody;

public class SetRemarkPresenter extends BasePresenter<SetRemarkView> {

    public void setRemark(final Context context, int uid, String remark) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.setRemaker(uid, remark), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                try {
                    String string = value.string();
                    BaseModel model = JSON.parseObject(string, BaseModel.class);
                    // Status 1 counts as success: a long toast plus setRemarkSuccess; any other
                    // status shows the server's own message.
                    if (model.getStatus() == 1) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show();
                        getView().setRemarkSuccess();
                    } else {
                        Common.toast(context, model.getMsg());
                    }
                } catch (IOException e) {
                    // Reached when the response body cannot be read as a string; the user gets a
                    // read-failure toast.
                    e.printStackTrace();
                    Common.toast(context,"数据读取失败");
                }
                getView().hideDialog();
            }

            @Override
            public void onFailure(String errMsg) {
                // Network or API errors skip parsing; the dialog closes and the error text is
                // toasted.
                getView().hideDialog();
                Common.toast(context, errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
