/*
 * Searches the records handed over by the chooser and returns the name of the one picked. The
 * "bean" extra supplies the records, and the "type" extra decides whether school names ("1") or
 * department sub names (anything else) are matched. Each submitted query rebuilds list with the
 * records whose matched name contains the text, and the adapter shows it. Tapping a row returns
 * that row's name and type with result code 1000, while the cancel button finishes without a
 * result.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.code.space.androidlib.utils.StatusUtil;
import com.code.space.reslib.widget.AppImageView;
import com.code.space.reslib.widget.AppTextView;
import com.codespace.addresslib.Utils;
import com.fendania.app.R;
import com.fendania.app.rrs.base.BaseActivity;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.ui.adapter.rDepartmentSousuoAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolOrDepartmentSousuoActivity extends BaseActivity {

    @BindView(R.id.ivSearchPostDelete)
    AppImageView ivSearchPostDelete;
    @BindView(R.id.llSearchPostContainer)
    LinearLayout llSearchPostContainer;
    @BindView(R.id.tbSearchPostMain)
    Toolbar tbSearchPostMain;
    @BindView(R.id.svSearchPost)
    SearchView svSearchPost;
    @BindView(R.id.tvSearchPostCancel)
    AppTextView tvSearchPostCancel;
    @BindView(R.id.rvSearchPostMain)
    ListView rvSearchPostMain;

    private rDepartmentSousuoAdapter adapter;
    private List<DepartmentDB> dbList = new ArrayList<>();
    private int mOffset = 0;
    private String mSearchContent = "";

    /**
     * Matches of the latest submitted query. Row taps index into this list, so it must stay the
     * list last given to the adapter.
     */
    List<DepartmentDB> list = new ArrayList<>();

    private String type ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtil.hideStatus(getWindow());
        StatusUtil.statusBarLightMode(this);
        setContentView(com.fendania.app.rrs.R.layout.activity_sousuo);
        ButterKnife.bind(this);

        // Runs after bind so svSearchPost is already set.
        initSearchView();
        type = getIntent().getStringExtra("type");
        dbList = getIntent().getParcelableArrayListExtra("bean");

        llSearchPostContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area around the search field collapses it.
                svSearchPost.setIconified(true);
            }
        });

        tvSearchPostCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });



        svSearchPost.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a null query to the SearchView's default handling.
                if (query == null) {
                    return false;
                }

                mOffset = 0;
                mSearchContent = query;
                Utils.getPingYinOfFirst(mSearchContent);


                list = new ArrayList<>();

                // Matching is a case-sensitive substring test with String.contains over every
                // record received in the "bean" extra.
                if(type.equals("1")) {
                    for (int i = 0; i < dbList.size(); i++) {
                        if (dbList.get(i).getDepartmentName().contains(mSearchContent)) {
                            list.add(dbList.get(i));
                        }
                    }
                }else{
                    for(int j =0;j < dbList.size();j++){
                        if (dbList.get(j).getDepartmentSubName().contains(mSearchContent)){
                            list.add(dbList.get(j));
                        }
                    }
                }

                adapter.setList(type,list);

                KeyboardUtil.hideKeyboard(svSearchPost);

                // Returning true marks the submit as handled, so the SearchView does not run its
                // own search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The delete icon shows only while the field holds text; returning false lets the
                // SearchView go on with its default handling.
                if (newText == null || newText.isEmpty()) {
                    ivSearchPostDelete.setVisibility(View.GONE);
                } else {
                    ivSearchPostDelete.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });


        // The query listener already refers to this adapter, but it needs it only once the user
        // submits, which happens after onCreate returns.
        adapter = new rDepartmentSousuoAdapter(this);
        rvSearchPostMain.setAdapter(adapter);
        rvSearchPostMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type.equals("1")) {
                    // Any type other than "1" is reported back as "2", which the chooser answers
                    // by matching sub names.
                    setResult(1000, new Intent().putExtra("name", list.get(position).getDepartmentName()).putExtra("type","1"));
                }else{
                    setResult(1000, new Intent().putExtra("name", list.get(position).getDepartmentSubName()).putExtra("type","2"));
                }
                finish();
            }
        });


    }

    /**
     * Restyles the support SearchView through its private fields mSearchPlate and mSearchButton.
     * The plate background becomes transparent, and the search button gets 3 px of horizontal
     * padding and margins.
     */
    private void initSearchView() {
        if (svSearchPost == null) {
            return;
        }

        try {
            Class<?> searchViewClass = svSearchPost.getClass();
            Field searchPlateField;
            try {
                // getDeclaredField sees only fields declared on the runtime class itself, not on
                // its superclasses.
                searchPlateField = searchViewClass.getDeclaredField("mSearchPlate");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                searchPlateField = null;
            }
            searchPlateField.setAccessible(true);
            View searchPlate;
            try {
                searchPlate = (View) searchPlateField.get(svSearchPost);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                searchPlate = null;
            }
            searchPlate.setBackgroundColor(Color.TRANSPARENT);

            Field searchButtonField;
            try {
                searchButtonField = searchViewClass.getDeclaredField("mSearchButton");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                searchButtonField = null;
            }
            searchButtonField.setAccessible(true);
            ImageView searchButton;
            try {
                searchButton = (ImageView) searchButtonField.get(svSearchPost);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                searchButton = null;
            }
            searchButton.setPadding(3, 0, 3, 0);
            LinearLayout.LayoutParams searchButtonLayoutParams = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
            searchButtonLayoutParams.setMargins(3, 0, 3, 0);
            searchButton.setLayoutParams(searchButtonLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
