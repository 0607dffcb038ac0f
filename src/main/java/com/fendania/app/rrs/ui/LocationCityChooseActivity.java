/*
 * Lets the user pick a city in the province named by the launching intent and hands the choice
 * back to the caller. onCreate reads the title, provinceId and provinceName extras, attaches a
 * CityAdapter and asks the presenter for that province's cities. getCityMsgSuccess fills the
 * adapter and keeps parallel name and id lists, which the item-click listener reads by position.
 * The finish button returns the choice with RESULT_OK only after an item has been tapped.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.presenter.LocationCityChoosePresenter;
import com.fendania.app.rrs.presenter.view.LocationCityChooseView;
import com.fendania.app.rrs.ui.adapter.CityAdapter;

import java.util.List;

public class LocationCityChooseActivity extends MVPBaseActivity<LocationCityChooseView,LocationCityChoosePresenter>implements LocationCityChooseView{

  @BindView(R.id.apptextview_title_locationcitychoose)
  AppTextView title;
  @BindView(R.id.listview_locationcitychoose)
  ListView listView;

  private CityAdapter adapter;
  private List<String> nameList;
  private List<Long> idList;
  private String provinceName;
  /**
   * Stays 0 when the intent has no provinceId extra, and that 0 is still passed to getCityMsg.
   */
  private long provinceId = 0l;
  private String cityName;
  private long cityId;
  /**
   * Set by the first item tap and never cleared; it keeps the finish button from returning an
   * unset cityName and cityId.
   */
  private boolean isckeck =false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_locationcitychoose);
    ButterKnife.bind(this);
    Intent intent = this.getIntent();
    if (intent != null){
      String str = intent.getStringExtra("title");
      this.title.setText(str);
      provinceId = intent.getLongExtra("provinceId",0);
      provinceName = intent.getStringExtra("provinceName");
    }
    this.adapter =new CityAdapter(this);
    this.listView.setAdapter(adapter);

    //listview的item点击事件监听
    this.listView.setOnItemClickListener((parent,view,position,id)->{
      isckeck = true;
      this.adapter.setPosition(position);
      // nameList and idList are read with the same index, so the two lists must have equal length
      // and the same order as the adapter rows.
      cityName =nameList.get(position);
      cityId=idList.get(position);
    });

    // The presenter answers through getCityMsgSuccess, which supplies the lists the click listener
    // needs.
    this.mvpPresenter.getCityMsg(provinceId);
  }

  @OnClick( {R.id.imageview_back_locationcitychoose, R.id.textview_finish_locationcitychoose})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imageview_back_locationcitychoose:
        finish();
        break;
      case R.id.textview_finish_locationcitychoose://确定按钮
        if(isckeck){
          Intent intent = new Intent();
          // With provinceName "A" and cityName "B" the caller receives "A-B".
          intent.putExtra("location", provinceName+"-"+cityName);
          intent.putExtra("cityId",cityId);
          setResult(RESULT_OK,intent);
          finish();
        }
       break;
    }
  }

  @Override
  protected LocationCityChoosePresenter createPresenter() {
    return new LocationCityChoosePresenter();
  }

  @Override
  public void getCityMsgSuccess(List<String> nameList, List<Long> idList) {

    // The adapter is given the same nameList instance that the click listener reads.
    this.adapter.setList(nameList);
    this.idList = idList;
    this.nameList = nameList;
  }
}
