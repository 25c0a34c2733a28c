// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.core.nativemessage

/** Content of a native consent message; the stand-in never shows one. */
class MessageStructure
