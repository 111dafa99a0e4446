/*
 * Holds a benchmark id, accuracy and test number (as strings) and a list of KpiBenchmark entries,
 * and passes them through an Android Parcel. writeToParcel writes the id, accuracy, test number
 * and list in that order, and CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package com.pelrolor.JobClass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Benchmark implements Parcelable {

	private int id;
	private String accuracy;
	private String testNumber;
	private List<KpiBenchmark> kpiBenchmarks;
	
	public Benchmark(int id, String accuracy, String testNumber) {
		super();
		this.id = id;
		this.accuracy = accuracy;
		this.testNumber = testNumber;
		// Starts as an empty list rather than null so that createFromParcel can read the parcelled
		// entries straight into it.
		this.kpiBenchmarks = new ArrayList<KpiBenchmark>(0);
	}
	
	
	
	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	//---- setters -----//
	
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setTestNumber(String testNumber) {
        this.testNumber = testNumber;
    }

	public void setKpiBenchmarks(List<KpiBenchmark> kpiBenchmarks) {
		this.kpiBenchmarks = kpiBenchmarks;
	}

	//---- getters -----//

	public String getAccuracy() {
		return this.accuracy;
	}


	public String getTestNumber() {
		return this.testNumber;
	}
	

	public List<KpiBenchmark> getKpiBenchmarks() {
		return kpiBenchmarks;
	}
	@Override
	public int describeContents() {
		// Zero means no special contents such as file descriptors are flagged.
		return 0;
	}
	
	@Override
	public String toString() {
		// The KPI list is left out of this text.
		return "Benchmark { ID:"+id+" - Accuracy:" + accuracy + " - TestNumber:"+ testNumber + "}";
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeString(accuracy);
		parcel.writeString(testNumber);
		parcel.writeList(kpiBenchmarks);
	}

	public static final Parcelable.Creator<Benchmark> CREATOR = new Parcelable.Creator<Benchmark>() {
		@Override
		public Benchmark createFromParcel(Parcel in) {
			int id = in.readInt();
			String accuracy = in.readString();
			String testNumber = in.readString();
			Benchmark benchmark = new Benchmark(id, accuracy, testNumber);
			// Appends the parcelled entries into the new benchmark's own list, using
			// KpiBenchmark's class loader to rebuild each element.
			in.readList(benchmark.kpiBenchmarks, KpiBenchmark.class.getClassLoader());
			return benchmark;
		}

		@Override
		public Benchmark[] newArray(int size) {
			return new Benchmark[size];
		}
	};


	
}
