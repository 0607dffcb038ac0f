/*
 * Lets the user compose a post with a title, body, images or a video, location, @-mentions, a vote
 * table and an anonymity flag, and hands it to a NewPostPresenter that is given this activity as
 * its view. initObject sets which controls are visible from the PostType extra, and initClicked
 * wires every button. The property getters expose the gathered state for publishing. @-mentions
 * are stored in the body as tokens matching REGEX. contentWatcher hides their markup, and the DEL
 * key listener removes each one as a unit. When the launching intent carries
 * "req_act_remark_index", the draft goes back to the caller through setResult instead of being
 * published.
 */
package com.fendania.app.rrs.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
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
import com.codespace.emojilib.emoji.Emojicon
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.PostCompleted
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl
import com.fendania.app.rrs.framework.util.TextCountWatcher
import com.fendania.app.rrs.model.SurveyTableModel
import com.fendania.app.rrs.presenter.NewPostPresenter
import com.fendania.app.rrs.presenter.adapter.ImagesAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.WaitDialog
import com.fendania.app.rrs.ui.iview.INewPostView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import io.reactivex.disposables.Disposable
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_new_post.*
import org.greenrobot.eventbus.EventBus

/**
 * 发布新帖子、新动态
 */
class NewPostActivity : BaseActivityV4(), INewPostView, ImagesAdapter.OnImagesClickListener, IPanelHeightTarget {

    /**
     * Read from the "intent_new_post_type" extra. Null gets the same layout as the else branch in
     * initObject and makes postType return -1.
     */
    private var mPostType: PostType? = null
    private val mPresenter = NewPostPresenter(this)
    private val mImagePicker = ImagePicker.getInstance()
    /**
     * Shared with mAdapter, so every change must be followed by notifyDataSetChanged. The picker's
     * selectLimit keeps it at 9 items or fewer.
     */
    private val mImageList = ArrayList<ImageItem>()
    private val mAdapter = ImagesAdapter(this, mImageList, this)
    /**
     * Mirrors the body text. contentWatcher refreshes it on every change, Upload reads it again
     * from the field, and content returns it.
     */
    private var mDataContent: String? = null
    /**
     * Joined into the comma-separated list that myFollowees returns.
     */
    private val mAddition = ArrayList<Int>()
    private var mImageListCreated = false
    private var mViewCreated = false
    private var mPostTitle: String? = null
    /**
     * Category ids from "intent_new_post_classes_id", exposed in boxed form through types. Stays
     * null when the extra is absent.
     */
    private var mIds: IntArray? = null
    /**
     * Goes up by one for each mention token inserted from the friend picker and down by one for
     * each token the DEL key removes.
     */
    private var mAtCount = 0
    /**
     * Becomes true only through the anonymity checkbox, after the auth check passes. faceless
     * turns it into 1 or 0.
     */
    private var isAnonymity = false

    private val mWaitDialog = WaitDialog.newInstance()

