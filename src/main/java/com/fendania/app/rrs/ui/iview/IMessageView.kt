package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

/**
 * 消息页面
 */
interface IMessageView : IBaseView
