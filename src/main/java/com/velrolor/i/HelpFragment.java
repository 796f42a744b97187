/*
 * Shows a help dialog that lists five icon legends. newInstance sets a no-title style,
 * onCreateView inflates the layout, and onViewCreated fills the list through LegendsListAdapter.
 */
package com.velrolor.i;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrolor.i.Adapters.LegendsListAdapter;
import com.velrolor.i.Models.Legend;

import java.util.ArrayList;

public class HelpFragment extends DialogFragment {


    ListView lvLegend;


    /**
     * The style must be set here, before the dialog is created, for it to take effect.
     */
    public static HelpFragment newInstance()
    {
        HelpFragment f = new HelpFragment();
        f.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Theme_AppCompat_Light_DarkActionBar);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle("Help");

        lvLegend = (ListView)getView().findViewById(R.id.lvLegends);

        ArrayList<Legend> legendList = new ArrayList<Legend>();

        // The legends are shown in insertion order, with ids 1 to 5 each paired with a label and a
        // drawable.
        legendList.add(new Legend(1,"Exam",R.drawable.exam));
        legendList.add(new Legend(2,"Sub Category",R.drawable.subcategories));
        legendList.add(new Legend(3,"Download",R.drawable.download));
        legendList.add(new Legend(4,"Data",R.drawable.data));
        legendList.add(new Legend(5,"Category",R.drawable.categories));

        // Setting the divider to null removes the separator lines between rows.
        lvLegend.setDivider(null);
        lvLegend.setAdapter(new LegendsListAdapter(getActivity(), legendList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
