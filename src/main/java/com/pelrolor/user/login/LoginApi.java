/*
 * Declares the login service's HTTP endpoints for Retrofit, which builds the implementation from
 * these annotations. Each method sends one of the json request objects as the body and yields a
 * Call to execute or enqueue. login and signup are overloaded, so the argument's type picks the
 * plain or social endpoint at compile time.
 */
package com.pelrolor.user.login;

import com.pelrolor.user.login.json.LoginResponse;
import com.pelrolor.user.login.json.PostLogin;
import com.pelrolor.user.login.json.PostResetPassword;
import com.pelrolor.user.login.json.PostSignup;
import com.pelrolor.user.login.json.PostSocialLogin;
import com.pelrolor.user.login.json.PostSocialSignup;
import com.pelrolor.user.login.json.PutUpdatePassword;
import com.pelrolor.user.login.json.SignupResponse;
import com.pelrolor.util.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface LoginApi {

	@POST("user/login")
	Call<LoginResponse> login(@Body PostLogin body);

	@POST("user/social_login")
	Call<LoginResponse> login(@Body PostSocialLogin body);

	@POST("user/signup")
	Call<SignupResponse> signup(@Body PostSignup body);

	@POST("user/social_signup")
	Call<SignupResponse> signup(@Body PostSocialSignup body);

	@POST("user/reset")
	Call<ApiResponse> resetPassword(@Body PostResetPassword body);

	@PUT("user/update_password")
	Call<LoginResponse> updatePassword(@Body PutUpdatePassword body);
}
