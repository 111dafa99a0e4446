/*
 * Response body of login and password update, adding an integer id and a nested Data block of
 * string fields to ApiResponse.
 */
package com.pelrolor.user.login.json;

import com.pelrolor.util.ApiResponse;

public class LoginResponse extends ApiResponse {

	public Data data;
	public int id;

	public static class Data {

		public String mel;
		public String dNa;
		public String lNa;
		public String fNa;
		public String bDa;
	}

}
