/*
 * Gathers graphs of plotters and posts them, with the plugin's name and version, as one JSON
 * object to the statistics service. createGraph and addPlotter only append to lists, and post
 * reads every plotter's getValue afresh on each run. Because start's first run is immediate,
 * graphs added after start miss the first report.
 */
package de.ralnolia.exp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Usage statistics.
 *
 * Reports the plugin's name and version from plugin.yml, and the current value of each plotter of
 * each graph, to the statistics service by HTTP POST: once when started, then at a fixed interval,
 * from a background thread that does not keep the server running. The service's address is the
 * system property metrics.url, followed by the plugin's name.
 */
public class Metrics {

	private static final long INTERVAL = 15 * 60 * 1000L;

	private final Plugin plugin;
	private final URL url;
	private final List<Graph> graphs = new ArrayList<Graph>();

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
		// Without metrics.url the built-in base is used. The name is URL-encoded, so "My Plugin"
		// ends the path as "My+Plugin", and a malformed base makes the constructor throw.
		this.url = new URL(System.getProperty("metrics.url", "http://report.mcstats.org/plugin/")
				+ URLEncoder.encode(plugin.getDescription().getName(), "UTF-8"));
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	public void start() {
		// Each call makes another timer, so calling start twice doubles every report.
		new Timer("Metrics", true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					post();
				} catch (IOException ex) {
					// Only IOException is caught: a RuntimeException from a plotter ends the timer
					// thread and stops all later reports.
					Logger.getLogger(Metrics.class.getName()).log(Level.WARNING, "Could not send statistics to " + url + ": " + ex);
				}
			}
		}, 0, INTERVAL);
	}

	private void post() throws IOException {
		// Graph "Used payment methods" with plotters A=0 and B=1 gives {"Used payment
		// methods":{"A":0,"B":1}}; no graphs gives {}.
		StringJoiner values = new StringJoiner(",", "{", "}");
		for (Graph graph : graphs) {
			StringJoiner plotters = new StringJoiner(",", "{", "}");
			for (Plotter plotter : graph.plotters) {
				plotters.add(quote(plotter.name) + ":" + plotter.getValue());
			}
			values.add(quote(graph.name) + ":" + plotters);
		}
		byte[] body = ("{\"plugin\":" + quote(plugin.getDescription().getName())
				+ ",\"version\":" + quote(plugin.getDescription().getVersion())
				+ ",\"graphs\":" + values + "}").getBytes(StandardCharsets.UTF_8);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		// Any status but 200, even another 2xx, counts as a failure.
		int code = connection.getResponseCode();
		connection.disconnect();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("The statistics service answered " + code);
		}
	}

	private static String quote(String s) {
		// Backslashes are doubled first, so a"b becomes "a\"b" and the quote's escape is not
		// doubled.
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static class Graph {

		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter {

		private final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
