/*
 * Listener for a location lookup whose success delivers a list of Strings.
 */
package com.fendania.app.rrs.presenter.view;

import java.util.List;

public interface OnRouterGetLocationMsgListener {

    void onStart();

    void onSuccess(List<String> stringList);

    void onFail(String s);
}
