/*
 * Shows a catalogue of services for one of the user's stored vehicles, a service type and a city,
 * and lets the user pick services to send to checkout. Whenever a spinner or the city field
 * changes and the other two values are set, loadServices posts the choice with the customer id,
 * saves the wallet balance, download bonus and referral code from the reply into UserPreferences,
 * and refills the list with a new ServiceAdapter. The adapter's checkboxes add and remove entries
 * in the shared selectedServices array. The place-order button serializes that array into the
 * Checkout intent. onAttach must run before onCreateView, because the activity field it stores is
 * used throughout.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvorix.pitcrew.Checkout;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.ServiceDetail;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFragment extends android.support.v4.app.h {
    private FragmentActivity activity;
    private AutoCompleteTextView cityInput;
    /**
     * The single entry of the service type spinner; the spinner listener hides the order note only
     * when the selection equals this string.
     */
    private String[] serviceTypes = {"Fulfilled by ServiceCo"};
    private ListView servicesList;
    private Spinner serviceTypeSpinner;
    private Spinner vehicleModelSpinner;
    private ProgressDialog progressDialog;
    /**
     * Resolved through VehicleDao for the chosen vehicle; it gates reloading and is passed to
     * Checkout, while the request itself sends vehicleId.
     */
    private String vehicleCategory;
    private String vehicleId;
    private String[] vehicleModels;
    private String serviceType;
    private String city;
    private ArrayAdapter<String> vehicleModelAdapter;
    private ArrayAdapter<String> serviceTypeAdapter;
    private Button placeOrderButton;
    private TextView serviceOrderNote;
    /**
     * Position of the vehicle whose brand equals the stored default vehicle; when several match
     * the last one wins, and it stays 0 when none match.
     */
    private int selectedVehicleIndex = 0;
    private List<Vehicle> vehicles;
    /**
     * The latest services array from the server, indexed by list position for both the adapter and
     * the row tap handler.
     */
    private JSONArray services;
    /**
     * Replaced by an empty array before each load, so earlier choices are dropped along with the
     * old list; it stays null until a listener triggers a load.
     */
    private JSONArray selectedServices;
    /**
     * Set in onCreateView unless the screen was opened for ServiceLogs; while false, loadServices
     * shows no progress dialog.
     */
    private boolean loadRequested = false;

    /**
     * Builds and queues a POST for the current vehicle, service type and city; both outcomes
     * dismiss the shared progress dialog.
     */
    private void loadServices() {
        UserPreferences.getInstance().loadFromPreferences(activity);

        System.out.println("vehicle category : " + vehicleCategory);

        System.out.println("cust id : " + UserPreferences.getInstance().userId);

        if(loadRequested) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("loading..");
                progressDialog.show();
            }
        }
        RequestQueue queue = RequestManager.getInstance(activity).getRequestQueue();
        // Volley calls getParams when it sends the request, so the parameters reflect the field
        // values at that moment rather than at construction.
        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "http://services.example:8080/AppServer/rest/service/getServicesUpdated",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            logCheckpoint();
                            JSONObject res = new JSONObject(response);
                            System.out.println(res.toString());
                            // Success is the string "0" under errorCode; a missing key or any
                            // other value ends in the error toast.
                            if (res.has("errorCode") && res.getString("errorCode").equals("0")) {
                                UserPreferences.getInstance().loadFromPreferences(activity);
                                // The server sends the literal text "null" for absent fields. A
                                // non-numeric balance would throw NumberFormatException, which the
                                // JSONException handler below does not catch.
                                if (!res.getJSONObject("responseObject").getString("balance").equals("null"))
                                    UserPreferences.getInstance().walletBalance = Integer.parseInt(res.getJSONObject("responseObject").getString("balance"));
                                else
                                    UserPreferences.getInstance().walletBalance = 0;
                                // Absent values fall back to "200" for the download bonus and an
                                // empty string for the referral code.
                                if (!res.getJSONObject("responseObject").getString("downloadBonus").equals("null"))
                                    UserPreferences.getInstance().downloadBonus = res.getJSONObject("responseObject").getString("downloadBonus");
                                else
                                    UserPreferences.getInstance().downloadBonus = "200";
                                if (!res.getJSONObject("responseObject").getString("referralCode").equals("null"))
                                    UserPreferences.getInstance().referralCode = res.getJSONObject("responseObject").getString("referralCode");
                                else
                                    UserPreferences.getInstance().referralCode = "";

                                // Preferences were reloaded first, so only these three fields
                                // change before the save.
                                UserPreferences.getInstance().saveToPreferences(activity);
                                services = res.getJSONObject("responseObject").getJSONArray("services");

                                // A fresh adapter per response starts with every checkbox cleared,
                                // which matches the emptied selectedServices.
                                ServiceAdapter adapter = new ServiceAdapter(activity, services);
                                servicesList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                AppUtils.showToast(activity, "Error fetching services. Please try after sometime");
                            }
                        } catch (JSONException e) {
                            // A malformed reply only dismisses the dialog and prints the trace; no
                            // toast is shown on this path.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AppUtils.showToast(activity, "Error fetching services. Please try after sometime");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                UserPreferences.getInstance().loadFromPreferences(activity);

                Map<String, String> params = new HashMap<String, String>();
                // The vehicle id is sent under the vehicleCategory key; the resolved category
                // itself is not sent.
                params.put("vehicleCategory", vehicleId);
                params.put("serviceType", serviceType);
                params.put("city", city);
                params.put("customerId", UserPreferences.getInstance().userId);

                return params;
            }
        };

        // With a 25 s start timeout, 3 retries and a backoff multiplier of 1, each retry doubles
        // the timeout: 25, 50, 100 and then 200 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 3, 1f));
        // When offline, the request is never queued and no toast is shown here; onCreateView shows
        // the offline message instead.
        if (AppUtils.isNetworkAvailable(activity)) {
            queue.add(postRequest);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void logCheckpoint() {
        System.out.println("abc");
    }

    /**
     * Only pressing OK disables ordering, so the button keeps whatever state the caller set until
     * the dialog is dismissed that way.
     */
    private void showUnavailableRegionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("We do not serve in this region currently.");
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                placeOrderButton.setEnabled(false);
            }
        });
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.services_fragment_layout, container, false);
        // The second call replaces the whole soft input mode, so resize is the mode that takes
        // effect.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Needs the activity field from onAttach; the application must be a PitcrewApplication or
        // this cast throws.
        Tracker tracker = ((PitcrewApplication) activity.getApplication()).getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName("Services");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        final VehicleDao vehicleDao = new VehicleDao(activity);

        // One dialog instance is reused by every load and dismissed through the null and isShowing
        // checks.
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);

        serviceOrderNote = (TextView) view.findViewById(R.id.authorizedServiceOrderNote);
        vehicleModelSpinner = (Spinner) view.findViewById(R.id.vehicleModelSpinner);
        serviceTypeSpinner = (Spinner) view.findViewById(R.id.serviceTypeSpinner);
        servicesList = (ListView) view.findViewById(R.id.servicesList);
        cityInput = (AutoCompleteTextView) view.findViewById(R.id.cityAutoComplete);

        serviceTypeAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, android.R.id.text1);
        serviceTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceTypeAdapter.addAll(serviceTypes);
        serviceTypeSpinner.setAdapter(serviceTypeAdapter);
        serviceTypeSpinner.setSelection(0);

        vehicleModelAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, android.R.id.text1);
        vehicleModelAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Spinner positions match indexes in vehicles, which the spinner listener relies on when
        // it calls vehicles.get(position).
        vehicles = vehicleDao.getUserVehicles();
        vehicleModels = new String[vehicles.size()];
        UserPreferences.getInstance().loadFromPreferences(activity);
        for (int i = 0; i < vehicles.size(); i++) {
            if (vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle)) {
                selectedVehicleIndex = i;
            }
            vehicleModels[i] = vehicles.get(i).getBrand();
        }

        vehicleModelAdapter.clear();
        vehicleModelAdapter.addAll(vehicleModels);
        vehicleModelSpinner.setAdapter(vehicleModelAdapter);
        vehicleModelSpinner.setSelection(selectedVehicleIndex);

        serviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Any selection other than the default string shows the note. A reload needs both
                // city and vehicleCategory set.
                serviceType = parent.getSelectedItem().toString();
                if (serviceType.equals("Fulfilled by ServiceCo")) {
                    serviceOrderNote.setVisibility(View.GONE);
                } else {
                    serviceOrderNote.setVisibility(View.VISIBLE);
                }
                if (city != null && vehicleCategory != null) {
                    selectedServices = new JSONArray();
                    loadServices();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        vehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The category comes from the DAO by vehicle id. Selecting a vehicle reloads only
                // when city and serviceType are already set.
                vehicleCategory = vehicleDao.getVehicleCategory(vehicles.get(position).getVehicleId());
                vehicleId = vehicles.get(position).getVehicleId();
                if (city != null && serviceType != null) {
                    selectedServices = new JSONArray();
                    loadServices();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        servicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Title and description are read from services at the tapped position, so they
                // follow the order of the most recent response.
                Intent intent = new Intent(activity, ServiceDetail.class);
                try {
                    intent.putExtra("SERVICE_TITLE", services.getJSONObject(position).getString("name"));
                    intent.putExtra("SERVICE_DESCRIPTION", services.getJSONObject(position).getString("description"));

                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Suggestions come from the city_array resource and appear after two typed characters.
        ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<String>(activity, R.layout.simple_list_item_1, getResources().getStringArray(R.array.city_array));
        cityInput.setAdapter(autocompleteAdapter);
        cityInput.setThreshold(2);
        cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.hideKeyboard(activity);
                // This is a case-sensitive match against eight fixed names. A match enables
                // ordering; anything else shows the unsupported region dialog.
                if (cityInput.getText().toString().equals("GURGAON") || cityInput.getText().toString().equals("NOIDA") || cityInput.getText().toString().equals("DELHI") || cityInput.getText().toString().equals("NEW DELHI") || cityInput.getText().toString().equals("MANESAR") || cityInput.getText().toString().equals("GHAZIABAD") || cityInput.getText().toString().equals("GREATER NOIDA") || cityInput.getText().toString().equals("FARIDABAD")) {
                    placeOrderButton.setEnabled(true);
                } else {
                    showUnavailableRegionDialog();
                }
                // city is only updated when service type and vehicle category are known; otherwise
                // the chosen text is not stored in the field yet.
                if (serviceType != null && vehicleCategory != null) {
                    city = cityInput.getText().toString();
                    selectedServices = new JSONArray();
                    loadServices();
                }

            }

        });
        cityInput.setText(UserPreferences.getInstance().city);

        serviceType = serviceTypeSpinner.getSelectedItem().toString();
        // Read after setText, so city initially holds the stored preference city, which may be
        // empty.
        city = cityInput.getText().toString();
        placeOrderButton = (Button) view.findViewById(R.id.placeServiceRequest);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // While selectedServices is null, no load has run. This branch is skipped, and
                    // the null check further down makes the click do nothing.
                    if (selectedServices != null && selectedServices.length() == 0) {
                        AppUtils.showToast(getActivity(), "Please select services.");
                    } else if (serviceTypeSpinner.getSelectedItem().toString().equals("Select Service Type")) {
                        AppUtils.showToast(getActivity(), "Please choose a service type.");
                    } else {
                        // The city text is checked again at click time, since the user may have
                        // typed a value without choosing a suggestion.
                        if (cityInput.getText().toString().equals("GURGAON") || cityInput.getText().toString().equals("NOIDA") || cityInput.getText().toString().equals("DELHI") || cityInput.getText().toString().equals("NEW DELHI") || cityInput.getText().toString().equals("MANESAR") || cityInput.getText().toString().equals("GHAZIABAD") || cityInput.getText().toString().equals("GREATER NOIDA") || cityInput.getText().toString().equals("FARIDABAD")) {

                            if (selectedServices != null) {
                                Intent checkoutIntent = new Intent(getActivity(), Checkout.class);
                                // The entries passed on each carry serviceId, serviceName and a
                                // currency-prefixed servicePrice built in the adapter.
                                checkoutIntent.putExtra("CHECKOUT_SELECTED_SERVICES", selectedServices.toString());
                                checkoutIntent.putExtra("CHECKOUT_VEHICLE_CATEGORY", vehicleCategory);
                                checkoutIntent.putExtra("CHECKOUT_SERVICE_TYPE", serviceTypeSpinner.getSelectedItem().toString());
                                checkoutIntent.putExtra("VEHICLE_ID", vehicleId);
                                checkoutIntent.putExtra("CITY", city);
                                startActivity(checkoutIntent);
                            }
                        } else {
                            AppUtils.showToast(getActivity(), "Please select a valid city.");
                        }
                    }
            }
        });

        UserPreferences.getInstance().loadFromPreferences(activity);
        // The stored city is compared ignoring case. On a match it overrides the city field and
        // enables ordering.
        if(UserPreferences.getInstance().city.equalsIgnoreCase("GURGAON") || UserPreferences.getInstance().city.equalsIgnoreCase("DELHI") || UserPreferences.getInstance().city.equalsIgnoreCase("NEW DELHI") || UserPreferences.getInstance().city.equalsIgnoreCase("NOIDA") || UserPreferences.getInstance().city.equalsIgnoreCase("FARIDABAD") || UserPreferences.getInstance().city.equalsIgnoreCase("GHAZIABAD") || UserPreferences.getInstance().city.equalsIgnoreCase("GREATER NOIDA") || UserPreferences.getInstance().city.equalsIgnoreCase("MANESAR") ) {
            city = UserPreferences.getInstance().city;
            placeOrderButton.setEnabled(true);
        } else {
            // loadRequested is still false here on the first onCreateView of an instance, so this
            // dialog appears only when the view is recreated after a load was requested.
            if(loadRequested)
                showUnavailableRegionDialog();
            placeOrderButton.setEnabled(false);
        }
        // getArguments must be non-null. This block runs for every navigate type except
        // ServiceLogs, and it rebuilds the vehicle names and the default selection.
        if (getArguments().getString("DASHBOARD_NAVIGATE_TYPE") == null || !(getArguments().getString("DASHBOARD_NAVIGATE_TYPE").equals("ServiceLogs"))) {
            loadRequested = true;
            if (!AppUtils.isNetworkAvailable(activity)) {
                AppUtils.showToast(activity, "Unable to fetch data, kindly enable internet settings!");
            }

            System.out.println("navigate type : " + getArguments().getString("DASHBOARD_NAVIGATE_TYPE"));
            vehicles = vehicleDao.getUserVehicles();
            String[] vModels = new String[vehicles.size()];
            UserPreferences.getInstance().loadFromPreferences(activity);
            for (int i = 0; i < vehicles.size(); i++) {
                if (vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle)) {
                    selectedVehicleIndex = i;
                }
                vModels[i] = vehicles.get(i).getBrand();
            }
            if(vehicleModelAdapter != null) {
                vehicleModelAdapter.clear();
                vehicleModelAdapter.addAll(vModels);
                vehicleModelSpinner.setAdapter(vehicleModelAdapter);
                vehicleModelSpinner.setSelection(selectedVehicleIndex);
            }
            UserPreferences.getInstance().loadFromPreferences(activity);
            // An India country code with matching city text enables ordering and returns early.
            // Any other country code or city text reaches the region dialog below.
            if (UserPreferences.getInstance().countryCode.contains("India")) {
                if (cityInput != null) {
                    if (cityInput.getText().toString().equals("GURGAON") || cityInput.getText().toString().equals("NOIDA") || cityInput.getText().toString().equals("DELHI") || cityInput.getText().toString().equals("NEW DELHI") || cityInput.getText().toString().equals("MANESAR") || cityInput.getText().toString().equals("GHAZIABAD") || cityInput.getText().toString().equals("GREATER NOIDA") || cityInput.getText().toString().equals("FARIDABAD")) {
                        if (cityInput.getText().toString().equalsIgnoreCase("GURGAON") || cityInput.getText().toString().equalsIgnoreCase("DELHI") || cityInput.getText().toString().equalsIgnoreCase("NEW DELHI") || cityInput.getText().toString().equalsIgnoreCase("NOIDA") || cityInput.getText().toString().equalsIgnoreCase("MANESAR") || cityInput.getText().toString().equalsIgnoreCase("GHAZIABAD") || cityInput.getText().toString().equalsIgnoreCase("GREATER NOIDA") || cityInput.getText().toString().equalsIgnoreCase("FARIDABAD")) {
                            placeOrderButton.setEnabled(true);
                            return view;
                        }
                    }
                } else {
                    if (cityInput.getText().toString().equals("GURGAON") || cityInput.getText().toString().equals("NOIDA") || cityInput.getText().toString().equals("DELHI") || cityInput.getText().toString().equals("NEW DELHI") || cityInput.getText().toString().equals("MANESAR") || cityInput.getText().toString().equals("GHAZIABAD") || cityInput.getText().toString().equals("GREATER NOIDA") || cityInput.getText().toString().equals("FARIDABAD")) {
                        return view;
                    }
                }
            }

            showUnavailableRegionDialog();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity. Every method of the fragment and
        // the adapter uses this field.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void e(boolean isVisibleToUser) {
        // Forwards the flag to the superclass and adds no behavior.
        super.e(isVisibleToUser);

    }

    /**
     * Cached in each row view's tag so recycled rows skip the findViewById calls.
     */
    private static class ServiceViewHolder {
        private TextView nameView;
        private TextView priceView;
        private CheckBox checkBox;
    }

    /**
     * selected runs parallel to services by position and is sized once in the constructor, so it
     * only fits the array it was built with.
     */
    private class ServiceAdapter extends BaseAdapter {
        private Context context;
        private JSONArray services;
        private boolean selected[];
        private LayoutInflater inflater;

        public ServiceAdapter(Context context, JSONArray services) {
            this.context = context;
            this.services = services;
            this.selected = new boolean[services.length()];
            // The context must be an Activity for this cast; the fragment passes its host
            // activity.
            inflater = ((Activity) this.context).getLayoutInflater();

        }

        /**
         * Returns a new array holding every entry whose serviceId does not equal the given id; the
         * input is left unchanged. For example, ids "7" and "9" minus "7" leave only "9", and
         * duplicates of "7" are all dropped.
         */
        public JSONArray withoutService(JSONArray services, String serviceId) {
            JSONArray newServices = new JSONArray();
            int count = services.length();
            if (services != null) {
                for (int i = 0; i < count; i++) {
                    try {
                        // Object.equals is used, so a match needs the stored serviceId to be a
                        // String; the adapter stores it that way.
                        if (!services.getJSONObject(i).get("serviceId").equals(serviceId)) {
                            try {
                                newServices.put(services.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return newServices;
        }

        @Override
        public int getCount() {
            return services.length();
        }

        @Override
        public Object getItem(int i) {
            // Row data is read straight from services by position, so getItem and getItemId are
            // not used by this fragment.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ServiceViewHolder holder;
            // A recycled row keeps the previous row's checkbox state and listener, so both are
            // reset below on every bind.
            if (convertView == null) {
                holder = new ServiceViewHolder();
                view = inflater.inflate(R.layout.service_item_layout, null);
                holder.nameView = (TextView) view.findViewById(R.id.serviceName);
                holder.priceView = (TextView) view.findViewById(R.id.servicePrice);
                holder.checkBox = (CheckBox) view.findViewById(R.id.addServiceCart);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ServiceViewHolder) convertView.getTag();
            }
            // the checkbox id holds the row position for the click handler
            holder.checkBox.setId(position);
            // The checked state comes from the flag array, not from the recycled view, so
            // scrolling does not carry checks to other rows.
            holder.checkBox.setChecked(selected[position]);
            try {
                holder.nameView.setText(services.getJSONObject(position).getString("name"));
                holder.priceView.setText(getResources().getString(R.string.Rs) + services.getJSONObject(position).getString("discountedPrice"));
                // CheckBox toggles itself before onClick runs; the handler then sets the checked
                // state explicitly from the flag, so the view and selected stay in step.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        int id = checkBox.getId();
                        // The row index comes from the checkbox id set during binding, while the
                        // service data uses the captured position; both refer to the same row.
                        if (selected[id]) {
                            checkBox.setChecked(false);
                            selected[id] = false;
                            try {
                                // Removal rebuilds selectedServices without every entry for this
                                // service id.
                                selectedServices = withoutService(selectedServices, services.getJSONObject(position).getString("serviceId"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            checkBox.setChecked(true);
                            selected[id] = true;
                            try {
                                // Only the id, name and currency-prefixed discounted price are
                                // copied into the selection, not the whole service object.
                                JSONObject selectedService = new JSONObject();
                                selectedService.put("serviceId", services.getJSONObject(position).getString("serviceId"));
                                selectedService.put("serviceName", services.getJSONObject(position).getString("name"));
                                selectedService.put("servicePrice", getResources().getString(R.string.Rs) + services.getJSONObject(position).getString("discountedPrice"));
                                selectedServices.put(selectedService);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
