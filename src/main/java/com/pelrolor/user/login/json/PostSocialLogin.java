/*
 * Request body for a social login, holding the type argument, the account's social id and its
 * token.
 */
package com.pelrolor.user.login.json;

public class PostSocialLogin {

	public final String typ;
	public final String sId;
	public final String tok;

	public PostSocialLogin(String type, String socialId, String token) {
		this.typ = type;
		this.sId = socialId;
		this.tok = token;
	}
}
