/*
 * An abstract AdPlayer whose subclasses must also supply a further AdPlayer.
 */
package com.unity3d.ads.adplayer

abstract class DeferredAdPlayer : AdPlayer {
    abstract val adPlayer: AdPlayer
}
