package com.dormelia.bplay.entity;

import java.io.Serializable;

/**
 * Reply to a registration: the account's id on the server and the name it was registered with.
 */
public class RegisterResponse implements Serializable {

    /**
     * Held as text, so the id is kept exactly as the server sent it.
     */
    public String user_id;
    public String user_name;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
