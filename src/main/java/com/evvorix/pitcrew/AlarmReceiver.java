/*
 * Turns each broadcast into expiry-reminder notifications. It loads reminders from VehicleDao,
 * saves a notification record for every reminder, and only then posts one system notification per
 * reminder. Every posted notification shares a single PendingIntent that opens Home with the
 * navigate extra set to 3.
 */
package com.evvorix.pitcrew;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Document;

import java.util.List;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
	
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent arg1) {

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The current time is cast to int, keeping only its low 32 bits, so the value can be
        // negative. Broadcasts at different times get different request codes, which keeps
        // FLAG_UPDATE_CURRENT from overwriting an earlier broadcast's PendingIntent.
        int requestCode = (int) (System.currentTimeMillis());
        
        Intent i = new Intent(context, Home.class);
	    i.putExtra("NOTIFICATION_NAVIGATE", 3);
        PendingIntent intent = PendingIntent.getActivity(context, requestCode, i, 
        		PendingIntent.FLAG_UPDATE_CURRENT);
        
        VehicleDao vDao = new VehicleDao(context);
        // Every reminder is stored before any notification is shown.
        List<Document> docs = vDao.getExpiryReminders();
        for (Document d : docs) {
        	vDao.saveNotification(d);
        }
        
        for (Document d : docs) {
        	
        	   android.support.v4.app.z.c builder =
              		 new android.support.v4.app.z.c(context).a(R.drawable.ic_launcher)
              		.a(d.getDocumentNo()).c(d.getDocumentType())
              		.a(new android.support.v4.app.z.b().a(d.getDocumentType()));
               
               builder.a(Settings.System.DEFAULT_NOTIFICATION_URI);
               builder.a(intent);
               builder.a(true);
               
               // A random id per notification keeps later notify calls from replacing earlier
               // ones. Two equal draws would make the later notification replace the first.
               Random rand = new Random();
               int notificationId = rand.nextInt();
               
               notificationManager.notify(notificationId, builder.b());
		} 
    }
}
