/*
 * Stand-in for RongCloud IM (written from the app's callers): a contact (friend request) notice ("RC:ContactNtf"),
 * which the app's receive listener counts. Kept but not counted as unread. Encoded as JSON of its four fields.
 */
package io.rong.message;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent {

    private final String operation;
    private final String sourceUserId;
    private final String targetUserId;
    private final String message;

    public ContactNotificationMessage(byte[] data) {
        JSONObject json = fromJsonBytes(data);
        operation = json.optString("operation", null);
        sourceUserId = json.optString("sourceUserId", null);
        targetUserId = json.optString("targetUserId", null);
        message = json.optString("message", null);
    }

    @Override
    public byte[] encode() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("operation", operation);
        fields.put("sourceUserId", sourceUserId);
        fields.put("targetUserId", targetUserId);
        fields.put("message", message);
        return toJsonBytes(fields);
    }

    @Override
    public List<String> getSearchableWord() {
        return message == null ? Collections.<String>emptyList() : Collections.singletonList(message);
    }
}
