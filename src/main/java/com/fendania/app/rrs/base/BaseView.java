/*
 * Contract for a view that can show a blocking dialog under a tag and hide it.
 */
package com.fendania.app.rrs.base;

public interface BaseView {
    void showDialog(String tag);
    void hideDialog();
}