    /**
     * Last vote table returned by the survey screen. It is passed back when that screen is
     * reopened, so editing resumes from it.
     */
    private var mVoteModel: SurveyTableModel? = null
    /**
     * Kept so onDestroy can detach the same listener that KeyboardUtil attached.
     */
    private var mKeyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_post)
        // Registers this activity as the panel height target, so refreshHeight, getHeight and
        // onKeyboardShowing receive keyboard events.
        mKeyboardListener = KeyboardUtil.attach(this,this) {}
        initObject()
        // Only the presence of the extra matters, not its value; it switches Upload into
        // return-to-caller mode.
        initClicked(intent.hasExtra("req_act_remark_index"))
        initImages()
        if (intent != null && intent.hasExtra("text")) {
            val text = intent.getStringExtra("text")
            if (!TextUtils.isEmpty(text)) {
                // Prefilled text passes through contentWatcher, so any mention tokens in it are
                // hidden. The cursor is then placed at the end.
                edtNewPostContent.text = Editable.Factory.getInstance().newEditable(text)
                edtNewPostContent.setSelection(edtNewPostContent.text.length)
            }
        }
    }

    override val id: String? get() {
        return null
    }

    /**
     * Constant type value put into the result intent by both return-to-caller paths.
     */
    override val type: Int get() {
        return 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked items are appended to earlier picks rather than replacing them. The selectLimit
        // set before launch keeps the total at 9 or fewer.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == 1004 && data != null) {
            mImageList.addAll(data.getParcelableArrayListExtra("extra_result_items")!!)
            mAdapter.notifyDataSetChanged()
        }
        // Request 52 is the one the location button launches. The place name is shown here, and
        // location later combines the city with that name.
        if (requestCode == 52 && resultCode == 53 && data != null) {
            mLocation = data.getParcelableExtra("result_location")
            tvNewPostLocation.text = mLocation?.name
        }
        if (requestCode == REQUEST_CODE_VOTE && resultCode == Activity.RESULT_OK
                && data != null && data.hasExtra(RESULT_KEY_VOTE)) {
            mVoteModel = data.getParcelableExtra(RESULT_KEY_VOTE)
        }
        // Each selected user is inserted as a token at the cursor. The insert triggers
        // contentWatcher, which moves the cursor to start + count, just after the new token. So
        // several users land one after another in selection order.
        if (requestCode == REQUEST_CODE_AT && resultCode == Activity.RESULT_OK && data != null) {
            val usrInfos = data.getParcelableArrayListExtra<UsrInfoDb>("intent_result_ids")

            for (usrInfo in usrInfos) {
                // For user "Ann" with id 7 the token is "<tf@Ann&kn#7%gd>". REGEX captures "Ann"
                // as group 1 and "7" as group 2.
                val format = "<tf@${usrInfo.usrName}&kn#${usrInfo.usrId}%gd>"
                 edtNewPostContent.editableText.insert(edtNewPostContent.selectionStart, format)
                mAtCount++
            }
        }
    }

    private var mLocation: PoiInfo? = null

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's hold on this view and the keyboard listener attached in
        // onCreate.
        mPresenter.detachView()
        KeyboardUtil.detach(this, mKeyboardListener)
    }

    override fun onDeleteClicked(position: Int) {
        mImageList.removeAt(position)
        mAdapter.notifyDataSetChanged()
    }

    override fun onContentClicked(position: Int) {

    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    private val contentWatcher = object : TextWatcher {
        override fun afterTextChanged(e: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any change refreshes mDataContent, including changes from the emoji panel or
            // setText. Empty text returns early with no restyling.
            mDataContent = s.toString()
            if (TextUtils.isEmpty(mDataContent))
                return
            if (mDataContent!!.contains(Regex(REGEX))) {
                // The listener is removed while the text is replaced, because setText would
                // otherwise call onTextChanged again and recurse.
                edtNewPostContent.removeTextChangedListener(this)
                val pattern = Pattern.compile(REGEX)
                val matcher = pattern.matcher(mDataContent)
                val span = SpannableString(mDataContent)
                // 隐藏 @ 标记中的控制字符，只显示用户名
                while (matcher.find()) {
                    // Take "<tf@Ann&kn#7%gd>" at position 0. The first span shrinks 0..3 ("<tf")
                    // to zero size and leaves "@" visible. The second starts at 0 + 4 + 3 = 7 and
                    // hides "&kn#7%gd>" up to 16.
                    span.setSpan(RelativeSizeSpan(0f), matcher.start(), matcher.start() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(RelativeSizeSpan(0f), matcher.start() + 4 + matcher.group(1).length, matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Spans are rebuilt from the plain text each time, so every token in the body is
                // restyled, not only the new one.
                edtNewPostContent.setText(span)
                // Rewriting the text resets the cursor, so it is put back where the edit left it.
                edtNewPostContent.setSelection(start + count)
                edtNewPostContent.addTextChangedListener(this)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initObject() {
        // The cast yields null when the extra is missing, which leads to the else branch below.
        mPostType = intent.getSerializableExtra("intent_new_post_type") as PostType?
        if (intent.hasExtra("intent_new_post_classes_id")) {
            mIds = intent.getIntArrayExtra("intent_new_post_classes_id")
        }
        if (mPostType != null) {
            // Square types act as a remark: sync and location are hidden, and the labels become
            // "备注" and "完成". The BBS types and VIDEO show the title row, anonymity row and vote
            // button. Only SCHOOL_BBS_INNER shows the sync toggle, and only VIDEO explicitly shows
            // location. Every branch adds a TextCountWatcher with the CONTENT_COUNT limit.
            when (mPostType!!) {
                PostType.SCHOOL_SQUARE_INNER -> {
                    tvNewPostSyncOuter.visibility = View.GONE
                    tvNewPostLocation.visibility = View.GONE
                    tvNewPostTitle.text = "备注"
                    tvNewPostUpload.text = "完成"
                    edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                        CONTENT_COUNT, edtNewPostContent))
                }
                PostType.SCHOOL_SQUARE_OUTER -> {
                    tvNewPostSyncOuter.visibility = View.GONE
                    tvNewPostLocation.visibility = View.GONE
                    tvNewPostTitle.text = "备注"
                    tvNewPostUpload.text = "完成"
                    edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                        CONTENT_COUNT, edtNewPostContent))
                }
                PostType.SCHOOL_BBS_INNER -> {
                    tvNewPostSyncOuter.visibility = View.VISIBLE
                    tvNewPostSyncOuter.setText(R.string.tv_share_on_outer_bbs)
                    rlNewPostTitle.visibility = View.VISIBLE
                    llNewPostAnonymity.visibility = View.VISIBLE
                    ivNewPostVote.visibility = View.VISIBLE
                    // Opens the survey editor with REQUEST_CODE_VOTE, RESULT_OK and
                    // RESULT_KEY_VOTE, which onActivityResult checks for. The current vote goes
                    // along so it can be edited.
                    ivNewPostVote.setOnClickListener {
                        Router.obtainTTMine().toSurveyTableActivity(this, REQUEST_CODE_VOTE,
                            Activity.RESULT_OK, RESULT_KEY_VOTE, mVoteModel)
                    }
                    tvNewPostTitle.text = "新发帖"
                    edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                        CONTENT_COUNT, edtNewPostContent))
                    edtNewPostContent.hint = "请输入内容"
                    tvNewPostTextCount.text = "$CONTENT_COUNT"
                }
                PostType.SCHOOL_BBS_OUTER -> {
                    tvNewPostSyncOuter.visibility = View.GONE
                    llNewPostAnonymity.visibility = View.VISIBLE
                    rlNewPostTitle.visibility = View.VISIBLE
                    tvNewPostTitle.text = "新发帖"
                    ivNewPostVote.visibility = View.VISIBLE
                    ivNewPostVote.setOnClickListener {
                        Router.obtainTTMine().toSurveyTableActivity(this, REQUEST_CODE_VOTE,
                            Activity.RESULT_OK, RESULT_KEY_VOTE, mVoteModel)
                    }
                    edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                        CONTENT_COUNT, edtNewPostContent))
                    edtNewPostContent.hint = "请输入内容"
                    tvNewPostTextCount.text = "$CONTENT_COUNT"
                }
                PostType.VIDEO -> {
                    tvNewPostSyncOuter.visibility = View.GONE
                    llNewPostAnonymity.visibility = View.VISIBLE
                    rlNewPostTitle.visibility = View.VISIBLE
                    tvNewPostTitle.text = "新动态"
                    tvNewPostLocation.visibility = View.VISIBLE
                    ivNewPostVote.visibility = View.VISIBLE
                    ivNewPostVote.setOnClickListener {
                        Router.obtainTTMine().toSurveyTableActivity(this, REQUEST_CODE_VOTE,
                                Activity.RESULT_OK, RESULT_KEY_VOTE, mVoteModel)
                    }
                    edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                        CONTENT_COUNT, edtNewPostContent))
                    edtNewPostContent.hint = "请输入内容"
                    tvNewPostTextCount.text = "$CONTENT_COUNT"
                }
                else -> {
                    tvNewPostTitle.text = "新发帖"
                    rlNewPostTitle.visibility = View.VISIBLE
                    edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                        CONTENT_COUNT, edtNewPostContent))
                    tvNewPostTextCount.text = "$CONTENT_COUNT"
                }
            }
        } else {
            tvNewPostTitle.text = "新发帖"
            rlNewPostTitle.visibility = View.VISIBLE
            edtNewPostContent.addTextChangedListener(TextCountWatcher(tvNewPostTextCount,
                CONTENT_COUNT, edtNewPostContent))
            tvNewPostTextCount.text = "$CONTENT_COUNT"
        }
        // Added for every post type, in addition to the count watcher set in the when above.
        edtNewPostContent.addTextChangedListener(contentWatcher)
        // A DEL that lands inside a token, or just after it, deletes the whole token, wherever it
        // stands in the content. Returning true consumes the key, so no extra single character is
        // deleted; the key's release is left alone, so it cannot take the token before as well.
        edtNewPostContent.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(mDataContent)) {
                if (mDataContent!!.contains(Regex(REGEX))) {
                    val pattern = Pattern.compile(REGEX)
                    val matcher = pattern.matcher(mDataContent)
                    val cursor = edtNewPostContent.selectionStart
                    var removed = false
                    while (matcher.find()) {
                        // For a token spanning 0..16, cursor positions 1 through 16 delete it.
                        // Cursor 0 sits before the token and gets a normal delete.
                        if (cursor > matcher.start() && cursor <= matcher.end()) {
                            // setText runs contentWatcher, which restyles the tokens that remain.
                            edtNewPostContent.setText(edtNewPostContent.text.removeRange(matcher.start(), matcher.end()))
                            edtNewPostContent.setSelection(matcher.start())
                            mAtCount--
                            removed = true
                        }
                    }
                    removed
                } else false
            } else
                false
        }
        // Each posted block runs after the view has been laid out, sets its flag, then calls
        // changeEdtHeight.
        edtNewPostContent.post {
            mViewCreated = true
            changeEdtHeight()
        }
        llNewPostBottom.post {
            mImageListCreated = true
            changeEdtHeight()
        }
    }

    private fun initClicked(act: Boolean) {
        tvNewPostCancel.setOnClickListener {
            finish()
        }


        tvNewPostUpload.setOnClickListener {
            mDataContent = edtNewPostContent.text.toString()
            mPostTitle = edtNewPostTitle.text.toString()
            // A title is required unless the type is a square type. A title of only newlines and
            // spaces counts as empty.
            if (TextUtils.isEmpty(mPostTitle) || mPostTitle!!.replace("\n", "").trim().isEmpty()) {
                if (mPostType != PostType.SCHOOL_SQUARE_INNER && mPostType != PostType.SCHOOL_SQUARE_OUTER) {
                    Toast.makeText(this@NewPostActivity, "帖子标题不能为空", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
            }
            // The body may be blank only when at least one image is attached.
            if (mDataContent!!.replace("\n", "").trim().isEmpty() && mImageList.size == 0) {
                Toast.makeText(this@NewPostActivity, "内容不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // In return-to-caller mode with no images, the draft goes back at once. With images,
            // doUploadFileOnly is called, and onReqUploadOnlyCompleted later returns the result.
            // Outside this mode, doPublishPost is called, and onReqCompleted handles success.
            if (act) {
                if (mImageList.size == 0) {
                    val intent = Intent()
                    intent.putExtra("type", type)
                    intent.putExtra("content", content)
                    intent.putExtra("postType", postType)
                    intent.putExtra("myFollowees", myFollowees)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else
                    mPresenter.doUploadFileOnly(this)
            } else
                mPresenter.doPublishPost()
        }
        // Shows the limit of 35 before any typing.
        tvNewPostTitleCount.text = TITLE_COUNT.toString()
        edtNewPostTitle.addTextChangedListener(TextCountWatcher(
            tvNewPostTitleCount, TITLE_COUNT, edtNewPostTitle))
        // Returning true for Enter key events consumes them. A null event yields false.
        edtNewPostTitle.setOnEditorActionListener { _, _, keyEvent ->
            keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        edtNewPostTitle.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank())
                    return
                if (s.contains("\n")) {
                    edtNewPostTitle.removeTextChangedListener(this)
                    s.replace("[\n]+".toRegex(), "")
                    edtNewPostTitle.addTextChangedListener(this)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
        // The selected state is the flag itself. postVisible returns 2 when it is selected, and
        // the friend picker is told the post is inner when it is not.
        tvNewPostSyncOuter.setOnClickListener {
            it.isSelected = !it.isSelected
        }
        tvNewPostLocation.setOnClickListener {
            // The location picker opens only when permission is granted. A denial does nothing.
            RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : BaseObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    if (t) {
                        Router.obtainLocation().startMainForResult(this@NewPostActivity, 52)
                    }
                }

                override fun onNetError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })

        }

        // 打开表情键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        ivNewPostEmoji.setOnClickListener {
            // Switches between the emoji panel and the soft keyboard so that only one shows.
            // onKeyboardShowing also hides the panel when the keyboard opens.
            if (gvNewPostEmoji.visibility == View.GONE) {
                imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                gvNewPostEmoji.visibility = View.VISIBLE
            } else {
                gvNewPostEmoji.visibility = View.GONE
                imm?.showSoftInput(edtNewPostContent, InputMethodManager.SHOW_FORCED)
            }

        }

        ivNewPostImage.setOnClickListener {
            // A single attached video blocks further picks. Otherwise the limit is what remains of
            // 9; for example, 3 attached gives 6.
            if (mImageList.size == 1 && mImageList[0].isVideo)
                return@setOnClickListener
            val intent = Intent()
            mImagePicker.selectLimit = 9 - mImageList.size
            intent.setClass(this, ImageGridActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE)
        }
        // One intent is reused across clicks. Its extra is rewritten on each click so it matches
        // the current toggle.
        val atIntent = Intent(this, AtFriendActivity::class.java)
        ivNewPostAt.setOnClickListener {
            // True only when the sync toggle is visible, which happens for SCHOOL_BBS_INNER, and
            // not selected.
            atIntent.putExtra("intent_req_is_inner",
                (tvNewPostSyncOuter.visibility == View.VISIBLE && !tvNewPostSyncOuter.isSelected))
            startActivityForResult(atIntent, REQUEST_CODE_AT)
        }
        cbNewPostAnonymity.setOnCheckedChangeListener { _, b ->
            if (b) {
                // A logged-in user whose auth is not 2 gets the certification dialog, and the box
                // is unchecked. Unchecking runs this listener again with false. With no logged-in
                // user, the flag is set.
                if (LoginUserManager.getInstance().user != null && LoginUserManager.getInstance().user!!.auth != 2) {
                    val dialog = CommonDialog(this@NewPostActivity, 2)
                    dialog.setContent("抱歉，您尚未身份认证，不能使用匿名功能！")
                    dialog.setConfirmButtonText("去认证")
                    dialog.setOnConfirmListener {
                        Router.obtainTTMine().toCertified(this@NewPostActivity)
                    }
                    dialog.show()
                    cbNewPostAnonymity.isChecked = false
                } else
                    isAnonymity = b
            } else isAnonymity = b

        }
        gvNewPostEmoji.setEmojiData(1, Emojicon.getEmojicons(1), false)
        // The emoji replaces the selection in whichever field has focus; the text is rebuilt from
        // prefix, emoji and suffix. With neither field focused, nothing happens. With a
        // 5-character prefix and a 2-character emoji, the cursor ends at 7.
        gvNewPostEmoji.setOnEmojiconClickedListener {
            if (edtNewPostContent.hasFocus()) {
                val startTxt = edtNewPostContent.text.subSequence(0,
                        edtNewPostContent.selectionStart)
                val endTxt = edtNewPostContent.text.subSequence(edtNewPostContent.selectionEnd,
                        edtNewPostContent.text.length)
                edtNewPostContent.setText("")
                edtNewPostContent.append(startTxt)
                edtNewPostContent.append(it.emoji)
                edtNewPostContent.append(endTxt)
                edtNewPostContent.setSelection(startTxt.length + it.emoji.length)
            } else if (edtNewPostTitle.hasFocus()) {
                val startTxt = edtNewPostTitle.text.subSequence(0,
                        edtNewPostTitle.selectionStart)
                val endTxt = edtNewPostTitle.text.subSequence(edtNewPostTitle.selectionEnd,
                        edtNewPostTitle.text.length)
                edtNewPostTitle.setText("")
                edtNewPostTitle.append(startTxt)
                edtNewPostTitle.append(it.emoji)
                edtNewPostTitle.append(endTxt)
                edtNewPostTitle.setSelection(startTxt.length + it.emoji.length)
            }
        }
        gvNewPostEmoji.setNumColumns(8)
    }

    private fun initImages() {
        mImagePicker.imageLoader = GlideImageLoaderImpl()
        mImagePicker.isShowCamera = true
        mImagePicker.isCrop = false
        mImagePicker.isSaveRectangle = true
        mImagePicker.selectLimit = 9
        mImagePicker.needVideo = true
        // Four columns, and vertical scrolling is turned off so the grid does not scroll on its
        // own.
        rvNewPostImages.layoutManager = object : GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }
        rvNewPostImages.adapter = mAdapter
        // The user cannot cancel the wait dialog; only hiddenLoading closes it.
        mWaitDialog.isCancelable = false
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isNavigationBarShow(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val display = windowManager.defaultDisplay
            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            realSize.y != size.y
        } else {
            val menu = ViewConfiguration.get(this).hasPermanentMenuKey()
            val back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            !(menu || back)
        }
    }

    override val content: String? get() {
        return mDataContent
    }

    override val postType: Int get() {
        // BBS types map to 1, square types to 0, SHARE_INTERESTING to 3 and SUGGEST_DOUBT to 2.
        // Any other type, or null, falls through to -1.
        when (mPostType) {
            PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER -> return 1
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> return 0
            PostType.SHARE_INTERESTING -> return 3
            PostType.SUGGEST_DOUBT -> return 2
            else -> {}
        }
        return -1
    }

    override val postVisible: Int get() {
        // SUGGEST_DOUBT and SHARE_INTERESTING give 2 first. Otherwise the result is 0 when the
        // sync toggle is hidden, 2 when it is selected, and 1 when it is shown but not selected.
        return when {
            mPostType == PostType.SUGGEST_DOUBT || mPostType == PostType.SHARE_INTERESTING -> 2
            tvNewPostSyncOuter.visibility == View.GONE -> 0
            tvNewPostSyncOuter.isSelected -> 2
            else -> 1
        }
    }

    override val videoUrl: String? get() {
        return null
    }

    /**
     * For [3, 8] the builder holds "3,8,", and the trailing comma is cut to give "3,8". An empty
     * list returns "".
     */
    override val myFollowees: String? get() {
        val followee = StringBuilder()
        mAddition.forEach {
            followee.append(it)
            followee.append(',')
        }
        return if (!TextUtils.isEmpty(followee))
            followee.toString().substring(0, followee.length - 1)
        else followee.toString()
    }

    /**
     * sortIndex is set from list order only when there is more than one item. The list itself is
     * returned, not a copy.
     */
    override val images: ArrayList<ImageItem> get() {
        if (mImageList.size > 1) {
            var i = 0
            for (item in mImageList)
                item.sortIndex = i++
        }
        return mImageList
    }

    /**
     * Joins city and name with a space. Null when no place was picked.
     */
    override val location: String? get() {
        return if (mLocation != null) mLocation!!.city + " " + mLocation!!.name else null
    }

    override val faceless: Int get() {
        return if (isAnonymity) 1 else 0
    }

    /**
     * Boxed copy of mIds, or null when no ids were passed.
     */
    override val types: Array<Int>? get() = mIds?.toTypedArray()

    override val voteModel: SurveyTableModel? get() {
        return mVoteModel
    }

    override fun showLoading() {
        mWaitDialog.show(supportFragmentManager, "tag_dialog_wait")
    }

    override fun hiddenLoading() {
        mWaitDialog.dismiss()
    }

    /**
     * Clears the attachments after a failed upload, so the user must pick them again.
     */
    override fun onReqUploadFailed() {
        mImageList.clear()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Return-to-caller with uploaded media. It carries the same extras as the no-image path, plus
     * width, height and res from the upload.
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
        finish()
    }

    /**
     * Before closing, posts PostCompleted(0) on one event bus and "aa" tagged "is_shuaxin" on the
     * other.
     */
    override fun onReqCompleted() {
        EventBus.getDefault().post(PostCompleted(0))
        org.simple.eventbus.EventBus.getDefault().post("aa", "is_shuaxin")
        finish()
    }

    private fun changeEdtHeight() {
    }

    override val newTitle: String? get() {
        return mPostTitle
    }


    /**
     * Sizes the emoji panel to the reported keyboard height, so switching between them keeps the
     * layout steady.
     */
    override fun refreshHeight(panelHeight: Int) {
        gvNewPostEmoji.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight)
    }

    /**
     * Returns 0 when the root view is not available.
     */
    override fun getHeight(): Int {
        return if(kpflNewPostRoot == null) 0 else kpflNewPostRoot.height
    }

    /**
     * The emoji panel is hidden whenever the keyboard opens.
     */
    override fun onKeyboardShowing(isShowing: Boolean) {
        changeEdtHeight()
        if(isShowing) gvNewPostEmoji.visibility = View.GONE
    }

    /**
     * REGEX group 1 lazily matches a name of any characters, up to the first "&kn#", and group 2
     * takes the digits of the id. The request codes differ from each other and from 52, the
     * location request.
     */
    companion object {
        private const val TITLE_COUNT = 35
        private const val CONTENT_COUNT = 3000
        private const val REQUEST_CODE_VOTE = 163
        private const val RESULT_KEY_VOTE = "result_key_vote"
        private const val REQUEST_CODE_AT = 164
        private const val REQUEST_CODE_IMAGE = 162
        private const val REGEX = "<tf@([\\S\\s]*?)&kn#(\\d+)%gd>"
    }
}
