/*
 * Shows the account menu in the main activity's pager container, with about, profile and login
 * buttons. Before navigating, each button pushes a new instance of this fragment onto the shared
 * FragmentStack. It then either replaces the container's fragment or opens the Login activity. The
 * profile button checks the stored login email and either opens Favorite_fragment or asks the user
 * to log in.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.project.tmdb.tmdbmoviestvshows.extra.FragmentStack;

public class Update_profile_Fragment extends Fragment {

    View view;
    Button profile, about, login;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        // SYSTEM_UI_FLAG_VISIBLE clears any hidden status-bar or navigation-bar state left by
        // another screen.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);


        view = inflater.inflate(R.layout.updated_profile_fragment_layout, container, false);

        // The title view belongs to the host activity, so that activity's layout must contain
        // toolbar_tv.
        TextView textView = getActivity().findViewById(R.id.toolbar_tv);
        textView.setText("ACCOUNT");

        profile = view.findViewById(R.id.updated_profile_profile);
        about = view.findViewById(R.id.updated_profile_about);
        login = view.findViewById(R.id.updated_profile_login);
        // stack is used inside the click listeners below, so it must stay effectively final.
        FragmentStack stack = FragmentStack.getInstance();

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stack.push(new Update_profile_Fragment());
                getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new AboutUsFragment()).commit();
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The push comes before the login check, so it also happens when the dialog is
                // shown instead of navigating.
                stack.push(new Update_profile_Fragment());
                // A missing email reads as empty, so only a stored non-empty email counts as
                // logged in.
                if (getContext().getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("email", "").equals("")) {

                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle("Please login to access this feature");

                    adb.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent i = new Intent(getContext(), Login.class);

                            startActivity(i);
                        }

                    });
                    adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    adb.show();

                } else {
                    // Replacing the fragment in the pager container swaps this menu out for the
                    // favourites list.
                    getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new Favorite_fragment()).commit();
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stack.push(new Update_profile_Fragment());
                Intent i = new Intent(getContext(), Login.class);

                startActivity(i);

            }
        });


        return view;
    }
}
