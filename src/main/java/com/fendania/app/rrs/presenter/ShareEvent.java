/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.fendania.app.rrs.presenter;

public class ShareEvent {
}
