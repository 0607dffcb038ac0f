/*
 * Loads every province from the local location database and gives the view two parallel lists,
 * with names and item ids at matching indexes.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.presenter.view.LocationChooseView;

import java.util.ArrayList;
import java.util.List;

public class LocationChoosePresenter extends BasePresenter<LocationChooseView> {
    public void getLocationMsg() {
        // New lists are built on each call. For provinces (A, 1) and (B, 2) the view receives [A,
        // B] and [1, 2]. An empty query yields two empty lists, and a failed query never reaches
        // the view.
        final List<String> data = new ArrayList<>();
        final List<Long> provinceIdList = new ArrayList<>();
        addDisposable(new LocationHelperImpl().queryAllProvince(), new ApiCallback<List<LocationDB>>() {
            @Override
            public void onSuccess(List<LocationDB> model) {
                for (int i = 0; i < model.size(); i++) {
                    data.add(model.get(i).getName());
                    provinceIdList.add(model.get(i).getItemId());
                }
                getView().getProvinceMsgSuccess(data, provinceIdList);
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
