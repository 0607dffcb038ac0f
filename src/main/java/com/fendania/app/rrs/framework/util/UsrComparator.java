/*
 * Orders users by the first character of their spell name, putting names that start with anything
 * other than A–Z before names that start with a letter.
 */
package com.fendania.app.rrs.framework.util;

import com.fendania.app.rrs.framework.db.user.UsrInfoDb;

import java.util.Comparator;

public class UsrComparator implements Comparator<UsrInfoDb> {
    @Override
    public int compare(UsrInfoDb usrOneTemp, UsrInfoDb usrTwoTemp) {

        String one = usrOneTemp.getMSpellName();
        String two = usrTwoTemp.getMSpellName();
        // A one-character String hashes to its char code, so this compares the upper-cased first
        // character; a null or empty spell name throws.
        int chinaCodeOne = ("" + one.charAt(0)).toUpperCase().hashCode();
        int chinaCodeTwo = ("" + two.charAt(0)).toUpperCase().hashCode();

        int oneStatus = ((chinaCodeOne >= "A".hashCode() && chinaCodeOne <= "Z".hashCode()) ? 0 : 1);
        int twoStatus = ((chinaCodeTwo >= "A".hashCode() && chinaCodeTwo <= "Z".hashCode()) ? 0 : 1);

        //非字母在前，字母在后
        if (oneStatus == 1 && twoStatus == 0) {
            return -1;
        } else if (oneStatus == 0 && twoStatus == 1) {
            return 1;
        } else {
            //如果都是字母||都不是字母
            return chinaCodeOne - chinaCodeTwo;
        }

    }
}
