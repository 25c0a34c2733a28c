// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.model

/** What the user did in a consent message. */
interface ConsentAction {
    val actionType: ActionType
}

enum class ActionType {
    /**
     * A subset; Sourcepoint's ActionType also has values such as SHOW_OPTIONS and MSG_CANCEL.
     */
    ACCEPT_ALL, REJECT_ALL, SAVE_AND_EXIT
}
