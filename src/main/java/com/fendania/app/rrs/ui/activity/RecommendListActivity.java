/*
 * Shows a fixed list of recommended videos passed in through the "bean" intent extra as a JSON
 * array string; nothing is fetched from the network. loadData parses each array element with Gson
 * into a RecommendVideoBean and hands the list to the adapter. The back view closes the screen.
 */
package com.fendania.app.rrs.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.google.gson.Gson;
import com.fendania.app.R;
import com.fendania.app.rrs.framework.model.RecommendVideoBean;
import com.fendania.app.rrs.presenter.adapter.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendListActivity extends BaseActivityV4 {

    @BindView(R.id.recycler) RecyclerView recycler;

    private RecommendAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fendania.app.rrs.R.layout.act_recommend);
        ButterKnife.bind(this);
        adapter = new RecommendAdapter(this);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    @OnClick(R.id.ivPostDetailBack) public void onViewClicked() {
        finish();
    }

    private void loadData() {
        List<RecommendVideoBean> list = new ArrayList<>();
        try {
            // A JSONException stops parsing. Items parsed before it are still shown, and a
            // malformed string gives an empty list.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("bean"));
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read back as a JSON string and parsed on its own.
                list.add(gson.fromJson(jsonArray.getString(i), RecommendVideoBean.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setData(list);
    }
}
