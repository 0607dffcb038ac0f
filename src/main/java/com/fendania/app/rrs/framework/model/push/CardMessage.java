/*
 * Custom RongCloud IM message content tagged CS:CardMsg that carries two strings, content and
 * extra. They travel two ways: encode and the byte[] constructor turn them into and out of UTF-8
 * JSON with keys "content" and "extra", while writeToParcel, the Parcel constructor and CREATOR
 * move them through an Android Parcel.
 */
package com.fendania.app.rrs.framework.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;
import org.json.JSONTokener;

@MessageTag(value = "CS:CardMsg", flag = 3)
public class CardMessage extends MessageContent implements Parcelable {
	private String content;
	private String extra;

	public static final Creator<CardMessage> CREATOR = new Creator<CardMessage>() {

		@Override
		public CardMessage createFromParcel(Parcel source) {
			return new CardMessage(source);
		}

		@Override
		public CardMessage[] newArray(int size) {
			return new CardMessage[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		    // Write order is content then extra; the Parcel constructor reads in that same order,
		    // so the two must change together.
		    dest.writeString(this.extra);
	}

	public CardMessage() {

	}

	@Override
	public byte[] encode() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("content", this.content);
			jsonObj.put("extra", this.extra);

			return jsonObj.toString()
					.getBytes("UTF-8");
		} catch (Exception e) {
		}
		// Reached only when building or encoding the JSON throws, so encode never returns null.
		return "{}".getBytes();
	}

	protected CardMessage(Parcel in) {
	    this.content = in.readString();
		    this.extra = in.readString();
	}

	public CardMessage(byte[] data) {
		try {
			// If the bytes do not parse to a JSON object, the exception is swallowed and both
			// fields stay null; a missing key gives an empty string through optString.
			JSONObject jsonObj = (JSONObject) new JSONTokener(new String(data, "UTF-8")).nextValue();

			this.content=jsonObj.optString("content");
			this.extra = jsonObj.optString("extra");
		} catch (Exception e) {
		}
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return this.extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
