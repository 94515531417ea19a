/*
 * Shows the title and description passed in SERVICE_TITLE and SERVICE_DESCRIPTION. A missing extra
 * leaves its text view blank.
 */
package com.evvorix.pitcrew;

import android.os.Bundle;
import android.support.v7.app.c;
import android.widget.TextView;

/**
 * A bookable service's name and description.
 */
public class ServiceDetail extends c {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		h().a(R.drawable.top_logo_icon);
		((TextView) findViewById(R.id.serviceTitle)).setText(getIntent().getStringExtra("SERVICE_TITLE"));
		((TextView) findViewById(R.id.serviceDescription)).setText(getIntent().getStringExtra("SERVICE_DESCRIPTION"));
	}
}
