/*
 * Registers InformationNotificationMessage under the tag CS:InfoNtf with no state or logic of its
 * own: each constructor forwards to the parent, so encoding, decoding and parcelling all come from
 * it, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.fendania.app.rrs.framework.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.message.InformationNotificationMessage;

@MessageTag("CS:InfoNtf")
public class MomentMessage extends InformationNotificationMessage implements Parcelable {
	public static final Creator<MomentMessage> CREATOR = new Creator<MomentMessage>() {
		@Override
		public MomentMessage createFromParcel(Parcel source) {

			return new MomentMessage(source);
		}

		@Override
		public MomentMessage[] newArray(int size) {
			return new MomentMessage[size];
		}
	};

	public MomentMessage() {
		super();
	}

	public MomentMessage(byte[] data) {
		super(data);
	}

	public MomentMessage(String message) {
		super(message);
	}

	public MomentMessage(Parcel source) {
		super(source);
	}

}
