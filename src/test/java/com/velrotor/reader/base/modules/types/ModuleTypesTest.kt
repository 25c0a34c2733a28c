package com.velrotor.reader.base.modules.types

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ModuleTypesTest {

	@Test
	fun configurationTypeStringsMapExactly() {
		assertEquals(VLModuleTypes.VLNewestIssue, VLModuleTypes.mapStringToModuleType("VLModuleNewestIssue"))
		assertEquals(VLModuleTypes.VLMyDownloads, VLModuleTypes.mapStringToModuleType("VLMyDownloads"))
		assertEquals(VLModuleTypes.VLPodcast, VLModuleTypes.mapStringToModuleType("VLModulePodCast"))
		// matching is case-sensitive; anything unknown is a custom module
		assertEquals(VLModuleTypes.CustomModule, VLModuleTypes.mapStringToModuleType("VLModulePodcast"))
		assertEquals(VLModuleTypes.CustomModule, VLModuleTypes.mapStringToModuleType(""))
	}

	@Test
	fun onlyWebViewAndAppSwitchTabsMayNotBeSaved() {
		assertFalse(TabbarItemType.permissionToSaveTabBarItem(TabbarItemType.WEB_VIEW))
		assertFalse(TabbarItemType.permissionToSaveTabBarItem(TabbarItemType.APP_SWITCH))
		assertTrue(TabbarItemType.permissionToSaveTabBarItem(TabbarItemType.KIOSK))
		assertTrue(TabbarItemType.permissionToSaveTabBarItem("unknown"))
	}
}
