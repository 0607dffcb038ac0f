/*
 * Works out an activity's button label, and whether the current user may sign up, from its start
 * time, its uacCanSin flag, its signUp flag and whether the logged-in user posted it. An activity
 * counts as ended once its start time is no longer strictly after now. Before that, the poster
 * sees the open or stop label, while other users see the ended, sign-up or cancel label.
 */
package com.fendania.app.rrs.framework.util

import com.fendania.app.rrs.framework.model.post.CollectionEntity
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 活动的状态
 */
object SignStateUtil {
    /**
     * Uses the default locale and time zone. The CollectionEntity overload parses its start-time
     * string with this pattern, for example "2030-05-01 09:30:00".
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun convert(entity: EntityRespActList): String {
        // A null start time also yields the ended label.
        return if (entity.uacStartTime != null && entity.uacStartTime.after(Date())) {
            //活动未结束
            val uPostUser = entity.uPostUser
            val user = LoginUserManager.getInstance().getUser()
            // Ownership holds only when a user is logged in and that user's ubInfoId equals the
            // activity's poster id.
            if (user != null && uPostUser == user.ubInfoId) {
                //自己的活动，根据canSin判断
                if (entity.uacCanSin == -1) {
                    "开启报名"
                } else {
                    "停止报名"
                }
            } else {
                //别人的活动，根据canSin判断  -1 不可以  其他 可以
                if (entity.uacCanSin == -1) {
                    "活动结束"
                } else {
                    if (entity.signUp == 0) {
                        "报名"
                    } else {
                        "取消报名"
                    }
                }
            }
        } else {
            "活动结束"
        }
    }


    /**
     * 能否报名的模型，包括积极的权限
     *
     * @param entity
     */
    fun isCanSign(entity: EntityRespActList): Boolean {
        // Stays false unless the start time is in the future and uacCanSin is 0. A user who did
        // not post the activity also needs signUp to be 0.
        var result = false
        //活动未结束
        if (entity.uacStartTime != null && entity.uacStartTime.after(Date())) {
            val uPostUser = entity.uPostUser
            val user = LoginUserManager.getInstance().getUser()
            if (user != null && uPostUser == user.ubInfoId) {
                //自己的活动，根据canSin判断
                if (entity.uacCanSin == 0) {
                    //当前可以报名
                    result = true
                }
            } else {
                //别人的活动，根据canSin判断  -1 不可以  其他 可以
                if (entity.uacCanSin == 0) {
                    //当前可以报名和取消报名
                    if (entity.signUp == 0) {
                        result = true
                    }
                }
            }
        }

        return result
    }

    /**
     * 活动的状态
     *
     * @param entity
     */
    fun convert(entity: CollectionEntity): String {
        // parse throws ParseException when the text does not match the pattern.
        return if (sdf.parse(entity.uacStartTime).after(Date())) {
            //活动未结束
            val uPostUser = entity.uPostUser
            val user = LoginUserManager.getInstance().getUser()
            if (user != null && uPostUser == user.ubInfoId) {
                //自己的活动，根据canSin判断
                if (entity.uacCanSin == -1) {
                    "开启报名"
                } else {
                    "停止报名"
                }
            } else {
                //别人的活动，根据canSin判断  -1 不可以  其他 可以
                if (entity.uacCanSin == -1) {
                    "活动结束"
                } else {
                    if (entity.signUp == 0) {
                        "报名"
                    } else {
                        "取消报名"
                    }
                }
            }
        } else {
            "活动结束"
        }
    }

}
