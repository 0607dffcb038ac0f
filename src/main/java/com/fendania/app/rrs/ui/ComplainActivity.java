/*
 * Shows five complaint choices and a back button. Picking a choice opens UpEvidenceActivity with
 * that choice's content string and the user id, and this screen closes itself once that screen
 * reports success. The uid is read from the launching intent in onCreate and passed on unchanged.
 * Clicks arrive in onClick through the ButterKnife binding, and replies come back in
 * onActivityResult under one request code.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.presenter.ComplainPresenter;
import com.fendania.app.rrs.presenter.view.ComplainView;

import java.util.ArrayList;
import java.util.List;

public class ComplainActivity extends MVPBaseActivity<ComplainView, ComplainPresenter> implements ComplainView {


    /**
     * Request code shared by every launch of UpEvidenceActivity, so onActivityResult can recognise
     * its reply.
     */
    private static final int REQUEST_INTENT= 888;
    /**
     * Holds the content string sent for each choice; index i belongs to the (i+1)-th complaint
     * text view in onClick.
     */
    private List<String> list=new ArrayList<>();
    /**
     * Stays 0 when there is no launching intent, and becomes -1 when the intent lacks a "uid"
     * extra.
     */
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // Binding must follow setContentView, since the lookups search the view tree that call
        // just set.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        if (intent!=null){
            uid=intent.getIntExtra("uid",-1);
        }
        // Fills list before any click can read it. onClick reads positions 0 to 4, so fewer than
        // five entries would throw IndexOutOfBoundsException.
        initList();



    }


    @Override
    protected ComplainPresenter createPresenter() {
        return new ComplainPresenter();
    }

    private void initList(){
        list.add("0");
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
    }



    /**
     * Only RESULT_OK for REQUEST_INTENT closes this screen. A cancelled evidence screen, or any
     * other request code, leaves the user on the list to choose again.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {

            super.onActivityResult(requestcode, resultcode, data);
            switch (requestcode) {

                case REQUEST_INTENT:
                    if (resultcode==RESULT_OK){
                        finish();
                    }
                    break;

            }



    }

    @OnClick({R.id.textview_text1_complain, R.id.textview_text2_complain, R.id.textview_text3_complain, R.id.textview_text4_complain, R.id.textview_text5_complain,R.id.imageview_back_complain})
    public void onClick(View view) {
        // Stays null for the back button, which finishes without starting anything.
        Intent intent=null;
        switch (view.getId()) {
            case R.id.imageview_back_complain:
                finish();
                break;
            case R.id.textview_text1_complain:
                intent=new Intent(this,UpEvidenceActivity.class);
                intent.putExtra("content",list.get(0));
                intent.putExtra("uid",uid);
                startActivityForResult(intent, REQUEST_INTENT);
                break;
            case R.id.textview_text2_complain:
                intent=new Intent(this,UpEvidenceActivity.class);
                intent.putExtra("content",list.get(1));
                intent.putExtra("uid",uid);
                startActivityForResult(intent, REQUEST_INTENT);
                break;
            // Example: tapping the third text view sends list.get(2), which is "2", together with
            // uid.
            case R.id.textview_text3_complain:
                intent=new Intent(this,UpEvidenceActivity.class);
                intent.putExtra("content",list.get(2));
                intent.putExtra("uid",uid);
                startActivityForResult(intent, REQUEST_INTENT);
                break;
            case R.id.textview_text4_complain:
                intent=new Intent(this,UpEvidenceActivity.class);
                intent.putExtra("content",list.get(3));
                intent.putExtra("uid",uid);
                startActivityForResult(intent, REQUEST_INTENT);
                break;
            case R.id.textview_text5_complain:
                intent=new Intent(this,UpEvidenceActivity.class);
                intent.putExtra("content",list.get(4));
                intent.putExtra("uid",uid);
                startActivityForResult(intent, REQUEST_INTENT);
                break;
        }
    }
}
