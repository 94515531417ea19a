// Stand-in for the app's server (it cannot be had): a small HTTP server on 127.0.0.1:8080 that
// answers the app's form posts by the last path segment with JSON (errorCode "0" when it did the
// work, errorMessage, responseObject). Customers, their records and orders live in memory; the
// catalogue, coupons and discount share come from catalogue.properties beside this file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AppServer {

	public static class Customer {
		public final String userId;
		public String name, email, mobile, city, referralCode;
		public int walletBalance;
		public final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
		public final List<Map<String, String>> orders = new ArrayList<>();

		Customer(String userId) {
			this.userId = userId;
		}
	}

	private static HttpServer http;
	private static final Properties data = new Properties();
	private static final Map<String, Customer> customers = new LinkedHashMap<>();
	private static final Set<String> spentCoupons = new HashSet<>();
	private static int nextUserId = 1001;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Server stand-in listening on http://127.0.0.1:8080");
	}

	/** Starts the server once per JVM; later calls keep the running one. */
	public static synchronized void start() throws IOException {
		if (http != null) return;
		try (InputStream in = AppServer.class.getResourceAsStream("catalogue.properties")) {
			data.load(in);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		http.createContext("/", AppServer::handle);
		http.start();
	}

	/** Stops listening, so that the app's posts fail to connect; start() listens again. */
	public static synchronized void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	/** Forgets every customer, record, order and spent coupon. */
	public static synchronized void reset() {
		customers.clear();
		spentCoupons.clear();
	}

	public static synchronized Customer customer(String userId) {
		return customers.get(userId);
	}

	public static synchronized Customer customerByEmail(String email) {
		for (Customer c : customers.values()) {
			if (c.email.equals(email)) return c;
		}
		return null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String reply;
		synchronized (AppServer.class) {
			reply = answer(name, form);
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply.startsWith("{") ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static Map<String, String> parse(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	public static String answer(String name, Map<String, String> form) {
		switch (name) {
			case "registerCustomer":
				return registerCustomer(form);
			case "verifyReferralCode":
				return owner(form.get("referralCode")) != null ? reply("0", "Referral code verified!", null)
						: reply("1", "This referral code is not valid.", null);
			case "getServicesUpdated":
				return services(form);
			case "getMaximumAllowedDiscount":
				return reply("0", "", String.valueOf(maxDiscount(number(form.get("amount")))));
			case "applyCouponUpdated":
				return applyCoupon(form);
			case "addUserVehicle":
			case "addFuelRecord":
			case "addPollutionRecord":
			case "addServiceRecord":
			case "addInsuranceRecord":
				return addRecord(name, form);
			case "placeServiceRequest":
				return placeOrder(form);
			default:
				return "Unknown service " + name;
		}
	}

	private static String registerCustomer(Map<String, String> form) {
		String email = form.getOrDefault("email", "");
		if (email.isEmpty() || form.getOrDefault("name", "").isEmpty()) {
			return reply("1", "Name and email are required.", null);
		}
		Customer customer = customerByEmail(email);
		if (customer == null) {
			customer = new Customer(String.valueOf(nextUserId++));
			customer.email = email;
			customer.referralCode = referralCodeFor(form.get("name"), customer.userId);
			Customer referrer = owner(form.get("referralCode"));
			if (referrer != null) {
				int bonus = Integer.parseInt(data.getProperty("downloadBonus"));
				referrer.walletBalance += bonus;
				customer.walletBalance += bonus;
			}
			customers.put(customer.userId, customer);
		}
		customer.name = form.get("name");
		customer.mobile = form.get("mobile");
		customer.city = form.get("city");
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("userId", customer.userId);
		result.put("referralCode", customer.referralCode);
		result.put("walletBalance", String.valueOf(customer.walletBalance));
		return reply("0", "Registration successful!", result);
	}

	private static String referralCodeFor(String name, String userId) {
		String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase();
		return (letters.length() > 4 ? letters.substring(0, 4) : letters) + userId;
	}

	private static Customer owner(String referralCode) {
		if (referralCode == null || referralCode.isEmpty()) return null;
		for (Customer c : customers.values()) {
			if (c.referralCode.equalsIgnoreCase(referralCode)) return c;
		}
		return null;
	}

	private static String services(Map<String, String> form) {
		Customer customer = customers.get(form.get("customerId"));
		if (customer == null) {
			return reply("1", "Unknown customer.", null);
		}
		List<String> cities = Arrays.asList(data.getProperty("cities").split(","));
		if (!cities.contains(String.valueOf(form.get("city")).toUpperCase())) {
			return reply("1", "We do not serve in this city currently.", null);
		}
		String category = data.getProperty("vehicle." + form.get("vehicleCategory"));
		List<Object> services = new ArrayList<>();
		for (String key : new java.util.TreeSet<>(data.stringPropertyNames())) {
			if (!key.startsWith("service.")) continue;
			String[] s = data.getProperty(key).split("\\|");
			if (!s[0].equals(category)) continue;
			Map<String, Object> service = new LinkedHashMap<>();
			service.put("serviceId", key.substring("service.".length()));
			service.put("name", s[1]);
			service.put("description", s[2]);
			service.put("discountedPrice", s[3]);
			services.add(service);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("balance", String.valueOf(customer.walletBalance));
		result.put("downloadBonus", data.getProperty("downloadBonus"));
		result.put("referralCode", customer.referralCode);
		result.put("services", services);
		return reply("0", "", result);
	}

	private static int maxDiscount(int amount) {
		return (int) Math.floor(amount * Double.parseDouble(data.getProperty("maxDiscountShare")));
	}

	private static String applyCoupon(Map<String, String> form) {
		String code = String.valueOf(form.get("couponCode")).toUpperCase();
		String amount = data.getProperty("coupon." + code);
		if (amount == null) {
			return reply("1", "Invalid coupon code.", null);
		}
		if (spentCoupons.contains(code)) {
			return reply("0", "This coupon has already been used.", single("resultCode", "5"));
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("resultCode", "6");
		result.put("couponAmount", amount);
		return reply("0", "Coupon applied: " + amount + " off!", result);
	}

	private static String addRecord(String name, Map<String, String> form) {
		Customer customer = customers.get(form.get("userId"));
		if (customer == null) {
			return reply("1", "Unknown user.", null);
		}
		customer.records.computeIfAbsent(name, k -> new ArrayList<>()).add(form);
		return reply("0", "Record saved.", null);
	}

	private static String placeOrder(Map<String, String> form) {
		Customer customer = customers.get(form.get("userId"));
		if (customer == null) {
			return reply("1", "Unknown user.", null);
		}
		int walletUsed = number(form.get("walletUsed"));
		if (walletUsed > customer.walletBalance) {
			return reply("1", "Your wallet balance is not enough for this order.", null);
		}
		customer.walletBalance -= walletUsed;
		String coupon = form.getOrDefault("couponCode", "");
		if (!coupon.isEmpty()) spentCoupons.add(coupon.toUpperCase());
		customer.orders.add(form);
		return reply("0", "Your service request has been placed. Order no. " + customer.userId + "-" + customer.orders.size(), null);
	}

	private static int number(String text) {
		String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private static Map<String, Object> single(String key, Object value) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put(key, value);
		return map;
	}

	private static String reply(String errorCode, String errorMessage, Object responseObject) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("errorCode", errorCode);
		reply.put("errorMessage", errorMessage);
		reply.put("responseObject", responseObject);
		return json(reply);
	}

	static String json(Object value) {
		if (value == null) return "null";
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object o : (List<?>) value) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(o));
			}
			return sb.append(']').toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : value.toString().toCharArray()) {
			if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
			else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
			else sb.append(ch);
		}
		return sb.append('"').toString();
	}
}
