/*
 * Turns mention markup of the form <tf@name&kn#id%gd> into plain "@name" text. For display, it
 * wraps each mention and each URL match in a clickable span with no underline. parser builds a
 * SpannableString in which a mention span opens that user's homepage through Router and a URL span
 * opens a simple web page. filter performs only the text replacement.
 */
package com.fendania.app.rrs.framework.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import com.fendania.app.rrs.model.AtInfoModel
import com.fendania.app.rrs.router.Router
import java.util.regex.Pattern

object AtParserUtil {

    /**
     * Group 1 is the shortest run of any characters up to "&kn#", and group 2 is the numeric user
     * id.
     */
    private val AT_REGEX = "<tf@([\\S\\s]*?)&kn#(\\d+)%gd>"

    fun parser(context: Context, content: String): SpannableString {
        var rawContent = content

        val listNameAtUsrId = mutableListOf<AtInfoModel>()
        var matcher = Pattern.compile(AT_REGEX).matcher(rawContent)

        // Each pass replaces the first tag still in the text and then restarts the search on the
        // new string. A replacement leaves no markup behind, so the loop ends once no tag remains.
        // Tags are handled left to right, so each recorded start index stays valid in the final
        // text.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val name = matcher.group(1)
            val atUsrId = matcher.group(2)

            rawContent = rawContent.substring(0, start) + "@${name}" +
                    rawContent.substring(end, rawContent.length)

            val atInfo = AtInfoModel()
            // Throws NumberFormatException when the digits exceed the Int range.
            atInfo.atUsrId = atUsrId.toInt()
            // For example, "hi <tf@Ann&kn#7%gd>!" becomes "hi @Ann!", with start 3 and length 4
            // covering "@Ann".
            atInfo.length = name.length + 1
            atInfo.startIndex = start
            listNameAtUsrId.add(atInfo)

            matcher = Pattern.compile(AT_REGEX).matcher(rawContent)
        }

        val ss = SpannableString(rawContent)
        // Matched against the rewritten text, so URL offsets line up with the span positions.
        val urlMatcher = URLRegexUtil.matcher(ss)

        if (listNameAtUsrId.size != 0 ) {
            for (index in 0..  listNameAtUsrId.lastIndex) {

                val span = object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View?) {
                        val mine = Router.obtainTTMine()
                        mine.toOtherHomepage(context, listNameAtUsrId[index].atUsrId)
                    }
                }

                ss.setSpan(span, listNameAtUsrId[index].startIndex,
                        listNameAtUsrId[index].startIndex + listNameAtUsrId[index].length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }

            while (urlMatcher.find()) {
                val url = urlMatcher.group()

                val webClickSpan = object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View?) {
                        Router.obtainWeb().startSimpleWeb(context, url, "", false)
                    }
                }

                ss.setSpan(webClickSpan, urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            while (urlMatcher.find()) {
                val url = urlMatcher.group()


                val webClickSpan = object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View?) {
                        Router.obtainWeb().startSimpleWeb(context, url, "", false)
                    }
                }

                ss.setSpan(webClickSpan, urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return ss
    }

    fun filter(content: String): String {
        var rawContent = content

        var matcher = Pattern.compile(AT_REGEX).matcher(rawContent)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val name = matcher.group(1)

            rawContent = rawContent.substring(0, start) + "@${name}" +
                    rawContent.substring(end, rawContent.length)
            matcher = Pattern.compile(AT_REGEX).matcher(rawContent)
        }
        return rawContent
    }
}
