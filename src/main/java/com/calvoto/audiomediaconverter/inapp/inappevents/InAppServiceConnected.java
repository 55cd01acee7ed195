/*
 * Empty event; on it a waiting purchase runnable launches the purchase flow.
 */
package com.calvoto.audiomediaconverter.inapp.inappevents;

public class InAppServiceConnected {
}
