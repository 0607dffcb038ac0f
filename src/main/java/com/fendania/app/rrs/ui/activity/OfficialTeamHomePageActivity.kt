/*
 * Shows a profile page for an official assistant account, using a name and an avatar URL passed in
 * the launching intent's extras, and lets the user open a chat with it through the shared router.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import com.fendania.app.rrs.router.Router
import kotlinx.android.synthetic.main.activity_official_team.*

/**
 * Description: 官方小助手主页
 */
class OfficialTeamHomePageActivity: BaseActivityV4() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_official_team)

		tvCommonTitleTitle.text = "详细资料"
		rlCommonTitleBack.setOnClickListener {
			onBackPressed()
		}
		tvOfficialTeamName.text = intent.getStringExtra(INTENT_PARAM_NAME)
		// A null or empty header extra falls back to the bundled default drawable, so Glide is
		// never asked to load a blank URL.
		if(intent.getStringExtra(INTENT_PARAM_HEADER) != null && intent.getStringExtra(INTENT_PARAM_HEADER) != "") {
			Glide.with(this).load(intent.getStringExtra(INTENT_PARAM_HEADER)).into(rivOfficialTeamHeader)
		} else {
			Glide.with(this).load(R.drawable.icon_head_default).into(rivOfficialTeamHeader)
		}

		btnOfficialTeamSend.setOnClickListener {
			// The conversation id here is fixed and does not come from the intent extras.
			Router.obtainMessage().startConversation(this , "1")
		}
	}

	// Extra keys that callers put on the launching intent.
	companion object {
		const val INTENT_PARAM_NAME = "intent_param_name"
		const val INTENT_PARAM_HEADER = "intent_param_header"
	}
}
