package com.valvizo.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The push server's client.
 */
public class PCPNetWork {
	private static String serverUrl = "";

	/**
	 * Keeps the push server's base address, which ends in "index.php?".
	 */
	public static void SetURl(String url) {
		serverUrl = url;
		Log.i("PCPNetWork", "push server: " + url);
	}

	/**
	 * Asks base address + query over HTTP on the caller's thread and gives back the answer's lines;
	 * none when the server cannot be reached. The system property valvizo.pushserver, where set,
	 * stands for the base address, so that a run asks a server on this machine.
	 */
	public static List<String> Request(String query) {
		List<String> lines = new ArrayList<String>();
		try {
			URL url = new URL(System.getProperty("valvizo.pushserver", serverUrl) + query);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.length() > 0)
					lines.add(line);
			}
			reader.close();
		} catch (IOException e) {
			Log.d("PCPNetWork", "push server not reached: " + e);
			lines.clear();
		}
		return lines;
	}
}
