/*
 * Login screen: it checks that both fields are filled, then posts the credentials as a
 * MemberLoginRequest on a worker thread. Back on the main thread it either shows an error toast,
 * or stores the returned MemberLoginResult under the "Login" preference and opens
 * Outstanding_Activity. The stored JSON is what BaseActivity.setupHeader and later screens read,
 * so it must be saved before the next screen starts.
 */
package com.mibetec.gnschitsmember;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibetec.gnschitsmember.models.Utilities;
import com.mibetec.gnschitsmember.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLogin_Activity extends BaseActivity {

    /**
     * Created on the main thread, so runnables posted through it run there; the worker thread uses
     * it for every toast and screen change.
     */
    private Handler handler = new Handler();
    private EditText userName_EditText, password_EditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        userName_EditText = (EditText) findViewById(R.id.user_name);
        password_EditText = (EditText) findViewById(R.id.password);
        Button login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doValidation()) {
                    login();
                }
            }
        });
    }

    /**
     * Checks the user name first and stops at the first empty field, so only one error shows at a
     * time; spaces count as filled.
     */
    private boolean doValidation() {
        if (userName_EditText.getText().length() == 0) {
            userName_EditText.setError("Please enter user name");
            return false;
        }
        if (password_EditText.getText().length() == 0) {
            password_EditText.setError("Please enter password");
            return false;
        }
        return true;
    }

    private void login() {
        // Built on the main thread before the worker starts, so the thread never reads the
        // EditTexts.
        final JSONObject json = new JSONObject();
        try {
            JSONObject json1 = new JSONObject();
            json1.put("UserName", userName_EditText.getText().toString());
            json1.put("Password", password_EditText.getText().toString());
            json.put("MemberLoginRequest", json1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread() {
            @Override
            public void run() {
                // A null result is taken as no connection; MemberLoginTest reaches it by going
                // offline.
                final String res = WebServices.postRequest(WebServices.MEMBER_LOGIN_URL, json, MemberLogin_Activity.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null) {
                            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONObject loginobj = null;
                        try {
                            // A reply without a MemberLoginResult object, or one that is not JSON
                            // at all, leaves loginobj null and counts as a failed login.
                            loginobj = new JSONObject(res).optJSONObject("MemberLoginResult");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (loginobj == null) {
                            Toast.makeText(getApplicationContext(), "Invalid user name or password", Toast.LENGTH_LONG).show();
                        } else {
                            // Saved before startActivity so the next screen can read the member
                            // from the preference.
                            Utilities.savePref(getApplicationContext(), "Login", loginobj.toString());
                            startActivity(new Intent(MemberLogin_Activity.this, Outstanding_Activity.class));
                        }
                    }
                });
            }
        }.start();
    }
}
