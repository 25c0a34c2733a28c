package dk.velrotor.youtube.util

/**
 * One video of a YouTube playlist: its title, id and thumbnail (URL and pixel size; 0 when
 * unknown).
 */
data class YoutubeContentItem(
    val title: String?,
    val videoId: String,
    val videoImageThumb: String?,
    val videoImageThumbWidth: Int,
    val videoImageThumbHeight: Int
)
