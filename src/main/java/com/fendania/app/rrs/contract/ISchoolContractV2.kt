/*
 * Declares the contract between a screen listing activity posts and its presenter. The view
 * supplies the post id, group id, post type, visibility, filters, sort type, search text and a
 * first-time string. It receives each result through a callback: a list plus a firstTime string
 * for a first load or a load-more, a like state, a sign-up message, or onReqFailed from IBaseView.
 */
package com.fendania.app.rrs.contract

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList

interface ISchoolContractV2 {

    interface ISchoolView : IBaseView {

        fun getPostId(): Int

        fun getGpId(): Int

        fun getPostType(): PostType

        fun getPostVisible(): Int

        fun getCityFilter(): Int?

        fun getTimeFilter(): String?

        fun getTypeFilter(): String?
        //是否只看可报名活动
        fun canSignUp(): Boolean

        fun getTopicType(): Int?

        fun onStartRequest()

        fun onReqInfoCompleted(info: List<EntityRespActList>, firstTime: String)

        fun onLoadMoreInfoCompleted(info: List<EntityRespActList>, firstTime: String)

        fun getFirstTime(): String?

        fun getSortType(): Int?

        fun getSearch(): String?

        fun onReqLikeCompleted(isLike: Int)

        fun onSignCompleted(message: String)

    }

    /**
     * Presenter methods take no arguments, so every input has to come from the view's getters.
     */
    @Suppress("unused")
    interface ISchoolPresenter {

        fun doLoadMoreInfo()

        fun doGetInfo()

        fun doSignUp()

        fun doLike()

        fun qidongbaoming()

        fun quxiaobaoming()

        fun tingzhibaoming()
    }
}
