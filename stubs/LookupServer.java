/*
 * Stands in for the app's lookup server, which cannot be had here. It listens on 127.0.0.1 at the
 * port and path of base_url in src/main/res/values/strings.xml, reads the POSTed form fields code
 * and number, and answers {"location": ..., "network": ...} for the longest prefix of code + number
 * in stubs/numbers.txt (prefix|location|network on each line), or an empty body where none matches.
 * Start it from the project's root: java stubs/LookupServer.java
 */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookupServer {

	public static void main(String[] args) throws Exception {
		Matcher setting = Pattern.compile("name=\"base_url\">([^<]+)<")
				.matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
		setting.find();
		URI url = URI.create(setting.group(1));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				if (field.length == 2) {
					form.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
				}
			}
			String number = form.getOrDefault("code", "") + form.getOrDefault("number", "");
			String[] best = null;
			for (String line : Files.readAllLines(Path.of("stubs/numbers.txt"))) {
				String[] entry = line.split("\\|");
				if (entry.length == 3 && number.startsWith(entry[0])
						&& (best == null || entry[0].length() > best[0].length())) {
					best = entry;
				}
			}
			byte[] answer = best == null ? new byte[0]
					: ("{\"location\": " + quote(best[1]) + ", \"network\": " + quote(best[2]) + "}").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.out.println("Lookup server stand-in at " + url);
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
