/*
 * Runs a form for creating or editing an event post, covering name, location, host, an extra time
 * note, start time, remark and visibility. onCreate reads the intent extras and wires the click
 * handlers, then loadData fills the fields from a JSON "bean" extra when one is present. The
 * remark screen and the share-setting screen both report back through the same request code, and
 * onActivityResult tells them apart by result code. doPost checks the required fields and calls
 * doPublishPost. On completion it broadcasts refresh events and closes NewPostTypeActivity and
 * itself. The activity is registered on the greenrobot EventBus from onCreate to onDestroy.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.code.space.androidlib.context.activity.ActivityStack
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.google.gson.Gson
import com.fendania.app.rrs.R
import com.fendania.app.rrs.RRSApplication
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.util.TextCountWatcher
import com.fendania.app.rrs.ui.dialog.NewActTimeDialog
import com.fendania.app.rrs.ui.widgets.CommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_new_act.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat

/**
 * 新活动
 */
class NewActActivity : BaseActivityV4() {

    /**
     * Set to true when the remark screen returns content; nothing else in this class reads it.
     */
    private var mCompleted: Boolean = false
    /**
     * Remark text, filled by loadData or by the remark screen's result, then sent as the post
     * content.
     */
    private var mContent: String? = null
    /**
     * The fields from here to mMyFollowees are copied from the remark screen's RESULT_OK data and
     * passed unchanged to doPublishPost; they stay null or 0 if that screen never returns.
     */
    private var mRes: String? = null
    private var mType: Int? = null
    private var mWidth: Int? = null
    private var mHeight: Int? = null
    private var mIntentPostType: Int = 0
    private var mMyFollowees: String? = null
    private var mPostType: PostType? = null
    private var mImageUrl: String? = null
    /**
     * Class ids from the launching intent, converted to Array<Int> before publishing.
     */
    private var mTypeIds: IntArray? = null
    /**
     * Gate for doPost's time check; only the time dialog's confirm or a loaded bean sets it.
     */
    private var mHasTime = false

