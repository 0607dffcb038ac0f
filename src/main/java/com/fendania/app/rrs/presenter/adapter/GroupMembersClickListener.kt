/*
 * Opens the group-member screen from the post header, passing the member list and the group id as
 * extras. It does this only when members are loaded and signUp is not 0.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.fendania.app.rrs.ui.activity.GroupUserDetailActivity

class GroupMembersClickListener(private val holder: PostDetailAdapter.HeaderVH): View.OnClickListener {

    override fun onClick(p0: View?) {
        // With no member list there is nothing to show, so the tap is ignored without any message.
        if (holder.adapter.mEntity?.groupMembers == null) {
            return
        }

        // Only users who have signed up may see the full member list
        if (holder.adapter.mEntity?.signUp == 0) {
            // A signUp of 0 gets a short toast prompt and no navigation.
            Toast.makeText(holder.adapter.mContext, "报名后才可以查看全部群成员哦，赶快报名吧！", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(holder.adapter.mContext, GroupUserDetailActivity::class.java)
        intent.putParcelableArrayListExtra("intent_param_users", holder.adapter.mEntity?.groupMembers)
        // The id is sent as a String, and group must be non-null here or the !! throws.
        intent.putExtra("ugpId", holder.adapter.mEntity?.group!!.ugpId.toString())
        holder.adapter.mContext.startActivity(intent)
    }
}
