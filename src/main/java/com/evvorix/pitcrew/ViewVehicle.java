/*
 * Shows a stored vehicle record in an editable form and writes the edits back through VehicleDao.
 * onCreate reads the record's fields from the launching Intent's extras, fills the brand spinner
 * from the database, and wires listeners so that a brand choice reloads the models and a model
 * choice reloads the fuel types; only the first event of each restores the stored model or fuel
 * choice. The purchase date comes from a DatePickerDialog and is kept in selectedDate as
 * yyyy-MM-dd, while the gallery and camera icons start an h instance whose successful results
 * onActivityResult passes back to it, with chooserType and mediaPath kept across activity
 * recreation through the saved-instance Bundle. Save checks the chosen model and fuel type,
 * updates the row keyed by recordId and closes the screen; a second button stores the brand and
 * model label as the default vehicle in UserPreferences.
 */
package com.evvorix.pitcrew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.c;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b.a.a.d;
import com.b.a.a.g;
import com.b.a.a.h;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements g, so this activity is handed to each h instance through a(this) and supplies the
 * overridden a(...) and a_ methods below.
 */
public class ViewVehicle extends c implements g {


    /**
     * Index 0 holds a prompt rather than a real value, so the spinner listeners only turn the text
     * black for positions above 0. Stored values are matched by exact string, and an unknown or
     * null owner type falls back to index 0.
     */
    private String[] ownerTypes = {"Ownership Type", "First Owner", "Second Owner", "Others"};

    /**
     * Same layout as ownerTypes: a prompt at index 0 and the two real choices at 1 and 2, matched
     * by exact string.
     */
    private String[] useTypes   = {"Use Type", "Personal", "Commercial"};



    /**
     * The adapters are created empty in onCreate and filled by the load methods, which only
     * append, so the spinner listeners clear the model and fuel adapters before each reload.
     */
    private ArrayAdapter<String> vehicleBrandAdapter;
    private ArrayAdapter<String> vehicleModelAdapter;
    private ArrayAdapter<String> fuelTypeAdapter;

    private ArrayAdapter<String> ownerTypeAdapter;
    private ArrayAdapter<String> useTypeAdapter;


    private TextView purchaseDateText;

    private Spinner vehicleBrandSpinner;
    private Spinner vehicleModelSpinner;
    private Spinner fuelTypeSpinner;

    private Spinner   ownerTypeSpinner;
    private Spinner   useTypeSpinner;

    private EditText ownerNameEdit;
    private AutoCompleteTextView registrationStateEdit;
    private AutoCompleteTextView registrationCityEdit;
    private AutoCompleteTextView useCityEdit;
    private EditText registrationNumberEdit;
    private TextView viewImageText;



    /**
     * The date the picker opens on, with the month 0-based as both Calendar and DatePickerDialog
     * use it.
     */
    private int purchaseYear;
    private int purchaseMonth;
    private int purchaseDay;

    /**
     * Kept in the same order as the model spinner's entries, so spinner position i maps to
     * vehicleModels.get(i); save and set-default read the vehicle id this way.
     */
    private List<Vehicle> vehicleModels;
    private List<String> fuelTypes;
    private List<String> brandList;

    private Button saveButton;
    private Button setDefaultButton;

    private ImageView attachImageView;
    private ImageView takeImageView;



    /**
     * Filled from the Intent extras in onCreate; recordId is the key passed to updateUserVehicle.
     */
    private String recordId;
    private String vehicleId;
    private String vehicleBrand;
    private String vehicleModel;
    private String fuelType;
    private String ownerName;
    private String ownerType;
    private String purchaseDate;
    private String registrationCity;
    private String useCity;
    private String registrationState;
    private String registrationNumber;
    /**
     * initialRcImage and rcImage both come from the VEHICLE_RC_IMAGE extra; rcImage is what the
     * view-image link opens.
     */
    private String initialRcImage;
    private String useType;
    private String rcImage;

    private VehicleDao database;

    /**
     * State shared by the pick and capture methods, recreateImageChooser, onActivityResult and the
     * save/restore-state methods.
     */
    private h imageChooser;
    private String mediaPath;
    private int chooserType;

    /**
     * Appends to fuelTypeAdapter without clearing it; the model listener clears the adapter first,
     * otherwise entries would pile up across reloads.
     */
    private void loadFuelTypes(String brand, String model) {
        fuelTypes = database.getFuelTypes(brand, model);
        fuelTypeAdapter.addAll(fuelTypes);
        fuelTypeSpinner.setAdapter(fuelTypeAdapter);
    }

