/*
 * Handles phone-and-password sign-in and Weibo, QQ and WeChat sign-in, acting as the view that
 * LoginPresenter reads inputs from and reports results to. Text watchers enable the login button
 * only while both fields pass length checks. The click handlers copy field text or the chosen
 * platform into fields that the presenter reads back through the ILoginView properties. For
 * third-party login, the presenter first returns parameters; onReqThirdParamCompleted starts the
 * matching SDK, and that SDK's callback stores the id and token before calling doThirdCallback. A
 * finished login opens home, or offers an account-type choice when the profile is incomplete.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.code.space.androidlib.context.activity.ActivityStack
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.dialog.AccountTypeDialog
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth
import com.fendania.app.rrs.framework.model.user.EntityRespLogin
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.CheckTextWatcher
import com.fendania.app.rrs.presenter.LoginPresenter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.WaitDialog
import com.fendania.app.rrs.ui.iview.ILoginView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseActivityV4(), ILoginView, IUiListener, WbAuthListener {

    /**
     * The presenter holds this view and calls back showLoading, hiddenLoading, onReqCompleted,
     * onReqThirdParamCompleted and onReqFailed.
     */
    private val mPresenter: LoginPresenter = LoginPresenter(this)

    /**
     * Set by the text watchers in initCheck; doCheck enables the login button only when both
     * isMobile and isPassword are true.
     */
    private var isMobile = false
    private var isPassword = false
    /**
     * The password field's input type as inflated, captured in initCheck so the eye toggle can
     * restore masking.
     */
    private var mInputType: Int = 0

    /**
     * Assigned only in click handlers before doLogin or opening ForgetPwdActivity; reading the
     * mobile or password property earlier throws for an uninitialised lateinit.
     */
    private lateinit var mMobile: String
    private lateinit var mPassword: String

    private lateinit var mLoadingDialog: WaitDialog

    /**
     * Created only on the "wb" path; onActivityResult forwards every result to it once it exists.
     */
    private var mSSOHandler: SsoHandler? = null
    private var mWxApi: IWXAPI? = null
    private var mTencent: Tencent? = null
    /**
     * Preferences under WECHAT_KEY hold the WeChat id, secret and state, written just before the
     * auth request is sent.
     */
    private var mSharedPreferences: SharedPreferences? = null

    /**
     * Set by the icon clicks before doThirdLogin, and used by onReqThirdParamCompleted to pick the
     * SDK branch.
     */
    private var mThirdLoginType: String = "" // wb qq wx
    private var mThirdState: String = ""
    /**
     * Filled by the platform callbacks (onComplete for QQ, onSuccess for Weibo) and read by the
     * presenter through the third-party properties.
     */
    private var mThirdId: String? = ""
    private var mThirdToken: String? = ""
    private var mThirdSecret: String? = ""
    private var mThirdCode: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // initCheck must run before the saved name is filled in, so the watcher sees that setText;
        // an 11-character saved name then sets isMobile at once.
        initCheck()
        initListener()

        val lastLoginName = AppSettingManager.getInstance().lastLoginName

        if (lastLoginName?.isNotEmpty() == true) {
            findViewById<EditText>(R.id.edtLoginMobile).setText(lastLoginName)
        }

        // Not cancelable, so only hiddenLoading closes it.
        mLoadingDialog = WaitDialog.newInstance()
        mLoadingDialog.isCancelable = false

        mSharedPreferences = getSharedPreferences(WECHAT_KEY, Context.MODE_PRIVATE)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every entry under WECHAT_KEY, including the id, secret and state stored for the
        // WeChat request.
        mSharedPreferences?.edit()?.clear()?.apply()
    }

    /**
     * Weibo and QQ both deliver their sign-in results here. The Weibo handler receives every
     * result once it exists, and QQ receives only its own request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (null != mSSOHandler) {

            mSSOHandler?.authorizeCallBack(requestCode, resultCode, data)

        }

        // request code of the QQ login
        if (requestCode == 11101) {

            Tencent.onActivityResultData(requestCode, resultCode, data, this)

        }
    }

    private fun doCheck() {
        val btnLoginLogin = findViewById<Button>(R.id.btnLoginLogin)
        // For example, an 11-digit mobile with a 5-character password leaves the button disabled
        // until one more password character is typed.
        btnLoginLogin.isEnabled = isMobile && isPassword
    }

    override val mobile: String get() {
        return mMobile
    }

    override val thirdState: String get() {
        return mThirdState
    }

    override val password: String get() {
        return mPassword
    }

    override val thirdType: String get() {
        return mThirdLoginType
    }

    override val thirdId: String? get() {
        return mThirdId
    }

    override val thirdToken: String? get() {
        return mThirdToken
    }

    override val thirdCode: String? get() {
        return mThirdCode
    }

    override val thirdSecret: String? get() {
        return mThirdSecret
    }

    override fun showLoading() {
        mLoadingDialog.show(supportFragmentManager, "tag_dialog_wait")
    }

    override fun hiddenLoading() {
        mLoadingDialog.dismiss()
    }

    /**
     * The user is stored first, so later screens see the logged-in account. The phone number is
     * saved as the last login name only when the mobile field has text.
     */
    override fun onReqCompleted(entity: EntityRespLogin) {

        LoginUserManager.getInstance().user = entity

        val mobile = edtLoginMobile

        if (!TextUtils.isEmpty(mobile.text.toString())) {

            AppSettingManager.getInstance().setLoginName(entity.uTel)

        }

        // The profile counts as complete only with a name, a non-zero departmentId and a degree
        // (a department account has none); otherwise the user picks an account type.
        if (!TextUtils.isEmpty(entity.uName) &&
                entity.departmentId != 0L &&
                (entity.isDepartmentType || !TextUtils.isEmpty(entity.uDegree))) {

            // Closes the splash screen still on the stack, so leaving home does not return to it.
            ActivityStack.finish(ActivityStack.ClassFilter(LoginSplashActivity::class.java))

            Router.obtainHome().startMain(this)

            // Empties the local user, group and user-group tables before this screen finishes.
            UsrOperateImpl().deleteAll()
            GroupOperateImpl().deleteAll()
            UsrGroupOperateImpl().deleteAll()

            finish()

        } else {

            showRegisterTypeDialog()
        }

    }

    /**
     * Personal starts registration completion with isPerson true, and department with false.
     */
    private fun showRegisterTypeDialog() {

        showAccountTypeDialog(
                View.OnClickListener { startRegisterPerfect(true) },
                View.OnClickListener { startRegisterPerfect(false) })

    }

    /**
     * This activity stays open underneath; RegisterPerfectActivity reads the flag from
     * KEY_IS_PERSON.
     */
    private fun startRegisterPerfect(isPerson: Boolean) {

        val intent = Intent()
        intent.setClass(this, RegisterPerfectActivity::class.java)
        intent.putExtra("KEY_IS_PERSON", isPerson)
        startActivity(intent)

    }

    private fun showAccountTypeDialog(personalClickListener: View.OnClickListener,
                                      departmentClickListener: View.OnClickListener) {

        val dialog = AccountTypeDialog()
        dialog.show(supportFragmentManager, null)
        dialog.setPersonalClickListener(personalClickListener)
        dialog.setDepartmentClickListener(departmentClickListener)

    }

    /**
     * Any mThirdLoginType other than "wx", "wb" or "qq" matches no branch, so nothing starts.
     */
    override fun onReqThirdParamCompleted(entity: EntityRespAuth) {

        when (mThirdLoginType) {

            "wx" -> {

                mWxApi = WXAPIFactory.createWXAPI(this, null)
                mWxApi?.registerApp("YOUR_WECHAT_APP_ID")

                mThirdSecret = entity.secret

                val req = SendAuth.Req()

                req.scope = entity.scope
                req.openId = entity.clientId

                mThirdId = entity.clientId

                // The apply block stores the state in mThirdState and still yields it for
                // req.state.
                req.state = entity.state.apply { mThirdState = this }

                // Each value is written with its own editor and apply.
                mSharedPreferences?.edit()?.putString(WECHAT_ID, mThirdId)?.apply()
                mSharedPreferences?.edit()?.putString(WECHAT_SECRET, mThirdSecret)?.apply()
                mSharedPreferences?.edit()?.putString(WECHAT_STATE, mThirdState)?.apply()

                mWxApi?.sendReq(req)

            }

            "wb" -> {

                // The SDK is installed with the server-supplied redirect URI and scope before
                // SsoHandler is built; the result returns through onActivityResult and then
                // onSuccess or onFailure.
                WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", entity.redirectUri, entity.scope))

                mSSOHandler = SsoHandler(this)

                mSSOHandler?.authorize(this)

                mThirdState = entity.state

            }

            "qq" -> {

                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)

                // This activity is the IUiListener, so the result arrives in onComplete, onError
                // or cancel.
                mTencent?.login(this, entity.scope, this as IUiListener)

                mThirdState = entity.state

            }
        }

    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this@LoginActivity, 1)
                .setContent(errMsg)
                .show()
    }

    private fun initCheck() {

        val edtLoginPassword = edtLoginPassword
        mInputType = edtLoginPassword.inputType

        edtLoginMobile.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                edtLoginMobile.removeTextChangedListener(this)
                // Exactly 11 characters count as valid, so both 10 and 12 characters disable
                // login.
                isMobile = s != null && s.length == 11
                doCheck()
                edtLoginMobile.addTextChangedListener(this)
            }
        })

        edtLoginPassword.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                edtLoginPassword.removeTextChangedListener(this)
                // Valid lengths run from 6 to 20 inclusive.
                isPassword = s != null && s.length >= 6 && s.length <= 20
                doCheck()
                edtLoginPassword.addTextChangedListener(this)
            }
        })

        // Switches between plain visible text and the captured masked type, then puts the cursor
        // back where it was before the change.
        ivLoginSeePwd.setOnClickListener {
            val selectionStart = edtLoginPassword.selectionStart

            if (edtLoginPassword.inputType == mInputType) {
                edtLoginPassword.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                edtLoginPassword.inputType = mInputType
            }

            edtLoginPassword.setSelection(selectionStart)
            ivLoginSeePwd.isSelected = !ivLoginSeePwd.isSelected
        }

        ivLoginSina.setOnClickListener {

            // The type must be set before doThirdLogin, because the presenter reads it through
            // thirdType.
            mThirdLoginType = "wb"

            mPresenter.doThirdLogin()

        }

        ivLoginQQ.setOnClickListener {

            mThirdLoginType = "qq"

            mPresenter.doThirdLogin()

        }

        ivLoginWechat.setOnClickListener {

            mThirdLoginType = "wx"

            mPresenter.doThirdLogin()

        }

    }

    private fun initListener() {
        ivLoginBack.setOnClickListener { finish() }
        btnLoginLogin.setOnClickListener {
            mMobile = edtLoginMobile.text.toString()
            mPassword = edtLoginPassword.text.toString()
            mPresenter.doLogin()
        }
        tvLoginForgetPwd.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ForgetPwdActivity::class.java)
            mMobile = edtLoginMobile.text.toString()
            // The number is passed on only when it has the 11 characters that login also requires.
            if (mMobile.length == 11) {
                intent.putExtra("intent_tag_MOBILE", mMobile)
            }
            startActivity(intent)
        }
        tvLoginToRegister.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, RegisterActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * This is the QQ success callback. If the response lacks openid or access_token, getString
     * throws, the error is printed, and doThirdCallback is not called.
     */
    override fun onComplete(response: Any?) {
        val jsonObject = response as JSONObject
        try {
            val openid = jsonObject.getString("openid")
            val accessToken = jsonObject.getString("access_token")
            mThirdId = openid
            mThirdToken = accessToken
            mPresenter.doThirdCallback()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A QQ error is only logged; no dialog is shown.
     */
    override fun onError(uiError: UiError?) {
        Logger.i("sina failed :" + uiError?.errorMessage)
    }

    override fun cancel() {

    }

    /**
     * A null token leaves both the id and the token null before the presenter is called.
     */
    override fun onSuccess(oauth2AccessToken: Oauth2AccessToken?) {
        mThirdId = oauth2AccessToken?.uid
        mThirdToken = oauth2AccessToken?.token
        mPresenter.doThirdCallback()
    }

    override fun onCancel() {

    }

    /**
     * A Weibo failure is only logged.
     */
    override fun onFailure(errorMessage: WbConnectErrorMessage?) {
        Logger.i("sina failed :" + errorMessage?.errorMessage)
    }

    companion object {

        /**
         * The preference file name and keys for the stored WeChat id, secret and state.
         */
        const val WECHAT_KEY = "wechat_key"
        const val WECHAT_ID = "wechat_id"
        const val WECHAT_SECRET = "wechat_secret"
        const val WECHAT_STATE = "wechat_state"

    }
}
