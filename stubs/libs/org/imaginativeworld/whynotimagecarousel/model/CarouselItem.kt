// Stand-in for the image carousel library's item (see ImageCarousel.kt).
package org.imaginativeworld.whynotimagecarousel.model

data class CarouselItem(val imageUrl: String? = null, val caption: String? = null)
