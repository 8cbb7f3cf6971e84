/*
 * Serves HTTP on the loopback address under /push/uk/api/, parsing each request's multipart form
 * fields by regex; a path ending in states lists the distinct states, one ending in teritories
 * groups a state's rows by territory, and any other path records the fields as a device once four
 * required fields are non-empty; every reply is JSON with status 200.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (http://push.example/push/uk/api/...), which can't be had here.
 * It answers the states and a state's territories from a data file, one tab-separated line a
 * branch (state id, state name, territory, company name, website, address, email, fax, tel, sales
 * man), and registers devices. The app reaches it through http.proxyHost and http.proxyPort.
 */
public class BackendStub
{
	private static final String[] BRANCH = { "company_name", "website", "address", "email", "fax", "tel", "sales_man" };
	private static final Pattern PART = Pattern.compile("name=\"(\\w+)\"\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);
	public final List<Map<String, String>> devices = new ArrayList<>();
	private final List<String[]> rows = new ArrayList<>();
	public final HttpServer server;

	public BackendStub(int port, String dataFile) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get(dataFile)))
			rows.add(line.split("\t"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/push/uk/api/", this::handle);
		server.start();
	}
	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = new HashMap<>();
		Matcher part = PART.matcher(new String(exchange.getRequestBody().readAllBytes()));
		while (part.find())
			fields.put(part.group(1), part.group(2));
		String path = exchange.getRequestURI().getPath();
		Map<String, Object> found = new LinkedHashMap<>();
		Object reply;
		if (path.endsWith("/states"))
		{
			for (String[] row : rows)
				found.putIfAbsent(row[0], Map.of("id", row[0], "name", row[1]));
			reply = Map.of("tertiary", found.values());
		}
		else if (path.endsWith("/teritories"))
		{
			for (String[] row : rows)
				if (row[0].equals(fields.get("state_id")))
				{
					Map<String, String> branch = new HashMap<>();
					for (int i = 0; i < BRANCH.length; i++)
						branch.put(BRANCH[i], row[3 + i]);
					((Teritory) found.computeIfAbsent(row[2], Teritory::new)).data.add(branch);
				}
			reply = Map.of("records", found.values());
		}
		else
		{
			String missing = null;
			for (String field : new String[] { "device_token", "device_type", "environment", "hardwear_id" })
				if (fields.getOrDefault(field, "").isEmpty())
					missing = field;
			if (missing == null)
				devices.add(fields);
			reply = missing == null ? Map.of("status", "true") : Map.of("status", "false", "message", missing + " is required");
		}
		byte[] body = new Gson().toJson(reply).getBytes();
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
	private static class Teritory
	{
		final String teritory;
		final List<Map<String, String>> data = new ArrayList<>();

		Teritory(String teritory)
		{
			this.teritory = teritory;
		}
	}
}
