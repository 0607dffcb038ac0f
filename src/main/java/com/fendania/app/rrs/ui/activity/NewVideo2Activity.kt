/*
 * Screen for composing a video post, or for editing one passed in as JSON, where one text field
 * holds the title, @-mentions and emoji, beside a location, a video cover and optional images. It
 * implements INewPostView: its getters expose the post's title, content, images, location,
 * anonymity flag and video URL, and the presenter's outcomes come back as onReqCompleted,
 * onReqUploadOnlyCompleted, onReqUploadFailed and onReqFailed. Pickers are started with
 * startActivityForResult, and onActivityResult merges their results into shared state: mImageList,
 * mLocation, videoPath, mVoteModel and the field's text. Publishing checks the input and shows the
 * loading dialog. It then either hands the data back to the caller or uploads the chosen video
 * before asking the presenter to publish.
 */
package com.fendania.app.rrs.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.baidu.mapapi.search.core.PoiInfo
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.permission.RxPermissions
import com.code.space.imageloader.GlideApp
import com.codespace.emojilib.emoji.Emojicon
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.fendania.app.rrs.R
import com.fendania.app.rrs.RRSApplication
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl
import com.fendania.app.rrs.framework.util.TextCountWatcher
import com.fendania.app.rrs.model.SurveyTableModel
import com.fendania.app.rrs.presenter.NewPostPresenter
import com.fendania.app.rrs.presenter.adapter.ImagesAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.LoadingDialog
import com.fendania.app.rrs.ui.iview.INewPostView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_new_video2.*
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.Disposable

/**
 * Also acts as the keyboard panel target, sizing and hiding the emoji grid as the soft keyboard
 * appears.
 */
class NewVideo2Activity : BaseActivityV4(), INewPostView, ImagesAdapter.OnImagesClickListener, IPanelHeightTarget {
    lateinit var loadDialog: LoadingDialog
    private var mPostType: PostType? = null
    private var mLocation: PoiInfo? = null
    /**
     * Class ids from the launching intent, handed out through the types getter.
     */
    private var mIds: IntArray?= null
    private var mViewCreated: Boolean = false
    private val mPresenter = NewPostPresenter(this)
    private var isAnonymity: Boolean = false
    private val mImagePicker = ImagePicker.getInstance()
    private var mImageListCreated: Boolean = false
    /**
     * Counts the mention markers inserted from the friend picker.
     */
    private var mAtCount: Int = 0
    /**
     * Both this and mPostTitle are read from edtNewPostTitle when publishing, so they hold the
     * same text at that point.
     */
    private var mDataContent: String? = null
    private var mPostTitle: String? = null
    /**
     * The adapter is built on this same list instance, so every change to the list is followed by
     * notifyDataSetChanged.
     */
    private val mImageList = ArrayList<ImageItem>()
    private val mAdapter: ImagesAdapter = ImagesAdapter(this, mImageList, this)
    private var mVoteModel: SurveyTableModel? = null
    private val mAddition: MutableList<Int> = ArrayList()
    /**
     * Set only when an existing post arrives in the "bean" extra; its presence marks an edit
     * rather than a new post.
     */
    private var bean: EntityRespActList? = null
    /**
     * Local path of a newly picked video. It is cleared once the upload returns a URL, so the next
     * publish does not upload it again.
     */
    private var videoPath: String? = null
    /**
     * Returned by KeyboardUtil.attach and kept so onDestroy can detach the same listener.
     */
    private var mKeyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Remote video URL: copied from the edited post in loadData, or set from the upload result
     * before publishing.
     */
    override var videoUrl: String? = null
    /**
     * Id of the post being edited as a string, or null for a new post.
     */
    override val id: String? get() {
        return bean?.uPostId?.toString()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any of the following steps touch the synthetic view
        // properties.
        setContentView(R.layout.activity_new_video2)
        mKeyboardListener = KeyboardUtil.attach(this, this) {
        }
        initObject()
        initClicked(intent.hasExtra("req_act_remark_index"))
        initImages()
        setLocationBar()
        loadData()
        // Created last, but only the publish click shows it, so it exists before it can be used.
        loadDialog = LoadingDialog(activity)
    }

