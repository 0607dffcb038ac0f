/*
 * Stand-in for RongCloud IM (written from the app's callers): a notice shown in a conversation ("RC:InfoNtf"), e.g.
 * the one the app inserts when two users become friends. Kept but not counted as unread. Encoded as
 * {"message": ...}; parcelled as those bytes. The app subclasses it.
 */
package io.rong.message;

import android.os.Parcel;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel source) {
            return new InformationNotificationMessage(source);
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };

    private String message;

    public InformationNotificationMessage() {
    }

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public InformationNotificationMessage(byte[] data) {
        message = fromJsonBytes(data).optString("message", null);
    }

    public InformationNotificationMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    @Override
    public byte[] encode() {
        return toJsonBytes(Collections.singletonMap("message", message));
    }

    @Override
    public List<String> getSearchableWord() {
        return message == null ? Collections.<String>emptyList() : Collections.singletonList(message);
    }
}
