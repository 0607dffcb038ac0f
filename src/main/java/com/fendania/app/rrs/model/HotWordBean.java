package com.fendania.app.rrs.model;

public class HotWordBean {
    /**
     * {"status": 0,  "msg": "", "currentTime": "integer, 当前时间", "data": [
     * {"value": "string, 词语", "score": "string, 热度值(String目的为了应对之后可能会变成浮点数 )"}
     * ...
     * ]}
     */

    public String value;
    /**
     * Convert before ranking, since as text "9" sorts after "10".
     */
    public String score;
}
