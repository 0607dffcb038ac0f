/*
 * Runs sign-up by mobile number, verification code and password, and also starts WeChat, Weibo or
 * QQ sign-in. The activity is the view for RegisterPresenter: button clicks copy the input into
 * fields and then call the presenter, which reads them back through the IRegisterView getters and
 * reports through the on…Completed, onTimeNext and onReqFailed callbacks. Text watchers set the
 * validity flags, and doCheck turns those flags into button states. For third-party sign-in, the
 * chosen type decides which SDK flow onReqThirdParamCompleted starts, and the SDK callbacks fill
 * in the id and token before calling doThirdCallback.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.okhttplib.URLUtil
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.ronglib.RongFactory
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.dialog.AccountTypeDialog
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth
import com.fendania.app.rrs.framework.model.user.EntityRespLogin
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.presenter.CheckTextWatcher
import com.fendania.app.rrs.presenter.RegisterPresenter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.IRegisterView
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
import kotlinx.android.synthetic.main.activity_register.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Register activity with mobile/verify code/password and third party (WeChat, Weibo, QQ) login.
 */
class RegisterActivity : BaseActivityV4(), IRegisterView, IUiListener, WbAuthListener {

    /**
     * Validity flags are set by the text watchers and read by doCheck. isSend stays true while the
     * resend countdown runs, and during that time doCheck leaves the request button alone.
     */
    private var isMobile = false
    private var isVerifyCode = false
    private var isSend = false
    private var isPassword = false

    /**
     * Holds the password field's original input type so the show-password toggle can restore it.
     */
    private var mInputType = 0

    /**
     * The presenter gets its input only through the getters below, so each field must be set
     * before the matching presenter call.
     */
    private val mPresenter = RegisterPresenter(this)

    /**
     * These are copied from the edit texts at click time, not kept live (the password watcher also
     * updates mPassword).
     */
    private var mMobile = ""
    private var mVerify = ""
    private var mPassword = ""

    /**
     * Holds "wx", "wb" or "qq". It is set before doThirdLogin, and onReqThirdParamCompleted
     * branches on it.
     */
    private var mThirdLoginType = ""
    /**
     * Id and token are filled by the QQ or Weibo callback just before doThirdCallback. For WeChat,
     * the id and secret come from the server's auth response.
     */
    private var mThirdId: String? = ""
    private var mThirdToken: String? = ""
    private var mThirdSecret: String? = ""
    private var mThirdCode: String? = ""
    private var mThirdState = ""

    // Third login
    private var mSSOHandler: SsoHandler? = null // Weibo
    private var mTencent: Tencent? = null // QQ
    private var mWxApi: IWXAPI? = null // WeChat

    private var mSharedPreferences: SharedPreferences? = null

    private val accountTypeDialog = AccountTypeDialog()

    companion object {
        // This is the first number shown on the request button after a code is sent. Later values
        // come from onTimeNext.
        private const val VERIFY_CODE_RE_REQUEST = 30
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        // Runs before any listener exists, while every flag is false, so both buttons start
        // disabled and the request button starts grey.
        doCheck()
        initListener()
        initCheck()
        initBottom()

        // Used only in the WeChat branch of onReqThirdParamCompleted, to store the id, secret and
        // state.
        mSharedPreferences = getSharedPreferences("wechat_key", Context.MODE_PRIVATE)
    }

