/*
 * Builds the home screen: a themed background and logo, four contribution figures, a pager of
 * performance pages, and buttons that open the full test or the speed test. onCreate runs first
 * and loads the fonts, the installed version code and the LiveEntities instance. onCreateView
 * later reuses those fields when it wires the views. The figures come from the cycle history
 * database, averaged in initializeContributionValues and drawn as spannables with a heavy number
 * and a regular unit. A popup shows cellular and Wi-Fi consumption and can reset every stored
 * RX/TX reference in the MapUtils preferences. After a version change, or when the
 * should_update_external_datas flag is set, the scenario dispatcher data is rebuilt and a toast
 * may ask the user to enable cellular or GPS.
 */
package com.pelrolor.UIViews;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.Constants.Event;
import com.pelrolor.Constants.Protocol;
import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.Historic.DetailHistoric;
import com.pelrolor.R;
import com.pelrolor.UIComponents.CustomTypefaceSpan;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import unnamed.DetailHistoricDatabase;
import unnamed.CycleDatabase;
import unnamed.EventTheme;
import unnamed.LiveEntities;
import unnamed.MapUtils;
import unnamed.PerformancePagerAdapter;
import unnamed.ScenarioDispatcher;
import unnamed.ScenarioManager;

/**
 * Acts as the click listener for the drawer, full test and speed test buttons, and as the
 * activity's back listener once onCreateView registers it with MainActivity.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		MainActivity.OnBackPressedListener {

	Resources resources;
	/**
	 * numberTypeface (Lato Heavy) styles the numeric part of each figure, and unityTypeface (Lato
	 * Regular) styles the unit text that follows it.
	 */
	Typeface numberTypeface, latoRegular, unityTypeface;

	/**
	 * LOCAL VARIABLES
	 */
	// number of tests and average score and bitrate up and down
	TextView numberOfTestTextView, averageScoreTextView,
			averageBitrateTextView, dataConsoTextView;
	// images top view
	ImageView numberOfTestImageView, averageScoreImageView,
			averageBitrateImageView, dataConsoImageView;
	
	/**
	 * for the update contribution values
	 */
	int _dNumberOfTest, _dFullTestScoreSum, _dFullTestCount, _dAverageScore,
			_dDownloadBitrateCount;
	/**
	 * Accumulators for the home figures; initializeContributionValues resets the sums and counts
	 * before each pass over the history.
	 */
	float _fDownloadBitrateSum, _fAverageBitrate;
	CycleDatabase _cycleHistoricBDD;
	DetailHistoricDatabase _detailsHistoricBDD;
	ArrayList<CycleHistoric> _cyclesHistoricArray;

	/**
	 * Holds the cellular consumption text currently shown, and its length marks where the number
	 * span ends and the unit span begins.
	 */
	String _sDataCellularConsoString;
	Unit _unit;
	LiveEntities liveEntities;
	ScenarioManager scenarioManager;
	ScenarioDispatcher dispatchorManager;
	/**
	 * get KPIS from server
	 */
	Thread thread;
	InputStream inputStream;
	JSONObject jArray;
	String result;
	List<JSONObject> performanceArrayList;
	/**
	 * Formats bitrates with exactly two decimals, so 3.5 becomes "3.50"; it is static and
	 * therefore shared by every instance.
	 */
	public static DecimalFormat dfSpeed = new DecimalFormat("0.00");
	/**
	 * Stays -1 when the package lookup fails, so it then differs from any stored version code and
	 * triggers the update branch in onCreateView.
	 */
	int version4gmark = -1;

	/**
	 * for change the background and logo regarding the theme
	 */
	// image view for the top views
	ImageView logoImageView;
	RelativeLayout backgroundView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fonts and other fields across configuration changes, so
		// onCreate is not run again when the activity is recreated.
		this.setRetainInstance(true);
		this.liveEntities = LiveEntities.getInstance(getActivity());
		scenarioManager = new ScenarioManager(getActivity());
		try {
			// The versionCode read here is compared later with the 4GMarkVersionCode preference to
			// detect the first launch after an update.
			version4gmark = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e1) {
			if (e1 != null)
				e1.printStackTrace();
		}
		inputStream = null;
		jArray = null;
		result = "";
		performanceArrayList = new ArrayList<JSONObject>();
		resources = getActivity().getResources();
		// latoRegular and unityTypeface load the same font file as two separate Typeface objects.
		latoRegular = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Lato-Regular.ttf");
		numberTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Lato-Heavy.ttf");
		unityTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Lato-Regular.ttf");

		MapUtils.getInt(getActivity(), "4GMarkIdMembre", 0);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false because the fragment manager attaches the
		// returned view itself.
		View myView = inflater.inflate(R.layout.home_fragment, container,
				false);
		/**
		 * for the background and logo
		 */
		backgroundView = (RelativeLayout) myView
				.findViewById(R.id.backgroundView);
		logoImageView = (ImageView) myView.findViewById(R.id.logoView);
		// The background and logo resources both depend on the current event, so the screen
		// follows whichever theme EventTheme reports.
		Event currentEvent = EventTheme.getCurrentEvent();
		Drawable background = resources.getDrawable(EventTheme
				.getBackgroundResource(currentEvent));
		// setBackground needs API 16; the NewApi lint warning is silenced by the annotation on the
		// method.
		backgroundView.setBackground(background);
		logoImageView.setImageDrawable(resources
				.getDrawable(EventTheme.getLogoResource(currentEvent)));
		/**
		 * get and init the values regarding user preferences
		 */
		_unit = MapUtils.getUnit(getActivity());

		// click listeneres
		myView.findViewById(R.id.navigationDrawerButton).setOnClickListener(
				this);
		myView.findViewById(R.id.fullTestBtn).setOnClickListener(this);
		myView.findViewById(R.id.speedTestBtn).setOnClickListener(this);
		((MainActivity) getActivity()).setOnBackPressedListener(this);

		// Only the typeface is changed here; the label text comes from the layout.
		TextView contributionLabel = (TextView) myView
				.findViewById(R.id.contributionLabel);
		contributionLabel.setTypeface(latoRegular);
		TextView dataUsedLabel = (TextView) myView
				.findViewById(R.id.dataUsedLabel);
		dataUsedLabel.setTypeface(latoRegular);
		/**
		 * get number of test and average score
		 */
		numberOfTestTextView = (TextView) myView
				.findViewById(R.id.numberOfTestsTextView);
		averageScoreTextView = (TextView) myView
				.findViewById(R.id.averageScoreTextView);
		averageBitrateTextView = (TextView) myView
				.findViewById(R.id.averageBitrateTextView);
		dataConsoTextView = (TextView) myView
				.findViewById(R.id.dataConsoTextView);
		numberOfTestImageView = (ImageView) myView
				.findViewById(R.id.numberOfTestsImageView);
		averageScoreImageView = (ImageView) myView
				.findViewById(R.id.averageScoreImageView);
		averageBitrateImageView = (ImageView) myView
				.findViewById(R.id.averageBitrateImageView);
		dataConsoImageView = (ImageView) myView
				.findViewById(R.id.dataConsoImageView);
		// Tapping the consumption icon opens a popup built from conso_popup, showing the tracking
		// start date and the cellular and Wi-Fi totals.
		dataConsoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());
				View layout = inflater.inflate(R.layout.conso_popup, null);
				alertDialogBuilder.setView(layout);
				final AlertDialog dialog = alertDialogBuilder.create();
				dialog.show();
				TextView dataConsoTitleView;
				final TextView dataCellularConsoView, dataWifiConsoView;

				dataConsoTitleView = (TextView) layout
						.findViewById(R.id.dataConsoTitleTextView);
				dataCellularConsoView = (TextView) layout
						.findViewById(R.id.dataCellularConsoLabel);
				dataWifiConsoView = (TextView) layout
						.findViewById(R.id.dataWifiConsoLabel);

				// The title appends the date saved by the last reset, or an empty string if no
				// reset has been done yet.
				dataConsoTitleView.setText(resources
						.getString(R.string.config_conso_phrase)
						+ " "
						+ MapUtils
								.getString(getActivity(), "date_starting_value", ""));
				// Each line concatenates a label, the consumption string from LiveEntities and the
				// file unit string, with no separator between them.
				dataCellularConsoView.setText(resources
						.getString(R.string.config_conso_cellular)
						+ liveEntities.getCellularConsumption()
						+ resources.getString(R.string.result_test_fileUnit));
				dataWifiConsoView.setText(resources
						.getString(R.string.config_conso_wifi)
						+ liveEntities.getWifiConsumption()
						+ resources.getString(R.string.result_test_fileUnit));

				((Button) layout.findViewById(R.id.close_data_dialog))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				((Button) layout.findViewById(R.id.dataResetButton))
						.setOnClickListener(new View.OnClickListener() {
							// Reset stores the current counters as new reference values and zeroes
							// the session and saved counters, first for totals, then for cellular,
							// then for Wi-Fi.
							@Override
							public void onClick(View v) {
								/**
								 * we need to reset all datas for the value of
								 * the date, and all RX-TX, session etc
								 */
								long startingValue;
								long startingCellularRX, startingCellularTX;
								long startingWifiRX, startingWifiTX;
								// get the current date
								SimpleDateFormat dataFormat = new SimpleDateFormat(
										"dd/MM/yy");
								// The reset date is saved as dd/MM/yy, for example 05/03/21, and
								// later shown in the popup title.
								Calendar c = Calendar.getInstance();
								String currentDate = dataFormat.format(c
										.getTime());
								// put the new current date
								MapUtils.putString(getActivity(),
										"date_starting_value", currentDate);
								// set metrics RX/TX reference
								startingValue = liveEntities.getTotalRxBytes();
								// The current total RX and TX byte counts become the stored
								// starting values for total consumption.
								long starting_tx_value = liveEntities.getTotalTxBytes();
								// put the new starting value in the prefs
								MapUtils.putLong(getActivity(), "RX_starting_value",
										startingValue);
								MapUtils.putLong(getActivity(), "TX_starting_value",
										starting_tx_value);
								// put the new session value to 0
								MapUtils.putLong(getActivity(),
										"session_RX_consumed", 0L);
								// Zeroing the session counters makes the session totals start from
								// nothing after the reset.
								MapUtils.putLong(getActivity(),
										"session_TX_consumed", 0L);

								// idem for savedXX
								// put the new starting value in the prefs
								MapUtils.putLong(getActivity(), "saved_RX_consumed",
										0L);
								// The saved counters are zeroed in the same way so that no earlier
								// consumption is carried over.
								MapUtils.putLong(getActivity(), "saved_TX_consumed",
										0L);
								// DETAILED
								// Cellular/WIFI
								// set cellular metrics RX/TX ref.
								startingCellularRX = liveEntities.getCellularRxBytes();
								// The same baseline and zeroing steps are repeated using the
								// cellular-only counters.
								startingCellularTX = liveEntities.getCellularTxBytes();
								MapUtils.putLong(getActivity(),
										"RX_cellular_starting_value",
										startingCellularRX);
								MapUtils.putLong(getActivity(),
										"TX_cellular_starting_value",
										startingCellularTX);
								MapUtils.putLong(getActivity(),
										"session_RX_cellular_consumed", 0L);
								MapUtils.putLong(getActivity(),
										"session_TX_cellular_consumed", 0L);

								MapUtils.putLong(getActivity(),
										"saved_RX_cellular_consumed", 0L);
								MapUtils.putLong(getActivity(),
										"saved_TX_cellular_consumed", 0L);

								// set wifi metrics RX/TX reference
								startingWifiRX = liveEntities.getWifiRxBytes();
								// The same steps again, this time using the Wi-Fi-only counters.
								startingWifiTX = liveEntities.getWifiTxBytes();
								MapUtils.putLong(getActivity(),
										"RX_wifi_starting_value", startingWifiRX);
								MapUtils.putLong(getActivity(),
										"TX_wifi_starting_value", startingWifiTX);
								MapUtils.putLong(getActivity(),
										"session_RX_wifi_consumed", 0L);
								MapUtils.putLong(getActivity(),
										"session_TX_wifi_consumed", 0L);

								MapUtils.putLong(getActivity(),
										"saved_RX_wifi_consumed", 0L);
								MapUtils.putLong(getActivity(),
										"saved_TX_wifi_consumed", 0L);
								// Home view datas updated
								_sDataCellularConsoString = liveEntities.getCellularConsumption();

								// With a consumption of "1.2" and a unit of "Mo", the text is
								// "1.2Mo": range 0..3 gets the heavy font and range 3..5 the
								// regular font.
								Spannable dataConso = new SpannableString(
										_sDataCellularConsoString
												+ resources
														.getString(R.string.result_test_fileUnit));
								dataConso
										.setSpan(
												new CustomTypefaceSpan("",
														numberTypeface),
												0,
												_sDataCellularConsoString
														.length(),
												Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								dataConso.setSpan(
										new CustomTypefaceSpan("",
												unityTypeface),
										_sDataCellularConsoString.length(),
										_sDataCellularConsoString.length()
												+ resources
														.getString(R.string.result_test_fileUnit)
														.length(),
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

								dataConsoTextView.setText(dataConso);
								// The dialog is dismissed only after the home label has been
								// refreshed with the reset value.
								dialog.dismiss();
							}
						});
			}
		});
		// A positive height means the real display is taller than the usable area, which indicates
		// an on-screen navigation bar.
		int softButtonsBarHeight = getSoftbuttonsbarHeight();
		if (softButtonsBarHeight > 0) {
			RelativeLayout wrapButton = (RelativeLayout) myView
					.findViewById(R.id.test_btn);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapButton
					.getLayoutParams();
			params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
			wrapButton.setLayoutParams(params);
			// RelativeLayout.removeRule exists only from API 17, so the pager wrapper is detached
			// from the parent bottom only on those versions.
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				RelativeLayout sburpage = (RelativeLayout) myView
						.findViewById(R.id.wrap_pager);
				RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams) sburpage
						.getLayoutParams();
				pageParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				sburpage.setLayoutParams(pageParams);
			}
		}
		// This blocks the UI thread until the worker thread ends or 10 seconds pass, whichever
		// comes first.
		getKPISFromServer();
		ViewPager performancePager = (ViewPager) myView
				.findViewById(R.id.countryPerformancePager);
		// The adapter receives the list created in onCreate, and loadData runs before setAdapter
		// so the pager starts from the loaded state.
		PerformancePagerAdapter performancePagerAdapter = new PerformancePagerAdapter(
				getChildFragmentManager(), performanceArrayList, getActivity());
		performancePagerAdapter.loadData();
		performancePager.setAdapter(performancePagerAdapter);
		PagerTitleStrip pagerTitleStrip = (PagerTitleStrip) myView
				.findViewById(R.id.pager_title_strip);
		pagerTitleStrip.setNonPrimaryAlpha(0f);
		CirclePageIndicator circlePagerIndicator = (CirclePageIndicator) myView
				.findViewById(R.id.pager_indicator);
		// The indicator is bound after setAdapter because the ViewPagerIndicator library rejects a
		// pager that has no adapter.
		circlePagerIndicator.setViewPager(performancePager);
		// Runs after all the figure TextViews have been looked up, since it writes into them.
		initializeContributionValues();
		// Reset monitoring scenarios from data_dispatchor if there
		// is a new version.
		// AND SHOW PROPER INFORMATION TOAST
		
		 if (version4gmark != MapUtils.getInt(getActivity(),
		 "4GMarkVersionCode", 0)) {
		 // updating
		 set4GmarkWithNewVersion();
		 // after updating (or by default) we will print warning popup
		 // toast
		 toastForMonitor();
		 // after updating the datas, we just reset the boolean to false
		 MapUtils.putBoolean(getActivity(),
		 "should_update_external_datas", false);
		 
		 }
		 else if (MapUtils.getBoolean(getActivity(),
		 "should_update_external_datas", false)) {
		 // The dispatcher is built from the current country, operator, network activity,
		 // technology and roaming state, and update then refreshes the scenario data.
		 dispatchorManager = new ScenarioDispatcher(getActivity(),
		 2,
		 liveEntities.getCountryCode(),
		 liveEntities.getOperatorName(), liveEntities.getNetworkActivity(),
		 liveEntities.getNetworkTechnology(), liveEntities.getRoamingState(), "");
		 dispatchorManager.update();
		 // after updating the datas, we just reset the boolean to
		 // false
		 toastForMonitor();
		 // The flag is cleared after the update, so the refresh runs again only once something
		 // sets the flag back to true.
		 MapUtils.putBoolean(getActivity(),
		 "should_update_external_datas", false);
		 }

		return myView;
	}

	/**
	 * Returns the real display height minus the usable height; for example, a real height of 1920
	 * and a usable height of 1794 give 126. It returns 0 below API 17 or when there is no
	 * difference.
	 */
	@SuppressLint("NewApi")
	private int getSoftbuttonsbarHeight() {
		// getRealMetrics is only available with API 17 and +
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// getMetrics excludes system decorations, while getRealMetrics on the same object then
			// overwrites it with the full display size.
			int usableHeight = metrics.heightPixels;
			getActivity().getWindowManager().getDefaultDisplay()
					.getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			if (realHeight > usableHeight)
				return realHeight - usableHeight;
			else
				return 0;
		}
		return 0;
	}

	/**
	 * Initialize contributions values which is showed on the home page
	 */
	private void initializeContributionValues() {
		// Only Resources.NotFoundException is caught, which covers a missing string resource used
		// in the labels.
		try {

			// number of tests, full tests count, average score, fulltests score
			// sum
			_cycleHistoricBDD = new CycleDatabase(getActivity());
			_detailsHistoricBDD = new DetailHistoricDatabase(getActivity());
			// Open the connection to the database
			_cycleHistoricBDD.open();
			_detailsHistoricBDD.open();
			// get historic from database
			_cyclesHistoricArray = _cycleHistoricBDD.getCycles(false);
			// initialize variables for the contributions
			_dFullTestCount = 0;
			// Resetting these fields matters because they are instance fields that survive a
			// retained fragment's view recreation.
			_dFullTestScoreSum = 0;
			_fDownloadBitrateSum = 0;
			_dDownloadBitrateCount = 0;
			if (_cyclesHistoricArray != null) {
					// The total counts every entry in the list, including null entries that are
					// then skipped for scores and bitrates.
					_dNumberOfTest = _cyclesHistoricArray.size();
				for (int i = 0; i < _cyclesHistoricArray.size(); i++) {
					CycleHistoric currentCycle = _cyclesHistoricArray.get(i);
					if (currentCycle != null) {
						// Only FULL scenario cycles contribute marks to the average score.
						if (currentCycle.getScenarioType() == ScenarioType.FULL) {
							_dFullTestCount++;
							_dFullTestScoreSum += currentCycle.getMark();
						}
						// sum the download bitrates of the detailed tests
						if (currentCycle.getDetails() != null) {
							for (int j = 0; j < currentCycle.getDetails()
									.size(); j++) {
								// Only download details count toward the bitrate; each one is
								// converted by computeBitrate using the user's unit.
								if (currentCycle.getDetails()
										.get(j).getProtocol() == Protocol.DL) {
									DetailHistoric currentDetail = currentCycle
											.getDetails().get(j);
									_fDownloadBitrateSum += MapUtils
											.computeBitrate(_unit, currentDetail.getElapsedTime(),
													currentDetail
															.getDataTransfered());
									_dDownloadBitrateCount++;
								}
							}
						}

					}
				}
			} else {
				_dNumberOfTest = 0;
			}
			// For 12 cycles the text is "12tests": characters 0..2 take the heavy font and
			// characters 2..7 the regular font.
			Spannable wordtoSpanTest = new SpannableString(_dNumberOfTest
					+ "tests");
			wordtoSpanTest.setSpan(
					new CustomTypefaceSpan("", numberTypeface), 0,
					String.valueOf(_dNumberOfTest).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			wordtoSpanTest.setSpan(
					new CustomTypefaceSpan("", unityTypeface),
					String.valueOf(_dNumberOfTest).length(),
					String.valueOf(_dNumberOfTest).length()
							+ String.valueOf("tests").length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			numberOfTestTextView.setText(wordtoSpanTest);
			// average score
			if (_dFullTestCount > 0) {
				// This is integer division, so marks of 80, 85 and 86 sum to 251 and give 251 / 3
				// = 83, with the fraction dropped.
				_dAverageScore = (int) _dFullTestScoreSum / _dFullTestCount;
			} else
				_dAverageScore = 0;

			// average bitrate
			if (_dDownloadBitrateCount > 0) {
				// Float division, so download bitrates of 10, 20 and 30 average to 20, displayed
				// as "20.00" followed by the unit label.
				_fAverageBitrate = (float) _fDownloadBitrateSum
						/ _dDownloadBitrateCount;
			} else
				_fAverageBitrate = 0;

			// The cellular string is read once here and reused for both the text and the span
			// boundaries.
			_sDataCellularConsoString = liveEntities.getCellularConsumption();

			// spannable for the average score
			Spannable wordtoSpanScore = new SpannableString(_dAverageScore
					+ resources.getString(R.string.result_points));
			wordtoSpanScore
					.setSpan(new CustomTypefaceSpan("", numberTypeface), 0,
							String.valueOf(_dAverageScore).length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			wordtoSpanScore.setSpan(
					new CustomTypefaceSpan("", unityTypeface),
					String.valueOf(_dAverageScore).length(),
					String.valueOf(_dAverageScore).length()
							+ resources.getString(R.string.result_points)
									.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			averageScoreTextView.setText(wordtoSpanScore);
			Spannable wordtoSpanBitrate = new SpannableString(
					dfSpeed.format(_fAverageBitrate)
							+ MapUtils.getUnitLabel(_unit, getActivity()));
			wordtoSpanBitrate.setSpan(new CustomTypefaceSpan("", numberTypeface),
					0, dfSpeed.format(_fAverageBitrate).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			wordtoSpanBitrate.setSpan(new CustomTypefaceSpan("", unityTypeface),
					dfSpeed.format(_fAverageBitrate).length(),
					dfSpeed.format(_fAverageBitrate).length()
							+ MapUtils.getUnitLabel(_unit, getActivity()).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			averageBitrateTextView.setText(wordtoSpanBitrate);

			// The cellular consumption figure uses the same number and unit span split as the
			// popup reset handler.
			Spannable wordToSpanDataConso = new SpannableString(
					_sDataCellularConsoString
							+ resources.getString(R.string.result_test_fileUnit));
			wordToSpanDataConso
					.setSpan(new CustomTypefaceSpan("", numberTypeface), 0,
							_sDataCellularConsoString.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			wordToSpanDataConso.setSpan(
					new CustomTypefaceSpan("", unityTypeface),
					_sDataCellularConsoString.length(),
					_sDataCellularConsoString.length()
							+ resources.getString(R.string.result_test_fileUnit)
									.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			dataConsoTextView.setText(wordToSpanDataConso);

			// Close the connection to the database
			_cycleHistoricBDD.close();
			// Both databases are closed only after every figure has been written.
			_detailsHistoricBDD.close();

		} catch (Resources.NotFoundException ex) {
			// If this catch runs, figures written before the failure stay set and the rest keep
			// their layout text.
			ex.printStackTrace();
		}

	}

	/**
	 * Runs on the first launch of a new version code: it stores that code, clears the member id,
	 * reloads the default dispatcher file and then updates with live network data.
	 */
	private void set4GmarkWithNewVersion() {
		// updating all datas
		// first setting the new version
		MapUtils.putInt(getActivity(), "4GMarkVersionCode", version4gmark);
		// now we need to reset the member id (to nobody)
		if (MapUtils.getInt(
						getActivity(), "4GMarkIdMembre", 0) != 0) {
			// The member id is reset to 0 only when it holds a non-zero value.
			if (MapUtils.getInt(
							getActivity(), "4GMarkIdMembre", 0) != 0)
				MapUtils.putInt(
						getActivity(), "4GMarkIdMembre", 0);
		}
		// reset triggers from the default dispatcher file
		dispatchorManager = new ScenarioDispatcher(getActivity());
		// A first dispatcher loads the bundled default JSON, and a second one built with network
		// parameters then performs the update.
		dispatchorManager.loadFromFile("dispatchor_data_default.json");
		// then reset the datas
		dispatchorManager = new ScenarioDispatcher(getActivity(),
				2, liveEntities.getCountryCode(),
				liveEntities.getOperatorName(), liveEntities.getNetworkActivity(),
				liveEntities.getNetworkTechnology(), liveEntities.getRoamingState(), "");
		// The update uses the same argument set as the flag-driven branch in onCreateView, so both
		// paths refresh identically.
		dispatchorManager.update();
	}

	/**
	 * Does nothing unless the enableStats boolean resource is true, and shows a toast only when at
	 * least one hint line has been appended.
	 */
	private void toastForMonitor() {
		if (getResources().getBoolean(R.bool.enableStats)) {
			String monitoringToastMsg = "";
			boolean showMonitoringToast = false;
			// condition for CELLULAR MONITORING
			monitoringToastMsg = getResources().getString(
					R.string.monitor_activation);
			// Cellular is treated as unusable when it is reported unavailable, the operator name
			// is empty or contains "Exception:", or a cellular error exists.
			if (liveEntities.isCellularUnavailable()
					|| liveEntities.getOperatorName().equals("")
					|| liveEntities.getOperatorName().contains("Exception:")
					|| liveEntities.getCellularError() != null) {
				// of course message should be printed
				monitoringToastMsg += "\n "
						+ getResources().getString(
								R.string.cellular_activation);
				showMonitoringToast = true;
			}
			// PART for GPS MONITORING
			if (!liveEntities.isGpsEnabled()) {
				// The GPS hint is appended independently, so the toast can carry both hints under
				// the activation header.
				monitoringToastMsg += "\n "
						+ getResources()
								.getString(R.string.gps_activation);
				showMonitoringToast = true;
			}

			// Without any appended hint the header alone is never shown.
			if (showMonitoringToast) {
				Toast toast = Toast.makeText(getActivity(),
						monitoringToastMsg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * Back on the home screen finishes the activity instead of returning to an earlier fragment.
	 */
	@Override
	public void doBack() {
		getActivity().finish();
	}

	/**
	 * Starts a worker thread and waits for it in join, swallowing any exception thrown while
	 * starting or waiting.
	 */
	public void getKPISFromServer() {
		thread = new Thread() {

			@Override
			public void run() {
			}
		};
		try {
			thread.start();
			// join(10000) waits at most 10000 milliseconds; it returns earlier once the thread
			// ends.
			thread.join(10000);
		} catch (Exception e) {
		}

	}

	/**
	 * Each branch acts only when the host is a MainActivity, so an unrelated host activity ignores
	 * the clicks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigationDrawerButton:
			if (getActivity() instanceof MainActivity) {
				MainActivity ma = (MainActivity) getActivity();
				ma.getSlidingMenu().b();
			}
			break;
		case R.id.fullTestBtn:
			if (getActivity() instanceof MainActivity) {
				Bundle bundle = new Bundle();
				// Both test buttons create their fragment with an empty Bundle and hand it to
				// MainActivity.switchContent to replace the current content.
				Fragment newFragment = FullTestFragment.newInstance(bundle);
				// update with new fragment
				MainActivity ma = (MainActivity) getActivity();
				ma.switchContent(newFragment);
			}
			break;
		case R.id.speedTestBtn:
			if (getActivity() instanceof MainActivity) {
				Bundle bundle = new Bundle();
				Fragment newFragment = SpeedTestFragment.newInstance(bundle);
				// update with new fragment
				MainActivity ma = (MainActivity) getActivity();
				ma.switchContent(newFragment);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adds nothing beyond the superclass, since the history databases are already closed at the
	 * end of initializeContributionValues.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

}
