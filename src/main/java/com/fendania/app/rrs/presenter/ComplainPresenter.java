/*
 * Declares no members; its behaviour comes from BasePresenter bound to ComplainView.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.presenter.view.ComplainView;

public class ComplainPresenter extends BasePresenter<ComplainView> {
}
