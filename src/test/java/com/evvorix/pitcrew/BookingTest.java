package com.evvorix.pitcrew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.utils.UserPreferences;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;

import server.AppServer;

/** The catalogue, checkout with wallet and coupon, and placing the order. */
public class BookingTest extends AppTest {

	/** A finger's tap on a row, as the list sees it. */
	private static void tap(ListView list, int position) {
		// A down and up pair over a row is what the list turns into an item click. The touch lands
		// 10 px inside the row's left edge at its vertical middle.
		View row = list.getChildAt(position);
		long now = SystemClock.uptimeMillis();
		float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The main looper is paused, so the list's delayed tap handling runs only when its clock
		// is moved on; one second covers it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void bookAServiceWithWalletAndCoupon() throws Exception {
		String userId = registeredUser("asha@example.com", "GURGAON");
		// The wallet is set on the server's customer record, and checkout takes its 300 from
		// there.
		AppServer.customer(userId).walletBalance = 300;
		hondaCity();
		Home booking = start(Home.class, new Intent().putExtra("DASHBOARD_NAVIGATE", -1).putExtra("DASHBOARD_NAVIGATE_TYPE", "ServiceLogs"));
		View page = page(booking, R.id.home_pager);
		ListView services = (ListView) page.findViewById(R.id.servicesList);
		// The catalogue comes from the server. Two services are expected, and the list is then
		// laid out so that getChildAt finds rows.
		waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2);
		services.measure(0, 0);
		services.layout(0, 0, 480, 1000);
		assertEquals("General Service", text(services.getChildAt(0), R.id.serviceName));
		assertEquals("\u20B92499", text(services.getChildAt(0), R.id.servicePrice));
		// Tapping row 1 opens ServiceDetail rather than selecting that service.
		tap(services, 1);
		assertEquals(ServiceDetail.class.getName(), nextStarted(booking).getComponent().getClassName());
		// Clicking the view with id 0 in row 0 selects General Service, which checkout then
		// receives as serviceId "201".
		services.getChildAt(0).findViewById(0).performClick();
		click(page, R.id.placeServiceRequest);
		Intent checkout = nextStarted(booking);
		// SEDAN comes from the vehicle that hondaCity saves, and GURGAON from the registered
		// user's city.
		assertEquals("SEDAN", checkout.getStringExtra("CHECKOUT_VEHICLE_CATEGORY"));
		assertEquals("GURGAON", checkout.getStringExtra("CITY"));
		assertEquals("201", new JSONArray(checkout.getStringExtra("CHECKOUT_SELECTED_SERVICES")).getJSONObject(0).getString("serviceId"));

		Checkout cart = start(Checkout.class, checkout);
		View root = cart.getWindow().getDecorView();
		// With no coupon, the whole 300 of the wallet comes off: 2499 - 300 = 2199.
		waitFor(() -> text(root, R.id.walletDiscount).equals("-\u20B9300"));
		assertEquals("\u20B92499", text(root, R.id.totalPrice));
		assertEquals("\u20B92199", text(root, R.id.netPrice));

		type(root, R.id.couponInput, "NOPE");
		click(root, R.id.verifyBtn);
		waitForToast("Invalid coupon code.");
		type(root, R.id.couponInput, "SAVE250");
		click(root, R.id.verifyBtn);
		// With the coupon, 250 comes off and the wallet is cut from 300 to 249, so 499 comes off
		// in all and the net is 2499 - 499 = 2000.
		waitForToast("Maximum possible discount applied on cart!");
		assertEquals("-\u20B9250", text(root, R.id.couponDiscount));
		assertEquals("-\u20B9249", text(root, R.id.walletDiscount));
		assertEquals("\u20B92000", text(root, R.id.netPrice));

