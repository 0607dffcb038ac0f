/*
 * Sorts friends by the first character of their spell name, placing names that start with a
 * non-letter before names that start with A to Z.
 */
package com.fendania.app.rrs.framework.util;

import com.fendania.app.rrs.framework.model.user.EntityRespFriend;

import java.util.Comparator;

public class AddressComparator implements Comparator<EntityRespFriend>{

    //-1是前一个数字比后一个数字小，0是相等，1是前一个数比后一个大
    @Override
    public int compare(EntityRespFriend p1, EntityRespFriend p2) {
        String c1 = p1.getmSpellName();
        String c2 = p2.getmSpellName();
        int flag = 0;
        // The spell name must be non-null and non-empty, or charAt(0) throws.
        String str1 = "" + c1.charAt(0);
        String str2 = "" + c2.charAt(0);
        str1 = str1.toUpperCase();
        str2 = str2.toUpperCase();
        // A one-character string's hashCode equals that character's code, so these values compare
        // letters by code point.
        int t1 = str1.hashCode();
        int t2 = str2.hashCode();
        int A = "A".hashCode();
        int Z = "Z".hashCode();
        boolean b1 = t1 >= A && t1 <= Z;
        boolean b2 = t2 >= A && t2 <= Z;
        // 非字母开头的排在字母开头的前面
        if (!b1 && b2) flag = -1;
        else if (b1 && !b2) flag = 1;
        else flag = t1 - t2;
        return flag;
    }
}
