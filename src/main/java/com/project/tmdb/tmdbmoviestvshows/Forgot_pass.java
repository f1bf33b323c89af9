/*
 * Lets a user ask for a password reset by email. The button checks the field first, showing "Fill
 * Something" when it is empty and "Invalid Email address" when it fails Android's email pattern.
 * Only then does it POST the address to the forgot-password endpoint. The response is only logged,
 * and errors are ignored, so the user sees no result either way.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

public class Forgot_pass extends AppCompatActivity {
    ImageView back;
    Button forgot_pass_btn;
    EditText forgot_pass_email;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        back= findViewById(R.id.back);
        forgot_pass_email = findViewById(R.id.forgot_pass_email);

        forgot_pass_btn= findViewById(R.id.forgot_pass_btn);
        forgot_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, so empty input gets "Fill Something" rather than
                // the invalid-email message.
                if (forgot_pass_email.getText().toString().equals("")){
                    forgot_pass_email.setError("Fill Something");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(forgot_pass_email.getText().toString()).matches()){
                    forgot_pass_email.setError("Invalid Email address");

                }else {
                    String URL = "http://www.movieserver.example/movies/forgotpassword";
                    RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
                    Log.e("Grid service url", URL);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("forgot pass response", response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                        }
                    }) {
                        @Override
                        @SuppressLint("HardwareIds")
                        public Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("email", forgot_pass_email.getText().toString());

                            return params;
                        }
                    };
                    // The shared queue runs the request off the main thread. The click handler
                    // returns at once.
                    requestQueue.add(stringRequest);

                }
            }
        });


        back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
