/*
 * Router contract with a single entry that starts the main screen from a Context.
 */
package com.fendania.app.rrs.router;

import android.content.Context;

public interface IRouterHome {

    void startMain(Context context);
}
