/*
 * Each picker kind holds one mutable option list, exposed as the same object through list; being
 * enum state, edits to it persist app-wide.
 */
package com.fendania.app.rrs.model

enum class PickerType(val value: MutableList<String>) {
    ActivityInner(arrayListOf("所有类别", "学习类", "娱乐类", "体育类", "交友类", "生活类", "实践类", "招聘类")),
    ActivityOuter(arrayListOf("所有类别", "学习类", "娱乐类", "体育类", "交友类", "生活类", "实践类", "招聘类")),
    Date(arrayListOf()),
    Distance(arrayListOf("所有", "同城")),
    PostInner(arrayListOf("", "")),
    PostOuter(arrayListOf("", ""));

    val list: MutableList<String>
        get() = value
}
