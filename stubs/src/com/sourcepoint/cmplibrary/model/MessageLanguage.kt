// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.model

enum class MessageLanguage(val value: String) {
    /**
     * Only German in this stub; Sourcepoint's MessageLanguage lists many languages.
     */
    GERMAN("de")
}
