/*
 * Data holder with a public title and url for one recommended video.
 */
package com.fendania.app.rrs.framework.model;

public class RecommendVideoBean {
    /**
     * title : 宝宝在学会走路前应该学会的3个动作（强健双腿）
     */

    public String title;
    public String url;
}
