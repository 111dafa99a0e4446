/*
 * Request body for a password change that identifies the user by uid and carries the old and new
 * passwords; typ is always the literal "update".
 */
package com.pelrolor.user.login.json;

public class PutUpdatePassword {

	public final int uid;
	public final String typ;
	public final String old;
	public final String new1;

	public PutUpdatePassword(int userId, String oldPassword, String newPassword) {
		this.uid = userId;
		this.old = oldPassword;
		this.new1 = newPassword;
		this.typ = "update";
	}
}
