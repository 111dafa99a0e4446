/*
 * Plain data holder for one fleet entry with public fields: the dates and the status stay unparsed
 * strings, while the limit and the ids are ints.
 */
package com.pelrolor.user.account.fleet.json;

public class FleetUserInfos$Fleet {
    
    public String date_end;
    public String date_beginning;
    public int fleet_limit;
    public int fleet_id;
    public String fleet_code;
    public String fleet_country;

    public String fleet_name;

    public int id;

    public String fleet_date_end;

    public String fleet_date_beginning;

    public String status;

}
