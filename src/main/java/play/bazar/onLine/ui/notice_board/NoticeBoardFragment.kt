/*
 * Displays the admin-configured home notice as formatted HTML. onCreateView inflates the binding
 * and turns app_home_notice into a Spanned through the private String extension, showing an empty
 * text when no notice exists. onDestroyView drops the binding afterward.
 */
package play.bazar.onLine.ui.notice_board

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import play.bazar.onLine.databinding.FragmentNoticeBoardBinding
import play.bazar.onLine.services.common.SharedData

class NoticeBoardFragment : Fragment() {
    // GLOBAL DATA
    private var _binding: FragmentNoticeBoardBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNoticeBoardBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // 1. LOAD UI DATA
        binding.tvNotice.text = SharedData.adminDetails?.app_home_notice?.fromHtml() ?: ""

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point binding would throw, so no view code may run once the view is
        // destroyed.
        _binding = null
    }

    // EXTENSION FUNCTIONS
    private fun String.fromHtml(): Spanned =
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}
