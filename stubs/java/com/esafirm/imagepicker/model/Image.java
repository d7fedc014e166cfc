// Stand-in for the image picker library (com.esafirm.imagepicker), which is not served.
package com.esafirm.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked image, returned in the result's "selectedImages" list. */
public class Image implements Parcelable {
    /**
     * Path only; the library's Image also carries id and name.
     */
    public final String path;

    public Image(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
