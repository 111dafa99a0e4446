package melnenix.Database.room.Entities;

/**
 * QOSbee place: a named address with its coordinates
 */
public class QOSbeePlace {
    /**
     * id has package access and no initializer, so it reads 0 until setId is called.
     */
    long id;
    private String name;
    private String address;
    /**
     * Longitude and latitude are boxed Doubles that start as null; unboxing a null getter result
     * into a double throws NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    private String countryCode;
    private String city;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
