/*
 * Shows the search screen with a custom status-bar colour and light status-bar mode.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.StatusUtil
import com.fendania.app.rrs.R

class SearchActivity : BaseActivityV4() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Sets the colour first, then switches the status-bar icons to light mode.
        StatusUtil.showStatus(
                window,
                ResourcesCompat.getColor(resources, R.color.colorSearchTitle, null)
        )
        StatusUtil.statusBarLightMode(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Calls finish after the default back handling.
        finish()
    }
}
