/*
 * Shows a contact list in a RecyclerView, grouped into letter sections built from each contact's
 * pinyin spelling. handleContact turns the caller's friend list into mResultList, a flat list of
 * letter rows and contact rows, and mCharacterList, the letters that have a section.
 * getItemViewType and onBindViewHolder then map adapter positions onto that list. When type is 0,
 * four fixed header rows come before it. A footer row showing the contact count always comes last.
 * Call update after changing the shared list so the derived lists are rebuilt; a refresh of the
 * view is also needed.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.widget.AppImageView
import com.codespace.addresslib.Utils
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.framework.util.AddressComparator
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.framework.util.TextConvertUtil
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.MyGroupActivity
import com.fendania.app.rrs.ui.activity.NewFriendActivity
import com.fendania.app.rrs.ui.activity.OfficialTeamHomePageActivity
import com.fendania.app.rrs.ui.fragment.AddressActivity
import org.simple.eventbus.EventBus
import java.util.Collections
import java.util.Locale

/**
 * mList is sorted and its entries are changed in place, so the caller sees the new order and item
 * types. When type is 0, the four header rows are shown; any other value hides them.
 */
class AddressAdapter(private val mContext: Context, private val mList: ArrayList<EntityRespFriend>, private val type: Int):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The values only need to be distinct view-type ids; getItemViewType returns them and
     * onCreateViewHolder branches on them.
     */
    enum class ItemType(val value: Int) {
        HEADER(0xF1),
        CHARACTER(0xF2),
        CONTACT(0xF3),
        BOTTOM(0xF4)
    }

    /**
     * Holds each section label at most once, in the order it was added. That is up to 26 letters
     * plus "#", which gives the initial capacity of 27.
     */
    private val mCharacterList = ArrayList<String>(27)
    /**
     * The rows that follow the headers: letter rows are new entities whose uName holds the label,
     * and contact rows are the mList entities themselves.
     */
    private val mResultList = ArrayList<EntityRespFriend>()

    /**
     * Runs in init so that item counts and view types are correct before the first bind.
     */
    init {
        handleContact()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == ItemType.CHARACTER.value) {
            holder = CharacterVH(LayoutInflater.from(mContext).inflate(R.layout.item_address_character, parent, false))
        } else if (viewType == ItemType.CONTACT.value) {
            holder = PersonVH(LayoutInflater.from(mContext).inflate(R.layout.item_address_person, parent, false))
        } else if (viewType == ItemType.BOTTOM.value) {
            // The footer is built in code, not inflated: a centered text row 54dp high.
            val tv = TextView(mContext)
            tv.gravity = Gravity.CENTER
            tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Views.dip2px(54f))
            tv.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.c99, null))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            holder = BottomVH(tv)
        } else {
            // Header rows reuse the person layout; HeaderVH also looks up a notification icon in
            // it.
            holder = HeaderVH(
                LayoutInflater.from(mContext).inflate(R.layout.item_address_person, parent, false)
            )
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Subtracts the header rows to get an index into mResultList. Example: with type 0,
        // position 6 gives index 2. For header rows this is negative and for the footer it equals
        // the list size, but neither branch reads it.
        val realPos = position - num

        if (holder is AddressAdapter.CharacterVH) {
            holder.tvChar?.visibility = View.VISIBLE
            holder.tvChar?.text = mResultList[realPos].uName
        } else if (holder is AddressAdapter.PersonVH) {

            // Local contacts load a bundled resource; remote ones load uImage resized through
            // OSSImageUtil. Both show the default head image when loading fails.
            if (mResultList[realPos].isLocal) {
                Glide.with(mContext)
                    .load(mResultList[realPos].localImageRes)
                    .apply(RequestOptions().error(R.drawable.icon_head_default))
                    .into(holder.ivHeader!!)
            } else {

                Glide.with(mContext)
                    .load(OSSImageUtil.resize(mResultList[realPos].uImage, 37, 37))
                    .apply(RequestOptions().error(R.drawable.icon_head_default))
                    .into(holder.ivHeader!!)

            }
            holder.tvName?.text = TextConvertUtil.nameConvert(mResultList[realPos].uName, mResultList[realPos].followshipTagName)

            // The listener captures realPos at bind time, so it reads the row bound here for as
            // long as this binding lasts.
            holder.rootView.setOnClickListener( object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // ubInfoId 1 opens the official team page with the contact's name and image;
                    // any other id is sent through the Router.
                    if ( mResultList[realPos].ubInfoId == 1) {
                        var intent = Intent()
                        intent.setClass(
                            mContext, OfficialTeamHomePageActivity::class.java
                        )
                        intent.putExtra("intent_param_name", mResultList[realPos].uName)
                        intent.putExtra("intent_param_header", mResultList[realPos].uImage)
                        mContext.startActivity(intent)

                    } else {

                        // A followshipState of 0 is passed on as the followed flag.
                        var visitorFollowed = mResultList[realPos].followshipState == 0

                        Router.obtainTTMine().toOtherHomepage(mContext, mResultList[realPos].ubInfoId, visitorFollowed)
                    }
                }
            })

            // Hides the divider under a contact that is directly followed by a new letter row.
            // Before the footer, getItemViewType returns BOTTOM, so the divider stays visible.
            if (getItemViewType(position + 1) == ItemType.CHARACTER.value) {
                holder.vDecoration?.visibility = View.GONE
            } else {
                holder.vDecoration?.visibility = View.VISIBLE
            }
        } else if (holder is AddressAdapter.HeaderVH) {
            // Only positions 0 to 3 can reach here, because HEADER rows exist only when type is 0.
            // The else branch just sets the divider.
            when (position) {
                0 -> {
                    Glide.with(mContext)
                        .load(R.drawable.icon_ab_new_friend)
                        .into(holder.ivHeader!!)
                    holder.tvName?.text = "新的朋友"
                    // The red dot is shown only while the settings manager reports pending friend
                    // messages.
                    if (!AppSettingManager.getInstance().isNullFriendMessage) {
                        holder.ivNotification?.visibility = View.VISIBLE
                    } else {
                        holder.ivNotification?.visibility = View.GONE
                    }
                    holder.rootView.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Clears the stored message count and posts an empty-string event
                            // under that tag before opening the new-friend screen.
                            AppSettingManager.getInstance().addFriendMessageCountsb0()
                            //此时进入新的朋友页面
                            EventBus.getDefault().post("","tianjiapengyou")
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    NewFriendActivity::class.java
                                )
                            )
                        }
                    })
                    holder.vDecoration?.visibility = View.VISIBLE
                }
                1 -> {
                    Glide.with(mContext)
                        .load(R.drawable.icon_ab_group_chat)
                        .into(holder.ivHeader!!)
                    holder.tvName?.text = "群聊"
                    holder.rootView.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    MyGroupActivity::class.java
                                )
                            )
                        }
                    })
                    holder.vDecoration?.visibility = View.VISIBLE
                }
                2 -> {
                    Glide.with(mContext)
                        .load(R.drawable.img_att)
                        .into(holder.ivHeader!!)
                    holder.tvName?.text = "关注"
                    holder.rootView.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val intent = Intent(
                                mContext,
                                AddressActivity::class.java
                            )
                            intent.putExtra("type",1)
                            mContext.startActivity(
                                intent
                            )
                        }
                    })
                    holder.vDecoration?.visibility = View.VISIBLE
                }
                3 ->{
                    Glide.with(mContext)
                        .load(R.drawable.img_fans)
                        .into(holder.ivHeader!!)
                    holder.tvName?.text = "粉丝"
                    holder.rootView.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val intent = Intent(
                                mContext,
                                AddressActivity::class.java
                            )
                            intent.putExtra("type",2)
                            mContext.startActivity(
                                intent
                            )
                        }
                    })
                    holder.vDecoration?.visibility = View.GONE
                }
                else -> {
                    holder.vDecoration?.visibility = View.VISIBLE
                }
            }
        } else if (holder is AddressAdapter.BottomVH) {
            // This local num shadows the header-count property. Letter rows are skipped, so it
            // counts only CONTACT entries.
            var num = 0
            for (entity in mResultList) {
                if (entity.mItemType == ItemType.CONTACT) {
                    ++num
                }
            }
            holder.tvContent.text = mContext.getString(R.string.str_address_number, num)
        }
    }

    /**
     * The total is headers, then mResultList, then one footer. The isEmpty check gives the same
     * result as size. Example: type 0 with one letter row and three contacts gives 5 + 4 = 9 rows.
     */
    override fun getItemCount(): Int {
        return if (type == 0) {
            5 + if (mResultList.isEmpty()) 0 else mResultList.size
        } else {
            1 + if (mResultList.isEmpty()) 0 else mResultList.size
        }
    }

    // Number of fixed header rows shown before the contact list
    val num: Int
        get() {

            return if (type == 0) {

                4
            } else {
                0
            }
        }

    /**
     * Continuing that example: positions 0 to 3 are HEADER, 4 to 7 take the type stored on each
     * mResultList entry, and 8, which is num + size, is BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < num) {
            return ItemType.HEADER.value
        } else if (position == num + mResultList.size) {
            return ItemType.BOTTOM.value
        }

        return mResultList[position - num].mItemType.value
    }

    /**
     * Rebuilds both derived lists from mList but doesn't notify the adapter; the caller must do
     * that.
     */
    fun update() {
        handleContact()
    }

    // Sorts contacts by pinyin and inserts a section row before each new initial letter
    private fun handleContact() {
        // Both lists are rebuilt from scratch, so repeated calls don't duplicate sections.
        mResultList.clear()
        mCharacterList.clear()
        var name = ""
        for (i in mList) {
            name = TextConvertUtil.nameConvert(i.uName, i.followshipTagName)
            // The spelling comes from the displayed name, nameConvert of uName and the tag name,
            // so sections follow what the row shows.
            i.mSpellName = Utils.getPingYin(name)
        }

        // Sorting must come before the walk below, because each letter row is inserted at the
        // first contact of its letter as met in this order.
        Collections.sort(mList, AddressComparator())

        val len = mList.size
        for (i in 0 until len) {
            // Needs a non-empty spell name; only its first character picks the section.
            val character = "" + mList[i].mSpellName[0]
            val characterUp = character.toUpperCase(Locale.ENGLISH)

            if (!mCharacterList.contains(characterUp)) {
                // For a one-character string, hashCode equals the character's code, so this tests
                // A to Z. Example: "li" gives "L", which is in range. "123" gives "1", which falls
                // through to "#".
                if (characterUp.hashCode() >= "A".hashCode() && characterUp.hashCode() <= "Z".hashCode()) {
                    mCharacterList.add(characterUp)
                    val e = EntityRespFriend()
                    e.uName = characterUp
                    e.mItemType = ItemType.CHARACTER
                    mResultList.add(e)
                } else {
                    // All non-letter initials share one "#" row, added only before the first such
                    // contact in sort order.
                    if (!mCharacterList.contains("#")) {
                        mCharacterList.add("#")
                        val e = EntityRespFriend()
                        e.uName = "#"
                        e.mItemType = ItemType.CHARACTER
                        mResultList.add(e)
                    }
                }
            }

            // Each real contact is marked CONTACT so that getItemViewType and the footer count can
            // tell it from letter rows.
            mList[i].mItemType = ItemType.CONTACT
            mResultList.add(mList[i])
        }
    }

    /**
     * Holds the views for a fixed header row. The lookups are nullable, and binding skips any view
     * that is missing.
     */
    private inner class HeaderVH(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView?
        val ivHeader: RoundImageView?
        val vDecoration: View?
        val ivNotification: AppImageView?
        val rootView: View

        init {
            tvName = itemView.findViewById(R.id.tv_contact_name)
            ivHeader = itemView.findViewById(R.id.iv_contact_header)
            vDecoration = itemView.findViewById(R.id.v_contact_decoration)
            ivNotification = itemView.findViewById(R.id.iv_contact_notification)
            rootView = itemView
        }
    }

    /**
     * Holds the views for one contact row. Divider visibility is decided at bind time by the next
     * row's type.
     */
    private inner class PersonVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView?
        val ivHeader: RoundImageView?
        val vDecoration: View?
        val rootView: View

        init {
            tvName = itemView.findViewById(R.id.tv_contact_name)
            ivHeader = itemView.findViewById(R.id.iv_contact_header)
            vDecoration = itemView.findViewById(R.id.v_contact_decoration)
            rootView = itemView
        }
    }

    /**
     * Holds the text for a section-letter row.
     */
    private inner class CharacterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvChar: TextView?

        init {
            tvChar = itemView.findViewById(R.id.character)
            // Letter rows are made non-clickable; no listener is set for them.
            itemView.isClickable = false
        }
    }

    /**
     * Wraps the footer TextView built in onCreateViewHolder, so no view lookup is needed.
     */
    private inner class BottomVH(itemView: TextView) : RecyclerView.ViewHolder(itemView) {

        val tvContent: TextView // 显示联系人个数

        init {
            tvContent = itemView
        }
    }

    /**
     * Returns the adapter position of the letter's row, after the num header rows. The result is
     * -1 when the letter has no section.
     */
    fun getScrollPosition(character:String):Int{
        var position = -1
        if(this.mCharacterList.contains(character)){
            // Looks up the first mResultList entry whose uName equals the letter and adds the
            // header count to get an adapter position.
            position = this.mResultList.indices.firstOrNull { mResultList[it].uName == character }?.plus(num) ?: -1
        }
        return position
    }

}
