/*
 * Shows fuel statistics for one of the user's vehicles. A spinner lists the vehicles by brand, and
 * choosing one loads that vehicle's fuel records and three averages from VehicleDao, writes the
 * rounded averages into text views, and plots fuel economy and price per distance as two line
 * charts labelled by fill-up month. The view-building method reads the vehicle list once,
 * preselects the vehicle whose brand matches the saved default, and wires two buttons: one sends
 * an Intent for Home, the other sends one for FuelLogsActivity with the chosen vehicle's id and
 * brand. The spinner listener sets selectedVehicleId, and the second button reads it at click
 * time. The view-building method relies on the activity field already being set by the attach
 * override.
 */
package com.evvorix.pitcrew.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.analytics.Tracker;
import com.evvorix.pitcrew.FuelLogsActivity;
import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.ServiceRecord;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.DecimalDigitsInputFilter;
import com.evvorix.pitcrew.utils.DecimalValueFormatter;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FuelLogsFragment extends android.support.v4.app.h {
    /**
     * Host activity, cast from the one passed to the attach override; every step of the
     * view-building method and every listener reads it.
     */
    private android.support.v4.app.i activity;

    private VehicleDao vehicleDao = null;
    private Spinner vehicleSpinner;
    /**
     * Vehicles in DAO order; vehicleModels holds their brands at the same indices, so one spinner
     * position indexes both.
     */
    private List<Vehicle> vehicles;
    private String[] vehicleModels;
    /**
     * Fuel records of the vehicle last chosen in the spinner; null until the selection listener
     * first runs.
     */
    private List<ServiceRecord> fuelLogs;
    /**
     * mChart plots fuel economy and mChart2 plots price per distance, both over the same x
     * positions.
     */
    private LineChart mChart, mChart2;

    private TextView fuelEconomyView;
    private TextView priceEconomyView;
    private TextView fuelSpendView;
    private TextView fuelEconomySymbolView;
    private TextView priceEconomySymbolView;
    /**
     * Spinner position to preselect: the last vehicle whose brand equals the saved default, or 0
     * when none matches.
     */
    private int selectedIndex = 0;
    /**
     * Id of the vehicle chosen in the spinner, set only by the selection listener and read by the
     * view-logs button when it is clicked.
     */
    private String selectedVehicleId;
   private Button addFillUpButton;
   private Button viewFuelLogsButton;

    // Builds the fragment's view.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden whenever this screen's window is shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = inflater.inflate(R.layout.fuel_logs_fragment_layout, container, false);
        Tracker t = ((PitcrewApplication)activity.getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.a("Fuel Logs");
        t.a(new com.google.android.gms.analytics.e.c().a());

        // This DAO is built on the application context; the selection listener builds a second one
        // on the activity to read the averages.
        vehicleDao=new VehicleDao(PitcrewApplication.getAppContext());

        // An empty vehicle list only shows a toast; the code below still runs and builds empty
        // arrays and an empty spinner.
        if (vehicleDao.getUserVehicles().size() == 0) {
            AppUtils.showToast(activity, "You need to add a vehicle first.");
        }
        vehicles =vehicleDao.getUserVehicles();
        vehicleModels=new String[vehicles.size()];
        // Loads the saved preferences first, so defaultVehicle holds the stored value before the
        // brands are compared with it.
        UserPreferences.getInstance().loadFromPreferences(activity);
        for(int i=0;i<vehicles.size();i++)
        {
            // Matching is by brand, not id, and the loop keeps overwriting: with the default brand
            // at indices 0 and 2, index 2 is preselected.
            if(vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle))
            {
                selectedIndex = i;
            }
            vehicleModels[i]=vehicles.get(i).getBrand();
        }

        vehicleSpinner = (Spinner) v.findViewById(R.id.vehicleModelV);
        fuelEconomyView = (TextView) v.findViewById(R.id.fuelEconomy);
        // Both economy views get DecimalDigitsInputFilter with argument 1, the same single decimal
        // place the listener rounds to before filling them.
        fuelEconomyView.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(1) });
        priceEconomyView = (TextView) v.findViewById(R.id.priceEconomy);
        priceEconomyView.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(1) });
        fuelSpendView = (TextView) v.findViewById(R.id.fuelSpend);
        addFillUpButton=(Button)v.findViewById(R.id.addFillUp);
        fuelEconomySymbolView = (TextView) v.findViewById(R.id.fuelEconomySymbol);
        priceEconomySymbolView = (TextView) v.findViewById(R.id.priceEconomySymbol);
        fuelEconomySymbolView.setText(AppUtils.getEfficiencyUnit(activity));
        // Price economy is shown per distance unit, so its label is a slash followed by the
        // distance symbol AppUtils returns for this activity.
        priceEconomySymbolView.setText("/" + AppUtils.getDistanceUnitSymbol(activity));

        mChart = (LineChart)v.findViewById(R.id.chart1);
        mChart2 = (LineChart)v.findViewById(R.id.chart2);

        // Both charts are redrawn empty here; their data is only set inside the selection
        // listener.
        mChart.invalidate();
        mChart2.invalidate();

        viewFuelLogsButton=(Button)v.findViewById(R.id.viewFuelLogs);
        addFillUpButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   Intent iAddFillUp = new Intent(activity, Home.class);
                                                   iAddFillUp.putExtra("DASHBOARD_NAVIGATE", 0);
                                                   a(iAddFillUp);
                                               }
                                           }
        );

        // The adapter starts empty and is filled from vehicleModels, so each spinner position
        // matches the same index in vehicles.
        ArrayAdapter<String> vehicleModelAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, android.R.id.text1);
        vehicleModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleModelAdapter.clear();
        vehicleModelAdapter.addAll(vehicleModels);
        vehicleSpinner.setAdapter(vehicleModelAdapter);
        // The first load of stats and charts does not happen here but in the listener below, once
        // it sees this selection.
        vehicleSpinner.setSelection(selectedIndex);
        vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against an empty vehicle list; position indexes vehicles because the
                // spinner items were built from it in the same order.
                if (vehicles.size() > 0) {

                    //Repopulate values.
                    selectedVehicleId = vehicles.get(position).getVehicleId();
                    // The fuel records come back as ServiceRecord objects. Workshop holds fuel
                    // economy, serviceType holds price per distance, and cost holds the fill-up
                    // date as yyyy-MM-dd.
                    fuelLogs = vehicleDao.getFuelRecords(selectedVehicleId);

                    // The averages come from this activity-based DAO rather than the vehicleDao
                    // field.
                    VehicleDao economyDao = new VehicleDao(activity);
                    // Each average is rounded half up to one decimal before display: 23.46 becomes
                    // 23.5 and 23.44 becomes 23.4.
                    Double fuelEconomy = new BigDecimal(economyDao.getAverageFuelEconomy(selectedVehicleId)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    Double priceEconomy = new BigDecimal(economyDao.getAveragePriceEconomy(selectedVehicleId)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    Double fuelSpend = new BigDecimal(economyDao.getAverageDistanceEconomy(selectedVehicleId)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();


                    fuelEconomyView.setText(Double.toString(fuelEconomy));
                    priceEconomyView.setText(AppUtils.getCurrencySymbol(activity) + Double.toString(priceEconomy));
                    // Spend is shown as a whole number because intValue drops the fraction of the
                    // rounded value, so 152.7 shows as the currency symbol and 152.
                    fuelSpendView.setText(AppUtils.getCurrencySymbol(activity) + Integer.toString(fuelSpend.intValue()));

                    mChart.invalidate();

                    mChart.setAutoScaleMinMaxEnabled(true);
                    mChart.setDrawGridBackground(false);
                    mChart2.setDrawGridBackground(false);
                    mChart.getXAxis().d(true);
                    mChart.getXAxis().b(false);
                    mChart.getXAxis().a(false);
                    mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    mChart.getAxisLeft().a(false);
                    mChart.getAxisLeft().b(false);
                    mChart.getLegend().a(true);

                    mChart2.setAutoScaleMinMaxEnabled(true);
                    mChart2.getXAxis().d(true);
                    mChart2.getXAxis().b(false);
                    mChart2.getXAxis().a(false);
                    mChart2.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    mChart2.getAxisLeft().a(false);
                    mChart2.getAxisLeft().b(false);
                    mChart.getLegend().c(false);
                    mChart2.getLegend().c(false);
                    mChart2.invalidate();

                    // yVals1 and yVals2 each gain a point from the same record at the same x, and
                    // xValues gains one label per point, so all three keep the same length.
                    ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                    ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                    List<String> xValues = new ArrayList<String>();

                    // i counts only the records that have both values. It is the x position of
                    // each point.
                    int i = 0;
                    for (ServiceRecord fuelLog : fuelLogs) {
                        // Both values are stored as strings and are converted with
                        // Float.parseFloat, which throws NumberFormatException on a non-numeric
                        // string.
                        String fuelEff = fuelLog.getWorkshop();
                        String pricePerDistance = fuelLog.getServiceType();
                        // A record that lacks either value is skipped; each label takes the date
                        // of its own record.
                        if (pricePerDistance != null && fuelEff != null) {
                            // mChart shows the list built from yVals1, which comes from the
                            // workshop field, where the DAO puts the fuel economy.
                            yVals1.add(
                                    new Entry(Float.parseFloat(fuelEff), i));
                            yVals2.add(
                                    new Entry(Float.parseFloat(pricePerDistance), i));
                            // The stored yyyy-MM-dd date is reformatted to keep only a two-digit
                            // month and a two-digit year, so fill-ups in the same month share a
                            // label.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = formatter.parse(fuelLog.getCost());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat modifiedFormatter = new SimpleDateFormat("MM/yy");
                            xValues.add(modifiedFormatter.format(date));
                            // Only records that are plotted advance x, so points stay contiguous:
                            // if the second of three records is skipped, the third is plotted at x
                            // 1.
                            i++;
                        }
                    }
                    LineDataSet set1 = new LineDataSet(yVals1, "");
                    LineDataSet set2 = new LineDataSet(yVals2, "");
                    set1.c(Color.BLACK);
                    set1.g(Color.RED);
                    set2.c(Color.BLACK);
                    set2.g(Color.RED);

                    set1.a(new DecimalValueFormatter());
                    set2.a(new DecimalValueFormatter());

                    LineData data = new LineData(set1);
                    LineData data2 = new LineData(set2);

                    mChart.setData(data);
                    Description curchartDescription = new Description();
                    // The description reads distance unit over volume unit, such as km/L when
                    // those are the symbols AppUtils returns.
                    curchartDescription.setText("Fuel Economy (" + AppUtils.getDistanceUnitSymbol(activity) + "/" + AppUtils.getVolumeUnitSymbol(activity) + ")");
                    mChart.setDescription(curchartDescription);

                    // The view scale is fixed at 1 and pinch scaling is turned off on both axes
                    // while dragging stays on; mChart2 gets the same settings below.
                    mChart.setScaleX(1);
                    mChart.setScaleXEnabled(false);
                    mChart.getAxisRight().c(false);
                    mChart.setScaleY(1);
                    mChart.setScaleYEnabled(false);
                    mChart.setDragEnabled(true);

                    Description curchartDescription2 = new Description();
                    curchartDescription2.setText("Price Economy (" + AppUtils.getCurrencySymbol(activity) + "/" + AppUtils.getDistanceUnitSymbol(activity) + ")");
                    mChart2.setData(data2);
                    mChart2.setDescription(curchartDescription2);
                    mChart2.setScaleX(1);
                    mChart2.setScaleXEnabled(false);
                    mChart2.getAxisRight().c(false);
                    mChart2.setScaleY(1);
                    mChart2.setScaleYEnabled(false);
                    mChart2.setDragEnabled(true);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) { }

        });


        // Prints fuelLogs to standard output; it holds whatever the listener last stored, and is
        // null until the listener has run.
        System.out.println(fuelLogs);
        viewFuelLogsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and the brand are read when the button is clicked, so they match the
                // spinner's current choice.
                Intent intent = new Intent(activity, FuelLogsActivity.class);
                intent.putExtra("VEHICLE_ID", selectedVehicleId);
                // getSelectedItem returns null when the spinner is empty; the list then opens
                // empty with no title.
                intent.putExtra("VEHICLE_MODEL", (String) vehicleSpinner.getSelectedItem());
                a(intent);

            }
        });
        return v;
    }

    // Keeps the host activity once attached.
    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The cast throws ClassCastException if the host is not of this support activity type;
        // every other method in this class reads the field it sets.
        this.activity = (android.support.v4.app.i) activity;
    }

    /**
     * Adds nothing of its own and passes the flag straight to the superclass implementation.
     */
    @Override
    @SuppressLint("NewApi")
    public void e(boolean flag)
    {
        super.e(flag);
    }
}
