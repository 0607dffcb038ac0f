/*
 * Shows the logged-in user object, serialized to JSON with Gson, as the text of a single TextView.
 */
package com.fendania.app.rrs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.net.LoginUserManager;

public class MineActivity extends Activity {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine1);
        TextView tv = findViewById(R.id.mine_tv);
        // If getUser returns null, Gson produces the text "null", which is what the view then
        // shows.
        tv.setText(new Gson().toJson(LoginUserManager.getInstance().getUser()));
    }
}
