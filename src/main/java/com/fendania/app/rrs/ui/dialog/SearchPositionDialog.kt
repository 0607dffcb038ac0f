/*
 * A full-screen dialog that asks Baidu's SuggestionSearch for place suggestions as the user types,
 * and hands the tapped suggestion to a listener set by the caller. The starting PoiInfo comes in
 * through the fragment arguments and supplies the city to search in. Each non-empty text change
 * builds a SuggestionSearchOption and sends a request. The asynchronous result replaces the
 * contents of mResultList and refreshes the adapter built on that list. setOnConfirmListener must
 * be called before a result can be tapped, and dismissing the dialog destroys the search instance.
 */
package com.fendania.app.rrs.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.fendania.app.rrs.R
import com.fendania.app.rrs.presenter.adapter.SearchPositionAdapter

import kotlinx.android.synthetic.main.dialog_search.*

class SearchPositionDialog : BaseDialogFragment() {
    companion object {
        private const val PARAM_POI_INFO = "param_poi_info"

        const val TAG_DIALOG_SEARCH = "tag_dialog_search"

        /**
         * The PoiInfo is stored as a Parcelable argument so it survives fragment recreation.
         * onCreate reads it back with a non-null assertion, so the dialog has to be built through
         * this factory.
         */
        fun newInstance(poiInfo: PoiInfo): SearchPositionDialog {
            val bundle = Bundle()
            bundle.putParcelable(PARAM_POI_INFO, poiInfo)
            val dialog = SearchPositionDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var mAdapter: SearchPositionAdapter
    // Filled in place by the suggestion callback and read by index in the item click handler. The
    // same list object is handed to the adapter.
    private val mResultList = ArrayList<SuggestionResult.SuggestionInfo>()

    private lateinit var mConfirmListener: (SuggestionResult.SuggestionInfo) -> Unit
    private var mLastLocate: SuggestionResult.SuggestionInfo? = null

    private lateinit var mInitialLocate: PoiInfo
    private lateinit var mSuggestionSearch: SuggestionSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fullScreenDialog_status);
        // If there are no arguments, the assertion throws here, before any view is created.
        mInitialLocate = arguments!!.getParcelable(PARAM_POI_INFO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and layout manager below both need a context. Without one, the dialog closes
        // and none of the listeners are wired.
        if (context == null) {
            dismiss()
            return
        }

        // Position i indexes mResultList directly. The caller receives the chosen suggestion
        // before the dialog closes.
        mAdapter = SearchPositionAdapter(mResultList, context!!) { _: View, i: Int ->
            mConfirmListener(mResultList[i])
            dismiss()
        }
        rvSearchPosition.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        rvSearchPosition.adapter = mAdapter

        mSuggestionSearch = SuggestionSearch.newInstance()
        // Each response clears the list and refills it, so only the most recent response is shown
        // rather than an accumulated history.
        mSuggestionSearch.setOnGetSuggestionResultListener { result ->
            mResultList.clear()
            mResultList.addAll(result.allSuggestions)
            mAdapter.notifyDataSetChanged()
        }

        tvSearchPositionBack.setOnClickListener {
            dismiss()
        }
        edtSearchPosition.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Null or empty text sends no request and leaves the previous suggestions on
                // screen. For example, clearing the field does not empty the list.
                if (TextUtils.isEmpty(s)) {
                    return
                }
                val option = SuggestionSearchOption()
                // Search in the last chosen city, otherwise in the initial one
                mLastLocate?.let {
                    option.city(it.city)
                } ?: run {
                    option.city(mInitialLocate.city)
                }
                option.keyword(s.toString())
                // The adapter receives the same keyword before the request is sent, so the keyword
                // is already in place when the results arrive.
                mAdapter.setSearchText(s.toString())
                mSuggestionSearch.requestSuggestion(option)
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Releases the SuggestionSearch created in onViewCreated once the dialog is dismissed.
        mSuggestionSearch.destroy()
    }

    // mConfirmListener is lateinit, so tapping a suggestion before this has been called throws
    // instead of silently doing nothing.
    fun setOnConfirmListener(confirmListener: ((SuggestionResult.SuggestionInfo) -> Unit)) {
        mConfirmListener = confirmListener
    }
}
