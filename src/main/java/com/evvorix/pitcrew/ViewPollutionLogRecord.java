/*
 * Activity screen that shows one stored pollution-check record and lets the user edit and save it.
 * onCreate reads the record from Intent extras, fills the vehicle spinner from VehicleDao, and
 * pre-sets the date buttons, amount and comments. The image controls set a new chooser type and
 * path, and onActivityResult passes picker or camera results to that chooser. A new image path
 * reaches chosenImage through the a(com.b.a.a.c) override. chooserType and mediaPath are kept
 * across activity recreation so the chooser can be rebuilt if it is gone when a result arrives.
 * Save validates the vehicle and start date, calls updatePollutionRecord and closes the screen on
 * success.
 */
package com.evvorix.pitcrew;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.c;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b.a.a.g;
import com.b.a.a.h;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.DecimalDigitsInputFilter;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;
import com.evvorix.pitcrew.widgets.PrefixedEdittext;

import java.util.Calendar;
import java.util.List;

public class ViewPollutionLogRecord extends c implements
        g {

    /**
     * Holds h.PICK_PICTURE or h.CAPTURE_PICTURE, whichever was used last; it is written to the
     * saved state so resumeMediaChooser can rebuild the same kind of chooser.
     */
    private int chooserType;
    private h mediaChooser;
    /**
     * Index into vehicleModels and into the spinner, whose entries are in the same order; it stays
     * 0 when no vehicle id matches the VEHICLE_ID extra.
     */
    private int selectedVehicleIndex;
    private Spinner vehicleSpinner;
    private PrefixedEdittext amountInput;
    private EditText commentsInput;
    private Button saveButton;
    private Button checkDateButton;
    private Button expiryDateButton;
    /**
     * Image path sent to the update on save; it starts as the record's stored image and is
     * replaced only when the a(com.b.a.a.c) override runs.
     */
    private String chosenImage = "";
    /**
     * Value returned by the chooser's d(), saved and restored with the instance state and passed
     * back in resumeMediaChooser.
     */
    private String mediaPath;
    /**
     * Picker start values, reset to today's date each time either date dialog opens.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    /**
     * Date strings in yyyy-MM-dd form from the pickers, or the record's own dates until a picker
     * is used.
     */
    private String selectedStartDate = "";
    private String selectedExpiryDate = "";

    private ArrayAdapter<String> vehicleAdapter;
    private List<Vehicle> vehicleModels;

    /**
     * Copies of the Intent extras describing the record being viewed.
     */
    private String pollutionAmount;
    private String pollutionStartDate;
    private String pollutionEndDate;
    private String pollutionImage;
    private String pollutionComments;
    private String vehicleModelName;
    private String vehicleId;
    private String recordId;

    private ImageView takeImageView;
    private ImageView attachImageView;
    private TextView viewImageLink;

    /**
     * The type is stored before the chooser is built, so a later recreation rebuilds the matching
     * kind; if d() throws, the error is printed and mediaPath keeps its previous value.
     */
    private void pickImage() {
        chooserType = h.PICK_PICTURE;
        mediaChooser = new h(this, h.PICK_PICTURE);
        mediaChooser.a(this);
        try {
            mediaPath = mediaChooser.d();
        }catch(IllegalArgumentException iae){
            iae.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as pickImage with the capture type; the caller checks for a camera first.
     */
    private void captureImage() {
        chooserType = h.CAPTURE_PICTURE;
        mediaChooser = new h(this, h.CAPTURE_PICTURE);
        mediaChooser.a(this);
        try {
            mediaPath = mediaChooser.d();
        }catch(IllegalArgumentException iae){
            iae.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called only from onActivityResult when mediaChooser is null, for example after the activity
     * was recreated; it relies on chooserType and mediaPath restored from the saved state.
     */
    private void resumeMediaChooser() {
        mediaChooser = new h(this, chooserType, true);
        mediaChooser.a(this);
        mediaChooser.a(mediaPath);
    }

    /**
     * Messages passed to this override are ignored.
     */
    @Override
    public void a_(String message) {

    }

    /**
     * Overwrites chosenImage with the object's a() value, so a later save stores this path instead
     * of the record's original image.
     */
    @Override
    public void a(com.b.a.a.c chosenImage) {
        System.out.println("Chosen Image: " + chosenImage.a());
        this.chosenImage = chosenImage.a();
        if(chosenImage != null) {
            System.out.println("Chosen Image: Is not null");
        }
    }

    /**
     * Values passed to this override are ignored.
     */
    @Override
    public void a(com.b.a.a.d images) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("OnActivityResult");
        System.out.println("File Path : " + mediaPath);
        System.out.println("request code : " + requestCode);
        System.out.println("result code : " + resultCode);
        // Only the two chooser request codes are handled; any other code gets no handling beyond
        // super.
        if (resultCode == RESULT_OK
                && (requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE)) {
            // The chooser must exist before it can take the result, so it is rebuilt from the
            // restored type and path.
            if (mediaChooser == null) {
                resumeMediaChooser();
            }
            mediaChooser.a(requestCode, data);
            AppUtils.showToast(ViewPollutionLogRecord.this, "Image has been linked");

        }else if (requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE) {
            AppUtils.showToast(ViewPollutionLogRecord.this, "Error attaching image!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pollution_log_record);
        h().a(R.drawable.top_logo_icon);

        PitcrewApplication application = (PitcrewApplication)getApplication();
        com.google.android.gms.analytics.h tracker = application.getTracker(TrackerType.APP_TRACKER);
        tracker.a("View Pollution Logs");

        tracker.a(new com.google.android.gms.analytics.e.c().a());

        checkDateButton = (Button)findViewById(R.id.showDatePickrBtn);
        expiryDateButton = (Button)findViewById(R.id.expiryDateV);
        saveButton = (Button)findViewById(R.id.savePollRecordBtn);
        commentsInput = (EditText)findViewById(R.id.addCommentsV);
        amountInput = (PrefixedEdittext)findViewById(R.id.amtSpentV);
        amountInput.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
        takeImageView = (ImageView)findViewById(R.id.takeImageV);
        attachImageView = (ImageView)findViewById(R.id.attachImageV);

        viewImageLink = (TextView)findViewById(R.id.viewImage);

        // getExtras() is dereferenced directly, so the launching Intent must carry an extras
        // Bundle.
        recordId = getIntent().getExtras().getString("RECORD_ID");
        vehicleId = getIntent().getExtras().getString("VEHICLE_ID");
        vehicleModelName = getIntent().getExtras().getString("VEHICLE_MODEL");
        pollutionAmount = getIntent().getExtras().getString("POLLUTION_AMOUNT");
        pollutionStartDate = getIntent().getExtras().getString("POLLUTION_START_DATE");
        pollutionEndDate = getIntent().getExtras().getString("POLLUTION_END_DATE");
        pollutionImage = getIntent().getExtras().getString("POLLUTION_IMAGE");
        pollutionComments = getIntent().getExtras().getString("POLLUTION_COMMENTS");

        // Seeding chosenImage with the stored image means saving without picking a new one keeps
        // the existing image.
        chosenImage = pollutionImage;

        VehicleDao dao = new VehicleDao(this);

        vehicleSpinner = (Spinner)findViewById(R.id.vehicleModelSpinner);
        vehicleAdapter = new ArrayAdapter<>(ViewPollutionLogRecord.this, R.layout.simple_spinner_item,android.R.id.text1);
        vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        vehicleModels = dao.getUserVehicles();

        String models[] = new String[vehicleModels.size()];

        UserPreferences.getInstance().loadFromPreferences(ViewPollutionLogRecord.this);

        // The spinner label is the brand, and the position is matched by vehicle id; with ids "4",
        // "7", "9" and VEHICLE_ID "7", index 1 is selected. If ids repeat, the last match wins.
        for (int i = 0; i < vehicleModels.size(); i++) {
            if(vehicleModels.get(i).getVehicleId().equals(vehicleId))
                selectedVehicleIndex = i;
            models[i] = vehicleModels.get(i).getBrand();
        }
        vehicleAdapter.clear();
        // The labels are added in vehicleModels order, which save depends on when it maps the
        // spinner position back to a Vehicle.
        vehicleAdapter.addAll(models);
        vehicleSpinner.setAdapter(vehicleAdapter);
        vehicleSpinner.setSelection(selectedVehicleIndex);
        checkDateButton.setText(pollutionStartDate);
        // The stored dates become the selected values, so save passes its checks without reopening
        // either picker.
        selectedStartDate = pollutionStartDate;

        expiryDateButton.setText(pollutionEndDate);
        selectedExpiryDate = pollutionEndDate;

        amountInput.setText(pollutionAmount);
        commentsInput.setText(pollutionComments);

        // Opens RCBook with pollutionImage, the image from the extras, under the
        // "VEHICLE_RC_IMAGE" key; a null or empty value only shows a toast.
        viewImageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pollutionImage == null || pollutionImage.equals("")){
                    AppUtils.showToast(ViewPollutionLogRecord.this, "No Image Linked");
                } else {
                    Intent rcIntent = new Intent(ViewPollutionLogRecord.this, RCBook.class);
                    rcIntent.putExtra("VEHICLE_RC_IMAGE", pollutionImage);
                    startActivity(rcIntent);
                }
            }
        });
        UserPreferences.getInstance().loadFromPreferences(ViewPollutionLogRecord.this);
        // Preferences are loaded just before, so the prefix shows the current currency unit on the
        // left of the amount.
        amountInput.setPrefix(UserPreferences.getInstance().currencyUnit, "left");
        attachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        takeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera intent is started only when the device reports FEATURE_CAMERA;
                // otherwise a toast is shown.
                if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    captureImage();
                }else {
                    AppUtils.showToast(ViewPollutionLogRecord.this, "Camera feature not supported on your phone.");                }
            }
        });

        checkDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today's date, not on the record's current check date.
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(ViewPollutionLogRecord.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // Display Selected date in textbox
                                Time chosenDate = new Time();
                                // DatePicker months are 0-based, the same as Time, so the month is
                                // passed through unchanged; toMillis(true) ignores daylight saving
                                // when converting.
                                chosenDate.set(day, month, year);
                                long dt = chosenDate.toMillis(true);
                                checkDateButton.setText(DateFormat.format("yyyy-MM-dd", dt).toString());
                                selectedStartDate = DateFormat.format("yyyy-MM-dd", dt).toString();

                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(dt);

                                checkDateButton.setTextColor(Color.BLACK);

                                // Choosing a check date also overwrites the expiry date with a
                                // date three months later. Calendar.add clamps the day, so the
                                // 31st becomes the 30th when the target month has 30 days.
                                cal.add(Calendar.MONTH, 3);
                                expiryDateButton.setText(DateFormat.format("yyyy-MM-dd", cal.getTimeInMillis()).toString());
                                expiryDateButton.setTextColor(Color.BLACK);

                                selectedExpiryDate = DateFormat.format("yyyy-MM-dd", cal.getTimeInMillis()).toString();
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                dpd.setTitle("Pollution Check Date");
                dpd.show();
            }
        });

        expiryDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker setup as the check-date button, but here only the expiry date is
                // changed.
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(ViewPollutionLogRecord.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // Display Selected date in textbox
                                Time chosenDate = new Time();
                                chosenDate.set(day, month, year);
                                long dt = chosenDate.toMillis(true);
                                expiryDateButton.setText(DateFormat.format("yyyy-MM-dd", dt).toString());
                                // The expiry button text and selectedExpiryDate get the same
                                // string, so save can read either one.
                                selectedExpiryDate = DateFormat.format("yyyy-MM-dd", dt).toString();

                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(dt);

                                expiryDateButton.setTextColor(Color.BLACK);

                                cal.add(Calendar.MONTH, 3);
                                System.out.println("Expiry Date " + selectedExpiryDate);
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                dpd.setTitle("Pollution Expiry Date");
                dpd.show();
            }
        });

        // Validation runs in order: the vehicle first, then the start date. Only when both pass is
        // the database touched.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(ViewPollutionLogRecord.this);
                String amount = amountInput.getText().toString();
                String comments = commentsInput.getText().toString();
                // The spinner position maps directly into vehicleModels because both were filled
                // in the same order in onCreate.
                Vehicle model  = vehicleModels.get(vehicleSpinner.getSelectedItemPosition());

                String modelId = model.getVehicleId();
                String image = chosenImage;
                String dateCheck = selectedStartDate;

                // A vehicle id of "0" is rejected. dateCheck comes from the POLLUTION_START_DATE
                // extra or the picker, so it must be non-null here.
                if (modelId.equals("0")) {
                    AppUtils.showToast(ViewPollutionLogRecord.this, "Please select a model.");
                } else if (dateCheck.equals("")) {
                    AppUtils.showToast(ViewPollutionLogRecord.this, "Date field can't be empty!");
                } else {
                    System.out.println("vehicle id: " + modelId);
                    VehicleDao dao = new VehicleDao(ViewPollutionLogRecord.this);

                    // Updates the row for recordId. The expiry date is read from the button text,
                    // and the amount is sent as typed text under the two-decimal input filter.
                    boolean successAdding = dao.updatePollutionRecord(recordId, modelId, selectedStartDate, expiryDateButton.getText().toString(), amount, commentsInput.getText().toString(), image);

                    // On success the activity finishes and returns to the previous screen; on
                    // failure it stays open with the user's edits.
                    if (successAdding) {
                        AppUtils.showToast(ViewPollutionLogRecord.this, "Record added successfully!");
                        finish();
                    } else {
                        AppUtils.showToast(ViewPollutionLogRecord.this, "Error adding record!");
                    }
                }
            }
        });
    }

    /**
     * Returns true without inflating a menu, so this class adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * action_settings is consumed with no action; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each key is read only if present, so a missing key leaves the field's current value;
        // these values let onActivityResult rebuild the chooser.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState
                        .getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")) {
                mediaPath = savedInstanceState
                        .getString("media_path");
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chooser type and path across recreation, for example when the camera app is in
        // the foreground and the process is recreated.
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
    }
}