		click(root, R.id.placeServiceRequest);
		Intent shipping = nextStarted(cart);
		// Only the 249 actually used is passed on to shipping.
		assertEquals("249", shipping.getStringExtra("WALLET_BALANCE_USED"));
		ShippingDetails address = start(ShippingDetails.class, shipping);
		View form = address.getWindow().getDecorView();
		assertEquals("GURGAON", text(form, R.id.cityV));
		click(form, R.id.placeOrderBtn);
		// Only the city is prefilled, so address, state and pin are still blank here.
		assertEquals("No field can be left blank!", toast());
		type(form, R.id.addressV, "12 MG Road");
		type(form, R.id.stateV, "Haryana");
		type(form, R.id.pinV, "122001");
		click(form, R.id.placeOrderBtn);
		waitFor(() -> toast().startsWith("Your service request has been placed"));
		assertEquals(Home.class.getName(), nextStarted(address).getComponent().getClassName());

		AppServer.Customer customer = AppServer.customer(userId);
		// The server deducts what was used: 300 - 249 = 51.
		assertEquals(51, customer.walletBalance);
		assertEquals("\u20B92000", customer.orders.get(0).get("discountedPrice"));
		assertEquals("12 MG Road", customer.orders.get(0).get("address"));
		assertEquals("12 MG Road", new VehicleDao(app).getUserAddress(userId, "SHIPPING").getName());
		// Once the order is placed, the same coupon is refused on a new request.
		assertTrue(AppServer.answer("applyCouponUpdated", AppServer.parse("couponCode=SAVE250&amount=2499")).contains("already been used"));
	}

	@Test
	public void walletAndCouponStayWithinTheMaximumDiscount() throws Exception {
		registeredUser("asha@example.com", "GURGAON");
		prefs(() -> UserPreferences.getInstance().walletBalance = 500);
		Intent cart = new Intent().putExtra("CHECKOUT_SERVICE_TYPE", "Fulfilled by ServiceCo").putExtra("VEHICLE_ID", "7")
				.putExtra("CHECKOUT_VEHICLE_CATEGORY", "SEDAN").putExtra("CITY", "GURGAON")
				.putExtra("CHECKOUT_SELECTED_SERVICES", "[{\"serviceId\":\"202\",\"serviceName\":\"Wheel Alignment\",\"servicePrice\":\"\u20B9699\"}]");
		Checkout checkout = start(Checkout.class, cart);
		View root = checkout.getWindow().getDecorView();
		// The note stays hidden for this service type.
		assertEquals(View.INVISIBLE, root.findViewById(R.id.authorizedServiceOrderNote).getVisibility());
		waitFor(() -> text(root, R.id.walletDiscount).equals("-\u20B9139"));
		assertEquals("\u20B9560", text(root, R.id.netPrice));
		click(root, R.id.verifyBtn);
		assertEquals("Please enter coupon code", toast());
		// A coupon that is refused, or worth more than the maximum, is not passed on with the order.
		type(root, R.id.couponInput, "NOPE");
		click(root, R.id.verifyBtn);
		waitForToast("Invalid coupon code.");
		click(root, R.id.placeServiceRequest);
		// After a refused coupon, the order carries an empty coupon code.
		assertEquals("", nextStarted(checkout).getStringExtra("CHECKOUT_COUPON_CODE"));
		type(root, R.id.couponInput, "SAVE250");
		click(root, R.id.verifyBtn);
		waitForToast("Maximum possible discount applied on cart!");
		// The wallet already takes the whole 139, so the coupon adds 0 and the net stays 560.
		assertEquals("-\u20B90", text(root, R.id.couponDiscount));
		assertEquals("\u20B9560", text(root, R.id.netPrice));
		click(root, R.id.placeServiceRequest);
		assertEquals("", nextStarted(checkout).getStringExtra("CHECKOUT_COUPON_CODE"));

		// When the maximum discount cannot be had, the user is told.
		AppServer.stop();
		try {
			start(Checkout.class, cart);
			waitForToast("Error fetching services. Please try after sometime");
		} finally {
			AppServer.start();
		}
	}
}
