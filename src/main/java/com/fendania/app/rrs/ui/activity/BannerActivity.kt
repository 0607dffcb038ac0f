/*
 * Shows a full-screen, three-page intro carousel before the home screen. initVp inflates one page
 * per banner image, hands them to a SchoolCircleAdapter on the ViewPager, and listens for page
 * changes. Each selected page marks its matching indicator; on the last page the indicator group
 * is hidden and the start button appears. That button opens HomeActivity and finishes this one,
 * and onDestroy then records that the app has been opened.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.presenter.adapter.SchoolCircleAdapter

import kotlinx.android.synthetic.main.activity_banner.*

class BannerActivity : BaseActivityV4() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_banner)
        initVp()
        // finish() after starting HomeActivity keeps the back key from returning to the carousel.
        btnBannerStart.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@BannerActivity, HomeActivity::class.java))
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set on every destroy, so the first-open flag is recorded whether the user taps start or
        // leaves the carousel some other way.
        AppSettingManager.getInstance().setFirstOpenApp()
    }

    private fun initVp() {
        // Page order fixes positions: banner_1 is 0, banner_2 is 1 and banner_3 is 2, matching the
        // branches in onPageSelected.
        val views = ArrayList<View>(3)
        views.add(generateImageView(R.drawable.banner_1, vpBannerMain))
        views.add(generateImageView(R.drawable.banner_2, vpBannerMain))
        views.add(generateImageView(R.drawable.banner_3, vpBannerMain))
        vpBannerMain.adapter = SchoolCircleAdapter(views)
        //监听卡片翻页
        vpBannerMain.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Example: swiping from page 1 to 2 selects the third dot, hides groupBanner and shows
            // btnBannerStart; swiping back to 1 reverses that.
            override fun onPageSelected(p0: Int) {
                when(p0){
                    0 -> {
                        ivBannerIndex1.isSelected = true
                        ivBannerIndex2.isSelected = false
                        ivBannerIndex3.isSelected = false
                        groupBanner.visibility = View.VISIBLE
                        btnBannerStart.visibility = View.GONE
                    }
                    1 -> {
                        ivBannerIndex1.isSelected = false
                        ivBannerIndex2.isSelected = true
                        ivBannerIndex3.isSelected = false
                        groupBanner.visibility = View.VISIBLE
                        btnBannerStart.visibility = View.GONE
                    }
                    2 -> {
                        ivBannerIndex1.isSelected = false
                        ivBannerIndex2.isSelected = false
                        ivBannerIndex3.isSelected = true
                        groupBanner.visibility = View.GONE
                        btnBannerStart.visibility = View.VISIBLE
                    }
                }
            }
        })
        // The first page starts with its indicator selected, since no page-change callback has
        // fired yet for position 0.
        ivBannerIndex1.isSelected = true
    }

    private fun generateImageView(@DrawableRes resId:Int, rootView: ViewGroup): View {
        // Inflating against the ViewPager with attachToRoot false gives the page its layout params
        // without adding it; the adapter adds it later.
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_banner, rootView, false)
        val img = itemView.findViewById<AppImageView>(R.id.iv_item_banner)
        img.setImageResource(resId)
        return itemView
    }
}
