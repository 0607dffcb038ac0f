/*
 * Screen for writing a new video post's title and picking its location. The title is
 * length-counted, has newlines stripped and takes emoji at the cursor from a panel that swaps with
 * the soft keyboard. onCreate wires the title input, the location bar, the keyboard attachment and
 * the emoji panel. KeyboardUtil then drives the panel's size and visibility through the
 * IPanelHeightTarget callbacks below. Picking a location asks for fine location permission and
 * starts the picker with request code 52, and onActivityResult shows the chosen place.
 */
package com.fendania.app.rrs.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.baidu.mapapi.search.core.PoiInfo
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.permission.RxPermissions
import com.code.space.reslib.widget.AppImageView
import com.codespace.emojilib.emoji.Emojicon
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.util.TextCountWatcher
import com.fendania.app.rrs.router.Router

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_new_video.*

class NewVideoActivity : BaseActivityV4(), IPanelHeightTarget {

    companion object {
        /**
         * Title length limit passed to TextCountWatcher together with tvNewPostTitleCount.
         */
        private const val TITLE_COUNT = 50
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_video)
        setInputView()
        setLocationBar()
        // Attaches this activity as the panel height target, so refreshHeight and
        // onKeyboardShowing follow keyboard changes; the extra listener does nothing.
        KeyboardUtil.attach(this, this) {
            // None
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        findViewById<AppImageView>(R.id.ivNewPostEmoji).setOnClickListener {
            // toggle between the soft input and the emoji panel
            if (gvNewPostEmoji.visibility == View.GONE) {
                imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                gvNewPostEmoji.visibility = View.VISIBLE
            } else {
                gvNewPostEmoji.visibility = View.GONE
                imm?.showSoftInput(titleTextView, InputMethodManager.SHOW_FORCED)
            }
        }

        gvNewPostEmoji.setEmojiData(1, Emojicon.getEmojicons(1), false)
        // Rebuilds the text as before + emoji + after, which replaces any selection. For example,
        // "abcd" with selection 1..3 becomes "a", the emoji, then "d", with the cursor at 1 plus
        // the emoji's length. Nothing is inserted unless the title has focus.
        gvNewPostEmoji.setOnEmojiconClickedListener { emojicon ->
            if (titleTextView.hasFocus()) {
                val before = titleTextView.text.subSequence(0, titleTextView.selectionStart)
                val after = titleTextView.text.subSequence(titleTextView.selectionEnd, titleTextView.text.length)
                titleTextView.setText("")
                titleTextView.append(before)
                titleTextView.append(emojicon.emoji)
                titleTextView.append(after)
                titleTextView.setSelection((before.length + emojicon.emoji.length))
            }
        }
        // Lays the emoji grid out in 8 columns.
        gvNewPostEmoji.numColumns = 8
    }

    override fun getHeight(): Int {
        // Reports the root view's height, or 0 when rootView is null.
        return rootView?.height ?: 0
    }

    override fun refreshHeight(panelHeight: Int) {
        // Gives the emoji panel the height KeyboardUtil reports, replacing its layout params with
        // full width and that height.
        gvNewPostEmoji.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, panelHeight)
    }

    override fun onKeyboardShowing(showing: Boolean) {
        // Hides the emoji panel whenever the soft keyboard appears, so the two are not shown
        // together; hiding the keyboard does not bring the panel back.
        if (showing) {
            gvNewPostEmoji.visibility = View.GONE
        }
    }

    private fun setLocationBar() {
        locationBar.setOnClickListener {
            // Ask for the location permission before picking a location.
            RxPermissions(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(object : BaseObserver<Boolean>() {
                        override fun onNext(t: Boolean) {
                            if (t) {
                                // Starts the picker only when permission is granted; 52 is the
                                // request code that onActivityResult checks.
                                Router.obtainLocation().startMainForResult(this@NewVideoActivity, 52)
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

    private fun setInputView() {
        titleTextView.addTextChangedListener(TextCountWatcher(
                tvNewPostTitleCount, TITLE_COUNT, titleTextView))
        // Stop go to next view by clicking enter key
        titleTextView.setOnEditorActionListener { _, _, event -> (event?.keyCode == KeyEvent.KEYCODE_ENTER) }
        // Strips newlines that get past the editor action listener, such as pasted ones: "a\n\nb"
        // becomes "ab" with the cursor at the end.
        titleTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Returns early for null, empty or blank text.
                if (p0.isNullOrBlank()) {
                    return
                }
                if (p0!!.contains("\n")) {
                    // Detaches this watcher during setText so its own change does not re-enter
                    // onTextChanged, then reattaches it.
                    titleTextView.removeTextChangedListener(this)
                    titleTextView.setText(p0.replace(Regex("[\n]+"), ""))
                    titleTextView.setSelection(titleTextView.text.length)
                    titleTextView.addTextChangedListener(this)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request 52 with result code 53; with no data or no PoiInfo under
        // "result_location", locationName keeps its old text.
        if (requestCode == 52 && resultCode == 53) {
            // Show chosen location on its TextView
            if (data == null) return
            val pio: PoiInfo? = data.getParcelableExtra("result_location")
            if (pio == null) {
                return
            } else {
                locationName.text = pio.name
            }
        }
    }
}
