/*
 * Web router contract that opens a URL with a title and an isShare flag.
 */
package com.fendania.app.rrs.router;

import android.content.Context;

public interface IRouterWeb {

    void startSimpleWeb(Context context, String url, String title, boolean isShare);


}
