// Stand-in of the app's backend server, which can't be had here: the JSON-RPC endpoint that
// UtilityClass posts to, the ad page LanguageActivity shows, and the images that the replies name.
// It is written from its callers in the app. Every answer is computed from the data file
// stubs/backend-data.json, read at start, and from what the app sent; it also stands in for the SMS
// gateway by printing the activation code it would send.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class BackendServer {
	public static final String DATA_FILE = "stubs/backend-data.json";
	private static final String PLACEHOLDER = "/Dealers/images/placeholder.png";

	private final HttpServer server;
	private final JSONObject data;
	private final int pageSize;
	/** Favourites as userID + ":" + classID. */
	private final Set<String> favourites = new HashSet<String>();
	/** The activation code last sent to each mobile number, with the user it was sent for. */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** Posted photos by the path they are served at. */
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private final byte[] placeholder;
	private int nextImageID = 1000;
	private String host;

	public BackendServer(int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
		pageSize = data.getInt("pageSize");
		for (JSONObject c : rows("classifieds")) {
			c.put("Images", new JSONArray().put(new JSONObject().put("ImageID", String.valueOf(nextImageID++)).put("Path", PLACEHOLDER)));
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, new Color(96, 125, 139).getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		placeholder = png.toByteArray();

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The activation code that the SMS gateway stand-in last sent to this mobile number. */
	public String sentCode(String mobile) {
		String[] sent = codes.get(mobile);
		return sent == null ? null : sent[0];
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening at " + server.address());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type;
		int status = 200;
		synchronized (this) {
			host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (path.equals("/Dealers/Dealersws/json.ashx") && exchange.getRequestMethod().equals("POST")) {
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = rpc(request).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			} else if (path.equals("/Dealers/DealerAppCMS/ad.aspx")) {
				body = ("<html><body><h2>Dealer</h2><p>Buy and sell cars, phones and more.</p>"
						+ "<a href=\"" + host + "/Dealers/DealerAppCMS/ad.aspx\">Post your ad today</a></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (path.equals(PLACEHOLDER)) {
				body = placeholder;
				type = "image/png";
			} else if (photos.containsKey(path)) {
				body = photos.get(path);
				type = "image/jpeg";
			} else {
				body = new byte[0];
				type = "text/plain";
				status = 404;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String rpc(String request) {
		try {
			JSONObject call = new JSONObject(request);
			JSONObject p = call.getJSONObject("params");
			String method = call.getString("method");
			if (method.equals("checkForUpdates")) {
				if (p.getString("appVersion").equals(data.getString("appVersion")))
					return "{\"Availability\":\"NO\"}";
				return result(new JSONObject().put("Availability", new JSONObject().put("Availability", "YES"))
						.put("isMand ", new JSONObject().put("isMand", "False"))
						.put("AppLink ", new JSONObject().put("AppLink", host + "/Dealers/app.apk")));
			}
			Object reply = answer(method, p);
			return reply == null ? "{\"result\":{}}" : result(new JSONObject().put(replyKey(method), reply));
		} catch (JSONException e) {
			return "{\"result\":{}}";
		}
	}

	private static String result(JSONObject content) throws JSONException {
		return new JSONObject().put("result", content).toString();
	}

	private static String replyKey(String method) {
		switch (method) {
		case "getCategories": return "Categories";
		case "getSubCategories": return "SubCategories";
		case "getCarsSubCategories": return "CarsSubCategories";
		case "getClassifieds": return "Classifieds";
		case "getClassifiedDetails": return "ClassifiedDetails";
		case "getPostAdInfo": return "PostAdInfo";
		case "postAdWithModel": return "PostAd";
		default: return method;
		}
	}

	/** The reply under the method's key, or null for an unknown method or a failed lookup. */
	private Object answer(String method, JSONObject p) throws JSONException {
		switch (method) {
		case "getCategories": {
			JSONArray list = new JSONArray();
			for (JSONObject c : rows("categories"))
				list.put(images(copy(c, "ID", "Name", "AName")));
			return list;
		}
		case "getSubCategories": {
			if (find("categories", "ID", p.getString("CategoryID")) == null) return null;
			JSONArray list = new JSONArray();
			for (JSONObject s : select("subCategories", "CategoryID", p.getString("CategoryID")))
				list.put(images(copy(s, "ID", "Name", "AName", "Description", "isCar")));
			return list;
		}
		case "getCarsSubCategories": {
			if (find("subCategories", "ID", p.getString("SubCategoryID")) == null) return null;
			JSONArray list = new JSONArray();
			for (JSONObject s : select("carSubCategories", "SubCategoryID", p.getString("SubCategoryID")))
				list.put(images(copy(s, "ID", "Name", "AName", "Description")));
			return list;
		}
		case "getClassifieds":
		case "getNextClassifieds": {
			String field = p.getString("isCar").equals("1") ? "CarsSubCategoryID" : "SubCategoryID";
			String table = field.equals("SubCategoryID") ? "subCategories" : "carSubCategories";
			if (find(table, "ID", p.getString("catID")) == null) return null;
			long after = method.equals("getClassifieds") ? Long.MAX_VALUE : Long.parseLong(p.getString("lastID"));
			JSONArray list = new JSONArray();
			for (JSONObject c : newestFirst(select("classifieds", field, p.getString("catID")))) {
				if (Long.parseLong(c.getString("ClassifiedID")) < after && list.length() < pageSize)
					list.put(listed(c));
			}
			return list;
		}
		case "getClassifiedDetails": {
			JSONObject c = find("classifieds", "ClassifiedID", p.getString("classID"));
			if (c == null) return null;
			c.put("Views", String.valueOf(Integer.parseInt(c.getString("Views")) + 1));
			JSONArray images = new JSONArray();
			for (int i = 0; i < c.getJSONArray("Images").length(); i++) {
				String url = host + c.getJSONArray("Images").getJSONObject(i).getString("Path");
				images.put(new JSONObject().put("SmallImage", url).put("BigImage", url));
			}
			return new JSONArray().put(new JSONObject().put("Views", c.getString("Views")).put("Images", images)
					.put("User", seller(c, p.getString("userID"))));
		}
		case "setFavourite": {
			JSONObject c = find("classifieds", "ClassifiedID", p.getString("classID"));
			if (c == null) return null;
			String key = p.getString("userID") + ":" + c.getString("ClassifiedID");
			if (p.getString("isFav").equals("1")) favourites.add(key); else favourites.remove(key);
			JSONObject first = c.getJSONArray("Images").getJSONObject(0);
			String url = host + first.getString("Path");
			return new JSONArray().put(new JSONObject().put("Views", c.getString("Views"))
					.put("Images", new JSONArray().put(first.getString("ImageID")).put(url).put(url))
					.put("User", seller(c, p.getString("userID"))));
		}
		case "getFavClassifieds": {
			JSONArray list = new JSONArray();
			for (JSONObject c : newestFirst(rows("classifieds"))) {
				if (!favourites.contains(p.getString("userID") + ":" + c.getString("ClassifiedID"))) continue;
				JSONObject cat = find("categories", "ID", c.getString("CategoryID"));
				JSONObject sub = find("subCategories", "ID", c.getString("SubCategoryID"));
				JSONObject car = find("carSubCategories", "ID", c.getString("CarsSubCategoryID"));
				list.put(listed(c).put("catID", cat.getString("ID")).put("catName", cat.getString("Name")).put("catAName", cat.getString("AName"))
						.put("subCatID", sub.getString("ID")).put("subCatName", sub.getString("Name")).put("subCatAName", sub.getString("AName"))
						.put("cSubCatID", c.getString("CarsSubCategoryID")).put("cSubCatName", car == null ? "" : car.getString("Name"))
						.put("cSubCatAName", car == null ? "" : car.getString("AName")));
			}
			return list;
		}
		case "getPostAdInfo": {
			JSONArray list = new JSONArray();
			for (JSONObject cat : rows("categories")) {
				JSONArray subs = new JSONArray();
				for (JSONObject s : select("subCategories", "CategoryID", cat.getString("ID"))) {
					JSONObject sub = new JSONObject().put("SubCategoryID", s.getString("ID")).put("SubCategoryName", s.getString("Name"))
							.put("ASubCategoryName", s.getString("AName")).put("SubCategoryImage", host + PLACEHOLDER).put("isCar", s.getString("isCar"));
					if (s.getString("isCar").equals("True")) {
						JSONArray cars = new JSONArray();
						for (JSONObject car : select("carSubCategories", "SubCategoryID", s.getString("ID")))
							cars.put(new JSONObject().put("CarSubCategoryID", car.getString("ID")).put("CarSubCategoryName", car.getString("Name"))
									.put("ACarSubCategoryName", car.getString("AName")).put("CarSubCategoryImage", host + PLACEHOLDER));
						sub.put("CarSubCategories", cars);
					}
					subs.put(sub);
				}
				list.put(new JSONObject().put("CategoryID", cat.getString("ID")).put("CategoryName", cat.getString("Name"))
						.put("ACategoryName", cat.getString("AName")).put("CategoryImage", host + PLACEHOLDER)
						.put("isCar", cat.getString("isCar")).put("SubCategories", subs));
			}
			return list;
		}
		case "getSearchedClassifieds": {
			JSONArray list = new JSONArray();
			for (JSONObject c : newestFirst(rows("classifieds"))) {
				JSONObject cat = find("categories", "ID", c.getString("CategoryID"));
				if (matches(p.getString("isCar"), cat.getString("isCar").equals("True") ? "1" : "0")
						&& matches(p.getString("catID"), c.getString("CategoryID"))
						&& matches(p.getString("subCatID"), c.getString("SubCategoryID"))
						&& matches(p.getString("carCatID"), c.getString("CarsSubCategoryID"))
						&& matches(p.getString("model"), c.getString("Model"))
						&& list.length() < pageSize)
					list.put(listed(c));
			}
			return list;
		}
		case "getOffers": {
			JSONArray list = new JSONArray();
			for (JSONObject o : rows("offers"))
				list.put(copy(o, "ID", "PDate", "EDate", "Views", "ContactNo", "ContactMail").put("Image", host + PLACEHOLDER));
			return list;
		}
		case "getStores": {
			JSONArray list = new JSONArray();
			for (JSONObject s : rows("stores")) {
				if (Long.parseLong(s.getString("ID")) > Long.parseLong(p.getString("lastID")))
					list.put(copy(s, "ID", "StoreName", "AStoreName", "StoreDesc", "AStoreDesc", "Website", "PhoneNumber", "isNew", "EmailID")
							.put("StoreLogo", host + PLACEHOLDER));
			}
			return list;
		}
		case "getStoreCategories": {
			if (find("stores", "ID", p.getString("StoreID")) == null) return null;
			JSONArray list = new JSONArray();
			for (JSONObject s : select("storeCategories", "StoreID", p.getString("StoreID")))
				list.put(copy(s, "ID", "StoreCatName", "AStoreCatName"));
			return list;
		}
		case "getStoreSubCategories": {
			if (find("storeCategories", "ID", p.getString("StoreCatID")) == null) return null;
			JSONArray list = new JSONArray();
			for (JSONObject s : select("storeSubCategories", "StoreCatID", p.getString("StoreCatID")))
				list.put(copy(s, "ID", "StoreSubCatName", "AStoreSubCatName"));
			return list;
		}
		case "getStoreOffers": {
			if (find("storeSubCategories", "ID", p.getString("storeSubCatID")) == null) return null;
			JSONArray list = new JSONArray();
			for (JSONObject o : select("storeOffers", "StoreSubCatID", p.getString("storeSubCatID")))
				list.put(copy(o, "ID", "OfferTitle", "AOfferTitle", "ExpiryDate").put("ImageID", o.getString("ID"))
						.put("SmallImage", host + PLACEHOLDER));
			return list;
		}
		case "getStoreOfferDetails": {
			JSONObject o = find("storeOffers", "ID", p.getString("offerID"));
			if (o == null) return null;
			o.put("Views", String.valueOf(Integer.parseInt(o.getString("Views")) + 1));
			return new JSONArray().put(copy(o, "Views", "OfferDesc", "AOfferDesc").put("Images", new JSONArray()
					.put(new JSONObject().put("ImageID", o.getString("ID")).put("SmallImage", host + PLACEHOLDER).put("BigImage", host + PLACEHOLDER))));
		}
		case "RegisterDevice": {
			String mobile = p.getString("mobileNumber");
			JSONObject user = find("users", "Mobile", mobile);
			if (user == null) {
				user = new JSONObject().put("ID", nextID("users", "ID")).put("Name", p.getString("emailID"))
						.put("Mobile", mobile).put("Email", p.getString("emailID"));
				data.getJSONArray("users").put(user);
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(mobile, new String[] { code, user.getString("ID") });
			System.out.println("SMS to " + mobile + ": " + code);
			return new JSONArray().put(new JSONObject().put("STATUS", "SUCCESS").put("USERID", user.getString("ID")));
		}
		case "verifyDevice": {
			String[] sent = codes.get(p.getString("mobileNumber"));
			boolean ok = sent != null && sent[0].equals(p.getString("smscode")) && sent[1].equals(p.getString("userID"));
			if (ok) codes.remove(p.getString("mobileNumber"));
			return new JSONArray().put(new JSONObject().put("STATUS", ok ? "SUCCESS" : "INVALID_CODE"));
		}
		case "getMyClassifieds": {
			JSONArray list = new JSONArray();
			for (JSONObject c : newestFirst(select("classifieds", "UserID", p.getString("userID")))) {
				JSONObject cat = find("categories", "ID", c.getString("CategoryID"));
				JSONObject sub = find("subCategories", "ID", c.getString("SubCategoryID"));
				JSONArray images = new JSONArray();
				for (int i = 0; i < c.getJSONArray("Images").length(); i++) {
					JSONObject image = c.getJSONArray("Images").getJSONObject(i);
					images.put(new JSONObject().put("ImageID", image.getString("ImageID")).put("SmallImage", host + image.getString("Path")));
				}
				boolean approved = c.getString("isApproved").equals("True");
				list.put(copy(c, "ClassifiedID", "Description", "isApproved", "CategoryID", "SubCategoryID", "CarsSubCategoryID", "Model")
						.put("Images", images).put("Status", approved ? "Active" : "Pending")
						.put("CategoryName", cat.getString("Name")).put("AcategoryName", cat.getString("AName"))
						.put("SubCategoryName", sub.getString("Name")).put("ASubCategoryName", sub.getString("AName")));
			}
			return list;
		}
		case "postAdWithModel": {
			JSONObject sub = find("subCategories", "ID", p.getString("subCatID"));
			if (sub == null || !sub.getString("CategoryID").equals(p.getString("catID"))) return null;
			JSONArray images = new JSONArray();
			for (int i = 1; i <= 10; i++) {
				String img = p.optString("img" + i);
				if (img.isEmpty()) continue;
				String id = String.valueOf(nextImageID++);
				String photo = "/Dealers/images/ad/" + id + ".jpg";
				photos.put(photo, Base64.getMimeDecoder().decode(img));
				images.put(new JSONObject().put("ImageID", id).put("Path", photo));
			}
			if (images.length() == 0)
				images.put(new JSONObject().put("ImageID", String.valueOf(nextImageID++)).put("Path", PLACEHOLDER));
			data.getJSONArray("classifieds").put(new JSONObject().put("ClassifiedID", nextID("classifieds", "ClassifiedID"))
					.put("UserID", p.getString("userID")).put("CategoryID", p.getString("catID")).put("SubCategoryID", p.getString("subCatID"))
					.put("CarsSubCategoryID", p.getString("carCatID")).put("Model", p.getString("carModel"))
					.put("Description", p.getString("adDesc")).put("Views", "0").put("isApproved", "False").put("Images", images));
			return new JSONArray().put(new JSONObject().put("Status", "SUCCESS"));
		}
		case "updateClassified": {
			JSONObject c = find("classifieds", "ClassifiedID", p.getString("classID"));
			if (c == null) return null;
			c.put("Description", p.getString("updatedDesc")).put("isApproved", "False");
			return new JSONArray().put(new JSONObject().put("Status", "SUCCESS"));
		}
		case "deleteClassified": {
			JSONArray all = data.getJSONArray("classifieds");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("ClassifiedID").equals(p.getString("classID"))) {
					all.remove(i);
					return new JSONArray().put(new JSONObject().put("Status", "SUCCESS"));
				}
			}
			return null;
		}
		default:
			return null;
		}
	}

	/** The fields that every classifieds list carries. */
	private JSONObject listed(JSONObject c) throws JSONException {
		JSONObject first = c.getJSONArray("Images").getJSONObject(0);
		return copy(c, "ClassifiedID", "Description", "Views", "Model").put("ImageID", first.getString("ImageID"))
				.put("SmallImage", host + first.getString("Path"));
	}

	private JSONObject seller(JSONObject c, String userID) throws JSONException {
		JSONObject owner = find("users", "ID", c.getString("UserID"));
		return new JSONObject().put("Name", owner == null ? "" : owner.getString("Name"))
				.put("Mobile", owner == null ? "" : owner.getString("Mobile"))
				.put("isFav", favourites.contains(userID + ":" + c.getString("ClassifiedID")) ? "1" : "0");
	}

	private JSONObject images(JSONObject row) throws JSONException {
		return row.put("SmallImage", host + PLACEHOLDER).put("BigImage", host + PLACEHOLDER);
	}

	private static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	private static JSONObject copy(JSONObject row, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys)
			out.put(key, row.getString(key));
		return out;
	}

	private List<JSONObject> rows(String table) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray(table);
		for (int i = 0; i < all.length(); i++)
			list.add(all.getJSONObject(i));
		return list;
	}

	private List<JSONObject> select(String table, String key, String value) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table))
			if (row.getString(key).equals(value))
				list.add(row);
		return list;
	}

	private JSONObject find(String table, String key, String value) throws JSONException {
		List<JSONObject> found = select(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		list.sort((a, b) -> Long.compare(Long.parseLong(b.optString("ClassifiedID")), Long.parseLong(a.optString("ClassifiedID"))));
		return list;
	}

	private String nextID(String table, String key) throws JSONException {
		long max = 0;
		for (JSONObject row : rows(table))
			max = Math.max(max, Long.parseLong(row.getString(key)));
		return String.valueOf(max + 1);
	}
}
