/*
 * Holds one process-wide stack of fragments behind a lazily created, synchronized singleton; push,
 * pop and size pass straight to a java.util.Stack, so pop on an empty stack throws
 * EmptyStackException.
 */
package com.project.tmdb.tmdbmoviestvshows.extra;

import android.support.v4.app.Fragment;

import java.util.Stack;

/**
 * The one stack of opened screens that the main activity's back handling counts.
 */
public class FragmentStack {
    private static FragmentStack instance;
    private final Stack<Fragment> fragments = new Stack<>();

    public static synchronized FragmentStack getInstance() {
        if (instance == null) {
            instance = new FragmentStack();
        }
        return instance;
    }

    public void push(Fragment fragment) {
        fragments.push(fragment);
    }

    public Fragment pop() {
        return fragments.pop();
    }

    public int size() {
        return fragments.size();
    }
}
