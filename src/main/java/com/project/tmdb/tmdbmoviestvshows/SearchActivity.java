package com.project.tmdb.tmdbmoviestvshows;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.project.tmdb.tmdbmoviestvshows.extra.Paginator_Search;
import com.srx.widget.PullToLoadView;

/**
 * The Search tab: finds movies or TV shows by title, page by page, through Paginator_Search.
 */
public class SearchActivity extends AppCompatActivity {
    EditText search_query;
    RadioGroup search_for;
    Button search_btn;
    PullToLoadView pullToLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        search_query = findViewById(R.id.search_query);
        search_for = findViewById(R.id.search_for);
        search_btn = findViewById(R.id.search_btn);
        pullToLoadView = findViewById(R.id.search_results);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = search_query.getText().toString();
                if (query.equals("")) {
                    search_query.setError("Fill Something");
                    return;
                }
                // Paginator_Search and the grid's taps read this to tell TV shows from movies.
                String searchFor = search_for.getCheckedRadioButtonId() == R.id.search_tv ? "tv" : "movie";
                getSharedPreferences("searchPref", MODE_PRIVATE).edit().putString("searchFor", searchFor).apply();
                new Paginator_Search(SearchActivity.this, pullToLoadView, query);
            }
        });
    }

    /** Clears "searchPref", so that movie grids elsewhere open movies again. */
    @Override
    public void finish() {
        getSharedPreferences("searchPref", MODE_PRIVATE).edit().clear().apply();
        super.finish();
    }
}
