/*
 * Response body of signup, adding an integer id to the fields of ApiResponse.
 */
package com.pelrolor.user.login.json;

import com.pelrolor.util.ApiResponse;

public class SignupResponse extends ApiResponse {

	public int id;
}
