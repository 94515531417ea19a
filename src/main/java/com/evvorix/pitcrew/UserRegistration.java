/*
 * Collects the user's name, phone number, country and, where the city block is visible, city. It
 * saves them into the shared UserPreferences singleton and opens VehicleRegistration, passing the
 * referral code exactly as typed. The LAUNCH_ACTIVITY extra decides the mode: a "Notifications"
 * launch hides referral entry and may show the user's own stored code, while any other launch
 * offers referral entry. Picking a country suggestion then recomputes those visibilities. The
 * country and city fields use the nested SuggestionAdapter, which matches text anywhere in an
 * entry. The referral code can be checked against a server endpoint, and the result is reflected
 * in the verify button's text.
 */
package com.evvorix.pitcrew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistration extends c{

    private EditText userNameField, userEmailField, userPhoneField, referralCodeField;
    private TextView userReferralCodeLabel;
    private AutoCompleteTextView countryField, cityField;
    private Button validateButton, verifyReferralButton;
    /**
     * Resource arrays that feed the two suggestion adapters. countryList and cityList below are
     * fixed-size list views over these same arrays. They are used only for exact, case-sensitive
     * membership checks.
     */
    private String[] cityNames;
    private String[] countryCodes;
    private List<String> cityList, countryList;

    /**
     * Builds a POST request whose overridden method returns a one-entry map keyed referralCode.
     * Only the string errorCode "0" shows the server's errorMessage and sets the button to
     * "Verified". Any other code shows the message and resets the button to "Verify", so a failed
     * re-check undoes an earlier success.
     */
    private void verifyReferralCode(final String referralCode) {
        n requestQueue = RequestManager.getInstance(this).getRequestQueue();

        m stringRequest = new m(Request.Method.POST, "http://backend.example:8080/AppServer/rest/service/verifyReferralCode", new o.b<String>() {

            @Override
            public void a(String response) {

                try {
                    printDebug();
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println(jsonObject.toString());
                    // getString turns a numeric value into text, so {"errorCode":0} also yields
                    // "0" and counts as success.
                    if (jsonObject.has("errorCode") && jsonObject.getString("errorCode").equals("0")) {
                        AppUtils.showToast(UserRegistration.this, jsonObject.getString("errorMessage"));
                        verifyReferralButton.setText("Verified");
                    } else {
                        AppUtils.showToast(UserRegistration.this, jsonObject.getString("errorMessage"));
                        verifyReferralButton.setText("Verify");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new o.a() {

            @Override
            public void a(t volleyError) {
                // The failure callback leaves the button text untouched, so an earlier "Verified"
                // stays visible.
                AppUtils.showToast(UserRegistration.this, "Error fetching data, please try after sometime!");
            }
        }) {

            @Override
            protected Map<String, String> l() {
                // Reloads the preferences singleton, although the map holds only the code captured
                // by this method.
                UserPreferences.getInstance().loadFromPreferences(UserRegistration.this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("referralCode", referralCode);

                return params;
            }
        };

        stringRequest.a(new com.a.a.e(25000, 3, 1.0f));

        // Network availability is checked only after the request is built; when offline, the
        // request is dropped and the user sees just a toast.
        if (AppUtils.isNetworkAvailable(UserRegistration.this)) {
            requestQueue.a(stringRequest);
        } else {
            AppUtils.showToast(UserRegistration.this, "Unable to fetch data, kindly enable internet settings!");
        }
    }
    private void printDebug() {
        System.out.println("abc");
    }


    /**
     * The order of steps matters. Views are bound first, then the launch-mode visibility is
     * applied, then the adapters and listeners are attached, and the saved values are filled in
     * last. Because the saved values come last, a stored country overrides the "91 ( India )"
     * default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        UserPreferences.getInstance().loadFromPreferences(this);
        h().a(R.drawable.top_logo_icon);

        PitcrewApplication application = (PitcrewApplication) getApplication();
        h mTracker = application.getTracker(TrackerType.APP_TRACKER);
        mTracker.a("User Registration");
        mTracker.a(new com.google.android.gms.analytics.e.c().a());

        userNameField = (EditText) findViewById(R.id.userName);
        userEmailField = (EditText) findViewById(R.id.userEmail);
        userPhoneField = (EditText) findViewById(R.id.userPhone);
        userReferralCodeLabel = (TextView) findViewById(R.id.userReferralCode);

        referralCodeField = (EditText) findViewById(R.id.referralCode);
        countryField = (AutoCompleteTextView) findViewById(R.id.countryAutoComplete);
        cityField = (AutoCompleteTextView) findViewById(R.id.cityAutoComplete);
        verifyReferralButton = (Button) findViewById(R.id.verifyReferralCode);

        cityNames = getResources().getStringArray(R.array.city_array);
        countryCodes = getResources().getStringArray(R.array.country_codes);

        cityList = Arrays.asList(cityNames);
        countryList = Arrays.asList(countryCodes);

        // In "Notifications" mode the referral entry is removed. A saved country containing
        // "India" shows the stored own referral code. Any other saved country hides the city block
        // and makes the own-code label invisible. The country test uses the preferences loaded
        // just above.
        if (getIntent().getStringExtra("LAUNCH_ACTIVITY").equals("Notifications")) {
            referralCodeField.setVisibility(View.GONE);
            verifyReferralButton.setVisibility(View.GONE);
            findViewById(R.id.codeLabel).setVisibility(View.GONE);
            if (UserPreferences.getInstance().countryCode.contains("India")) {
                findViewById(R.id.userCodeLabel).setVisibility(View.VISIBLE);
                userReferralCodeLabel.setVisibility(View.VISIBLE);
                userReferralCodeLabel.setText(UserPreferences.getInstance().referralCode);
            } else {
                findViewById(R.id.cityLayout).setVisibility(View.GONE);
                findViewById(R.id.userCodeLabel).setVisibility(View.INVISIBLE);
                userReferralCodeLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById(R.id.userCodeLabel).setVisibility(View.GONE);
            userReferralCodeLabel.setVisibility(View.GONE);
        }

        // Suggestions appear after two typed characters and match anywhere in an entry. For
        // example, "nd" lists any country entry containing "nd", not only those starting with it.
        SuggestionAdapter adapter = new SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line, countryCodes);
        countryField.setAdapter(adapter);
        countryField.setThreshold(2);
        countryField.setText("91 ( India )");
        // Visibility is recomputed only when a suggestion is picked, never when the text is typed
        // or filled in by code. Picking exactly "91 ( India )" shows the city block plus either
        // the own code or the referral controls, depending on the launch mode. Any other pick
        // makes all of them INVISIBLE, so they keep their layout space.
        countryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (countryField.getText().toString().equals("91 ( India )")) {
                    findViewById(R.id.cityLayout).setVisibility(View.VISIBLE);
                    if (getIntent().getStringExtra("LAUNCH_ACTIVITY").equals("Notifications")) {
                        findViewById(R.id.codeLabel).setVisibility(View.GONE);
                        referralCodeField.setVisibility(View.GONE);
                        verifyReferralButton.setVisibility(View.GONE);
                        findViewById(R.id.userCodeLabel).setVisibility(View.VISIBLE);
                        userReferralCodeLabel.setVisibility(View.VISIBLE);
                        userReferralCodeLabel.setText(UserPreferences.getInstance().referralCode);
                    } else {
                        findViewById(R.id.userCodeLabel).setVisibility(View.GONE);
                        userReferralCodeLabel.setVisibility(View.GONE);
                        findViewById(R.id.codeLabel).setVisibility(View.VISIBLE);
                        referralCodeField.setVisibility(View.VISIBLE);
                        verifyReferralButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.cityLayout).setVisibility(View.INVISIBLE);
                    findViewById(R.id.codeLabel).setVisibility(View.INVISIBLE);
                    referralCodeField.setVisibility(View.INVISIBLE);
                    verifyReferralButton.setVisibility(View.INVISIBLE);
                    findViewById(R.id.userCodeLabel).setVisibility(View.INVISIBLE);
                    userReferralCodeLabel.setVisibility(View.INVISIBLE);
                }

                AppUtils.hideKeyboard(UserRegistration.this);
            }
        });
        // On losing focus, non-empty text that isn't an exact countryList entry only triggers a
        // warning. The text is neither cleared nor blocked, and the save button re-checks it.
        countryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!countryField.getText().toString().equals("") && !countryList.contains(countryField.getText().toString())) {
                        AppUtils.showToast(UserRegistration.this, "Please enter a valid country!");
                    }
                }
            }
        });

        // The city field has no default text and shares the same substring matching and
        // two-character threshold.
        SuggestionAdapter cityAdapter = new SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line, cityNames);
        cityField.setAdapter(cityAdapter);
        cityField.setThreshold(2);
        cityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!cityField.getText().toString().equals("") && !cityList.contains(cityField.getText().toString())) {
                        AppUtils.showToast(UserRegistration.this, "Please enter a valid city!");
                    }
                }
            }
        });

        // Saved values replace the defaults only when non-empty. setText does not fire the
        // item-click listener, so visibility stays as the launch-mode branch set it.
        if (!UserPreferences.getInstance().countryCode.equals(""))
            countryField.setText(UserPreferences.getInstance().countryCode);
        if (!UserPreferences.getInstance().userMobile.equals(""))
            userPhoneField.setText(UserPreferences.getInstance().userMobile);
        if (!UserPreferences.getInstance().city.equals(""))
            cityField.setText(UserPreferences.getInstance().city);
        cityField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.hideKeyboard(UserRegistration.this);
            }
        });

        // Name and email are always taken from preferences, even when empty. The email is shown
        // but cannot be edited.
        userNameField.setText(UserPreferences.getInstance().userName);
        userEmailField.setText(UserPreferences.getInstance().userEmail);
        userEmailField.setEnabled(false);

        validateButton = (Button) findViewById(R.id.validate);

        // Checks run in order: blank fields, then the India length rule, then an exact country
        // match. The first failure shows a toast and stops. Length counts characters only, so
        // "98765 43210" (11 characters) fails, and letters are never rejected.
        validateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mobile = userPhoneField.getText().toString();

                // The city is only required while its layout is shown
                if (((findViewById(R.id.cityLayout).getVisibility() != View.VISIBLE) || !cityField.getText().toString().equals("")) && !userNameField.getText().toString().equals("") && !countryField.getText().toString().equals("") && !mobile.equals("")) {
                    // contains applies the ten-character rule to any country text mentioning
                    // India. The city, however, is stored only for the exact "91 ( India )" text.
                    if (countryField.getText().toString().contains("India")) {
                        if (mobile.length() != 10) {
                            AppUtils.showToast(UserRegistration.this, "Please enter a valid mobile number!");
                            return;
                        }
                    }
                    if (countryList.contains(countryField.getText().toString())) {
                        // The singleton is reloaded so the assignments below land on freshly
                        // loaded values before saving.
                        UserPreferences.getInstance().loadFromPreferences(UserRegistration.this);
                        UserPreferences.getInstance().userMobile = userPhoneField.getText().toString();
                        UserPreferences.getInstance().userName = userNameField.getText().toString();
                        UserPreferences.getInstance().countryCode = countryField.getText().toString();
                        // For other countries the singleton's city is left as loaded rather than
                        // cleared.
                        if (UserPreferences.getInstance().countryCode.equals("91 ( India )")) {
                            UserPreferences.getInstance().city = cityField.getText().toString();
                        }
                        UserPreferences.getInstance().saveToPreferences(UserRegistration.this);
                        Intent intent = new Intent(UserRegistration.this, VehicleRegistration.class);
                        // The code is passed whether or not it was verified, and even while its
                        // field is hidden.
                        intent.putExtra("REFERRAL_CODE", referralCodeField.getText().toString());
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the
                        // vehicle screen does not return here.
                        finish();
                    } else {
                        AppUtils.showToast(UserRegistration.this, "Please enter a valid country!");
                    }

                } else {
                    AppUtils.showToast(UserRegistration.this, "No field can be left blank!");
                }
            }
        });

        // Only an empty field is rejected; a code of spaces is sent to the server.
        verifyReferralButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (referralCodeField.getText().toString().equals("")) {
                    AppUtils.showToast(UserRegistration.this, "Please enter a referral code first.");
                } else {
                    verifyReferralCode(referralCodeField.getText().toString());
                }
            }
        });

    }


    // Suggests entries that contain the typed text anywhere, ignoring case
    public class SuggestionAdapter extends BaseAdapter implements Filterable {

        private Context context;
        private int itemLayoutResId;
        /**
         * allItems is the fixed list given to the constructor. filteredItems is what getCount and
         * getView read; it starts as a copy and is replaced wholesale by each filter result.
         */
        private List<String> allItems;
        private List<String> filteredItems;

        public SuggestionAdapter(Context context, int itemLayoutResId, String[] items) {
            this.context = context;
            this.itemLayoutResId = itemLayoutResId;
            this.allItems = Arrays.asList(items);
            this.filteredItems = new ArrayList<String>(allItems);
        }

        /**
         * Positions index the current filtered list, so the same position can name a different
         * entry after a new filter pass.
         */
        public String getItemAt(int position) {
            return filteredItems.get(position);
        }

        @Override
        public int getCount() {
            return filteredItems.size();
        }

        @Override
        public Filter getFilter() {
            return new SuggestionFilter();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String item = getItemAt(position);
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutResId, parent, false);
            }

            TextView textViewItem = (TextView) convertView;
            textViewItem.setText(item);

            return convertView;
        }

        private class SuggestionFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (prefix == null || prefix.length() == 0) {
                    ArrayList<String> list = new ArrayList<String>(allItems);
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<String> values = new ArrayList<>(allItems);
                    ArrayList<String> newValues = new ArrayList<>();

                    for (String value : values) {
                        if (value.toLowerCase().contains(prefixString)) {
                            newValues.add(value);
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredItems = (List<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
