/*
 * Settings screen contract that adds no members to IBaseView.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

interface ISettingsView : IBaseView
