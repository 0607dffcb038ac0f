package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

import java.util.List;

/**
 * Callback contract that receives a list of province names and a separate list of Long province
 * ids.
 */
public interface LocationChooseView extends BaseView {

    void getProvinceMsgSuccess(List<String> stringList, List<Long> provinceIdList);
}
