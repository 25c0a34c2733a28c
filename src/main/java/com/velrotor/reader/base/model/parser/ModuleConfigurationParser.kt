/*
 * Turns one JSON module value into a typed module configuration. The whole value is read into a
 * map, its "type" string picks a module type, and a plain Moshi instance decodes that same map
 * into the matching concrete class. Values that are not objects, or objects without "type", become
 * an empty custom configuration. Writing is one-way in practice: it emits the configuration's
 * toString() text.
 */
package com.velrotor.reader.base.model.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.velrotor.reader.base.model.json.configuration.CustomModuleConfiguration
import com.velrotor.reader.base.model.json.modules.AppSwitchModuleConfiguration
import com.velrotor.reader.base.model.json.modules.ArchiveModuleConfiguration
import com.velrotor.reader.base.model.json.modules.ArchiveTeaserModuleConfiguration
import com.velrotor.reader.base.model.json.modules.ArticleTeaserModuleConfiguration
import com.velrotor.reader.base.model.json.modules.BookmarksModuleConfiguration
import com.velrotor.reader.base.model.json.modules.DFPModuleConfiguration
import com.velrotor.reader.base.model.json.modules.DemoModuleConfiguration
import com.velrotor.reader.base.model.json.modules.LiveFeedModuleConfiguration
import com.velrotor.reader.base.model.json.modules.MobileEditionModuleConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.model.json.modules.MyDownloadsItemConfiguration
import com.velrotor.reader.base.model.json.modules.NewestIssueModuleConfiguration
import com.velrotor.reader.base.model.json.modules.PodcastModuleConfiguration
import com.velrotor.reader.base.model.json.modules.PublicationModuleConfiguration
import com.velrotor.reader.base.model.json.modules.SearchModuleConfiguration
import com.velrotor.reader.base.model.json.modules.SectionModuleConfiguration
import com.velrotor.reader.base.model.json.modules.SpacerModuleConfiguration
import com.velrotor.reader.base.model.json.modules.WebviewModuleConfiguration
import com.velrotor.reader.base.model.json.modules.YoutubeModuleConfiguration
import com.velrotor.reader.base.modules.types.VLModuleTypes

class ModuleConfigurationParser {

    /**
     * Built with no custom adapters, so decoding a concrete class here uses Moshi's built-in
     * adapters and never re-enters fromJson, even when this parser itself is added to another
     * Moshi instance.
     */
    private val moshi = Moshi.Builder()
        .build()

    /**
     * Moshi calls this for each ModuleItemConfiguration value once an instance is added to a Moshi
     * builder. It must consume exactly one JSON value from the reader, and readJsonValue does that
     * before any branch is chosen.
     */
    @FromJson fun fromJson(moduleJson: JsonReader): ModuleItemConfiguration {
        // readJsonValue yields Maps for objects, Lists for arrays and Doubles for numbers. Only
        // the Map case is handled, so an array or a bare string, for example, falls through to the
        // fallback return.
        when (val moduleMap = moduleJson.readJsonValue()) {
            is Map<*, *> -> {
                if (moduleMap.containsKey("type")) {
                    // The cast throws if "type" holds a non-string, and also if it is JSON null,
                    // because containsKey is true for a key whose value is null.
                    val moduleType =
                        VLModuleTypes.mapStringToModuleType(moduleMap["type"] as String)
                    // This when is an expression with no else branch, so the compiler demands a
                    // branch for every VLModuleTypes value; adding a value means adding a branch
                    // here. Each branch re-decodes the already-read map through fromJsonValue, so
                    // the concrete class sees the same keys, including "type".
                    return when (moduleType) {
                        // The !! throws if the adapter returns null for the map, so no null
                        // configuration ever leaves this method.
                        VLModuleTypes.VLNewestIssue -> moshi.adapter(
                            NewestIssueModuleConfiguration::class.java
                        ).fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLSection -> moshi.adapter(SectionModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLPublication -> moshi.adapter(
                            PublicationModuleConfiguration::class.java
                        ).fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLLiveFeed -> moshi.adapter(LiveFeedModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLPodcast -> moshi.adapter(PodcastModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLArchive -> moshi.adapter(ArchiveModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLArchiveTeaser -> moshi.adapter(
                            ArchiveTeaserModuleConfiguration::class.java
                        ).fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLArticleTeaser -> moshi.adapter(
                            ArticleTeaserModuleConfiguration::class.java
                        ).fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLDFP -> moshi.adapter(DFPModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLWebView -> moshi.adapter(WebviewModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLYoutube -> moshi.adapter(YoutubeModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLSearch -> moshi.adapter(SearchModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLMyDownloads -> moshi.adapter(
                            MyDownloadsItemConfiguration::class.java
                        )
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLSpacer -> moshi.adapter(SpacerModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLBookmarks -> moshi.adapter(
                            BookmarksModuleConfiguration::class.java
                        )
                            .fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLMobileEdition -> moshi.adapter(
                            MobileEditionModuleConfiguration::class.java
                        ).fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLAppSwitch -> moshi.adapter(
                            AppSwitchModuleConfiguration::class.java
                        ).fromJsonValue(moduleMap)!!
                        VLModuleTypes.VLDemo -> moshi.adapter(DemoModuleConfiguration::class.java)
                            .fromJsonValue(moduleMap)!!
                        // This is the only branch that builds its result with a constructor
                        // instead of a Moshi adapter, handing over the whole map.
                        VLModuleTypes.CustomModule -> {
                            //Custom module: keep the raw type string on the configuration.
                            val moduleConfig = CustomModuleConfiguration(moduleMap)
                            moduleConfig.type = moduleMap["type"] as String
                            moduleConfig
                        }
                        //Not supported.
                        VLModuleTypes.VLNarratedArticle -> TODO()
                        VLModuleTypes.VLPublications -> TODO()
                    }
                }
            }
        }
        // Fallback for any non-object value, or an object lacking "type", is an empty-map custom
        // configuration rather than an exception.
        return CustomModuleConfiguration(emptyMap<String, Any>())
    }

    /**
     * Because this returns String, Moshi writes a JSON string holding toString() rather than an
     * object. Reading that string back reaches the non-Map fallback and yields an empty custom
     * configuration.
     */
    @ToJson fun toJson(moduleConfiguration: ModuleItemConfiguration): String {
        return moduleConfiguration.toString()
    }
}
