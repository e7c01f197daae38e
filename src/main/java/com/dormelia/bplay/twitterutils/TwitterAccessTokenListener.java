/*
 * Callback that receives an AccessToken on success or a failure message.
 */
package com.dormelia.bplay.twitterutils;

import java.io.Serializable;

import twitter4j.auth.AccessToken;

public interface TwitterAccessTokenListener extends Serializable {

	void onSuccess(AccessToken accessToken);
	void onFailure(String message);
}
