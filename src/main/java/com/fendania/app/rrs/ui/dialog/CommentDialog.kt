/*
 * Shows a full-screen comment or reply editor and hands its contents to CommentPresenter, which
 * reads them back through the IOperatePostView properties and answers through showLoading,
 * hiddenLoading, onReqFailed and onReqCommentCompleted. Callers build it with newInstance, whose
 * Bundle onCreate unpacks into the fields; setContent only has an effect if it runs before
 * onCreate and onViewCreated read mCommentContent. onViewCreated wires the view: a 300-character
 * limit with a counter, one picked picture that goes to doUploadResource as soon as it is chosen,
 * an emoji grid that swaps places with the soft keyboard, and @-mentions stored as tagged markers
 * whose tag characters are drawn at zero size. KeyboardUtil is attached in onCreate and detached
 * in onDestroy, and it calls refreshHeight so the emoji panel matches the keyboard height.
 */
package com.fendania.app.rrs.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.code.space.reslib.widget.AppEditText
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.emojilib.EmojiconGridView
import com.codespace.emojilib.emoji.Emojicon
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.util.FastClickUtil
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl
import com.fendania.app.rrs.framework.util.TextCountWatcher
import com.fendania.app.rrs.presenter.CommentPresenter
import com.fendania.app.rrs.presenter.adapter.ImagesAdapter
import com.fendania.app.rrs.ui.activity.AtFriendActivity
import com.fendania.app.rrs.ui.iview.IOperatePostView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.router.Router

import java.util.regex.Pattern

/**
 * Acts as its own presenter view, as the keyboard panel-height target for KeyboardUtil, and as the
 * click listener for the picked-image strip.
 */
class CommentDialog : BaseDialogFragment(), IOperatePostView, IPanelHeightTarget, ImagesAdapter.OnImagesClickListener {

    private var mReplyId: Int? = 0                          // 被回复人id[reply_id]
    private var mReplyName: String? = ""                    // 被回复人的名字
    private lateinit var mCommentType: CommentType          // 正在回复的类型[avatar]
    /**
     * Passed on to AtFriendActivity as "intent_req_is_inner" whenever the @ button is pressed.
     */
    private var mIsInner: Boolean = false

    private var mCommentContent: String? = null             // 原内容
    private var mCommentId: Int = 0                         // 正在评论的id/文章id/新闻id[obj_id]
    private var mObjType: Int = 0                           // 正在评论的对象类型
    private var mReplyCommentId: Int = 0                    // 回复了谁的评论ID

    private var mBelongToCommentId: Int = 0                 // 属于哪个一级评论的id

    /**
     * Invoked once from onReqCommentCompleted, after dismiss and before clear.
     */
    private var mSucceedListener: (() -> Unit)? = null

    /**
     * Holds at most one item in practice, because initImagePicker sets selectLimit to 1 and each
     * picker result replaces the list instead of adding to it.
     */
    private val mImageList = ArrayList<ImageItem>(1)  // 用于接收所有选择的图片的集合

    private val mImagePicker: ImagePicker = ImagePicker.getInstance()
    private val mPresenter = CommentPresenter(this)

    /**
     * Made non-cancelable in onCreate, so the user cannot dismiss it while a request runs.
     */
    private val mWaitDialog = WaitDialog.newInstance()

    private lateinit var mAdapter: ImagesAdapter
    private var mIsFaceless: Boolean = false

    // 键盘
    private lateinit var mKeyListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * The container's layout params as inflated. Re-applied when the emoji grid closes.
     */
    private lateinit var mCloseParam: LinearLayout.LayoutParams
    /**
     * Built only in refreshHeight. The emoji button assigns it, so KeyboardUtil must have reported
     * a panel height before the grid is first opened.
     */
    private lateinit var mOpenParam: LinearLayout.LayoutParams

    /**
     * Receives the editor text on every dismissal, whether the comment was sent or not.
     */
    private var mDismissListener: ((String) -> Unit)? = null

