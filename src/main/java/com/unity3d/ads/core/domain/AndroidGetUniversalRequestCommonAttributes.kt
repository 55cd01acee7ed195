/*
 * Declares a GetUniversalRequestCommonAttributes implementation whose constructor keeps a
 * SessionRepository and a CoherenceLibraryManager as private dependencies.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.coherence.CoherenceLibraryManager

class AndroidGetUniversalRequestCommonAttributes(
    private val sessionRepository: SessionRepository,
    private val coherenceLibraryManager: CoherenceLibraryManager
) : GetUniversalRequestCommonAttributes
