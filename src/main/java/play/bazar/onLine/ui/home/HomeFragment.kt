/*
 * Shows the home screen: contact and navigation tiles, a banner carousel and a list of Delhi
 * markets, all filled by asynchronous repository callbacks. refresh fires the admin and banner
 * requests together; the admin reply triggers the profile request, and a successful profile reply
 * triggers the market request, so markets load only at the end of that chain. Replies are written
 * into the shared SharedData singleton, which also carries the user's choices to the activities
 * launched from here. Every callback that touches views first checks _binding, because replies can
 * arrive after onDestroyView.
 */
package play.bazar.onLine.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.adapters.DelhiMarketListAdapter
import play.bazar.onLine.databinding.FragmentHomeBinding
import play.bazar.onLine.models.admin.AdminDetails
import play.bazar.onLine.models.banner_image_details.BannerImage
import play.bazar.onLine.models.banner_image_details.BannerImageDetails
import play.bazar.onLine.models.delhi.market.DelhiMarket
import play.bazar.onLine.models.delhi.market.DelhiMarketDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.AdminRepo
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.bannerImage.BannerImagesRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.services.delhi.DelhiMarketListRepo
import play.bazar.onLine.ui.add_fund.AddFundActivity
import play.bazar.onLine.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import play.bazar.onLine.ui.game_rates.GameRatesActivity
import play.bazar.onLine.ui.result_chart.ResultChartActivity
import play.bazar.onLine.ui.starline.SpecialGameActivity
import play.bazar.onLine.ui.withdraw.WithdrawActivity
import play.bazar.onLine.utils.Constants
import play.bazar.onLine.utils.Utilities

