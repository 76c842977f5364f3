/*
 * Holds only the login status string; any other fields in the reply are dropped.
 */
package com.welverio.colormixing.data;

/**
 * Gson target for the login reply; status "1" means the code is accepted.
 */
public class LoginData {

    String status;

    public String getStatus() {
        return status;
    }
}
