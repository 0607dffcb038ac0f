/*
 * Defines the failure callback that every view implements; errMsg may be null.
 */
package com.fendania.app.rrs.framework.base

interface IBaseView {

	fun onReqFailed(errMsg: String?)
}
