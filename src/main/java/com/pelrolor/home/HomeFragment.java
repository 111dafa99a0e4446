/*
 * Drives the home screen: it loads fonts, reads stored KPI JSON into a list that feeds a country
 * pager, and tallies test history into four styled summary figures. When a stored code differs
 * from 96, or when a preference flag asks, it also dispatches external data and warns about
 * disabled cellular or GPS. onCreate must run before onCreateView, because the typefaces and job
 * manager it sets are used there. Within onCreateView, loadKpis fills kpiList before
 * setupCountryPager hands that list to the adapter. unitPreference is also read there before
 * refreshStatistics converts bitrates with it. Button clicks and back presses are forwarded to
 * MainActivity.
 */
package com.pelrolor.home;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.R;
import com.pelrolor._4GMarkApplication;
import com.pelrolor.storage.dao.DetailHistoricDao;
import com.pelrolor.storage.dao.HistoricDatabase;
import com.pelrolor.core.DataDispatcher;
import com.pelrolor.core.DeviceInfo;
import com.pelrolor.core.EventBackgrounds;
import com.pelrolor.constant.Protocol;
import com.pelrolor.constant.ScenarioType;
import com.pelrolor.constant.Unit;
import com.pelrolor.historic.CycleHistoric;
import com.pelrolor.historic.DetailHistoric;
import com.pelrolor.home.homepager.CountryPagerAdapter;
import com.pelrolor.job.JobManager;
import com.pelrolor.ui.component.CustomTypefaceSpan;
import com.pelrolor.util.MonthBoundaryChecker;
import com.pelrolor.util.PreferenceHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, BackHandler
{
	/**
	 * Shared by all instances; formats bitrates with exactly two decimals, e.g. 7.5 becomes 7.50.
	 */
	public static DecimalFormat scoreFormat = new DecimalFormat("0.00");

	/**
	 * Filled by loadKpis; the same list object is passed to CountryPagerAdapter, so it must be
	 * populated before setupCountryPager runs.
	 */
	List<JSONObject> kpiList;

	Typeface regularTypeface;
	Typeface boldTypeface;
	Typeface secondaryTypeface;

	ImageView testCountIcon;
	ImageView scoreIcon;
	ImageView bitrateIcon;
	ImageView dataIcon;
	ImageView logoView;

	/**
	 * Tallies rebuilt on each refreshStatistics call; totalScore sums marks of FULL cycles only,
	 * and bitrateCount counts only DL details.
	 */
	int bitrateCount;
	int averageScore;
	int totalScore;
	int testCount;
	int fullTestCount;
	float totalBitrate;
	float averageBitrate;
	String dataUsed;

	JobManager jobManager;
	DeviceInfo deviceInfo;

	TextView testCountView;
	TextView scoreView;
	TextView bitrateView;
	TextView dataUsedView;

	ArrayList<CycleHistoric> cycleHistoricList;

	HistoricDatabase cycleHistoricDao;
	DetailHistoricDao detailHistoricDao;

	boolean pendingFlag;
	/**
	 * Read in onCreateView and used both to convert bitrates and to pick their unit label.
	 */
	Unit unitPreference;

	DataDispatcher dataDispatcher;

	CountryPagerAdapter countryPagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		jobManager = JobManager.getInstance();
		deviceInfo = new DeviceInfo(getActivity());

		kpiList = new ArrayList<>();

		// Fonts are loaded from assets once per fragment instance; the secondary typeface reads
		// the same regular font file as regularTypeface.
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");
		secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.home_fragment, container, false);

		logoView = (ImageView) view.findViewById(R.id.logoView);
		Resources resources = getActivity().getResources();

		// The logo comes from a random index, so it can differ each time the view is built.
		int logoResource = EventBackgrounds.logoFor(EventBackgrounds.randomIndex());

		logoView.setImageResource(logoResource);

		unitPreference = MonthBoundaryChecker.getUnit(getActivity());

		view.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
		view.findViewById(R.id.fullTestBtn).setOnClickListener(this);
		view.findViewById(R.id.speedTestBtn).setOnClickListener(this);

		((MainActivity) getActivity()).setHomeListener(this);

		TextView contributionLabel = (TextView) view.findViewById(R.id.contributionLabel);
		contributionLabel.setTypeface(regularTypeface);

		TextView dataUsedLabel = (TextView) view.findViewById(R.id.dataUsedLabel);
		dataUsedLabel.setTypeface(regularTypeface);

		testCountView = (TextView) view.findViewById(R.id.numberOfTestsTextView);
		scoreView = (TextView) view.findViewById(R.id.averageScoreTextView);
		bitrateView = (TextView) view.findViewById(R.id.averageBitrateTextView);
		dataUsedView = (TextView) view.findViewById(R.id.dataConsoTextView);

		testCountIcon = (ImageView) view.findViewById(R.id.numberOfTestsImageView);
		scoreIcon = (ImageView) view.findViewById(R.id.averageScoreImageView);
		bitrateIcon = (ImageView) view.findViewById(R.id.averageBitrateImageView);
		dataIcon = (ImageView) view.findViewById(R.id.dataConsoImageView);

		dataIcon.setOnClickListener(new DataUsedClickListener(this, inflater, resources));

		// A positive value means the real display height exceeds the usable height. In that case
		// the test buttons lose their top and bottom margins, and on API 17+ the pager wrapper
		// stops aligning to the parent's bottom.
		int buttonHeight = getExtraScreenHeight();
		if (buttonHeight > 0)
		{
			RelativeLayout test_btn = (RelativeLayout) view.findViewById(R.id.test_btn);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) test_btn.getLayoutParams();
			params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
			test_btn.setLayoutParams(params);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				RelativeLayout wrapPager = (RelativeLayout) view.findViewById(R.id.wrap_pager);
				RelativeLayout.LayoutParams paramsWrap = (RelativeLayout.LayoutParams) wrapPager.getLayoutParams();
				paramsWrap.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				wrapPager.setLayoutParams(paramsWrap);
			}
		}

		// Must precede setupCountryPager, which builds its pages from kpiList.
		loadKpis();

		// Starts a worker thread running DataLoadTask while the rest of the view is set up on the
		// main thread.
		loadDataInBackground();
		ViewPager countryPerformancePager = setupCountryPager(view);

		PagerTitleStrip titleStrip = (PagerTitleStrip) view.findViewById(R.id.pager_title_strip);
		// Titles of non-current pages are made fully transparent.
		titleStrip.setNonPrimaryAlpha(0f);

		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
		circlePageIndicator.setViewPager(countryPerformancePager);

		refreshStatistics();

		// If the stored 4GMarkVersionCode (0 when absent) differs from 96, updateExternalData
		// writes 96 and dispatches. Otherwise a dispatch runs only when
		// should_update_external_datas is true. Both paths show the activation toast and clear the
		// flag, so the flagged dispatch happens once per flag set.
		if (96 != PreferenceHelper.getInt(getActivity(), "4GMarkVersionCode", 0))
		{
			updateExternalData();
			showActivationToast();
			PreferenceHelper.putBoolean(getActivity(), "should_update_external_datas", false);
		}
		else
		{
			if (PreferenceHelper.getBoolean(getContext().getApplicationContext(), "should_update_external_datas", false))
			{
				dataDispatcher = new DataDispatcher(getActivity().getApplicationContext(),
					2,
					jobManager.getMemberId(),
					jobManager.getNetworkInfo(),
					jobManager.getDeviceId(),
					jobManager.getSimId(),
					jobManager.getImsi(),
					"");
				dataDispatcher.dispatch();

				showActivationToast();
				PreferenceHelper.putBoolean(getActivity(), "should_update_external_datas", false);
			}
		}

		return view;
	}

	private ViewPager setupCountryPager(View view)
	{
		final ViewPager countryPerformancePager = (ViewPager) view.findViewById(R.id.countryPerformancePager);
		countryPagerAdapter = new CountryPagerAdapter(getChildFragmentManager(), kpiList);
		// Pages are loaded before setAdapter, so the pager receives an already populated adapter.
		countryPagerAdapter.loadPages();
		countryPerformancePager.setAdapter(countryPagerAdapter);

		final PageChangeListener pageChangeListener = new PageChangeListener(this);
		countryPerformancePager.a(pageChangeListener);
		// After 10000 ms the handler runs PagerResetTask with the pager and the same listener
		// registered on it.
		Handler handler = new Handler();
		handler.postDelayed(new PagerResetTask(this, countryPerformancePager, pageChangeListener), 10000);
		return countryPerformancePager;
	}

	/**
	 * Expects stored JSON with a status and, when status is OK, a kpis array. Any other status
	 * leaves kpiList unchanged. Text that is not valid JSON or lacks status throws JSONException,
	 * which is only logged, so the pager then gets whatever the list holds.
	 */
	private void loadKpis()
	{
		try
		{
			JSONObject kpis = new JSONObject(PreferenceHelper.getString(
				_4GMarkApplication.getInstance(),
				"4GMarkKpisValues",
				""));
			String status = kpis.getString("status");
			JSONArray kpisArray = null;
			if (status.equals("OK"))
			{
				kpisArray = kpis.getJSONArray("kpis");
			}
			// The null check in the loop condition skips the loop when status was not OK.
			for (int i = 0; kpisArray != null && i < kpisArray.length(); i++)
			{
				kpiList.add(kpisArray.getJSONObject(i));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each action is forwarded only when the host is a MainActivity; other view ids are ignored.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.speedTestBtn:
				if (getActivity() instanceof MainActivity)
				{
					((MainActivity) getActivity()).startSpeedTest();
				}
				break;

			case R.id.fullTestBtn:
				if (getActivity() instanceof MainActivity)
				{
					((MainActivity) getActivity()).startFullTest();
				}
				break;

			case R.id.navigationDrawerButton:
				if (getActivity() instanceof MainActivity)
				{
					((MainActivity) getActivity()).openNavigationDrawer();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Reopens both DAOs, loads the cycle history and recomputes every tally from zero before
	 * writing the four summary views. Each view shows a bold number followed by a unit in the
	 * secondary typeface.
	 */
	private void refreshStatistics()
	{
		Resources resources = getActivity().getResources();

		try
		{
			cycleHistoricDao = new HistoricDatabase(getActivity());
			detailHistoricDao = new DetailHistoricDao(getActivity());

			cycleHistoricDao.open();
			detailHistoricDao.open();

			cycleHistoricList = cycleHistoricDao.loadHistoric(false);

			// Reset first so repeated calls don't add onto previous totals.
			fullTestCount = 0;
			totalScore = 0;
			totalBitrate = 0;
			bitrateCount = 0;
			if (cycleHistoricList != null)
			{
				// testCount includes null entries, which the loop skips for score and bitrate.
				testCount = cycleHistoricList.size();
				for (int i = 0; i < cycleHistoricList.size(); i++)
				{
					CycleHistoric cycle = cycleHistoricList.get(i);
					if (cycle != null)
					{
						if (cycle.getScenarioType() == ScenarioType.FULL)
						{
							fullTestCount++;
							totalScore += cycle.getMark();
						}
						if (cycle.getDetails() != null)
						{
							for (int j = 0; j < cycle.getDetails().size(); j++)
							{
								// Only download details feed the bitrate average; each is
								// converted to the preferred unit from its elapsed time and data
								// transferred.
								if (((DetailHistoric) cycle.getDetails().get(j)).getProtocol() == Protocol.DL)
								{
									DetailHistoric detail = (DetailHistoric) cycle.getDetails().get(j);
									totalBitrate += MonthBoundaryChecker.computeBitrate(
										unitPreference,
										detail.getElapsedTime(),
										detail.getDataTransfered());
									bitrateCount++;
								}
							}
						}
					}
				}
			}
			else
			{
				testCount = 0;
			}
			// For testCount 12 the text is "12tests": bold covers indexes 0–2 and the secondary
			// font covers 2–7.
			Spannable countSpan = new SpannableString(testCount + "tests");
			countSpan.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, ("" + testCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			countSpan.setSpan(
				new CustomTypefaceSpan("", secondaryTypeface),
				("" + testCount).length(),
				("" + testCount).length() + "tests".length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			testCountView.setText(countSpan);

			if (fullTestCount > 0)
			{
				// Integer division truncates: a totalScore of 250 over 3 full tests gives 83.
				averageScore = totalScore / fullTestCount;
			}
			else
			{
				averageScore = 0;
			}

			// The zero check avoids a NaN from 0/0 when no download details exist.
			if (bitrateCount > 0)
			{
				averageBitrate = totalBitrate / bitrateCount;
			}
			else
			{
				averageBitrate = 0;
			}

			dataUsed = jobManager.getDataUsedText();

			Spannable pointsSpan = new SpannableString(averageScore + resources.getString(R.string.result_points));
			pointsSpan.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, ("" + averageScore).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			pointsSpan.setSpan(
				new CustomTypefaceSpan("", secondaryTypeface),
				("" + averageScore).length(),
				("" + averageScore).length() + resources.getString(R.string.result_points).length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			scoreView.setText(pointsSpan);

			// The formatted number is recomputed for each span bound; its length marks where bold
			// ends and the unit label begins.
			Spannable bitrateSpan = new SpannableString(scoreFormat.format(averageBitrate) + MonthBoundaryChecker.getUnitLabel(
				unitPreference,
				getActivity()));
			bitrateSpan.setSpan(
				new CustomTypefaceSpan("", boldTypeface),
				0,
				scoreFormat.format(averageBitrate).length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			bitrateSpan.setSpan(
				new CustomTypefaceSpan("", secondaryTypeface),
				scoreFormat.format(averageBitrate).length(),
				scoreFormat.format(averageBitrate).length() + MonthBoundaryChecker.getUnitLabel(
					unitPreference,
					getActivity()).length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			bitrateView.setText(bitrateSpan);

			Spannable dataSpan = new SpannableString(dataUsed + resources.getString(R.string.result_test_fileUnit));
			dataSpan.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, dataUsed.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			dataSpan.setSpan(
				new CustomTypefaceSpan("", secondaryTypeface),
				dataUsed.length(),
				dataUsed.length() + resources.getString(R.string.result_test_fileUnit).length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			dataUsedView.setText(dataSpan);

			// Both DAOs are opened on every refresh and closed here, after the views are updated.
			cycleHistoricDao.close();
			detailHistoricDao.close();
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when the enableStats resource is true. The cellular line is appended unless
	 * cellular is unavailable, network info is non-empty without "Exception:", and no cell info
	 * exists. The GPS line is appended when GPS is off. The toast appears only if at least one
	 * line was added.
	 */
	private void showActivationToast()
	{
		if (getResources().getBoolean(R.bool.enableStats))
		{
			String message = getResources().getString(R.string.monitor_activation);
			boolean failed = false;

			if ((!jobManager.isCellularAvailable()) && (!jobManager.getNetworkInfo().equals(""))
				&& (!jobManager.getNetworkInfo().contains("Exception:"))
				&& (jobManager.getCellInfo() == null))
			{
			}
			else
			{
				message += "\n " + getResources().getString(R.string.cellular_activation);
				failed = true;
			}

			if (!jobManager.isGpsEnabled())
			{
				message += "\n " + getResources().getString(R.string.gps_activation);
				failed = true;
			}

			if (failed)
			{
				Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Writes 96 first, so the comparison in onCreateView won't trigger this again. A stored
	 * 4GMarkIdMembre other than 0 or 2 is reset to 2; an absent value reads as 2 and is left
	 * unwritten. One dispatcher loads the default config file, then a second one built from
	 * current identifiers performs the dispatch.
	 */
	private void updateExternalData()
	{
		PreferenceHelper.putInt(getActivity(), "4GMarkVersionCode", 96);

		if ((PreferenceHelper.getInt(getActivity(), "4GMarkIdMembre", 2) != 2) && (PreferenceHelper.getInt(
			getActivity(),
			"4GMarkIdMembre",
			2) != 0))
		{
			PreferenceHelper.putInt(getActivity(), "4GMarkIdMembre", 2);
		}

		dataDispatcher = new DataDispatcher(getActivity().getApplicationContext());
		dataDispatcher.loadDefaultConfig("dispatchor_data_default.json");
		dataDispatcher = new DataDispatcher(getActivity().getApplicationContext(),
			2,
			jobManager.getMemberId(),
			jobManager.getNetworkInfo(),
			jobManager.getDeviceId(),
			jobManager.getSimId(),
			jobManager.getImsi(),
			"");
		dataDispatcher.dispatch();
	}

	/**
	 * Each call starts a new thread.
	 */
	public void loadDataInBackground()
	{
		new Thread(new DataLoadTask(this)).start();
	}

	/**
	 * Returns real minus usable display height in pixels, e.g. 1920 real and 1794 usable gives
	 * 126. It returns 0 below API 17 or when the heights are equal.
	 */
	@SuppressLint("NewApi")
	private int getExtraScreenHeight()
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			//This uses a newer API that wasn't added until API 17
			getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			if (realHeight > usableHeight)
			{
				return realHeight - usableHeight;
			}
			else
			{
				return 0;
			}
		}
		return 0;
	}

	// ---------- Listener ----------

	@Override
	public void handleBack()
	{
		// Called by MainActivity.onBackPressed once this fragment has registered itself; it closes
		// the whole activity instead of popping a fragment.
		getActivity().finish();
	}
}
