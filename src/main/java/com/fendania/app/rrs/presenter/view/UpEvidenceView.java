/*
 * Callback contract for a screen that is told when its submission has succeeded.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

public interface UpEvidenceView extends BaseView {
    /**
     * 提交成功
     */
    void submitSuccess();

}