    /**
     * Labels each spinner entry with getBrand() of the matching Vehicle and sets no selection, so
     * the spinner shows its default entry after a user-driven brand change.
     */
    private void loadModels(String brand) {
        vehicleModels = database.getModelsByBrand(brand);
        String[] vehicleModelArray = new String[vehicleModels.size()];

        System.out.println(vehicleModel);

        for(int index=0; index<vehicleModels.size(); index++) {
            vehicleModelArray[index] = vehicleModels.get(index).getBrand();
        }

        vehicleModelAdapter.addAll(vehicleModelArray);
        vehicleModelSpinner.setAdapter(vehicleModelAdapter);
    }


    /**
     * Selects the first fuel type equal to the stored fuelType. If none matches, selectedFuelIndex
     * keeps its earlier value, which starts at 0.
     */
    private void loadFuelTypesAndSelect(String brand, String model) {

        fuelTypes = database.getFuelTypes(brand, model);
        fuelTypeAdapter.addAll(fuelTypes);
        fuelTypeSpinner.setAdapter(fuelTypeAdapter);

        for(int index=0; index<fuelTypes.size(); index++) {

            if(fuelTypes.get(index).equals(fuelType)) {
                selectedFuelIndex = index;

                break;
            }

        }

        fuelTypeSpinner.setSelection(selectedFuelIndex);
    }

    /**
     * The loop has no break, so the last match wins. For labels "X", "Y", "Z" with vehicleModel
     * "Y", selectedModelIndex becomes 1 and the spinner opens on "Y".
     */
    private void loadModelsAndSelect(String brand) {
        vehicleModels = database.getModelsByBrand(brand);
        String[] vehicleModelArray = new String[vehicleModels.size()];

        System.out.println(vehicleModel);

        for(int index=0; index<vehicleModels.size(); index++) {
            System.out.println("vehicle model " + vehicleModels.get(index).getBrand());
            if(vehicleModels.get(index).getBrand().equals(vehicleModel)) {
                selectedModelIndex = index;
            }
            vehicleModelArray[index] = vehicleModels.get(index).getBrand();
        }

        vehicleModelAdapter.addAll(vehicleModelArray);
        vehicleModelSpinner.setAdapter(vehicleModelAdapter);
        vehicleModelSpinner.setSelection(selectedModelIndex);
    }

