package com.project.tmdb.tmdbmoviestvshows;

/**
 * See-all list: TV shows now on air.
 */
public class Television_child_fragment extends PagedGridFragment {

    public Television_child_fragment() {
        super("now_running_tv", "name", "TV NOW RUNNING", true);
    }
}
