/*
 * Shows the device's apps as a filterable, searchable list. onViewCreated opens the shared Room
 * database once, then observes the DAO's app list through AppsViewModel and AppListObserver, and
 * wires the spinner to filterApps. filterApps keeps shownApps, filterMode and the count label in
 * step, and the search box narrows only shownApps. onPrepareOptionsMenu picks between the rate and
 * search items using optionsMenuPending, and it also caches searchView, which
 * onOptionsItemSelected needs.
 */
package app.apps

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.viewbinding.ViewBindings
import app.database.AppsDatabaseHolder
import com.tornerel.deviceinfo.R
import com.tornerel.deviceinfo.activities.AppDetailActivity
import com.tornerel.deviceinfo.activities.MainActivity
import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase
import adapters.AppListAdapter
import com.tornerel.deviceinfo.databinding.AppsBinding
import app.db.AppsEntity
import java.util.Locale

@Suppress("DEPRECATION")
class AppsFragment : Fragment(), AppListAdapter.AppClickListener, MenuItem.OnActionExpandListener {

    /**
     * Copied from the host activity in onAttach. A value of 0 makes onViewCreated keep the loading
     * views and delay the menu swap.
     */
    var sourceTab = 0
    /**
     * The list that matches the current spinner mode, and the base that search filters from. It
     * starts empty from init.
     */
    var shownApps: List<AppsEntity>
    /**
     * The full app list that every filter mode starts from. It starts empty from init.
     */
    @JvmField var allApps: List<AppsEntity>
    lateinit var fragmentAppsBinding: AppsBinding
    lateinit var appListAdapter: AppListAdapter
    lateinit var searchView: SearchView
    /**
     * The last mode that filterApps applied: 0 is all, 1 is system, 2 is installed. It is
     * reapplied when the search text is cleared or the search item collapses.
     */
    @JvmField var filterMode = 0
    /**
     * When true, the next onPrepareOptionsMenu shows rate and hides search. It is reset to false
     * after every prepare, so the next menu rebuild shows search.
     */
    var optionsMenuPending: Boolean = false
    /**
     * Replaced in onCreate by the stored preference colour. This happens before onViewCreated uses
     * it for the adapter, spinner tint and count text.
     */
    var accentColor = Color.RED

