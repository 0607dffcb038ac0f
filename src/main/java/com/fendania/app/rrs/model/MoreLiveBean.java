/*
 * Carries one date string with the VideoBean results listed under it.
 */
package com.fendania.app.rrs.model;

import java.util.List;

public class MoreLiveBean {

    public String date;
    public List<VideoBean> result;

}
