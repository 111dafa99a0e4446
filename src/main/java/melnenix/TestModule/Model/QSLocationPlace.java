package melnenix.TestModule.Model;

/**
 * Place (address) found by reverse geocoding a location
 */
public class QSLocationPlace {
    /**
     * Every field starts null, and the setters accept null, so getters may return null.
     */
    private String city;
    private String country;
    /**
     * Kept separately from country, so a code and a name can both be stored.
     */
    private String countryCode;
    private String postalCode;
    private String state;
    private String county;

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getPostalCode() { return postalCode; }

    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getCounty() { return county; }

    public void setCounty(String county) { this.county = county; }
}
