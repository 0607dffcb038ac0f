/*
 * Hosts an ActFragment under a header that names the current category and lets the user switch it.
 * At start, the category is taken from local data type 161 at the position given by the "index"
 * extra. The fragment and the header label are both set to that category. Tapping the header opens
 * a ListPickerDialog whose list starts with an "所有" entry. Picking an entry updates the stored
 * type, the fragment and the label together.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.model.PostV2LocalData
import com.fendania.app.rrs.ui.dialog.ListPickerDialog
import com.fendania.app.rrs.ui.fragment.ActFragment

class HomeTabActivity : BaseActivityV4() {

    /**
     * One fragment instance lives as long as the activity. It is added once in onCreate and
     * receives every later type change.
     */
    private val fragment = ActFragment()
    private var mCurrentActType: EntityRespActType? = null
    private var mPostType: PostType? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_home_tab)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Places the fragment in the R.id.layout container of act_home_tab.
        fragmentTransaction.add(R.id.layout, fragment)
        fragmentTransaction.commit()
        findViewById<RelativeLayout>(R.id.vTabSelect).setOnClickListener {  selectCategory2()}
        // Uses the "index" extra, defaulting to 0, as a position in the list. An index outside
        // that list throws.
        mCurrentActType = PostV2LocalData.obtainData(161)[intent.getIntExtra("index",0)]
        findViewById<AppTextView>(R.id.tvTabSelect).text = this.mCurrentActType!!.name
        // Tells the fragment the starting category right after the transaction is committed.
        fragment.selectTabType(mCurrentActType!!)
        findViewById<RelativeLayout>(R.id.rlCommonTitleBack).setOnClickListener { finish() }

    }
    private fun selectCategory() {
        findViewById<ImageView>(R.id.ivTabSelect).isSelected = true
        val list = PostV2LocalData.obtainData(161)
        list.add(0, EntityRespActType(0, "所有"))
        val checkedId = mCurrentActType?.id.toString()
        ListPickerDialog.newInstance(findViewById<RelativeLayout>(R.id.vTitle).height, checkedId, list).apply {
            setOnClickListener {
                this@HomeTabActivity.mCurrentActType = it
                fragment.selectTabType(it)
                findViewById<AppTextView>(R.id.tvTabSelect).text = it.name
            }
            setOnDismissListener {
                findViewById<ImageView>(R.id.ivTabSelect).isSelected = false
            }
            setIsCenter()
            show(supportFragmentManager, "list_picker_dialog")
        }
    }
    private fun selectCategory2() {
        // Marks the arrow icon as selected while the picker is open.
        findViewById<ImageView>(R.id.ivTabSelect).isSelected = true
        val list = PostV2LocalData.obtainData(161)
        // Inserts an entry with id 0 at position 0 of the list returned by obtainData(161).
        list.add(0, EntityRespActType(0, "所有"))
        // A null current type gives the string "null", because Kotlin's toString on a null value
        // returns that text.
        val checkedId = mCurrentActType?.id.toString()
        // Passes twice the measured height of llHomeTitleV2, for example 120 px becomes 240, along
        // with the checked id and the list.
        ListPickerDialog.newInstance(findViewById<LinearLayout>(R.id.llHomeTitleV2).height *2 , checkedId, list).apply {
            setOnClickListener {
                // Choosing an entry updates the stored type first, so the next picker shows it as
                // checked.
                this@HomeTabActivity.mCurrentActType = it
                fragment.selectTabType(it)
                findViewById<AppTextView>(R.id.tvTabSelect).text = it.name
            }
            setOnDismissListener {
                // Clears the arrow's selected state set when the picker opened, however the dialog
                // was closed.
                findViewById<ImageView>(R.id.ivTabSelect).isSelected = false
            }
            show(supportFragmentManager, "list_picker_dialog")
        }
    }
}
