/*
 * Collects user search criteria (name, school, department, grade and a free-text department name)
 * and runs the search through SearchNewFriendPresenter, acting as its ISearchNewFriendView. School
 * and department come back from picker screens through onActivityResult, and grade comes from a
 * popup; each fills a text field and a backing member. Pressing confirm first copies every field
 * into members through doCheck, and the overridden getters expose those members. Non-empty results
 * open the results screen, and failures show a dialog.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.widget.Toast

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.presenter.SearchNewFriendPresenter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.iview.ISearchNewFriendView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.ui.widgets.MyPopupWindow
import kotlinx.android.synthetic.main.activity_search_friend.*

class SearchNewFriendActivity: BaseActivityV4(), ISearchNewFriendView {
    companion object {
        /**
         * Request codes that onActivityResult uses to tell the school picker reply from the
         * department picker reply.
         */
        private val REQ_CODE_SCHOOL = 0xc3
        private val REQ_CODE_DEPARTMENT = 0xc4
    }
    private val mPresenter = SearchNewFriendPresenter(this)
    private var mName = ""
    // Set only by onQueryDepartmentInfo, from the parent of the chosen department.
    private var mSchoolId:Int = 0
    private var mSchool:String? = null
    private var mDegree = ""
    private var mDepartment:String? = null
    private var mDepartmentId:Long = 0
    override var departmentName = ""
    private val mResultList = ArrayList<EntityRespUserInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_friend)
        // A search with every field empty is dropped silently, with no toast.
        btnSearchFriendConfirm.setOnClickListener {
            if (doCheck())
                return@setOnClickListener
            mPresenter.doSearchFriend()
        }
        ivSearchFriendBack.setOnClickListener {
            finish()
        }
        llSearchFriendSchool.setOnClickListener {
            Router.obtainTTMine().toChooseSchool(this, REQ_CODE_SCHOOL)
        }
        llSearchFriendDepartment.setOnClickListener {
            // The department picker is opened for the school text currently shown, so it needs a
            // school first.
            if(TextUtils.isEmpty(edtSearchFriendSchool.text.toString())) {
                Toast.makeText(this,"学校不能为空",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            Router.obtainTTMine().toChooseDepartment(this, edtSearchFriendSchool.text.toString(), REQ_CODE_DEPARTMENT)
        }

        llSearchFriendDegree.setOnClickListener {
            // Checks the members set by the pickers, not the text fields, so the pickers must have
            // returned values first.
            if(TextUtils.isEmpty(mDepartment) || TextUtils.isEmpty(mSchool)) {
                Toast.makeText(this,"学校或院系为空",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            Router.obtainTTMine().showGreadPopuwindow(
                this,
                ivSearchFriendBack,
                mSchool,
                mDepartment,
                MyPopupWindow.OnFinishListener({ view, firstIndex, secondIndex, committal, grade1 ->
                    mDegree = "${grade1}级$committal"
                    edtSearchFriendGrade.text = SpannableString("${grade1}级$committal")
                }))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent leaves every member and field unchanged.
        data ?: return
        when(requestCode) {
            REQ_CODE_SCHOOL -> {
                mSchool = data.getStringExtra("choosedSchool")
                mDepartmentId = data.getLongExtra("choosedDepartmentId",0)
                mDepartment = data.getStringExtra("choosedDepartment")
                Logger.i("school :$mSchool mDepartmentId :$mDepartmentId")
                // If a different school was picked, the department and grade chosen for the old
                // school are cleared.
                if (!TextUtils.equals(mSchool,edtSearchFriendSchool.text.toString())) {
                    edtSearchFriendDepartment.text = ""
                    edtSearchFriendGrade.text = ""
                }
                edtSearchFriendSchool.text = mSchool
            }
            REQ_CODE_DEPARTMENT -> {
                mSchool = data.getStringExtra("choosedSchool")
                mDepartmentId = data.getLongExtra("choosedDepartmentId",0)
                mDepartment = data.getStringExtra("choosedDepartment")
                edtSearchFriendSchool.text = mSchool
                edtSearchFriendDepartment.text = mDepartment
                // This lookup is what leads to onQueryDepartmentInfo, which sets mSchoolId from
                // the chosen department.
                mPresenter.doQueryDepartmentInfo()
            }
        }
    }

    // Returns true when every search field is empty
    private fun doCheck():Boolean {
        // This also replaces the picker values in mSchool, mDepartment and mDegree with the
        // current field text. The getters read these members, so this must run before
        // doSearchFriend.
        mName = edtSearchFriendName.text.toString()
        mSchool = edtSearchFriendSchool.text.toString()
        mDepartment = edtSearchFriendDepartment.text.toString()
        mDegree = edtSearchFriendGrade.text.toString()
        departmentName = etDepartment.text.toString()
        return TextUtils.isEmpty(mName) && TextUtils.isEmpty(mSchool)
                && TextUtils.isEmpty(mDepartment) && TextUtils.isEmpty(mDegree)
                && TextUtils.isEmpty(departmentName)
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this,1).setContent(errMsg).show()
    }

    override val name: String get() {
        return mName
    }

    override val school: Int get() {
        return if (mDepartment.isNullOrEmpty()) mDepartmentId.toInt() else mSchoolId
    }

    override val department: Long get() {
        // An empty department text sends 0 and drops any department id left over from an earlier
        // pick.
        return if (mDepartment.isNullOrEmpty()) 0 else mDepartmentId
    }

    override val degree: String get() {
        return mDegree
    }


    override fun onQueryDepartmentInfo(departmentDB: DepartmentDB) {
        mSchoolId = departmentDB.departmentParent.toInt()
    }

    override fun onReqCompleted(list: List<EntityRespUserInfo>) {
        // An empty result only shows a toast and does not open the results screen.
        if(list.isEmpty()) {
            Toast.makeText(this,"没有结果",Toast.LENGTH_LONG).show()
            return
        }
        // The shared list is cleared before the copy so that results from an earlier search are
        // not carried over.
        Router.obtainMessage().startSearchResult(this, mResultList.apply { clear()
            this.addAll(list)
        })
    }

}
