/*
 * Lists a set of questions passed in through the fragment arguments, in an animated list where
 * tapping a row does nothing. The constructor stores the list under "QUESTIONS_LIST" and onCreate
 * reads it back. onViewCreated wraps QuestionsListAdapter in SwingBottomInAnimationAdapter and
 * sets the list's margins, padding and scrollbar.
 */
package com.velrolor.i.Fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velrolor.i.Adapters.QuestionsListAdapter;
import com.velrolor.i.Models.Question;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

public class CorrectAnswersListFragment extends ListFragment {
    ArrayList<Question> mItems;

    /**
     * The system rebuilds the fragment with the no-argument constructor; the questions then come
     * back from the arguments.
     */
    public CorrectAnswersListFragment() {}

    public CorrectAnswersListFragment( ArrayList<Question> questions) {
        mItems = questions;
        Bundle args = new Bundle();
        args.putParcelableArrayList("QUESTIONS_LIST", questions);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding "QUESTIONS_LIST"; an instance built without arguments gets null
        // from getArguments() here.
        mItems = getArguments().getParcelableArrayList("QUESTIONS_LIST");
        // Retention keeps mItems across configuration changes.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new QuestionsListAdapter(getActivity(), mItems));
        // The animation adapter has to know its list view before it can animate rows as they
        // appear.
        swingBottomInAnimationAdapter.setAbsListView(getListView());
        setListAdapter(swingBottomInAnimationAdapter);
        getListView().setDivider(null);
        // The margins and padding are raw pixel values, so their on-screen size varies with screen
        // density.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 10, 0, 10);
        getListView().setLayoutParams(lp);
        getListView().setPadding(20, 0, 20, 0);
        getListView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onListItemClick(ListView l , View v, int position, long id) {
//no-op
    }
}