    /**
     * The Weibo handler exists only after a "wb" flow has started, so the safe call skips it
     * otherwise. The QQ result is handed to the Tencent SDK with this activity as listener, so
     * onComplete or onError follows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SSO authorization
        mSSOHandler?.apply {
            authorizeCallBack(requestCode, resultCode, data)
        }
        if (requestCode == 11101) { // QQ login request
            Tencent.onActivityResultData(requestCode, resultCode, data, this)
        }
    }

    /**
     * Init button and widget listener.
     */
    private fun initListener() {
        findViewById<AppImageView>(R.id.ivRegisterBack).setOnClickListener {
            finish() // finish register activity.
        }
        findViewById<AppTextView>(R.id.tvRegisterToLogin).setOnClickListener {
            val intent = Intent().apply {
                setClass(this@RegisterActivity, LoginActivity::class.java)
            }
            startActivity(intent)
        }
        findViewById<Button>(R.id.btnRegisterReqVerify).setOnClickListener {
            mMobile = edtRegisterMobile.text.toString()
            // The presenter reads the mobile number through the mobile getter.
            mPresenter.obtainVerifyCode()
        }
        findViewById<Button>(R.id.btnRegisterConfirm).setOnClickListener {
            // All three inputs are copied just before doRegister, so the presenter sees what is on
            // screen at that moment.
            mMobile = edtRegisterMobile.text.toString()
            mVerify = edtRegisterVerifyCode.text.toString()
            mPassword = edtRegisterPwd.text.toString()
            mPresenter.doRegister()
        }
    }

    /**
     * Show account type dialog.
     * Options have two types:department and personal.
     */
    private fun showAccountTypeDialog(personalClickListener: View.OnClickListener,
                                      departmentClickListener: View.OnClickListener) {
        // A new dialog is created on each call, and its listeners are attached right after show.
        val dialog = AccountTypeDialog().apply {
            show(supportFragmentManager, null)
            setPersonalClickListener(personalClickListener)
            setDepartmentClickListener(departmentClickListener)
        }
    }

