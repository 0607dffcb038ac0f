package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.presenter.AddFriendPresenter;
import com.fendania.app.rrs.presenter.view.AddFriendView;

/**
 * 好友验证: sends a friend request with a verification message to the user passed as "uId".
 */
public class AddFriendActivity extends MVPBaseActivity<AddFriendView, AddFriendPresenter> implements AddFriendView {
    /**
     * The request asks the other user to confirm; it is the only kind the app sends.
     */
    private static final int VER_TYPE_APPLY = 0;

    private EditText message;
    private int uId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        message = findViewById(R.id.edittext_message_addfriend);
        Intent intent = getIntent();
        uId = intent.getIntExtra("uId", -1);
        // The message starts as "我是" and the own name, which the user may change or clear.
        EntityRespLogin user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            message.setText("我是" + user.getUName());
            message.setSelection(message.getText().length());
        }
        findViewById(R.id.apptextview_dismiss_addfriend).setOnClickListener(v -> finish());
        findViewById(R.id.apptextview_send_addfriend).setOnClickListener(v ->
                mvpPresenter.send(String.valueOf(uId), VER_TYPE_APPLY, message.getText().toString(), this));
    }

    @Override
    protected AddFriendPresenter createPresenter() {
        return new AddFriendPresenter();
    }

    @Override
    public void addFriendSuccess() {
        finish();
    }
}
