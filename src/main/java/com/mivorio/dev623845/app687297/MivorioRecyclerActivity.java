/*
 * Builds a single-column list of the screens that getActivityClasses names, titled from the
 * activity_000_titles array, and starts the tapped screen through ActivityLauncher, so the
 * interstitial decides when it opens. onCreate relies on the base class having already applied the
 * theme and called setContentLayout, which inflates the layout that holds R.id.recycler.
 * Subclasses supply only the class names and the remaining hooks.
 */
package com.mivorio.dev623845.app687297;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's screens, getActivityClasses with their titles, and starts the one
 * that is tapped.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the layout and theme from super.onCreate to be in place before the title and up
        // arrow are set.
        setupActionBar();

        // Class names and titles pair by index, so titles must be at least as long as classes; the
        // row count comes from classes alone.
        final String[] classes = getActivityClasses();
        final String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is the platform's one-line list item, whose root is the TextView that
                // onBindViewHolder casts to.
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((TextView) holder.itemView).setText(titles[position]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Entries are relative to the package, so an entry Gallery109257 starts
                        // the class Gallery109257 in the app's own package.
                        Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + classes[position]);
                        ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return classes.length;
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }
}
