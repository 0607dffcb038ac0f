/*
 * Screen that shows a fixed "本校活动" title, hosts a SchoolFragmentV2 in the R.id.layout container,
 * and finishes when the title bar's back area is tapped.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.ui.fragment.SchoolFragmentV2

/**
 * 本校活动①
 */
class TheSchoolActivity : BaseActivityV4() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_the_school)
        findViewById<AppTextView>(R.id.tvCommonTitleTitle).text = "本校活动"
        val fragmentManager = supportFragmentManager
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the one already added, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            //开启事务
            val transaction = fragmentManager.beginTransaction()
            //向容器内加入Fragment
            transaction.add(R.id.layout, SchoolFragmentV2.newInstance())
            //提交事务
            transaction.commit()
        }
        findViewById<RelativeLayout>(R.id.rlCommonTitleBack).setOnClickListener { finish() }
    }
}
