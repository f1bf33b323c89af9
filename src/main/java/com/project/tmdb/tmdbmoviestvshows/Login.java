/*
 * Checks the email and password fields and posts them to the backend login endpoint. When the
 * answer's status is 1, its email and id go into the "loginStatus" preferences and the screen
 * finishes, returning to whatever screen started it. Any other status shows the server's message
 * as a toast and stays on the screen. The forgot link opens Forgot_pass, and the back arrow
 * behaves like the system back key.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in against the backend and keeps the answer in "loginStatus" (email, id).
 */
public class Login extends AppCompatActivity {
    ImageView login_back;
    EditText login_email, login_password;
    Button login_btn;
    TextView login_forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_back = findViewById(R.id.login_back);
        login_email = findViewById(R.id.login_email);
        login_password = findViewById(R.id.login_password);
        login_btn = findViewById(R.id.login_btn);
        login_forgot = findViewById(R.id.login_forgot);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown: empty email, then
                // empty password, then email format. For example, "abc" with a password filled in
                // gets "Invalid Email address".
                if (login_email.getText().toString().equals("")) {
                    login_email.setError("Fill Something");
                } else if (login_password.getText().toString().equals("")) {
                    login_password.setError("Fill Something");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(login_email.getText().toString()).matches()) {
                    login_email.setError("Invalid Email address");
                } else {
                    // A request is sent only when all three checks pass.
                    login();
                }
            }
        });

        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Forgot_pass.class));
            }
        });

        login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void login() {
        String URL = "http://www.movieserver.example/movies/login";
        RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("login response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "status", or a body that is not JSON, throws and is caught
                            // below.
                            if (jsonObject.getInt("status") == 1) {
                                // apply() updates the in-memory preferences at once, so the screen
                                // that resumes after finish() can already read the login.
                                getSharedPreferences("loginStatus", MODE_PRIVATE).edit()
                                        .putString("email", jsonObject.getString("email"))
                                        .putInt("id", jsonObject.getInt("id")).apply();
                                // Returns to the screen that started this one instead of opening a
                                // new screen.
                                finish();
                            } else {
                                // Any status other than 1 keeps the user here and shows the
                                // server's own message.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed answer shows nothing, and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request leaves the screen as it is and shows no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", login_email.getText().toString());
                params.put("password", login_password.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
