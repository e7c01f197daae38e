package com.dormelia.bplay.entity;

import java.io.Serializable;

/**
 * Reply to a selfie show login: the account's id and name, and the URL of the user's stored
 * selfie, which is null while the user has none.
 */
public class SelfieLoginResponse implements Serializable {

    public String user_id;
    public String user_name;
    /**
     * Check it for null before loading it; a user without a selfie has no URL here.
     */
    public String selfie;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getSelfie() {
        return selfie;
    }
}
