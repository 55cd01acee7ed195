/*
 * Empty event; on it a waiting purchase runnable finishes with an error.
 */
package com.calvoto.audiomediaconverter.inapp.inappevents;

public class InAppServiceDisConnected {
}
