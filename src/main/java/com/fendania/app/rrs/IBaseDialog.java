package com.fendania.app.rrs;

/**
 * A dialog of the app's own that a screen can keep in one field and show or close without knowing
 * which dialog it is.
 */
public interface IBaseDialog {

    void show();

    void dismiss();
}
