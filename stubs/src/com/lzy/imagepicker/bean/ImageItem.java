/*
 * Stand-in for ImagePicker (com.lzy.imagepicker), which no registry serves: one picked picture
 * or video, as the picker returns it under "extra_result_items". sortIndex is the app's own
 * (its upload order); addTime orders the picker's grid, newest first.
 */
package com.lzy.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {

    public String name;
    public String path;
    public int width;
    public int height;
    public long addTime;
    public boolean isVideo;
    public int sortIndex;

    public ImageItem() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        addTime = in.readLong();
        isVideo = in.readByte() != 0;
        sortIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(addTime);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeInt(sortIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
