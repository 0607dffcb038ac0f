package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

import java.util.List;

/**
 * Callback contract that receives a list of city names and a separate list of Long city ids.
 */
public interface LocationCityChooseView extends BaseView {

    void getCityMsgSuccess(List<String> stringList, List<Long> cityIdList);
}
