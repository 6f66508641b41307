/*
 * Holds an API key and a secret key as public string constants.
 */
package com.gk.ticket.uitl;

public class Constants {

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

}
