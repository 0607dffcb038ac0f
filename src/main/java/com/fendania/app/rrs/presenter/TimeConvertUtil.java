/*
 * Formats a duration in milliseconds as a minutes:seconds string with two-digit fields, capping
 * long and negative input.
 */
package com.fendania.app.rrs.presenter;

public class TimeConvertUtil {
    public static String convert(long time) {
        // More than one hour returns "59:59"; negative input returns "00:00".
        if (time > 60 * 60 * 1000)
            return "59:59";
        if (time < 0)
            return "00:00";

        // Milliseconds become whole seconds, e.g. 75000 becomes 75, which gives min 1 and sec 15,
        // so "01:15"; 5000 becomes 5, which gives "00:05".
        time = time / 1000;
        StringBuilder builder = new StringBuilder();
        if (time < 10) {
            return builder.append("00:0").append(time).toString();
        } else if (time < 60) {
            return builder.append("00:").append(time).toString();
        } else {
            long min = time / 60;
            if (min < 10) {
                builder.append("0").append(min).append(":");
            } else {
                builder.append(min).append(":");
            }
            long sec = time % 60;
            if (sec == 0) {
                builder.append("00");
            } else if (sec < 10) {
                builder.append("0").append(sec);
            } else {
                builder.append(sec);
            }
            return builder.toString();
        }
    }
}
