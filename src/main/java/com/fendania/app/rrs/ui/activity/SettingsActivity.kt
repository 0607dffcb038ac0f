/*
 * Builds the settings screen. Its click handlers open the web, privacy, phone, password and login
 * screens, log the user out, close every activity and check for updates. The update path runs in
 * order: a stored version number higher than the installed versionCode shows ConfirmDialog, and
 * that dialog calls back with position 1. A lajijindu dialog then reports to this activity through
 * OnDownloadListener, and the downloaded file is kept in files. Next the install-packages
 * permission is requested, and lajixiangmu.install runs either when it is granted or after an OK
 * return from the system unknown-sources screen. The logout button is shown only while
 * LoginUserManager holds a user.
 */
package com.fendania.app.rrs.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.code.space.androidlib.context.activity.ActivityStack
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.debug.Debugs
import com.code.space.okhttplib.NetClient
import com.code.space.okhttplib.URLUtil
import com.fendania.app.rrs.ConfirmDialog
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.lajijindu
import com.fendania.app.rrs.lajixiangmu
import com.fendania.app.rrs.router.Router
import com.sina.weibo.sdk.utils.LogUtil
import kotlinx.android.synthetic.main.activity_settings.*

import java.io.File

/**
 * <p>Summary: 设置界面</p>
 */
class SettingsActivity : BaseActivityV4(), lajijindu.OnDownloadListener, ConfirmDialog.Callback {

    /**
     * Only position 1 acts, and ConfirmDialog positions other than 1 are ignored. The new
     * lajijindu is kept in lajijindus so onDownloadSuccess can dismiss it later.
     */
    override fun callback(position: Int) {
        when (position) {
            1 -> {
                lajijindus = lajijindu(this@SettingsActivity, this@SettingsActivity)
                lajijindus!!.show()
            }
        }

    }

