/*
 * Fetches news links as JSON from the URL that Utils.getURL returns for "newslinks", keeps only
 * the links whose language matches LANGUAGE_ID, and lists them. onViewCreated reads the language
 * ID, binds the views, and starts NewsAsyncTask on every view creation. The task switches the
 * screen between three states: both areas hidden, the error overlay, and the main list. A response
 * whose text before the first "|" is "1" counts as a connection error. Tapping the error area
 * retries; tapping a row only plays its background transition.
 */
package com.velrolor.i.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velrolor.i.Adapters.NewsLinkListAdapter;
import com.velrolor.i.Models.NewsLink;
import com.velrolor.i.OnFragmentBackButtonPressedListener;
import com.velrolor.i.R;
import com.velrolor.i.Utils;

import java.util.ArrayList;

public class NewsLinkFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Stays -1 when no arguments were given, so only links whose language ID is -1 would match.
     */
    private long LANGUAGE_ID = -1;

    ArrayList<NewsLink> mItems;
    NewsLinkListAdapter mAdapter;
    ListView lvNewsLinks;
    RelativeLayout rlMainContent, rlCantConnect;
    TextView tvEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        // The instance is retained, yet onViewCreated still starts a new fetch on each view
        // creation.
        setRetainInstance(true);
    }

    private void setReferenceBridge() {
        lvNewsLinks = (ListView) getView().findViewById(R.id.lvGenericList);
        tvEmptyView = (TextView) getView().findViewById(R.id.tvEmptyView);
        lvNewsLinks.setEmptyView(tvEmptyView);
        lvNewsLinks.setOnItemClickListener(this);

        rlMainContent = (RelativeLayout) getView().findViewById(R.id.areaMain);
        rlCantConnect = (RelativeLayout) getView().findViewById(R.id.areaCantconnect);
        rlCantConnect.setOnClickListener(this);
    }

    /**
     * Runs after onViewCreated in the lifecycle, so the app name set here replaces the "News
     * Links" title set there.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            OnFragmentBackButtonPressedListener listener = (OnFragmentBackButtonPressedListener) getActivity();
            listener.FragmentBackButtonPressed(this);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(), "OnFragmentBackButtonPressedListener Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh view on each call, which is why setReferenceBridge rebinds all the fields every
        // time.
        return inflater.inflate(R.layout.fragment_generic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            LANGUAGE_ID = args.getLong("LANGUAGE_ID");
        }

        setReferenceBridge();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("News Links");
        startNewAsyncTask(LANGUAGE_ID);
        lvNewsLinks.setDividerHeight(1);

    }

    /**
     * The URL is resolved on the calling thread; the language ID goes to the task constructor,
     * because execute only carries the URL.
     */
    private void startNewAsyncTask(long languageID) {
        NewsAsyncTask asyncTask = new NewsAsyncTask(this, languageID);
        String url = Utils.getURL(this.getActivity(), "newslinks");
        asyncTask.context = NewsLinkFragment.this.getActivity();// the calling activity
        asyncTask.execute(url);

    }

    /**
     * The error overlay replaces the list; its click listener from setReferenceBridge retries the
     * fetch.
     */
    public void showConnectionError() {
        rlMainContent.setVisibility(View.GONE);
        rlCantConnect.setVisibility(View.VISIBLE);
    }
    /**
     * Hides both areas while loading.
     */
    public void ShowProgressBar() {
        rlMainContent.setVisibility(View.GONE);
        rlCantConnect.setVisibility(View.GONE);
    }
    public void ShowMainContent() {
        rlMainContent.setVisibility(View.VISIBLE);
        rlCantConnect.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.areaCantconnect:
                startNewAsyncTask(LANGUAGE_ID);
                break;
        }
    }

    private class NewsAsyncTask extends AsyncTask<String, Void, String> {
        private NewsLinkFragment fragmentRef;
        public Context context = null;
        private Long languageID = null;
        private NewsAsyncTask(NewsLinkFragment fragmentRef, Long languageID) {
            this.fragmentRef = fragmentRef;
            this.languageID = languageID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {
            // The resource is in seconds and is turned into milliseconds; for example, 30 becomes
            // 30000. The long product is cast back to int.
            int timeout = (int) (context.getResources().getInteger(R.integer.network_request_timeout_in_seconds) * 1000L);
            return Utils.GetJSONFromURL(params[0], timeout);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            //check if any connection errors

            String[] splitRawData = data.split("\\|", 2);
            // The limit of 2 splits at the first "|" only, so "1|timed out" gives ["1", "timed
            // out"] and counts as an error. A response without "|" stays whole in element 0, and
            // only a response of exactly "1" matches.
            if (splitRawData[0].equals("1")) {
                showConnectionError(); //displays error overlay
                return;
            }
            // The whole raw string, prefix included, is handed to the JSON parser.
            ArrayList<NewsLink> models = Utils.GetNewsLinksFromJSON(data);
            ArrayList<NewsLink> items = new ArrayList<NewsLink>();
            // Keeps links whose language ID equals the unboxed languageID held by the task.
            for(NewsLink mi : models) {
                if (mi.getLanguageID() == languageID.longValue())
                    items.add(mi);
            }
            // When nothing matches, the list keeps its current adapter; on a fresh view that is
            // none, so the empty view shows.
            if (items.size() > 0) {
                mAdapter = new NewsLinkListAdapter(context, items);
                lvNewsLinks.setAdapter(mAdapter);
            }
            ShowMainContent();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsLinkListAdapter adapter = (NewsLinkListAdapter) parent.getAdapter();
        NewsLink item = adapter.getItem(position);
        // Row backgrounds must be TransitionDrawable, or the cast throws; the transition runs over
        // 500 ms.
        TransitionDrawable bg = (TransitionDrawable) view.getBackground();
        bg.startTransition(500);

    }
}
