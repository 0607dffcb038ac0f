/*
 * Runs the password-reset screen, collecting a mobile number, a new password and a six-digit
 * verification code, and passing the work to ForgetPwdPresenter. Each button click copies the
 * field text into mMobile, mPassword or mVerify before calling the presenter, and the mobile,
 * password and verifyCode properties return those copies. Text watchers keep the code and confirm
 * buttons enabled only while the inputs pass length checks. The presenter reports back through
 * onReqVerifyCodeCompleted, the onTimeNext countdown, onReqFailed and onReqCompleted, and isSend
 * keeps the code button locked during the countdown.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.presenter.CheckTextWatcher
import com.fendania.app.rrs.presenter.ForgetPwdPresenter
import com.fendania.app.rrs.ui.iview.IForgetPwdView
import com.fendania.app.rrs.ui.widgets.CommonDialog

/**
 * @function:忘记密码
 */
class ForgetPwdActivity : BaseActivityV4(), IForgetPwdView {
    private val mPresenter = ForgetPwdPresenter(this)
    /**
     * Set true by onReqVerifyCodeCompleted and cleared when onTimeNext reaches 0, and while it is
     * true doCheck does not touch the code button.
     */
    private var isSend: Boolean = false//验证码发送验证
    private var isPwd: Boolean = false
    private var isVerify: Boolean = false
    /**
     * Holds the password field's input type from layout inflation, and the eye toggle compares
     * against it to tell masked from plain text.
     */
    private var mInputType = 0
    /**
     * Null when the launching intent carries no INTENT_TAG_MOBILE extra.
     */
    private var mMobileOld: String? = ""
    private var mMobile: String = ""
    private var mPassword: String = ""
    private var mVerify: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_pwd)
        mMobileOld = intent?.getStringExtra(INTENT_TAG_MOBILE)
        findViewById<EditText>(R.id.edtForgetPwdMobile).setText(mMobileOld)//手机号

        val mEdtPwd = findViewById<EditText>(R.id.edtForgetPwdPwd)//密码闪现
        mInputType = mEdtPwd.inputType

        // The watchers are attached after the prefilled setText, so the prefill does not run
        // doCheck, and the block below sets the code button's first state instead.
        initCheck()
        findViewById<AppImageView>(R.id.ivForgetPwdBack).setOnClickListener {
            finish()
        }//后退键
        findViewById<Button>(R.id.btnForgetPwdConfirm).setOnClickListener {
            mMobile = findViewById<EditText>(R.id.edtForgetPwdMobile).text.toString()
            mPassword = findViewById<EditText>(R.id.edtForgetPwdPwd).text.toString()
            mVerify = findViewById<EditText>(R.id.edtForgetPwdVerifyCode).text.toString()
            mPresenter.doRetrievePwd()
        }//修改密码
        // For example, an 11-character prefilled number enables the code button in colorPrimary,
        // while a null or 10-character value greys it out and disables it.
        if (mMobileOld != null && mMobileOld!!.length == 11) {
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).isEnabled = true
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
        } else {
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).setTextColor(ResourcesCompat.getColor(resources, R.color.c99, null))
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).isEnabled = false
        }
        findViewById<Button>(R.id.btnForgetPwdVerifyCode).setOnClickListener {
            mMobile = findViewById<EditText>(R.id.edtForgetPwdMobile).text.toString()
            mPresenter.obtainVerifyCode()
        }//获取验证码
    }

    private fun initCheck() {
        findViewById<EditText>(R.id.edtForgetPwdMobile).addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                doCheck()
            }
        })
        findViewById<EditText>(R.id.edtForgetPwdPwd).addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Length 6 through 20 passes, so 5 gives false, 20 gives true and 21 gives false.
                isPwd = s != null && s.length in 6..20
                doCheck()
            }
        })
        findViewById<EditText>(R.id.edtForgetPwdVerifyCode).addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Only exactly six characters count, and a null Editable compares unequal to 6,
                // giving false.
                isVerify = s?.length == 6
                doCheck()
            }
        })
        findViewById<AppImageView>(R.id.ivForgetPwdSeePwd).setOnClickListener {
            // The cursor position is saved here and restored after the input type changes, so it
            // stays where it was.
            val index = findViewById<EditText>(R.id.edtForgetPwdPwd).selectionStart
            // A type equal to the original means the field is masked now, so it switches to plain
            // TYPE_CLASS_TEXT, and any other type switches back.
            if (findViewById<EditText>(R.id.edtForgetPwdPwd).inputType == mInputType) {
                findViewById<EditText>(R.id.edtForgetPwdPwd).inputType = InputType.TYPE_CLASS_TEXT
            } else {
                findViewById<EditText>(R.id.edtForgetPwdPwd).inputType = mInputType
            }
            findViewById<EditText>(R.id.edtForgetPwdPwd).setSelection(index)
            // The icon's selected state is flipped on every click, so it follows each masked or
            // plain switch.
            findViewById<AppImageView>(R.id.ivForgetPwdSeePwd).isSelected = !findViewById<AppImageView>(R.id.ivForgetPwdSeePwd).isSelected
        }
    }

    private fun doCheck() {
        // While a code has been sent and the countdown runs, the code button keeps the disabled
        // grey state set in onReqVerifyCodeCompleted.
        if (!isSend) {
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).isEnabled = findViewById<EditText>(R.id.edtForgetPwdMobile).length() == 11
            if (findViewById<EditText>(R.id.edtForgetPwdMobile).length() == 11) {
                findViewById<Button>(R.id.btnForgetPwdVerifyCode).setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
            } else {
                findViewById<Button>(R.id.btnForgetPwdVerifyCode).setTextColor(ResourcesCompat.getColor(resources, R.color.c99, null))
            }
        }
        // Confirm is re-evaluated even during the countdown and needs an 11-character mobile, a
        // valid password and a six-digit code together.
        findViewById<Button>(R.id.btnForgetPwdConfirm).isEnabled = findViewById<EditText>(R.id.edtForgetPwdMobile).length() == 11 && isPwd && isVerify
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    override val mobile: String get() {
        return mMobile
    }

    override val password: String get() {
        return mPassword
    }

    override val verifyCode: String get() {
        return mVerify
    }

    /**
     * A time of 0 ends the countdown: isSend is cleared first so doCheck can re-enable the button
     * from the mobile length now in the field.
     */
    override fun onTimeNext(time: Int) {
        if (time == 0) {
            isSend = false
            doCheck()
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).text = getString(R.string.str_btn_hint_verify_code)
        } else {
            findViewById<Button>(R.id.btnForgetPwdVerifyCode).text = getString(R.string.str_tv_verify_code, time)
        }
    }

    override fun onReqVerifyCodeCompleted() {
        isSend = true
        findViewById<Button>(R.id.btnForgetPwdVerifyCode).isEnabled = false
        // The first countdown label is shown here, before any onTimeNext tick arrives.
        findViewById<Button>(R.id.btnForgetPwdVerifyCode).text = getString(R.string.str_tv_verify_code, 30)
        findViewById<Button>(R.id.btnForgetPwdVerifyCode).setTextColor(ResourcesCompat.getColor(resources, R.color.c99, null))
    }

    override fun onReqCompleted() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show()
        finish()
    }

    companion object {
        private const val VERIFY_CODE_RE_REQUEST = 30
        /**
         * Intent extra key whose value prefills the mobile field in onCreate.
         */
        const val INTENT_TAG_MOBILE = "intent_tag_MOBILE"

    }
}
