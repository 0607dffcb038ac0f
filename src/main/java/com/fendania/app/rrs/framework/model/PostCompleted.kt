/*
 * Holds only an integer id, and equality compares that id.
 */
package com.fendania.app.rrs.framework.model

data class PostCompleted(val id:Int)
