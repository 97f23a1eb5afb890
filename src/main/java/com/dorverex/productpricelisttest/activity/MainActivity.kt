/*
 * Builds the home screen: a navigation drawer, an auto-cycling image slider and a list of states,
 * all filled from Firebase Realtime Database. onCreate sets up the views first and resolves the
 * database references before attaching any listener, because every loader reads those lateinit
 * references and the states adapter. Slider images and states are read once. The admob and
 * app_version nodes are watched continuously, so their callbacks can fire again while the screen
 * is open, and onDestroy detaches exactly those two listeners. A newer remote version blocks the
 * screen with a non-cancelable dialog, and the back key asks for confirmation before leaving.
 */
package com.dorverex.productpricelisttest.activity

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.MobileAds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dorverex.productpricelisttest.R
import com.dorverex.productpricelisttest.adapter.SliderAdapter
import com.dorverex.productpricelisttest.adapter.StatesAdapter
import com.dorverex.productpricelisttest.app.Config
import com.dorverex.productpricelisttest.databinding.ActivityMainBinding
import com.dorverex.productpricelisttest.model.Admob
import com.dorverex.productpricelisttest.model.SliderImage
import com.dorverex.productpricelisttest.model.State
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Gives the anonymous listener objects and apply blocks an unambiguous reference to the
     * activity, so they don't resolve this or context to the wrong receiver.
     */
    private val context = this@MainActivity
    private lateinit var binding: ActivityMainBinding

    private lateinit var firebaseDatabase: FirebaseDatabase
    private lateinit var statesRef: DatabaseReference
    private lateinit var imagesRef: DatabaseReference
    /**
     * Kept so onDestroy can detach the persistent admob and app_version listeners. The one-shot
     * listeners are not stored because they stop after their first callback.
     */
    private lateinit var admobListener: ValueEventListener
    private lateinit var versionListener: ValueEventListener

    private lateinit var statesAdapter: StatesAdapter

    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Both lists are filled in place by the database callbacks. Entries are only appended and
     * never cleared, so each list holds the children of one database read.
     */
    private val imageList: MutableList<SliderImage> = mutableListOf()
    private val stateList: MutableList<State> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts the Google Mobile Ads SDK with an empty completion callback, so nothing here
        // waits for initialization to finish.
        MobileAds.initialize(this) {}

        // initFirebase must run before every database call below, and initStatesRecyclerView
        // before setStatesData. Both set lateinit properties that those calls read, and reading
        // them earlier would throw UninitializedPropertyAccessException.
        initNavDrawer()
        initFirebase()
        getAdmobData()
        initStatesRecyclerView()
        checkAppVersion()
        setImageSliderData()
        setStatesData()
    }

    private fun initNavDrawer() {
        setSupportActionBar(binding.appBarMain.toolbar)
        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        navView.setNavigationItemSelectedListener(this)

        val toolbar: Toolbar = binding.appBarMain.toolbar
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // Makes the toolbar's drawer indicator match the drawer's current open or closed state at
        // startup.
        toggle.syncState()
    }

    private fun initFirebase() {
        firebaseDatabase = FirebaseDatabase.getInstance()
        imagesRef = firebaseDatabase.getReference("images")
        statesRef = firebaseDatabase.getReference("states")
    }

    private fun getAdmobData() {
        // Attached with addValueEventListener, so the callback runs now and again whenever the
        // admob node changes. Each time, it stores the new value in Config and passes the included
        // native ad template view to Config.showNativeAd.
        admobListener = firebaseDatabase.reference.child("admob").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val admob = snapshot.getValue(Admob::class.java)!!

                Config.setAdmob(admob)

                val nativeAd = binding.appBarMain.includedMain.includedNativeAd.nativeAdTemplate
                Config.showNativeAd(context, nativeAd)
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }

    private fun setImageSliderData() {
        // Read once. The isDestroyed check skips all view work if the activity was destroyed
        // before the database answered.
        imagesRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (context.isDestroyed) return
                // Each child becomes one slide, with its database key copied into the model's key
                // field. The adapter is created only after the loop, so it starts with the
                // complete list.
                for (child in snapshot.children) {
                    val sliderImage = child.getValue(SliderImage::class.java)!!
                    sliderImage.key = child.key!!
                    imageList.add(sliderImage)
                }

                binding.appBarMain.includedMain.apply {
                    imageSlider.setSliderAdapter(SliderAdapter(context, imageList))
                    imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM)
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                    imageSlider.startAutoCycle()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, "Unknown error occurred", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun initStatesRecyclerView() {
        statesAdapter = StatesAdapter(context, stateList)

        binding.appBarMain.includedMain.rvStates.apply {
            // The qualified name is needed because inside apply an unqualified context would
            // resolve to the RecyclerView's own context property.
            layoutManager = LinearLayoutManager(this@MainActivity.context)
            setHasFixedSize(true)
            adapter = statesAdapter
        }
    }

    private fun setStatesData() {
        statesRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Appends every child to stateList, the list given to statesAdapter in
                // initStatesRecyclerView, then notifies the adapter so the rows appear. The
                // progress bar is hidden only on this success path, so after onCancelled it stays
                // visible next to the toast.
                for (child in snapshot.children) {
                    val state = child.getValue(State::class.java)!!
                    state.key = child.key!!
                    stateList.add(state)
                }
                statesAdapter.notifyDataSetChanged()
                binding.appBarMain.progressBar.visibility = View.GONE
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, "Unknown error occurred", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Every item closes the drawer, including ids not matched above. Returning true marks the
     * selection as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_rate -> Config.openApp(context)
            R.id.nav_share -> Config.shareApp(context)
        }
        binding.drawerLayout.closeDrawers()
        return true
    }

    private fun checkAppVersion() {
        // Watches app_version continuously, so raising it while the app is open also triggers the
        // dialog. The remote Int is compared with the installed versionCode: remote 5 against
        // installed 4 shows the dialog, while 4 against 4, or 3 against 4, does nothing.
        versionListener = firebaseDatabase.reference.child("app_version").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val version = snapshot.getValue(Int::class.javaObjectType)
                val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
                val appVersion = pInfo.versionCode
                if (version!! > appVersion) {
                    forceUpdateDialog()
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }

        })
    }

    /**
     * Because of setCancelable(false), back presses and outside taps cannot dismiss the dialog,
     * leaving Update as the only way out. That button calls the same Config.openApp used by the
     * rate menu item and then finishes this activity.
     */
    private fun forceUpdateDialog() {
        val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        builder.setMessage("A new version is available. Please update the app")
        builder.setCancelable(false)
        builder.setPositiveButton("Update") { _, _ ->
            Config.openApp(context)
            context.finish()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Detaches the two persistent listeners by path so they stop calling into this activity. The
     * one-shot slider and states listeners need no removal.
     */
    override fun onDestroy() {
        firebaseDatabase.reference.child("admob").removeEventListener(admobListener)
        firebaseDatabase.reference.child("app_version").removeEventListener(versionListener)
        super.onDestroy()
    }

    /**
     * Replaces the default back action with a confirmation dialog. Only Yes forwards to the
     * superclass back handling; No, or cancelling the dialog, keeps the activity open.
     */
    override fun onBackPressed() {
        val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        builder.setMessage("Are you sure you want to leave the app?")
        builder.setCancelable(true)
        builder.setPositiveButton(
            "Yes"
        ) { _, _ -> super@MainActivity.onBackPressed() }
        builder.setNegativeButton(
            "No"
        ) { dialog, _ -> dialog.cancel() }
        val dialog = builder.create()
        dialog.show()
    }
}
