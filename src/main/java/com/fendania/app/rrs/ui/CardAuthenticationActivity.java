package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.presenter.CardAuthenticationPresenter;
import com.fendania.app.rrs.presenter.view.CardAuthenticationView;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description : 证件认证页面. Shows the card chosen on the identity screen, takes one photo of it
 * and submits: the school information first (it changes the user's department and grade), then
 * the photo for review.
 */
public class CardAuthenticationActivity extends MVPBaseActivity<CardAuthenticationView, CardAuthenticationPresenter> implements CardAuthenticationView {
    private ImageView photo;
    private String photoPath;
    private String cardName;
    private int cardId;
    private int index;
    private String uDegree;
    private long departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_authentication);
        Intent intent = getIntent();
        cardName = intent.getStringExtra("cardName");
        cardId = intent.getIntExtra("cardId", -1);
        index = intent.getIntExtra("index", -1);
        uDegree = intent.getStringExtra("uDegree");
        departmentId = intent.getLongExtra("departmentId", 0);

        ((TextView) findViewById(R.id.textview_title_cardauthentication)).setText(cardName);
        ((TextView) findViewById(R.id.textview_school_cardauthentication)).setText(
                intent.getStringExtra("school") + " " + intent.getStringExtra("department") + " " + (uDegree == null ? "" : uDegree));
        photo = findViewById(R.id.imageview_photo_cardauthentication);
        photo.setImageResource(R.mipmap.icon_write_addphoto);
        // The default single-photo picker is used: camera or gallery, one image, cropped.
        photo.setOnClickListener(v -> new MyPopupWindow(this, v, null, null,
                MyPopupWindow.INTENT_REQUESTTAKEPHPTO, MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE));
        findViewById(R.id.textview_back_cardauthentication).setOnClickListener(v -> finish());
        findViewById(R.id.button_submit_cardauthentication).setOnClickListener(v -> submit());
    }

    private void submit() {
        if (TextUtils.isEmpty(photoPath)) {
            Common.toast(this, "请上传" + cardName + "照片");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("departmentId", departmentId);
        // A department account has no grade; its proof file (index 0) goes to identityAuth, which
        // the presenter picks by "departIndex".
        if (LoginUserManager.getInstance().getUser().isDepartmentType()) {
            map.put("departIndex", index);
        } else {
            map.put("uDegree", uDegree);
        }
        mvpPresenter.upDateUserInfo(photoPath, cardId, this, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == MyPopupWindow.INTENT_REQUESTTAKEPHPTO || requestCode == MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE)
                && data != null) {
            ArrayList<ImageItem> result = data.getParcelableArrayListExtra("extra_result_items");
            if (result != null && !result.isEmpty()) {
                photoPath = result.get(0).getPath();
                Glide.with(this).load(photoPath).into(photo);
            }
        }
    }

    @Override
    protected CardAuthenticationPresenter createPresenter() {
        return new CardAuthenticationPresenter();
    }

    /**
     * The identity screen passes a result with data on to its own caller, which then reloads the
     * user's state.
     */
    @Override
    public void upDateUserInfoSuccess() {
        Intent data = new Intent();
        data.putExtra("cardName", cardName);
        setResult(RESULT_OK, data);
        finish();
    }
}
