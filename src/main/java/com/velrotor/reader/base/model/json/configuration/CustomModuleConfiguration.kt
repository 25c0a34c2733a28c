/*
 * Wraps an untyped map as one module item configuration entry.
 */
package com.velrotor.reader.base.model.json.configuration

import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration

class CustomModuleConfiguration(val mapOfConfigurations: Map<*, *>): ModuleItemConfiguration()
