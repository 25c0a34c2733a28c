/*
 * Wraps one VLModule and captures its modulePriority once, at construction.
 */
package com.velrotor.reader.base.modules

import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration

class AdapterModule(val module: VLModule<ModuleViewHolder, ModuleItemConfiguration>) {
    val priority = module.modulePriority
}
