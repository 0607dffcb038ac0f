/*
 * Stand-in for RongCloud IM (written from the app's callers): a location message ("RC:LBSMsg"): coordinates, the
 * place's name and a map image uri. Encoded as JSON; parcelled (it travels in Intents) as those bytes.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject json = fromJsonBytes(data);
        lat = json.optDouble("latitude", 0);
        lng = json.optDouble("longitude", 0);
        poi = json.optString("poi", null);
        String img = json.optString("imgUri", null);
        imgUri = img == null ? null : Uri.parse(img);
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    /**
     * Only the coordinates have getters here; RongCloud's LocationMessage also exposes the place
     * name and map image through getPoi() and getImgUri(), which this stub lacks.
     */
    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public byte[] encode() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("latitude", lat);
        fields.put("longitude", lng);
        fields.put("poi", poi);
        fields.put("imgUri", imgUri == null ? null : imgUri.toString());
        return toJsonBytes(fields);
    }

    @Override
    public List<String> getSearchableWord() {
        return poi == null ? Collections.<String>emptyList() : Collections.singletonList(poi);
    }
}
