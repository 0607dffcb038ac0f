/*
 * Collects the profile details a newly registered user must complete (name, school, department,
 * grade and an optional avatar) and submits them. When started with KEY_IS_PERSON set to false, it
 * asks for a department name instead of a grade. Text watchers set one flag per field, and doCheck
 * combines those flags to enable the confirm button. School, department and avatar come back from
 * other screens through onActivityResult, and the picked avatar is handed to the presenter for
 * upload. On confirm, the personal flow goes through RegisterPerfectPresenter to onReqCompleted,
 * while the department flow posts departMap in modifyDepartment; both open main, empty the local
 * user, group and user-group tables, and finish this screen.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.code.space.androidlib.context.activity.ActivityStack
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.okhttplib.NetClient
import com.code.space.okhttplib.URLUtil
import com.lzy.imagepicker.bean.ImageItem
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.ResponseCall
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl
import com.fendania.app.rrs.framework.model.HttpModel
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.presenter.CheckTextWatcher
import com.fendania.app.rrs.presenter.RegisterPerfectPresenter
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.WaitDialog
import com.fendania.app.rrs.ui.iview.IPerfectView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.ui.widgets.CustomEditLayout
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_register_perfect.*

class RegisterPerfectActivity : BaseActivityV4(), IPerfectView {


    // One validity flag per input, set by the watchers in initCheck and read only by doCheck.
    private var isName: Boolean = false
    private var isSchool: Boolean = false
    private var isDepartment: Boolean = false
    private var isGrade: Boolean = false
    private var isDepartmentName: Boolean = false
    private lateinit var mLoadingDialog: WaitDialog
    private var mImagePath: String? = null
    private var mImageUrl: String? = null
    var mName: String? = null
    var mSchool: String? = null
    var mDepartment: String? = null
    var mDegree: String? = null
    private var mDepartmentName: String? = null
    val mPresenter: RegisterPerfectPresenter = RegisterPerfectPresenter(this)
    private val mImageList = ArrayList<ImageItem>()
    // Stays -1 until a department is picked or resolved by name, and is set to 0 when a different
    // school is chosen.
    private var mDepartmentId = -1L
    // Filled on confirm with userName, departmentName, departmentImg (only when the presenter has
    // a head URL) and departmentId, then sent by modifyDepartment.
    var departMap: HashMap<String, Any> = HashMap()//修改部门接口入参
    var isPerson = true//是否是个人用户


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_perfect)
        // A missing extra falls back to the personal flow.
        isPerson = intent.getBooleanExtra("KEY_IS_PERSON", true)
        // Department users get the grade row hidden and the department-name field shown, and tv1,
        // tv2 and tv3 call setXingVisible.
        if(!isPerson){//部门用户
            llRegisterPerfectGrade.visibility = View.GONE
            departmentContainer.visibility = View.VISIBLE
            tv1.setXingVisible()
            tv2.setXingVisible()
            tv3.setXingVisible()
            tvTitle.text = "填写部门资料"
        }
        initCheck()
        initBottom()
        initClick()
        // The user can't cancel the wait dialog, so it closes only through dismissLoading.
        mLoadingDialog = WaitDialog.newInstance()
        mLoadingDialog.setCancelable(false)
    }

    private fun initCheck() {
        celRegisterPerfectName.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A name of 1 to 15 characters is valid; a 16-character name clears isName.
                isName = s != null && s.length > 0 && s.length < 16
                doCheck()
            }
        })
        tvRegisterPerfectSchool.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // School, department and grade are set by pickers and count as filled only from 2
                // characters up.
                isSchool = s != null && s.length > 1
                doCheck()
            }
        })
        tvRegisterPerfectDepartment.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                isDepartment = s != null && s.length > 1
                doCheck()
            }
        })
        tvRegisterPerfectGrade.addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                isGrade = s != null && s.length > 1
                doCheck()
            }
        })
        findViewById<CustomEditLayout>(R.id.departmentName).addTextChangedListener(object : CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty department name is accepted.
                isDepartmentName = s != null && s.length > 0
                doCheck()
            }
        })
    }

    private fun initBottom() {
        val declare = getString(R.string.str_splash_declare)
        // Only the first 《 and the first 》 are used, and end + 1 makes the clickable span include
        // the closing bracket.
        val start = declare.indexOf('《')
        val end = declare.indexOf('》')
        val spannableString = SpannableString(declare)
        spannableString.setSpan(object : NoUnderLineClickSpan() {
            override fun onClick(view: View?) {
                val url = "${URLUtil.obtainBaseUrl()}/sv1/common/page/show?name=ffd87740-2203-4a4b-9c6f-a671f930311c"
                Router.obtainWeb().startSimpleWeb(this@RegisterPerfectActivity, url, "用户协议", false)
            }
        }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvRegisterPerfectDeclare.text = spannableString
        // Without LinkMovementMethod the click span would not receive taps.
        tvRegisterPerfectDeclare.movementMethod = LinkMovementMethod.getInstance()
    }

    // Personal users need name, school, department and grade, while department users need name,
    // school and department name; flags for fields hidden in the current mode are ignored.
    private fun doCheck() {
        if (isPerson){
            btnRegisterPerfectConfirm.isEnabled = isName && isSchool && isDepartment && isGrade
        }else {
            btnRegisterPerfectConfirm.isEnabled = isName && isSchool && isDepartmentName
        }
    }

    private fun initClick() {
        ivRegisterPerfectBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        tvRegisterPerfectHeader.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 35 and 36 equal REQUEST_TAKE_CODE and REQUEST_PICK_CODE, the codes
                // onActivityResult accepts for the avatar result.
                val popupWindow = MyPopupWindow(this@RegisterPerfectActivity, v, null, null, 35, 36)
                popupWindow.showAsDropDown(v)
            }
        })
        llRegisterPerfectSchool.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Router.obtainTTMine().toChooseSchool(this@RegisterPerfectActivity, REQUEST_SCHOOL_CODE)
            }
        })
        llRegisterPerfectDepart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The department picker needs a chosen school, so taps are ignored until mSchool
                // is set.
                if (TextUtils.isEmpty(mSchool)) {
                    return
                }
                Router.obtainTTMine().toChooseDepartment(this@RegisterPerfectActivity, mSchool, REQUEST_DEPARTMENT_CODE)
            }
        })
        llRegisterPerfectGrade.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(mDepartment) && !TextUtils.isEmpty(mSchool)) {
                    Router.obtainTTMine().showGreadPopuwindow(this@RegisterPerfectActivity, llRegisterPerfectGrade, mSchool, mDepartment, object : MyPopupWindow.OnFinishListener {
                        override fun onFinishListener(tagView: View?, postion1: Int, postion2: Int, str1: String?, school: String?) {
                            // The grade text is school, then 级, then str1; for example school
                            // "2020" and str1 "X" give "2020级X". Setting the text also updates
                            // isGrade through its watcher.
                            mDegree = "${school}级${str1}"
                            val spanSend = SpannableString("${school}级${str1}")
                            tvRegisterPerfectGrade.text = spanSend
                        }
                    })
                } else {
                    Toast.makeText(this@RegisterPerfectActivity, "学校或院系为空", Toast.LENGTH_LONG).show()
                }
            }
        })
        btnRegisterPerfectConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // mName is read only here, so the name getter returns null before the first
                // confirm.
                mName = celRegisterPerfectName.text.toString()
                departMap["userName"] = mName!!
                departMap["departmentName"] = findViewById<CustomEditLayout>(R.id.departmentName).text
                if (mPresenter.getHeadUrl() != null) {
                    departMap["departmentImg"] = mPresenter.getHeadUrl()!!
                }
                // When a department is shown, its id is looked up by school and department name
                // before either submit path runs. A null departmentDB submits nothing and shows no
                // message.
                if (!TextUtils.isEmpty(tvRegisterPerfectDepartment.text.toString())) {
                    Router.obtainTTMine().getDepartmentBySchoolNameAndDepartmentName(tvRegisterPerfectSchool.text.toString(), tvRegisterPerfectDepartment.text.toString(), object : OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(departmentDB: DepartmentDB?) {
                            if (departmentDB != null) {
                                mDepartmentId = departmentDB?.departmentId!!
                                departMap["departmentId"] = mDepartmentId
                                if (isPerson){//个人用户用个人接口
                                    mPresenter.doModifyInfo()
                                }else {//部门用户用部门接口
                                    modifyDepartment()
                                }
                            }
                        }

                        override fun onFail(msg: String?) {
                            Toast.makeText(this@RegisterPerfectActivity, msg, Toast.LENGTH_LONG).show()
                        }

                    })

                } else {
                    // With no department text, the id saved as the school row's tag in
                    // onActivityResult is used, and the department endpoint is called whatever
                    // isPerson is.
                    departMap["departmentId"] = tvRegisterPerfectSchool.getTag()
                    modifyDepartment()
                }
            }
        })
    }

    fun modifyDepartment() {//修改部门接口
        HttpFactory.PostV2.editDepartment(departMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseCall() {
                    override fun onError(e: Throwable) {
                        // A fixed message is shown when the exception carries none.
                        Toast.makeText(this@RegisterPerfectActivity, e.message ?: "提交失败，请稍后重试", Toast.LENGTH_LONG).show()
                    }

                    // On success, main opens, the local user, group and user-group tables are
                    // emptied, and this screen finishes after a delay. Errors from the request are
                    // shown as a toast.
                    override fun onNext(entityResp: HttpModel) {
                        if (entityResp.success()) {
                            Router.obtainHome().startMain(activity)
                            UsrOperateImpl().deleteAll()
                            GroupOperateImpl().deleteAll()
                            UsrGroupOperateImpl().deleteAll()
                            finishDelay()
                        } else {
                            ToastUtil.toast(activity, entityResp.msg)
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An avatar result arrives with resultCode 1004 and extra_result_items. Only a list of
        // exactly one image is used; zero or several images leave mImagePath unchanged and upload
        // nothing.
        if ((requestCode == REQUEST_TAKE_CODE || requestCode == REQUEST_PICK_CODE) && resultCode == 1004) {
            mImageList.clear()
            mImageList.addAll(data!!.getParcelableArrayListExtra("extra_result_items"))
            if (mImageList.size == 1) {
                mImagePath = mImageList[0].path
                // Glide loads the image asynchronously and replaces the header background when it
                // is ready. The upload starts right away and does not wait for the load.
                Glide.with(this).load(mImageList[0].path).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        tvRegisterPerfectHeader.text = ""
                        tvRegisterPerfectHeader.background = resource
                    }
                })
                mPresenter.doUploadHeader(this)
            }
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_SCHOOL_CODE) {
                mSchool = data.getStringExtra("choosedSchool")
                // A different school clears the department, its id and the grade, because they
                // belonged to the previous school; the watchers then drop isDepartment and
                // isGrade.
                if (!TextUtils.equals(mSchool, tvRegisterPerfectSchool.text.toString())) {
                    tvRegisterPerfectDepartment.text = ""
                    mDepartment = ""
                    mDepartmentId = 0L
                    mDegree = ""
                    tvRegisterPerfectGrade.text = ""
                }
                tvRegisterPerfectSchool.text = mSchool
                // The tag holds choosedDepartmentId from the school result (0 if absent), and the
                // department getter and the confirm fallback read it.
                tvRegisterPerfectSchool.setTag(data.getLongExtra("choosedDepartmentId", 0L))
            } else if (requestCode == REQUEST_DEPARTMENT_CODE) {
                // The department picker also returns the school, so both rows are refreshed
                // together.
                mSchool = data.getStringExtra("choosedSchool")
                mDepartmentId = data.getLongExtra("choosedDepartmentId", 0L)
                mDepartment = data.getStringExtra("choosedDepartment")
                tvRegisterPerfectSchool.text = mSchool
                tvRegisterPerfectDepartment.text = mDepartment
            }
        }
    }

    override fun onBackPressed() {
        // Leaving discards the partly registered session: the user is logged out and cookies are
        // cleared.
        LoginUserManager.getInstance().logout()
        NetClient.getNetClient().clearCookie()
        finish()
        // && binds tighter than ||, so the splash opens only when the stack is empty or this
        // activity is its only and top entry, which keeps the app from closing with no screen.
        if (ActivityStack.size() == 0 || ActivityStack.size() == 1 && ActivityStack.top() == this) {
            startActivity(Intent(this, LoginSplashActivity::class.java))
        }
    }

    override fun onReqFailed(errMsg: String?) {
        val mDialog = CommonDialog(this, 1)
                .setContent(errMsg)
        mDialog.show()
    }

    override val imagePath: String? get() {
        return mImagePath
    }

    override val name: String? get() {
        return mName
    }

    override val school: String? get() {
        return mSchool
    }

    // With no department text, the school row's tag is parsed to a Long through toString;
    // otherwise the id picked or resolved earlier is returned.
    override val department: Long? get() {
        return if (TextUtils.isEmpty(tvRegisterPerfectDepartment.text.toString())) {
            tvRegisterPerfectSchool.getTag().toString().toLong()
        } else {
            mDepartmentId
        }
    }

    override val degree: String? get() {
        return mDegree
    }

    override val departmentName: String? get() {
        return mDepartmentName
    }

    // onReqCompleted writes this URL into the saved user, while departMap reads the presenter's
    // getHeadUrl instead.
    override fun onUploadHeaderCompleted(url: String) {
        mImageUrl = url
    }

    override fun onReqCompleted() {
        // Nothing happens when no user is logged in.
        val user = LoginUserManager.getInstance().getUser() ?: return
        // The saved user gets the new department id, degree, image URL and name before main opens,
        // so main sees the completed profile.
        user.setDepartmentId(mDepartmentId)
        user.setUDegree(mDegree)
        user.setUImage(mImageUrl)
        user.setUName(mName)
        LoginUserManager.getInstance().setUser(user)
        Router.obtainHome().startMain(this)
        UsrOperateImpl().deleteAll()
        GroupOperateImpl().deleteAll()
        UsrGroupOperateImpl().deleteAll()
        finishDelay()
    }

    override fun dismissLoading() {
        mLoadingDialog.dismiss()
    }

    override fun showLoading() {
        mLoadingDialog.show(supportFragmentManager, "tag_dialog_wait")
    }

    // Local request codes; 35 and 36 must match the values passed to MyPopupWindow, and 37 and 38
    // identify the school and department pickers.
    companion object {
        private const val REQUEST_TAKE_CODE = 35
        private const val REQUEST_PICK_CODE = 36
        private const val REQUEST_SCHOOL_CODE = 37
        private const val REQUEST_DEPARTMENT_CODE = 38
    }
}
