/*
 * Holds the list of the user's current fleets inside a fleet-info response.
 */
package com.pelrolor.user.account.fleet.json;

import java.util.List;

public class FleetUserInfos$Data {

    public List<FleetUserInfos$Fleet> current;

}