    /**
     * Non-null only in edit mode; its uPostId becomes the first publish argument and the
     * PostCompleted id.
     */
    private var bean: EntityRespActList? = null
    /**
     * Display format for a loaded start time, e.g. 2 PM on the 5th of March shows as "…-03-05
     * 14:00"; that same text is later sent as acStartTime.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_act)
        EventBus.getDefault().register(this)

        // The nullable cast leaves mPostType null when the extra is absent.
        mPostType = intent.getSerializableExtra("intent_new_post_type") as PostType?
        mPostType = intent.getSerializableExtra("intent_new_post_type") as PostType?
        mImageUrl = intent.getStringExtra("intent_new_post_image_url")
        mTypeIds = intent.getIntArrayExtra("intent_new_post_classes_id")

        tvCommonTitleTitle.setText("活动详情")
        tvCommonTitleConfirm.setText("发布")

        rlCommonTitleBack.setOnClickListener { finish() }

        tvCommonTitleConfirm.setOnClickListener {
            doPost()
        }

        //点评
        tvNewActRemark.setOnClickListener {
            val intent = Intent(this, NewPostActivity::class.java)
            // Sends the current remark text so the remark screen can prefill it.
            intent.putExtra(REQ_ACT_REMARK_INDEX, 345)
            intent.putExtra("intent_new_post_type", mPostType)
            intent.putExtra("text", tvNewActRemark.text.toString())
            // Shares REQ_PUBLIC with the sync launch, so onActivityResult must separate the two by
            // result code.
            startActivityForResult(intent, REQ_PUBLIC)
        }

        //活动时间
        tvNewActTime.setOnClickListener {
            val dialog = NewActTimeDialog.newInstance()
            dialog.setOnConfirmListener { s ->
                mHasTime = true
                // The confirmed string is shown as-is and later sent verbatim as the start time.
                tvNewActTime.text = s
                tvNewActTime.setTextColor(Color.parseColor("#333333"))
            }
            dialog.show(supportFragmentManager, "tag_dialog_birthday")
        }

        //同步至
        tvNewActSyncOuter.setOnClickListener {
            val intent = Intent(this, ShareSettingActivity::class.java)
            // Selected means public: a selected view sends index 0 and an unselected one sends
            // index 1.
            if (tvNewActSyncOuter.isSelected) {
                intent.putExtra("index", 0)
            } else {
                intent.putExtra("index", 1)
            }
            startActivityForResult(intent, REQ_PUBLIC)
        }

        // The name is capped at 30 characters; the count goes to a new TextView that is never
        // added to the layout.
        celNewActName.addTextChangedListener(TextCountWatcher(TextView(this), 30, celNewActName))

        // Starts as public; loadData may switch it to school-only.
        tvNewActSyncOuter.isSelected = true //默认公开
        loadData()
    }


    private fun loadData() {
        val stringExtra = intent.getStringExtra("bean")
        // No "bean" extra means a new post, and the form keeps its defaults.
        if (!TextUtils.isEmpty(stringExtra)) {

            bean = Gson().fromJson(stringExtra, EntityRespActList::class.java)

            celNewActName.setText(Editable.Factory.getInstance().newEditable(bean?.uacName))
            celNewActTimeAdd.setText(Editable.Factory.getInstance().newEditable(bean?.uacAddition))
            celNewActLoc.setText(Editable.Factory.getInstance().newEditable(bean?.uacLocation))
            celNewActHost.setText(Editable.Factory.getInstance().newEditable(bean?.uacHost))

            if (bean?.uPostContent != null) {
                tvNewActRemark.text = Editable.Factory.getInstance().newEditable(bean?.uPostContent)
            }
            mContent = bean?.uPostContent
            // Setting mHasTime here lets an edited post pass doPost's time check without reopening
            // the dialog.
            tvNewActTime.text = Editable.Factory.getInstance().newEditable(sdf.format(bean?.uacStartTime))
            mHasTime = true
            // Visibility 2 maps to public, which matches the 2 that doPost sends for a selected
            // sync view; any other value shows school-only.
            if (bean?.uPostVisible == 2) {
                tvNewActSyncOuter.isSelected = true
                tvNewActSyncOuter.text = "公开"
            } else {
                tvNewActSyncOuter.isSelected = false
                tvNewActSyncOuter.text = "本校"
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the remark screen returns RESULT_OK with data, which replaces every media and
        // content field at once.
        if (requestCode == REQ_PUBLIC && resultCode == Activity.RESULT_OK && data != null) {
            mCompleted = true
            mWidth = data.getIntExtra("width", 0)
            mHeight = data.getIntExtra("height", 0)
            mType = data.getIntExtra("type", 0)
            mContent = data.getStringExtra("content")
            mRes = data.getStringExtra("res")
            mIntentPostType = data.getIntExtra("postType", 0)
            mMyFollowees = data.getStringExtra("myFollowees")
            tvNewActRemark.text = mContent
            tvNewActRemark.setTextColor(Color.parseColor("#333333"))
        } else if (requestCode == REQ_PUBLIC) {
            // Share settings answer 100 for public and 101 for school-only; any other code leaves
            // the current choice unchanged.
            if (resultCode == 100) {
                //公开
                tvNewActSyncOuter.isSelected = true
                tvNewActSyncOuter.text = "公开"
            } else if (resultCode == 101) {
                tvNewActSyncOuter.isSelected = false
                tvNewActSyncOuter.text = "本校"
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so events stop arriving after destruction.
        EventBus.getDefault().unregister(this)
    }


    private fun doPost() {

        // The checks run in order (name, location, time); the first failure shows a dialog and
        // stops without publishing.
        if (celNewActName.text.isNullOrEmpty()) {
            CommonDialog(this, 1)
                    .setContent("请填写活动名称")
                    .show()
            return
        }

        if (celNewActLoc.text.isNullOrEmpty()) {
            CommonDialog(this, 1)
                    .setContent("请填写活动地点")
                    .show()
            return
        }
        if (mHasTime == false) {
            CommonDialog(this, 1)
                    .setContent("请填写活动时间")
                    .show()
            return
        }

        //接口数据
        var postVisus: Int = 0
        // When the sync view is visible, selected gives 2 and unselected gives 1. When it is
        // hidden, every branch leaves 0.
        if (tvNewActSyncOuter.visibility == View.VISIBLE) {
            postVisus = if (tvNewActSyncOuter.isSelected) 2 else 1
        } else {
            when (mPostType) {
                PostType.SCHOOL_SQUARE_INNER -> postVisus = 0
                PostType.SCHOOL_BBS_INNER -> postVisus = 0
                else -> {}
            }
        }
        // Null for a new post, and the post id as a string when editing.
        val accusation_id = bean?.uPostId?.toString()
        val json = mType //(int)
        val topic = celNewActName.text.toString() //(String)
        val content = mContent //(String)
        val locations = mRes  //(String)
        val width = mWidth //(Integer)
        val heigth = mHeight //(Integer)
        val videoLocations: String? = null //(String)
        val postType = mIntentPostType //(int)
        // The visibility value goes in visus1; visus is always 0.
        val visus = 0 //(int)
        val visus1 = postVisus // (int)
        val myFollowees = mMyFollowees //(String)
        val cashType: Array<String>? = null
        val checkedFalg = false
        val location = celNewActLoc.text.toString() //地址
        val imageUrl = mImageUrl
        val acStartTime = tvNewActTime.text.toString() //时间
        val host = celNewActHost.text.toString() //主办方
        val ids = mTypeIds?.toTypedArray()

        val cityCode = RRSApplication.getInstance().getCityCode()
        val addition = celNewActTimeAdd.text.toString()

        // The trailing comments give the types that each argument carries to the server call.
        HttpFactory.Post.doPublishPost(
                accusation_id,
                json,
                topic,
                content,
                locations,
                width,
                heigth,
                videoLocations,
                postType,
                visus,
                visus1,
                myFollowees,
                location,
                checkedFalg,
                0,
                null,
                cashType,
                imageUrl,
                acStartTime,
                host,
                ids,
                cityCode,
                addition

        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DataWrapper<String>>() {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: DataWrapper<String>) {

                    }

                    // Sends "aa" under the tag "is_shuaxin" on the org.simple EventBus, which is a
                    // separate bus from the greenrobot one this activity listens on.
                    override fun onComplete() {
                        org.simple.eventbus.EventBus.getDefault().post("aa", "is_shuaxin")
                        // Only edits announce a PostCompleted, carrying the edited post's id.
                        if (bean != null) {
                            EventBus.getDefault().post(PostCompleted(bean!!.uPostId))
                        }
                        // Closes any NewPostTypeActivity still on the stack before finishing this
                        // screen.
                        ActivityStack.finish(ActivityStack.ClassFilter(NewPostTypeActivity::class.java))
                        finish()
                    }

                    // Shows the error's message in a one-button dialog and keeps the form open for
                    // another attempt.
                    override fun onNetError(e: Throwable) {
                        CommonDialog(this@NewActActivity, 1)
                                .setContent(e.message)
                                .show()
                    }
                })
    }

    /**
     * Any PostCompleted on the greenrobot bus arrives here, including ones this activity posts;
     * only id 0 closes the screen.
     */
    @Subscribe
    fun onPostCompleted(completed: PostCompleted) {
        if (completed.id == 0) {
            finish()
        }
    }

    companion object {

        /**
         * Key of the extra sent to NewPostActivity when opening the remark screen.
         */
        const val REQ_ACT_REMARK_INDEX = "req_act_remark_index"
        /**
         * Same value as REQ_PUBLIC; only REQ_PUBLIC is used in requests and result checks.
         */
        private const val REQ_ACT_REMARK = 175

        private val REQ_PUBLIC = 175
    }
}