    /**
     * Holds the downloaded file from onDownloadSuccess until one of the install calls in the
     * permission-result or activity-result handlers uses it. It stays null until a download
     * succeeds.
     */
    var files: File? = null
    var lajijindus: lajijindu? = null
    /**
     * Uptime of the previous check-update tap, used only in debug builds. Because it starts at 0,
     * the first tap sees a large interval and resets the count.
     */
    private var mLastClickTime: Long = 0
    /**
     * Number of consecutive check-update taps that each came less than MIN_CLICK_INTERVAL after
     * the one before.
     */
    private var mSecretNumber: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initListener()
        // onResume repeats this check and also makes the button visible again, so the button
        // follows the login state each time the screen comes back to the foreground.
        if (LoginUserManager.getInstance().user==null){
            tvSettingsLogout.setVisibility(View.GONE)
        }
    }

    override fun onResume() {
        super.onResume()
        if (LoginUserManager.getInstance().user==null){
            tvSettingsLogout.setVisibility(View.GONE)
        }else{
            tvSettingsLogout.setVisibility(View.VISIBLE)
        }
    }

    private fun initListener() {
        /**
         * 返回
         */
        ivSettingsBack.setOnClickListener {
            finish()
        }

        /**
         * 检查更新
         */
        tvSettingsCheckUpdate.setOnClickListener {
            // Example with taps 300 ms apart: the first tap resets the count to 0, and taps two to
            // seven raise it from 1 to 6, so the toast shows on the seventh tap. An eighth fast
            // tap makes 7 and shows nothing, and any gap of 600 ms or more resets the count to 0.
            if (Debugs.isDebug()) {
                //开发者模式
                val uptimeMillis = SystemClock.uptimeMillis()
                val interval = uptimeMillis - mLastClickTime
                mLastClickTime = uptimeMillis
                when (interval < SettingsActivity.MIN_CLICK_INTERVAL) {
                    true -> {
                        mSecretNumber++
                        if (6 == mSecretNumber) {
                            Toast.makeText(this,"开发者模式",Toast.LENGTH_SHORT).show()
                        }
                    }
                    false -> mSecretNumber = 0
                }
            }
            //取出sp
            val shared = getSharedPreferences("shabi", Context.MODE_PRIVATE)
            // sysValue is only logged, and sysState is the number compared below.
            val sysValue = shared.getString("sysValue","")
            val sysState = shared.getInt("sysState",0)
            Log.d("11111111111111111", sysValue+"————"+sysState)
            // With no stored sysState the default is 0, so any installed versionCode of 0 or more
            // reports the app as up to date. For example, versionCode 5 against a stored 6 opens
            // the dialog.
            if (getLocalVersion(this@SettingsActivity) < sysState) {
                var confirmDialog = ConfirmDialog(this@SettingsActivity, this@SettingsActivity)
                confirmDialog!!.show()
            } else {
                ToastUtil.toast(this@SettingsActivity,"当前已是最新版本")
            }

        }

        /**
         * 关于我们
         */
        tvSettingsAboutUs.setOnClickListener {
            // The page is addressed by a fixed name query added to the base URL from URLUtil.
            val url = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=fd0806bd-9585-403e-ba05-c85b57669ec2"
            Router.obtainWeb().startSimpleWeb(this@SettingsActivity, url, "关于我们", false)
        }

        /**
         * 隐私设置
         */
        tvSettingsPrivacy.setOnClickListener {
            // Users who are not logged in are sent to the login screen instead of the privacy
            // screen.
            if (LoginUserManager.getInstance().user==null){
                //去登录
                Router.obtainLogin().startLogin()
            }else{
                startActivity(Intent(this@SettingsActivity, SettingPrivacyActivity::class.java))
            }

        }

        /**
         * 改绑手机
         */
        if (TextUtils.isEmpty(LoginUserManager.getInstance().user?.uTel)){
            // TextUtils.isEmpty treats a null user or a null uTel as empty, so both rows are
            // hidden and get no listeners. This runs once from onCreate, and onResume does not
            // revisit it.
            rlSettingsChangeMobile.setVisibility(View.GONE)
            rlSettingsModifyPwd.setVisibility(View.GONE)
        }else{
            rlSettingsChangeMobile.setOnClickListener {
                startActivity(Intent(this@SettingsActivity, SettingChangeMobileActivity::class.java))
            }

            /**
             * 修改密码
             */
            rlSettingsModifyPwd.setOnClickListener {
                startActivity(Intent(this@SettingsActivity, SettingModifyPwdActivity::class.java))
            }
        }

        /**
         * 退出登录
         */
        tvSettingsLogout.setOnClickListener {
            //退出登录,跳转到登录
            LoginUserManager.getInstance().logout()
            // After LoginUserManager.logout, the cookies and the local user, group and user-group
            // tables are cleared before the login screen is started.
            NetClient.getNetClient().clearCookie()
            UsrOperateImpl().deleteAll()
            GroupOperateImpl().deleteAll()
            UsrGroupOperateImpl().deleteAll()
            Router.obtainLogin().startLogin(this@SettingsActivity)
            // Checks the user again after logout so the button hides if no user remains.
            if (LoginUserManager.getInstance().user==null){
                tvSettingsLogout.setVisibility(View.GONE)
            }else{
                tvSettingsLogout.setVisibility(View.VISIBLE)
            }

        }

        /**
         * 退出应用
         */
        tvSettingsCloseApp.setOnClickListener {
            // Finishes the activities chosen by ActivityStack.allFinishFilter.
            ActivityStack.finish(ActivityStack.allFinishFilter)
        }
    }

    override fun onDownloadSuccess(file: File?) {
        // Closes the lajijindu dialog and keeps the file for the later install step.
        lajijindus!!.dismiss()
        files = file
        // This check only logs, and the permission request below runs whether or not the
        // permission is already granted.
        if ((ContextCompat.checkSelfPermission(applicationContext,
                        Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission", "动态申请")
        } else {
            Log.e("permission", "动态申请11111111")
        }

        // Request code 121 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this@SettingsActivity, string_array, 121)
    }

    override fun onDownloadFailed(e: Exception?) {
    }

    override fun onDownloading(progress: Int) {
        Log.d("121212", "" + progress)
    }

    /**
     * The single permission requested in onDownloadSuccess.
     */
    var string_array: Array<String> = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            121 -> {
                // An empty grantResults, as happens when the request is interrupted, counts as
                // denied.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("121212121212", "meiyou111111111111")
                    lajixiangmu.install(this@SettingsActivity, files)
                } else {
                    Log.d("121212121212", "meiyou")
                    //手动提示打开"允许安装未知应用"权限
                    val packageURI = Uri.parse("package:" + packageName)
                    // Opens the system unknown-sources screen for this package. Request code 10086
                    // is matched in onActivityResult.
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                    startActivityForResult(intent, 10086)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from that screen leads to an install. Any other result or request code
        // only logs the permission state.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            if ((ContextCompat.checkSelfPermission(applicationContext,
                            Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED)) {
                Log.e("permission", "动态申请···············")
            } else {
                Log.e("permission", "动态申请········11111111")
            }

            lajixiangmu.install(this@SettingsActivity, files)
        } else {
            if ((ContextCompat.checkSelfPermission(applicationContext,
                            Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED)) {
                Log.e("permission", "动态申请···············")
            } else {
                Log.e("permission", "动态申请········11111111")
            }
        }
    }

    // 获取本地软件版本号
    fun getLocalVersion(ctx: Context): Int {
        // Falls back to 0 when the package lookup fails. The result is compared with sysState in
        // the check-update handler.
        var localVersion = 0
        try {
            var packageInfo = ctx.applicationContext
                    .packageManager
                    .getPackageInfo(ctx.packageName, 0)
            localVersion = packageInfo.versionCode
            LogUtil.d("TAG", "本软件的版本号。。$localVersion")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return localVersion
    }

    // 获取本地软件版本号名称
    fun getLocalVersionName(ctx: Context): String {
        // Returns the installed versionName, or an empty string when the package lookup fails.
        var localVersion = ""
        try {
            var packageInfo = ctx.applicationContext
                    .packageManager
                    .getPackageInfo(ctx.packageName, 0)
            localVersion = packageInfo.versionName
            LogUtil.d("TAG", "本软件的版本号。。$localVersion")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return localVersion
    }
    companion object {
        /**
         * Longest gap of uptime, in milliseconds, between check-update taps for them to still
         * count as consecutive.
         */
        private var MIN_CLICK_INTERVAL: Long = 600
    }
}
