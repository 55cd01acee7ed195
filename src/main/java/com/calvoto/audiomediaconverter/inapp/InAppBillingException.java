/*
 * Checked exception that carries an integer error code, read through getErrorCode.
 */
package com.calvoto.audiomediaconverter.inapp;

public class InAppBillingException extends Exception {



    public  int getErrorCode() {
        return errorCode;
    }

    private int errorCode;

}
