/*
 * Opens the history layout and gives its RecyclerView whatever adapter the activity holds in
 * mAdapter. The RecyclerView is looked up on every create before the adapter is set.
 */
package com.Alvoza.alvoza.views

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.AdapterHistory

class History : AppCompatActivity() {
    var recycleHistory: RecyclerView? = null;
    private var mAdapter: AdapterHistory? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        recycleHistory = findViewById(R.id.recycleHistory);
        recycleHistory?.adapter = mAdapter;

    }
}
