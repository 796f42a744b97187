/*
 * Loads and shows a list of options for one language ID, which is read from the fragment's
 * arguments. onCreateView inflates the layout once and caches it. onViewCreated binds the views
 * and starts a load if no adapter exists yet. OptionsAsyncTask hides both content areas, queries
 * OptionsDB off the UI thread, then installs a new adapter and shows the main area. Retrying from
 * the error area and the adapter's option-updated callback both start a fresh load, and tapped
 * items are handed to the host activity.
 */
package com.velrolor.i.Fragments

import android.app.Fragment
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.velrolor.i.Adapters.OptionsListAdapter
import com.velrolor.i.Database.OptionsDB
import com.velrolor.i.OnFragmentBackButtonPressedListener
import com.velrolor.i.OptionsViewModel
import com.velrolor.i.R

import fr.castorflex.android.circularprogressbar.CircularProgressBar

class OptionsFragmentKT : Fragment(), View.OnClickListener, AdapterView.OnItemClickListener, OptionsListAdapter.OnOptionUpdatedListener {

    var rlMainContent: RelativeLayout? = null
    var rlCantConnect: RelativeLayout? = null
    var lvOptions: ListView? = null
    var tvEmptyView: TextView? = null
    /**
     * Cached root view, so a retained instance hands back the same view tree instead of inflating
     * a new one.
     */
    var _rootView: View? = null
    var pb: CircularProgressBar? = null

    private var top: Int = 0
    private val index = -1
    /**
     * Stays -1 when the fragment has no arguments bundle.
     */
    private var LANGUAGE_ID: Long = -1

    /**
     * Stays null until the first load finishes; onViewCreated treats null as the signal to load.
     */
    var mAdapter: OptionsListAdapter? = null
    var mItems: ArrayList<OptionsViewModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this object, and with it _rootView and mAdapter, across configuration changes.
        retainInstance = true
        (activity as AppCompatActivity).supportActionBar!!.setTitle(resources.getString(R.string.app_name))
    }

    private fun setReferenceBridge() {
        // Must run after onCreateView has produced a view; with no view, the non-null cast throws.
        lvOptions = view?.findViewById<View>(R.id.lvGenericList) as ListView
        tvEmptyView = view?.findViewById<View>(R.id.tvEmptyView) as TextView
        lvOptions!!.setEmptyView(tvEmptyView)
        lvOptions!!.setOnItemClickListener(this)
        rlMainContent = view?.findViewById<View>(R.id.areaMain) as RelativeLayout
        rlCantConnect = view?.findViewById<View>(R.id.areaCantconnect) as RelativeLayout
        rlCantConnect!!.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar!!.setTitle(resources.getString(R.string.app_name))
    }

    private fun startNewAsyncTask(langId: Long) {
        // A new task is built for each load because an AsyncTask instance can execute only once; c
        // is set before execute because doInBackground reads it.
        val task = OptionsAsyncTask(this)
        task.c = activity
        task.execute(langId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = this.arguments
        // Bundle.getLong returns 0 if the key is missing from a present bundle.
        if (b != null) LANGUAGE_ID = b.getLong("LANGUAGE_ID")
        setReferenceBridge()
        if (mAdapter == null) {
            startNewAsyncTask(LANGUAGE_ID)
            lvOptions!!.setDivider(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates only on the first call; later calls return the cached view.
        if (_rootView == null) _rootView = inflater?.inflate(R.layout.fragment_generic, container, false)
        return _rootView!!
    }

    override fun onOptionUpdated() {
        // Redraws the current rows at once, then reloads from the database, which replaces the
        // adapter when the load finishes.
        mAdapter!!.notifyDataSetChanged()
        startNewAsyncTask(LANGUAGE_ID)
    }

    override fun onStart() {
        super.onStart()
        try {
            // If the host activity lacks this interface, the cast fails and a toast is shown
            // instead of a crash.
            val listener = activity as OnFragmentBackButtonPressedListener
            listener.FragmentBackButtonPressed(this)
        } catch (e: ClassCastException) {
            Toast.makeText(activity, "OnFragmentBackButtonPressedListener Interface not implemented...", Toast.LENGTH_SHORT).show()
        }
    }

    fun showConnectionError() {
        rlMainContent!!.visibility = View.GONE
        rlCantConnect!!.visibility = View.VISIBLE
    }

    /**
     * Both areas stay hidden while a load runs.
     */
    fun ShowProgressBar() {
        rlMainContent!!.visibility = View.GONE
        rlCantConnect!!.visibility = View.GONE
    }

    fun ShowMainContent() {
        rlMainContent!!.visibility = View.VISIBLE
        rlCantConnect!!.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Retries the load with the same language ID.
            R.id.areaCantconnect -> startNewAsyncTask(LANGUAGE_ID)
        }
    }

    override fun onItemClick(lv: AdapterView<*>, v: View, position: Int, id: Long) {
        val adapter = lv.adapter as OptionsListAdapter
        val item = adapter.getItem(position)
        try {
            val listener = activity as OnOptionSelectedListener
            listener.onOptionSelected(item)
        } catch (e: ClassCastException) {
            Toast.makeText(activity, "Interface not implemented...", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Inner class, so it can call the fragment's show methods and set its fields; fragmentRef
     * becomes the adapter's update listener.
     */
    private inner class OptionsAsyncTask(private val fragmentRef: OptionsFragmentKT) : AsyncTask<Long, Void, ArrayList<OptionsViewModel>>() {

        var c: Context? = null

        override fun onPreExecute() {
            super.onPreExecute()
            ShowProgressBar()
        }

        override fun doInBackground(vararg param: Long?): ArrayList<OptionsViewModel> {
            val db = OptionsDB(this.c)
            // The language ID passed to execute; the task expects exactly one non-null value.
            return db.GetOptions(param[0]!!)
        }

        override fun onPostExecute(list: ArrayList<OptionsViewModel>) {
            super.onPostExecute(list)

            mItems = list

            // Runs on the UI thread; fragmentRef is passed so that edits in a row call back into
            // onOptionUpdated.
            if (mItems != null) mAdapter = OptionsListAdapter(this.c, mItems!!, fragmentRef)
            lvOptions!!.adapter = mAdapter

            ShowMainContent()
        }
    }

    /**
     * Implemented by the host activity to receive the option tapped in the list.
     */
    interface OnOptionSelectedListener {
        fun onOptionSelected(option: OptionsViewModel?)
    }
}
