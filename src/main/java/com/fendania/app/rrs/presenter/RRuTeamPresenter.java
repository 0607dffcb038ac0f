/*
 * Binds RRuTeamView to the base presenter and adds no behaviour.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.presenter.view.RRuTeamView;

public class RRuTeamPresenter extends BasePresenter<RRuTeamView> {
}
