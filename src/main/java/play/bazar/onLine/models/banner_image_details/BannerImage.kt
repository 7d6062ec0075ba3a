package play.bazar.onLine.models.banner_image_details

/**
 * offerimages is the image url; url is the page a tap opens, empty for none.
 */
data class BannerImage(
    val offerimages: String,
    val url: String
)
