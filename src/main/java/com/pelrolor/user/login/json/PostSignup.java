/*
 * Request body for a plain signup, built with or without a password. Each name argument goes to
 * its own field, and the birth date arrives already as a string.
 */
package com.pelrolor.user.login.json;

public class PostSignup {

	public final String mel;
	public final String dNa;
	public final String lNa;
	public final String fNa;
	public final String bDa;

	public final String nPa;

	public final String dTy;

	public PostSignup(String email, String firstName, String fullName, String lastName, String birthDate) {
		this.mel = email;
		this.dNa = firstName;
		this.fNa = fullName;
		this.lNa = lastName;
		this.bDa = birthDate;

		// Null in this form; the six-argument constructor stores the password here instead, and
		// both set dTy to the fixed literal "and".
		this.nPa = null;

		dTy = "and";
	}

	public PostSignup(String email, String firstName, String fullName, String lastName, String birthDate, String password) {
		this.mel = email;
		this.dNa = firstName;
		this.fNa = fullName;
		this.lNa = lastName;
		this.bDa = birthDate;

		this.nPa = password;

		dTy = "and";
	}

}
