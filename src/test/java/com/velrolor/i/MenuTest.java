/*
 * Checks the options menu of the English options screen. options() opens that screen and reads its
 * rows first, and viewed() clicks a menu item through the shadow activity and returns the intent
 * it started. The tests cover the share action view and the rate, more-apps and social page links.
 * They also cover the privacy policy chooser with and without a network, the licence dialog
 * fragment's WebView notices, and the help dialog's legend list.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestSupport {

    static Activity options() {
        Activity options = BrowseTest.optionsOfEnglish().get();
        rows(options);
        return options;
    }

    static Intent viewed(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to
        // viewed sees only its own item's intent. A null result means the item started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void theShareViewOffersTheShareTextThroughAChooser() {
        Activity options = options();
        // onCreateOptionsMenu is called on a standalone MenuBuilder so that the share item and its
        // action view can be found and clicked directly.
        Menu menu = new MenuBuilder(options);
        options.onCreateOptionsMenu(menu);
        menu.findItem(R.id.menu_item_share).getActionView().performClick();

        Intent chooser = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(options.getString(R.string.ShareContent), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFacebookAndMoreAppsOpenTheirLinks() {
        Activity options = options();
        Intent rate = viewed(options, R.id.RateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(options.getString(R.string.RateUsLink), rate.getDataString());
        assertEquals(options.getString(R.string.MoreAppsFromThisPublisher), viewed(options, R.id.MoreApps).getDataString());
        assertEquals(options.getString(R.string.FacebookPageLink), viewed(options, R.id.LikeOnFacebook).getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a package with this name on the shadow package manager switches the same menu
        // item to the app link. The choice of link therefore depends on whether that package is
        // installed.
        shadowOf(options.getPackageManager()).installPackage(facebook);
        assertEquals(options.getString(R.string.FacebookAppLink), viewed(options, R.id.LikeOnFacebook).getDataString());
    }

    @Test
    public void privacyPolicyOpensThroughAChooserOnlyWhenConnected() {
        Activity options = options();
        Intent chooser = viewed(options, R.id.PrivacyPolicy);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(options.getString(R.string.PrivacyPolicyUrl), view.getDataString());

        ConnectivityManager cm = (ConnectivityManager) options.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the item must start nothing and show the connection error toast
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(options).clickMenuItem(R.id.PrivacyPolicy);
        assertNull(shadowOf(options).getNextStartedActivity());
        assertEquals(options.getString(R.string.InternetNotSwitchedOnError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenseShowsTheSixNotices() {
        Activity options = options();
        shadowOf(options).clickMenuItem(R.id.License);
        waitFor("the licences", () -> ShadowDialog.getLatestDialog() != null);
        // The licence dialog is taken as the first fragment of the support manager, so this relies
        // on no other fragment being added before it.
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) options).getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment.getDialog().isShowing());
        WebView notices = findWebView(fragment.getDialog());
        // The shadow keeps the data of the last loadDataWithBaseURL call, so each notice name can
        // be searched for in that HTML.
        String html = shadowOf(notices).getLastLoadDataWithBaseURL().data;
        for (String notice : new String[]{"Iconify", "Sweet Alert", "Animated Listview", "Smooth Progressbar", "Super Toast", "License Dialog"}) {
            assertTrue(notice, html.contains(notice));
        }
    }

    static WebView findWebView(Dialog dialog) {
        // Searches the dialog's view tree breadth-first from the decor view. The first WebView
        // found is returned, and a tree without one fails the test.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof WebView) return (WebView) view;
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no web view");
    }

    @Test
    public void helpShowsTheFiveLegends() {
        Activity options = options();
        shadowOf(options).clickMenuItem(R.id.Help);
        // The wait needs the dialog both to exist and to be showing, because it can exist before
        // it is shown.
        waitFor("help", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView legends = ShadowDialog.getLatestDialog().findViewById(R.id.lvLegends);
        assertEquals(5, legends.getAdapter().getCount());
        StringBuilder titles = new StringBuilder();
        int[] icons = {R.drawable.exam, R.drawable.subcategories, R.drawable.download, R.drawable.data, R.drawable.categories};
        for (int i = 0; i < 5; i++) {
            android.view.View row = legends.getAdapter().getView(i, null, legends);
            titles.append(textOf(row)).append(';');
            // getCreatedFromResId tells which drawable resource each row's icon was loaded from.
            // The icons are therefore checked in the same order as the titles.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.ivLegendIcon)).getDrawable()).getCreatedFromResId());
        }
        // The row texts joined with ';' pin both the titles and their order.
        assertEquals("Exam;Sub Category;Download;Data;Category;", titles.toString());
    }
}
