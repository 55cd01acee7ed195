/*
 * Declares an interface with no members, so implementations need supply nothing.
 */
package com.unity3d.ads.adplayer

interface DisplayRecovererFactory {
}
