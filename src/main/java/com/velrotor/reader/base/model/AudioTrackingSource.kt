/*
 * Each constant carries the label that goes out with tracking events, so renaming a constant
 * leaves the reported value alone, but changing a label changes it.
 */
package com.velrotor.reader.base.model

/**
 * Where audio playback was started: kept with each queued item and sent as the source of the audio
 * tracking events.
 */
enum class AudioTrackingSource(val source: String) {
    ArticleView("Article View"),
    FrontPage("Front Page"),
    PodcastOverview("Podcast Overview"),
    AudioQueue("Audio Queue")
}
