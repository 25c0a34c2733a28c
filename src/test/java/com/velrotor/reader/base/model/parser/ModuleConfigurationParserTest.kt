package com.velrotor.reader.base.model.parser

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.velrotor.reader.base.model.json.configuration.CustomModuleConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarConfiguration
import com.velrotor.reader.base.model.json.modules.ArchiveModuleConfiguration
import com.velrotor.reader.base.model.json.modules.SpacerModuleConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ModuleConfigurationParserTest {

    // The app's Moshi: the module parser registered on a plain builder
    private val moshi = Moshi.Builder().add(ModuleConfigurationParser()).build()

    private val configuration = """
        {"tabbar": [
          {"type": "kiosk", "tabbar_id": 1, "tabbar_title": "Kiosk",
           "regions": [{"id": 3, "titles": ["paper"]}],
           "pages": [{"title": "Front", "modules": [
             {"type": "VLModuleArchive", "maximumDays": 7, "moduleTitle": "Archive", "leftMargin": 4},
             {"type": "VLModuleSpacer"},
             {"type": "VLModuleNextBigThing", "color": "red"}
           ]}]},
          {"type": "bookmarks", "tabbar_id": 2, "show_in_menu": false}
        ]}
    """.trimIndent()

    @Test
    fun parsesTabsPagesAndTypedModulesWithDefaults() {
        val tabbar = moshi.adapter(TabbarConfiguration::class.java).fromJson(configuration)!!

        assertEquals(listOf("kiosk", "bookmarks"), tabbar.tabbarItems.map { it.type })
        val kiosk = tabbar.tabbarItems[0]
        assertTrue(kiosk.show_in_menu)
        assertFalse(tabbar.tabbarItems[1].show_in_menu)
        assertEquals(listOf("paper"), kiosk.region!![0].listOfTitles)
        val modules = kiosk.pages!![0].modules!!
        assertEquals(3, modules.size)

        val archive = modules[0] as ArchiveModuleConfiguration
        assertEquals(7, archive.maximumDays)
        assertFalse(archive.archive)
        assertEquals("Archive", archive.moduleTitle)
        assertEquals(4, archive.leftMargin)
        assertEquals(25, archive.marginAboveTitle)
        assertEquals("VLModuleArchive", archive.type)

        val spacer = modules[1] as SpacerModuleConfiguration
        assertEquals(40, spacer.size)
        assertNull(spacer.moduleTitle)

        val custom = modules[2] as CustomModuleConfiguration
        assertEquals("VLModuleNextBigThing", custom.type)
        assertEquals("red", custom.mapOfConfigurations["color"])
    }

    @Test
    fun missingRequiredFieldFails() {
        val bookmarksWithoutTitle = """{"tabbar": [{"type": "kiosk", "modules": [{"type": "VLModuleBookmarks"}]}]}"""
        val error = assertThrows(JsonDataException::class.java) {
            moshi.adapter(TabbarConfiguration::class.java).fromJson(bookmarksWithoutTitle)
        }
        assertTrue(error.message, error.message!!.contains("title"))
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(TabbarConfiguration::class.java).fromJson("""{"tabbar": [{"tabbar_id": 1}]}""")
        }
    }
}
