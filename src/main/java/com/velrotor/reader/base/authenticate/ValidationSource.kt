/*
 * Maps each content source that asks for validation to the string sent to the server.
 */
package com.velrotor.reader.base.authenticate

/**
 * Names the content that asks for a validation; [source] is passed to the server as alternative
 * input.
 */
enum class ValidationSource(val source: String) {
    LiveNews("livenews")
}
