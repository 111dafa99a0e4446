/*
 * Request body for a password reset, holding the email argument as mel.
 */
package com.pelrolor.user.login.json;

public class PostResetPassword {

	public final String mel;

	public PostResetPassword(String email) {
		this.mel = email;
	}
}
