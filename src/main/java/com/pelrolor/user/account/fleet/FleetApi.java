/*
 * Declares the Retrofit GET endpoints for a user's fleets, each carrying the user id as uid. They
 * cover adding a fleet with a code and key, fetching the fleet info as FleetUserInfos, and
 * pausing, resuming or stopping one fleet identified by fid.
 */
package com.pelrolor.user.account.fleet;

import com.pelrolor.user.account.fleet.json.FleetUserInfos;
import com.pelrolor.util.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FleetApi {

    @GET("user/fleet_add")
    Call<ApiResponse> add(@Query("uid") int userId, @Query("code") String code, @Query("key") String key);

    @GET("user/fleet_get")
    Call<FleetUserInfos> get(@Query("uid") int userId);

    @GET("user/fleet_pause")
    Call<ApiResponse> pause(@Query("uid") int userId, @Query("fid") int fleetId);

    @GET("user/fleet_resume")
    Call<ApiResponse> resume(@Query("uid") int userId, @Query("fid") int fleetId);

    @GET("user/fleet_stop")
    Call<ApiResponse> stop(@Query("uid") int userId, @Query("fid") int fleetId);

}
