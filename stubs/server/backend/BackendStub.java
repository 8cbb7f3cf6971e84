package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (http://push.example/push/uk/api/...), which can't be had here.
 * On a port of this machine it answers the states and a state's territories, computed from a data
 * file of one tab-separated line a branch (state id, state name, territory, company name, website,
 * address, email, fax, tel, sales man), and registers devices. The app reaches it through the JVM
 * proxy settings http.proxyHost and http.proxyPort.
 */
public class BackendStub
{
	private static final String[] BRANCH_KEYS = { "company_name", "website", "address", "email", "fax", "tel", "sales_man" };
	private static final String[] DEVICE_FIELDS = { "device_token", "device_type", "environment", "hardwear_id" };
	private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"[^\n]*\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);
	public final List<Map<String, String>> devices = new ArrayList<>();
	private final List<String[]> branches = new ArrayList<>();
	private final HttpServer server;

	public BackendStub(int port, String dataFile) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get(dataFile)))
			branches.add(line.split("\t", -1));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/push/uk/api/", this::handle);
		server.start();
	}
	public int getPort()
	{
		return server.getAddress().getPort();
	}
	public void stop()
	{
		server.stop(0);
	}
	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = new HashMap<>();
		Matcher part = PART.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		while (part.find())
			fields.put(part.group(1), part.group(2));
		String path = exchange.getRequestURI().getPath();
		Object reply = path.endsWith("/states") ? states() : path.endsWith("/teritories") ? teritories(fields.get("state_id"))
				: path.endsWith("/device_register_a") ? register(fields) : null;
		byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
	private Map<String, Object> states()
	{
		Map<String, Map<String, String>> states = new LinkedHashMap<>();
		for (String[] branch : branches)
			states.putIfAbsent(branch[0], Map.of("id", branch[0], "name", branch[1]));
		return Map.of("tertiary", states.values());
	}
	private Map<String, Object> teritories(String stateId)
	{
		Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
		for (String[] branch : branches)
			if (branch[0].equals(stateId))
			{
				Map<String, String> fields = new LinkedHashMap<>();
				for (int i = 0; i < BRANCH_KEYS.length; i++)
					fields.put(BRANCH_KEYS[i], branch[3 + i]);
				data.computeIfAbsent(branch[2], name -> new ArrayList<>()).add(fields);
			}
		List<Map<String, Object>> records = new ArrayList<>();
		data.forEach((name, branchesOfTeritory) -> records.add(Map.of("teritory", name, "data", branchesOfTeritory)));
		return Map.of("records", records);
	}
	private Map<String, Object> register(Map<String, String> fields)
	{
		for (String field : DEVICE_FIELDS)
			if (fields.get(field) == null || fields.get(field).isEmpty())
				return Map.of("status", "false", "message", field + " is required");
		devices.add(fields);
		return Map.of("status", "true");
	}
}
