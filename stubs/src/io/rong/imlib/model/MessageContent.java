/*
 * Stand-in for RongCloud IM (written from the app's callers): the base of every message content. A subclass carries
 * @MessageTag, gives its JSON bytes in encode() and reads them back in its (byte[]) constructor: the in-process IM
 * hands a receiver a content decoded that way from the sender's. It parcels as those bytes unless it parcels itself.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    /** The words a conversation search matches and a notification shows; none unless the content holds text. */
    public List<String> getSearchableWord() {
        return Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Read back by the subclass's Parcel constructor with createByteArray(). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /** The JSON object of fields, as UTF-8 bytes (null fields are left out). */
    protected static byte[] toJsonBytes(Map<String, ?> fields) {
        return new JSONObject(fields).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON object in data, or an empty one when data holds none. */
    protected static JSONObject fromJsonBytes(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
