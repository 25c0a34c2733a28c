/*
 * Serializable record of a device: its id, name, session ids and a terminate flag.
 */
package de.jalderel.areader.data

import java.io.Serializable

data class ExtraDevice(
    val id: String,
    val sessions: ArrayList<String>,
    val terminateable: Boolean,
    val name: String
):Serializable
