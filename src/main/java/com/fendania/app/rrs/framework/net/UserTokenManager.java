/*
 * Bridges the HTTP client's token store to LoginUserManager. A token is saved only when the
 * responding URL contains the client's configured domain, and an empty string is returned when
 * none is saved.
 */
package com.fendania.app.rrs.framework.net;

import com.code.space.okhttplib.NetClient;
import com.code.space.okhttplib.UserTokenStore;

public class UserTokenManager implements UserTokenStore{

    @Override
    public void storeToken(String url,String token) {
        if (url.contains(NetClient.getNetClient().domain())){
            LoginUserManager.getInstance().setUserToken(token);
        }

    }

    @Override
    public String getToken() {

        return LoginUserManager.getInstance().getUserToken();

    }

    @Override
    public void clear() {

    }

    @Override
    public String getTokenKey() {

        return "_CS_USER_TAGS";

    }

}
