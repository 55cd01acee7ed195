/*
 * Pairs a header bidding token with its type and session wait.
 */
package com.unity3d.ads.core.data.model

import android.util.Base64
import gatewayprotocol.v1.HeaderBiddingTokenOuterClass.HeaderBiddingToken

data class HeaderBiddingTokenResult(
    val token: HeaderBiddingToken,
    val tokenType: HeaderBiddingTokenType,
    val sessionTokenWait: SessionTokenWait
) {
    /**
     * Encoded on first use only: the token's serialized bytes as single-line Base64.
     */
    val tokenString: String by lazy {
        Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
    }
}
