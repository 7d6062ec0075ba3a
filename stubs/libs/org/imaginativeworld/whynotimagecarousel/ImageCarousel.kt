// Stand-in for the image carousel library, which no registry here serves: a horizontal strip that
// shows each item's image through Picasso and reports taps to the listener.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.squareup.picasso.Picasso
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/**
 * Shows each image at screen width in a scrolling strip and reports taps; unlike the library, it
 * ignores autoplay, navigation buttons, captions and registerLifecycle.
 */
class ImageCarousel(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    var showNavigationButtons = true
    var autoWidthFixing = false
    var autoPlay = false
    var autoPlayDelay = 0
    var touchToPause = false
    var infiniteCarousel = false
    var carouselListener: CarouselListener? = null
    private val strip = LinearLayout(context).also { addView(it) }

    fun registerLifecycle(lifecycle: Lifecycle) {}

    fun setData(data: List<CarouselItem>) {
        strip.removeAllViews()
        data.forEachIndexed { position, item ->
            val image = ImageView(context)
            image.setOnClickListener { carouselListener?.onClick(position, item) }
            strip.addView(image, LayoutParams(resources.displayMetrics.widthPixels, LayoutParams.MATCH_PARENT))
            if (!item.imageUrl.isNullOrEmpty()) Picasso.get().load(item.imageUrl).into(image)
        }
    }
}
