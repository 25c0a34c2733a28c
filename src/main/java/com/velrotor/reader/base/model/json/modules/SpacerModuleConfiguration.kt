/*
 * Moshi-readable spacer module configuration whose size is 40 when JSON omits it.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpacerModuleConfiguration(
		@Json(name = "size") val size:Int = 40
) : ModuleItemConfiguration()
