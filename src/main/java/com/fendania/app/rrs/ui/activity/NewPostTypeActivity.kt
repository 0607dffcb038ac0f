/*
 * Lets the user pick topic or activity categories, and for square posts a cover image, before
 * opening the compose screen. onCreate reads the PostType extra, init fills the labels and titles,
 * and loadData restores an entry passed as JSON. A picked cover is previewed and uploaded in
 * onActivityResult, and the returned string goes into mImageUrl, which Next requires for square
 * types. A PostCompleted event with id 0 on EventBus closes the screen.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.imageloader.GlideApp
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.framework.net.FilePathType
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl
import com.fendania.app.rrs.model.PostV2LocalData
import com.fendania.app.rrs.ui.dialog.WaitDialog
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewPostTypeActivity : BaseActivityV4() {

    /**
     * Entry restored from the "bean" extra; when present it is turned back into JSON and forwarded
     * to NewActActivity.
     */
    private var bean: EntityRespActList? = null
    private var mType = 0
    //0发活动，1发帖子

    private val mImagePicker = ImagePicker.getInstance()
    /**
     * Stays empty until an upload reports a result in onNext or loadData copies uacResource, so
     * square posts cannot move on before then.
     */
    private var mImageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_post_type)
        // Paired with the unregister in onDestroy, so onPostCompleted gets events only while the
        // activity exists.
        EventBus.getDefault().register(this)

        findViewById<RelativeLayout>(R.id.rlCommonTitleBack).setOnClickListener { finish() }
        val postType = intent.getSerializableExtra("intent_new_post_type") as PostType?
        init(postType)
        findViewById<TextView>(R.id.tvNewPostTypeNext).setOnClickListener {

            val intent = Intent()
            // Checked for every post type: with no selected label a toast asks for a category and
            // nothing starts.
            if (findViewById<LabelsView>(R.id.lvNewPostType).getSelectLabelDatas<EntityRespActType>().isEmpty()) {
                Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Only square posts need a cover and go to NewActActivity; other types go to
            // NewPostActivity without image or bean.
            if (postType == PostType.SCHOOL_SQUARE_INNER || postType == PostType.SCHOOL_SQUARE_OUTER) {
                if (mImageUrl.isEmpty()) {
                    Toast.makeText(this, "请上传封面", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                intent.setClass(this, NewActActivity::class.java)
                intent.putExtra("intent_new_post_image_url", mImageUrl)
                if (bean != null) {
                    intent.putExtra("bean", Gson().toJson(bean))
                }
            } else {
                intent.setClass(this, NewPostActivity::class.java)
            }
            intent.putExtra("intent_new_post_type", postType)
            // Collects the id of each selected label, e.g. labels with ids 4 and 7 become the int
            // array [4, 7].
            val ids = mutableListOf<Int>()
            for (id in findViewById<LabelsView>(R.id.lvNewPostType).getSelectLabelDatas<EntityRespActType>()) {
                ids.add(id.id)
            }
            intent.putExtra("intent_new_post_classes_id", ids.toIntArray())
            startActivity(intent)
        }

        // Hidden by default, shown only for square types below, and hidden again once a cover
        // image is loaded.
        findViewById<Group>(R.id.groupNewPostTypeSelected).visibility = View.GONE
        // Also sets mType to 1 for BBS types and 0 for square types, leaving it at 0 otherwise.
        findViewById<Group>(R.id.groupNewPostType).visibility = when (postType) {
            PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER -> {
                mType = 1
                View.GONE
            }
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {
                mType = 0
                findViewById<Group>(R.id.groupNewPostTypeSelected).visibility = View.VISIBLE
                View.VISIBLE
            }
            else -> View.GONE
        }




        findViewById<AppImageView>(R.id.ivNewPostTypeImage).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ImageGridActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE)
        }
        // Picker is set up for one uncropped item with camera and video allowed, so
        // onActivityResult reads only the first returned item.
        mImagePicker.imageLoader = GlideImageLoaderImpl()
        mImagePicker.isShowCamera = true
        mImagePicker.isCrop = false
        mImagePicker.isSaveRectangle = true
        mImagePicker.selectLimit = 1
        mImagePicker.setNeedVideo(true)

        // Runs after init has filled the labels, so the indices restored by setSelects refer to
        // labels that exist.
        loadData()
    }

    private fun loadData() {
        val beanStr = intent.getStringExtra("bean")
        if (!TextUtils.isEmpty(beanStr)) {
            bean = Gson().fromJson(beanStr, EntityRespActList::class.java)

            if (!TextUtils.isEmpty(bean?.uacResource)) {
                GlideApp.with(this)
                        .load(bean?.uacResource)
                        .fitCenter()
                        .into(findViewById<AppImageView>(R.id.ivNewPostTypeImage))
                mImageUrl = bean!!.uacResource
                findViewById<Group>(R.id.groupNewPostTypeSelected).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(bean?.uPostTopicTypes)) {
                val ids = mutableListOf<Int>()
                // Each comma-separated id is shifted down by one to a label index and ids of zero
                // or below are dropped, e.g. "3,0,1" selects indices 2 and 0.
                for (id in bean?.uPostTopicTypes!!.split(",")) {
                    if (id.toInt() > 0) {
                        ids.add(id.toInt() - 1)
                    }
                }
                findViewById<LabelsView>(R.id.lvNewPostType).setSelects(ids)
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    @Subscribe
    fun onPostCompleted(completed: PostCompleted) {
        if (completed.id == 0) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on this screen's picker request with the picker's item result code.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            data?.let {
                GlideApp.with(this)
                        .load(data.getParcelableArrayListExtra<ImageItem>(ImagePicker.EXTRA_RESULT_ITEMS)[0].path)
                        .fitCenter()
                        .into(findViewById<AppImageView>(R.id.ivNewPostTypeImage))
                findViewById<Group>(R.id.groupNewPostTypeSelected).visibility = View.GONE

                // The preview shows before the upload ends, but mImageUrl changes only when the
                // result reaches onNext; a failed upload keeps the previous value.
                HttpFactory.Launcher
                        .doUploadFile(FilePathType.POST_IMAGE, File(data.getParcelableArrayListExtra<ImageItem>(ImagePicker.EXTRA_RESULT_ITEMS)[0].path))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<String>() {

                            // One wait dialog per upload: shown in onSubscribe, dismissed in
                            // onComplete or onNetError.
                            val waitDialog = WaitDialog.newInstance()

                            override fun onNetError(e: Throwable) {
                                CommonDialog(this@NewPostTypeActivity, 1)
                                        .setContent(e.message).show()
                                waitDialog.dismiss()
                            }

                            override fun onComplete() {
                                waitDialog.dismiss()
                            }

                            override fun onSubscribe(d: Disposable) {
                                waitDialog.show(supportFragmentManager, "tag_dialog_wait")
                            }

                            override fun onNext(t: String) {
                                mImageUrl = t
                            }
                        })

            }
        }
    }

    /**
     * Picks the local category list for the post type and shows it as labels, then sets the title
     * and prompt: BBS types get post wording, all other types activity wording.
     */
    fun init(postType: PostType?) {
        val data = when (postType) {
            PostType.SCHOOL_BBS_INNER -> {
                PostV2LocalData.obtainData(162)
            }
            PostType.SCHOOL_BBS_OUTER -> {
                PostV2LocalData.obtainData(163)
            }
            PostType.VIDEO -> {
                PostV2LocalData.obtainData(161)
            }
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {
                PostV2LocalData.obtainData(161)
            }
            else -> {
                mutableListOf<EntityRespActType>()
            }
        }
        // For BBS types the first entry is dropped before display, e.g. five local entries give
        // four labels; square and video lists keep every entry, and the else list is already
        // empty.
        if (postType != PostType.SCHOOL_SQUARE_INNER && postType != PostType.SCHOOL_SQUARE_OUTER && postType != PostType.VIDEO && data.isNotEmpty()) {
            data.removeAt(0)
        }

        findViewById<LabelsView>(R.id.lvNewPostType).setLabels(data,
                LabelsView.LabelTextProvider<EntityRespActType> { _, _, data -> data.name }
        )


        findViewById<AppTextView>(R.id.tvCommonTitleTitle).setText(
                when (postType) {
                    PostType.SCHOOL_BBS_OUTER, PostType.SCHOOL_BBS_INNER -> "新发帖"
                    else -> "新活动"
                }
        )

        findViewById<AppTextView>(R.id.tvNewPostTypeClasses).setText(
                when (postType) {
                    PostType.SCHOOL_BBS_OUTER, PostType.SCHOOL_BBS_INNER -> "选择话题类别"
                    else -> "选择活动类别"
                }
        )
    }

    companion object {
        /**
         * Ties the ImageGridActivity launch in onCreate to the check in onActivityResult.
         */
        private const val REQUEST_CODE_IMAGE = 213
    }
}
