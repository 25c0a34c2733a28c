// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.creation.delegate

import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.creation.SpCmpBuilder

/** Property delegate: the library is built from the block on first use. */
fun spConsentLibLazy(block: SpCmpBuilder.() -> Unit): Lazy<SpConsentLib> = lazy { SpCmpBuilder().apply(block).build() }
