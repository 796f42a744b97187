/*
 * Hosts the option, category, subcategory, web data and news screens of a language, swapping them
 * in one container, and sends category actions to exams, stored data or file downloads. Fragment
 * callbacks (onOptionSelected, onCategorySelected, FragmentBackButtonPressed) pass data down
 * through argument bundles and record the visible fragment in CURRENT_FRAGMENT, which
 * onSaveInstanceState stores and onCreate restores with the ids. The menu adds sharing, store
 * links, help, licenses, a privacy page and a full content refresh. Three AsyncTasks do the
 * database and network work off the main thread and report back through dialogs, toasts or new
 * activities. A file download is a two-step flow: a task resolves the URL, and DownloadManager
 * fetches it at once or later from onRequestPermissionsResult.
 */
package com.velrolor.i

import android.app.DownloadManager
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ShareActionProvider
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify.IconValue
import com.velrolor.i.Database.CategoryDB
import com.velrolor.i.Database.DataDB
import com.velrolor.i.Database.ExamDB
import com.velrolor.i.Fragments.CategoriesFragment
import com.velrolor.i.Fragments.DataWebViewFragment
import com.velrolor.i.Fragments.NewsLinkFragment
import com.velrolor.i.Fragments.OptionsFragmentKT
import com.velrolor.i.Fragments.SubCategoriesFragment
import com.velrolor.i.Models.Question
import de.psdev.licensesdialog.LicensesDialogFragment
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.licenses.MITLicense
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices

/**
 * The activity is the listener for the option, category and subcategory fragments and for
 * back-press notices, so every forward navigation step passes through one of its callbacks.
 */
class OptionsActivityKT : AppCompatActivity(), OptionsFragmentKT.OnOptionSelectedListener, CategoriesFragment.OnCategorySelectedListener, SubCategoriesFragment.OnSubCategorySelectedListener, OnFragmentBackButtonPressedListener {

    private var mShareActionProvider: ShareActionProvider? = null
    var BEHAVIOR_TYPE: Long = 0
    /**
     * Set just before an ExamAsyncTask starts and read only when that task finishes, to choose
     * between the normal and the mock exam activity.
     */
    var ActivityExamType: EXAM_TYPE = EXAM_TYPE.NORMAL
    /**
     * Read from the launching intent on every onCreate, including recreation, so it is not written
     * to the saved state; -1 stays only if that code path is skipped.
     */
    var LANGUAGE_ID = -1L
        var OPTION_ID = -1L
        var CATEGORY_ID = -1L
        var OPTION_TYPE = -1L
        lateinit var mAdView: AdView
        /**
         * Updated each time this activity replaces the container and whenever a fragment reports
         * itself through FragmentBackButtonPressed, so onSaveInstanceState can store the fragment
         * on screen.
         */
        var CURRENT_FRAGMENT: Fragment? = null
        var downloadUrl = ""; //this is required to re-start download process if user denies permission on first attempt.
        var categoryName = ""; //this is required to re-start download process if user denies permission on first attempt.

