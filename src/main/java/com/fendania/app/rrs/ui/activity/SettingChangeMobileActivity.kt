/*
 * Collects a password, an 11-character mobile number and a 6-character verification code, and
 * hands them to ChangeModifyPresenter either to request a code or to submit the change. Text
 * watchers turn each field into a validity flag, and doCheck combines the flags to enable the
 * request-code and confirm buttons. Clicking either button copies all three fields into member
 * strings, which the presenter reads back through the password, mobile and verifyCode properties.
 * The presenter answers through the IChangeMobileView callbacks, and isSend stops doCheck from
 * touching the request button between a successful code request and onTimeNext reporting zero.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.presenter.ChangeModifyPresenter
import com.fendania.app.rrs.presenter.CheckTextWatcher
import com.fendania.app.rrs.ui.iview.IChangeMobileView
import com.fendania.app.rrs.ui.widgets.CommonDialog

class SettingChangeMobileActivity : BaseActivityV4(), IChangeMobileView {

    /**
     * Built with this activity during construction, so it already exists when onCreate wires the
     * button listeners that call it.
     */
    private val mPresenter = ChangeModifyPresenter(this)

    /**
     * Original input type of the password field, read in onCreate; the show-password toggle
     * compares the field's current type against it to tell which state it is in.
     */
    private var mInputType: Int = 0
    /**
     * Validity flags set by the text watchers in initCheck and combined in doCheck; they start
     * false, and the buttons keep their layout state until a watcher first calls doCheck.
     */
    private var isPassword: Boolean = false
    private var isMobile: Boolean = false
    private var isVerifyCode: Boolean = false
    /**
     * Values copied from the fields on each button click, so the presenter sees the text as it was
     * at the last click, not the live text; all three are empty before any click.
     */
    private var mPassword: String = ""
    private var mMobile: String = ""
    private var mVerify: String = ""

    companion object {
        /**
         * Formatted into the request button's label right after a code is sent, until an
         * onTimeNext tick replaces it.
         */
        private const val VERIFY_CODE_RE_REQUEST = 0x1e
    }

    /**
     * Set by onReqVerifyCodeCompleted and cleared by onTimeNext(0); while true, doCheck leaves the
     * request button disabled even when the mobile number and password are valid.
     */
    private var isSend: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_mobile)

        mInputType = findViewById<EditText>(R.id.edtChangeMobilePassword).inputType
        findViewById<AppImageView>(R.id.ivChangeMobileBack).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<Button>(R.id.btnChangeMobileReqVerify).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Both buttons copy all three fields, so the presenter gets a full set of values
                // whichever action it performs.
                mPassword = findViewById<EditText>(R.id.edtChangeMobilePassword).text.toString()
                mMobile = findViewById<EditText>(R.id.edtChangeMobileMobile).text.toString()
                mVerify = findViewById<EditText>(R.id.edtChangeMobileVerifyCode).text.toString()
                mPresenter.obtainVerifyCode()
            }
        })

        findViewById<Button>(R.id.btnChangeMobileConfirm).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mPassword = findViewById<EditText>(R.id.edtChangeMobilePassword).text.toString()
                mMobile = findViewById<EditText>(R.id.edtChangeMobileMobile).text.toString()
                mVerify = findViewById<EditText>(R.id.edtChangeMobileVerifyCode).text.toString()
                mPresenter.modifyPrivacy()
            }
        })

        // Asks for user info so that onReqInfoCompleted can put the current number into the hint
        // text.
        mPresenter.doGetUsrInfo()
        initCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initCheck() {
        findViewById<AppImageView>(R.id.ivModifyPwdSeePwdOlds).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val start = findViewById<EditText>(R.id.edtChangeMobilePassword).selectionStart
                // The field still has its original type, so it switches to type 1; any other type
                // is switched back to the original.
                if(findViewById<EditText>(R.id.edtChangeMobilePassword).inputType == mInputType) {
                    findViewById<EditText>(R.id.edtChangeMobilePassword).inputType = 1
                }else {
                    findViewById<EditText>(R.id.edtChangeMobilePassword).inputType = mInputType
                }
                // Changing inputType can move the caret, so the position read before the change is
                // put back.
                findViewById<EditText>(R.id.edtChangeMobilePassword).setSelection(start)
                // The icon's selected state flips on every click, so it tracks the field's toggled
                // state.
                findViewById<AppImageView>(R.id.ivModifyPwdSeePwdOlds).isSelected = !findViewById<AppImageView>(R.id.ivModifyPwdSeePwdOlds).isSelected
            }
        })

        findViewById<EditText>(R.id.edtChangeMobileVerifyCode).addTextChangedListener(object: CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Only exactly 6 characters count as a code; 5 or 7 leave the flag false.
                isVerifyCode = (s != null && s.length == 6)
                doCheck()
            }
        })

        findViewById<EditText>(R.id.edtChangeMobileMobile).addTextChangedListener(object: CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Only the length is checked, so any 11 characters count as a mobile number.
                isMobile = (s != null && s.length == 11)
                doCheck()
            }
        })

        findViewById<EditText>(R.id.edtChangeMobilePassword).addTextChangedListener(object: CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // 6 to 20 characters inclusive: lengths 6 and 20 give true, while 5 and 21 give
                // false.
                isPassword = (s != null && (s.length >= 6 && s.length <= 20))
                doCheck()
            }
        })
    }


    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    override val password: String get() {
        return mPassword
    }

    override val mobile: String get() {
        return mMobile
    }

    override val verifyCode: String get() {
        return mVerify
    }

    override fun onReqInfoCompleted(entity: EntityRespUserInfo) {
        // Fills the hint string with the getUTel value of the user info the presenter returned.
        findViewById<AppTextView>(R.id.tvChangeMobileHint)
                .text = getString(R.string.tv_change_hint, entity.getUTel())
    }

    override fun onReqVerifyCodeCompleted() {
        isSend = true
        // Disabling the button here, together with isSend, keeps doCheck from re-enabling it while
        // the countdown runs.
        findViewById<Button>(R.id.btnChangeMobileReqVerify).isEnabled = false
        findViewById<Button>(R.id.btnChangeMobileReqVerify).text =  getString(R.string.str_tv_verify_code, VERIFY_CODE_RE_REQUEST)
        findViewById<Button>(R.id.btnChangeMobileReqVerify).setTextColor(ResourcesCompat.getColor(resources,R.color.c99, null))
    }

    override fun onTimeNext(time: Int) {
        // Zero ends the wait: isSend is cleared before doCheck runs, so doCheck may re-enable the
        // request button if the number and password are still valid.
        if(time == 0) {
            isSend = false
            findViewById<Button>(R.id.btnChangeMobileReqVerify).text = getString(R.string.str_btn_hint_verify_code)
            doCheck()
        }else {
            findViewById<Button>(R.id.btnChangeMobileReqVerify).text = getString(R.string.str_tv_verify_code, time)
        }
    }

    override fun onReqChangeCompleted(entity: String) {
        Toast.makeText(this, "修改成功！", Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * The request button needs the mobile and password flags, and confirm also needs the code
     * flag. For example, with a valid password and number but a 4-character code, request is
     * enabled (when no code was sent) and confirm is disabled.
     */
    fun doCheck() {
        if(!isSend) {
            if(isMobile && isPassword) {
                findViewById<Button>(R.id.btnChangeMobileReqVerify).isEnabled = true
                findViewById<Button>(R.id.btnChangeMobileReqVerify).setTextColor(ResourcesCompat.getColor(resources,R.color.colorPrimary, null))
            }else {
                findViewById<Button>(R.id.btnChangeMobileReqVerify).isEnabled = false
                findViewById<Button>(R.id.btnChangeMobileReqVerify).setTextColor(ResourcesCompat.getColor(resources,R.color.c99,null))
            }
        }
        findViewById<Button>(R.id.btnChangeMobileConfirm).isEnabled = isPassword && isMobile && isVerifyCode
    }
}
