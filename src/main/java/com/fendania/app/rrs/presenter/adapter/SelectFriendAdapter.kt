/*
 * Shows a selectable contact list grouped under letter headers, built by handleContact from mList
 * into mResultList when the adapter is created and again on each update call. Each contact gets a
 * pinyin spelling, mList is sorted in place, and a header row carrying the upper-case first letter
 * (or "#" for anything outside A–Z) is inserted before the first contact of each group.
 * getItemViewType reads each row's mItemType, so header and contact rows inflate different
 * holders. Contact rows start checked when their usrId appears in mUsrList, report checkbox
 * changes through mListener, and colour the first match of the search text in the name and remark.
 * getScrollPosition turns a letter into the index of its header row.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.codespace.addresslib.Utils
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.util.TextConvertUtil
import com.fendania.app.rrs.framework.util.UsrComparator

import java.util.Collections
import java.util.Locale

class SelectFriendAdapter(private val mContext: Context,
                          private val mList:ArrayList<UsrInfoDb>,
                          private val mUsrList:ArrayList<UsrInfoDb>,
                          private val mListener:OnSelectFriendCheckedListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null or empty means no highlighting in either the name or the remark.
     */
    private var mSearchText:String? = null
    //联系人对应的字母组
    private val mCharacterList = ArrayList<String>(27)
    //联系人分组后对应的全部联系人列表
    private val mResultList = ArrayList<UsrInfoDb>()

    interface OnSelectFriendCheckedListener{
        fun onChecked(usr:UsrInfoDb,isChecked: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the mItemType value that handleContact stored on the row: CHARACTER
        // rows get a header layout and every other value gets a contact row.
        return if (viewType == AddressAdapter.ItemType.CHARACTER.value) {
            CharacterVH(LayoutInflater.from(mContext).inflate(R.layout.item_address_character, parent, false))
        } else {
            PersonVH(LayoutInflater.from(mContext).inflate(R.layout.item_select_friend, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CharacterVH) {
            //字母
            holder.tvChar?.visibility = View.VISIBLE
            // Header rows are UsrInfoDb objects whose usrName holds the letter.
            holder.tvChar?.text = mResultList[position].usrName
        } else if (holder is PersonVH) {
            //联系人
            Glide.with(mContext)
                    .load(mResultList[position].usrHeaderImageUrl)
                    .apply(RequestOptions().error(R.drawable.ic_launcher))
                    .into(holder.ivHeader!!)
            // The old listener is removed first so that resetting or restoring isChecked on a
            // recycled holder does not report a change for the row it showed before.
            holder.cbSelect?.setOnCheckedChangeListener(null)
            holder.cbSelect?.isChecked = false
            //根据已经选择的联系人界面传递的数据集更改对应项的状态
            if (mUsrList.size!=0&&mResultList.size!=0){
                // The box is checked when any preselected user shares this row's usrId; duplicates
                // only set true again.
                mUsrList.filter { it.usrId==mResultList[position].usrId }
                        .forEach { holder.cbSelect?.isChecked = true }
            }

            // holder.adapterPosition is read when the box changes, so the callback gets the row
            // currently at that position.
            holder.cbSelect?.setOnCheckedChangeListener { _, isChecked ->
                //回调checkbox选中结果
                mListener?.onChecked(mResultList[holder.adapterPosition], isChecked)
            }

            val name = mResultList[position].usrName
            if (mSearchText!=null&&mSearchText.orEmpty().isNotEmpty()&&name.contains(mSearchText.orEmpty())){
                val str = SpannableString(name)
                val index = name.indexOf(mSearchText.orEmpty())
                val foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#E1362C"))
                str.setSpan(foregroundColorSpan, index, index + mSearchText.orEmpty().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.tvName?.text = str
            }else holder.tvName?.text = name

            val remark = mResultList[position].userRemark
            // The remark appears only when usrFollowShipState is 0 and the remark is non-empty;
            // otherwise str_remark is filled with a single space.
            if (mResultList[position].usrFollowShipState==0&&!TextUtils.isEmpty(remark)){
                // A matched remark is highlighted inside str_remark too.
                if (mSearchText!=null&&mSearchText.orEmpty().isNotEmpty()&&remark.contains(mSearchText.orEmpty())){
                    val remarkText = mContext.getString(R.string.str_remark, remark)
                    val str = SpannableString(remarkText)
                    // The span start is where the remark sits inside the formatted string plus
                    // where the match sits inside the remark. For example, if the remark starts at
                    // 8 and the search text starts at 1 within it, the span covers 9 up to 9 plus
                    // the search length.
                    val index = remarkText.indexOf(remark) + remark.indexOf(mSearchText.orEmpty())
                    val foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#E1362C"))
                    str.setSpan(foregroundColorSpan, index, index + mSearchText.orEmpty().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.tvRemark?.text = str
                }else {
                    holder.tvRemark?.text = mContext.getString(R.string.str_remark, remark)
                }
            }else holder.tvRemark?.text = mContext.getString(R.string.str_remark, " ")
        }
    }

    override fun getItemCount(): Int {
        // Both branches return the list size, so an empty list gives 0.
        return if (mResultList.isEmpty()) 0 else mResultList.size
    }

    override fun getItemViewType(position: Int): Int {
        // This relies on handleContact having set mItemType on every row of mResultList.
        return mResultList[position].mItemType.value
    }

    /**
     * Rebuilds the groups from mList's current contents; it does not call notifyDataSetChanged
     * itself.
     */
    fun update(){
        handleContact()
    }

    fun setSearchText(text:String?){
        mSearchText = text
    }

    /**
     * Kotlin runs initializers in the order they are declared, so this block sits after
     * mCharacterList and mResultList; moved above them, handleContact would touch fields not yet
     * set.
     */
    init {
        handleContact()
    }

    //对联系人进行分组
    private fun handleContact(){
        // Clearing both lists first stops repeated calls from duplicating headers or contacts.
        mResultList.clear()
        mCharacterList.clear()
        //遍历每一项分别取到其中文联系人转化为拼音
        mList.forEach {
            it.mSpellName = Utils.getPingYin(TextConvertUtil.nameConvert(it.usrName, it.userRemark))
        }

        // mList is reordered in place with UsrComparator; one header per letter is only correct if
        // equal first letters end up next to each other.
        Collections.sort(mList, UsrComparator())
        for (index in 0 until mList.size) {
            //获取当前拼音的首字母
            var character = "${mList[index].mSpellName[0]}"
            //转为大写
            character = character.toUpperCase(Locale.ENGLISH)
            var usr:UsrInfoDb

            //将当前拼音首字母加入到字母组
            if (!mCharacterList.contains(character)) {
                // A one-character string's hashCode equals its char code (e.g. "B" gives 66), so
                // this tests for A through Z; every other first character falls into the single
                // "#" group.
                if (character.hashCode() >= "A".hashCode() && character.hashCode() <= "Z".hashCode()) {
                    //字母分组
                    mCharacterList.add(character)
                    usr = UsrInfoDb().apply {
                        usrName = character
                        mItemType = AddressAdapter.ItemType.CHARACTER
                    }
                    mResultList.add(usr)
                } else {
                    if (!mCharacterList.contains("#")) {
                        //特殊项
                        mCharacterList.add("#")
                        usr = UsrInfoDb().apply {
                            usrName = "#"
                            mItemType = AddressAdapter.ItemType.CHARACTER
                        }
                        mResultList.add(usr)
                    }
                }
            }
            // Each real contact is marked CONTACT, so it is bound as a person row even if its type
            // was changed earlier.
            mList[index].mItemType = AddressAdapter.ItemType.CONTACT
            mResultList.add(mList[index])
        }
    }

    private inner class PersonVH(itemView:View):RecyclerView.ViewHolder(itemView){
        val cbSelect:CheckBox? = itemView.findViewById(R.id.cbItemSelectFriend)
        val tvName:TextView?=itemView.findViewById(R.id.tvItemSelectFriendName)
        val tvRemark:TextView?=itemView.findViewById(R.id.tvItemSelectFriendRemark)
        val ivHeader:ImageView?=itemView.findViewById(R.id.ivItemSelectFriendHeader)
    }

    private inner class CharacterVH(itemView:View):RecyclerView.ViewHolder(itemView){
        init {
            // Header rows don't take clicks.
            itemView.isClickable = false
        }
        val tvChar:TextView? = itemView.findViewById(R.id.character)
    }

    /**
     * Returns the index of the first row whose usrName equals the letter, or -1 if no group has
     * that letter.
     */
    fun getScrollPosition(character: String): Int {
        if (mCharacterList.contains(character)) {
            mResultList.indices
                    .filter { mResultList[it].usrName == character }
                    .forEach { return it }
        }
        return -1
    }
}
