/*
 * Chooses the token-fetch timeout from the native configuration. An AdMob override applies only
 * when the mediation provider resolves to AdMob and the override is set and positive. Failing
 * that, the base adOperations value is used if it is positive, and otherwise a fixed 750. Each
 * result carries a TokenTimeoutSource that names the branch that produced it.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.MediationInfo
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import gatewayprotocol.v1.ClientInfoOuterClass.MediationProvider

class CommonGetTokenTimeout(
    private val sessionRepository: SessionRepository,
    private val mediationRepository: MediationRepository,
    private val mediationProviderParser: MediationProviderParser
) : GetTokenTimeout {

    override operator fun invoke(mediationInfo: MediationInfo?): TokenTimeout {
        val nativeConfiguration = sessionRepository.nativeConfiguration()
        val mediationProvider: MediationProvider = if (mediationInfo != null) {
            mediationProviderParser.parseProvider(
                mediationInfo.name
            )
        } else {
            // Without mediationInfo, the provider is parsed from the mediation name stored in the
            // repository, using that repository's own parser.
            val repository = mediationRepository as AndroidMediationRepository
            repository.mediationProviderParser.parseProvider(repository.mediationName())
        }
        val mediationAdOperationsConfig = nativeConfiguration.mediationOverrides.admob.adOperations
        val nativeAdOperationsConfig = nativeConfiguration.adOperations
        val nativeTimeout = nativeAdOperationsConfig.getTokenTimeoutMs

        when {
            // For example, an override of 0 with a base of 500 gives 500 with BASE. An override of
            // 300 with a non-AdMob provider also falls through to the base value. A base of 0 with
            // no usable override gives 750 with DEFAULT.
            mediationAdOperationsConfig.hasGetTokenTimeoutMs() &&
                mediationAdOperationsConfig.getTokenTimeoutMs > 0 &&
                mediationProvider == MediationProvider.MEDIATION_PROVIDER_ADMOB -> {
                return TokenTimeout(
                    mediationAdOperationsConfig.getTokenTimeoutMs,
                    TokenTimeoutSource.OVERRIDE
                )
            }

            nativeTimeout > 0 -> return TokenTimeout(nativeTimeout, TokenTimeoutSource.BASE)

            else -> return TokenTimeout(
                750,
                TokenTimeoutSource.DEFAULT
            )
        }
    }
}
