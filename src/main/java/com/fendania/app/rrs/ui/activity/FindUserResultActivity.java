/*
 * Shows users passed in as a JSON string in the intent extra "result", parsed into FindUserBean
 * items for a RecyclerView. Tapping a row opens that user's homepage through the router, and the
 * back icon closes the screen.
 */
package com.fendania.app.rrs.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.fendania.app.R;
import com.fendania.app.rrs.framework.model.postv2.FindUserBean;
import com.fendania.app.rrs.framework.util.GsonUtils;
import com.fendania.app.rrs.presenter.adapter.FindUserResultAdapter;
import com.fendania.app.rrs.router.Router;

public class FindUserResultActivity extends BaseActivityV4 {
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fendania.app.rrs.R.layout.act_find_user_result);
        // Binding has to follow setContentView, because the recycler view only exists once the
        // layout is inflated.
        ButterKnife.bind(this);

        FindUserResultAdapter adapter = new FindUserResultAdapter();
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(activity));

        adapter.setNewData(GsonUtils.parseToList(getIntent().getStringExtra("result"), FindUserBean.class));

        // The tapped item's ubInfoId selects the homepage, and the third router argument is always
        // false here.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                Router.obtainTTMine().toOtherHomepage(activity, adapter.getItem(position).ubInfoId, false));

    }

    @OnClick(R.id.ivBack) public void onViewClicked() {
        finish();
    }
}
