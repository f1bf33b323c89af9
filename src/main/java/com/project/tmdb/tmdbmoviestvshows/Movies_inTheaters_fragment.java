package com.project.tmdb.tmdbmoviestvshows;

/**
 * See-all list: Movies now running in theatres.
 */
public class Movies_inTheaters_fragment extends PagedGridFragment {

    public Movies_inTheaters_fragment() {
        super("now_running", "original_title", "MOVIES IN THEATRE", false);
    }
}
