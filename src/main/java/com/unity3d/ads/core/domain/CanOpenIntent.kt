package com.unity3d.ads.core.domain

/**
 * Checks if [Intent] can open
 */
interface CanOpenIntent