class HomeFragment : Fragment(), ListViewActionsInterface, DelhiMarketListRepo.ApiCallback, ProfileRepo.ApiCallback, BannerImagesRepo.ApiCallback, AdminRepo.ApiCallback {
    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws when _binding is null, so it is only usable between onCreateView and onDestroyView;
     * async callbacks read _binding directly instead.
     */
    private val binding get() = _binding!!
    private lateinit var progressDialog : ProgressDialog
    /**
     * Holds the same list object handed to the adapter, so a row position passed to onItemClick
     * indexes it directly.
     */
    private var delhiMarketList : ArrayList<DelhiMarket> = arrayListOf()
    private var bannerImages : ArrayList<BannerImage> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        progressDialog = context?.let { ProgressDialog(it, 1) }!!
        updateUI()
        refresh()
        return root
    }

    private fun updateUI() {
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.app_name)

        // Reads adminDetails as it stands when the view is built; a later adminResponse does not
        // update this text until the view is recreated.
        binding.tv1.text = SharedData.adminDetails?.whatsapp_number
        binding.ll1.setOnClickListener {
            context?.let { it2 ->
                Utilities.openWhatsapp(activity as AppCompatActivity, it2,
                    binding.tv1.text.toString()) }
        }
        binding.ll2.setOnClickListener {
            // The intent carries no extras, so the chosen game type travels through SharedData
            // instead.
            SharedData.specialGameType = Constants.SpecialGameType.STARTLINE
            activity?.let {
                val intent = Intent(it, SpecialGameActivity::class.java)
                it.startActivity(intent)
            }
        }
        binding.ll3.setOnClickListener {
            SharedData.specialGameType = Constants.SpecialGameType.DELHI
            activity?.let {
                val intent = Intent(it, SpecialGameActivity::class.java)
                it.startActivity(intent)
            }
        }
        binding.ll4.setOnClickListener {
            activity?.let {
                context?.let { it2 ->
                    SharedData.adminDetails?.payment_proof?.let { link ->
                        Utilities.openLink(activity as AppCompatActivity,
                            it2,
                            link)
                    }
                }
            }
        }
        binding.ll7.setOnClickListener {
            activity?.let {
                val intent = Intent(it, WithdrawActivity::class.java)
                it.startActivity(intent)
            }
        }
        binding.tvAction2.setOnClickListener {
            activity?.let {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
                val intent = Intent(it, MainActivity::class.java)
                startActivity(intent)
            }
        }
        binding.ll5.setOnClickListener {
            activity?.let {
                val intent = Intent(it, GameRatesActivity::class.java)
                it.startActivity(intent)
            }
        }
        binding.ll8.setOnClickListener {
            activity?.let {
                val intent = Intent(it, AddFundActivity::class.java)
                it.startActivity(intent)
            }
        }
        binding.homePageSwipe.isEnabled = true
        // A swipe reruns the whole request chain; the spinner is cleared by profileResponse or
        // loadImageSlider.
        binding.homePageSwipe.setOnRefreshListener {
            refresh()
        }

        val memberStatus = SharedData.profileDetails?.member_status?.lowercase()
        // The comparison ignores case, so "Active" or "ACTIVE" also shows the card; any other
        // value, or no profile, hides it.
        if(memberStatus == "active") {
            binding.cardView.visibility = View.VISIBLE
            binding.view.visibility = View.VISIBLE
            // textView6 is hidden in both branches.
            binding.textView6.visibility = View.GONE
        }
        else {
            binding.cardView.visibility = View.GONE
            binding.view.visibility = View.GONE
            binding.textView6.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the views; later callbacks see null and return early.
        _binding = null
    }

    private fun refresh() {
        // Each of the banner, profile and market replies dismisses this dialog, so it closes at
        // the first of them to arrive.
        progressDialog.show()
        AdminRepo.getAdminDetails(this)
        BannerImagesRepo.getBannerImageDetails(this)
    }

    override fun adminResponse(model: AdminDetails?, error: String) {
        // An error or a missing or empty adminData list leaves the previous adminDetails in place.
        if (error.isEmpty() && !model?.adminData.isNullOrEmpty()) {
            SharedData.adminDetails = model?.adminData?.first()
        }
        // The profile is requested even when the admin reply failed, but only for a logged-in
        // member; with no member_id the chain stops and no markets load.
        SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
    }

    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        if (error.isEmpty() && model != null && model.status == "success") {
            // The list swap and adapter setup run on the UI thread; with no attached activity the
            // reply is ignored.
            activity?.runOnUiThread {
                // A missing list shows no markets.
                delhiMarketList = model.marketList as? ArrayList<DelhiMarket> ?: ArrayList()
                loadDelhiMarketList(delhiMarketList)
            }
        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {
        // A reply that comes after the view was destroyed has nothing to show.
        val listMarket = _binding?.listMarket ?: return
        // A fresh adapter is built on every load rather than updating the old one.
        val listViewAdapter = DelhiMarketListAdapter(marketList, this)
        listMarket.layoutManager = LinearLayoutManager(context)
        listMarket.itemAnimator = DefaultItemAnimator()
        listMarket.adapter = listViewAdapter
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // A reply that comes after the view was destroyed is dropped.
        (_binding ?: return).homePageSwipe.isRefreshing = false
        // Returns when the status is failure, an error is given or no profile came. Early returns
        // also skip the market list request.
        if (model?.status == "failure" || error.isNotEmpty()) { return }
        if (model?.profile_details.isNullOrEmpty()) { return }
        // Only the first profile entry is used.
        SharedData.profileDetails = model?.profile_details?.first()
        val json = SharedData.gson.toJson(SharedData.profileDetails)
        // Stores the profile as JSON under "keyProfileDetails" so it survives beyond SharedData.
        activity?.let { SharedPrefs.setData(it, "keyProfileDetails", json) }
        // For example, a balance of 250 gives the title rs string followed by "250".
        MainActivity.wallet.title = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
        MainActivity.reload()
        // Markets are requested only after a successful profile reply.
        DelhiMarketListRepo.getMarketDetailsList(this)
    }

    override fun bannerImageResponse(model: BannerImageDetails?, error: String) {
        progressDialog.dismiss()
        val list = ArrayList<CarouselItem>()
        // Status is compared case-insensitively; on any other status the carousel still reloads,
        // with an empty list.
        if (model != null && model.status.lowercase() == "success") {
            model.alloffercode?.let {
                if (it.isNotEmpty()){
                    // bannerImages is replaced only by a non-empty list, and carousel items are
                    // built from that same list in the same order, so carousel positions match
                    // bannerImages indexes.
                    bannerImages = it as ArrayList<BannerImage>
                    it.forEach { banner ->
                        list.add(CarouselItem(imageUrl = banner.offerimages, caption = ""))
                    }
                }
            }
        }
        loadImageSlider(list)
    }

    private fun loadImageSlider(list: ArrayList<CarouselItem>) {
        // A reply that comes after the view was destroyed has nothing to show.
        val binding = _binding ?: return
        // Ties the carousel to the view's lifecycle rather than the fragment's; this runs again on
        // every reload.
        binding.carousel.registerLifecycle(viewLifecycleOwner.lifecycle)
        binding.carousel.showNavigationButtons = false
        binding.carousel.autoWidthFixing = true
        binding.carousel.autoPlay = true
        // The delay is in milliseconds, so slides advance every three seconds.
        binding.carousel.autoPlayDelay = 3000
        binding.carousel.touchToPause = true
        binding.carousel.infiniteCarousel = true
        binding.carousel.setData(list)
        binding.homePageSwipe.isRefreshing = false
        binding.carousel.carouselListener = object : CarouselListener {
            override fun onClick(position: Int, carouselItem: CarouselItem) {
                val url = bannerImages[position].url
                // Banners with an empty url are not clickable.
                if (url.isEmpty()) return
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).also {
                    activity?.startActivity(it)
                }
            }
        }
    }

    override fun onItemClick(pos: Int) {
        // Clears the other market selections and the starline flag so that only the Delhi market
        // is marked as selected for the next screen.
        SharedData.selectedMarket = null
        SharedData.selectedStarLineMarket = null
        SharedData.calledFromStarline = false

        SharedData.selectedDelhiMarket = delhiMarketList[pos]
        SharedData.calledFromDelhiMarket = true
        startActivity(Intent(context, DeshawarGameListActivity::class.java))
    }

    override fun resultChartButtonClicked(url: String) {
        // The chart URL is handed over through SharedData; the intent carries no extras.
        SharedData.resutlChartUrl = url
        startActivity(Intent(context, ResultChartActivity::class.java))
    }
}
