/*
 * Holds the results of one recorded cycle: id, timestamp, scenario, mark, detail entries, location
 * and SIM operator data, GPS speed and accuracy, server, city and label. It is a mutable bean that
 * can travel through an Android Parcel. The constructors differ only in whether the details list
 * and description are set. Technology level, GPS speed and GPS accuracy are filled in only through
 * setters. writeToParcel writes fields in a fixed order, and CREATOR rebuilds the object, so both
 * sides must keep the same sequence.
 */
package com.pelrolor.historic;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrolor.constant.LocationType;
import com.pelrolor.constant.ScenarioType;
import com.pelrolor.constant.TechnoLevel;

import java.util.ArrayList;
import java.util.List;

public class CycleHistoric implements Parcelable {

	int id;
	long absoluteTime;
	ScenarioType scenarioType;
	int mark;
	String serverName;
	String city;
	private String label;
	String description;
	float gpsSpeed;
	float gpsAccuracy;

	String simOperator;
	String simOperatorName;

	/**
	 * Stays null until setTechnoLevel is called; writeToParcel encodes that null as -1.
	 */
	private TechnoLevel technoLevel;

	LocationType locationType;
	List<DetailHistoric> details;

	/**
	 * The details list is stored by reference, so later changes to the caller's list show up here.
	 */
	public CycleHistoric(int id, long time, ScenarioType scenarioType, int mark, ArrayList<DetailHistoric> details, String label,
			LocationType loc, String simOperator, String simOperatorName, String description, String serverName, String city) {
		super();
		this.id = id;
		this.absoluteTime = time;
		this.scenarioType = scenarioType;
		this.mark = mark;
		this.details = details;
		this.label = label;
		this.locationType = loc;
		this.simOperator = simOperator;
		this.simOperatorName = simOperatorName;
		this.description = description;
		this.serverName = serverName;
		this.city = city;

	}

	/**
	 * Leaves details and description null until their setters run; gpsSpeed and gpsAccuracy keep
	 * their 0 defaults.
	 */
	public CycleHistoric(int id, long time, ScenarioType scenarioType, int mark, String label, LocationType loc, String simOperator,
			String simOperatorName, String serverName, String city) {
		super();
		this.id = id;
		this.absoluteTime = time;
		this.scenarioType = scenarioType;
		this.mark = mark;
		this.label = label;
		this.locationType = loc;
		this.simOperator = simOperator;
		this.simOperatorName = simOperatorName;
		this.serverName = serverName;
		this.city = city;

	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public TechnoLevel getTechnoLevel() {
		return technoLevel;
	}

	public void setTechnoLevel(TechnoLevel level) {
		this.technoLevel = level;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getAbsoluteTime() {
		return absoluteTime;
	}

	public void setAbsoluteTime(long timeInMs) {
		this.absoluteTime = timeInMs;
	}

	public ScenarioType getScenarioType() {
		return scenarioType;
	}

	public void setScenarioType(ScenarioType scenarioType) {
		this.scenarioType = scenarioType;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getGpsSpeed() {
		return gpsSpeed;
	}

	public void setGpsSpeed(float gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public float getGpsAccuracy() {
		return gpsAccuracy;
	}

	public void setGpsAccuracy(float gpsAccuracy) {
		this.gpsAccuracy = gpsAccuracy;
	}

	public List<DetailHistoric> getDetails() {
		return details;
	}

	public void setDetails(List<DetailHistoric> details) {
		this.details = details;
	}

	@Override
	public String toString() {
		// Label, description, GPS values and technology level are left out of this text.
		return "CycleHistoric [id=" + id + ", absoluteTime=" + absoluteTime + ", scenarioType=" + scenarioType + ", mark=" + mark + ", details="
				+ details + ", locationType=" + locationType + ", simOperator=" + simOperator + ", simOperatorName=" + simOperatorName
				+ ", serverName=" + serverName + ", city=" + city + "]";
	}

	/**
	 * Implantation de Parcelable *
	 */
	@Override
	public int describeContents() {
		// 0 tells Android the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeInt(id);
		out.writeLong(absoluteTime);
		// Enums are stored by ordinal, so reordering ScenarioType constants changes how existing
		// parcels decode. scenarioType must be non-null here or ordinal() throws.
		out.writeInt(scenarioType.ordinal());
		out.writeInt(mark);
		// writeList sends each element through Parcel's generic value writer, so every
		// DetailHistoric must be a type that writer supports.
		out.writeList(details);
		// Same ordinal rule as scenarioType; locationType must not be null.
		out.writeInt(locationType.ordinal());
		out.writeString(simOperator);
		out.writeString(simOperatorName);
		out.writeFloat(gpsSpeed);
		out.writeFloat(gpsAccuracy);
		out.writeString(description);
		out.writeString(serverName);
		out.writeString(city);
		out.writeString(label);
		// Unlike the other enums, a missing level is allowed: null is written as -1 and the first
		// constant as 0, so the reader can tell an absent level from a real one.
		out.writeInt(technoLevel == null ? -1 : technoLevel.ordinal());
	}

	/**
	 * Android finds this field by the exact name CREATOR when unparceling, and it must read fields
	 * in the order written above.
	 */
	public static final Parcelable.Creator<CycleHistoric> CREATOR = new CycleHistoricCreator();
}