    /**
     * Init check phone number, verify code and password.
     */
    private fun initCheck() {
        // Captured before any toggle, so this is the password-masking type.
        mInputType = edtRegisterPwd.inputType

        // Check phone number
        edtRegisterMobile.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Exactly 11 characters counts as a valid mobile number. For example, 10 digits
                // gives false, and a null Editable also gives false.
                isMobile = s?.run {
                    length == 11
                } ?: false

                doCheck()
            }
        })
        // Check verify code
        edtRegisterVerifyCode.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The verification code must be exactly 6 characters long.
                isVerifyCode = s?.run {
                    length == 6
                } ?: false
                doCheck()
            }
        })
        // Check password
        edtRegisterPwd.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mPassword = edtRegisterPwd.text.toString()

                isPassword = s?.run {
                    // The range is inclusive. A 5-character password is rejected, while 6 or 20
                    // characters are accepted.
                    length in 6..20
                } ?: false
                doCheck()
            }
        })
        // Init see pwd button.
        findViewById<AppImageView>(R.id.ivRegisterSeePwd).setOnClickListener {
            // Changing inputType moves the cursor, so the position is saved here and restored
            // after the switch.
            val position = edtRegisterPwd.selectionStart
            // Plain TYPE_CLASS_TEXT has no password variation, so the text shows. Setting the
            // saved type again masks it.
            if (edtRegisterPwd.inputType == mInputType) {
                edtRegisterPwd.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                edtRegisterPwd.inputType = mInputType
            }

            edtRegisterPwd.setSelection(position)

            findViewById<AppImageView>(R.id.ivRegisterSeePwd).apply {
                // Flipping the selected state switches the eye icon between its two drawables.
                isSelected = !isSelected
            }
        }
        // Init third login listener
        findViewById<AppImageView>(R.id.ivRegisterWechat).setOnClickListener {
            // The type must be set before the presenter call, because the presenter reads
            // thirdType and the response is routed by it.
            mThirdLoginType = "wx"
            mPresenter.doThirdLogin()
        }
        findViewById<AppImageView>(R.id.ivRegisterWeibo).setOnClickListener {
            mThirdLoginType = "wb"
            mPresenter.doThirdLogin()
        }
        findViewById<AppImageView>(R.id.ivRegisterQQ).setOnClickListener {
            mThirdLoginType = "qq"
            mPresenter.doThirdLogin()
        }
    }

    /**
     * Init bottom hint about agreement and so on.
     */
    private fun initBottom() {
        val hint = getString(R.string.str_splash_declare)
        // The clickable span runs from 《 through 》, and rightBracket + 1 is the exclusive end. For
        // example, brackets at 5 and 10 give a span from 5 to 11, so both brackets are included.
        val leftBracket = hint.indexOf('《')
        val rightBracket = hint.indexOf('》')

        val spannableHint = SpannableString(hint).apply {
            setSpan(object : NoUnderLineClickSpan() {
                override fun onClick(widget: View?) {
                    val agreementUrl = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=ffd87740-2203-4a4b-9c6f-a671f930311c"
                    // Opens the agreement page in the app's web screen, titled "用户协议".
                    Router.obtainWeb().startSimpleWeb(
                            this@RegisterActivity,
                            agreementUrl,
                            "用户协议",
                            false
                    )
                }
            }, leftBracket, rightBracket + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tvRegisterDeclare.apply {
            text = spannableHint
            // Without LinkMovementMethod, the click span gets no touch events.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The confirm button is enabled only when all three flags are true. The request button follows
     * isMobile only while no countdown is running, and its text colour is then matched to its
     * enabled state.
     */
    private fun doCheck() {
        findViewById<Button>(R.id.btnRegisterConfirm).apply {
            isEnabled = isMobile && isPassword && isVerifyCode
        }

        if (!isSend) {
            findViewById<Button>(R.id.btnRegisterReqVerify).apply {
                isEnabled = isMobile
            }
        }

        if (btnRegisterReqVerify.isEnabled) {
            findViewById<Button>(R.id.btnRegisterReqVerify).setTextColor(
                    ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
            )
        } else {
            findViewById<Button>(R.id.btnRegisterReqVerify).setTextColor(
                    ResourcesCompat.getColor(resources, R.color.c99, null)
            )
        }
    }

    /**
     * A value of 0 ends the countdown: isSend is cleared, and doCheck re-enables the button if the
     * mobile number is still valid. Any other value is shown on the button.
     */
    override fun onTimeNext(time: Int) {
        if (time == 0) {
            isSend = false
            doCheck()
            findViewById<Button>(R.id.btnRegisterReqVerify).text = getString(R.string.str_btn_hint_verify_code)
        } else {
            findViewById<Button>(R.id.btnRegisterReqVerify).text = getString(R.string.str_tv_verify_code, time)
        }
    }

    /**
     * These getters are how RegisterPresenter reads the activity's state.
     */
    override val thirdCode: String? get() {
        return mThirdCode
    }

    override val thirdSecret: String? get() {
        return mThirdSecret
    }

    override val mobile: String? get() {
        return mMobile
    }

    override val verifyCode: String? get() {
        return mVerify
    }

    override val password: String? get() {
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

    override fun onReqVerifyCodeCompleted() {
        // Setting isSend stops doCheck from re-enabling the button while the countdown runs.
        isSend = true // can't send message at same time
        findViewById<Button>(R.id.btnRegisterReqVerify).isEnabled = false
        findViewById<Button>(R.id.btnRegisterReqVerify).text = getString(R.string.str_tv_verify_code, VERIFY_CODE_RE_REQUEST)
        findViewById<Button>(R.id.btnRegisterReqVerify).setTextColor(
                ResourcesCompat.getColor(resources, R.color.c99, null)
        )
    }

    /**
     * Go home when department and degree are set,
     * otherwise let you choose your register type.
     */
    override fun onReqCompleted(entity: EntityRespLogin) {
        // The new account is signed in, as after a login: the profile screen updates this user.
        LoginUserManager.getInstance().user = entity
        // The user is stored before the connect call, and both happen before the screen choice
        // below.
        RongFactory.connect(entity.uSalt)
        entity.apply {
            // A departmentId of 0 or an empty degree means the profile is incomplete, so the type
            // dialog is shown and this screen stays open. Otherwise the app goes to Home and this
            // activity finishes.
            if (departmentId == 0L || TextUtils.isEmpty(uDegree)) {
                showRegisterTypeDialog()
            } else {
                startActivity(Intent(this@RegisterActivity, HomeActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Show register type dialog.
     * When you choose the options,it would start next activity.
     */
    private fun showRegisterTypeDialog() {
        showAccountTypeDialog(View.OnClickListener {
            startRegisterPerfect(true)
        }, View.OnClickListener {
            startRegisterPerfect(false)
        })
    }

    /**
     * Start RegisterPerfectActivity.
     */
    private fun startRegisterPerfect(isPerson: Boolean) {
        val intent = Intent().apply {
            setClass(this@RegisterActivity, RegisterPerfectActivity::class.java)
            // The personal option sends true and the department option sends false.
            putExtra("KEY_IS_PERSON", isPerson)
        }
        startActivity(intent)
    }

    /**
     * Called after the presenter fetches the auth parameters. Any type other than the three listed
     * does nothing.
     */
    override fun onReqThirdParamCompleted(entity: EntityRespAuth) {
        when (mThirdLoginType) {
            "qq" -> { // Init QQ login params
                mThirdState = entity.state

                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)
                // The login result comes back through onActivityResult to onComplete or onError.
                mTencent?.login(this, entity.scope, this) // QQ login
            }
            "wb" -> { // Init Weibo login params
                mThirdState = entity.state

                WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", entity.redirectUri, entity.scope))

                mSSOHandler = SsoHandler(this)
                // This activity acts as the WbAuthListener, so onSuccess or onFailure follows.
                mSSOHandler?.authorize(this)
            }
            "wx" -> { // Init WeChat login params
                mThirdState = entity.state

                mWxApi = WXAPIFactory.createWXAPI(this, null)
                mWxApi?.registerApp("YOUR_WECHAT_APP_ID")
                mThirdSecret = entity.secret
                val req = SendAuth.Req()
                req.scope = entity.scope
                req.openId = entity.clientId
                mThirdId = entity.clientId
                req.state = entity.state

                mThirdState = entity.state

                // Each value is written with its own edit and apply, and all three are queued
                // before sendReq goes out.
                mSharedPreferences?.edit()?.putString("wechat_id", mThirdId)?.apply()
                mSharedPreferences?.edit()?.putString("wechat_secret", mThirdSecret)?.apply()
                mSharedPreferences?.edit()?.putString("wechat_state", mThirdState)?.apply()

                mWxApi?.sendReq(req)
            }
        }
    }

    override fun onReqFailed(errMsg: String?) {
        // Shows the presenter's error text in a CommonDialog.
        CommonDialog(this, 1).apply {
            setContent(errMsg)
            show()
        }
    }

    /**
     * QQ login callback.
     */
    override fun onComplete(p0: Any?) {
        // If openid or access_token is missing, the JSONException is caught and only printed, and
        // the presenter is not called.
        val jsonObject: JSONObject = p0 as JSONObject
        try {
            val openId = jsonObject.getString("openid")
            val accessToken = jsonObject.getString("access_token")
            mThirdId = openId
            mThirdToken = accessToken
            mPresenter.doThirdCallback()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A cancelled QQ login does nothing, and the screen stays as it was.
     */
    override fun onCancel() {
    }

    override fun onError(p0: UiError?) {
        // A QQ error is only logged, and the flow stops here.
        Logger.i("sina failed :${p0?.errorMessage}")
    }

    /**
     * Weibo login callback.
     */
    override fun onSuccess(oauth2AccessToken: Oauth2AccessToken?) {
        // If the token object is null, both fields become null and doThirdCallback is still
        // called.
        mThirdId = oauth2AccessToken?.uid
        mThirdToken = oauth2AccessToken?.token

        mPresenter.doThirdCallback()
    }

    /**
     * A cancelled Weibo sign-in does nothing.
     */
    override fun cancel() {
    }

    override fun onFailure(p0: WbConnectErrorMessage?) {
        // A Weibo failure is only logged.
        Logger.i("sina failed :${p0?.errorMessage}")
    }
}
