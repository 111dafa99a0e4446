/*
 * Response type that adds, on top of the common ApiResponse, a data payload holding the current
 * fleets.
 */
package com.pelrolor.user.account.fleet.json;

import com.pelrolor.util.ApiResponse;

public class FleetUserInfos extends ApiResponse {

    public FleetUserInfos$Data data;

}