    private fun loadData() {
        // An edit arrives as a JSON string. When the extra is absent or empty, the screen stays
        // blank for a new post.
        val extra = intent.getStringExtra("bean")
        if (!TextUtils.isEmpty(extra)) {
            bean = Gson().fromJson(extra, EntityRespActList::class.java)
            edtNewPostTitle.text = Editable.Factory.getInstance().newEditable(bean?.uPostTitle)
            // Puts the cursor at the end of the prefilled title.
            edtNewPostTitle.setSelection(edtNewPostTitle.text.length)
            if (!TextUtils.isEmpty(bean?.uPostLocation)) {
                locationName.text = Editable.Factory.getInstance().newEditable(bean?.uPostLocation)
            }
            if (!TextUtils.isEmpty(bean?.uPostResource)) {
                GlideApp.with(RRSApplication.getInstance().baseContext).load(bean?.uPostResource).into(ivPostTypeImage)
                cameraIcon.visibility = View.GONE
                tvShangTip.visibility = View.GONE
                // Keeping the existing URL lets a publish without a new video go straight to
                // doPublishPost, because videoPath stays null.
                videoUrl = bean?.uPostResource
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            mImageList.addAll(data.getParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS))
            mAdapter.notifyDataSetChanged()
        }
        // Request 52 matches the location picker started in setLocationBar. Only result code 53
        // with data is accepted as a picked place.
        if (requestCode == 52 && resultCode == 53 && data != null) {
            mLocation = data.getParcelableExtra("result_location")
            locationName.text = mLocation?.name
        }
        if (requestCode == REQUEST_CODE_VOTE && resultCode == -1 && data != null && data.hasExtra(RESULT_KEY_VOTE)) {
            mVoteModel = data.getParcelableExtra(RESULT_KEY_VOTE)
        }
        if (requestCode == REQUEST_CODE_AT && resultCode == -1 && data != null) {
            // Each chosen user becomes a marker such as "<tf@Amy&kn#7%gd>" inserted at the cursor.
            // The title watcher then shrinks its tags so only "@Amy" shows.
            data.getParcelableArrayListExtra<UsrInfoDb>("intent_result_ids").forEach {
                val destination = "<tf@${it.usrName}&kn#${it.usrId}%gd>"
                edtNewPostTitle.editableText.insert(edtNewPostTitle.selectionStart, destination)
                mAtCount++
            }
        }
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == -1 && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only the first selected item is used, matching maxSelectNum(1) in the picker setup.
            val path = selectList[0].path
            GlideApp.with(RRSApplication.getInstance().baseContext).load(path).into(ivPostTypeImage)
            cameraIcon.visibility = View.GONE
            tvShangTip.visibility = View.GONE
            videoPath = path
        }
    }

    private fun setLocationBar() {
        locationBar.setOnClickListener { _ ->
            RxPermissions(this@NewVideo2Activity as AppCompatActivity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : BaseObserver<Boolean>() {
                override fun onNext(it: Boolean) {
                    if (it) {
                        Router.obtainLocation().startMainForResult(this@NewVideo2Activity, 52)
                    }
                }

                override fun onComplete() {
                }

                override fun onNetError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter and removes the keyboard layout listener added in onCreate.
        mPresenter.detachView()
        mKeyboardListener?.let { KeyboardUtil.detach(this@NewVideo2Activity, it) }
    }

    override fun getHeight(): Int {
        // Returns 0 when the root layout view is not available.
        return if (kpflNewPostRoot == null) 0 else kpflNewPostRoot.height
    }

    override fun refreshHeight(p0: Int) {
        // Gives the emoji grid the height passed in, so it can take the keyboard's place.
        gvNewPostEmoji.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, p0)
    }

    override fun onKeyboardShowing(p0: Boolean) {
        changeEdtHeight()
        // Hides the emoji grid whenever the keyboard shows, so the two never appear together.
        if (p0) {
            gvNewPostEmoji.visibility = View.GONE
        }
    }

    private fun initObject() {
        mPostType = intent.getSerializableExtra("intent_new_post_type") as PostType?
        mPostType = PostType.VIDEO
        if (intent.hasExtra("intent_new_post_classes_id")) {
            mIds = intent.getIntArrayExtra("intent_new_post_classes_id")
        }
        // Each type decides which of the title row, anonymity row and vote button is shown.
        when(mPostType) {
            PostType.SCHOOL_SQUARE_INNER -> {
            }
            PostType.SCHOOL_SQUARE_OUTER -> {
            }
            PostType.SCHOOL_BBS_INNER -> {
                rlNewPostTitle.visibility = View.VISIBLE
                llNewPostAnonymity.visibility = View.VISIBLE
                ivNewPostVote.visibility = View.VISIBLE
                ivNewPostVote.setOnClickListener {
                    Router.obtainTTMine().toSurveyTableActivity(this, REQUEST_CODE_VOTE, RESULT_OK, RESULT_KEY_VOTE, mVoteModel)
                }
            }
            PostType.SCHOOL_BBS_OUTER -> {
                llNewPostAnonymity.visibility = View.VISIBLE
                rlNewPostTitle.visibility = View.VISIBLE
                ivNewPostVote.visibility = View.VISIBLE
                ivNewPostVote.setOnClickListener {
                    Router.obtainTTMine().toSurveyTableActivity(this, REQUEST_CODE_VOTE, RESULT_OK, RESULT_KEY_VOTE, mVoteModel)
                }
            }
            PostType.VIDEO -> {
                llNewPostAnonymity.visibility = View.GONE
                rlNewPostTitle.visibility = View.VISIBLE
                ivNewPostVote.visibility = View.GONE
                // Attached although the vote button is hidden in this branch.
                ivNewPostVote.setOnClickListener {
                    Router.obtainTTMine().toSurveyTableActivity(this, REQUEST_CODE_VOTE, RESULT_OK, RESULT_KEY_VOTE, mVoteModel)
                }
            }
            else -> {
                rlNewPostTitle.visibility = View.VISIBLE
            }
        }
        ivPostTypeImage.setOnClickListener {
            // Opens the gallery limited to one video of at most 30 seconds, with camera capture
            // allowed. The result returns as REQUEST_CODE_VIDEO.
            PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()).maxSelectNum(1).imageSpanCount(4).previewVideo(true).isCamera(true).synOrAsy(true).videoMaxSecond(30)
                    .forResult(REQUEST_CODE_VIDEO)
        }
        val mTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Rebuilds the hiding spans after every edit: each RelativeSizeSpan on the field is
            // removed, then fresh ones are copied from a scratch SpannableString.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mDataContent = s.toString()
                if (!TextUtils.isEmpty(mDataContent)) {
                    if (REGEX.toRegex().containsMatchIn(mDataContent!!)) {
                        val p = Pattern.compile(REGEX)
                        val m = p.matcher(mDataContent)
                        val spannableString: SpannableString = SpannableString(mDataContent)
                        while (m.find()) {
                            // For "<tf@Amy&kn#7%gd>" at offset 0, this span hides [0,3), the "<tf"
                            // before '@'. The next span hides [7,16), from "&kn#" to the end, so
                            // "@Amy" stays visible.
                            spannableString.setSpan(RelativeSizeSpan(0f), m.start(), m.start() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(RelativeSizeSpan(0f), m.start() + 4 + m.group(1).length, m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        if (s is Spannable) {
                            // Only RelativeSizeSpans are swapped, so other span types on the text
                            // are left alone.
                            s.getSpans(0, s.length, RelativeSizeSpan::class.java).forEach { s.removeSpan(it) }
                            TextUtils.copySpansFrom(spannableString, 0, spannableString.length, RelativeSizeSpan::class.java, s, 0)
                        }
                    }
                }
            }

        }
        edtNewPostTitle.addTextChangedListener(mTextWatcher)
        // Deferred with post so it runs after the bottom bar has been laid out.
        llNewPostBottom.post {
            mImageListCreated = true
            changeEdtHeight()
        }
    }

    /**
     * isAct is true when the launcher passed req_act_remark_index. Such a launch returns data to
     * the caller instead of publishing.
     */
    private fun initClicked(isAct: Boolean) {
        tvCommonTitleTitle.text = "新动态"
        tvCommonTitleConfirm.text = "发布"
        rlCommonTitleBack.setOnClickListener {
            finish()
        }
        tvCommonTitleConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mDataContent = edtNewPostTitle.text.toString()
                mPostTitle = edtNewPostTitle.text.toString()
                // The title must contain more than whitespace and newlines, except for the two
                // school square types.
                if ((TextUtils.isEmpty(mPostTitle) || mPostTitle!!.replace("\n", "").trim().length == 0) && mPostType != PostType.SCHOOL_SQUARE_INNER &&
                        mPostType != PostType.SCHOOL_SQUARE_OUTER) {
                    Toast.makeText(this@NewVideo2Activity, "帖子标题不能为空", Toast.LENGTH_LONG).show()
                    return
                }
                // Because the title check reads the same text, this check matters only for types
                // that skip it. For those, text or at least one image is enough.
                if (mDataContent!!.replace("\n", "").trim().length == 0 && mImageList.size == 0){
                    Toast.makeText(this@NewVideo2Activity, "内容不能为空", Toast.LENGTH_LONG).show()
                    return
                }
                showLoading()
                if (isAct) {
                    // With no images, the text fields go back to the caller at once. Otherwise the
                    // images are uploaded first, and onReqUploadOnlyCompleted returns the result.
                    if (mImageList.size == 0) {
                        val intent = Intent()
                        intent.putExtra("type", type)
                        intent.putExtra("content", content)
                        intent.putExtra("postType", postType)
                        intent.putExtra("myFollowees", myFollowees)
                        setResult(Activity.RESULT_OK, intent)
                        hiddenLoading()
                        finish()
                    } else {
                        mPresenter.doUploadFileOnly(this@NewVideo2Activity)
                    }
                    return
                }
                // A newly picked video is uploaded first. Publishing happens only after the
                // callback yields a non-empty URL.
                if (!TextUtils.isEmpty(videoPath)) {
                    mPresenter.updateVideo(videoPath.toString(), object : NewPostPresenter.OnCallListener {
                        override fun call(obj: Any) {
                            if (!TextUtils.isEmpty(obj.toString())) {
                                videoUrl = obj.toString()
                                videoPath = null
                                mPresenter.doPublishPost()
                            }
                        }
                    })
                } else {
                    mPresenter.doPublishPost()
                }
            }
        })
        tvNewPostTitleCount.text = TITLE_COUNT.toString()
        // Shows the remaining count against the 30-character title limit.
        edtNewPostTitle.addTextChangedListener(TextCountWatcher(tvNewPostTitleCount, TITLE_COUNT, edtNewPostTitle))
        edtNewPostTitle.setOnEditorActionListener { v, actionId, event ->
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        edtNewPostTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Strips newlines pasted or typed into the title. For example, "ab\n\ncd" becomes
                // "abcd" with the cursor at the end.
                if (s.isNullOrBlank()) return
                if (s.contains("\n")) {
                    // Removed before setText and added back after, so this watcher does not fire
                    // again on its own change.
                    edtNewPostTitle.removeTextChangedListener(this)
                    val title = s.replace(Regex("[\n]+"), "")
                    edtNewPostTitle.setText(title)
                    edtNewPostTitle.setSelection(title.length)
                    edtNewPostTitle.addTextChangedListener(this)
                }
            }
        })
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        ivNewPostEmoji.setOnClickListener { view ->
            if(gvNewPostEmoji.visibility== View.GONE){
                if (imm != null) {
                    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                }
                gvNewPostEmoji.visibility = View.VISIBLE
            } else {
                gvNewPostEmoji.visibility = View.GONE
                if(imm!=null){
                    imm.showSoftInput(edtNewPostTitle, InputMethodManager.SHOW_FORCED)
                }
            }
        }
        ivNewPostImage.setOnClickListener {
            // Blocks further picking when the only item is a video.
            if(mImageList.size==1 && mImageList[0].isVideo) return@setOnClickListener
            val intent = Intent()
            // Caps the picker at the free slots left of nine, so 3 chosen images leave room for 6
            // more.
            mImagePicker.selectLimit = 9 - mImageList.size
            intent.setClass(this@NewVideo2Activity, ImageGridActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE)
        }
        val atIntent = Intent(this, AtFriendActivity::class.java)
        ivNewPostAt.setOnClickListener {
            // One intent is reused for every tap, and the extra is set again each time.
            atIntent.putExtra("intent_req_is_inner", true)
            startActivityForResult(atIntent, REQUEST_CODE_AT)
        }
        cbNewPostAnonymity.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && LoginUserManager.getInstance().user != null && LoginUserManager.getInstance().user!!.auth != 2) {
                val dialog = CommonDialog(this, 2)
                dialog.setContent("抱歉，您尚未身份认证，不能使用匿名功能！")
                dialog.setConfirmButtonText("去认证")
                dialog.setOnConfirmListener {
                    Router.obtainTTMine().toCertified(this)
                }
                dialog.show()
                // Unchecking fires this listener again with isChecked false, which resets
                // isAnonymity to false.
                cbNewPostAnonymity.isChecked = false
            } else {
                // With no logged-in user, the check passes straight through to the flag.
                isAnonymity = isChecked
            }
        }

        //表情初始局
        gvNewPostEmoji.setEmojiData(1, Emojicon.getEmojicons(1), false)
        // Emoji are inserted only while the field has focus. The text is rebuilt as left part,
        // emoji, right part, replacing any selected range.
        gvNewPostEmoji.setOnEmojiconClickedListener {
            if (edtNewPostTitle.hasFocus()) {
                val leftPart = edtNewPostTitle.text.subSequence(0, edtNewPostTitle.selectionStart)
                val rightPart = edtNewPostTitle.text.subSequence(edtNewPostTitle.selectionEnd, edtNewPostTitle.text.length)
                edtNewPostTitle.setText("")
                edtNewPostTitle.append(leftPart)
                edtNewPostTitle.append(it.emoji)
                edtNewPostTitle.append(rightPart)
                // Puts the cursor just after the emoji. For example, with a one-character emoji e,
                // "hello" with the cursor at 2 becomes "heello" with the cursor at 3.
                edtNewPostTitle.setSelection(leftPart.length + it.emoji.length)
            }
        }
        gvNewPostEmoji.setNumColumns(8)

    }

    private fun initImages() {
        // Configures the ImagePicker instance from getInstance for this screen, with camera, no
        // cropping and videos allowed. The image button later lowers selectLimit to the free
        // slots.
        mImagePicker.imageLoader = GlideImageLoaderImpl()
        mImagePicker.isShowCamera = true
        mImagePicker.isCrop = false
        mImagePicker.isSaveRectangle = true
        mImagePicker.selectLimit = 9
        mImagePicker.isNeedVideo = true
    }

    private fun isNavigationBarShow(): Boolean {
        val show:Boolean
        // From API 17, a bar is assumed when the real display height differs from the usable
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val display = windowManager.defaultDisplay
            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            show = realSize.y != size.y
        } else {
            val menu = ViewConfiguration.get(this).hasPermanentMenuKey()
            val back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            // On older devices, a bar is assumed when there is neither a hardware menu key nor a
            // back key.
            show = !(menu || back)
        }
        return show
    }

    override fun onContentClicked(position: Int) {

    }

    override fun onDeleteClicked(position: Int) {
        // Removes the picked item at that position and refreshes the grid.
        mImageList.removeAt(position)
        mAdapter.notifyDataSetChanged()
    }

    override val type: Int get() = 1

    override fun onReqFailed(errMsg: String?) {
        // Shows the presenter's error message in a dialog.
        val dialog = CommonDialog(this, 1)
        dialog.setContent(errMsg)
        dialog.show()
    }

    override val newTitle: String? get() {
        return mPostTitle
    }

    override val content: String? get() {
        return mDataContent
    }

    override val myFollowees: String? get() {
        val sBuilder = StringBuilder()
        mAddition.forEach {
            sBuilder.append(it).append(',')
        }
        // Joins mAddition with commas and drops the trailing one. For example, [3, 5] gives "3,5",
        // and an empty list gives "".
        return if(!TextUtils.isEmpty(sBuilder)) sBuilder.toString().substring(0, sBuilder.length - 1) else sBuilder.toString()
    }

    override val images: ArrayList<ImageItem> get() {
         // With more than one image, each item's sortIndex is set to its list position. A single
         // item keeps whatever sortIndex it had.
         if (mImageList.size > 1) {
             for ((index, it) in mImageList.withIndex()) {
                 it.sortIndex = index
             }
         }

        return mImageList
    }

    override val location: String? get() {
        // Gives "city name", or the edited post's location (null if none) when no place has been picked.
        return if (mLocation != null) "${mLocation?.city} ${mLocation?.name}" else bean?.uPostLocation
    }

    override val faceless: Int get() {
        // Maps the anonymity checkbox to 1 when checked and 0 otherwise.
        return if (isAnonymity) 1 else 0
    }

    override val postType: Int get() = 1

    override val types: Array<Int>? get() {
        // Null when the intent carried no class ids.
        return mIds?.toTypedArray()
    }

    override val voteModel: SurveyTableModel? get() {
        return mVoteModel
    }

    override val postVisible: Int get() = 2
    override fun showLoading() {
        loadDialog.show()
    }

    override fun hiddenLoading() {
        loadDialog.dismiss()
    }

    override fun onReqUploadFailed() {
        // Discards every picked image after a failed upload.
        mImageList.clear()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Completes the isAct path after the images are uploaded. It returns their size and resource
     * along with type, content, postType and myFollowees, then closes the screen.
     */
    override fun onReqUploadOnlyCompleted(width: Int?, height: Int?, res: String) {
        val intent = Intent()
        intent.putExtra("width", width)
        intent.putExtra("height", height)
        intent.putExtra("type", type)
        intent.putExtra("res", res)
        intent.putExtra("content", content)
        intent.putExtra("postType", postType)
        intent.putExtra("myFollowees", myFollowees)
        setResult(Activity.RESULT_OK, intent)
        hiddenLoading()
        finish()
    }

    override fun onReqCompleted() {
        // Announces completion with the edited post's id, or 0 for a new post. It also posts a
        // tagged string on the second event bus before closing with a delay.
        if (bean != null) {
            EventBus.getDefault().post(PostCompleted(bean!!.uPostId))
        } else {
            EventBus.getDefault().post(PostCompleted(0))
        }
        org.simple.eventbus.EventBus.getDefault().post("aa", "is_shuaxin")
        hiddenLoading()
        finishDelay()
    }

    private fun changeEdtHeight() {
    }

    companion object {
        /**
         * Character limit for the title; the counter watcher in initClicked uses it.
         */
        private const val TITLE_COUNT = 30
        private const val CONTENT_COUNT = 3000
        /**
         * Request codes 162 to 165 are distinct from each other and from the location request 52,
         * so onActivityResult can tell the results apart.
         */
        private const val REQUEST_CODE_IMAGE = 162
        private const val REQUEST_CODE_VOTE = 163
        private const val RESULT_KEY_VOTE = "result_key_vote"
        private const val REQUEST_CODE_AT = 164
        private const val REQUEST_CODE_VIDEO = 165
        /**
         * Matches the mention markers built in onActivityResult: group 1 is the lazily matched
         * name and group 2 is the numeric user id.
         */
        private const val REGEX = "<tf@([\\S\\s]*?)&kn#(\\d+)%gd>"
    }
}
