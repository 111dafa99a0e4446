/*
 * Carries a benchmark id, accuracy and test number plus a list of KpiBenchmark entries, and
 * flattens them into an Android Parcel so they can be passed between components. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because a Parcel is read back
 * sequentially: id, accuracy, testNumber, then the KPI list.
 */
package com.pelrolor.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Benchmark implements Parcelable {

    private int id;

    private String accuracy;

    private String testNumber;

    private List<KpiBenchmark> kpis;

    public Benchmark(int id, String accuracy, String testNumber) {
        this.id = id;

        this.accuracy = accuracy;

        this.testNumber = testNumber;

        // Starts as an empty list rather than null, so getKpis returns a list that can be added to
        // until setKpis replaces it.
        kpis = new ArrayList<>(0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getTestNumber() {
        return testNumber;
    }

    public void setTestNumber(String testNumber) {
        this.testNumber = testNumber;
    }

    public List<KpiBenchmark> getKpis() {
        return kpis;
    }

    public void setKpis(List<KpiBenchmark> kpis) {
        this.kpis = kpis;
    }

    @Override
    public String toString() {
        return "Benchmark { ID:" + this.id + " - Accuracy:" + accuracy + " - TestNumber:" + testNumber + "}";
    }

    protected Benchmark(Parcel in) {
        this.id = in.readInt();

        this.accuracy = in.readString();

        this.testNumber = in.readString();

        // Rebuilds the list with KpiBenchmark.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        kpis = in.createTypedArrayList(KpiBenchmark.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);

        dest.writeString(this.accuracy);

        dest.writeString(this.testNumber);

        dest.writeTypedList(this.kpis);
    }

    public static final Parcelable.Creator<Benchmark> CREATOR = new BenchmarkCreator();
}
