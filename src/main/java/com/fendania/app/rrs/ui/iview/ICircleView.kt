package com.fendania.app.rrs.ui.iview

/**
 * 圈子
 */
interface ICircleView : IHomeBaseView
