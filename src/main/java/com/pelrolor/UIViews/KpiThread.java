package com.pelrolor.UIViews;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapUtils;

/**
 * <pre>
 *
 * Class:
 * 	KpiThread
 *
 * Description:
 * 	Fetches the KPI list from the server and caches it,
 * 	falling back to the cached list when the request fails
 *
 * </pre>
 */
class KpiThread extends Thread {
	final HomeFragment homeFragment;

	KpiThread(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	/**
	 * Runs off the UI thread. It posts the current live values as JSON and appends each returned
	 * KPI object to homeFragment.performanceArrayList. On any exception it loads the cached list
	 * instead.
	 */
	@Override
	public void run() {
		try {
			final JSONObject jsonRequestObject = new JSONObject();
			jsonRequestObject.put("ccg", homeFragment.liveEntities.getCcg());
			jsonRequestObject.put("longitude",
					homeFragment.liveEntities.getLongitude());
			jsonRequestObject.put("latitude", homeFragment.liveEntities.getLatitude());
			jsonRequestObject.put("mMs", homeFragment.liveEntities.getMms());
			jsonRequestObject.put("mMn", homeFragment.liveEntities.getMmn());

			// Constructs a new URL
			final URL url = new URL("https://api.netmeter.example/kpis.php");
			final HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestMethod("POST");

			// Writes the POST data
			OutputStreamWriter writer = new OutputStreamWriter(
					connection.getOutputStream());
			writer.write(jsonRequestObject.toString());
			writer.close();

			// Connects to the URL
			connection.connect();

			// Starts the query to read the response
			try {
				final InputStream inputStream = connection.getInputStream();
				if (inputStream != null) {
					final BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"), 8);

					String line = null;
					final StringBuilder sb = new StringBuilder();
					while ((line = bufferedReader.readLine()) != null) {
						// readLine strips line endings, so a newline is put back after each line;
						// the final one is removed by the trim below.
						sb.append(line + "\n");
					}

					// The stream reading is over
					inputStream.close();

					// Trim
					final String str = sb.toString().trim();

					// Save values
					try {
						// Transform the string into a JSON object
						final JSONObject jsonResponseObject = new JSONObject(
								str);
						// Only a response whose status is "OK" is used. Its KPIs are added before
						// the raw text is cached, so a bad item stops the loop and nothing is
						// cached.
						if (jsonResponseObject.getString("status").equals("OK")) {
							final JSONArray kpisArray = jsonResponseObject
									.getJSONArray("kpis");
							for (int i = 0; i < kpisArray.length(); i++) {
								// Items are appended and the list is never cleared here, so each
								// run adds to what is already there.
								homeFragment.performanceArrayList
								.add(kpisArray.getJSONObject(i));
							}
							// The trimmed response text is cached as a whole, in the same shape
							// the fallback below parses.
							MapUtils.putString(homeFragment.getActivity(),
									"4GMarkKpisValues", str);
						}
					} catch (JSONException jsonException) {
					}
				}
			} catch (IOException ioException) {
				// Rethrown so the outer catch falls back to the cached list.
				throw ioException;
			}
		} catch (Exception e) {
			// Falls back to the cached KPI list
			try {
				// A cached value that is not valid JSON ends in the catch below, leaving the list
				// unchanged.
				final JSONObject jsonResponseObject = new JSONObject(
						MapUtils.getString(homeFragment.getActivity(),
								"4GMarkKpisValues", ""));
				if (jsonResponseObject.getString("status").equals("OK")) {
					final JSONArray kpisArray = jsonResponseObject
							.getJSONArray("kpis");
					for (int i = 0; i < kpisArray.length(); i++) {
						homeFragment.performanceArrayList.add(kpisArray
								.getJSONObject(i));
					}
				}
			} catch (JSONException jsonException) {
			}
		}
	}
}
