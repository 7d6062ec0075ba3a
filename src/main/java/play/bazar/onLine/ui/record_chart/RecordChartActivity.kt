/*
 * Shows the record chart screen from its XML layout, and backPressed closes the screen by calling
 * finish() on the activity.
 */
package play.bazar.onLine.ui.record_chart

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import play.bazar.onLine.R

class RecordChartActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_chart)
    }


    fun backPressed() {
        finish()
    }
}
