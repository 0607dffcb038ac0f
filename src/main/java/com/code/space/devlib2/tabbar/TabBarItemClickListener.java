/*
 * Callback that AbstractTabBars invokes after a click changes the checked tab.
 */
package com.code.space.devlib2.tabbar;

public interface TabBarItemClickListener {

    void onTabItemClick(TabViewHolder tabViewHolder);

}
