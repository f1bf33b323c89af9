/*
 * Shows the upcoming-movies list as a movie grid, titled by each movie's "original_title".
 */
package com.project.tmdb.tmdbmoviestvshows;

/**
 * See-all list: Movies coming soon.
 */
public class Movies_upcoming_fragment extends PagedGridFragment {

    public Movies_upcoming_fragment() {
        super("upcoming_movies", "original_title", "UPCOMING MOVIES", false);
    }
}
