/*
 * Second registration step. It lets the user choose distance, volume and currency units,
 * preselecting any saved earlier. On Save it posts the details captured from UserPreferences, the
 * chosen units and the uppercased referral code. A response with errorCode "0" stores the returned
 * userId, referral code and wallet balance with the units, marks the user registered and opens
 * Home. Any failure shows a toast and keeps the screen. A non-cancelable progress dialog is shown
 * from the click until a callback or the offline branch dismisses it.
 */
package com.evvorix.pitcrew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.a.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.a.a.t;
import com.android.volley.Request;
import com.google.android.gms.analytics.h;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleRegistration extends c {

    private Spinner distanceSpinner, volumeSpinner, currencySpinner;
    private ProgressDialog progressDialog;
    private ArrayAdapter<String> distanceAdapter, volumeAdapter, currencyAdapter;
    /**
     * The array order defines the indices used for preselection. Currency labels put the symbol
     * before the first space, and that part is what the preselection loop compares.
     */
    private String[] distanceUnits = new String[] { "Kilometers", "Miles" };
    private String[] volumeUnits = new String[] { "Litres", "Gallon", "Imperial Gallon" };
    private String[] currencies = new String[] { "\u20B9 (INR)", "$ (USD)", "\u20AC (EURO)", "\u00A3 (POUND)", "Other" };
    /**
     * A snapshot of preferences taken in onCreate. The request sends these values, not later
     * preference changes.
     */
    private String userName, userEmail, userMobile, userCountry, userCity, referralCode;
    private Button saveButton;

    /**
     * Each callback dismisses the progress dialog before anything else, so the dialog closes even
     * if parsing then fails.
     */
    private void registerCustomer(){
        n requestQueue = RequestManager.getInstance(VehicleRegistration.this).getRequestQueue();

        m jsonObjectRequest = new m(Request.Method.POST, "http://backend.example:8080/AppServer/rest/service/registerCustomer", new o.b<String>() {

            @Override
            public void a(String response) {
                progressDialog.dismiss();

                try {
                    printDebug();
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println(jsonObject.toString());
                    // Any other errorCode shows a generic toast rather than the server's message.
                    if(jsonObject.has("errorCode") && jsonObject.getString("errorCode").equals("0")){
                        UserPreferences.getInstance().loadFromPreferences(VehicleRegistration.this);
                        UserPreferences.getInstance().isRegistered = true;
                        // A missing responseObject or key throws into the catch. The assignments
                        // already made are then not saved, because the save comes last.
                        UserPreferences.getInstance().userId = jsonObject.getJSONObject("responseObject").getString("userId");
                        UserPreferences.getInstance().userName = userName;
                        UserPreferences.getInstance().userEmail = userEmail;
                        UserPreferences.getInstance().userMobile = userMobile;
                        UserPreferences.getInstance().distanceUnit = distanceSpinner.getSelectedItem().toString();
                        UserPreferences.getInstance().volumeUnit = volumeSpinner.getSelectedItem().toString();
                        // Known currencies are stored as their symbol only
                        if (currencySpinner.getSelectedItem().equals("\u20B9 (INR)")) {
                            UserPreferences.getInstance().currencyUnit = "\u20B9";
                        } else if (currencySpinner.getSelectedItem().equals("$ (USD)")) {
                            UserPreferences.getInstance().currencyUnit = "$";
                        } else if (currencySpinner.getSelectedItem().equals("\u20AC (EURO)")) {
                            UserPreferences.getInstance().currencyUnit = "\u20AC";
                        } else if (currencySpinner.getSelectedItem().equals("\u00A3 (POUND)")) {
                            UserPreferences.getInstance().currencyUnit = "\u00A3";
                        } else {
                            // Only the four known labels are reduced to their symbol; "Other" is
                            // stored as the full label.
                            UserPreferences.getInstance().currencyUnit = currencySpinner.getSelectedItem().toString();
                        }
                        UserPreferences.getInstance().city = userCity;
                        UserPreferences.getInstance().referralCode = jsonObject.getJSONObject("responseObject").getString("referralCode");
                        // getString renders a JSON null as the text "null", which stores 0. A
                        // value such as "250" parses to 250.
                        if (!jsonObject.getJSONObject("responseObject").getString("walletBalance").equals("null")) {
                            UserPreferences.getInstance().walletBalance = Integer.parseInt(jsonObject.getJSONObject("responseObject").getString("walletBalance"));
                        } else {
                            UserPreferences.getInstance().walletBalance = 0;
                        }
                        UserPreferences.getInstance().saveToPreferences(VehicleRegistration.this);
                        Toast.makeText(VehicleRegistration.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VehicleRegistration.this, Home.class);
                        intent.putExtra("DASHBOARD_NAVIGATE", -1);
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.showToast(VehicleRegistration.this, "Error fetching data, please try after sometime!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showToast(VehicleRegistration.this, "Error fetching data, please try after sometime!");
                }

            }

        }, new o.a() {

            @Override
            public void a(t volleyError) {
                progressDialog.dismiss();
                AppUtils.showToast(VehicleRegistration.this, "Error fetching data, please try after sometime!");
            }
        }) {

            @Override
            protected Map<String, String> l() {
                // Reloads the singleton, but the map uses the onCreate snapshot and the current
                // spinner choices. The currency is sent as its full label, such as "$ (USD)",
                // unlike the symbol stored locally.
                UserPreferences.getInstance().loadFromPreferences(VehicleRegistration.this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", userName);
                params.put("email", userEmail);
                params.put("mobile",userMobile);
                params.put("distanceUnit",distanceSpinner.getSelectedItem().toString());
                params.put("volumeUnit",volumeSpinner.getSelectedItem().toString());
                params.put("currencyUnit",currencySpinner.getSelectedItem().toString());
                params.put("country",userCountry);
                params.put("city",userCity);
                params.put("loginType", "G+");
                // Uppercased before sending, so "ab12" becomes "AB12".
                params.put("referralCode", referralCode.toUpperCase());

                return params;
            }
        };

        jsonObjectRequest.a(new com.a.a.e(
                25000,
                3,
                1.0f));

        // When offline no callback will run, so the dialog must be dismissed here.
        if (AppUtils.isNetworkAvailable(VehicleRegistration.this)) {
            requestQueue.a(jsonObjectRequest);
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(VehicleRegistration.this, "Unable to fetch data, kindly enable internet settings!");
        }
    }

    private void printDebug() {
        System.out.println("abc");
    }

    private void setupDistanceSpinner(){
        // Each adapter starts empty, bound to text1, and then receives its array. The spinner's
        // order therefore matches the array indices used in onCreate.
        distanceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distanceAdapter.addAll(distanceUnits);
        distanceSpinner.setAdapter(distanceAdapter);
    }

    private void setupVolumeSpinner(){
        volumeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        volumeAdapter.addAll(volumeUnits);
        volumeSpinner.setAdapter(volumeAdapter);
    }

    private void setupCurrencySpinner(){
        currencyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencyAdapter.addAll(currencies);
        currencySpinner.setAdapter(currencyAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_registration);
        UserPreferences.getInstance().loadFromPreferences(this);
        h().a(R.drawable.top_logo_icon);

        PitcrewApplication application = (PitcrewApplication) getApplication();
        h mTracker = application.getTracker(TrackerType.APP_TRACKER);
        mTracker.a("Vehicle Registration");
        mTracker.a(new com.google.android.gms.analytics.e.c().a());

        // Non-cancelable, so only the request callbacks or the offline branch can close it.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage("Registering...");
        progressDialog.setCancelable(false);

        // The extra carries the referral text as typed on the previous screen, which may be empty.
        referralCode = getIntent().getStringExtra("REFERRAL_CODE");
        userName = UserPreferences.getInstance().userName;
        userEmail = UserPreferences.getInstance().userEmail;
        userMobile = UserPreferences.getInstance().userMobile;
        userCountry = UserPreferences.getInstance().countryCode;
        userCity = UserPreferences.getInstance().city;
        UserPreferences.getInstance().saveToPreferences(this);

        distanceSpinner = (Spinner) findViewById(R.id.distanceSpinner);
        volumeSpinner = (Spinner) findViewById(R.id.volumeSpinner);
        currencySpinner = (Spinner) findViewById(R.id.currencySpinner);

        setupDistanceSpinner();
        setupVolumeSpinner();
        setupCurrencySpinner();

        // Reloaded before reading the saved units used for preselection.
        UserPreferences.getInstance().loadFromPreferences(this);

        String distUnit = UserPreferences.getInstance().distanceUnit;
        String volUnit = UserPreferences.getInstance().volumeUnit;
        String currencyUnit = UserPreferences.getInstance().currencyUnit;

        // Preselect previously saved units, falling back to the first entry
        if (!distUnit.equals("") && !volUnit.equals("") && !currencyUnit.equals("")) {
            // Preselection runs only when all three units are saved. Each index defaults to 0 when
            // nothing matches: "Miles" gives 1, and an unknown value gives the first entry.
            // Currency compares the text before the first space, so a stored "$" matches index 1
            // and "Other" matches index 4.
            int distanceIndex = 0, volumeIndex = 0, currencyIndex = 0;
            for (int i = 0; i < distanceUnits.length; i++) {
                if (distUnit.equals(distanceUnits[i])) {
                    distanceIndex = i;
                    break;
                }
            }

            for (int i = 0; i < volumeUnits.length; i++) {
                if (volUnit.equals(volumeUnits[i])) {
                    volumeIndex = i;
                    break;
                }
            }

            for (int i = 0; i < currencies.length; i++) {
                if (currencyUnit.equals(currencies[i].split(" ")[0])) {
                    currencyIndex = i;
                    break;
                }
            }

            distanceSpinner.setSelection(distanceIndex);
            volumeSpinner.setSelection(volumeIndex);
            currencySpinner.setSelection(currencyIndex);
        }

        saveButton = (Button) findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is built, so the offline branch must
                // dismiss it as well.
                progressDialog.show();
                registerCustomer();
            }
        });
    }
}
