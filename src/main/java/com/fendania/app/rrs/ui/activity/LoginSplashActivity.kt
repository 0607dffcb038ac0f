/*
 * Shows a full-screen entry screen whose two buttons open LoginActivity or RegisterActivity.
 * LoginActivity closes it through ActivityStack after a complete login.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R

import kotlinx.android.synthetic.main.activity_login_splash.*

class LoginSplashActivity : BaseActivityV4() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the title removal and the fullscreen flag are applied before setContentView,
        // because window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_login_splash)

        btnLoginToLogin.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
        btnLoginToRegister.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
    }
}
