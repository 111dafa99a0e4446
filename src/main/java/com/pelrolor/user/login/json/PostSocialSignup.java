/*
 * Request body for a social signup, combining type, token and social id with the same name, email
 * and birth date fields as PostSignup. The arguments take token before socialId, the reverse of
 * PostSocialLogin.
 */
package com.pelrolor.user.login.json;

public class PostSocialSignup {

	public final String typ;
	public final String tok;
	public final String sId;
	public final String mel;
	public final String dNa;
	public final String lNa;
	public final String fNa;
	public final String bDa;

	public PostSocialSignup(String type, String token, String socialId, String email, String firstName, String fullName, String lastName, String birthDate) {
		this.typ = type;
		this.tok = token;
		this.sId = socialId;
		this.mel = email;
		this.dNa = firstName;
		this.fNa = fullName;
		this.lNa = lastName;
		this.bDa = birthDate;
	}
}
