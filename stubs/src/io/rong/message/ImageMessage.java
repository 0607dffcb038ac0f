/*
 * Stand-in for RongCloud IM (written from the app's callers): an image message ("RC:ImgMsg") carrying the uris of
 * its thumbnail and image. Encoded as {"thumbUri": ..., "localUri": ...}; nothing is uploaded.
 */
package io.rong.message;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Unlike RongCloud's ImageMessage, which defines a Parcelable CREATOR, this stub has none, so an
 * ImageMessage written to a Parcel cannot be read back from it.
 */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = fromJsonBytes(data);
        thumUri = parse(json.optString("thumbUri", null));
        localUri = parse(json.optString("localUri", null));
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public byte[] encode() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("thumbUri", thumUri == null ? null : thumUri.toString());
        fields.put("localUri", localUri == null ? null : localUri.toString());
        return toJsonBytes(fields);
    }

    private static Uri parse(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }
}