    /**
     * Kept in sync with the editor by the text watcher and re-read on Send. commentContent returns
     * it, so the presenter gets the raw text, markers included.
     */
    private var mDataContent: String = ""
    /**
     * Goes up once per inserted @ marker and down once per marker removed by the Delete handler.
     * Text edited any other way does not change it.
     */
    private var mAtCount: Int = 0           // 被艾特的人数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mCommentId = it.getInt(PARAM_P_ID)
            // The cast throws if PARAM_TYPE is absent, so every dialog has to come from
            // newInstance or carry the same keys.
            mCommentType = it.getSerializable(PARAM_TYPE) as CommentType
            mIsFaceless = it.getBoolean(PARAM_FACELESS)
            mObjType = it.getInt(PARAM_OBJ_TYPE)
            mReplyId = it.getInt(PARAM_REPLY_TO)
            mReplyName = it.getString(PARAM_REPLY_TO_NAME)
            // mFrom lives in the companion object, so every instance sees whatever the most
            // recently created dialog stored here.
            mFrom = it.getSerializable(PARAM_FROM) as PostType
            mReplyCommentId = it.getInt(PARAM_REPLY_COMMENT_ID)
            mBelongToCommentId = it.getInt(PARAM_BELONG_TO_COMMENT_ID)
            mIsInner = it.getBoolean(PARAM_IS_INNER)
            // A value given through setContent before onCreate takes priority over the
            // PARAM_CONTENT argument.
            if (TextUtils.isEmpty(mCommentContent)) {
                mCommentContent = it.getString(PARAM_CONTENT)
            }
        }
        setStyle(STYLE_NORMAL, R.style.fullScreenDialog_status)
        mWaitDialog.isCancelable = false
        // The lambda passed here is empty. Keyboard visibility still arrives through
        // onKeyboardShowing and refreshHeight on this IPanelHeightTarget.
        mKeyListener = KeyboardUtil.attach(this.activity, this) {

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // The ImagePicker settings are applied to the shared instance each time the view is
        // created, so this dialog overrides whatever another screen configured.
        initImagePicker()
        mAdapter = ImagesAdapter(context!!, mImageList, this)
        return inflater.inflate(R.layout.dialog_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 记录原高度
        mCloseParam = requireView().findViewById<LinearLayout>(R.id.llDialogCommentContainer).layoutParams as LinearLayout.LayoutParams

        // 点击空白地方关闭dialog
        requireView().findViewById<LinearLayout>(R.id.rlDialogCommentRoot).setOnClickListener { dismiss() }

        // 设置原内容
        if (!TextUtils.isEmpty(mCommentContent)) {
            // Prefills the editor with the draft from setContent or PARAM_CONTENT. The text
            // watchers are added further down, so this text is not scanned for markers here.
            requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setText(mCommentContent)
        }

        // 显示最多能输入多少字
        when (mFrom) {
            // Both branches apply the same 300-character limit: a LengthFilter caps input, and
            // TextCountWatcher keeps the counter view updated, starting at 300.
            PostType.SCHOOL_SQUARE_OUTER, PostType.SCHOOL_SQUARE_INNER -> {
                requireView().findViewById<AppTextView>(R.id.tvDialogCommentSurplusCount).text = MAX_INPUT_COUNT.toString()
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).addTextChangedListener(TextCountWatcher(requireView().findViewById(R.id.tvDialogCommentSurplusCount), MAX_INPUT_COUNT))
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_INPUT_COUNT))// 评论时的字数限制
            }
            else -> {
                requireView().findViewById<AppTextView>(R.id.tvDialogCommentSurplusCount).text = MAX_INPUT_COUNT.toString()
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).addTextChangedListener(TextCountWatcher(requireView().findViewById(R.id.tvDialogCommentSurplusCount), MAX_INPUT_COUNT))
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_INPUT_COUNT))// 评论时的字数限制
            }
        }

        // The hint changes only for replies. Anonymous replies use a fixed hint, so the real name
        // is never shown.
        if (!TextUtils.isEmpty(mReplyName)) {
            if (mIsFaceless) {
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).hint = "回复匿名用户："
            } else {
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).hint = getString(R.string.tv_item_edit_hint, mReplyName)
            }
        }

        requireView().findViewById<Button>(R.id.btnDialogCommentSend).setOnClickListener {
            // Repeated taps that FastClickUtil treats as a double click are ignored, so one press
            // does not start two posts.
            if (FastClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Re-reads the text right before posting, so commentContent matches what is on screen.
            mDataContent = requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).text.toString()

            // A post needs text or a picture. Either one alone is enough, for example an image
            // with an empty editor.
            if (TextUtils.isEmpty(mDataContent) && mImageList.size == 0) {
                Toast.makeText(context, "不可以发送空回复", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            mPresenter.doPostOperate()
        }

        requireView().findViewById<AppImageView>(R.id.ivDialogCommentImage).setOnClickListener {
            val intent = Intent()
            // The result comes back in onActivityResult under REQUEST_CODE.
            intent.setClass(context, ImageGridActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }

        // Scrolling is turned off in both directions, so the strip shows only what fits, which is
        // enough for the one allowed picture.
        requireView().findViewById<RecyclerView>(R.id.rvCommentImages).layoutManager = object : LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvCommentImages).adapter = mAdapter

        // The anonymity row is shown only for the two school BBS post types. For other types the
        // checkbox stays hidden, and faceless reports 0 unless something else checks it.
        when (mFrom) {
            PostType.SCHOOL_BBS_OUTER -> {
                requireView().findViewById<LinearLayout>(R.id.llDialogCommentAnonymity).visibility = View.VISIBLE
            }

            PostType.SCHOOL_BBS_INNER -> {
                requireView().findViewById<LinearLayout>(R.id.llDialogCommentAnonymity).visibility = View.VISIBLE
            }
            else -> {}
        }

        // emoji键盘
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles between the emoji grid and the soft keyboard. Opening the grid hides the
        // keyboard and grows the container to closed height plus panel height. Closing it forces
        // the keyboard up and restores the original params.
        requireView().findViewById<AppImageView>(R.id.ivDialogCommentEmoji).setOnClickListener {
            if (requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).visibility == View.GONE) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).windowToken, 0)
                }
                requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llDialogCommentContainer).layoutParams = mOpenParam
            } else {
                requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).visibility = View.GONE
                // 弹出键盘内容
                if (imm != null) {
                    imm.showSoftInput(requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent), InputMethodManager.SHOW_FORCED)
                }
                requireView().findViewById<LinearLayout>(R.id.llDialogCommentContainer).layoutParams = mCloseParam
            }
        }
        requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).setEmojiData(1, Emojicon.getEmojicons(1), false)
        // Replaces the current selection with the emoji and places the cursor right after it.
        // Example: with "abcd" and "bc" selected, s1 is "a" and s2 is "d", the text becomes "a" +
        // emoji + "d", and the cursor moves to 1 plus the emoji length.
        requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).setOnEmojiconClickedListener { emojicon: Emojicon ->
            val s1 = requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).text!!.subSequence(0, requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).selectionStart)
            val s2 = requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).text!!.subSequence(requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).selectionEnd, requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).text!!.length)
            // Rebuilding the text through setText and append also runs the marker watcher, so any
            // markers in s1 or s2 get hidden again.
            requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setText("")
            requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).append(s1)
            requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).append(emojicon.emoji)
            requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).append(s2)
            requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setSelection((s1.length + emojicon.emoji.length))
        }
        // The emoji data is set before the column count. Both calls run once per view creation.
        requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).numColumns = 8

        // at功能
        val at = Intent(context, AtFriendActivity::class.java)
        // The same Intent is reused on every press, and the current mIsInner is put on it each
        // time before launching.
        requireView().findViewById<AppImageView>(R.id.ivDialogCommentAt).setOnClickListener {
            at.putExtra("intent_req_is_inner", mIsInner)
            startActivityForResult(at, REQUEST_CODE_AT)
        }

        // 隐藏艾特标记的符号 <tf@...&kn#...%gd>
        val listener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 这里不做任何事
            }

            // Leaves every marker's text in place but shrinks its tags to zero size, so only
            // "@name" shows. Example: in "<tf@Ann&kn#42%gd>" (start 0, end 17, group 1 "Ann"), the
            // span 0..3 hides "<tf", 3..7 still shows "@Ann", and 7..17 hides "&kn#42%gd>".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mDataContent = s.toString()
                if (TextUtils.isEmpty(mDataContent)) {
                    return
                }
                if (REGEX.toRegex().containsMatchIn(mDataContent)) {
                    // The watcher removes itself before calling setText and adds itself back
                    // afterwards. Otherwise setText would call onTextChanged again and loop.
                    requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).removeTextChangedListener(this)

                    // Every change rebuilds the spans for all markers from scratch, because
                    // setText replaces the old spans.
                    val pattern = Pattern.compile(REGEX)
                    val matcher = pattern.matcher(mDataContent)
                    val ssb = SpannableString(mDataContent)
                    while (true) {
                        if (matcher.find()) {
                            ssb.setSpan(RelativeSizeSpan(0.0f), matcher.start(), matcher.start() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            ssb.setSpan(RelativeSizeSpan(0.0f), matcher.start() + 4 + matcher.group(1).length, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            continue
                        } else {
                            break
                        }
                    }
                    requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setText(ssb)
                    // setText moves the cursor, so it is put back where the edit ended.
                    requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setSelection(start + count)
                    requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).addTextChangedListener(this)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // 这里不做任何事
            }
        }
        requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).addTextChangedListener(listener)
        // Delete is intercepted only when the content contains a marker. A marker
        // with the cursor inside it or right after its end is removed in one step, and mAtCount
        // drops by one for it. Otherwise the key passes through to the editor.
        requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(mDataContent) && REGEX.toRegex().containsMatchIn(mDataContent)) {
                // The matcher runs over mDataContent, the text as of the last change, while the
                // cursor position comes from the live editor.
                val pattern = Pattern.compile(REGEX)
                val matcher = pattern.matcher(mDataContent)
                val index = requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).selectionStart
                var removed = false
                while (matcher.find()) {
                    // The range start < index <= end catches a cursor anywhere inside a marker or
                    // right after its final ">". A cursor exactly at the marker's first character
                    // does not count, so Delete there removes the character before the marker.
                    if (index > matcher.start() && index <= matcher.end()) {
                        val editable = requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).text
                        requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setText(editable!!.removeRange(matcher.start(), matcher.end()))
                        requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setSelection(matcher.start())
                        mAtCount--
                        removed = true
                    }
                }
                // The key is consumed only when a marker was removed; otherwise the editor
                // deletes an ordinary character.
                return@setOnKeyListener removed
            }
            // Keys other than Delete, key releases, and text without markers all go to the editor
            // unchanged.
            false
        }

        // 点击匿名按钮
        requireView().findViewById<CheckBox>(R.id.cbDialogCommentAnonymity).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && LoginUserManager.getInstance().user != null && LoginUserManager.getInstance().user!!.auth != 2) {
                // Runs when the box is checked by a logged-in user whose auth is not 2. A dialog
                // offers the certification screen and the box is unchecked again. With no
                // logged-in user, the check is allowed to stand.
                val commonDialog = CommonDialog(context, 2)
                commonDialog.setContent("抱歉，您尚未身份认证，不能使用匿名功能！")
                commonDialog.setConfirmButtonText("去认证")
                commonDialog.setOnConfirmListener {
                    Router.obtainTTMine().toCertified(context)
                }
                commonDialog.setCancelTextColor(R.color.colorBlack)
                commonDialog.show()
                requireView().findViewById<CheckBox>(R.id.cbDialogCommentAnonymity).isChecked = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the layout listener that KeyboardUtil.attach returned in onCreate.
        KeyboardUtil.detach(this.activity, mKeyListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Any other result code, such as a cancelled picker, keeps the current images.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // The new selection replaces the old one instead of adding to it. With selectLimit
                // 1 this means the list holds a single image.
                mImageList.clear()
                // 添加图片返回
                data!!.let {
                    mImageList.addAll(it.getParcelableArrayListExtra<ImageItem>(ImagePicker.EXTRA_RESULT_ITEMS))
                    // The image frame is only made visible, never hidden here. Removing the last
                    // picture through onDeleteClicked leaves it shown.
                    if (mImageList.size > 0) {
                        requireView().findViewById<FrameLayout>(R.id.flDialogCommentImage).visibility = View.VISIBLE
                    }
                    mAdapter.notifyDataSetChanged()
                    // 提交图片至服务器
                    mPresenter.doUploadResource()
                }
            }
        }

        // Each chosen user is inserted as a marker at the cursor, in list order. Every insert
        // changes the text, so the watcher hides the tags right away.
        if (requestCode == REQUEST_CODE_AT && data != null) {
            val list = data.getParcelableArrayListExtra<UsrInfoDb>("intent_result_ids")
            list.forEach {
                // 将被艾特的人插入到输入框内
                val str = "<tf@${it.usrName}&kn#${it.usrId}%gd>"   // 被艾特的人的标记
                requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).editableText.insert(requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).selectionStart, str)
                mAtCount++
            }
        }
    }

    /**
     * 删除图片
     */
    override fun onDeleteClicked(position: Int) {
        // Removes the picture locally only. Nothing here tells the presenter about the removal.
        mImageList.removeAt(position)
        mAdapter.notifyDataSetChanged()
    }

    override fun onContentClicked(position: Int) {
    }

    override fun getHeight(): Int {
        // Called by KeyboardUtil through IPanelHeightTarget. Reports 0 until the root view is
        // found, otherwise its measured height.
        return if (requireView().findViewById<LinearLayout>(R.id.rlDialogCommentRoot) == null) {
            0
        } else {
            requireView().findViewById<LinearLayout>(R.id.rlDialogCommentRoot).height
        }
    }

    override fun refreshHeight(panelHeight: Int) {
        // The open height adds the keyboard panel to the container's original height. Example: a
        // closed height of 120 px and a panel of 800 px give 920 px. A MATCH_PARENT or
        // WRAP_CONTENT height is negative and would be added as is.
        val openParams = mCloseParam.height + panelHeight
        mOpenParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, openParams)
        requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji)?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, panelHeight)
    }

    override fun onKeyboardShowing(show: Boolean) {
        // Can be called before the grid exists, in which case nothing happens.
        if (requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji) == null) {
            return
        }
        // When the keyboard appears, the grid is hidden so the two do not stack. Hiding the
        // keyboard does not reopen the grid.
        if (show) {
            requireView().findViewById<EmojiconGridView>(R.id.gvDialogCommentEmoji).visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (mDismissListener != null) {
            // Hands the caller the text as it stands, tags included, for example so it can pass it
            // back later through setContent.
            mDismissListener?.invoke(requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).text.toString())
        }
    }

    /**
     * 初始化图片控件
     */
    private fun initImagePicker() {
        // These settings change the ImagePicker singleton for the whole app until something else
        // sets them again.
        mImagePicker.selectLimit = 1                                    // 最大选择1张
        mImagePicker.imageLoader = GlideImageLoaderImpl()               // 设置图片加载器
        mImagePicker.isShowCamera = true                                // 显示拍照按钮
        mImagePicker.isCrop = false                                     // 不裁剪
        mImagePicker.isSaveRectangle = true                             // 保存为矩形
    }

    fun setOnSucceedListener(listener: () -> Unit) {
        mSucceedListener = listener
    }

    fun setOnDismissListener(listener: (String) -> Unit) {
        mDismissListener = listener
    }

    /**
     * 设置默认文字内容
     */
    fun setContent(string: String) {
        // Only read in onCreate (when mCommentContent is still empty) and in onViewCreated, so a
        // call after the view exists does not change the editor.
        this.mCommentContent = string
    }

    /**
     * Resets the ids, text and images after a successful post so this instance does not carry old
     * values into another use. mCommentType, the listeners and mAtCount are left unchanged.
     */
    private fun clear() {
        mCommentId = 0                          // 正在评论的id/文章id/新闻id[obj_id]
        mObjType = 0                            // 正在评论的对象类型
        this.mCommentContent = ""    // 原内容
        requireView().findViewById<AppEditText>(R.id.edtDialogCommentContent).setText("")
        mReplyId = 0                            // 被回复人id[reply_id]
        mImageList.clear()                          // 用于接收所有选择的图片的集合
        mReplyCommentId = 0                     // 回复了谁的评论ID
        mBelongToCommentId = 0                  // 属于哪个一级评论的id
    }

    override fun onReqFailed(errMsg: String?) {
        // Shows the error text, then closes the editor. The dismiss listener still receives the
        // unsent text.
        CommonDialog(context, 1).setContent(errMsg).show()
        dismiss()
    }

    override val commentPId: Int get() {
        return mCommentId
    }

    override val commentType: CommentType get() {
        return mCommentType
    }

    override val objType: Int get() {
        return mObjType
    }

    override val commentContent: String? get() {
        return mDataContent
    }

    override val faceless: Int get() {
        // Sent as 1 when the anonymity box is checked and 0 otherwise.
        return if (requireView().findViewById<CheckBox>(R.id.cbDialogCommentAnonymity).isChecked) 1 else 0
    }

    override val replyToId: Int? get() {
        return mReplyId
    }

    /**
     * Returns the live list, not a copy, so the presenter sees later picks and deletions.
     */
    override val images: ArrayList<ImageItem> get() {
        return mImageList
    }

    override val replyCommentId: Int? get() {
        return mReplyCommentId
    }

    override val belongToCommentId: Int? get() {
        return mBelongToCommentId
    }

    override fun showLoading() {
        // Uses the fragment's own fragmentManager under a fixed tag.
        mWaitDialog.show(fragmentManager, "tag_dialog_wait")
    }

    override fun hiddenLoading() {
        mWaitDialog.dismiss()
    }

    override fun onReqCommentCompleted() {
        // A request that finishes after the fragment is detached is ignored, including its success
        // listener and the reset.
        if (context == null) {
            return
        }
        Toast.makeText(context, "成功", Toast.LENGTH_LONG).show()
        // Order here: dismiss first, which sends the current text to the dismiss listener, then
        // the success callback, then the reset of the stored fields.
        dismiss()
        mSucceedListener?.invoke()
        clear()
    }

    companion object {

        const val TAG_DIALOG_COMMENT = "tag_dialog_comment"

        /**
         * 评论前类型
         */
        private const val PARAM_TYPE = "param_type"

        private const val PARAM_OBJ_TYPE = "param_obj_TYPE"

        /**
         * 正在评论的对象的id
         */
        private const val PARAM_P_ID = "param_p_id"

        private const val PARAM_CONTENT = "param_content"

        /**
         * 回复的人的id
         */
        private const val PARAM_REPLY_TO = "param_reply_to"

        /**
         * 回复的人的名字
         */
        private const val PARAM_REPLY_TO_NAME = "param_reply_to_name"

        /**
         * 来自哪个界面
         */
        private const val PARAM_FROM = "param_from"

        private const val PARAM_FACELESS = "param_faceless"

        /**
         * 如果是回复评论，评论id是多少
         */
        private const val PARAM_REPLY_COMMENT_ID = "param_reply_comment_id"

        /**
         * 属于哪个评论的id
         */
        private const val PARAM_BELONG_TO_COMMENT_ID = "param_belong_to_comment_id"

        private const val PARAM_IS_INNER = "param_is_inner"

        /**
         * 选择图片的请求码
         */
        private const val REQUEST_CODE = 193

        /**
         * 选择艾特好友的请求码
         */
        private const val REQUEST_CODE_AT = 194

        /**
         * 艾特标记的正则表达式
         */
        private const val REGEX = "<tf@([\\S\\s]*?)&kn#(\\d+)%gd>"


        /**
         * Applies to every post type, both as the LengthFilter cap and as the starting value of
         * the counter.
         */
        private const val MAX_INPUT_COUNT = 300

        /**
         * 来自帖子的类型，用来区分帖子的类型
         */
        private lateinit var mFrom: PostType

        /**
         * Hands construction to the builder's create method.
         */
        fun newInstance(builder: CommentBuilder): CommentDialog = builder.create()

        fun newInstance(from: PostType,
                        pId: Int,
                        type: CommentType,
                        objType: Int,
                        replyTo: Int,
                        replyToName: String?,
                        isFaceless: Boolean,
                        content: String?,
                        replyCommentId: Int,
                        belongToCommentId: Int,

                        isInner: Boolean): CommentDialog {
            // Each parameter is stored under its PARAM_ key and read back under the same key in
            // onCreate. Nothing is validated here, so a null type or from only shows up when
            // onCreate casts it.
            return Bundle().let {
                it.putInt(PARAM_P_ID, pId)
                it.putSerializable(PARAM_TYPE, type)
                it.putInt(PARAM_OBJ_TYPE, objType)
                it.putSerializable(PARAM_FROM, from)
                it.putBoolean(PARAM_FACELESS, isFaceless)
                it.putString(PARAM_CONTENT, content)
                it.putString(PARAM_REPLY_TO_NAME, replyToName)
                it.putInt(PARAM_REPLY_TO, replyTo)

                it.putInt(PARAM_REPLY_COMMENT_ID, replyCommentId)
                it.putInt(PARAM_BELONG_TO_COMMENT_ID, belongToCommentId)

                it.putBoolean(PARAM_IS_INNER, isInner)
                CommentDialog().apply {
                    arguments = it
                }
            }
        }
    }
}
