/*
 * Stores and reads a vehicle owner's data in SQLite through DatabaseHelper: user vehicles,
 * addresses, notifications, and the service, pollution, insurance and fuel records kept per
 * vehicle. Every public method except closeDatabase starts by calling openDatabase, which replaces
 * the shared database field, so no method depends on a connection left by an earlier call. Writers
 * fill a ContentValues map and report success as a boolean. Readers step a cursor from first row
 * to past the last and copy columns into model objects, or reduce an aggregate query to one number
 * or string. insertFuelRecord is the one writer with logic: before storing a full-tank fill it
 * computes economy figures from the previous full fill and writes them onto the earlier rows.
 */
package com.evvorix.pitcrew.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.evvorix.pitcrew.database.DatabaseHelper;
import com.evvorix.pitcrew.model.Challan;
import com.evvorix.pitcrew.model.Document;
import com.evvorix.pitcrew.model.Driver;
import com.evvorix.pitcrew.model.Insurance;
import com.evvorix.pitcrew.model.ServiceRecord;
import com.evvorix.pitcrew.model.Trip;
import com.evvorix.pitcrew.model.Vehicle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VehicleDao {

    /**
     * Built once in the constructor; each method opens and closes the database through it.
     */
    private DatabaseHelper dbHelper;
    /**
     * Handle returned by the most recent openDatabase; each method reassigns it before use, so it
     * is only valid between that method's open and close.
     */
    private SQLiteDatabase database;
    private Context context;

    /**
     * Only builds the helper; no connection exists until a method calls openDatabase.
     */
    public VehicleDao(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Open the database connection.
     */
    public void openDatabase() {
        // Called at the start of each method, so the field is reassigned on every call.
        database = dbHelper.openDatabase();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so the result is
     * true only for a stored row.
     */
    public boolean insertUserVehicle(String vehicleId, String purchaseDate, String ownerName, String regCity, String regState, String cityUse, String regNo, String ownerType, String useType, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("purchase_date", purchaseDate);
        values.put("owner_name", ownerName);
        values.put("reg_city", regCity);
        values.put("reg_state", regState);
        values.put("city_use", cityUse);
        values.put("image", imageEncoded);
        values.put("owner_type", ownerType);
        values.put("registration_no", regNo);
        values.put("use_type", useType);
        values.put("owner_name", ownerName);
        long id = database.insert("user_vehicles", null, values);
        closeDatabase();
        return id != -1;
    }

    /**
     * recordId is the user_vehicles row id, which getUserVehicleDetails exposes as record_id;
     * every column is rewritten, not only the changed ones.
     */
    public boolean updateUserVehicle(String recordId, String vehicleId, String purchaseDate, String ownerName, String regCity, String regState, String cityUse, String regNo, String ownerType, String useType, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("purchase_date", purchaseDate);
        values.put("owner_name", ownerName);
        values.put("reg_city", regCity);
        values.put("reg_state", regState);
        values.put("city_use", cityUse);
        values.put("image", imageEncoded);
        values.put("owner_type", ownerType);
        values.put("registration_no", regNo);
        values.put("use_type", useType);
        values.put("owner_name", ownerName);
        // update returns the count of rows changed, which is 0 when no row has recordId; that
        // count is what gets compared with -1 below.
        long id = database.update("user_vehicles", values, "id=?", new String[]{recordId});

        closeDatabase();
        return id != -1;
    }

    /**
     * Round trip with getUserAddress: each Driver getter written here is read back into the
     * matching setter there, so a Driver saved and then loaded by the same user_id (getPhone) and
     * address_type (getAddress) comes back with the same values.
     */
    public boolean insertUserAddress(Driver driver) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", driver.getPhone());
        values.put("address", driver.getName());
        values.put("address_type", driver.getAddress());
        values.put("city", driver.getLicenseNumber());
        values.put("state", driver.getCity());
        values.put("country", driver.getState());
        values.put("pin", driver.getEmail());
        long id = database.insert("user_address", null, values);
        closeDatabase();
        return id != -1;
    }


    /**
     * Upsert keyed on vehicle_id (the document URL) and type (the expiry date). getExpiryReminders
     * builds Documents with the vehicle id in documentUrl and "Pollution" or "Insurance" in
     * expiryDate, so saving those updates the existing row for that vehicle and type instead of
     * adding another. The update path only rewrites message and type; title and date keep their
     * first stored values.
     */
    public boolean saveNotification(Document document) {
        openDatabase();
        ContentValues values = new ContentValues();
        int updateId = 0;
        values.put("message", document.getDocumentType());
        values.put("type", document.getExpiryDate());
        if (database != null) {
            updateId = database.update("notification_record", values, "vehicle_id = ? and type = ?",
                    new String[]{document.getDocumentUrl(), document.getExpiryDate()});
        }
        // A row was updated, so no insert is needed; this path returns without calling
        // closeDatabase.
        if (updateId > 0) {
            return true;
        }
        long id = 0;
        if (updateId <= 0) {
            values = new ContentValues();
            // Same field-to-column mapping that getRecentNotifications reads back, so stored
            // notifications round-trip into equal Documents.
            values.put("title", document.getDocumentNo());
            values.put("message", document.getDocumentType());
            values.put("date", document.getIssuingAuthority());
            values.put("type", document.getExpiryDate());
            values.put("vehicle_id", document.getDocumentUrl());
            id = database.insert("notification_record", null, values);
            closeDatabase();
        }

        return id != -1;
    }

    /**
     * The date column is later reduced with max(date) and parsed as yyyy-MM-dd by
     * getDaysSinceLastService, so serviceDate must use that pattern for the text maximum to be the
     * latest date. serviceCost lands in amount, which getServiceTotal sums.
     */
    public boolean insertServiceRecord(String vehicleId, String serviceDate, String serviceCost, String odometerReading, String workshop, String notes, String vendorType, String vendorName, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("date", serviceDate);
        values.put("amount", serviceCost);
        values.put("odometer_reading", odometerReading);
        values.put("services", workshop);
        values.put("comments", notes);
        values.put("image", imageEncoded);
        values.put("vendor_name", vendorName);
        values.put("vendor_type", vendorType);
        long id = database.insert("service_record", null, values);
        closeDatabase();
        return id != -1;
    }

    /**
     * Overwrites every column of the service_record row with id recordId; the return value follows
     * the same update-count rule as updateUserVehicle.
     */
    public boolean updateServiceRecord(String recordId, String vehicleId, String serviceDate, String serviceCost, String odometerReading, String workshop, String notes, String vendorType, String vendorName, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("date", serviceDate);
        values.put("amount", serviceCost);
        values.put("odometer_reading", odometerReading);
        values.put("services", workshop);
        values.put("comments", notes);
        values.put("image", imageEncoded);
        values.put("vendor_name", vendorName);
        values.put("vendor_type", vendorType);
        long id = database.update("service_record", values, "id=?", new String[]{recordId});

        closeDatabase();
        return id != -1;
    }

    /**
     * expiry_date feeds max() in getDaysUntilPollutionExpiry and julianday() in
     * getExpiryReminders, so it must be a yyyy-MM-dd string for both. The workshop argument is
     * stored in the amount column.
     */
    public boolean insertPollutionRecord(String vehicleId, String date, String expiryDate, String workshop, String notes, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("start_date", date);
        values.put("expiry_date", expiryDate);
        values.put("amount", workshop);
        values.put("comments", notes);
        values.put("image", imageEncoded);
        long id = database.insert("pollution_record", null, values);
        closeDatabase();
        return id != -1;
    }

    /**
     * Rewrites all columns of the pollution_record row with id recordId.
     */
    public boolean updatePollutionRecord(String recordId, String vehicleId, String date, String expiryDate, String workshop, String notes, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("start_date", date);
        values.put("expiry_date", expiryDate);
        values.put("amount", workshop);
        values.put("comments", notes);
        values.put("image", imageEncoded);
        long id = database.update("pollution_record", values, "id=?", new String[]{recordId});

        closeDatabase();
        return id != -1;
    }

    /**
     * expiry_date is used the same way as for pollution records: max() for the days-until-expiry
     * count and julianday() for reminders, both needing yyyy-MM-dd.
     */
    public boolean insertInsuranceRecord(String vehicleId, String date, String depreciatedValue, String expiryDate, String agentContact, String agentName, String claimContactNumber, String noClaimBonus, String imageEncoded, String isPremiumPaid, String insuranceProvider, String insuredName, String policyNumber, String kmDriven) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("start_date", date);
        values.put("expiry_date", expiryDate);
        values.put("agent_contact", agentContact);
        values.put("agent_name", agentName);
        values.put("claim_contact_number", claimContactNumber);
        values.put("depreciated_value", depreciatedValue);
        values.put("is_gotno_claim_bonus", noClaimBonus);
        values.put("image", imageEncoded);
        values.put("insured_name", insuredName);
        values.put("is_premium_paid", isPremiumPaid);
        values.put("km_driven", kmDriven);
        values.put("policy_number", policyNumber);
        values.put("insurance_provider", insuranceProvider);
        long id = database.insert("insurance_record", null, values);

        closeDatabase();
        return id != -1;
    }

    /**
     * Rewrites all columns of the insurance_record row with id recordId.
     */
    public boolean updateInsuranceRecord(String recordId, String vehicleId, String date, String depreciatedValue, String expiryDate, String agentContact, String agentName, String claimContactNumber, String noClaimBonus, String imageEncoded, String isPremiumPaid, String insuranceProvider, String insuredName, String policyNumber, String kmDriven) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("start_date", date);
        values.put("expiry_date", expiryDate);
        values.put("agent_contact", agentContact);
        values.put("agent_name", agentName);
        values.put("claim_contact_number", claimContactNumber);
        values.put("depreciated_value", depreciatedValue);
        values.put("is_gotno_claim_bonus", noClaimBonus);
        values.put("image", imageEncoded);
        values.put("insured_name", insuredName);
        values.put("is_premium_paid", isPremiumPaid);
        values.put("km_driven", kmDriven);
        values.put("policy_number", policyNumber);
        values.put("insurance_provider", insuranceProvider);
        long id = database.update("insurance_record", values, "id=?", new String[]{recordId});

        closeDatabase();
        return id != -1;
    }

    /**
     * Before inserting a full fill, recomputes the economy values on earlier fuel rows of the
     * vehicle, measured from the previous full fill. A partial fill is inserted without any
     * recalculation.
     */
    public boolean insertFuelRecord(String vehicleId, String date, String price, String fuelUsed, String odometerReading, String fuelLevel, String fullTank, String notes, String imageEncoded) {
        openDatabase();
        // Inclusive id range of the existing fuel rows that receive the recomputed economy values.
        int recordStart = 0;
        int recordEnd = 0;

        // Parses both the new fill date and the stored fill_date. A ParseException on either skips
        // the whole recalculation, but the new row is still inserted below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // parseBoolean is true only for "true" in any letter case; any other string, null
        // included, counts as a partial fill and skips straight to the insert.
        boolean isFull = Boolean.parseBoolean(fullTank);
        if (isFull) {
            Cursor cursor;
            // Column indices used below: 0 id, 1 odometer_reading, 2 is_tank_full, 3 volume_litre,
            // 4 fuel_economy, 5 amount_spent, 6 price_economy. No ORDER BY is given; the walk
            // treats the last cursor row as the newest fill and steps backwards, so it depends on
            // rows arriving in id order.
            cursor = database.query("fuel_record", new String[]{"id", "odometer_reading", "is_tank_full", "volume_litre", "fuel_economy", "amount_spent", "price_economy", "distance_economy", "fill_date"},
                    "vehicle_id=?", new String[]{vehicleId}, null, null, null);
            System.out.println(cursor.getCount());
            cursor.moveToLast();
            try {
                // For a vehicle's first fuel row the cursor is empty, isAfterLast is true, and the
                // row is inserted with no economy values.
                if (!cursor.isAfterLast()) {

                    // Both bounds start at the newest stored row. recordEnd is one past its id,
                    // but the update runs before the insert below, so the new row is not yet
                    // present and does not receive these values.
                    recordStart = (int) cursor.getLong(0);
                    recordEnd = (int) cursor.getLong(0) + 1;

                    Date fillDate = sdf.parse(date);
                    // Walk back over the partial fills to the previous full tank
                    while (!cursor.isAfterLast()) {

                        // is_tank_full was stored from the same string as fullTank, so "true"
                        // marks a full fill.
                        boolean tankFull = Boolean.parseBoolean(cursor.getString(2));
                        if (tankFull) {
                            break;
                        }

                        cursor.moveToPrevious();
                        // Running off the front means no earlier row was full, and then no
                        // economy is written.
                        if (cursor.isBeforeFirst()) {
                            break;
                        }
                        // After the loop, recordStart is the id of the baseline full fill (or of
                        // the newest row when that row is full), so the update range covers the
                        // baseline and every partial fill after it.
                        recordStart = (int) cursor.getLong(0);
                    }

                    if (!cursor.isBeforeFirst()) {

                        // Distance is measured from the baseline full fill's odometer to the
                        // reading entered now.
                        double lastOdoMeaterReading = cursor.getDouble(1);

                        Date lastFillDate = sdf.parse(cursor.getString(cursor.getColumnIndex("fill_date")));
                        double currentOdometerReading = Double.parseDouble(odometerReading);


                        double totalFuel = 0.0;
                        double totalPrice = 0.0;
                        // Baseline is the newest row, so no partial fills lie between: only the
                        // new entry counts. fuelLevel is the litre value stored in volume_litre,
                        // and fuelUsed is the money value stored in amount_spent.
                        if (cursor.isLast()) {
                            totalFuel += Double.parseDouble(fuelLevel);
                            totalPrice += Double.parseDouble(fuelUsed);
                        } else {
                            // Otherwise volume_litre (column 3) and amount_spent (column 5) are
                            // summed from the row after the baseline through the newest row, and
                            // the new entry's values are added.
                            totalFuel += Double.parseDouble(fuelLevel);
                            totalPrice += Double.parseDouble(fuelUsed);
                            cursor.moveToNext();
                            while (!cursor.isAfterLast()) {
                                totalFuel += cursor.getDouble(3);
                                totalPrice += cursor.getDouble(5);
                                cursor.moveToNext();
                            }
                        }
                        // Example: baseline odometer 12000, new reading 12300, one 10 L partial
                        // fill costing 800 plus the new 10 L costing 900 gives distance 300, fuel
                        // economy 300/20 = 15 and price economy 1700/300 ≈ 5.67.
                        double distanceDriven = (currentOdometerReading - lastOdoMeaterReading);
                        // Double division: a zero totalFuel with a positive distance gives
                        // Infinity, which fails the range check below and takes the fallback.
                        double fueleconomyValue = distanceDriven / totalFuel;
                        double priceEconomyValue = totalPrice / distanceDriven; // CostPerKilometer
                        long diff = fillDate.getTime() - lastFillDate.getTime();
                        // Whole days between the two dates, truncated; ten days apart with 1700
                        // spent gives a distance_economy of 170. A fill on the baseline's own day
                        // leaves days at 0, and the value stays 0.0.
                        long days = diff / (24 * 60 * 60 * 1000);
                        double distanceEconomyValue = 0.0;
                        if (days != 0) {
                            distanceEconomyValue = totalPrice / days;
                        }
                        // Values from 5 through 25 inclusive are kept. Outside that range, all of
                        // the vehicle's rows are rescanned from the first.
                        if (fueleconomyValue > 25.0 || fueleconomyValue < 5.0) {
                            // Implausible economy: fall back to the averages of the stored positive values
                            double fueleconomyValue2 = 0.0;
                            double priceEconomyValue2 = 0.0;
                            int total_rows2 = 0;

                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {

                                // Only positive stored fuel_economy values count. Nulls read as
                                // 0.0 and are skipped, so rows that never got a value do not pull
                                // the average down.
                                if (cursor.getDouble(4) > 0.0) {
                                    fueleconomyValue2 += cursor.getDouble(4);
                                    total_rows2++;
                                }
                                if (cursor.getDouble(6) > 0.0) {
                                    priceEconomyValue2 += cursor.getDouble(6);
                                }
                                cursor.moveToNext();
                            }
                            // Both sums are divided by the count of rows with a positive
                            // fuel_economy, including for price. With no such rows this is 0.0/0
                            // and yields NaN; distance_economy is not replaced on this path.
                            fueleconomyValue = fueleconomyValue2 / total_rows2;
                            priceEconomyValue = priceEconomyValue2 / total_rows2;
                        }

                        System.out.println("fuel Economy " + fueleconomyValue);
                        ContentValues values = new ContentValues();
                        values.put("fuel_economy", fueleconomyValue);
                        values.put("price_economy", priceEconomyValue);
                        values.put("distance_economy", distanceEconomyValue);
                        // Writes the same three values onto every row in the range for this
                        // vehicle, the baseline row included.
                        int affectedrows = database.update("fuel_record", values, "id>=? and id<=? and vehicle_id=?", new String[]{Integer.toString(recordStart), Integer.toString(recordEnd), vehicleId});
                        System.out.println(affectedrows);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The new row is stored for both full and partial fills with no economy columns, so they
        // stay null until a later full fill's range covers this row. The averages below skip rows
        // with null fuel_economy.
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("fill_date", date);
        values.put("price", price);
        values.put("amount_spent", fuelUsed);
        values.put("odometer_reading", odometerReading);
        values.put("is_tank_full", fullTank);
        values.put("volume_litre", fuelLevel);
        values.put("comments", notes);
        values.put("image", imageEncoded);
        long id = database.insert("fuel_record", null, values);
        closeDatabase();
        return id != -1;
    }

    /**
     * Plain overwrite of the row with id recordId; unlike insertFuelRecord it does not recompute
     * economy values on this or any other row.
     */
    public boolean updateFuelRecord(String recordId, String vehicleId, String date, String price, String fuelUsed, String odometerReading, String fuelLevel, String fullTank, String notes, String imageEncoded) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicle_id", vehicleId);
        values.put("fill_date", date);
        values.put("price", price);
        values.put("amount_spent", fuelUsed);
        values.put("odometer_reading", odometerReading);
        values.put("is_tank_full", fullTank);
        values.put("volume_litre", fuelLevel);
        values.put("comments", notes);
        values.put("image", imageEncoded);
        long id = database.update("fuel_record", values, "id=?", new String[]{recordId});

        closeDatabase();
        return id != -1;
    }

    /**
     * Inner join, so user_vehicles rows without a vehicle_master match are left out. The id read
     * is vehicle_master.id, so two user vehicles of the same master model share it. The name is
     * brand and model joined by a space, e.g. brand "Alpha" and model "X1" give "Alpha X1".
     */
    public List<Vehicle> getUserVehicles() {
        openDatabase();
        List<Vehicle> vehicleList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT registration_no,vehicle_master.id,(brand || ' ' || model) as vehicle_name FROM vehicle_master join user_vehicles on vehicle_master.id = user_vehicles.vehicle_id";
        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Vehicle vehicle = new Vehicle();
            vehicle.setVehicleId(cursor.getString(cursor.getColumnIndex("id")));
            vehicle.setBrand(cursor.getString(cursor.getColumnIndex("vehicle_name")));
            vehicle.setRegState(cursor.getString(cursor.getColumnIndex("registration_no")));
            vehicleList.add(vehicle);
            cursor.moveToNext();
        }
        closeDatabase();
        return vehicleList;
    }

    /**
     * record_id carries user_vehicles.id, the key updateUserVehicle needs, while plain "id"
     * resolves to vehicle_master.id. date(purchase_date) is NULL for strings that are not ISO
     * dates, and SQLite sorts NULLs last in descending order, so such vehicles come after all
     * dated ones.
     */
    public List<Vehicle> getUserVehicleDetails() {
        openDatabase();
        List<Vehicle> vehicleList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT image,user_vehicles.id as record_id,vehicle_master.id,brand, model,(brand || ' ' || model) as vehicle_name,purchase_date,owner_name,reg_state,reg_city,city_use,registration_no,owner_type,use_type,fuel_type" +
                " FROM vehicle_master join user_vehicles on vehicle_master.id = user_vehicles.vehicle_id order by date(purchase_date) desc";
        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Vehicle vehicle = new Vehicle();
            vehicle.setVehicleId(cursor.getString(cursor.getColumnIndex("id")));
            vehicle.setBrandModel(cursor.getString(cursor.getColumnIndex("vehicle_name")));
            vehicle.setFuelTypeName(cursor.getString(cursor.getColumnIndex("fuel_type")));
            vehicle.setModel(cursor.getString(cursor.getColumnIndex("image")));
            vehicle.setOwnerType(cursor.getString(cursor.getColumnIndex("brand")));
            vehicle.setBrand(cursor.getString(cursor.getColumnIndex("model")));
            vehicle.setFuelType(cursor.getString(cursor.getColumnIndex("purchase_date")));
            vehicle.setRcImage(cursor.getString(cursor.getColumnIndex("owner_name")));
            vehicle.setOwnerName(cursor.getString(cursor.getColumnIndex("reg_state")));
            vehicle.setPurchaseDate(cursor.getString(cursor.getColumnIndex("reg_city")));
            vehicle.setRegCity(cursor.getString(cursor.getColumnIndex("city_use")));
            vehicle.setRegState(cursor.getString(cursor.getColumnIndex("registration_no")));
            vehicle.setUseCity(cursor.getString(cursor.getColumnIndex("owner_type")));
            vehicle.setRegNo(cursor.getString(cursor.getColumnIndex("use_type")));
            vehicle.setRecordId(cursor.getString(cursor.getColumnIndex("record_id")));
            vehicleList.add(vehicle);
            cursor.moveToNext();
        }
        closeDatabase();
        return vehicleList;
    }

    /**
     * Returns the first matching row, or null when none matches, so callers must check for null.
     * String.valueOf on a null argument binds the text "null", which simply matches no row.
     */
    public Driver getUserAddress(String id, String address_type) {
        openDatabase();
        Driver driver = null;
        Cursor cursor;
        String query = "SELECT * FROM user_address where user_address.user_id = ? and user_address.address_type = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(id), String.valueOf(address_type)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            driver = new Driver();
            driver.setPhone(cursor.getString(cursor.getColumnIndex("user_id")));
            driver.setAddress(cursor.getString(cursor.getColumnIndex("address_type")));
            driver.setLicenseNumber(cursor.getString(cursor.getColumnIndex("city")));
            driver.setName(cursor.getString(cursor.getColumnIndex("address")));
            driver.setCity(cursor.getString(cursor.getColumnIndex("state")));
            driver.setState(cursor.getString(cursor.getColumnIndex("country")));
            driver.setEmail(cursor.getString(cursor.getColumnIndex("pin")));
        }
        closeDatabase();
        return driver;
    }

    /**
     * Same lookup as getUserAddress, returning only whether a row exists; it lets callers choose
     * between insertUserAddress and an update.
     */
    public boolean hasUserAddress(String id, String address_type) {
        openDatabase();
        boolean response = false;
        Cursor cursor;
        String query = "SELECT * FROM user_address where user_address.user_id = ? and user_address.address_type = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(id), String.valueOf(address_type)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            response = true;
        }
        closeDatabase();
        return response;
    }

    /**
     * Resolves a brand, model and fuel type chosen from getBrands, getModelsByBrand and
     * getFuelTypes to a vehicle_master id. When several rows match, the loop keeps the last one;
     * with none, "" is returned.
     */
    public String getVehicleId(String brand, String model, String fuelType) {
        openDatabase();
        String vehicleId = "";
        Cursor cursor;
        String query = "SELECT id FROM vehicle_master where brand = ? and model = ? and fuel_type = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(brand), String.valueOf(model), String.valueOf(fuelType)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            vehicleId = cursor.getString(cursor.getColumnIndex("id"));
            cursor.moveToNext();
        }
        closeDatabase();
        return vehicleId;
    }

    /**
     * Newest fills first by date(fill_date). Economy columns are null until a later full fill
     * computes them, and getString returns null for those.
     */
    public List<ServiceRecord> getFuelRecords(String vehicleId) {
        openDatabase();
        List<ServiceRecord> recordList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT * FROM fuel_record where vehicle_id = ? order by date(fill_date) desc";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServiceRecord record = new ServiceRecord();
            record.setMileage(cursor.getString(cursor.getColumnIndex("id")));
            record.setPartsChanged(cursor.getString(cursor.getColumnIndex("amount_spent")));
            record.setTechnician(cursor.getString(cursor.getColumnIndex("comments")));
            record.setCost(cursor.getString(cursor.getColumnIndex("fill_date")));
            record.setStatus(cursor.getString(cursor.getColumnIndex("image")));
            record.setVendorPhone(cursor.getString(cursor.getColumnIndex("is_tank_full")));
            record.setNextServiceDate(cursor.getString(cursor.getColumnIndex("odometer_reading")));
            record.setInvoiceNo(cursor.getString(cursor.getColumnIndex("price")));
            record.setServiceDate(cursor.getString(cursor.getColumnIndex("vehicle_id")));
            record.setVendorName(cursor.getString(cursor.getColumnIndex("volume_litre")));

            record.setWorkshop(cursor.getString(cursor.getColumnIndex("fuel_economy")));
            record.setServiceType(cursor.getString(cursor.getColumnIndex("price_economy")));
            record.setRemarks(cursor.getString(cursor.getColumnIndex("distance_economy")));

            recordList.add(record);
            cursor.moveToNext();
        }
        closeDatabase();
        return recordList;
    }

    /**
     * Newest pollution records first, ordered by date(start_date).
     */
    public List<Challan> getPollutionRecords(String vehicleId) {
        openDatabase();
        List<Challan> pollutionList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT * FROM pollution_record where vehicle_id = ? order by date(start_date) desc";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Challan record = new Challan();
            record.setChallanNo(cursor.getString(cursor.getColumnIndex("id")));
            record.setDate(cursor.getString(cursor.getColumnIndex("amount")));
            record.setPaidStatus(cursor.getString(cursor.getColumnIndex("comments")));
            record.setLocation(cursor.getString(cursor.getColumnIndex("expiry_date")));
            record.setAmount(cursor.getString(cursor.getColumnIndex("start_date")));
            record.setOfficer(cursor.getString(cursor.getColumnIndex("image")));
            record.setOffence(cursor.getString(cursor.getColumnIndex("vehicle_id")));

            pollutionList.add(record);
            cursor.moveToNext();
        }
        closeDatabase();
        return pollutionList;
    }

    /**
     * Takes at most 20 rows by date, compared as text, which matches chronological order only for
     * yyyy-MM-dd values such as the ones getExpiryReminders puts in issuingAuthority.
     */
    public List<Document> getRecentNotifications() {
        openDatabase();
        List<Document> documentList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT * FROM notification_record order by date desc limit 20";
        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Document document = new Document();
            document.setIssuingAuthority(cursor.getString(cursor.getColumnIndex("date")));
            document.setDocumentType(cursor.getString(cursor.getColumnIndex("message")));
            document.setDocumentNo(cursor.getString(cursor.getColumnIndex("title")));
            document.setExpiryDate(cursor.getString(cursor.getColumnIndex("type")));
            document.setDocumentUrl(cursor.getString(cursor.getColumnIndex("vehicle_id")));
            documentList.add(document);
            cursor.moveToNext();
        }
        closeDatabase();
        return documentList;
    }

    /**
     * All insurance records of the vehicle, newest start_date first.
     */
    public List<Trip> getInsuranceRecords(String vehicleId) {
        openDatabase();
        List<Trip> insuranceList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT * FROM insurance_record where vehicle_id = ? order by date(start_date) desc";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Trip record = new Trip();
            record.setTripId(cursor.getString(cursor.getColumnIndex("id")));
            record.setDistance(cursor.getString(cursor.getColumnIndex("agent_contact")));
            record.setDriverName(cursor.getString(cursor.getColumnIndex("agent_name")));
            record.setVehicleNo(cursor.getString(cursor.getColumnIndex("claim_contact_number")));
            record.setStartTime(cursor.getString(cursor.getColumnIndex("depreciated_value")));
            record.setEndTime(cursor.getString(cursor.getColumnIndex("expiry_date")));
            record.setFuelUsed(cursor.getString(cursor.getColumnIndex("is_gotno_claim_bonus")));
            record.setFuelCost(cursor.getString(cursor.getColumnIndex("image")));
            record.setNotes(cursor.getString(cursor.getColumnIndex("insured_name")));
            record.setTollCost(cursor.getString(cursor.getColumnIndex("is_premium_paid")));
            record.setCreatedBy(cursor.getString(cursor.getColumnIndex("km_driven")));
            record.setStatus(cursor.getString(cursor.getColumnIndex("policy_number")));
            record.setParkingCost(cursor.getString(cursor.getColumnIndex("insurance_provider")));
            record.setEndLocation(cursor.getString(cursor.getColumnIndex("start_date")));
            record.setStartLocation(cursor.getString(cursor.getColumnIndex("vehicle_id")));
            insuranceList.add(record);
            cursor.moveToNext();
        }
        closeDatabase();
        return insuranceList;
    }

    /**
     * All service records of the vehicle, newest service date first.
     */
    public List<Insurance> getServiceRecords(String vehicleId) {
        openDatabase();
        List<Insurance> servicedList = new LinkedList<>();
        Cursor cursor;
        String query = "SELECT * FROM service_record where vehicle_id = ? order by date(date) desc";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Insurance record = new Insurance();
            record.setPolicyNo(cursor.getString(cursor.getColumnIndex("id")));
            record.setStartDate(cursor.getString(cursor.getColumnIndex("amount")));
            record.setCoverageType(cursor.getString(cursor.getColumnIndex("comments")));
            record.setPremium(cursor.getString(cursor.getColumnIndex("date")));
            record.setRemarks(cursor.getString(cursor.getColumnIndex("image")));

            record.setEndDate(cursor.getString(cursor.getColumnIndex("odometer_reading")));
            record.setAgentName(cursor.getString(cursor.getColumnIndex("services")));
            record.setClaimStatus(cursor.getString(cursor.getColumnIndex("vendor_name")));
            record.setInsurer(cursor.getString(cursor.getColumnIndex("vehicle_id")));
            record.setNominee(cursor.getString(cursor.getColumnIndex("vendor_type")));

            servicedList.add(record);
            cursor.moveToNext();
        }
        closeDatabase();
        return servicedList;
    }

    /**
     * count(*) always yields one row, so a vehicle with no services returns 0. This method returns
     * without calling closeDatabase.
     */
    public int getServiceCount(String vehicleId) {
        openDatabase();
        int totalRecords = 0;
        Cursor cursor;
        String query = "SELECT count(*) as serviceCount FROM service_record where vehicle_id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            totalRecords = cursor.getInt(cursor.getColumnIndex("serviceCount"));
        }
        return totalRecords;
    }

    /**
     * max(expiry_date) on yyyy-MM-dd text picks the latest expiry. With no rows max is NULL and
     * the sentinel -1000000 is returned, which callers can tell apart from any real day count.
     */
    public long getDaysUntilInsuranceExpiry(String vehicleId) {
        openDatabase();
        long diffDays = -1000000;
        Cursor cursor;
        String query = "SELECT max(expiry_date) as expiryDate FROM insurance_record where vehicle_id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            String lastDate = cursor.getString(cursor.getColumnIndex("expiryDate"));
            if (lastDate == null) {
                return diffDays;
            }
            // Today is formatted and then reparsed so that, like the stored date, it sits at local
            // midnight, leaving a whole-day difference. Expiry ten days ahead gives 10, today
            // gives 0, yesterday gives -1.
            String todaysDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = myFormat.parse(todaysDate);
                date2 = myFormat.parse(lastDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = date2.getTime() - date1.getTime();
            diffDays = diff / (24 * 60 * 60 * 1000);
        }
        return diffDays;
    }

    /**
     * Same calculation and the same -1000000 sentinel as getDaysUntilInsuranceExpiry, over
     * pollution_record.
     */
    public long getDaysUntilPollutionExpiry(String vehicleId) {
        openDatabase();
        long diffDays = -1000000;
        Cursor cursor;
        String query = "SELECT max(expiry_date) as expiryDate FROM pollution_record where vehicle_id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            String lastDate = cursor.getString(cursor.getColumnIndex("expiryDate"));
            if (lastDate == null) {
                return diffDays;
            }
            String todaysDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = myFormat.parse(todaysDate);
                date2 = myFormat.parse(lastDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = date2.getTime() - date1.getTime();
            diffDays = diff / (24 * 60 * 60 * 1000);
        }
        return diffDays;
    }

    /**
     * The aggregate yields exactly one row, so the loop runs once. A NULL maximum (no services)
     * skips to the end and leaves 0. The difference is today minus the last service, so a service
     * three days ago gives 3.
     */
    public long getDaysSinceLastService(String vehicleId) {
        openDatabase();
        long diffDays = 0;
        Cursor cursor;
        String query = "SELECT max(date) as serviceLast FROM service_record where vehicle_id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String lastServicedate = cursor.getString(cursor.getColumnIndex("serviceLast"));
            String todaysDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();

            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            if (lastServicedate == null) {
                cursor.moveToNext();
                continue;
            }
            try {
                date1 = myFormat.parse(todaysDate);
                date2 = myFormat.parse(lastServicedate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = date1.getTime() - date2.getTime();
            diffDays = diff / (24 * 60 * 60 * 1000);
            break;
        }
        return diffDays;
    }

    /**
     * sum() is NULL with no rows, and getInt then gives 0. getInt also drops any fraction, so a
     * total of 1234.5 is returned as 1234.
     */
    public int getServiceTotal(String vehicleId) {
        openDatabase();
        int total = 0;
        Cursor cursor;
        String query = "SELECT sum(amount) as serviceTotal FROM service_record where vehicle_id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            total = cursor.getInt(cursor.getColumnIndex("serviceTotal"));
        }
        return total;
    }

    /**
     * Averages distance_economy over rows whose fuel_economy is set, meaning rows a full fill has
     * processed. avg of no rows is NULL, which getDouble reads as 0.0, so the result is then
     * "0.0".
     */
    public String getAverageDistanceEconomy(String vehicleId) {
        openDatabase();
        double distanceEconomy = 0.0;
        Cursor cursor;
        String query = "SELECT avg(distance_economy) as distanceEconomy FROM (SELECT * FROM fuel_record where fuel_economy is not null and vehicle_id=?)";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            distanceEconomy = cursor.getDouble(cursor.getColumnIndex("distanceEconomy"));
        }
        return Double.toString(distanceEconomy);
    }

    /**
     * Average of the computed fuel_economy values; rows still null are excluded, and 0.0 is
     * returned when none exist.
     */
    public double getAverageFuelEconomy(String vehicleId) {
        openDatabase();
        double fuelEconomy = 0.0;
        Cursor cursor;
        String query = "SELECT avg(fuel_economy) as fuelEconomy FROM (SELECT * FROM fuel_record where fuel_economy is not null and vehicle_id=?)";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            fuelEconomy = cursor.getDouble(cursor.getColumnIndex("fuelEconomy"));
        }
        return fuelEconomy;
    }

    /**
     * Filters on price_economy itself rather than fuel_economy, unlike the two averages above.
     */
    public double getAveragePriceEconomy(String vehicleId) {
        openDatabase();
        double priceEconomy = 0.0;
        Cursor cursor;
        String query = "SELECT avg(price_economy) as priceEconomy FROM (SELECT * FROM fuel_record where price_economy is not null and vehicle_id=?)";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            priceEconomy = cursor.getDouble(cursor.getColumnIndex("priceEconomy"));
        }
        return priceEconomy;
    }

    /**
     * Returns "" when no vehicle_master row has that id.
     */
    public String getVehicleCategory(String vehicleId) {
        openDatabase();
        String category = "";
        Cursor cursor;
        String query = "SELECT category FROM vehicle_master where vehicle_master.id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            category = cursor.getString(0);
        }
        closeDatabase();
        return category;
    }

    /**
     * Index 0 is the prompt text, so real brands start at index 1 in the list a spinner shows.
     */
    public List<String> getBrands() {
        openDatabase();
        List<String> brandList = new LinkedList<>();
        brandList.add("Select Brand *");
        Cursor cursor;
        String query = "SELECT distinct brand FROM vehicle_master";
        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            brandList.add(cursor.getString(0));
            cursor.moveToNext();
        }
        closeDatabase();
        return brandList;
    }

    /**
     * The first entry is a prompt with id "0". GROUP BY model returns one row per model, with the
     * id taken from one of that model's rows; the exact id for a fuel type is resolved later by
     * getVehicleId.
     */
    public List<Vehicle> getModelsByBrand(String brand) {
        openDatabase();
        List<Vehicle> modelList = new LinkedList<>();
        Vehicle vehicle0 = new Vehicle();
        vehicle0.setVehicleId("0");
        vehicle0.setBrand("Select Model *");
        modelList.add(vehicle0);
        Cursor cursor;
        String query = "SELECT id,model FROM vehicle_master where brand = ? group by model";
        cursor = database.rawQuery(query, new String[]{String.valueOf(brand)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Vehicle vehicle = new Vehicle();
            vehicle.setVehicleId(cursor.getString(cursor.getColumnIndex("id")));
            vehicle.setBrand(cursor.getString(cursor.getColumnIndex("model")));
            modelList.add(vehicle);
            cursor.moveToNext();
        }
        closeDatabase();
        return modelList;
    }

    /**
     * Index 0 holds the prompt; the distinct fuel types for the brand and model follow.
     */
    public List<String> getFuelTypes(String brand, String model) {
        openDatabase();
        List<String> fuelList = new LinkedList<>();
        fuelList.add("Fuel Type *");
        Cursor cursor;
        String query = "SELECT distinct fuel_type FROM vehicle_master where brand = ? and model = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(brand), String.valueOf(model)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            fuelList.add(cursor.getString(0));
            cursor.moveToNext();
        }
        closeDatabase();
        return fuelList;
    }

    /**
     * max() over no rows is NULL, so this returns null rather than the initial "" when the vehicle
     * has no fuel records.
     */
    public String getMaxOdometer(String vehicleId) {
        openDatabase();
        String maxOdometer = "";
        Cursor cursor;
        String query = "SELECT max(odometer_reading) as max_value FROM fuel_record where vehicle_id = ?";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            maxOdometer = cursor.getString(cursor.getColumnIndex("max_value"));
        }
        return maxOdometer;
    }

    /**
     * Newest fill by date(fill_date); "" when the vehicle has no fuel rows.
     */
    public String getLastFillDate(String vehicleId) {
        openDatabase();
        String lastFillDate = "";
        Cursor cursor;
        String query = "SELECT fill_date FROM fuel_record where vehicle_id = ? order by date(fill_date) desc limit 1";
        cursor = database.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            lastFillDate = cursor.getString(cursor.getColumnIndex("fill_date"));
        }
        return lastFillDate;
    }

    /**
     * Builds one reminder per pollution or insurance record of a user-owned vehicle whose expiry
     * lies within 15 days before or after today. A vehicle with several records in that window
     * gets several reminders. Today's date is built here from the clock, so only digits and dashes
     * are placed into the SQL text. Each Document is shaped for saveNotification: the vehicle id
     * goes in documentUrl and the record type in expiryDate.
     */
    public List<Document> getExpiryReminders() {
        openDatabase();
        List<Document> reminderList = new LinkedList<>();
        Cursor cursor;
        long todayTime = System.currentTimeMillis();
        String todaysDate = DateFormat.format("yyyy-MM-dd", todayTime).toString();
        String query = "SELECT vehicle_master.id,model,(julianday(pollution_record.expiry_date) - julianday('" + todaysDate + "')) as date_diff FROM vehicle_master join pollution_record on vehicle_master.id = pollution_record.vehicle_id where vehicle_master.id in (select vehicle_id from user_vehicles) and (date_diff <= 15 and date_diff>=-15)";
        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Document document = new Document();
            document.setIssuingAuthority(todaysDate);
            // A positive date_diff is shown as days left and a negative one as days overdue.
            // date_diff is a real, read as whole days.
            document.setDocumentType(cursor.getInt(cursor.getColumnIndex("date_diff")) > -1 ?
                    "Pollution check due for " + cursor.getString(cursor.getColumnIndex("model")) + ", " + cursor.getInt(cursor.getColumnIndex("date_diff")) + " day(s) left." :
                    "Pollution check due for " + cursor.getString(cursor.getColumnIndex("model")) + ", " + Integer.toString(cursor.getInt(cursor.getColumnIndex("date_diff")) * -1) + " day(s) overdue.");
            // Constant title and type strings per record kind; saveNotification matches on the
            // type together with the vehicle id.
            document.setDocumentNo("Pollution Expiry");
            document.setExpiryDate("Pollution");
            document.setDocumentUrl(cursor.getString(cursor.getColumnIndex("id")));
            reminderList.add(document);
            cursor.moveToNext();
        }
        // Same query and message rule as the pollution block, over insurance_record. For example,
        // a date_diff of 0 reads "0 day(s) left" and -3 reads "3 day(s) overdue".
        String queryInsurance = "SELECT vehicle_master.id,model,(julianday(insurance_record.expiry_date) - julianday('" + todaysDate + "')) as date_diff FROM vehicle_master join insurance_record on vehicle_master.id = insurance_record.vehicle_id where vehicle_master.id in (select vehicle_id from user_vehicles)  and (date_diff <= 15 and date_diff>=-15)";
        cursor = database.rawQuery(queryInsurance, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Document document = new Document();
            document.setIssuingAuthority(todaysDate);
            document.setDocumentType(cursor.getInt(cursor.getColumnIndex("date_diff")) > -1 ?
                    "Insurance due for " + cursor.getString(cursor.getColumnIndex("model")) + ", " + cursor.getInt(cursor.getColumnIndex("date_diff")) + " day(s) left." :
                    "Insurance due for " + cursor.getString(cursor.getColumnIndex("model")) + ", " + Integer.toString(cursor.getInt(cursor.getColumnIndex("date_diff")) * -1) + " day(s) overdue.");
            document.setDocumentNo("Insurance Renewal");
            document.setExpiryDate("Insurance");
            document.setDocumentUrl(cursor.getString(cursor.getColumnIndex("id")));
            reminderList.add(document);
            cursor.moveToNext();
        }
        closeDatabase();
        return reminderList;
    }

    /**
     * Close the database connection.
     */
    public void closeDatabase() {
        // Closes through the helper. The next method call reopens the database with openDatabase,
        // so the DAO can keep being used after this.
        dbHelper.close();
    }
}
