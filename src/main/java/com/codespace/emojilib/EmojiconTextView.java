/*
 * Adds no behaviour to AppCompatTextView; its three constructors only forward to the matching
 * superclass ones, so layouts and EmojiconGridView can use it as a distinct type.
 */
package com.codespace.emojilib;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示含表情的文字（帖子、评论内容）；表情是 Unicode emoji，由系统字体绘制
 */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
