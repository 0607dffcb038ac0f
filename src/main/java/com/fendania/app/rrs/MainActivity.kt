/*
 * Splash screen that stores the current ringer mode in preferences and then waits 1.5 seconds. On
 * a first launch it also synchronises the location. It then requests storage, phone-state and
 * location permissions. When all are granted it creates the app root directory and opens
 * BannerActivity on first launch or HomeActivity otherwise, finishing itself in every branch.
 */
package com.fendania.app.rrs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.permission.RxPermissions
import com.code.space.androidlib.utils.FileUtils
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.FileConstant
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.BannerActivity
import com.fendania.app.rrs.ui.activity.HomeActivity

import java.io.File

/**
 * 欢迎页
 */
class MainActivity : BaseActivityV4() {

    /**
     * Created on the main thread with the activity, so the delayed runnable runs on the UI thread.
     */
    private val mHandler : Handler = Handler()

    private fun interceptor(): Class<out BaseActivityV4> {
        return HomeActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_main)
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The "type" key in the "jingyin" preferences holds 1 for normal, 2 for vibrate and 3 for
        // silent. commit writes synchronously before the screen continues.
        when (am.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> //静音模式
                getSharedPreferences("jingyin", Context.MODE_PRIVATE).edit().putString("type", "3").commit()
            AudioManager.RINGER_MODE_VIBRATE -> //震动模式
                getSharedPreferences("jingyin", Context.MODE_PRIVATE).edit().putString("type", "2").commit()
            AudioManager.RINGER_MODE_NORMAL -> //正常模式
                getSharedPreferences("jingyin", Context.MODE_PRIVATE).edit().putString("type", "1").commit()
        }
        // The routing work is delayed by 1500 ms so the splash layout stays visible for that long.
        mHandler.postDelayed({
            val appSettingManager = AppSettingManager.getInstance()
            if (appSettingManager.isFirstOpenApp){
                Router.obtainTTMine().synchroLocation(this, null)
            }
            checkPermission()
        }, 1500)
    }

    override fun onDestroy() {
        // Drops the pending delayed runnable so it cannot start permission requests or activities
        // after this screen is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun checkPermission(){
        // RxPermissions emits true only when every requested permission is granted.
        RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe{b ->
                    if (b){
                        // Ensures the app's root folder exists before any later screen relies on
                        // it.
                        val appRoot = File(FileConstant.APP_ROOT_FILE)
                        if (!appRoot.exists()){
                            FileUtils.createDir(FileConstant.APP_ROOT_FILE)
                        }
                        var appSettingManager = AppSettingManager.getInstance()
                        // The first-open flag decides the destination: a first launch goes to the
                        // banner screen, and later launches go straight to home.
                        if (appSettingManager.isFirstOpenApp){
                            startActivity(Intent(this, BannerActivity::class.java))
                            finish()
                        }else{
                            startActivity(Intent(this, HomeActivity::class.java))
                            finish()
                        }
                    }else{
                        // Any denied permission closes the splash screen without opening another
                        // screen.
                        finish()
                    }
                }
    }

}
