/*
 * Lists the subcategories for a category ID and option ID taken from the fragment arguments, and
 * hands a tapped one to the host activity through OnSubCategorySelectedListener. A background
 * SubCategoriesAsyncTask queries CategoryDB with both IDs, hides both areas while it works, then
 * builds and attaches the adapter and shows the main area. onViewCreated reads the arguments,
 * binds the views, and starts the task only while mAdapter is null. Retention together with the
 * cached root view lets a recreated view keep the earlier list without querying again.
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

public class SubCategoriesFragment extends Fragment implements AdapterView.OnItemClickListener {
    ArrayList<CategoryViewModel> mItems;
    CircularProgressBar pb;
    CategoriesListAdapter mAdapter;
    ListView lvSubCategories;
    RelativeLayout rlMainContent, rlCantConnect;
    TextView tvEmptyView;
    View _rootView;
    /**
     * Both IDs stay -1 when no arguments were given, and the -1 values are passed to the query.
     */
    private long CATEGORY_ID = -1;
    private long OPTION_ID = -1;
    private String CATEGORY_NAME;

    /**
     * CATEGORY_NAME is only set in onViewCreated, which runs later, so on first creation this
     * title is null; onResume sets it again afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setRetainInstance(true);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(CATEGORY_NAME);
    }

    /**
     * Binds the list, its empty view and the two areas; no click listener is attached to the
     * can't-connect area.
     */
    private void setReferenceBridge() {
        lvSubCategories = (ListView) getView().findViewById(R.id.lvGenericList);
        tvEmptyView = (TextView) getView().findViewById(R.id.tvEmptyView);
        lvSubCategories.setEmptyView(tvEmptyView);
        lvSubCategories.setOnItemClickListener(this);

        rlMainContent = (RelativeLayout) getView().findViewById(R.id.areaMain);
        rlCantConnect = (RelativeLayout) getView().findViewById(R.id.areaCantconnect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated once and kept in the retained field, so a recreated view reuses the same tree.
        if (_rootView == null) {
            _rootView = inflater.inflate(R.layout.fragment_generic, container, false);
        }
        return _rootView;
    }

    /**
     * By now onViewCreated has read CATEGORY_NAME, so the title shows the category name.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(CATEGORY_NAME);
    }
    /**
     * The order matters: the category ID goes first and the option ID second, and doInBackground
     * reads them by position.
     */
    private void startNewAsyncTask(long categoryID, long OptionID) {
        SubCategoriesAsyncTask asyncTask = new SubCategoriesAsyncTask(this);
        asyncTask.context = SubCategoriesFragment.this.getActivity();//ref to calling activity
        asyncTask.execute(categoryID, OptionID);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            CATEGORY_ID = args.getLong("CATEGORY_ID");
            CATEGORY_NAME = args.getString("CATEGORY_NAME");
            OPTION_ID = args.getLong("OPTION_ID");
        }

        setReferenceBridge();

        // Skips the query when an earlier load already built an adapter; a null result leaves
        // mAdapter null, so the query runs again next time.
        if (mAdapter == null) {
            startNewAsyncTask(CATEGORY_ID, OPTION_ID);
            lvSubCategories.setDividerHeight(1);
        }

    }

    /**
     * Registers this fragment with the host for back-button handling on each start; a host without
     * the interface gets a toast.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            OnFragmentBackButtonPressedListener listener = (OnFragmentBackButtonPressedListener) getActivity();
            listener.FragmentBackButtonPressed(SubCategoriesFragment.this);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(),    "OnFragmentBackButtonPressedListener Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The host activity must implement this interface for taps to be forwarded; otherwise
     * onItemClick only shows a toast.
     */
    public interface OnSubCategorySelectedListener {
        void onCategorySelected(CategoryViewModel item);
    }

    public void showConnectionError() {
        rlMainContent.setVisibility(View.GONE);
        rlCantConnect.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both areas while the query runs.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter is always a CategoriesListAdapter, because it is the only type this
        // fragment sets.
        CategoriesListAdapter adapter = (CategoriesListAdapter) parent.getAdapter();
        CategoryViewModel item = adapter.getItem(position);
        try {
            OnSubCategorySelectedListener listener = (OnSubCategorySelectedListener) getActivity();
            listener.onCategorySelected(item);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(),    "Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }

    private class SubCategoriesAsyncTask extends AsyncTask<Long, Void, ArrayList<CategoryViewModel>> {
        Context context;
        private SubCategoriesFragment fragmentRef;
        private SubCategoriesAsyncTask(SubCategoriesFragment ref) {
            fragmentRef = ref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
        }

        @Override
        protected ArrayList<CategoryViewModel> doInBackground(Long... params) {
            long categoryID = params[0];
            // Reads the second parameter, which startNewAsyncTask always supplies.
            long optionID = params[1];
            CategoryDB db = new CategoryDB(context);
            return db.GetSubCategories(categoryID, optionID);
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryViewModel> models) {
            super.onPostExecute(models);

            mItems = models;
            // A null result keeps the previous adapter; on a first load the list gets null and
            // shows the empty view.
            if (mItems != null) {
                mAdapter = new CategoriesListAdapter(context, mItems, fragmentRef);
            }
            lvSubCategories.setAdapter(mAdapter);
            ShowMainContent();
        }
    }
}