        /**
         * Sets up the layout, the language id, the menu overflow behaviour, the first or restored
         * fragment and the banner ad, in that order.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_options)
        //Get id of language
        val i = intent
        if (i != null) {
            // Bundle.getLong gives 0 when the key is absent, so a launching intent without
            // LANGUAGE_ID yields language 0 rather than -1.
            LANGUAGE_ID = i.extras!!.getLong("LANGUAGE_ID")
        }
        try {
            val config = ViewConfiguration.get(this)
            // Sets the private ViewConfiguration flag that reports a hardware menu key to false,
            // so the action bar shows its overflow menu; any reflection failure is swallowed and
            // the default behaviour remains.
            val menuKeyField = ViewConfiguration::class.java.getDeclaredField("sHasPermanentMenuKey")
            menuKeyField.isAccessible = true
            menuKeyField.setBoolean(config, false)
        } catch (e: Exception) {
            // presumably, not relevant
        }

        // Navigation uses the framework android.app FragmentManager, not the support one, so the
        // back stack popped in onBackPressed and onOptionsItemSelected is this manager's stack.
        val fragmentManager = fragmentManager
        val transaction = fragmentManager.beginTransaction()

        //If there is no saved instance,add the first fragment (otherwise it'll be added automatically)
        if (savedInstanceState != null) {
            //Whenever, the orientation is changed, we need to restore the fragment that was previously displayed. for that, we use a function as follows:
            transaction.replace(
                    R.id.Options_fragment_container,
                    fragmentManager.getFragment(savedInstanceState, "mContent"))
            transaction.commit()
            //Also restore likely lost data if any
            OPTION_ID = savedInstanceState.getLong("OPTION_ID")
            CATEGORY_ID = savedInstanceState.getLong("CATEGORY_ID")
            OPTION_TYPE = savedInstanceState.getLong("OPTION_TYPE")
        } else {
            //Set Activity open animation
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale)
            // On a fresh start the option list is added without a back-stack entry, so it is the
            // screen that remains when the whole back stack is popped.
            val bun = Bundle()
            bun.putLong("LANGUAGE_ID", LANGUAGE_ID)
            val frag = OptionsFragmentKT()
            frag.arguments = bun
            transaction.add(R.id.Options_fragment_container, frag)
            transaction.commit()
        }

        // The SDK initializes before the banner request is built, and the completion callback is
        // left empty.
        MobileAds.initialize(this) { }

        //Ad banner
        mAdView = findViewById(R.id.adView)!!
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

        override fun onPause() {
        super.onPause()
        //Set Activity close animation
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate)
    }

        /**
         * Each menu item gets a red icon drawable sized for the action bar, and the share item's
         * provider supplies the share intent text.
         */
        override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu resource file.
        menuInflater.inflate(R.menu.action_menu, menu)

        // Set text from iconify
        var item: MenuItem? = menu.findItem(R.id.menu_item_share)
        item!!.icon = IconDrawable(this, IconValue.fa_share_alt).colorRes(R.color.MyRed).actionBarSize()
        item = menu.findItem(R.id.LikeOnFacebook)
        item!!.icon = IconDrawable(this, IconValue.fa_facebook).colorRes(R.color.MyRed).actionBarSize()
        item = menu.findItem(R.id.RateUs)
        item!!.icon = IconDrawable(this, IconValue.fa_star_half_o).colorRes(R.color.MyRed).actionBarSize()
        item = menu.findItem(R.id.License)
        item!!.icon = IconDrawable(this, IconValue.fa_copyright).colorRes(R.color.MyRed).actionBarSize()
        item = menu.findItem(R.id.Help)
        item!!.icon = IconDrawable(this, IconValue.fa_question).colorRes(R.color.MyRed).actionBarSize()
        item = menu.findItem(R.id.UpdateContent)
        item!!.icon = IconDrawable(this, IconValue.fa_download).colorRes(R.color.MyRed).actionBarSize()
        item = menu.findItem(R.id.PrivacyPolicy)
        // The privacy item keeps the icon already defined in the menu resource and is only tinted
        // red with SRC_ATOP.
        item!!.icon!!.setColorFilter(resources.getColor(R.color.MyRed), PorterDuff.Mode.SRC_ATOP)

