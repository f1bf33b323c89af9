package com.project.tmdb.tmdbmoviestvshows;

/**
 * See-all list: TV shows, highest rated first.
 */
public class TvTopRated_frgament extends PagedGridFragment {

    public TvTopRated_frgament() {
        super("top_rated_tv", "original_name", "TOP RATED TV", true);
    }
}
