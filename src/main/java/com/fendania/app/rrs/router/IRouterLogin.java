/*
 * Login router contract with two startLogin overloads, one taking a Context and one taking
 * nothing.
 */
package com.fendania.app.rrs.router;

import android.content.Context;

public interface IRouterLogin {

    void startLogin(Context context);

    void startLogin();
}
