/*
 * Saves a user's profile change and then submits an identity document for verification.
 * upDateUserInfo shows a wait dialog and posts the field map. Only on server status 1 does upCard
 * upload the image, and the upload's returned string becomes the card code that authen sends.
 * Every failure or non-1 status hides the dialog itself and stops the chain, since each onFinish
 * is empty.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.presenter.view.CardAuthenticationView;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class CardAuthenticationPresenter extends BasePresenter<CardAuthenticationView> {
    /**
     * Reached only from upDateUserInfo's success branch, while the wait dialog is still showing.
     */
    private void upCard(final String path, final int authenType,final Context context,final Map<String,Object> map) {
        File file = new File(path);
        // A missing file ends the chain quietly: the dialog is hidden but no message is shown.
        if(file.exists()) {
            addDisposable(HttpFactory.Launcher.doUploadFile(FilePathType.CREDENTIALS, file), new ApiCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    authen(model, authenType,context,map);
                }

                @Override
                public void onFailure(String msg) {
                    getView().hideDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            getView().hideDialog();
        }
    }

    private void authen(String cardCode, int authenType,final Context context,final Map<String, Object> map) {
        Observable<ResponseBody> observable = mExtApiStores.authen(cardCode, authenType);
        // The default is authen with cardCode and authenType. A departIndex whose text parses to
        // 0, such as the Integer 0 or the string "0", switches to identityAuth, which takes no
        // authenType. A missing key keeps authen, and a non-numeric value throws
        // NumberFormatException.
        if (map.containsKey("departIndex") && Integer.parseInt(map.get("departIndex").toString())==0){
            observable = mExtApiStores.identityAuth(cardCode);
        }
        addDisposable(observable, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                ResponseBody responseBody = model;
                try {
                    BaseModel baseModel = JSON.parseObject(responseBody.string(), BaseModel.class);
                    // Status 1 hides the dialog, notifies the view and shows a pending notice.
                    // Other statuses toast the server message.
                    if (baseModel.getStatus() == 1) {
                        getView().hideDialog();
                        getView().upDateUserInfoSuccess();
                        Toast.makeText(context,"提交完成,等待认证。",Toast.LENGTH_LONG).show();
                    }else{
                        getView().hideDialog();
                        Common.toast(context,baseModel.getMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getView().hideDialog();
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.e("asddd",msg);
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 修改学生信息
     * 完成后上传证件图片
     */
    public void upDateUserInfo(final String path, final int authenType,final Context context,final Map<String, Object> map){
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.upDateUserInfo(map), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                ResponseBody responseBody = model;
                try {
                    BaseModel baseModel = JSON.parseObject(responseBody.string(), BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        // Passes on path, authenType, context and map from this call, so the
                        // upload and verification run only after the profile update succeeded.
                        upCard(path, authenType,context,map);
                    }else{
                        getView().hideDialog();
                        Common.toast(context,baseModel.getMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getView().hideDialog();
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.e("saddd",msg);
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
