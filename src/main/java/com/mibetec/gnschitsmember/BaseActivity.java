/*
 * Shared base for the app's screens: it turns on the action bar's up arrow and puts the saved
 * login's AgntName under the title.
 */
package com.mibetec.gnschitsmember;

import android.support.v7.app.AppCompatActivity;

import com.mibetec.gnschitsmember.models.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    protected void displayActionBarr() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // -> the logged-in member's name under the title
    protected void setupHeader() {
        try {
            // With no saved "Login" the empty default is not valid JSON, and a missing AgntName
            // also throws, so either way the catch leaves the subtitle unset.
            JSONObject loginobj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            getSupportActionBar().setSubtitle(loginobj.getString("AgntName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
