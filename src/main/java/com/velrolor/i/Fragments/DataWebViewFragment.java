/*
 * Displays one category's stored text. onViewCreated reads CATEGORY_ID and CATEGORY_NAME from the
 * arguments, loads the text from DataDB and renders it as UTF-8 HTML in the wvData WebView.
 * onResume shows the name in the action bar, and onStart reports the fragment to the host through
 * OnFragmentBackButtonPressedListener.
 */
package com.velrolor.i.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velrolor.i.Database.DataDB;
import com.velrolor.i.OnFragmentBackButtonPressedListener;
import com.velrolor.i.R;

/**
 * Shows the stored text of one category, which may hold HTML, in a WebView under the category's
 * name.
 */
public class DataWebViewFragment extends Fragment {
    /**
     * Stays -1 when no arguments were set, and that id is then the one passed to GetData.
     */
    private long CATEGORY_ID = -1;
    private String CATEGORY_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datawebview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            CATEGORY_ID = args.getLong("CATEGORY_ID");
            CATEGORY_NAME = args.getString("CATEGORY_NAME");
        }
        // The text is looked up by id alone; the name from the arguments is used only for the
        // title.
        String data = new DataDB(getActivity()).GetData(CATEGORY_ID);
        ((WebView) view.findViewById(R.id.wvData)).loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    @Override
    public void onResume() {
        // Setting the title here rather than at view creation puts it back each time the fragment
        // resumes.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(CATEGORY_NAME);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // If the host does not implement the listener, the cast fails and the catch shows a
            // short toast instead of crashing.
            OnFragmentBackButtonPressedListener listener = (OnFragmentBackButtonPressedListener) getActivity();
            listener.FragmentBackButtonPressed(this);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(), "OnFragmentBackButtonPressedListener Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }
}
