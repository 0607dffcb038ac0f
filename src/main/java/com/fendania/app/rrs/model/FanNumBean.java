package com.fendania.app.rrs.model;

/**
 * type holds the code as text, so compare it against "1", not 1.
 */
public class FanNumBean {
/*    "data":[
    {"type" : "1",0,未知 1，吴兴校区 2，华家池校区
        “size” : "2"
    },

]*/

    public String type;
    public int size;
}
