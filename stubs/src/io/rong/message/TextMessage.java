/*
 * Stand-in for RongCloud IM (written from the app's callers): a text message ("RC:TxtMsg"), the one the
 * conversation screen's input sends. Encoded as {"content": ...}.
 */
package io.rong.message;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {

    private String content;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        content = fromJsonBytes(data).optString("content", null);
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        return toJsonBytes(Collections.singletonMap("content", content));
    }

    @Override
    public List<String> getSearchableWord() {
        return content == null ? Collections.<String>emptyList() : Collections.singletonList(content);
    }
}
