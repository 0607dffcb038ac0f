/*
 * Loads the cities of one province from the local location database and gives the view their names
 * and item ids as two index-aligned lists.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.presenter.view.LocationCityChooseView;

import java.util.ArrayList;
import java.util.List;

public class LocationCityChoosePresenter extends BasePresenter<LocationCityChooseView> {

    /**
     * itemId is a province id, such as one taken from the province list. A province with no cities
     * gives the view two empty lists, and a failed query leaves the view uncalled.
     */
    public void getCityMsg(Long itemId){
        final List<String> data = new ArrayList<>();
        final List<Long> cityIdList = new ArrayList<>();
        addDisposable(new LocationHelperImpl().queryCityByProvinceId(itemId), new ApiCallback<List<LocationDB>>() {
            @Override
            public void onSuccess(List<LocationDB> model) {
                for (int i = 0; i < model.size(); i++) {
                    data.add(model.get(i).getName());
                    cityIdList.add(model.get(i).getItemId());
                }
                getView().getCityMsgSuccess(data, cityIdList);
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