        // Locate MenuItem with ShareActionProvider
        val provider = MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share)) as DynamicShareActionProvider
        // Set the data type
        provider.setShareDataType("text/plain")
        // Use onShareIntentUpdate listener to update the intent
        provider.setOnShareIntentUpdateListener(object : DynamicShareActionProvider.OnShareIntentUpdateListener {
            // Called by the provider when it builds the share intent, so the shared text is always
            // the ShareContent string resource.
            override fun onShareIntentExtrasUpdate(): Bundle {
                val extras = Bundle()
                extras.putString(Intent.EXTRA_TEXT, resources.getString(R.string.ShareContent))
                return extras
            }
        })

        return true
    }

        /**
         * Each handled item returns true to consume the event, and unknown ids fall through to the
         * superclass.
         */
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_item_share) {
            // The ShareActionProvider handles the share action itself, so the click only needs
            // consuming.
            return true
        } else if (id == android.R.id.home) {
            // Up behaves like back while fragments are stacked, and it only leaves for the parent
            // activity when the stack is empty.
            val fm = fragmentManager
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            } else {
                NavUtils.navigateUpFromSameTask(this)
            }
            return true
        } else if (id == R.id.LikeOnFacebook) {
            LikeOnFacebook()
            return true
        } else if (id == R.id.RateUs) {
            RateUs()
            return true
        } else if (id == R.id.MoreApps) {
            MoreAppsFromThisPublisher()
            return true
        } else if (id == R.id.NewsLinks) {
            // The news fragment gets the current language and goes on the back stack, so back
            // returns to the previous screen.
            val b = Bundle()
            b.putLong("LANGUAGE_ID", LANGUAGE_ID)
            val newsLinkFragment = NewsLinkFragment()
            newsLinkFragment.arguments = b
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.Options_fragment_container, newsLinkFragment)
            transaction.addToBackStack(null)
            transaction.commit()
            CURRENT_FRAGMENT = newsLinkFragment
            return true
        } else if (id == R.id.Help) {
            // The help dialog is shown through the framework fragment manager under a fixed tag.
            val newFragment = HelpFragment.newInstance()
            newFragment.show(fragmentManager, "HELP_FRAGMENT")
            return true
        } else if (id == R.id.License) {
            //Instantiate licenses object
            val notices = Notices()
            notices.addNotice(Notice("Iconify", "https://github.com/JoanZapata/android-iconify", "Copyright 2013 Joan Zapata", ApacheSoftwareLicense20()))
            notices.addNotice(Notice("Sweet Alert", "https://github.com/pedant/sweet-alert-dialog", "Copyright (c) 2014 Pedant(http://pedant.cn)", MITLicense()))
            notices.addNotice(Notice("Animated Listview", "https://github.com/nhaarman/ListViewAnimations", "Copyright 2014 Niek Haarman", ApacheSoftwareLicense20()))
            notices.addNotice(Notice("Smooth Progressbar", "https://github.com/castorflex/SmoothProgressBar", "Copyright 2014 Antoine Merle", ApacheSoftwareLicense20()))
            notices.addNotice(Notice("Super Toast", "https://github.com/JohnPersano/SuperToasts", "Copyright 2014 John Persano", ApacheSoftwareLicense20()))
            notices.addNotice(Notice("License Dialog", "https://github.com/PSDev/LicensesDialog", "Copyright 2013 Philip Schiffer", ApacheSoftwareLicense20()))


            // The licenses dialog comes from a support-library builder, so it needs
            // supportFragmentManager, unlike the navigation fragments.
            val fragment = LicensesDialogFragment.Builder(this).setNotices(notices).setShowFullLicenseText(false).setIncludeOwnLicense(true).setThemeResourceId(R.style.Theme_AppCompat_Dialog).setDividerColorRes(R.color.MyRed).build()
            fragment.show(supportFragmentManager, null)
            return true
        } else if (id == R.id.UpdateContent) {
            //first check if internet is present
            val cd = ConnectionDetector(applicationContext)
            // A refresh starts only with a network connection, and the task's completion restarts
            // the main activity.
            if (cd.isConnectedToInternet) {
                val update = UpdateContentAsyncTask(this)
                update.execute()
            } else {
                val InternetErrorMessage = resources.getString(R.string.InternetNotSwitchedOnError)
                showMessage(InternetErrorMessage)
            }
            return true
        } else if (id == R.id.PrivacyPolicy) {
            //first check if internet is present
            val cd = ConnectionDetector(applicationContext)
            // The privacy URL opens through a chooser, so the user picks the app for the link;
            // without a connection only a toast is shown.
            if (cd.isConnectedToInternet) {
                val url = resources.getString(R.string.PrivacyPolicyUrl)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(Intent.createChooser(i, "Open with"))
            } else {
                val InternetErrorMessage = resources.getString(R.string.InternetNotSwitchedOnError)
                showMessage(InternetErrorMessage)
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }

    }

        /**
         * The option id is updated only for a non-null model; with null, the previous OPTION_ID
         * and a null name go to the categories fragment.
         */
        override fun onOptionSelected(model: OptionsViewModel?) {
        if (model != null) {
            OPTION_ID = model.id
        }
        val optionName = model?.optionName
        val fragmentManager = fragmentManager
        val transaction = fragmentManager.beginTransaction()
        val b = Bundle()
        b.putLong("OPTION_ID", OPTION_ID)
        b.putString("OPTION_NAME", optionName)
        //Instantiate categories fragment
        val categoriesFragment = CategoriesFragment()
        categoriesFragment.arguments = b
        transaction.replace(R.id.Options_fragment_container, categoriesFragment)
        transaction.addToBackStack(null)
        transaction.commit()
        //Set the current displayed fragment in this case categories fragment
        CURRENT_FRAGMENT = categoriesFragment
    }

        /**
         * Opens the store rating link from resources with a plain ACTION_VIEW intent.
         */
        private fun RateUs() {
        val uri = Uri.parse(resources.getString(R.string.RateUsLink))
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        startActivity(goToMarket)
    }

        private fun MoreAppsFromThisPublisher() {
        val uri = Uri.parse(resources.getString(R.string.MoreAppsFromThisPublisher))
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        startActivity(goToMarket)
    }

        private fun LikeOnFacebook() {
        val facebookUrl = resources.getString(R.string.FacebookPageLink)
        val facebookAppLink = resources.getString(R.string.FacebookAppLink)
        val facebookIntent = getOpenFacebookIntent(this, facebookUrl, facebookAppLink)
        startActivity(facebookIntent)
    }

        /**
         * Shows a black-text SuperActivityToast for 2000 ms; this is the common feedback path for
         * errors and notices in this activity.
         */
        private fun showMessage(message: String) {
        val superActivityToast = SuperActivityToast(this)
        superActivityToast.setText(message)
        superActivityToast.duration = 2000
        superActivityToast.setTextColor(Color.BLACK)
        superActivityToast.show()
    }

        /**
         * The fragment reference and the ids saved here are exactly what onCreate reads back under
         * "mContent", "OPTION_ID", "CATEGORY_ID" and "OPTION_TYPE".
         */
        protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //Save visible fragment
        fragmentManager.putFragment(outState, "mContent", CURRENT_FRAGMENT)
        //Save visible fragment info (required to populate fields in fragment)
        outState.putLong("OPTION_ID", OPTION_ID)
        outState.putLong("CATEGORY_ID", CATEGORY_ID)
        outState.putLong("OPTION_TYPE", OPTION_TYPE)


    }

        /**
         * Chooses the intent action used in ExamAsyncTask.onPostExecute: NORMAL opens the exam
         * activity and MOCK the mock exam activity.
         */
        enum class EXAM_TYPE {
        NORMAL, MOCK
    }

        /**
         * Records the category id before branching, since the exam and download paths read
         * CATEGORY_ID, and routes by the model's behaviour id.
         */
        override fun onCategorySelected(model: CategoryViewModel) {
        CATEGORY_ID = model.id
        System.out.println(CATEGORY_ID)
        val behaviorID = model.getBehaviorID()
        val c_name = model.getCategoryName()
        val mFragmentManager = fragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        // Behaviour 1 shows stored web data, 2 opens subcategories, 3 and 5 load a normal or mock
        // exam, and 4 downloads a file; any other id does nothing.
        when (behaviorID.toInt()) {
            1 -> {
                //first check if the data for this exists or not. If exists only then show
                val obj = DataDB(this@OptionsActivityKT)
                // An empty string from GetData is taken as no stored data, so the user gets a
                // toast instead of an empty web view.
                val data = obj.GetData(CATEGORY_ID)
                if (data == "") {
                    showMessage("Data not present for this category. Download data for this category first!")
                } else {
                    val b = Bundle()
                    b.putLong("CATEGORY_ID", CATEGORY_ID)
                    b.putString("CATEGORY_NAME", c_name)
                    val dataWebViewFragment = DataWebViewFragment()
                    dataWebViewFragment.arguments = b
                    mFragmentTransaction.replace(R.id.Options_fragment_container, dataWebViewFragment)
                    mFragmentTransaction.addToBackStack(null)
                    mFragmentTransaction.commit()
                    //Set the current displayed fragment in this case data webview fragment
                    CURRENT_FRAGMENT = dataWebViewFragment
                }
            }
            2 -> {
                val b = Bundle()
                b.putLong("CATEGORY_ID", CATEGORY_ID)
                b.putString("CATEGORY_NAME", c_name)
                b.putLong("OPTION_ID", OPTION_ID)
                val subCategoriesFragment = SubCategoriesFragment()
                subCategoriesFragment.arguments = b
                mFragmentTransaction.replace(R.id.Options_fragment_container, subCategoriesFragment)
                mFragmentTransaction.addToBackStack(null)
                mFragmentTransaction.commit()
                //Set the current displayed fragment in this case sub categories fragment
                CURRENT_FRAGMENT = subCategoriesFragment
            }
            3 -> {
                // The exam type must be set before execute, because onPostExecute reads it when
                // the questions arrive.
                ActivityExamType = EXAM_TYPE.NORMAL
                val task = ExamAsyncTask()
                task.c = this@OptionsActivityKT
                task.execute(CATEGORY_ID)
            }
            5 -> {
                // Same flow as behaviour 3, but the mock flag makes the result open the mock exam
                // activity.
                ActivityExamType = EXAM_TYPE.MOCK
                val mock = ExamAsyncTask()
                mock.c = this@OptionsActivityKT
                mock.execute(CATEGORY_ID)
            }
            4 -> {
                val con = applicationContext
                //first check if internet is present
                val cd = ConnectionDetector(con)
                if (cd.isConnectedToInternet) {
                    // The file-info URL for this category goes to the download task, which
                    // resolves the real download link off the main thread.
                    val fileInfoUrl = Utils.getFileInfoURL(this@OptionsActivityKT, "file-infos", CATEGORY_ID)
                    val downloadFile = FileDownloadAsyncTask(this@OptionsActivityKT, c_name)

                    downloadFile.execute(fileInfoUrl)

                } else {
                    val InternetErrorMessage = resources.getString(R.string.InternetNotSwitchedOnError)
                    showMessage(InternetErrorMessage)
                }
            }
        }
    }

    /**
     * Lets a fragment report itself after a back navigation, so CURRENT_FRAGMENT matches the
     * screen that is saved on rotation.
     */
    override fun FragmentBackButtonPressed(f: Fragment) {
        CURRENT_FRAGMENT = f
    }

        /**
         * Pops one fragment level at a time and leaves the activity only when no back-stack
         * entries remain.
         */
        override fun onBackPressed() {
        //Pop from fragment backstack
        val fm = fragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else {
            super.onBackPressed()
        }
    }


        /**
         * An inner class, so onPostExecute can reach ActivityExamType, startActivity and
         * showMessage of the enclosing activity.
         */
        inner class ExamAsyncTask : AsyncTask<Long, Void, ArrayList<Question>>() {

        /**
         * Must be assigned before execute, since doInBackground builds the ExamDB from it.
         */
        var c: Context? = null


        override fun doInBackground(vararg params: Long?): ArrayList<Question>? {
            val examDB = ExamDB(c)
            // Only the first parameter is used; the callers always pass a single category id.
            return examDB.GetExam(params[0])
        }

        override fun onPostExecute(result: ArrayList<Question>?) {
            super.onPostExecute(result)

            // A null or empty question list leads to a toast instead of an empty exam.
            if (result != null && result.size != 0) {
                // The exam activities are started through implicit action strings, and the
                // questions are passed as a parcelable list under QUESTIONS_LIST.
                val examActivity = when (ActivityExamType) {
                    EXAM_TYPE.NORMAL -> Intent("com.velrolor.i.ExamActivity")
                    EXAM_TYPE.MOCK -> Intent("com.velrolor.i.MockExamActivity")
                }
                val mBundle = Bundle()
                mBundle.putParcelableArrayList("QUESTIONS_LIST", result)
                examActivity.putExtras(mBundle)
                startActivity(examActivity)

            } else {
                showMessage("No questions available for this test")
            }
        }

    }

    /**
     * A nested rather than inner class; it reaches the activity only through c, which it uses as
     * context, to run the main activity and to finish this one.
     */
    private class UpdateContentAsyncTask(val c: OptionsActivityKT) : AsyncTask<Void, Int, String>() {

        var updateDialog: SweetAlertDialog

        /**
         * The dialog cannot be cancelled, so the user cannot dismiss it while tables are being
         * replaced.
         */
        init {
            this.updateDialog = SweetAlertDialog(c, SweetAlertDialog.PROGRESS_TYPE)
            this.updateDialog.setCancelable(false)
            this.updateDialog.progressHelper.barColor = Color.parseColor("#A5DC86")
            this.updateDialog.setTitleText("Updating Data.")
            this.updateDialog.setTitle("Please wait...Don' t close this window till update is done")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            updateDialog.show()
        }

        override fun doInBackground(vararg params: Void?): String? {
            // The resource value is in seconds and is converted to milliseconds, for example 30
            // becomes 30000.
            val timeout = c.resources.getInteger(R.integer.network_request_timeout_in_seconds).toLong() * 1000

            val tables = Utils.getTables()
            for (table in tables) {
                val url = Utils.getURL(c, table)
                val rawData = Utils.GetJSONFromURL(url, timeout.toInt())
                // Splitting with limit 2 cuts only at the first pipe, so "1|text" gives ["1",
                // "text"]; a response without a pipe gives a one-element array holding the whole
                // string.
                val splitRawData = rawData!!.split("\\|".toRegex(), 2).toTypedArray()
                //check rawData, if no error see for category to operate upon
                if (splitRawData[0] == "1") {
                    //nothing to modify here
                } else {
                    // A first segment of "1" or a bare "[]" response leaves the table unchanged;
                    // other responses are parsed according to the table name, and unknown names
                    // are ignored.
                    if (rawData != "[]") {
                        //Operate
                        when (table) {
                            "categories" -> {
                                //get category names
                                val clist = Utils.GetCategoryListFromJSON(rawData)
                                // The table is truncated only when the parsed list has entries, so
                                // an empty parse keeps the old rows.
                                if (clist.size != 0) {
                                    val db = CategoryDB(c)
                                    //truncate the table and add the data in it.
                                    db.truncateTable()
                                    db.InsertOrUpdateCategory(clist)
                                }
                            }
                            "questions" -> {
                                //get questions
                                val qlist = Utils.GetQuestionListFromJSON(rawData)
                                if (qlist.size != 0) {
                                    val db = ExamDB(c)
                                    //truncate the table and add the data in it.
                                    db.truncateTable()
                                    db.InsertOrUpdateQuestions(qlist)
                                }
                            }
                            "data" -> {
                                //get data items
                                val dlist = Utils.GetDataItemsFromJson(rawData)
                                if (dlist.size != 0) {
                                    val db = DataDB(c)
                                    //truncate the table and add the data in it.
                                    db.truncateTable()
                                    db.bulkInsertOrUpdate(dlist)
                                }
                            }
                        }
                    }
                }


            }
            // The result is not used; onPostExecute acts the same way after every run.
            return null
        }

        /**
         * After every refresh the main activity starts again and this activity finishes, so every
         * screen reloads from the new tables.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            //Close dialog
            updateDialog.dismiss()

            val mainActivity = Intent(c, MainActivityKT::class.java)
            ContextCompat.startActivity(c, mainActivity, null)
            c.finish()
        }

    }


        /**
         * Resolves the category's file-info URL into a download URL; an empty string result stands
         * for every failure path.
         */
        private inner class FileDownloadAsyncTask(val c: Context, val categoryName: String) : AsyncTask<String, Void, String>() {
        private var pdia: SweetAlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            pdia = SweetAlertDialog(c, SweetAlertDialog.PROGRESS_TYPE)
            pdia!!.progressHelper.barColor = Color.parseColor("#A5DC86")
            pdia!!.setTitleText("Checking file...")
            pdia!!.setTitle("Please wait...")
            pdia!!.show()
        }

        override fun doInBackground(vararg params: String): String {
            try {
                //Download fileinfo
                val timeout = c.resources.getInteger(R.integer.network_request_timeout_in_seconds).toLong() * 1000
                // The same seconds-to-milliseconds timeout as the content update is applied to the
                // file-info request.
                val rawData = Utils.GetJSONFromURL(params[0], timeout.toInt())
                val splitRawData = rawData!!.split("\\|".toRegex(), 2).toTypedArray()

                // A first pipe segment of "1" ends the task with the empty result that
                // onPostExecute reports as an error.
                if (splitRawData[0] == "1") {
                    return ""
                } else {
                    //now use the obtained file info to find the download url
                    val resultFileList = Utils.GetFileListFromJSON(rawData)
                    // Only the first listed file is used; an empty list falls through to the empty
                    // result.
                    if (resultFileList.size > 0) {
                        val fileObj = resultFileList[0]
                        val downloadURL = Utils.getFileDownloadURL(c, fileObj.downloadLink)
                        return downloadURL
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a null response reaching the non-null assertion, is
                // printed and the task returns the empty result.
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Dismisses the progress dialog, then either shows the error toast or stores the URL and
         * may start the download.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)

            pdia!!.dismiss()
            if (result == "") {
                showMessage("Some error occured while downloading file. Please try again.")
            } else {
                //means result is valid download url
                //Set this first
                setDownLoadInfo(result, categoryName)
                showMessage(c.resources.getString(R.string.downloadStartedMessage))
                //Download only if storage permission is present
                if (Utils.haveStoragePermission(c)) {
                    downloadFile(result, categoryName)
                }

            }
        }

    }

        //This code is for download of file
        //First we need to set the downloadLink to check later on if the user denies the request for permission
        fun setDownLoadInfo(downloadUrl: String, categoryName: String) {
        // These two fields are read only by onRequestPermissionsResult, which downloads the values
        // from the latest call.
        this.downloadUrl = downloadUrl
        this.categoryName = categoryName
    }

        /**
         * Queues the URL with the system DownloadManager, which fetches it outside this activity
         * and saves it under the title.
         */
        fun downloadFile(path: String, title: String) {

        val direct = Uri.parse(path)

        val mgr = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(direct)
        request.setDescription("Downloading file..")
        request.setTitle(title)
        // The media-scanner and completion-notification options are applied only on API levels
        // from HONEYCOMB up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }
        // The file is saved in the public Downloads directory as the title plus ".pdf", so
        // category "Maths" becomes "Maths.pdf", and it replaces nothing else.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".pdf")
        mgr.enqueue(request)
    }

        /**
         * The request code is not checked, so a granted first permission from any request starts a
         * download with the stored URL and name.
         */
        override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An interrupted request delivers an empty result array
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // If no download was prepared, the fields still hold their empty defaults and that
            // empty path is handed to the download manager.
            downloadFile(downloadUrl, categoryName)

        }
    }

    companion object {

        /**
         * Opens the app link when the package named here is installed and the web page URL
         * otherwise.
         */
        fun getOpenFacebookIntent(context: Context, FacebookUrl: String?, FacebookAppLink: String?): Intent {
        try {
            // getPackageInfo throws when the package is not installed, and the catch then returns
            // the web-page intent.
            context.packageManager
                    .getPackageInfo("com.facebook.katana", 0)
            return Intent(Intent.ACTION_VIEW,
                    Uri.parse(FacebookAppLink))
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW,
                    Uri.parse(FacebookUrl))
        }

    }
    }


}
