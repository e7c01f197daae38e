// Plain stand-in for the social sign-in library's profile, which is not available to this
// build. Tests build the account they give to SimpleFacebook.setAccount with its setters.
package com.sromku.simple.fb.entities;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A user's profile fields, as answered by SimpleFacebook.getProfile. A field that was never set is
 * null.
 */
public class Profile {

    private String id;
    private String firstName;
    private String lastName;
    private String username;
    private String email;
    private String picture;
    private String hometown;
    private String birthday;
    private String gender;

    public Profile() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The names of the profile fields a getProfile call asks for.
     */
    public static class Properties {

        public static final String ID = "id";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String PICTURE = "picture";
        public static final String EMAIL = "email";

        private final Set<String> names;

        private Properties(Set<String> names) {
            this.names = names;
        }

        public static class Builder {

            private final Set<String> names = new LinkedHashSet<String>();

            public Builder add(String name) {
                names.add(name);
                return this;
            }

            public Properties build() {
                return new Properties(names);
            }
        }
    }
}
