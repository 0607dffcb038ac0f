/*
 * Supplies fixed lists of id and label pairs for post and activity filters, selected by the int
 * keys declared below. obtainData maps a key to a private builder, and every builder returns a
 * fresh ArrayList made by generateList. Only the activity-type list can come from JSON cached in
 * preferences, with a built-in list as the default. An unknown key yields an empty list.
 */
package com.fendania.app.rrs.model

import android.text.TextUtils

import com.fendania.app.rrs.RRSApplication
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.framework.model.postv2.TypeBean
import com.fendania.app.rrs.framework.util.GsonUtils
import com.fendania.app.rrs.presenter.PreferenceUtils

object PostV2LocalData {
    /**
     * Keys run from 161 to 166, and these six are the only values for which obtainData returns a
     * non-empty list.
     */
    const val ACT = 161
    const val POST_IN = 162
    const val POST_OUT = 163
    const val ACT_DATE = 164//活动时间
    const val ACT_OUT_LOC = 165//活动地点
    const val POST_SORT = 166//帖子排序

    /**
     * A new list is built on every call, so a caller may change it without affecting later
     * results; any other value, such as 0, gives an empty list rather than an error.
     */
    fun obtainData(type: Int): ArrayList<EntityRespActType> {
        return when (type) {
            ACT -> obtainActIn()
            POST_IN -> obtainPostIn()
            POST_OUT -> obtainPostOut()
            ACT_DATE -> obtainActInDate()
            ACT_OUT_LOC -> obtainPostOutLoc()
            POST_SORT -> obtainPostInSort()
            else -> ArrayList()
        }
    }


    /**
     * Uses activity types cached as JSON under "pre_type_tab". Falls back to the built-in list
     * when the string is empty, or parses to null or to an empty list.
     */
    private fun obtainActIn(): ArrayList<EntityRespActType> {
        // The preference is read through the application's base context, so callers need no
        // Context of their own.
        val jsonData = PreferenceUtils.getString(RRSApplication.getInstance()
                .baseContext, "pre_type_tab")
        if (!TextUtils.isEmpty(jsonData)) {
            val list = GsonUtils.parseToList(jsonData, TypeBean::class.java)
            if (list != null && list.isNotEmpty()) {
                val result = ArrayList<EntityRespActType>()
                for (item in list) {
                    // The !! on both fields means that a cached entry missing its id or name
                    // throws NullPointerException instead of falling back to the defaults below.
                    result.add(EntityRespActType(item.uaTypeId!!, item.uaTypeName!!))
                }
                return result
            }
        }
        // The defaults use ids 1 to 7 and are returned unchanged whenever the cache gives nothing
        // usable.
        return generateList(
                EntityRespActType(1, "讲座"),
                EntityRespActType(2, "社团"),
                EntityRespActType(3, "学生会"),
                EntityRespActType(4, "比赛"),
                EntityRespActType(5, "社会实践"),
                EntityRespActType(6, "招聘会"),
                EntityRespActType(7, "其他")
        )
    }

    private fun obtainPostIn(): ArrayList<EntityRespActType> {
        // As in the next three lists, the id 0 entry is placed first.
        return generateList(
                EntityRespActType(0, "所有"),
                EntityRespActType(8, "校园杂谈"),
                EntityRespActType(9, "学习生活互助"),
                EntityRespActType(10, "兼职实习就业"),
                EntityRespActType(11, "物品交易"),
                EntityRespActType(12, "失物招领")
        )
    }

    private fun obtainPostOut(): ArrayList<EntityRespActType> {
        return generateList(
                EntityRespActType(0, "所有"),
                EntityRespActType(13, "校园天地(杂谈、学习学术)"),
                EntityRespActType(14, "未来之路(保研、考研、出国、就业)"),
                EntityRespActType(15, "休闲娱乐(影视剧音乐、游戏)"),
                EntityRespActType(16, "校园生活(物品交易、体育运动、情感、文学、旅游)")
        )
    }

    private fun obtainActInDate(): ArrayList<EntityRespActType> {
        // Ids 1, 3 and 5 equal the numbers in their labels, and 0 comes first.
        return generateList(
                EntityRespActType(0, "所有"),
                EntityRespActType(1, "今天"),
                EntityRespActType(3, "未来3天内"),
                EntityRespActType(5, "未来5天内")
        )
    }

    private fun obtainPostOutLoc(): ArrayList<EntityRespActType> {
        return generateList(
                EntityRespActType(0, "所有"),
                EntityRespActType(1, "同城")
        )
    }

    private fun obtainPostInSort(): ArrayList<EntityRespActType> {
        // Unlike the lists above it, this one has no id 0 entry and starts at 1.
        return generateList(
                EntityRespActType(1, "最新回复"),
                EntityRespActType(2, "最新发布"),
                EntityRespActType(3, "热门话题")
        )
    }

    private fun generateList(vararg actType: EntityRespActType): ArrayList<EntityRespActType> {
        // The list is presized to the argument count, and mapTo copies each item as is; with no
        // arguments the result is an empty list.
        val list = ArrayList<EntityRespActType>(actType.size)
        actType.mapTo(list) { it }
        return list
    }

}
