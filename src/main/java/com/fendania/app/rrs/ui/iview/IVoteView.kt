/*
 * View contract for voting: supplies the post id to load and receives the loaded post detail.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail

interface IVoteView : IBaseView{

    fun getPostId(): Int

    fun onReqCompleted (entity: EntityRespPostDetail)

}
