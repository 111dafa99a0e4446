/*
 * Holds one measurement detail: protocol, URL, outcome state, elapsed time, amount transferred,
 * technology, postal code, country, GPS position, speed and accuracy, SSID, cell id, extension,
 * misc text and a cycle id. Every value comes in through the single constructor and can be
 * replaced by its setter. Being Serializable, an instance can be written whole with Java
 * serialization.
 */
package melnenix.Legacy;

import java.io.Serializable;

/**
 * DetailHistoric
 * 
 * Détail associé a une mesure de résultat.
 * 
 */
public class DetailHistoric implements Serializable {

	/**
	 * A fixed serialVersionUID keeps streams readable across compatible class changes; changing it
	 * makes older serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * id and idCycle have setters but no getters, so outside code sees them only through toString.
	 */
	private int id;
	private int cellId;
	private long elapsedTime;
	private long dataTransfered;
	
	private String postalCode;
	private String country;
	private String ssid;
	private String extension;
	
	private Protocol protocol;
	private Techno techno;
	private State state;
	
	private String url;
	private int idCycle;
	
	/**
	 * Stored as doubles here, while CycleHistoric keeps its speed and accuracy as floats.
	 */
	private double gpsSpeed;
	private double gpsAccuracy;
	private double gpsLong;
	private double gpsLat;
	
	private String misc;
	
	/**
	 * Argument order differs from field order: gpsLong comes before gpsLat, and gpsSpeed and
	 * gpsAccuracy come last after misc. Many neighbouring parameters share a type (String, long,
	 * double), so a swapped argument still compiles; callers must follow this order exactly.
	 */
	public DetailHistoric(int id,
			Protocol protocol, 
			String url, 
			State state, 
			long elapsedTime, 
			long dataTransfered, 
			Techno techno, 
			String postalCode, 
			String country, 
			double gpsLong, 
			double gpsLat,
			String ssid,
			int idCycle, 
			String extension, 
			int cellId,
			String misc,
			double gpsSpeed,
			double gpsAccuracy) {
		super();
		this.id = id;
		this.protocol = protocol;		
		this.url = url;		
		this.state = state;
		this.elapsedTime = elapsedTime;
		this.dataTransfered = dataTransfered;
		this.techno = techno;
		this.postalCode = postalCode;
		this.country = country;
		this.gpsLong = gpsLong;
		this.gpsLat = gpsLat;
		this.ssid = ssid;
		this.idCycle = idCycle;
		this.extension = extension;	
		this.cellId= cellId;
		this.misc=misc;		
		this.gpsSpeed = gpsSpeed;		
		this.gpsAccuracy = gpsAccuracy;
	}
	

	public String getMisc() {
		return misc;
	}

	
	public double getGpsSpeed() {
		return gpsSpeed;
	}

	public double getGpsAccuracy() {
		return gpsAccuracy;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}


	/**
	 * @return the dataTransfered
	 */
	public long getDataTransfered() {
		return dataTransfered;
	}


	/**
	 * @return the techno
	 */
	public Techno getTechno() {
		return techno;
	}


	/**
	 * @return the state
	 */
	public State getState() {
		return state;
	}


	/**
	 * @return the elapsedTime
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}


	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return postalCode;
	}


	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}


	/**
	 * @return the gpsLong
	 */
	public double getGpsLong() {
		return gpsLong;
	}


	/**
	 * @return the gpsLat
	 */
	public double getGpsLat() {
		return gpsLat;
	}


	/**
	 * @return the protocol
	 */
	public Protocol getProtocol() {
		return protocol;
	}
	
	public String getSsid() {
		return ssid;
	}

	public String getExtension() {
		return extension;
	}
	
	public int getCellId() {
		return cellId;
	}

	@Override
	public String toString() {
		// Omits cellId, extension, misc, gpsSpeed and gpsAccuracy.
		return "DetailHistoric [id=" + id + ", protocol=" + protocol + ", url=" + url + ", state=" + state + ", elapsedTime=" + elapsedTime
				+ ", dataTransfered=" + dataTransfered + ", techno=" + techno + ", postalCode=" + postalCode + ", country=" + country + ", gpsLong="
				+ gpsLong + ", gpsLat=" + gpsLat + ", ssid=" + ssid  + ", idCycle=" + idCycle + "]";
	}

	/**
	 * Setters store whatever they are given without checks, null enums and strings included.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setState(State state) {
		this.state = state;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setDataTransfered(long dataTransfered) {
		this.dataTransfered = dataTransfered;
	}

	public void setTechno(Techno techno) {
		this.techno = techno;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setGpsLong(double gpsLong) {
		this.gpsLong = gpsLong;
	}

	public void setGpsLat(double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setIdCycle(int idCycle) {
		this.idCycle = idCycle;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public void setMisc(String misc) {
		this.misc = misc;
	}

	public void setGpsSpeed(double gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public void setGpsAccuracy(double gpsAccuracy) {
		this.gpsAccuracy = gpsAccuracy;
	}
}
