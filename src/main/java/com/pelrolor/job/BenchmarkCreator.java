package com.pelrolor.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Benchmark objects from a Parcel. newArray returns an array of the given size, filled
 * with nulls.
 */
public class BenchmarkCreator implements Parcelable.Creator<Benchmark> {

    @Override
    public Benchmark createFromParcel(Parcel source) {
        return new Benchmark(source);
    }

    @Override
    public Benchmark[] newArray(int size) {
        return new Benchmark[size];
    }
}
