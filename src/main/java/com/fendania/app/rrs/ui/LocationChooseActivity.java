/*
 * Shows a list of provinces and chains to a city chooser. onCreate sets the title from the "title"
 * extra, attaches the list adapter and asks the presenter for location data. getProvinceMsgSuccess
 * fills the adapter and keeps the names and ids in parallel lists. Tapping a row opens
 * LocationCityChooseActivity with that row's province id, name and the same title. Whatever data
 * that screen returns is forwarded as this screen's result, and then the screen closes.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.presenter.LocationChoosePresenter;
import com.fendania.app.rrs.presenter.view.LocationChooseView;
import com.fendania.app.rrs.ui.adapter.ProvinceAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 省份选择页面
 */

public class LocationChooseActivity extends MVPBaseActivity<LocationChooseView, LocationChoosePresenter> implements LocationChooseView {
    @BindView(R.id.apptextview_title_locationchoose)
    AppTextView title;
    @BindView(R.id.listview_locationchoose)
    ListView listView;

    /**
     * nameList and idList are parallel lists, so a list position indexes both; both stay null
     * until the presenter answers.
     */
    private List<String> nameList;
    private List<Long> idList;
    private ProvinceAdapter adapter;
    private String titleName;
    private boolean isCheck = false;
    /**
     * This request code identifies the city chooser in onActivityResult.
     */
    private final int requestCity = 1023;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationchoose);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra("title");
            title.setText(titleName);
        }
        adapter = new ProvinceAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocationChooseActivity.this, LocationCityChooseActivity.class);
                // The cast selects the Serializable overload of putExtra for the boxed Long id.
                intent.putExtra("provinceId", (Serializable) idList.get(position));
                intent.putExtra("title", titleName);
                intent.putExtra("provinceName", nameList.get(position));
                startActivityForResult(intent, requestCity);
            }
        });
        mvpPresenter.getLocationMsg();
    }

    @OnClick({R.id.imageview_back_locationchoose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_back_locationchoose:
                finish();
                break;
        }
    }

    @Override
    protected LocationChoosePresenter createPresenter() {
        return new LocationChoosePresenter();
    }

    @Override
    public void getProvinceMsgSuccess(List<String> name, List<Long> id) {
        // The adapter shows the names in the same order as the ids, so a clicked position maps to
        // its id.
        adapter.setList(name);
        idList = id;
        nameList = name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any returned data is forwarded as RESULT_OK.
        if (requestCode == requestCity && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
