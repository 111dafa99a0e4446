/*
 * Holds one stored test cycle: when it ran, its scenario type and mark, its per-step details, and
 * location, SIM, server and city data. It can travel between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same
 * order. Enums are sent as their ordinals, and an absent techno level is sent as -1.
 */
package melnenix.Legacy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CycleHistoric implements Parcelable {
	private int id;
	private long absoluteTime;
	private ScenarioType scenarioType;
	private int mark;
	private List<DetailHistoric> details;
	private LocationType locationType;

	private float extraDlDebit;
	private float extraUlDebit;
	private String serverName;
	private String city;
	private TechnoLevel technoLevel;

	private String simMccMnc;
	private String serviceProviderName;
	private String networkTypeString;
	private String scenarName;

	/**
	 * Leaves details and networkTypeString null. Leaves technoLevel null and both extra debits at
	 * 0, so callers must set these afterwards if they need them.
	 */
	public CycleHistoric(int id, long absoluteTime, ScenarioType scenarioType,
	                     int mark, String scenarName,
	                     LocationType locationType, String simMccMnc, String serviceProviderName,
	                     String aServerName, String aCity) {
		super();
		this.id = id;
		this.absoluteTime = absoluteTime;
		this.scenarioType = scenarioType;
		this.mark = mark;

		this.scenarName = scenarName;
		this.locationType = locationType;
		this.simMccMnc = simMccMnc;
		this.serviceProviderName = serviceProviderName;
		this.serverName = aServerName;
		this.city = aCity;
	}

	/**
	 * Keeps a reference to the given details list rather than a copy of it. Changes to that list
	 * through either reference show up in both places.
	 */
	public CycleHistoric(int id, long absoluteTime, ScenarioType scenarioType,
	                     int mark, ArrayList<DetailHistoric> details,
	                     String scenarName, LocationType locationType, String simMccMnc,
	                     String serviceProviderName,
	                     String aNetworkTypeString,
	                     String aServerName, String aCity) {
		super();
		this.id = id;
		this.absoluteTime = absoluteTime;
		this.scenarioType = scenarioType;
		this.mark = mark;
		this.details = details;

		this.scenarName = scenarName;
		this.locationType = locationType;
		this.simMccMnc = simMccMnc;
		this.serviceProviderName = serviceProviderName;
		this.networkTypeString = aNetworkTypeString;
		this.serverName = aServerName;
		this.city = aCity;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String aServerName) {
		this.serverName = aServerName;
	}

	public TechnoLevel getTechnoLevel() {
		return technoLevel;
	}

	public void setTechnoLevel(TechnoLevel aTechnoLevel) {
		this.technoLevel = aTechnoLevel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String aCity) {
		this.city = aCity;
	}

	public String getSimMccMnc() {
		return simMccMnc;
	}
	public void setSimMccMnc(String simMccMnc) {
		this.simMccMnc = simMccMnc;
	}
	public String getServiceProviderName() {
		return serviceProviderName;
	}
	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}
	
	public LocationType getLocationType() {
		return locationType;
	}
	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}
	public String getScenarName() {
		return scenarName;
	}
	public void setScenarName(String scenarName) {
		this.scenarName = scenarName;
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
	public void setAbsoluteTime(long absoluteTime) {
		this.absoluteTime = absoluteTime;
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
	public String getNetworkTypeString() {
		return networkTypeString;
	}
	public void setNetworkTypeString(String networkTypeString) {
		this.networkTypeString = networkTypeString;
	}

	public float getExtraDlDebit() {
		return extraDlDebit;
	}
	public void setExtraDlDebit(float extraDlDebit) {
		this.extraDlDebit = extraDlDebit;
	}
	public float getExtraUlDebit() {
		return extraUlDebit;
	}
	public void setExtraUlDebit(float extraUlDebit) {
		this.extraUlDebit = extraUlDebit;
	}
	public List<DetailHistoric> getDetails() {
		return details;
	}
	public void setDetails(List<DetailHistoric> details) {
		this.details = details;
	}

	@Override
	public String toString() {
		// Leaves out the extra debits, technoLevel, networkTypeString and scenarName. It also
		// calls toString on details directly, so details must be set before printing.
		return "CycleHistoric [id=" + id + ", absoluteTime=" + absoluteTime
				+ ", scenarioType=" + scenarioType + ", mark=" + mark
				+ ", details=" + details.toString() + ", locationType="
				+ locationType + ", simOperator=" + simMccMnc
				+ ", simOperatorName=" + serviceProviderName + ", serverName="
				+ serverName + ", city=" + city + "]";
	}
	/***************************************************************************
	 *
	 * 		Parcelable Interface
	 *
	 ***************************************************************************/

	public static final Parcelable.Creator<CycleHistoric> CREATOR
            = new Parcelable.Creator<CycleHistoric>() {
		public CycleHistoric createFromParcel(Parcel in) {
			// Builds a placeholder with the short constructor and then overwrites every field
			// straight from the parcel. It must read in exactly the order writeToParcel writes, or
			// each value lands in the wrong field.
			CycleHistoric cycle = new CycleHistoric (0, 0L, null, 0,
					null, LocationType.NOTSPECIFIED, null, null, null, null);
			cycle.id                    = in.readInt();
			cycle.absoluteTime          = in.readLong();
			// Turns the stored ordinal back into an enum value. An ordinal outside the enum's
			// range throws ArrayIndexOutOfBoundsException, so reordering ScenarioType breaks
			// parcels written with the old order.
			cycle.scenarioType          = ScenarioType.values()[in.readInt()];
			cycle.mark                  = in.readInt();
			cycle.details               = in.readArrayList(null);
			cycle.locationType          = LocationType.values()[in.readInt()];
			cycle.simMccMnc             = in.readString();
			cycle.serviceProviderName   = in.readString();
			cycle.extraDlDebit          = in.readFloat();
			cycle.extraUlDebit          = in.readFloat();
			cycle.networkTypeString     = in.readString();
			cycle.serverName            = in.readString();
			cycle.city                  = in.readString();
			cycle.scenarName            = in.readString();
			int technoOrdinal           = in.readInt();
			// A value of -1 is the marker writeToParcel uses for a null techno level. For example,
			// -1 gives null, while 0 gives TechnoLevel.values()[0].
			cycle.technoLevel           = technoOrdinal < 0 ? null : TechnoLevel.values()[technoOrdinal];
			return cycle;
		}

		public CycleHistoric[] newArray(int size) {
			return new CycleHistoric[size];
		}
	};
	/**
	 * Returns 0 because no field is a file descriptor that would need special marshalling.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Each write here is paired with a read at the same position in createFromParcel, so add or
	 * reorder fields in both places together. scenarioType and locationType must not be null,
	 * because their ordinal() is called without a check.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeLong(absoluteTime);
		dest.writeInt(scenarioType.ordinal());
		dest.writeInt(mark);
		dest.writeList(details);
		dest.writeInt(locationType.ordinal());
		dest.writeString(simMccMnc);
		dest.writeString(serviceProviderName);
		dest.writeFloat(extraDlDebit);
		dest.writeFloat(extraUlDebit);
		dest.writeString(networkTypeString);
		dest.writeString(serverName);
		dest.writeString(city);
		dest.writeString(scenarName);
		// Writes -1 when technoLevel is null, since an ordinal is never negative.
		dest.writeInt(technoLevel == null ? -1 : technoLevel.ordinal());
	}
}