    /**
     * Indexes into the list that the caller passes in, not shownApps, so position must belong to
     * that list.
     */
    override fun onItemClick(position: Int, appsEntityList: List<AppsEntity>) {
        val intent = Intent(activity, AppDetailActivity::class.java)
        intent.putExtra("appName", appsEntityList[position].appName)
        intent.putExtra("appPackageName", appsEntityList[position].packageName)
        intent.putExtra("iconPath", appsEntityList[position].iconPath)
        intent.putExtra("signAlgorithm", appsEntityList[position].signAlgorithm)
        context?.startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    fun filterApps(apps: List<AppsEntity>, mode: Int): List<AppsEntity> {
        // Example with 10 apps, 3 of them system: mode 1 gives 3 apps and "System Apps: 3", mode 2
        // gives 7 and "Installed Apps: 7". Mode 0 ignores the apps argument and uses allApps. Any
        // other mode returns an empty list and leaves shownApps, filterMode and the label
        // unchanged.
        return when (mode) {
            1 -> {
                shownApps = apps.filter { it.isSystemApp }.toMutableList()
                fragmentAppsBinding.textViewAppCount.text = "System Apps: " + shownApps.size
                filterMode = mode
                shownApps
            }
            2 -> {
                shownApps = apps.filter { !it.isSystemApp }.toMutableList()
                fragmentAppsBinding.textViewAppCount.text = "Installed Apps: " + shownApps.size
                filterMode = mode
                shownApps
            }
            0 -> {
                fragmentAppsBinding.textViewAppCount.text = allApps.size.toString()
                filterMode = mode
                shownApps = allApps
                fragmentAppsBinding.textViewAppCount.text = "Total Apps: " + allApps.size
                shownApps
            }
            else -> ArrayList()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the host to be MainActivity; any other host makes this cast throw
        // ClassCastException.
        sourceTab = (activity as MainActivity).specialPageCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // parseColor throws IllegalArgumentException if the stored string is not a valid colour.
        // The default applies only when the key is absent.
        context?.let { accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(it).getString("pref_select_color", "#2F4FE3")) }
    }

    /**
     * Binds the views by hand. id tracks the view currently being looked up, so the exception
     * names the first one missing from the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the layout's root must be a RelativeLayout for the binding
        // cast below.
        val root = layoutInflater.inflate(R.layout.fragment_apps, null, false)
        var id = R.id.imageViewBox
        val imageViewBox = ViewBindings.findChildViewById<ImageView>(root, R.id.imageViewBox)
        if (imageViewBox != null) {
            id = R.id.progressBarApps
            val progressBarApps = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBarApps)
            if (progressBarApps != null) {
                id = R.id.recyclerViewApps
                val recyclerViewApps = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerViewApps)
                if (recyclerViewApps != null) {
                    id = R.id.spinnerApps
                    val spinnerApps = ViewBindings.findChildViewById<Spinner>(root, R.id.spinnerApps)
                    if (spinnerApps != null) {
                        id = R.id.textViewAppCount
                        val textViewAppCount = ViewBindings.findChildViewById<TextView>(root, R.id.textViewAppCount)
                        if (textViewAppCount != null) {
                            id = R.id.textViewLoadingApps
                            val textViewLoadingApps = ViewBindings.findChildViewById<TextView>(root, R.id.textViewLoadingApps)
                            if (textViewLoadingApps != null) {
                                id = R.id.textViewNoAppsFound
                                val textViewNoAppsFound = ViewBindings.findChildViewById<TextView>(root, R.id.textViewNoAppsFound)
                                if (textViewNoAppsFound != null) {
                                    fragmentAppsBinding = AppsBinding(root as RelativeLayout, imageViewBox, progressBarApps, recyclerViewApps, spinnerApps, textViewAppCount, textViewLoadingApps, textViewNoAppsFound)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    /**
     * Restores the spinner-filtered list and clears the "no apps found" state left by a search
     * with no matches.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        appListAdapter.setApps(filterApps(allApps, filterMode))
        fragmentAppsBinding.imageViewBox.visibility = View.GONE
        fragmentAppsBinding.textViewNoAppsFound.visibility = View.GONE
        fragmentAppsBinding.recyclerViewApps.visibility = View.VISIBLE
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    /**
     * The query listener is attached only when the search item is selected, and it needs
     * searchView already set by onPrepareOptionsMenu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Returns early on null text, so nothing in the list or views changes.
                    if (newText == null) {
                        return true
                    }
                    if (newText.isEmpty()) {
                        appListAdapter.setApps(filterApps(allApps, filterMode))
                    } else {
                        // Searches only shownApps, so results stay within the current spinner
                        // filter. Names and newText are both lowercased with Locale.ROOT.
                        val filteredList = shownApps.filter { it.appName.lowercase(Locale.ROOT).contains(newText.lowercase(Locale.ROOT)) }.toMutableList()
                        // On no match, the adapter keeps its previous list, but the recycler is
                        // hidden behind the empty-state image and text.
                        if (filteredList.isNotEmpty()) {
                            fragmentAppsBinding.textViewNoAppsFound.visibility = View.GONE
                            fragmentAppsBinding.imageViewBox.visibility = View.GONE
                            fragmentAppsBinding.recyclerViewApps.visibility = View.VISIBLE
                            appListAdapter.setApps(filteredList)
                        } else {
                            fragmentAppsBinding.imageViewBox.visibility = View.VISIBLE
                            fragmentAppsBinding.textViewNoAppsFound.visibility = View.VISIBLE
                            fragmentAppsBinding.recyclerViewApps.visibility = View.GONE
                        }
                    }
                    return true
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The rate and search items are always shown as opposites. The search item receives this
        // fragment as its expand listener on every prepare.
        if (optionsMenuPending) {
            menu.findItem(R.id.rate).isVisible = true
            menu.findItem(R.id.search).setOnActionExpandListener(this).isVisible = false
        } else {
            menu.findItem(R.id.rate).isVisible = false
            menu.findItem(R.id.search).setOnActionExpandListener(this).isVisible = true
        }
        optionsMenuPending = false
        // The filter menu item is always hidden here; the spinner does the filtering.
        menu.findItem(R.id.menuFilter).isVisible = false
        searchView = menu.findItem(R.id.search).actionView as SearchView
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context
        var appsRepository: AppsRepository? = null
        if (context != null) {
            // The database is built once and kept in AppsDatabaseHolder for reuse.
            // fallbackToDestructiveMigration makes Room drop and recreate the tables when the
            // schema version changes without a migration.
            if (AppsDatabaseHolder.instance == null) {
                AppsDatabaseHolder.instance = Room.databaseBuilder(context, AppsDatabase::class.java, "appsDB").fallbackToDestructiveMigration().build()
            }
            // Stays null when there is no context, which skips the observer below.
            appsRepository = AppsRepository(AppsDatabaseHolder.instance!!.appsDao)
        }

        // The adapter starts with allApps, which is empty until the observer delivers data.
        val adapter = AppListAdapter(context, allApps, accentColor, this)
        this.appListAdapter = adapter

        this.fragmentAppsBinding.recyclerViewApps.adapter = adapter
        this.fragmentAppsBinding.recyclerViewApps.layoutManager = LinearLayoutManager(context)
        this.fragmentAppsBinding.spinnerApps.backgroundTintList = ColorStateList.valueOf(accentColor)
        this.fragmentAppsBinding.textViewAppCount.setTextColor(accentColor)

        // The observation is bound to viewLifecycleOwner, so it stops when this view is destroyed
        // and restarts with a new view.
        appsRepository?.let {
            ViewModelProvider(this, AppsViewModelFactory(it)).get(AppsViewModel::class.java).repository.dao.allApps.observe(
                viewLifecycleOwner,
                AppListObserver(this)
            )
        }

        this.fragmentAppsBinding.spinnerApps.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The spinner position is used directly as the filter mode, so the spinner's entries
            // must follow the order all, system, installed.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                appListAdapter.setApps(filterApps(allApps, position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Tab 0 leaves the loading views as inflated and rebuilds the menu after 5000 ms (if still
        // attached), when the cleared optionsMenuPending swaps rate for search.
        if (sourceTab == 0) {
            optionsMenuPending = true
            setHasOptionsMenu(true)
            Handler(Looper.getMainLooper()).postDelayed({
                activity?.invalidateOptionsMenu()
            }, 5000)
            return
        }

        // Every tab other than 0 shows the list, spinner and count at once and hides the loading
        // views.
        optionsMenuPending = false
        this.fragmentAppsBinding.recyclerViewApps.visibility = View.VISIBLE
        this.fragmentAppsBinding.textViewLoadingApps.visibility = View.GONE
        this.fragmentAppsBinding.spinnerApps.visibility = View.VISIBLE
        this.fragmentAppsBinding.progressBarApps.visibility = View.GONE
        this.fragmentAppsBinding.textViewAppCount.visibility = View.VISIBLE
        setHasOptionsMenu(true)
    }

    init {
        allApps = mutableListOf()
        shownApps = mutableListOf()
    }

    companion object {
        /**
         * Matches mode 0 in filterApps, which shows allApps.
         */
        const val FILTER_ALL = 0
    }
}
