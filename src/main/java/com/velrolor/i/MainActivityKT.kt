package com.velrolor.i

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.velrolor.i.Database.LanguageDB
import com.velrolor.i.Models.Language

/**
 * The launcher: lists the languages of LanguageMst; a tap opens the options of that language.
 */
class MainActivityKT : AppCompatActivity(), AdapterView.OnItemClickListener {

    /**
     * Null until onCreate, and still null afterwards when there are no languages.
     */
    var mItems: ArrayList<Language>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_generic)
        val lvLanguages = findViewById<ListView>(R.id.lvGenericList)!!
        lvLanguages.emptyView = findViewById(R.id.tvEmptyView)
        lvLanguages.onItemClickListener = this
        // GetLanguages gives null when there are none, and the empty view shows.
        mItems = LanguageDB(this).GetLanguages()
        if (mItems != null) {
            lvLanguages.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mItems!!.map { it.language })
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val options = Intent(this, OptionsActivityKT::class.java)
        // The position indexes mItems directly, which holds because the adapter is built from that
        // list in the same order; with mItems null there are no rows to tap.
        options.putExtra("LANGUAGE_ID", mItems!![position].id)
        startActivity(options)
    }
}
