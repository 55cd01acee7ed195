/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.unity3d.ads.adplayer.probe

interface WebViewProbe {
}
