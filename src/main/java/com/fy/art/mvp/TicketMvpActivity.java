/*
 * Activity that on creation runs the AppCompatActivity setup and then inflates the
 * activity_ticket_mvp layout as its content.
 */
package com.fy.art.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.adapter.TicketManagerAdapter;

public class TicketMvpActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private TicketManagerAdapter adapter;
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because AppCompatActivity requires it before the content
        // view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_mvp);
    }

}
