package com.fendania.app.rrs.ui.iview

/**
 * 校园圈
 */
interface ISchoolView : IHomeBaseView
