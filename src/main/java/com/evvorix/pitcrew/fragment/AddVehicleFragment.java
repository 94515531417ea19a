/*
 * Presents a form for adding a vehicle: cascading brand, model and fuel-type spinners filled from
 * VehicleDao, a purchase date picker, a registration number field and an image taken from the
 * gallery or the camera. Choosing a brand reloads the model list, and choosing a model reloads the
 * fuel list, which keeps the vehicles list lined up with the model spinner's positions. Saving
 * inserts a local row, queues an upload with the same values, resets the form and opens Home with
 * a navigation extra picked from the stored user preferences. The image chooser's type and path
 * are written to the saved instance state, so a result that arrives after the fragment is
 * recreated can still be handled.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.a.a.o;
import com.a.a.t;
import com.android.volley.Request;
import com.google.android.gms.analytics.Tracker;
import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVehicleFragment extends android.support.v4.app.h implements
        com.b.a.a.g {

    private TextView infoText;
    private ArrayAdapter<String> brandAdapter, modelAdapter, fuelTypeAdapter;
    private Button purchaseDateButton, saveButton, setDefaultButton;
    private Spinner brandSpinner, modelSpinner, fuelTypeSpinner;
    private EditText registrationNumberEdit;
    /**
     * Seed values for the date picker dialog, refreshed on each button press from the previously
     * chosen date or from today; the month is 0-based, as in Calendar.
     */
    private int pickedDay, pickedMonth, pickedYear;
    private String placeholderText = "Add your vehicles here";
    /**
     * Set in onAttach and used by onCreateView and every handler, so all of them assume the
     * fragment is attached.
     */
    private FragmentActivity hostActivity;
    private ImageView attachImageView, takeImageView;
    private com.b.a.a.h imageChooser;
    private List<String> brands, fuelTypes;
    private List<Vehicle> vehicles;
    private boolean dirty = false;
    /**
     * Empty until a date is picked, and empty again after resetForm; it is stored locally and sent
     * as is, so an empty string means no purchase date.
     */
    private String purchaseDate = "";
    private VehicleDao vehicleStore;
    /**
     * Filled by the chooser callback near the end of the class; it stays empty when no image was
     * chosen, and that empty value is what gets stored.
     */
    private String imagePath = "";
    /**
     * Path read from the chooser when it is opened; together with chooserType it is written to the
     * saved state and used by restoreChooser after recreation.
     */
    private String mediaPath;
    private int chooserType;

    /**
     * Appends rather than replaces: the model spinner listener clears fuelTypeAdapter before
     * calling this, and any other caller must clear it too or the entries would repeat.
     */
    private void loadFuelTypes(String brand, String model) {
        fuelTypes = vehicleStore.getFuelTypes(brand, model);

        fuelTypeAdapter.addAll(fuelTypes);
        fuelTypeSpinner.setAdapter(fuelTypeAdapter);

    }

    /**
     * Builds a POST whose form fields come from these arguments plus the stored userId, and queues
     * it only when a network is available. The arguments are final because the anonymous request
     * reads them later, when the body is built. The response handler only parses and prints the
     * JSON, so neither success nor failure changes local state, and the row inserted locally stays
     * either way.
     */
    private void addVehicleOnServer(final String vehicleId,
                                    final String ownerName, final String registrationCity,
                                    final String registrationState, final String cityUse,
                                    final String registrationNumber, final String ownerType,
                                    final String useType, final String imagePath) {

        com.a.a.n reqQueue = RequestManager.getInstance(hostActivity)
                .getRequestQueue();
        final String date = purchaseDate;

        String url = "http://service.example:8080/AppServer/rest/service/addUserVehicle";

        // The parameters are supplied by the overridden l() below.
        com.a.a.a.m addVehicleRequest = new com.a.a.a.m(Request.Method.POST, url,
                new o.b<String>() {

                    @Override
                    public void a(String response) {

                        try {

                            logProgress();
                            JSONObject jsonResp;
                            // A body that is not JSON throws JSONException, which is caught and
                            // printed below.
                            jsonResp = new JSONObject(response);
                            System.out.println(jsonResp.toString());

                            if (jsonResp.has("errorCode")) {
                                String errorCode;

                                errorCode = jsonResp.getString("errorCode");

                                if (errorCode.equals("0")) {
                                    // the server result is not acted upon
                                }
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                }, new o.a() {

            @Override
            public void a(t error) {

            }
        }) {

            // Built when the request is sent; purchaseDate is the value taken when the request was
            // created, before the form is reset.
            @Override
            protected Map<String, String> l() {

                // Reloads the stored preferences so that the userId put below comes from what is
                // saved.
                UserPreferences
                        .getInstance()
                        .loadFromPreferences(hostActivity);
                Map<String, String> params = new HashMap<String, String>();

                params.put("cityUse", cityUse);
                // imageURL is always sent empty; the imagePath argument does not appear among the
                // form fields.
                params.put("imageURL", "");
                params.put("ownerName", ownerName);
                params.put("ownerType", ownerType);
                params.put("purchaseDate", date);
                params.put("registrationCity", registrationCity);
                params.put("registrationNumber", registrationNumber);
                params.put("userId", UserPreferences.getInstance().userId);
                params.put("useType", useType);
                params.put("registrationState", registrationState);
                params.put("vehicleId", vehicleId);

                return params;
            }
        };

        addVehicleRequest.a(new com.a.a.e(25000, 3, 1.0F));

        // With no network nothing is queued and nothing is retried here; the caller has already
        // stored the vehicle locally.
        if (AppUtils.isNetworkAvailable(hostActivity))
            reqQueue.a(addVehicleRequest);
    }

    /**
     * Restores the button text to the exact "Purchase Date" label that the date click handler
     * compares against to decide whether to parse an earlier date. The null checks allow a call
     * before the views exist. Reloading brands resets the brand spinner's adapter.
     */
    private void resetForm() {
        loadBrands();
        if (purchaseDateButton != null) {
            purchaseDateButton.setText("Purchase Date");
            purchaseDateButton.setHintTextColor(Color.parseColor("#808080"));
            purchaseDateButton.setTextColor(Color.parseColor("#808080"));
        }
        purchaseDate = "";
        imagePath = "";
        if (registrationNumberEdit != null) {
            registrationNumberEdit.setText("");
        }
    }

    private void logProgress() {
        System.out.println("abc");
    }

    /**
     * chooserType and mediaPath are kept so onActivityResult can rebuild the chooser after the
     * fragment is recreated; the chooser type must match the request code checked there.
     */
    private void openImageChooser() {

        chooserType = com.b.a.a.h.PICK_PICTURE;

        imageChooser = new com.b.a.a.h(this, com.b.a.a.h.PICK_PICTURE);
        imageChooser.a(this);
        imageChooser.c();
        try {
            // Read after the chooser has been set up; if the call throws, the exception is printed
            // and mediaPath keeps its previous value.
            mediaPath = imageChooser.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openImageChooser but with the camera type; the chooser is not started here, only
     * its path is read.
     */
    private void takePhoto() {

        chooserType = com.b.a.a.h.CAPTURE_PICTURE;

        imageChooser = new com.b.a.a.h(
                this, com.b.a.a.h.CAPTURE_PICTURE);
        imageChooser.a(this);
        try {
            mediaPath = imageChooser.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onActivityResult when imageChooser is null, as after the fragment was
     * recreated. It rebuilds the chooser from chooserType and mediaPath, which d(Bundle) restores
     * from the saved state.
     */
    private void restoreChooser() {
        imageChooser = new com.b.a.a.h(this, chooserType, true);
        imageChooser.a(this);
        imageChooser.a(mediaPath);
    }

    /**
     * Replaces the model list and keeps vehicles in the same order as the spinner entries, so
     * position i in modelSpinner is vehicles.get(i); the save and set-default handlers rely on
     * this. An empty result leaves the spinner with no entries.
     */
    private void loadModels(String brandName) {

        vehicles = vehicleStore.getModelsByBrand(brandName);
        String[] models = new String[vehicles.size()];
        for (int i = 0; i < vehicles.size(); i++) {

            models[i] = vehicles.get(i).getBrand();
        }
        modelAdapter.clear();
        modelAdapter.addAll(models);
        modelSpinner.setAdapter(modelAdapter);
    }

    /**
     * Clears before adding, so repeated calls from onCreateView and resetForm do not duplicate
     * brands.
     */
    private void loadBrands() {

        brands = vehicleStore.getBrands();

        brandAdapter.clear();
        brandAdapter.addAll(brands);
        brandSpinner.setAdapter(brandAdapter);
    }

    /**
     * Relies on hostActivity having been set by onAttach, which the framework calls first. Each
     * view is wired to its handler before the brand list is loaded at the end, so the spinner
     * listeners are already attached when the first brands appear.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden when the screen opens.
        hostActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View tempView = inflater.inflate(R.layout.add_vehicle_frag_layout,
                container, false);

        // Tracking Code
        Tracker tracker1 = ((PitcrewApplication) hostActivity.getApplication())
                .getTracker(TrackerType.APP_TRACKER);
        tracker1.a("Add Vehicle");
        tracker1.a(new com.google.android.gms.analytics.e.c().a());

        vehicleStore = new VehicleDao(hostActivity);

        infoText = (TextView) tempView.findViewById(R.id.fragText);

        infoText.setText(placeholderText);

        modelSpinner = (Spinner) tempView.findViewById(R.id.vehicleModelV);
        brandSpinner = (Spinner) tempView.findViewById(R.id.vehicleBrandV);
        fuelTypeSpinner = (Spinner) tempView.findViewById(R.id.fuelTypeV);

        registrationNumberEdit = (EditText) tempView
                .findViewById(R.id.registnNumV);
        // Caps-characters only affects the soft keyboard; the save handler still upper-cases the
        // text, so anything typed in lowercase is stored in uppercase.
        registrationNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Setting Adapters

        brandAdapter = new ArrayAdapter<String>(hostActivity,
                R.layout.simple_spinner_item, android.R.id.text1);
        brandAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        modelAdapter = new ArrayAdapter<String>(hostActivity,
                R.layout.simple_spinner_item, android.R.id.text1);
        modelAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        fuelTypeAdapter = new ArrayAdapter<String>(hostActivity,
                R.layout.simple_spinner_item, android.R.id.text1);
        fuelTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        attachImageView = (ImageView) tempView.findViewById(R.id.attachImageV);
        attachImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openImageChooser();

            }
        });

        takeImageView = (ImageView) tempView.findViewById(R.id.takeImageV);
        takeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PackageManager packageManager = m()
                        .getApplicationContext().getPackageManager();

                // Checks for a camera before capture starts; without one only a toast is shown,
                // and chooserType and mediaPath stay unchanged.
                if (packageManager
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                    takePhoto();
                } else {

                    AppUtils.showToast(m(),
                            "Camera feature not supported on your phone.");
                }

            }
        });

        purchaseDateButton = (Button) tempView
                .findViewById(R.id.showDatePickrBtn);
        purchaseDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The button text doubles as state: the exact default label means no date has been
                // chosen, and any other text is taken to be a yyyy-MM-dd date written by onDateSet
                // below.
                if (!purchaseDateButton.getText().toString()
                        .equals("Purchase Date")) {

                    String date = purchaseDateButton.getText().toString();

                    // Uses the same pattern that onDateSet writes, with Locale.US so that parsing
                    // does not depend on the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US);

                    Date dateObj = null;

                    try {
                        dateObj = sdf.parse(date);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                    Calendar mCalendar = Calendar.getInstance();

                    mCalendar.setTimeInMillis(dateObj.getTime());

                    // start from the previously chosen date

                    pickedYear = mCalendar.get(Calendar.YEAR);
                    pickedMonth = mCalendar.get(Calendar.MONTH);
                    pickedDay = mCalendar.get(Calendar.DAY_OF_MONTH);

                } else {
                    Calendar mCalendar = Calendar.getInstance();

                    // get the current date

                    pickedYear = mCalendar.get(Calendar.YEAR);
                    pickedMonth = mCalendar.get(Calendar.MONTH);
                    pickedDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                }

                // show the dialog

                DatePickerDialog dpDialog = new DatePickerDialog(hostActivity,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // show the selected date on the button and keep it

                                Time chosenDate = new Time();
                                // Time.set takes day, month and year in that order. monthOfYear is
                                // 0-based like Calendar.MONTH, and the 'MM' pattern prints it
                                // 1-based, so monthOfYear 0 appears as 01.
                                chosenDate.set(dayOfMonth, monthOfYear, year);
                                long dtDob = chosenDate.toMillis(true);

                                purchaseDateButton.setText(DateFormat
                                        .format("yyyy-MM-dd", dtDob).toString());

                                // The field and the button text receive the same string, which
                                // keeps the button-based parse above consistent with the date that
                                // is saved.
                                purchaseDate = DateFormat.format("yyyy-MM-dd",
                                        dtDob).toString();

                                // Black marks a chosen date; resetForm puts back the grey of the
                                // unset label.
                                purchaseDateButton.setTextColor(Color.BLACK);

                            }
                        }, pickedYear, pickedMonth, pickedDay);

                dpDialog.setTitle("Select Date");

                dpDialog.show();
            }
        });

        setDefaultButton = (Button) tempView.findViewById(R.id.setDefaultBtn);
        setDefaultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentActivity toastActivity;
                String msg;

                // vehicles is indexed by model spinner position. A vehicle id of "0" and fuel
                // position 0 count as the unselected placeholder entries, so both selections must
                // be past them before a default can be set.
                if (!vehicles.get(modelSpinner.getSelectedItemPosition())
                        .getVehicleId().equals("0")
                        && fuelTypeSpinner.getSelectedItemPosition() != 0) {

                    // Stored preferences are loaded into the singleton before one field changes
                    // and everything is saved back.
                    UserPreferences
                            .getInstance()
                            .loadFromPreferences(hostActivity);
                    // The default is stored as display text, brand and model joined by one space,
                    // not as an id.
                    UserPreferences
                            .getInstance().defaultVehicle =
                                    brandSpinner.getSelectedItem().toString() + " "
                                            + modelSpinner.getSelectedItem().toString();
                    System.out.println(brandSpinner.getSelectedItem().toString() + " "
                            + modelSpinner.getSelectedItem().toString());
                    UserPreferences
                            .getInstance()
                            .saveToPreferences(hostActivity);

                    toastActivity = hostActivity;
                    msg = "This Vehicle has been set as default";

                } else {
                    toastActivity = hostActivity;
                    msg = "Please add a vehicle!";
                }

                AppUtils.showToast(toastActivity, msg);
            }
        });

        saveButton = (Button) tempView.findViewById(R.id.saveDetailsBtn);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppUtils.hideKeyboard(hostActivity);

                FragmentActivity toastActivity;
                String msg;

                // Read before validation; the position maps into vehicles as built by loadModels.
                String selectedVehicle = vehicles.get(
                        modelSpinner.getSelectedItemPosition()).getVehicleId();

                String fuelType = fuelTypeSpinner.getSelectedItem().toString();

                String registrationNumber = registrationNumberEdit.getText()
                        .toString().toUpperCase();

                String attachedImage = imagePath;

                System.out.println("vehicle id: " + selectedVehicle);

                // "Fuel Type *" is the placeholder entry; the local row is keyed by the id looked up
                // from brand, model and fuel, while the server gets the model-level id.
                if (!selectedVehicle.equals("")
                        && !selectedVehicle.equals("0") && !fuelType.equals("Fuel Type *")) {

                    // The boolean from insertUserVehicle decides the path. True uploads the
                    // vehicle, resets the form and navigates; false shows an error toast and
                    // leaves the form filled in.
                    if (vehicleStore.insertUserVehicle(vehicleStore.getVehicleId(brandSpinner.getSelectedItem().toString(), modelSpinner.getSelectedItem().toString(), fuelTypeSpinner.getSelectedItem().toString()),
                            purchaseDate, "", "", "", "", registrationNumber, "",
                            "", attachedImage)) {

                        AppUtils.showToast(hostActivity,
                                "Vehicle successfully added!");

                        addVehicleOnServer(selectedVehicle, "", "", "", "",
                                registrationNumber, "", "", attachedImage);

                        // Reset happens after the upload is queued; the request captured its
                        // values already.
                        resetForm();
                        // Preferences are read fresh here because the navigation target depends on
                        // countryCode, city and isFirstLaunch.
                        UserPreferences
                                .getInstance()
                                .loadFromPreferences(hostActivity);
                        // The region check is tested first, so a first-launch user in one of these
                        // cities takes this branch. City matching ignores case, and countryCode
                        // only needs to contain "India".
                        if (UserPreferences.getInstance().countryCode.contains("India") &&
                                (UserPreferences.getInstance().city.equalsIgnoreCase("GURGAON") || UserPreferences.getInstance().city.equalsIgnoreCase("DELHI") || UserPreferences.getInstance().city.equalsIgnoreCase("NOIDA") || UserPreferences.getInstance().city.equalsIgnoreCase("NEW DELHI") || UserPreferences.getInstance().city.equalsIgnoreCase("MANESAR") || UserPreferences.getInstance().city.equalsIgnoreCase("FARIDABAD") || UserPreferences.getInstance().city.equalsIgnoreCase("GREATER NOIDA") || UserPreferences.getInstance().city.equalsIgnoreCase("GHAZIABAD"))) {
                            UserPreferences
                                    .getInstance().isVehicleAdded = true;
                            UserPreferences
                                    .getInstance()
                                    .saveToPreferences(hostActivity);
                            // Only this branch finishes the host activity, and it passes a
                            // navigation type string along with DASHBOARD_NAVIGATE -1.
                            Intent callHomeActivity = new Intent(hostActivity, Home.class);
                            callHomeActivity.putExtra("DASHBOARD_NAVIGATE", -1);
                            callHomeActivity.putExtra("DASHBOARD_NAVIGATE_TYPE", "ServiceLogs");
                            startActivity(callHomeActivity);
                            hostActivity.finish();
                        } else if (UserPreferences
                                .getInstance().isFirstLaunch) {

                            // Only the region and first-launch branches set isVehicleAdded; the
                            // last branch just opens Home with DASHBOARD_NAVIGATE 9.
                            UserPreferences
                                    .getInstance().isVehicleAdded = true;
                            UserPreferences
                                    .getInstance()
                                    .saveToPreferences(hostActivity);
                            Intent callHomeActivity = new Intent(hostActivity,
                                    Home.class);

                            callHomeActivity.putExtra("DASHBOARD_NAVIGATE", 3);

                            startActivity(callHomeActivity);

                        } else {
                            Intent callHomeActivity = new Intent(hostActivity,
                                    Home.class);

                            callHomeActivity.putExtra("DASHBOARD_NAVIGATE", 9);

                            startActivity(callHomeActivity);
                        }
                        // Returning here skips the shared toast at the end, which reports only the
                        // failure paths.
                        return;

                    } else {
                        toastActivity = hostActivity;
                        msg = "Error adding vehicle!";
                    }
                } else {
                    toastActivity = m();
                    msg = "Please provide valid inputs!";
                }

                AppUtils.showToast(toastActivity, msg);
            }
        });

        // FUEL TYPE SPINNER
        fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // Position 0 is the placeholder entry and keeps its default text colour; arg1 can
                // be null, so it is checked before the cast.
                if (position > 0 && arg1 != null) {
                    ((TextView) arg1).setTextColor(Color.BLACK);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // CAR BRAND SPINNER

        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // The name is read from arg0, the spinner that fired, so it matches the current
                // adapter contents.
                String selectedBrand = arg0.getSelectedItem().toString();
                if (modelAdapter != null) modelAdapter.clear();
                loadModels(selectedBrand);

                if (position > 0 && arg1 != null) {
                    ((TextView) arg1).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // CAR MODEL SPINNER

        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                String selectedBrandName = brandSpinner.getSelectedItem()
                        .toString();
                String selectedModelName = arg0.getSelectedItem()
                        .toString();
                // Clearing here is required because loadFuelTypes only appends.
                if (fuelTypeAdapter != null) fuelTypeAdapter.clear();
                loadFuelTypes(selectedBrandName, selectedModelName);

                if (position > 0 && arg1 != null) {
                    ((TextView) arg1).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        brands = vehicleStore.getBrands();

        loadBrands();

        return tempView;
    }

    /**
     * Acts only on the pick and capture request codes; any other code goes to super and nothing
     * more. On success with no live chooser, as when the fragment was recreated while the other
     * app was open, restoreChooser rebuilds it before the result is handed over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("OnActivityResult");

        System.out.println("File Path : " + mediaPath);
        System.out.println("request code : " + requestCode);
        System.out.println("result code : " + resultCode);

        if (resultCode == Activity.RESULT_OK
                && (requestCode == com.b.a.a.h.CAPTURE_PICTURE || requestCode == com.b.a.a.h.PICK_PICTURE)) {

            if (imageChooser == null) {
                restoreChooser();
            }
            imageChooser.a(requestCode, data);

            // The toast neither waits for nor checks imagePath.
            AppUtils.showToast(hostActivity, "Image has been linked");

        } else if (requestCode == com.b.a.a.h.CAPTURE_PICTURE
                || requestCode == com.b.a.a.h.PICK_PICTURE) {

            AppUtils.showToast(hostActivity, "Error attaching image!");
        }

    }

    /**
     * Caches the host as a FragmentActivity; the cast throws ClassCastException for any other
     * Activity type.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    /**
     * Keeps image.a() as imagePath, which the next save stores and resetForm then clears.
     */
    @Override
    public void a(final com.b.a.a.c image) {
        System.out.println("Chosen Image: " + image.a());

        imagePath = image.a();

        if (image != null) {
            System.out.println("Chosen Image: Is not null");
        }
    }

    @Override
    public void a(com.b.a.a.d images) {

    }

    @Override
    public void a_(String message) {

    }

    /**
     * Restores the chooser state that e(Bundle) writes. Each key is read only if present, so a
     * bundle without them leaves the defaults, 0 and null.
     */
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")) {
                mediaPath = savedInstanceState.getString("media_path");
            }
        }
    }

    /**
     * Uses the same keys that d(Bundle) reads, so a result that arrives after recreation can
     * rebuild the chooser.
     */
    @Override
    public void e(Bundle outState) {
        super.e(outState);

        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
    }
}
