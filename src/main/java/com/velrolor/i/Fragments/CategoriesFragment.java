/*
 * Shows the categories for an option ID taken from the fragment arguments, and hands a tapped
 * category to the host activity through OnCategorySelectedListener. The categories are read from
 * the local CategoryDB on a background CategoriesAsyncTask. onViewCreated reads the arguments,
 * binds the views in setReferenceBridge, and starts the task only while mAdapter is null. The task
 * hides the main area before the query, then builds and attaches the adapter and shows the main
 * area again. Because the instance is retained and the root view is cached, a recreated view
 * reuses the earlier list instead of querying again; tapping the can't-connect area reruns the
 * query.
 */
package com.velrolor.i.Fragments;

import android.app.Fragment;
import android.content.Context;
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

import com.velrolor.i.Adapters.CategoriesListAdapter;
import com.velrolor.i.CategoryViewModel;
import com.velrolor.i.Database.CategoryDB;
import com.velrolor.i.OnFragmentBackButtonPressedListener;
import com.velrolor.i.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    ArrayList<CategoryViewModel> mItems;
    CircularProgressBar pb;
    CategoriesListAdapter mAdapter;
    ListView lvCategories;
    RelativeLayout rlMainContent, rlCantConnect;
    TextView tvEmptyView;
    View _rootView;
    /**
     * Stays -1 when no arguments were supplied, and that -1 is then passed to the query as is.
     */
    private long OPTION_ID = -1;
    private String OPTION_NAME;

    /**
     * OPTION_NAME is only filled in onViewCreated, which runs after onCreate, so on first creation
     * the title set here is null. onResume sets the title again once the name is known.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        // Retention keeps mAdapter, _rootView and the IDs across configuration changes, which lets
        // onViewCreated skip the reload when an adapter already exists.
        setRetainInstance(true);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(OPTION_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(OPTION_NAME);

    }

    /**
     * Must run after onCreateView has returned, because getView() is null before then.
     */
    private void setReferenceBridge() {
        lvCategories = (ListView) getView().findViewById(R.id.lvGenericList);
        tvEmptyView = (TextView) getView().findViewById(R.id.tvEmptyView);
        // The ListView shows tvEmptyView while its adapter is null or empty, which covers the time
        // before the first load finishes.
        lvCategories.setEmptyView(tvEmptyView);
        lvCategories.setOnItemClickListener(this);

        rlMainContent = (RelativeLayout) getView().findViewById(R.id.areaMain);
        rlCantConnect = (RelativeLayout) getView().findViewById(R.id.areaCantconnect);
        rlCantConnect.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated once and kept in the retained field, so later calls hand back the same view
        // tree.
        if (_rootView == null) {
            _rootView = inflater.inflate(R.layout.fragment_generic, container, false);
        }
        return _rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            OPTION_ID = args.getLong("OPTION_ID");
            OPTION_NAME = args.getString("OPTION_NAME");
        }

        setReferenceBridge();

        // A null mAdapter means no load has produced a list yet, including a previous query that
        // returned null, so the query runs again.
        if (mAdapter == null) {
            startNewAsyncTask(OPTION_ID);
            lvCategories.setDividerHeight(1);
        }
    }

    private void startNewAsyncTask(long optionID) {
        CategoriesAsyncTask asyncTask = new CategoriesAsyncTask(this);
        // The context must be set before execute, because doInBackground opens CategoryDB with it.
        asyncTask.context = CategoriesFragment.this.getActivity();// the calling activity
        asyncTask.execute(optionID);

    }

    /**
     * Registers this fragment with the host for back-button handling on every start; a host
     * without the interface gets a toast instead of a crash.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            OnFragmentBackButtonPressedListener listener = (OnFragmentBackButtonPressedListener) getActivity();
            listener.FragmentBackButtonPressed(CategoriesFragment.this);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(),    "OnFragmentBackButtonPressedListener Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(CategoryViewModel category);
    }

    /**
     * Only hides the main area; rlCantConnect keeps whatever visibility the layout gave it.
     */
    public void ShowProgressBar() {
        rlMainContent.setVisibility(View.GONE);
    }
    public void ShowMainContent() {
        rlMainContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the can't-connect area has this fragment as its click listener, and a click on it
        // retries with the same option ID.
        switch (v.getId()) {
            case R.id.areaCantconnect:
                startNewAsyncTask(OPTION_ID);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoriesListAdapter adapter = (CategoriesListAdapter) parent.getAdapter();
        CategoryViewModel item = adapter.getItem(position);
        try {
            // The host activity must implement OnCategorySelectedListener; otherwise the cast
            // fails and only a toast is shown.
            CategoriesFragment.OnCategorySelectedListener listener = (CategoriesFragment.OnCategorySelectedListener) getActivity();
            listener.onCategorySelected(item);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(),    "Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-static inner class, so it calls the fragment's visibility methods and fields directly;
     * fragmentRef is only handed on to the adapter.
     */
    private class CategoriesAsyncTask extends AsyncTask<Long, Void, ArrayList<CategoryViewModel>> {
        Context context;
        private CategoriesFragment fragmentRef;
        private CategoriesAsyncTask(CategoriesFragment ref)
        {
            fragmentRef = ref;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
        }

        @Override
        protected ArrayList<CategoryViewModel> doInBackground(Long... params) {
            // Only the first parameter is read, matching the single ID passed by
            // startNewAsyncTask.
            long optionID = params[0];
            CategoryDB db = new CategoryDB(context);
            return db.GetCategories(optionID);
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryViewModel> models) {
            super.onPostExecute(models);

            mItems = models;
            // A null result leaves mAdapter unchanged, so the list gets the previous adapter, or
            // null on a first load, which shows the empty view.
            if (mItems != null) {
                mAdapter = new CategoriesListAdapter(context, mItems, fragmentRef);
            }

            lvCategories.setAdapter(mAdapter);
            ShowMainContent();
        }
    }
}
