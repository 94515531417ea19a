/*
 * Lists insurance records for one of the user's vehicles and shows how many days remain until its
 * insurance expires. The view-building method loads the vehicles, preselects the one whose brand
 * matches the saved default, and wires a spinner whose listener fills the day-count text and sets
 * a list adapter over that vehicle's records. Records come back as Trip objects whose fields carry
 * the insurance data, and a row click copies those fields into extras for ViewInsuranceLogRecord.
 * The override v reloads the records for selectedVehicleId each time it runs, so it relies on the
 * listener having set that id and on vehicleDao having been built.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.RCBook;
import com.evvorix.pitcrew.ViewInsuranceLogRecord;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Trip;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InsuranceLogsFragment extends android.support.v4.app.h {
    private android.support.v4.app.i activity;
    /**
     * Shows the expiry countdown or the overdue count, and is hidden for the DAO's special value.
     */
    private TextView daysCountView;
    private Spinner vehicleSpinner;
    private List<Vehicle> vehicles;
    /**
     * Records of the selected vehicle; the adapter and the row-click handler both index this list
     * by position, so it is replaced together with the adapter.
     */
    private List<Trip> insuranceRecords;
    /**
     * Built in the view-building method and used again by v.
     */
    private VehicleDao vehicleDao;
    private ListView insuranceList;
    /**
     * Brands at the same indices as vehicles; the row-click handler reads the current spinner
     * position from it.
     */
    private String[] vehicleModels;
    private Button addButton;
    /**
     * Spinner position to preselect: the last vehicle whose brand equals the saved default, or 0
     * when none matches.
     */
    private int selectedIndex = 0;
    /**
     * Set by the spinner listener and read by v when it reloads the records.
     */
    private String selectedVehicleId;

    // Builds the fragment's view.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = inflater.inflate(R.layout.insurance_logs_fragment_layout, container, false);
        Tracker t = ((PitcrewApplication)activity.getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.a("Insurance Logs");
        t.a(new com.google.android.gms.analytics.e.c().a());

        // Built on the application context; the spinner listener builds its own DAO on the
        // activity.
        vehicleDao=new VehicleDao(PitcrewApplication.getAppContext());

        // An empty vehicle list only shows a toast; the rest of the setup still runs with empty
        // arrays.
        if (vehicleDao.getUserVehicles().size() == 0) {
            AppUtils.showToast(activity, "You need to add a vehicle before viewing insurance logs");
        }
        vehicles =vehicleDao.getUserVehicles();
        vehicleModels=new String[vehicles.size()];
        UserPreferences.getInstance().loadFromPreferences(activity);
        for(int i=0;i<vehicles.size();i++)
        {
            // Matching is by brand and the loop keeps overwriting, so with the default brand at
            // indices 1 and 3, index 3 is preselected.
            if(vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle))
            {
                selectedIndex = i;
            }
            vehicleModels[i]=vehicles.get(i).getBrand();
        }
        vehicleSpinner = (Spinner)v.findViewById(R.id.vehicleModelV);
        daysCountView = (TextView)v.findViewById(R.id.daysCount);
        insuranceList = (ListView)v.findViewById(R.id.insuranceRecords);
        addButton = (Button)v.findViewById(R.id.addInsuranceRecord);
        addButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Uses the same navigation extra as the fuel
                                                   // screen's add button, here with the value 3 instead
                                                   // of 0.
                                                   Intent iAddInsurance = new Intent(activity, Home.class);
                                                   iAddInsurance.putExtra("DASHBOARD_NAVIGATE", 3);
                                                   a(iAddInsurance);
                                               }
                                           }
        );
        // The listener is in place before the adapter and the initial selection are set below.
        vehicleSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // This local DAO, built on the activity, hides the vehicleDao field within
                        // this method, so the records loaded further down also come from it.
                        VehicleDao vehicleDao = new VehicleDao(activity);
                        long days = vehicleDao.getDaysUntilInsuranceExpiry(vehicles.get(position).getVehicleId());
                        // Only the exact value -1000000 hides the text; any other negative value
                        // shows as overdue by its absolute value, so -12 reads 12 days overdue,
                        // and zero or more reads as days until expiry.
                        if(days == -1000000)
                        {
                            daysCountView.setVisibility(View.INVISIBLE);
                        }
                        else if(days < 0) {
                            daysCountView.setVisibility(View.VISIBLE);
                            daysCountView.setText("Insurance is " + (-days) + " days overdue");
                        } else {
                            daysCountView.setVisibility(View.VISIBLE);
                            daysCountView.setText("Insurance record expires in " + days + " days");
                        }
                        // Guards against an empty vehicle list before the records are loaded.
                        if (vehicles.size() > 0) {

                            //Repopulate values.
                            selectedVehicleId = vehicles.get(position).getVehicleId();
                            insuranceRecords = vehicleDao.getInsuranceRecords(selectedVehicleId);
                            // A new adapter is built over the freshly loaded list on each
                            // selection, so list positions map straight into insuranceRecords.
                            InsuranceAdapter adapter = new InsuranceAdapter(activity, insuranceRecords);
                            insuranceList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });


        // The adapter starts empty and is filled from vehicleModels, so each spinner position
        // matches the same index in vehicles.
        final ArrayAdapter<String> vehicleModelAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, android.R.id.text1);
        vehicleModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleModelAdapter.clear();
        vehicleModelAdapter.addAll(vehicleModels);
        vehicleSpinner.setAdapter(vehicleModelAdapter);
        vehicleSpinner.setSelection(selectedIndex);
        // Prints insuranceRecords to standard output; it is null unless the listener has already
        // run.
        System.out.println(insuranceRecords);
        insuranceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(activity, ViewInsuranceLogRecord.class);
                // The key of each extra names the insurance value that the Trip field carries, so
                // the policy number comes from status and the premium from toll cost.
                intent.putExtra("RECORD_ID", insuranceRecords.get(position).getTripId());
                // The vehicle id comes from the record's start location field, not from
                // selectedVehicleId.
                intent.putExtra("VEHICLE_ID", insuranceRecords.get(position).getStartLocation());
                // The brand is read from vehicleModels at the spinner's current position, which is
                // in step with vehicles.
                intent.putExtra("VEHICLE_MODEL", vehicleModels[vehicleSpinner.getSelectedItemPosition()]);
                intent.putExtra("INSURANCE_AGENT_CONTACT", insuranceRecords.get(position).getDistance());
                intent.putExtra("INSURANCE_AGENT_NAME", insuranceRecords.get(position).getDriverName());
                intent.putExtra("INSURANCE_CLAIM_CONTACT", insuranceRecords.get(position).getVehicleNo());
                intent.putExtra("INSURANCE_COMPANY", insuranceRecords.get(position).getParkingCost());
                intent.putExtra("INSURANCE_DEPR_VALUE", insuranceRecords.get(position).getStartTime());
                intent.putExtra("INSURANCE_END_DATE", insuranceRecords.get(position).getEndTime());
                intent.putExtra("INSURANCE_GOT_CLAIM_BONUS", insuranceRecords.get(position).getFuelUsed());
                intent.putExtra("INSURANCE_IMAGE", insuranceRecords.get(position).getFuelCost());
                intent.putExtra("INSURANCE_INSURED_NAME", insuranceRecords.get(position).getNotes());
                intent.putExtra("INSURANCE_ODOMETER_READING", insuranceRecords.get(position).getCreatedBy());
                intent.putExtra("INSURANCE_POLICY_NO", insuranceRecords.get(position).getStatus());
                intent.putExtra("INSURANCE_PREMIUM_PAID", insuranceRecords.get(position).getTollCost());
                intent.putExtra("INSURANCE_START_DATE", insuranceRecords.get(position).getEndLocation());
                a(intent);
            }
        });


        return v;
    }

    // Keeps the host activity once attached.
    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The cast throws ClassCastException if the host is not of this support activity type; the
        // listeners and the adapter all read this field.
        this.activity = (android.support.v4.app.i) activity;
    }

    /**
     * Adds nothing of its own and passes the flag straight to the superclass implementation.
     */
    @Override
    public void e(boolean flag)
    {
        super.e(flag);
    }

    // Reloads the records of the selected vehicle.
    @Override
    public void v() {
        super.v();

        // Replaces the list and its adapter with a fresh load for selectedVehicleId, using the
        // vehicleDao field built in the view-building method.
        insuranceRecords = vehicleDao.getInsuranceRecords(selectedVehicleId);
        System.out.println(insuranceRecords);
        InsuranceAdapter adapter = new InsuranceAdapter(activity, insuranceRecords);
        insuranceList.setAdapter(adapter);

    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        public TextView monthYearView;
        public TextView dateView;
        public Button viewImageButton;
        public TextView premiumView;
        public TextView providerView;
    }

    /**
     * Adapter over one list of insurance records; getCount follows the list's size and each row is
     * drawn from the record at its position.
     */
    private class InsuranceAdapter extends BaseAdapter {
        private Context context;
        private List<Trip> records;
        private LayoutInflater inflater;

        public InsuranceAdapter(Context context, List<Trip> recordsList) {
            this.context = context;
            records = recordsList;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return records.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 1;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder holder;

            // recycle views
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.insurance_record_item_layout, null);
                holder.providerView = (TextView) rowView.findViewById(R.id.provider);
                holder.premiumView = (TextView) rowView.findViewById(R.id.premiumPaid);
                holder.dateView = (TextView) rowView.findViewById(R.id.recordDateV);
                holder.monthYearView = (TextView) rowView.findViewById(R.id.recordMonthYearV);
                holder.viewImageButton = (Button) rowView.findViewById(R.id.viewImageRecord);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // The premium is read from the record's toll cost field.
            holder.premiumView.setText(records.get(position).getTollCost());
            // A ParseException on either date skips the rest of this block, so the date, provider
            // and image button are not set for that row.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = dateFormat.parse(records.get(position).getEndTime());
                // The start date is parsed only so that a malformed value throws; the parsed
                // result is not used.
                dateFormat.parse(records.get(position).getEndLocation());
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd Mmm,yyyy", Locale.US);
                String pickDate = dateFormat2.format(date).toString();
                // Keeps the text before the first space of the formatted string, which is the
                // two-digit dd day field.
                holder.dateView.setText(pickDate.substring(0, pickDate.indexOf(" ")));
                holder.monthYearView.setText(AppUtils.getMonthAbbreviation(date) + ", " + AppUtils.getYear(date));
                holder.providerView.setText(records.get(position).getParkingCost());
                // A new listener is set on every bind and replaces the one from the row's earlier
                // position, so the position used on click always matches the row shown.
                holder.viewImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty image value shows a toast; any other value is passed to
                        // RCBook as VEHICLE_RC_IMAGE.
                        if (records.get(position).getFuelCost() == null || records.get(position).getFuelCost().equals("")) {
                            AppUtils.showToast(m(), "No Insurance Image Uploaded");
                        } else {
                            Intent intent = new Intent(activity, RCBook.class);
                            intent.putExtra("VEHICLE_RC_IMAGE", records.get(position).getFuelCost());
                            a(intent);
                        }
                    }
                });

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }
}
