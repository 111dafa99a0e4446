/*
 * Request body for a plain login; the constructor stores the email argument in mel.
 */
package com.pelrolor.user.login.json;

public class PostLogin {

	public final String pwd;
	public final String mel;

	public PostLogin(String email, String pwd) {
		this.mel = email;
		this.pwd = pwd;
	}
}
