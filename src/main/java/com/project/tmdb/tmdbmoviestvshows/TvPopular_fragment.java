package com.project.tmdb.tmdbmoviestvshows;

/**
 * See-all list: TV shows, most popular first.
 */
public class TvPopular_fragment extends PagedGridFragment {

    public TvPopular_fragment() {
        super("popular_tv", "original_name", "POPULAR TV", true);
    }
}