    /**
     * Runs at the end of onCreate and is the point where ownerTypeSpinner gets its adapter. The
     * exact-match lookup is repeated here so the stored owner type is selected once the items
     * exist.
     */
    private void setupOwnerTypeSpinner() {
        ownerTypeAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, android.R.id.text1);
        ownerTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ownerTypeAdapter.addAll(ownerTypes);
        ownerTypeSpinner.setAdapter(ownerTypeAdapter);
        int position = 0;
        for(int index=0; index<ownerTypes.length; index++){
            if(ownerTypes[index].equals(ownerType)){
                position = index;
                break;
            }
        }
        ownerTypeSpinner.setSelection(position);
    }

    /**
     * Same steps as setupOwnerTypeSpinner, for the use-type spinner and the stored useType.
     */
    private void setupUseTypeSpinner() {
        useTypeAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, android.R.id.text1);
        useTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        useTypeAdapter.addAll(useTypes);
        useTypeSpinner.setAdapter(useTypeAdapter);
        int position = 0;
        for(int index=0; index<useTypes.length; index++){
            if(useTypes[index].equals(useType)){
                position = index;
                break;
            }
        }
        useTypeSpinner.setSelection(position);
    }

    /**
     * Overwrites brandList with a fresh query, and onCreate uses that list to find the stored
     * brand's position.
     */
    private void loadBrands() {
        brandList = database.getBrands();
        vehicleBrandAdapter.addAll(brandList);
        vehicleBrandSpinner.setAdapter(vehicleBrandAdapter);
    }

    /**
     * chooserType is set before the h instance is built so onSaveInstanceState can store it. If
     * d() throws, the stack trace is printed and mediaPath keeps its previous value.
     */
    private void pickImageFromGallery(){
        chooserType = h.PICK_PICTURE;
        imageChooser = new h(this, chooserType);
        imageChooser.a(ViewVehicle.this);
        try {
            mediaPath = imageChooser.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as pickImageFromGallery with CAPTURE_PICTURE. The camera icon only calls it when
     * the device reports a camera.
     */
    private void captureImageFromCamera(){
        chooserType = h.CAPTURE_PICTURE;
        imageChooser = new h(this, chooserType);
        imageChooser.a(ViewVehicle.this);
        try {
            mediaPath = imageChooser.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The RC image path handed to updateUserVehicle on save. onCreate sets it to the Intent's
     * path, and the overridden a(com.b.a.a.c) replaces it.
     */
    private String chosenImagePath="";

    /**
     * Rebuilds the h instance from chooserType and mediaPath, the two values restored from the
     * saved Bundle, and re-registers this activity on it.
     */
    private void recreateImageChooser() {
        imageChooser = new h(this, chooserType, true);
        imageChooser.a(this);
        imageChooser.a(mediaPath);
    }



    /**
     * Stores chosenImage.a() in chosenImagePath, so the next save writes this path instead of the
     * one from the Intent.
     */
    @Override
    public void a(com.b.a.a.c chosenImage) {
        System.out.println("Chosen Image: " + chosenImage.a());
        chosenImagePath = chosenImage.a();

        if(chosenImage != null) {
            System.out.println("Chosen Image: " + "Is not null");
        }
    }

    /**
     * This method and a_ have empty bodies, so calls to them change no state here.
     */
    @Override
    public void a(d images) {

    }

    @Override
    public void a_(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("OnActivityResult");
        System.out.println("File Path : " + mediaPath);
        System.out.println("request code : " + requestCode);
        System.out.println("result code : " + resultCode);
        // Any request code other than the two chooser types is ignored here.
        if ( resultCode == Activity.RESULT_OK && (requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE)){

            // imageChooser is not saved in the Bundle, so it is null when the activity was
            // recreated while the other screen was open. It is then rebuilt from the restored
            // chooserType and mediaPath.
            if(imageChooser == null){
                recreateImageChooser();
            }
            imageChooser.a(requestCode, data);
            AppUtils.showToast(ViewVehicle.this, "Image has been linked");

        }
        else if ( requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE)
        {
            // Reached only for the two chooser request codes with a result other than RESULT_OK.
            AppUtils.showToast(ViewVehicle.this, "Error attaching image!");
        }


    }

    /**
     * Order matters: the adapters must exist before loadBrands fills them. The listeners are
     * attached before the spinners' first selection events arrive, so those events run with both
     * counters still at 0 and restore the stored model and fuel type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_vehicle);

        this.h().a(R.drawable.top_logo_icon);

        PitcrewApplication application = (PitcrewApplication) getApplication();

        com.google.android.gms.analytics.h tracker = application.getTracker(TrackerType.APP_TRACKER);

        tracker.a("View Vehicle");
        tracker.a(new com.google.android.gms.analytics.e.c().a());

        purchaseDateText = (TextView)  findViewById(R.id.showDatePickrBtn);

        saveButton = (Button) findViewById(R.id.saveDetailsBtn);

        attachImageView = (ImageView) findViewById(R.id.attachImageV);
        takeImageView = (ImageView) findViewById(R.id.takeImageV);

        vehicleModelSpinner = (Spinner) findViewById(R.id.vehicleModelV);
        vehicleBrandSpinner = (Spinner) findViewById(R.id.vehicleBrandV);

        fuelTypeSpinner = (Spinner) findViewById(R.id.fuelTypeV);

        ownerTypeSpinner = (Spinner) findViewById(R.id.ownerTypeV);
        useTypeSpinner = (Spinner) findViewById(R.id.useTypeV);

        ownerNameEdit = (EditText) findViewById(R.id.ownerNameV);
        registrationNumberEdit = (EditText) findViewById(R.id.registnNumV);
        registrationStateEdit = (AutoCompleteTextView) findViewById(R.id.registnStateV);
        registrationCityEdit = (AutoCompleteTextView) findViewById(R.id.registnCityV);
        useCityEdit = (AutoCompleteTextView) findViewById(R.id.vehicleUseCityV);
        viewImageText = (TextView) findViewById(R.id.viewImage);

        // Every extra is read through getExtras(), so the launching Intent must carry extras;
        // getExtras() on an Intent without extras returns null.
        recordId = getIntent().getExtras().getString("RECORD_ID");
        vehicleId = getIntent().getExtras().getString("VEHICLE_ID");
        vehicleBrand = getIntent().getExtras().getString("VEHICLE_BRAND");
        vehicleModel = getIntent().getExtras().getString("VEHICLE_MODEL");
        ownerName = getIntent().getExtras().getString("VEHICLE_OWNER_NAME");
        ownerType = getIntent().getExtras().getString("VEHICLE_OWNER_TYPE");
        purchaseDate = getIntent().getExtras().getString("VEHICLE_PURCHASE_DATE");
        registrationCity = getIntent().getExtras().getString("VEHICLE_REG_CITY");
        registrationState = getIntent().getExtras().getString("VEHICLE_REG_STATE");
        useCity     = getIntent().getExtras().getString("VEHICLE_USE_CITY");
        registrationNumber = getIntent().getExtras().getString("VEHICLE_REG_NO");
        initialRcImage = getIntent().getExtras().getString("VEHICLE_RC_IMAGE");
        // Starting chosenImagePath from the stored path means a save without picking a new image
        // keeps the existing one.
        chosenImagePath = initialRcImage;
        fuelType = getIntent().getExtras().getString("VEHICLE_FUEL_TYPE");
        useType = getIntent().getExtras().getString("VEHICLE_USE_TYPE");
        rcImage = getIntent().getExtras().getString("VEHICLE_RC_IMAGE");
        chosenImagePath = rcImage;




        // Must come before any database call below.
        database = new VehicleDao(this);

        //Populate Brands
        brandList = database.getBrands();
        // Starts empty; loadBrands fills it and sets it on the spinner.
        vehicleBrandAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, android.R.id.text1);



        // Suggestions for the state field come from a string-array resource.
        ArrayAdapter<String> autocompleteStateAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.state_array));



        // One city list backs both the registration-city and use-city fields.
        ArrayAdapter<String> autocompleteCitiesAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.city_array));


        vehicleModelAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, android.R.id.text1);

        fuelTypeAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, android.R.id.text1);

        // Fills brandList and the brand spinner from the database.
        loadBrands();



        // indexOf returns -1 when the stored brand is not in brandList.
        vehicleBrandSpinner.setSelection(brandList.indexOf(vehicleBrand));
        purchaseDateText.setText(purchaseDate);
        // Without this, a save that never opens the picker would write an empty date instead of
        // the stored one.
        selectedDate = purchaseDate;
        ownerNameEdit.setText(ownerName);

        registrationStateEdit.setText(registrationState);
        registrationCityEdit.setText(registrationCity);
        useCityEdit.setText(useCity);
        registrationNumberEdit.setText(registrationNumber);
        // Uses caps-characters input for the registration number field.
        registrationNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);


        // Same exact-match lookup as setupOwnerTypeSpinner, which runs later and sets the
        // selection again after the adapter is attached.
        int position = 0;
        for(int index=0; index<ownerTypes.length; index++){
            if(ownerTypes[index].equals(ownerType)){
                position = index;
                break;
            }
        }
        //for O_TYPE index values will be 0,1,2,3
        ownerTypeSpinner.setSelection(position);



        //U_TYPE index takes values 0,1,2
        int useTypePosition = 0;
        for(int index=0; index<useTypes.length; index++){
            if(useTypes[index].equals(useType)){
                useTypePosition = index;
                break;
            }
        }
        useTypeSpinner.setSelection(useTypePosition);




        registrationStateEdit.setAdapter(autocompleteStateAdapter);
        // With a threshold of 2, suggestions appear once two characters are typed.
        registrationStateEdit.setThreshold(2);


        registrationCityEdit.setAdapter(autocompleteCitiesAdapter);
        registrationCityEdit.setThreshold(2);

        // Reuses the registration-city adapter, so both city fields offer the same list.
        useCityEdit.setAdapter(autocompleteCitiesAdapter);
        useCityEdit.setThreshold(2);

        // Sets the dropdown row layout of the three database-backed spinners.
        vehicleBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fuelTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        attachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pickImageFromGallery();

            }
        });


        takeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for the camera feature before starting capture, and shows a toast instead
                // when it is missing.
                if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                   captureImageFromCamera();
                } else {
                   AppUtils.showToast(ViewVehicle.this, "Camera feature not supported on your phone.");
                }
            }
        });


        purchaseDateText = (TextView)  findViewById(R.id.showDatePickrBtn);


        purchaseDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // "Date of Purchase" is treated as the placeholder; any other text is parsed as
                // yyyy-MM-dd so the picker reopens on the date already shown.
                if(!purchaseDateText.getText().toString().equals("Date of Purchase")){

                    // SHOW THE PICKED DATE

                    String toShowDate = purchaseDateText.getText().toString();

                    // Same pattern as the one onDateSet writes, so a date picked earlier parses
                    // back on the next tap.
                    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                    Date storedDate = null;
                    try {
                        storedDate = formatter.parse(toShowDate);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar c = Calendar.getInstance();
                    // If parsing failed, the picker opens on today.
                    if (storedDate != null) c.setTimeInMillis(storedDate.getTime());
                    purchaseYear = c.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based and DatePickerDialog takes it that way, so March
                    // is passed as 2 with no adjustment.
                    purchaseMonth = c.get(Calendar.MONTH);
                    purchaseDay = c.get(Calendar.DAY_OF_MONTH);

                }else{
                    Calendar c = Calendar.getInstance();
                    purchaseYear = c.get(Calendar.YEAR);
                    purchaseMonth = c.get(Calendar.MONTH);
                    purchaseDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dp =  new DatePickerDialog(ViewVehicle.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Time.set(day, month, year) also takes the 0-based month from the picker.
                        // toMillis(true) works out daylight saving itself instead of reading the
                        // isDst field.
                        Time chosenDate = new Time();
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dt = chosenDate.toMillis(true);

                        purchaseDateText.setText(DateFormat.format("yyyy-MM-dd", dt).toString());
                        // selectedDate, not the label text, is what the save button sends to
                        // updateUserVehicle.
                        selectedDate = DateFormat.format("yyyy-MM-dd", dt).toString();
                        purchaseDateText.setTextColor(Color.BLACK);

                    }
                },purchaseYear, purchaseMonth, purchaseDay );

                dp.setTitle("Select Date");
                dp.show();

            }
        });


        setDefaultButton = (Button) findViewById(R.id.setDefaultBtn);

        setDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Get the selected Vehicle Model from Spinner
                Vehicle selectedVehicle = vehicleModels.get(vehicleModelSpinner.getSelectedItemPosition());
                // Refuses a model whose vehicle id is "0" or a fuel type at position 0, the first
                // entry.
                if(selectedVehicle.getVehicleId().equals("0") || fuelTypeSpinner.getSelectedItemPosition() ==0)  {
                    AppUtils.showToast(ViewVehicle.this, "Please add a vehicle!");

                }else {

                    // Loads the stored preferences into the shared instance first, so only
                    // defaultVehicle changes before saveToPreferences writes it back.
                    UserPreferences.getInstance().loadFromPreferences(ViewVehicle.this);

                    // The default vehicle is stored as the brand and model labels joined by one
                    // space.
                    UserPreferences.getInstance().defaultVehicle =  vehicleBrandSpinner.getSelectedItem().toString() + " "
                            + vehicleModelSpinner.getSelectedItem().toString();
                    System.out.println(vehicleBrandSpinner.getSelectedItem().toString() + " "
                            + vehicleModelSpinner.getSelectedItem().toString());

                    UserPreferences.getInstance().saveToPreferences(ViewVehicle.this);
                    AppUtils.showToast(ViewVehicle.this, "This Vehicle has been set as default");

                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.hideKeyboard(ViewVehicle.this);

                //Get the selected Vehicle Model from Spinner
                String vehicleId                = vehicleModels.get(vehicleModelSpinner.getSelectedItemPosition()).getVehicleId();
                // These locals shadow the same-named fields, so the save uses the current widget
                // contents, not the values read from the Intent.
                String fuelType                 = fuelTypeSpinner.getSelectedItem().toString();
                String ownerName                = ownerNameEdit.getText().toString();
                String registrationState        = registrationStateEdit.getText().toString();
                String registrationCity         = registrationCityEdit.getText().toString();
                String useCity                     = useCityEdit.getText().toString();
                String registrationNumber       = registrationNumberEdit.getText().toString();
                String ownerType                = ownerTypeSpinner.getSelectedItem().toString();
                String useType                  = useTypeSpinner.getSelectedItem().toString();

                // Holds either the Intent's image path or a path set later through a(com.b.a.a.c).
                String chosenRcImagePath         = chosenImagePath;


                System.out.println("vehicle id: " + vehicleId);


                // An empty id, "0" or the fuel type prompt counts as an invalid choice and blocks the save.
                if(vehicleId.equals("") || vehicleId.equals("0") || fuelType.equals("Fuel Type *")) {

                    AppUtils.showToast(ViewVehicle.this, "Please provide valid inputs!");
                }else{

                    // The id passed to updateUserVehicle is looked up again from the brand, model and
                    // fuel labels, not taken from the vehicleId variable checked above.
                    if(database.updateUserVehicle
                            (recordId, database.getVehicleId(vehicleBrandSpinner.getSelectedItem().toString(),
                                            vehicleModelSpinner.getSelectedItem().toString(), fuelTypeSpinner.getSelectedItem().toString()),
                                    selectedDate, ownerName, registrationCity,
                                    registrationState, useCity, registrationNumber,
                                    ownerType, useType,
                                    chosenRcImagePath
                            )) {
                        // The screen closes only when updateUserVehicle returns true; on false it
                        // stays open with its inputs kept, so the user can try again.
                        AppUtils.showToast(ViewVehicle.this, "Vehicle successfully added!");
                        ViewVehicle.this.finish();
                    } else {
                        AppUtils.showToast(ViewVehicle.this, "Error adding vehicle!");
                    }
                }
            }
        });

        fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long chosenId) {



                // Position 0 is the prompt entry, so it keeps its colour. The view can be null,
                // and the check avoids casting it.
                if(position>0 && view!=null) {
                    ((TextView)view).setTextColor(Color.BLACK);
                }





            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        useTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long chosenId) {



                if(position>0 && view!=null) {
                    ((TextView)view).setTextColor(Color.BLACK);
                }





            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ownerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long chosenId) {



                if(position>0 && view!=null) {
                    ((TextView)view).setTextColor(Color.BLACK);
                }





            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        vehicleBrandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long chosenId) {

                // The selected brand drives the model query.
                String brand = adapterView.getSelectedItem().toString();
                // The load methods only append, so clearing here stops the previous brand's models
                // from staying in the list.
                if(vehicleModelAdapter!=null) {
                    vehicleModelAdapter.clear();
                }



                // Only the first event, the one for the initial selection, restores the stored
                // model; after that a user's brand change loads the models without preselecting
                // one. For example, a stored model at index 2 is selected once, and a later brand
                // switch leaves the spinner on its default entry.
                if(brandSelectionCount == 0) {
                    loadModelsAndSelect(brand);
                }
                else {
                    loadModels(brand);
                }

                if(position>0 && view!=null) {
                    ((TextView)view).setTextColor(Color.BLACK);
                }


                brandSelectionCount++;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        vehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // The fuel query needs both labels, so the brand is read from the brand spinner at
                // the time of the model event.
                String brand = vehicleBrandSpinner.getSelectedItem().toString();
                String model = adapterView.getSelectedItem().toString();
                if(fuelTypeAdapter!=null) {
                    fuelTypeAdapter.clear();
                }



                // As with brands, only the first model event restores the stored fuel type. The
                // model events caused by a later brand change arrive with the counter above 0, so
                // they do not preselect a fuel.
                if(fuelSelectionCount == 0) {
                    loadFuelTypesAndSelect(brand, model);

                }
                else {
                    loadFuelTypes(brand, model);
                }

                if(position>0 && view!=null) {
                    ((TextView)view).setTextColor(Color.BLACK);
                }


                fuelSelectionCount++;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        viewImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty stored image path shows a toast instead of opening the viewer.
                if(rcImage == null || rcImage.equals("")){

                    AppUtils.showToast(ViewVehicle.this, "No Image Linked");
                }
                else
                {
                    // Passes rcImage, the path from the Intent, so an image picked in this session
                    // is not what the viewer opens.
                    Intent imageIntent = new Intent(ViewVehicle.this, RCBook.class);
                    imageIntent.putExtra("VEHICLE_RC_IMAGE", rcImage);
                    startActivity(imageIntent);

                }
            }
        });

        // Gives the owner-type and use-type spinners their adapters and reselects the stored
        // values.
        setupOwnerTypeSpinner();
        setupUseTypeSpinner();

    }

    /**
     * The field initialisers run when the activity is constructed, before onCreate, so onCreate's
     * write to selectedDate is not overwritten.
     */
    private String selectedDate = "";
    /**
     * Start at 0, so an unmatched stored value selects the first entry.
     */
    int selectedModelIndex = 0;
    int selectedFuelIndex = 0;
    /**
     * Count selection events so that only the first one of each spinner restores stored values.
     */
    int brandSelectionCount = 0;
    int fuelSelectionCount = 0;


    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action, and every other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores each value only when its key is present, so a Bundle without them leaves the
     * current fields unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey("chooser_type")){
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")){
                mediaPath = savedInstanceState.getString("media_path");
            }
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two values recreateImageChooser needs to rebuild the h instance after the
        // activity is recreated.
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
    }
}
