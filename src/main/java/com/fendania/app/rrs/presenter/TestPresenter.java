/*
 * Loads every province from the local location database through LocationHelperImpl and logs each
 * name. Results reach only the log; the view is never called, and failures are ignored.
 */
package com.fendania.app.rrs.presenter;

import android.util.Log;

import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.presenter.view.TestView;

import java.util.List;

public class TestPresenter extends BasePresenter<TestView> {
    public void get() {
        Log.e("sdsdf", "aa");
        // The query result is handed to addDisposable with a callback, so each province name is
        // written at warn level when the list arrives.
        addDisposable(new LocationHelperImpl().queryAllProvince(), new ApiCallback<List<LocationDB>>() {
            @Override
            public void onSuccess(List<LocationDB> model) {
                for (int i = 0; i < model.size(); i++) {
                    Log.w("sdsdf", model.get(i).getName());
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
