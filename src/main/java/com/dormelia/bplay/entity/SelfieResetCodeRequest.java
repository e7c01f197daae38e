/*
 * Builds the parameters for checking a reset code: email, code, expiry and signature, plus the
 * default access_key. getAsNameValuePair returns them as five Apache HTTP name-value pairs.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfieResetCodeRequest implements Serializable {

	String email;
	String access_key = "YOUR_ACCESS_KEY";
	String expires,sign,reset_code;


	/**
	 * code is stored in reset_code. No argument is checked, so nulls reach the pairs unchanged.
	 */
	public SelfieResetCodeRequest(String email,String code,String expires,String sign) {
		this.email = email;
		this.expires=expires;
		this.sign=sign;
		this.reset_code=code;

	}

	public String getReset_code() {
		return reset_code;
	}

	public void setReset_code(String reset_code) {
		this.reset_code = reset_code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAccess_key() {
		return access_key;
	}

	public void setAccess_key(String access_key) {
		this.access_key = access_key;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}


	/**
	 * Each call returns a new list in this order: access_key, email, reset_code, expires, sign.
	 */
	public ArrayList<NameValuePair> getAsNameValuePair() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_key", getAccess_key()));
		nameValuePairs.add(new BasicNameValuePair("email", getEmail()));
		nameValuePairs.add(new BasicNameValuePair("reset_code", getReset_code()));
		// Appending "" turns a null expires into the text "null".
		nameValuePairs.add(new BasicNameValuePair("expires", getExpires()+""));
		nameValuePairs.add(new BasicNameValuePair("sign", getSign()));

		return nameValuePairs;
	}

}
