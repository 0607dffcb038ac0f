/*
 * Displays the activity_rrsteam layout, binds it with ButterKnife and supplies a new
 * RRuTeamPresenter to the MVP base class; the screen adds no handlers or data of its own.
 */
package com.fendania.app.rrs.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.presenter.RRuTeamPresenter;
import com.fendania.app.rrs.presenter.view.RRuTeamView;

public class RRuTeamActivity extends MVPBaseActivity<RRuTeamView, RRuTeamPresenter> implements RRuTeamView{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rrsteam);
        ButterKnife.bind(this);


    }

    @Override
    protected RRuTeamPresenter createPresenter() {
        return new RRuTeamPresenter();
    }
}
