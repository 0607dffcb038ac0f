/*
 * Binds SurveyTableView to BasePresenter without adding any fields or methods.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.presenter.view.SurveyTableView;

public class SurveyTablePresenter extends BasePresenter<SurveyTableView> {
}
