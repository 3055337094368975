/*
 * Runs the main screen: a connect control whose look follows MainViewModel.isRunning, a
 * bottom-sheet server list backed by one shared HomeRecyclerAdapter, and ad consent and
 * interstitial setup. onCreate wires the clicks, then setupViewModel subscribes to the view
 * model's LiveData, so later changes to running state, list contents and test results reach the UI
 * only through those observers. A connect tap goes through VpnService.prepare when the stored mode
 * is VPN, and a granted permission comes back through requestVpnPermission into startV2Ray. Asset
 * copying and legacy config migration run on the IO dispatcher of lifecycleScope.
 */
package com.zenrodex.secure.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenrodex.secure.AdsActivity
import com.zenrodex.secure.R
import com.zenrodex.secure.SplashActivity
import com.zenrodex.secure.databinding.ActivityHomeBinding
import com.zenrodex.secure.databinding.DialogServerBinding
import com.zenrodex.secure.extension.toast
import com.zenrodex.secure.helper.SimpleItemTouchHelperCallback
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.util.AngConfigManager
import com.zenrodex.secure.util.MmkvManager
import com.zenrodex.secure.util.Utils
import com.zenrodex.secure.viewmodel.MainViewModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.tencent.mmkv.MMKV

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class HomeActivity : BaseActivity() {
    private lateinit var consentInformation: ConsentInformation
    private lateinit var binding: ActivityHomeBinding

    /**
     * Set to true by both the loaded and the failed callback in ads(), so it marks a finished load
     * attempt rather than a successful one.
     */
    private var isInterstitialAdLoaded = false
    private var mInterstitialAd : InterstitialAd? = null
    private var serverListDialog: BottomSheetDialog? = null
    /**
     * This and progressBar are looked up again each time confirmDisconnect shows the dialog, and
     * enableDisconnectButton reaches them later from the ad callback.
     */
    var disconnectButton: AppCompatButton? = null
    var disconnectDialog:Dialog?=null
    var progressBar: ProgressBar? = null
    /**
     * Created on first use and kept for the activity's life; every server list sheet attaches this
     * same instance.
     */
    private val adapter: HomeRecyclerAdapter by lazy { HomeRecyclerAdapter(this) }
    private var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * Both stores are opened in multi-process mode, so other processes of the app can open the
     * same MMKV IDs.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    /**
     * Registered while the activity is constructed, as the Activity Result API requires. Only
     * RESULT_OK continues to startV2Ray. Any other result starts nothing and leaves the connect
     * control as it was.
     */
    private val requestVpnPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            startV2Ray()
        }
    }
    val mainViewModel: MainViewModel by viewModels()
    /**
     * Both the consent callback and the check straight after the request can reach
     * initializeMobileAdsSdk, so this flag lets MobileAds.initialize run once.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Debug settings for testing the UMP SDK in the EEA; they are not passed to the request.
        val debugSettings = ConsentDebugSettings.Builder(this)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("XXXXX")
            .build()


            // Set tag for under age of consent.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update runs asynchronously. The form is loaded and shown only after a successful
        // update, and ads are initialised from the callback only if consent then allows requests.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            ConsentInformation.OnConsentInfoUpdateSuccessListener {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { formError ->
                    if (formError != null) {
                        // Consent gathering failed.
                        Log.w("maytags", String.format("%s: %s", formError.errorCode, formError.message))
                    }

                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            ConsentInformation.OnConsentInfoUpdateFailureListener { requestConsentError ->
                // Consent gathering failed.
                Log.w("maytags", String.format("%s: %s",
                    requestConsentError.errorCode,
                    requestConsentError.message))
            })

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }


        // Text of 0 to 2 characters leaves the footer view as the layout set it. A link of 2
        // characters or fewer shows the text but makes it not clickable.
        if(SplashActivity.FOOTER_ADS_TEXT.length > 2){
            binding.textAds.visibility = View.VISIBLE
            binding.textAds.text = SplashActivity.FOOTER_ADS_TEXT
            if(SplashActivity.FOOTER_ADS_LINK.length > 2){
                binding.textAds.setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.FOOTER_ADS_LINK))
                    startActivity(browserIntent)
                }
            }
        }
        window.statusBarColor = ContextCompat.getColor(window.context, R.color.colorAccent)
        window.navigationBarColor = ContextCompat.getColor(window.context, R.color.colorAccentDark)

        notif()
        // With a connection running, the tap asks to disconnect. Otherwise it starts a connection,
        // in VPN mode through the system VPN permission and in any other mode directly.
        binding.ToastConnect.setOnClickListener {
            if (mainViewModel.isRunning.value == true) {
                confirmDisconnect()
            } else if (settingsStorage?.decodeString("pref_mode") ?: "VPN" == "VPN") {
                // A null intent means VPN permission is already held, so the service can start at
                // once. Otherwise the system dialog is launched and its result arrives at
                // requestVpnPermission.
                val intent = VpnService.prepare(this)
                if (intent == null) {
                    // Clicks stay off from here until the isRunning observer or startV2Ray shows a
                    // final state again.
                    checkingTrafficMonitoring()
                    try {
                        startV2Ray()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    requestVpnPermission.launch(intent)
                }
            } else {
                checkingTrafficMonitoring()
                startV2Ray()
            }
        }

        // The selected server is read through V2RayServiceManager.mainStorage. A missing ID or an
        // unknown config leaves the remarks empty.
        val selectedServerId = V2RayServiceManager.mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER)
        val selectedServer = if (selectedServerId != null) MmkvManager.decodeServerConfig(selectedServerId) else null
        val selectedServerName = selectedServer?.remarks ?: ""
        binding.tvRemarks.text = selectedServerName

        binding.listServer.setOnClickListener {
            showServerList()

        }
        // Any navigation item opens the language dialog. Returning true lets the item show as
        // selected.
        binding.navView.setOnItemSelectedListener {
            lang()
            true
        }

        // Observers are registered before copyAssets and migrateLegacy start their background
        // work, so a reload triggered by migration already reaches the adapter.
        setupViewModel()
        copyAssets()
        migrateLegacy()
    }
    /**
     * getAndSet returns the previous value. The first caller sees false and initialises, and every
     * later caller returns early.
     */
    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        MobileAds.initialize(this)
    }
    /**
     * The runtime notification permission exists from API 33 on, so older versions request
     * nothing. Any exception thrown here is ignored.
     */
    private fun notif(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // If the permission is not granted yet, request it
                if (ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 1)
                }
            }
        }catch (e:Exception){
        }
    }

    /**
     * Each opening starts a new interstitial load. The dialog itself is built once and reused, but
     * its views and click listeners are bound again on every show. It cannot be cancelled, so only
     * its two buttons close it.
     */
    private fun confirmDisconnect() = run{
        ads()
        if (disconnectDialog == null) {
            disconnectDialog = Dialog(this)
            disconnectDialog!!.setContentView(R.layout.disconnect_dialog)
            disconnectDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        }
        val dialog = disconnectDialog!!
        disconnectButton = dialog.findViewById<AppCompatButton>(R.id.btn_dscnt)
        progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val cancelButton = dialog.findViewById<AppCompatButton>(R.id.btn_cncl)
        disconnectButton?.setOnClickListener {
            disconnectDialog!!.dismiss()
            // Stopping the service does not touch the screen directly. The connect control changes
            // when isRunning turns false and the observer calls stopTrafficMonitoring.
            Utils.stopVService(this)
        }
        cancelButton.setOnClickListener {
            disconnectDialog!!.dismiss()
        }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
    }
    /**
     * Hides the progress bar and turns the disconnect button back on. Its references are null
     * until confirmDisconnect has run once.
     */
    private fun enableDisconnectButton() = run{
        disconnectButton?.setTextColor( ContextCompat.getColor(this, R.color.white) )
        progressBar?.visibility = View.GONE
        disconnectButton?.isEnabled =  true
    }

    /**
     * The ad unit ID is read by getShared under the key "interstitial" from
     * com.zenrodex.secure.Utils.Utils, which is a different class from the util.Utils used
     * elsewhere in this file. A loaded ad is shown at once. Both outcomes call
     * enableDisconnectButton, so the disconnect button becomes usable once the load attempt ends,
     * whether it succeeded or failed.
     */
    private fun ads(){
        val adRequest: AdRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, com.zenrodex.secure.Utils.Utils.getShared(this, "interstitial"), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                isInterstitialAdLoaded = true
                mInterstitialAd = interstitialAd
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(this@HomeActivity)
                }
                enableDisconnectButton()
            }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
                isInterstitialAdLoaded = true
                enableDisconnectButton()
            }
        })
    }

    private fun setupViewModel() {
        // A non-negative index refreshes that single row; any negative value redraws the whole
        // list.
        mainViewModel.updateListAction.observe(this) { index ->
            if (index>=0) {
                adapter.notifyItemChanged(index)
            } else {
                adapter.notifyDataSetChanged()
            }
        }

        // A result held before this activity subscribes, as after a recreation, was acted on already.
        var redelivered = mainViewModel.updateTestResultAction.value != null
        mainViewModel.updateTestResultAction.observe(this) {
            // Only the first callback can be skipped. Example: the view model still holds "0ms"
            // when the activity is recreated, so that delivery is ignored, the flag is cleared,
            // and the next new result reaches setTestState.
            if (!redelivered) setTestState(it)
            redelivered = false
        }
        // On a fresh start this is null, so a first true value differs from it and counts as a
        // change. After a recreation with isRunning already true, the redelivered true equals it
        // and startTrafficMonitoring gets false.
        var shownRunning = mainViewModel.isRunning.value
        mainViewModel.isRunning.observe(this) { isRunning ->
            adapter.isRunning = isRunning
            // Each change to running shows the connected state, pings the current server and opens
            // AdsActivity. A value delivered again, as after a recreation, only shows the state.
            if (isRunning) {
                startTrafficMonitoring(isRunning != shownRunning)
            } else {
                stopTrafficMonitoring()
            }
            shownRunning = isRunning
        }


        // Started after the observers, so broadcast results that the view model posts have
        // subscribers.
        mainViewModel.startListenBroadcast()
    }

    
    /**
     * Sorting comes before the reload so the adapter sees servers in test-result order. Each call
     * builds a new sheet and replaces serverListDialog, and attaches the shared adapter and a new
     * ItemTouchHelper to the new RecyclerView. The ping results then come back through
     * updateTestResultAction. Any exception from starting the pings is ignored.
     */
    private fun showServerList(){
        MmkvManager.sortByTestResults()
        mainViewModel.reloadServerList()
        serverListDialog = BottomSheetDialog(this, R.style.SheetDialog)
        serverListDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        serverListDialog?.setCancelable(true)
        val bottomSheetBinding = DialogServerBinding.inflate(layoutInflater)
        bottomSheetBinding.recyclerView.setHasFixedSize(true)
        bottomSheetBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        bottomSheetBinding.recyclerView.adapter = adapter
        val callback = SimpleItemTouchHelperCallback(adapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper?.attachToRecyclerView(bottomSheetBinding.recyclerView)
        serverListDialog?.setContentView(bottomSheetBinding.root)
        serverListDialog?.show()
        try {
            mainViewModel.testAllRealPing()
        }catch (e:Exception){
        }

    }
    /**
     * Turns off clicks on the connect control. startTrafficMonitoring and stopTrafficMonitoring
     * turn them back on.
     */
    fun checkingTrafficMonitoring(){
        // Rotate Animation
        val rotateAnimation =
            AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise)
        binding.ToastLoading.startAnimation(rotateAnimation)
        binding.ToastText.text = getString(R.string.Checking)
        binding.ToastLoading.visibility = View.VISIBLE
        binding.ToastImg.setImageDrawable(getDrawable(R.drawable.status_cheking))
       // Only startTrafficMonitoring and stopTrafficMonitoring set this back to clickable.
       binding.ToastConnect.isClickable = false

    }

    /**
     * The default true means a caller that passes no argument also triggers the ping and
     * AdsActivity.
     */
    fun   startTrafficMonitoring(changed: Boolean = true){
        binding.ToastConnect.isClickable = true
        binding.ToastText.text = getString(R.string.Connected)
       binding.ToastLoading.visibility = View.GONE
        binding.ToastImg.setImageDrawable(getDrawable(R.drawable.status_connect))
        binding.ToastConnect.setBackgroundResource(R.drawable.vpn_connected)
        binding.ToastLoading.clearAnimation()
        // The setupViewModel observer passes false when the value is only being delivered again,
        // so a recreation does not repeat the ping or reopen AdsActivity.
        if (changed) {
            mainViewModel.testCurrentServerRealPing()
            startActivity(Intent(this, AdsActivity::class.java))
        }
    }

    /**
     * Used both by the isRunning observer and by startV2Ray when no server is selected. Either way
     * the control becomes clickable again.
     */
    fun   stopTrafficMonitoring(){
        binding.ToastConnect.isClickable = true
       binding.ToastText.text = getString(R.string.DisConnected)
       binding.ToastImg.setImageDrawable(getDrawable(R.drawable.status_disconnect))
        binding.ToastLoading.visibility = View.GONE
        binding.ToastConnect.setBackgroundResource(R.drawable.vpn_dis_connect)
        binding.ToastLoading.clearAnimation()

    }


    /**
     * Both buttons update the default locale and the resource configuration, then recreate the
     * activity. The viewModels() instance survives the recreation, which is why setupViewModel
     * tracks values already held before it subscribes.
     */
    public fun lang() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_lang)
        dialog.setCancelable(false)

        val title = dialog.findViewById<TextView>(R.id.textView14)
        val btnNow = dialog.findViewById<TextView>(R.id.btn_now)
        val btnLater = dialog.findViewById<TextView>(R.id.btn_later)
        title.text = getString(R.string.lang)
        btnNow.text = getString(R.string.fa)
        btnLater.text = getString(R.string.en)

        btnNow.setOnClickListener {
            val locale = Locale("fa")
            Locale.setDefault(locale)
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
            recreate() // اعمال تغییرات
            dialog.dismiss()
        }
        btnLater.setOnClickListener {
            val locale = Locale("en")
            Locale.setDefault(locale)
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
            recreate() // اعمال تغییرات
            dialog.dismiss()
        }

        dialog.setCancelable(false);
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()


        // The full-width layout is set after show().
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    /**
     * Copies only geosite.dat and geoip.dat, and only when the target file does not exist yet, so
     * existing files are never overwritten. The folder path is resolved on the calling thread
     * before the IO work starts. Any failure is logged, and files already copied stay in place.
     */
    private fun copyAssets() {
        val extFolder = Utils.userAssetPath(this)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val geo = arrayOf("geosite.dat", "geoip.dat")
                assets.list("")
                    ?.filter { geo.contains(it) }
                    ?.filter { !File(extFolder, it).exists() }
                    ?.forEach {
                        val target = File(extFolder, it)
                        assets.open(it).use { input ->
                            FileOutputStream(target).use { output ->
                                input.copyTo(output)
                            }
                        }
                        Log.i("com.zenrodex.secure", "Copied from apk assets folder to ${target.absolutePath}")
                    }
            } catch (e: Exception) {
                Log.e("com.zenrodex.secure", "asset copy failed", e)
            }
        }
    }

    /**
     * A null result shows nothing. true shows the success toast and reloads the list, and false
     * shows the failure toast. Both toasts and the reload run on Main.
     */
    private fun migrateLegacy() {
        lifecycleScope.launch(Dispatchers.IO) {
            val result = AngConfigManager.migrateLegacyConfig(this@HomeActivity)
            if (result != null) {
                launch(Dispatchers.Main) {
                    if (result) {
                        toast(getString(R.string.migration_success))
                        mainViewModel.reloadServerList()
                    } else {
                        toast(getString(R.string.migration_fail))
                    }
                }
            }
        }
    }

    fun startV2Ray() {
        // With no selected server, this starts nothing and shows the disconnected state again.
        if (mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER).isNullOrEmpty()) {
            stopTrafficMonitoring()
            return
        }
        // The connected state is not shown here. It appears when the service reports running and
        // the isRunning observer calls startTrafficMonitoring.
        V2RayServiceManager.startV2Ray(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so servers changed while the activity was in the background
        // appear in the list.
        mainViewModel.reloadServerList()
    }


    override fun onPause() {
        super.onPause()
    }
    /**
     * Only the exact string "0ms" has an effect: it stops the service and opens the server list.
     * Any other text, or null, is ignored.
     */
    fun setTestState(content: String?) {
        when(content){
            "0ms"->{ Utils.stopVService(this)
                showServerList()
            }

            else->{
            }
        }
    }

    /**
     * Back and gamepad B send the whole task to the background instead of finishing the activity,
     * so its state and view model stay alive.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        @JvmStatic
        fun importConfig(server: String?, subid: String = "") {
            // A third argument of true is passed only when subid is empty.
            // If the text as given imports nothing (0 or less), it is decoded with Utils.decode
            // and tried again. The !! throws on this retry when server is null.
            if (AngConfigManager.importBatchConfig(server, subid, subid.isEmpty()) <= 0) {
                AngConfigManager.importBatchConfig(Utils.decode(server!!), subid, subid.isEmpty())
            }
        }

        @JvmStatic
        fun DeleteConfig() {
            // Removes every stored server. The adapter still shows the old list until the next
            // reload.
            MmkvManager.removeAllServer()
        }

        @JvmStatic
        fun StopVpn(content: Context) {
            // Takes any Context, so callers outside this activity can stop the service.
            Utils.stopVService(content)
        }
    }


    /**
     * Refreshes the remarks label the same way onCreate does before closing the most recently
     * built sheet. This is a no-op for the sheet if none has been shown.
     */
    fun dismissServerList(){
        val selectedServerId = V2RayServiceManager.mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER)
        val selectedServer = if (selectedServerId != null) MmkvManager.decodeServerConfig(selectedServerId) else null
        val selectedServerName = selectedServer?.remarks ?: ""
        binding.tvRemarks.text = selectedServerName
       serverListDialog?.dismiss()
    }
    fun hideCircle() {
        try {
            Observable.timer( 300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
        } catch (e: Exception) {
            Log.d("com.zenrodex.secure", e.toString())
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {


    }
    fun  showCircle(){
    }


}
