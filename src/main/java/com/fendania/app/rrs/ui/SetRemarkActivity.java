/*
 * Lets the user edit a remark for the contact whose uid arrives in the intent, prefilled from the
 * "tagName" extra. Sending non-empty text hands it to the presenter. setRemarkSuccess then returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.presenter.SetRemarkPresenter;
import com.fendania.app.rrs.presenter.view.SetRemarkView;
import com.fendania.app.rrs.utils.Common;

/**
 * 备注联系人
 */
public class SetRemarkActivity extends MVPBaseActivity<SetRemarkView, SetRemarkPresenter> implements SetRemarkView{

    @BindView(R.id.edittext_remark_setremark) EditText text;
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setremark);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // uid falls back to -1 when the extra is absent.
            uid = intent.getIntExtra("uid", -1);
            // A missing tagName gives null, which leaves the field empty.
            String headImageUrl = intent.getStringExtra("tagName");
            text.setText(headImageUrl);
        }
    }

    @OnClick({R.id.apptextview_dismiss_setremark, R.id.apptextview_send_setremark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apptextview_dismiss_setremark: finish(); break;
            case R.id.apptextview_send_setremark:
                // Empty text shows a toast and sends nothing.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    Common.toast(this, "备注信息不能为空");
                } else {
                    // The presenter receives this activity as context along with the uid and the
                    // typed remark.
                    mvpPresenter.setRemark(this, uid, text.getText().toString());
                }
                break;
        }
    }

    @Override
    protected SetRemarkPresenter createPresenter() {
        return new SetRemarkPresenter();
    }

    @Override
    public void setRemarkSuccess() {
        // Reports success to an activity that started this one for a result.
        setResult(RESULT_OK);
        finish();
    }
}
