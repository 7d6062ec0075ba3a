/*
 * Banner reply: a status and a possibly null list of BannerImage.
 */
package play.bazar.onLine.models.banner_image_details

data class BannerImageDetails(
    val status: String,
    val alloffercode: List<BannerImage>?
)
