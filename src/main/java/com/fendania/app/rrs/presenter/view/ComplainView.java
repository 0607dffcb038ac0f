/*
 * Marker view type that adds no methods, so implementers get only what BaseView declares.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

public interface ComplainView extends BaseView {
}
