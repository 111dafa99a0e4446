package com.pelrolor.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One operator of a benchmark: its color, name, download bitrate and score.
 */
public class KpiBenchmark implements Parcelable {

    private String color;

    private String carrier;

    private long download;

    private int score;

    /**
     * Reads the fields in the same order writeToParcel writes them. Reordering either side shifts
     * every later value.
     */
    protected KpiBenchmark(Parcel in) {
        this.color = in.readString();

        this.carrier = in.readString();

        this.download = in.readLong();

        this.score = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.color);

        dest.writeString(this.carrier);

        dest.writeLong(this.download);

        dest.writeInt(this.score);
    }

    /**
     * Parcelable looks up this public static field by the name CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<KpiBenchmark> CREATOR = new Parcelable.Creator<KpiBenchmark>() {
        @Override
        public KpiBenchmark createFromParcel(Parcel source) {
            return new KpiBenchmark(source);
        }

        @Override
        public KpiBenchmark[] newArray(int size) {
            return new KpiBenchmark[size];
        }
    };
}
