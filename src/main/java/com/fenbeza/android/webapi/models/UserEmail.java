/*
 * Gson fills email from the JSON key "email"; Lombok adds its getter.
 */
package com.fenbeza.android.webapi.models;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public final class UserEmail {
    @Getter
    @SerializedName("email")
    private String email;

}
