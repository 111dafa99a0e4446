/*
 * Shows the saved result of one test cycle. onCreate reads a CycleHistoric from the launching
 * intent, binds the layout's views, and fills the header with the date, scenario and place icons,
 * a six-slot digit console and shareable text. The cycle's per-test DetailHistoric rows feed a
 * horizontal list. showDetail fills the lower panel for the chosen row, and showScenarioScores
 * fills the latency, download, upload and web score line and the operator badge. For quick and
 * complete cycles, startBenchmark either posts a cached BenchmarkCard for display or starts a
 * BenchmarkLoader thread, which onStop interrupts.
 */
package com.pelrolor.UIViews;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolor.R;
import com.pelrolor.Constants.LocationType;
import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.State;
import com.pelrolor.Constants.Techno;
import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.Historic.DetailHistoric;
import com.pelrolor.UIComponents.HorizontalListView;
import com.pelrolor.UIComponents.Social.BaseSocialActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.BenchmarkCard;
import unnamed.BenchmarkCardStore;
import unnamed.BenchmarkDisplayRunnable;
import unnamed.BenchmarkLoader;
import unnamed.BenchmarkResult;
import unnamed.CloseClickListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DetailHistoricAdapter;
import unnamed.DetailItemClickListener;
import unnamed.DetailItemLongClickListener;
import unnamed.DetailTimerTask;
import unnamed.DigitAnimationThread;
import unnamed.HistoryDetailHandler;
import unnamed.SocialClickListener;
import unnamed.TestResultHelper;

public class HistoryDetailView extends BaseSocialActivity
{
	/**
	 * Static, so this one flag is shared by every instance and can be read without a reference to
	 * an activity.
	 */
	public static boolean					historyChanged		= false;
	private TimerTask						timerTask;
	private TextView						dateView;
	private ImageView						scenarioIcon, locationIcon;
	private TextView						technoLabel, technoInfoView, gpsLongView, gpsLatView, locationView, locationLabelView,
											avgDebitView, urlTestView, stateTextView, delayView, delayLabelView, debitLabelView;
	private ImageView						testPictoView, statePictoView;
	private HorizontalListView				detailsListView;
	private TextView						markLabelView, markTitleView1, markTitleView2, markTitleView3, markTitleView4, markTitleView5, markTitleView6,
											markDigit1, markDigit2, markDigit3, markDigit4, markDigit5, markDigit6;
	private WebView							twitterWebView;
	private LinearLayout					cartouchePanel;
	private TextView						nationalBenchmarkView, locationBenchmarkView, deviceBenchmarkView, deviceLabelView;
	private View							gaugeView;
	private ImageView						technoIconView, countryIconView;
	private TextView						scoreLatView, scoreDlView, scoreUlView, scoreWebView;
	private LinearLayout					consolePanel;
	private ImageView						ispIconView;
	private TextView						ispNameView;
	private LinearLayout					detailsLayout;
	protected Thread						benchmarkThread;
	protected Runnable						benchmarkRunnable;
	public PowerManager.WakeLock			wakeLock;
	public DetailHistoricAdapter			detailAdapter;
	public BenchmarkResult					benchmarkResult;
	public BenchmarkCardStore				cardStore;
	ImageButton								backButton, closeButton, socialButton;
	CycleHistoric							cycleHistoric;
	public int								cycleId;
	public Unit								unit;
	public Resources						resources2;
	/**
	 * Six characters for the digit console, stored right to left. Slot 0 feeds markDigit1 and
	 * holds the last character of the shown text, and unused slots stay null.
	 */
	String[]								speedDigits;
	/**
	 * Filled in onCreate in the order markDigit1 to markDigit6, so it matches speedDigits slot by
	 * slot.
	 */
	TextView[]								digitViews;
	public DisplayMetrics					displayMetrics;
	public int								screenLayout;
	public int								score;
	/**
	 * Set to 1 for quick and complete cycles and left at 0 otherwise. It is used both as the list
	 * position shown first by showDetail and as the adapter's result mode.
	 */
	private int								resultMode			= 0;
	public ScenarioType						scenario			= null;
	public Random							random				= new Random();
	boolean									fromTest			= false;
	public int								benchmarkScore		= 0;
	public String							dateText			= "";
	public String							shareText			= "";
	public String							shareTitle			= "";
	/**
	 * Default until onCreate copies the cycle's own place type.
	 */
	LocationType							locationType		= LocationType.NOTSPECIFIED;
	/**
	 * Popup text tied to the place type; it is null when no type is set.
	 */
	public String							popupText			= null;

	/**
	 * Bound to this activity. postBenchmark queues the benchmark display runnable through it
	 * instead of running it in place.
	 */
	private final HistoryDetailHandler		handler				= new HistoryDetailHandler(this);

	/**
	 * Fills the lower panel from the row at position: techno label and info, position, location,
	 * test picture, speed and duration, then the state icon and colour. The row is read through
	 * parent.getItemAtPosition, so the adapter must be set first. For DL, UL and LATENCY rows of a
	 * quick cycle it also rebuilds speedDigits and writes them to the console at once.
	 */
	private void showDetail(AdapterView<?> parent, final int position)
	{
		final DetailHistoric detailHistoric = (DetailHistoric) parent.getItemAtPosition(position);
		switch (detailHistoric.getTechno())
		{
		case WIFI:
		{
			technoLabel.setText(resources2.getString(R.string.label_WIFI));
			String ssid = detailHistoric.getSsid();
			// The "_SWITCH_" SSID gets its own text instead of being appended after the Wi-Fi
			// prefix.
			if (ssid != null && ssid.equals("_SWITCH_"))
				technoInfoView.setText(resources2.getString(R.string.result_WIFI_Switch));
			else 
				technoInfoView.setText(resources2.getString(R.string.result_WIFI) + detailHistoric.getSsid());
		}
		break;
		case LTE:
			technoLabel.setText(resources2.getString(R.string.label_LTE));
			technoInfoView.setText(resources2.getString(R.string.result_LTE));
			break;
		case HSPA:
			technoLabel.setText(resources2.getString(R.string.label_HSPA));
			technoInfoView.setText(resources2.getString(R.string.result_HSPA));
			break;
		case EDGE:
			technoLabel.setText(resources2.getString(R.string.label_EDGE));
			technoInfoView.setText(resources2.getString(R.string.result_EDGE));
			break;
		case GPRS:
			technoLabel.setText(resources2.getString(R.string.label_GPRS));
			technoInfoView.setText(resources2.getString(R.string.result_GPRS));
			break;
		case xRTT:
			technoLabel.setText(resources2.getString(R.string.label_1xRTT));
			technoInfoView.setText(resources2.getString(R.string.result_1xRTT));
			break;
		case EVDO:
			technoLabel.setText(resources2.getString(R.string.label_EVDO));
			technoInfoView.setText(resources2.getString(R.string.result_EVDO));
			break;
		case UMTS: 
			technoLabel.setText(resources2.getString(R.string.label_UMTS));
			technoInfoView.setText(resources2.getString(R.string.result_UMTS));
			break;
		case HSPAP:
			technoLabel.setText(resources2.getString(R.string.label_HSPAP));
			technoInfoView.setText(resources2.getString(R.string.result_HSPAP));
			break;
		case ISHO:
			technoLabel.setText(resources2.getString(R.string.label_ISHO));
			technoInfoView.setText(resources2.getString(R.string.result_ISHO));
			break;
		case NOTAVAILABLE:
			technoLabel.setText(resources2.getString(R.string.label_NOTAVAILABLE));
			technoInfoView.setText(resources2.getString(R.string.result_NOTAVAILABLE));
			break;
		// ELSE reuses the EDGE texts, and UNKNOW further down reuses the not-available texts.
		case ELSE:
			technoLabel.setText(resources2.getString(R.string.label_EDGE));
			technoInfoView.setText(resources2.getString(R.string.result_EDGE));
			break;
		case EHRPD:
			technoLabel.setText(resources2.getString(R.string.label_EHRPD));
			technoInfoView.setText(resources2.getString(R.string.result_EHRPD));
			break;
		case UNKNOW:
			technoLabel.setText(resources2.getString(R.string.label_NOTAVAILABLE));
			technoInfoView.setText(resources2.getString(R.string.result_NOTAVAILABLE));
			break;
		case ALL3G:
			technoLabel.setText(resources2.getString(R.string.label_ALL3G));
			technoInfoView.setText(resources2.getString(R.string.result_ALL3G));
			break;
		case ALL2G:
			technoLabel.setText(resources2.getString(R.string.label_ALL2G));
			technoInfoView.setText(resources2.getString(R.string.result_ALL2G));
			break;
		}

		final double GPSLong = detailHistoric.getGpsLong();
		final double GPSLat = detailHistoric.getGpsLat();
		// -998 and -997 mark an undefined or unavailable position
		if (GPSLong != -998 && GPSLong != -997 && GPSLat != -998 && GPSLat != -997)
		{
			gpsLongView.setText(new StringBuilder().append(GPSLong).toString());
			gpsLatView.setText(new StringBuilder().append(GPSLat).toString());
		}
		else
		{
			gpsLongView.setText(" - ");
			gpsLatView.setText(" - ");
		}
		locationLabelView.setText(resources2.getString(R.string.location_label));
		// A location "A" with detail "B" shows as "A (B)". StringBuilder.append writes a null part
		// as "null".
		locationView.setText( new StringBuilder().append(detailHistoric.getLocation()).append(" (").append(detailHistoric.getLocationDetail()).append(")").toString());

		// Average speed in the user's unit, derived by AppUtils from the row's duration and size.
		float avgSpeed = AppUtils.convertSpeed(unit, detailHistoric.getDuration(), detailHistoric.getSize());
		float delay = detailHistoric.getDuration();
		final String delay_unit = resources2.getString(R.string.time_unit);
		final DecimalFormat durationformat = AppUtils.durationFormat;

		// Formatted once here and reused by every protocol branch below.
		final String avgAsString = AppUtils.getSpeedFormat(unit).format(avgSpeed);
		final String unitString = AppUtils.getUnitLabel(unit, getBaseContext());

		switch (detailHistoric.getProtocol())
		{
		case DL:
			testPictoView.setImageResource(R.drawable.score_ico_dl);
			debitLabelView.setVisibility(View.VISIBLE);
			avgDebitView.setText(avgAsString + unitString);
			delayView.setText(durationformat.format(delay / 1000) + delay_unit);
			// In a quick cycle the delay field shows the transferred size instead of the time, and
			// the speed moves to the digit console.
			if (scenario == ScenarioType.QUICK)
			{
				urlTestView.setText(resources2.getString(R.string.result_test_DL));
				delayLabelView.setText(resources2.getString(R.string.result_data));
				// Bytes divided by 1024*1024, so 5242880 bytes gives 5 before formatting.
				delayView.setText(durationformat.format((float) detailHistoric.getSize() / (1024 * 1024)) + resources2.getString(R.string.result_test_fileUnit));
				debitLabelView.setVisibility(View.GONE);
				avgDebitView.setText("");
				speedDigits = new String[6];
				// The comma is replaced so the console always shows a dot: "12,5" becomes "12.5".
				String avg_temp = avgAsString.replace(",", ".");
				final int textLength = avg_temp.length();
				// Characters are stored right to left. For "12.5" (length 4), "1" goes to slot 3,
				// "2" to slot 2, "." to slot 1 and "5" to slot 0, which is markDigit1. The text
				// must fit the six slots.
				for (int i = 0; i <= textLength -1; i++)
				{
					speedDigits[textLength - 1 - i] = avg_temp.substring(i,i+1);
				}
				// Passing true takes the plain, non-animated path of showDigits.
				showDigits(speedDigits, digitViews, true);
				markLabelView.setText(unitString);
			} else {
				// Outside quick cycles, the label carries the target followed by the file-unit
				// suffix.
				urlTestView.setText(resources2.getString(R.string.result_test_DL) + detailHistoric.getTarget() +resources2.getString(R.string.result_test_fileUnit));
			}
			break;
		case UL:
			testPictoView.setImageResource(R.drawable.score_ico_ul);
			debitLabelView.setVisibility(View.VISIBLE);
			avgDebitView.setText(avgAsString + unitString);
			delayView.setText(durationformat.format(delay / 1000) + delay_unit);
			
			// Same quick-cycle layout as the DL branch, with the upload labels.
			if (scenario == ScenarioType.QUICK)
			{
				urlTestView.setText(resources2.getString(R.string.result_test_UL));
				delayLabelView.setText(resources2.getString(R.string.result_data));
				delayView.setText(durationformat.format((float) detailHistoric.getSize() / (1024 * 1024)) + resources2.getString(R.string.result_test_fileUnit));
				debitLabelView.setVisibility(View.GONE);
				avgDebitView.setText("");
				speedDigits = new String[6];
				String avg_temp = avgAsString.replace(",", ".");
				final int textLength = avg_temp.length();
				for (int i = 0; i <= textLength -1; i++)
				{
					speedDigits[textLength - 1 - i] = avg_temp.substring(i,i+1);
				}
				showDigits(speedDigits, digitViews, true);
				markLabelView.setText(unitString);
			} else {
				urlTestView.setText(resources2.getString(R.string.result_test_UL) + detailHistoric.getTarget() +resources2.getString(R.string.result_test_fileUnit));
			}
			break;
		case WEB:
			testPictoView.setImageResource(R.drawable.score_ico_web);
			urlTestView.setText(resources2.getString(R.string.result_test_WEB) + detailHistoric.getTarget());
			debitLabelView.setVisibility(View.VISIBLE);
			avgDebitView.setText(avgAsString + unitString);
			delayView.setText(durationformat.format(delay / 1000) + delay_unit);
			break;
		case STREAM:
			testPictoView.setImageResource(R.drawable.score_ico_youtube);
			urlTestView.setText(resources2.getString(R.string.result_test_STREAM) + detailHistoric.getTarget());
			debitLabelView.setVisibility(View.VISIBLE);
			avgDebitView.setText(avgAsString + unitString);
			delayView.setText(durationformat.format(delay / 1000) + delay_unit);
			break;
		case LATENCY:
			testPictoView.setImageResource(R.drawable.score_ico_latency);
			urlTestView.setText(resources2.getString(R.string.result_test_LATENCY) + "\n" +  detailHistoric.getTarget());
			debitLabelView.setVisibility(View.GONE);
			avgDebitView.setText("");
			final String delay_unit_latency = resources2.getString(R.string.result_latency_unit);
			final DecimalFormat durationformat_latency = AppUtils.latencyFormat;
			// Latency shows the raw duration with its own format and unit, without the division by
			// 1000 used for the other protocols.
			delayView.setText(durationformat_latency.format(delay) + delay_unit_latency);
			if (scenario == ScenarioType.QUICK)
			{
				speedDigits = new String[6];
				// The console gets the formatted latency as is, without the comma replacement used
				// for speeds.
				String ping_temp = durationformat_latency.format(delay);
				final int textLength = ping_temp.length();
				for (int i = 0; i <= textLength -1; i++)
				{
					speedDigits[textLength - 1 - i] = ping_temp.substring(i,i+1);
				}
				showDigits(speedDigits, digitViews, true);
				delayLabelView.setText(resources2.getString(R.string.result_delay));
				markLabelView.setText(delay_unit_latency);
			}
			break;
		// Unknown protocols get the waiting picture and no speed.
		default:
			testPictoView.setImageResource(R.drawable.score_ico_wait);
			urlTestView.setText("");
			debitLabelView.setVisibility(View.GONE);
			avgDebitView.setText("");
			delayView.setText(durationformat.format(delay / 1000) + delay_unit);
			break;
		}
		try       
		{
			// getText returns a CharSequence. When it is not a String, the cast throws, the empty
			// catch swallows the error, and the text keeps its comma.
			delayView.setText(((String) delayView.getText()).replace(",", "."));
		} catch(Exception e) {}
		try {
			avgDebitView.setText(((String) avgDebitView.getText()).replace(",", "."));
		} catch(Exception e) {}
		switch (detailHistoric.getState())
		{
		case OK:
			statePictoView.setImageResource(R.drawable.result_ico_ok);
			stateTextView.setText(resources2.getString(R.string.result_state_OK));
			stateTextView.setTextColor(getResources().getColor(R.color.state_ok));
			break;
		// EC and CO share one look. HR and NOTSPECIFIED reuse the EC picture and colour, each with
		// its own text.
		case EC:
		case CO:
			statePictoView.setImageResource(R.drawable.result_ico_ec);
			stateTextView.setText(resources2.getString(R.string.result_state_EC));
			stateTextView.setTextColor(getResources().getColor(R.color.state_ec));
			break;
		case HR:
			statePictoView.setImageResource(R.drawable.result_ico_ec);
			stateTextView.setText(resources2.getString(R.string.result_state_HR));
			stateTextView.setTextColor(getResources().getColor(R.color.state_ec));
			break;
		case TO:
			statePictoView.setImageResource(R.drawable.result_ico_to);
			stateTextView.setText(resources2.getString(R.string.result_state_TO));
			stateTextView.setTextColor(getResources().getColor(R.color.state_to));
			break;
		case NOTSPECIFIED:
			statePictoView.setImageResource(R.drawable.result_ico_ec);
			stateTextView.setText(resources2.getString(R.string.result_state_NOTSPECIFIED));
			stateTextView.setTextColor(getResources().getColor(R.color.state_ec));
			break;
		}
	}

	// 2 when the tested range stays on WIFI, 3 as soon as an ISHO is met,
	// 1 for a cellular-only range, 0 otherwise
	private int computeTechnoScore(ScenarioType scenario, ArrayList<DetailHistoric> details)
	{

		// A null list counts as zero rows for choosing the range, but the row reads below still
		// need a non-empty list.
		int detailsCount = 0;
		if (details != null)
			detailsCount = details.size();
		int detailCount;
		int detailIndex;
		// Chooses an inclusive range of rows. A quick cycle checks rows 1 to 2 when it has exactly
		// three rows and rows 0 to 2 otherwise. A complete cycle with at least two rows checks row
		// 1 to the last row; with fewer rows it falls through to the default, which checks row 0
		// only.
		switch (scenario)
		{
		case QUICK:
			detailIndex = 2;
			detailCount = detailsCount == 3 ? 1 : 0;
			break;
		case COMPLETE:
			if (detailsCount >= 2)
			{
				detailIndex = detailsCount - 1;
				detailCount = 1;
				break;
			}
		default:
			detailIndex = 0;
			detailCount = 0;
			break;
		}

		// On the first pass the first row of the range is compared with itself, so a lone WIFI row
		// scores 2 and a lone cellular row scores 1.
		Techno previousTechno = details.get(detailCount).getTechno();
		int to_be_dived_by = 0;
		for (int i = detailCount; i <= detailIndex; i++)
		{
			Techno detailTechno = details.get(i).getTechno();
			// Each row is judged against the one before it: WIFI must be followed by WIFI and
			// cellular by cellular, and any change returns 0. ISHO returns 3 only when it is the
			// first row of the range, because a later ISHO is caught as a change by the WIFI or
			// default branch. For example, LTE then HSPA gives 1, and WIFI then LTE gives 0.
			switch (previousTechno)
			{
			case WIFI:
				if (detailTechno == Techno.WIFI)
					to_be_dived_by = 2;
				else
					return 0;
				break;
			case ISHO:
				return 3;
			case NOTAVAILABLE:
				return 0;
			default:
				// ELSE, UNKNOW and every other value except WIFI, ISHO and NOTAVAILABLE count as
				// cellular here.
				if (detailTechno != Techno.WIFI && detailTechno != Techno.ISHO && detailTechno != Techno.NOTAVAILABLE)
					to_be_dived_by = 1;
				else
					return 0;
			}
			previousTechno = detailTechno;
		}
		int result = 0;

		result = to_be_dived_by;
		return result;
	}

	/**
	 * Fills the score console and the operator badge. Quick cycles break straight to the shared
	 * part, and complete cycles first switch to the full background and show the web score. Any
	 * other scenario hides the score fields and the badge and returns early. The shared part reads
	 * rows 0, 1 and 2 as latency, download and upload.
	 */
	private void showScenarioScores(ScenarioType scenario, CycleHistoric cycleHistoric)
	{
		final ArrayList<DetailHistoric> details = cycleHistoric.getDetails();
		switch (scenario)
		{
		case QUICK:
			break;
		case COMPLETE:
			consolePanel.setBackgroundResource(R.drawable.result_score_full);
			scoreWebView.setVisibility(View.VISIBLE);
			boolean allOk = true;
			// Every row from index 3 on must be OK or TO for the web average to be written;
			// otherwise scoreWebView keeps its layout text.
			for (int i = 3; i < details.size(); i++)
				if (details.get(i).getState() != State.OK && details.get(i).getState() != State.TO)
					allOk = false;
			if (allOk)
				scoreWebView.setText(AppUtils.durationFormat.format((details.get(3).getDuration() + details.get(4).getDuration() + details.get(5).getDuration()) / 3 / 1000).replace(",", ".") + resources2.getString(R.string.time_unit) );
			break;
		default:
			consolePanel.setBackgroundResource(R.drawable.result_score);
			// A compact, centred console for scenarios that have no per-test scores.
			LinearLayout.LayoutParams resultScoreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			resultScoreParams.gravity = Gravity.CENTER_HORIZONTAL;
			consolePanel.setLayoutParams(resultScoreParams);
			scoreLatView.setVisibility(View.GONE);
			scoreDlView.setVisibility(View.GONE);
			scoreUlView.setVisibility(View.GONE);
			scoreWebView.setVisibility(View.GONE);
			ispIconView.setVisibility(View.GONE);
			ispNameView.setVisibility(View.GONE);
			return;
		}
		scoreLatView.setText(AppUtils.latencyFormat.format(details.get(0).getDuration()) + resources2.getString(R.string.result_latency_unit));
		scoreDlView.setText(AppUtils.getSpeedFormat(unit).format(AppUtils.convertSpeed(unit, details.get(1).getDuration(), details.get(1).getSize())).replace(",", ".") + AppUtils.getUnitLabel(unit, getBaseContext()));
		scoreUlView.setText(AppUtils.getSpeedFormat(unit).format(AppUtils.convertSpeed(unit, details.get(2).getDuration(), details.get(2).getSize())).replace(",", ".") + AppUtils.getUnitLabel(unit, getBaseContext()));
		boolean foundWifi = false;
		// Any Wi-Fi row in the cycle takes precedence over the operator data.
		for (int i = 0; i < details.size(); i++)
			if (details.get(i).getTechno() == Techno.WIFI)
				foundWifi = true;
		if (foundWifi)
		{
			ispNameView.setVisibility(View.GONE);
			ispIconView.setVisibility(View.VISIBLE);
			ispIconView.setImageResource(R.drawable.test_ico_wifi);
		}
		else
		{
			String operatorCode = cycleHistoric.getOperatorCode();
			String operatorName = cycleHistoric.getOperatorName();
			if (operatorCode != null && !operatorCode.equals(""))
			{     

				// The drawable is looked up by name, "isp_" plus the normalized code, and
				// getIdentifier returns 0 when no such resource exists. Code "20806" becomes 20805
				// and looks up isp_20805; a code that does not parse becomes 0.
				int resId = getResources().getIdentifier("drawable/" + "isp_" + String.valueOf(normalizeOperatorCode(operatorCode)), null, this.getPackageName());
				if (resId != 0)
				{
					ispNameView.setVisibility(View.GONE);
					ispIconView.setVisibility(View.VISIBLE);
					ispIconView.setImageResource(resId);
					return;
				}
				// When there is no badge image, the badge shows the operator name, or the raw code
				// when the name is empty.
				ispIconView.setVisibility(View.GONE);
				ispNameView.setVisibility(View.VISIBLE);
				if (operatorName != null && !operatorName.equals(""))
					ispNameView.setText(operatorName);
				else
					ispNameView.setText(operatorCode);
				return;
			}
			else if (operatorName != null && !operatorName.equals(""))
			{
				ispIconView.setVisibility(View.GONE);
				ispNameView.setVisibility(View.VISIBLE);
				ispNameView.setText(operatorName);
			}
			else
			{
				// With neither a code nor a name, the generic cellular icon is shown.
				ispNameView.setVisibility(View.GONE);
				ispIconView.setVisibility(View.VISIBLE);
				ispIconView.setImageResource(R.drawable.test_ico_cellular);
			}
		}
	}
	/**
	 * Static entry point that lets code outside the class open the private delete dialog.
	 */
	public static void promptDelete(HistoryDetailView hDetailView)
	{
		hDetailView.showDeleteDialog();	
	}
	/**
	 * Static entry point that lets code outside the class reach the private showDetail.
	 */
	public static void handleItemClick(HistoryDetailView hDetailView, AdapterView parent, int position)
	{
		hDetailView.showDetail(parent, position);
	}

	/**
	 * Returns three strings: a position pair in slots 0 and 1 and a location in slot 2. It picks
	 * the row range from the scenario field with the same rules as computeTechnoScore, except that
	 * the upper bound here is exclusive. With no rows, all three strings stay empty.
	 */
	private String[] buildSummaryStrings(ArrayList<DetailHistoric> details)
	{
		int detailsCount = 0;
		if (details != null)
			detailsCount = details.size();
		int detailCount;
		int detailIndex;
		switch (scenario)
		{
		case QUICK:
			detailCount = detailsCount == 3 ? 1 : 0;
			detailIndex = 2;
			break;
		case COMPLETE:
			if (detailsCount >= 2)
			{
				detailCount = 1;
				detailIndex = detailsCount - 1;
				break;
			}
		default:
			detailCount = 0;
			detailIndex = 0;
			break;
		}

		String[] result = new String[]
				{
				"", "", ""
				};
		if (detailsCount > 0)
		{
			// The first row in range with a defined position fills the pair. A quick cycle with
			// three rows checks row 1 only, since row 2 is excluded.
			for (int i = detailCount; i < detailIndex; i++)
			{
				// Slot 0 gets the getGpsLong value and slot 1 the getGpsLat value.
				final double latitude = details.get(i).getGpsLong();
				final double longitude = details.get(i).getGpsLat();
				if ((longitude != -998 && latitude != -998) && (longitude != -997 && latitude != -997))
				{
					result[0] = new StringBuilder().append(latitude).toString();
					result[1] = new StringBuilder().append(longitude).toString();
					break;
				}
			}
			// Searches rows 1 to 4, bounded by the row count, for the first non-empty location and
			// stores it upper-cased in slot 2.
			for (int i = 1; i < 5 && i < detailsCount; i++)
			{
				final String operator = details.get(i).getLocation();
				if (operator != null && !operator.equals(""))
				{
					result[2] = operator.toUpperCase();
					break;
				}
				else
					continue;
			}
		}
		return result;
	}

	/**
	 * Static accessors like this one hand private views to code outside the class. Each returns
	 * the field bound in onCreate, which is null before onCreate runs.
	 */
	public static WebView getWebView(HistoryDetailView hDetailView)
	{
		return hDetailView.twitterWebView;
	}
	public static HorizontalListView getDetailsListView(HistoryDetailView hDetailView)
	{
		return hDetailView.detailsListView;
	}

	// Maps an operator code to the code whose "isp_" drawable is shown for it
	private int normalizeOperatorCode(String operatorCode)
	{
		// Stays 0 and is returned at once when the code does not parse as an int, for example an
		// empty or non-numeric string.
		int operatorCodeInt = 0;
		try
		{
			operatorCodeInt = Integer.parseInt(operatorCode);
		}
		catch (Exception e)
		{
			return operatorCodeInt;
		}
		// Each group of cases is replaced by one shared code, and codes not listed pass through
		// unchanged. The switch runs once, so a result is never mapped again: 25050 becomes 25001,
		// although 25001 as input becomes 20402.
		switch (operatorCodeInt)
		{
		case 20205:
		case 20404:
		case 21670:
		case 22210:
		case 22601:
		case 23003:
		case 26202:
		case 26209:
		case 26801:
		case 27201:
		case 27402:
		case 27602:
		case 28602:
		case 40401:
		case 40405:
		case 40411:
		case 40413:
		case 40415:
		case 40420:
		case 40427:
		case 40430:
		case 40443:
		case 40446:
		case 40460:
		case 40484:
		case 40486:
		case 40488:
		case 40566:
		case 40567:
		case 42702:
		case 44020:
		case 50503:
		case 53001:
		case 54715:
		case 60202:
		case 405750:
		case 405751:
		case 405753:
		case 405755:
		case 405756:
			operatorCodeInt = 23415;
			break;

		case 20409:
		case 20606:
		case 21425:
		case 23426:
		case 26804:
		case 27213:
		case 31196:
			operatorCodeInt = 20825;
			break;

		case 20416:
		case 21630:
		case 21901:
		case 23001:
		case 23102:
		case 23203:
		case 23430:
		case 26002:
		case 29401:
		case 310260:
			operatorCodeInt = 26201;
			break;

		case 20420:
		case 20802:
		case 20891:
		case 21403:
		case 22610:
		case 22803:
		case 23101:
		case 23205:
		case 25901:
		case 26003:
		case 26006:
		case 27099:
		case 34001:
		case 37001:
		case 42501:
		case 60501:
		case 60801:
		case 61002:
		case 61101:
		case 61203:
		case 61404:
		case 61701:
		case 62303:
		case 62402:
		case 62701:
		case 63907:
		case 64114:
		case 64602:
		case 64700:
		case 65202:
		case 416770:
			operatorCodeInt = 20801;
			break;

		case 20805:
		case 20806:
		case 20807:
			operatorCodeInt = 20805;
			break;

		case 20809:
		case 20811:
		case 20813:
		case 64710:
			operatorCodeInt = 20810;
			break;

		case 20816:
			operatorCodeInt = 20815;
			break;

		case 20821:
		case 20888:
			operatorCodeInt = 20820;
			break;

		case 20824:
			operatorCodeInt = 20803;
			break;

		case 20889:
			operatorCodeInt = 20823;
			break;

		case 21601:
		case 22001:
		case 23802:
		case 24008:
		case 24201:
		case 29701:
			operatorCodeInt = 24201;
			break;

		case 21902:
		case 24007:
		case 24603:
		case 24803:
		case 25001:
		case 25002:
		case 25020:
		case 25099:
		case 40101:
		case 40177:
			operatorCodeInt = 20402;
			break;

		case 23002:
		case 23106:
		case 26207:
		case 26208:
			operatorCodeInt = 23410;
			break;

		case 23820:
		case 23830:
			operatorCodeInt = 24001;
			break;

		case 25050:
		case 25501:
		case 25503:
		case 25506:
		case 25702:
		case 43801:
			operatorCodeInt = 25001;
			break;

		case 25502:
		case 28204:
		case 28301:
		case 43404:
		case 43701:
		case 45207:
		case 45609:
		case 45708:
			operatorCodeInt = 25099;
			break;

		case 28604:
			operatorCodeInt = 28603;
			break;

		case 33011:
		case 37002:
		case 70401:
		case 70601:
		case 70800:
		case 71021:
		case 71203:
		case 71403:
		case 71610:
		case 72405:
		case 73003:
		case 74001:
		case 74402:
		case 74810:
		case 330110:
		case 708001:
		case 722310:
		case 732101:
		case 740010:
			operatorCodeInt = 72405;
			break;

		case 33402:
			operatorCodeInt = 334020;
			break;

		case 33403:
		case 70403:
		case 70604:
		case 71204:
		case 71402:
		case 71606:
		case 72207:
		case 73002:
		case 73404:
		case 74000:
		case 74807:
		case 334030:
		case 704030:
		case 706040:
		case 710300:
		case 714020:
		case 722070:
		case 732123:
			operatorCodeInt = 21407;
			break;

		case 33805:
		case 36269:
		case 37413:
		case 54900:
		case 70267:
		case 70602:
		case 71404:
		case 338050:
			operatorCodeInt = 34020;
			break;

		case 40402:
		case 40410:
		case 40416:
		case 40431:
		case 40440:
		case 40441:
		case 40445:
		case 40449:
		case 40470:
		case 40492:
		case 40494:
		case 40495:
		case 40496:
		case 40497:
		case 40498:
		case 40551:
		case 40552:
		case 40553:
		case 40554:
		case 40555:
		case 41305:
		case 47007:
		case 61302:
		case 62006:
		case 62120:
		case 63002:
		case 64005:
		case 64501:
		case 64601:
			operatorCodeInt = 40490;
			break;

		case 40417:
		case 40425:
		case 40428:
		case 40429:
		case 40433:
		case 40442:
		case 40491:
		case 405800:
		case 405801:
		case 405803:
		case 405804:
		case 405805:
		case 405806:
		case 405810:
			operatorCodeInt = 40441;
			break;

		case 40434:
		case 40453:
		case 40454:
		case 40455:
		case 40457:
		case 40458:
		case 40459:
		case 40464:
		case 40466:
		case 40471:
		case 40472:
		case 40473:
		case 40474:
		case 40475:
		case 40476:
		case 40480:
		case 40481:
			operatorCodeInt = 40475;
			break;

		case 44053:
		case 44054:
		case 44070:
		case 44071:
		case 44072:
		case 44073:
		case 44074:
		case 44076:
			operatorCodeInt = 44050;
			break;

		case 45004:
			operatorCodeInt = 45002;
			break;

		case 51000:
		case 51009:
		case 51028:
			operatorCodeInt = 51008;
			break;

		case 52001:
			operatorCodeInt = 52003;
			break;

		case 72402:
		case 72403:
		case 72404:
			operatorCodeInt = 22201;
			break;

		case 72406:
		case 72411:
		case 72423:
			operatorCodeInt = 72410;
			break;
		}
		return operatorCodeInt;
	}
	public static TextView getLocationBenchmarkView(HistoryDetailView hDetailView)
	{
		return hDetailView.locationBenchmarkView;
	}
	public static TextView getDeviceBenchmarkView(HistoryDetailView hDetailView)
	{
		return hDetailView.deviceBenchmarkView;
	}
	public static TextView getDeviceLabelView(HistoryDetailView hDetailView)
	{
		return hDetailView.deviceLabelView;
	}
	public static TextView getNationalBenchmarkView(HistoryDetailView hDetailView)
	{
		return hDetailView.nationalBenchmarkView;
	}
	public static View getGaugeView(HistoryDetailView hDetailView) 
	{
		return hDetailView.gaugeView;
	}
	public static ImageView getTechnoIconView(HistoryDetailView hDetailView)
	{
		return hDetailView.technoIconView;
	}
	public static ImageView getCountryIconView(HistoryDetailView hDetailView)
	{
		return hDetailView.countryIconView;
	}

	/**
	 * Asks for confirmation. The yes and no listeners each receive this activity and carry out the
	 * choice.
	 */
	private void showDeleteDialog()
	{
		resources2 = getResources();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(resources2.getString(R.string.delete_detail));
		alertDialogBuilder.setPositiveButton(resources2.getString(R.string.stop_oui), new DeleteConfirmListener(this));
		alertDialogBuilder.setNegativeButton(resources2.getString(R.string.stop_non), new DeleteCancelListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Queues a BenchmarkDisplayRunnable with the scenario, summary strings, techno score, rows and
	 * score text, then returns at once. The returned benchmarkScore is therefore the field as it
	 * stands before that runnable runs.
	 */
	public int postBenchmark(BenchmarkResult ben, int techScore,
			String[] summaryStrings, ArrayList<DetailHistoric> details, String test3GScore, ScenarioType scenario)
	{

		handler.post(new BenchmarkDisplayRunnable(this, scenario,
				summaryStrings,techScore,details,test3GScore));

		return benchmarkScore;
	}

	/**
	 * Looks up a cached BenchmarkCard for cycleId. A hit fills benchmarkResult, marks it loaded
	 * and posts it for display; a miss starts a BenchmarkLoader on a new thread named "BenchMark
	 * Manager". The techno score comes from the scenario field, while the display work gets the
	 * scenario argument.
	 */
	public int startBenchmark(ArrayList<DetailHistoric> details, String test3GScore, ScenarioType scenario)
	{
		final int technoScore = computeTechnoScore(this.scenario,
				details);
		final String[] summaryStrings = buildSummaryStrings(details);
		// Starts with score -1, empty parts and not loaded, until a card or the loader fills it.
		benchmarkResult = new BenchmarkResult(-1, null, null, null, false);
		final BenchmarkCard cardsData = cardStore.getCard(cycleId);
		if (cardsData != null)
		{
			benchmarkResult.setScore(cardsData.getScore());
			benchmarkResult.setNational(cardsData.getNational());
			benchmarkResult.setLocation(cardsData.getLocation());
			benchmarkResult.setDevice(cardsData.getDevice());
			benchmarkResult.setLoaded(true);
			benchmarkScore = postBenchmark(benchmarkResult, technoScore,
					summaryStrings, details, test3GScore, scenario);
		}
		else 
		{
			benchmarkRunnable = new BenchmarkLoader(this, summaryStrings, technoScore, test3GScore, scenario, details );
			// Kept in a field so onStop can interrupt it.
			benchmarkThread = new Thread(benchmarkRunnable, "BenchMark Manager");
			benchmarkThread.start();
		}
		// In both branches the display happens later, so this is the field's current value, not a
		// freshly computed score.
		return benchmarkScore;
	}



	/**
	 * Writes digits[i] to digitViews[i], so digits needs at least as many entries as there are
	 * views.
	 */
	public void showDigits(String[] digits, TextView[] digitViews, boolean result3)
	{
		// Text is set directly when result3 is true or when the animation preference, read with
		// default 1, holds anything other than 1. Otherwise each view gets its own
		// DigitAnimationThread.
		if (result3 == true || AppUtils.getIntPreference(this, "4GMarkAnimations", 1) != 1)
		{
			
			int i = 0;
			for (TextView textView : digitViews)
			{
				textView.setText(digits[i]);
				i++;
			}
		}
		else
		{
			int i = 0;
			int delay = 0;
			for (TextView textView : digitViews)
			{
				new DigitAnimationThread(this, digits[i],delay,50, textView).start();
				// The start delay grows by 500 only after a non-null digit, so empty slots do not
				// hold back later views. Digits "5", ".", "2", null, null, null start at 0, 500,
				// 1000, 1500, 1500 and 1500.
				delay = digits[i] != null ? delay + 500 : delay;
				i++;
			}
		}

	}



	/**
	 * Builds the whole screen in one pass. Views must be bound before any fill method runs, the
	 * adapter must be set before showDetail, and the benchmark is started from the scenario
	 * switch.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_view_details);
		// Keeps only the size bits of the screen layout.
		screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK; 
		cardStore = new BenchmarkCardStore(this);

		try
		{
			final PowerManager pMgr = (PowerManager) getSystemService(POWER_SERVICE);
			// A full wake lock for this screen. Any failure is ignored, and wakeLock may then stay
			// null.
			wakeLock = pMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK , "4GMark");
			wakeLock.acquire();
		}
		catch (Exception e)
		{
		}


		final Timer timer2 = new Timer();
		timerTask = new DetailTimerTask(this); 

		try
		{
			// DetailTimerTask runs once, 10 seconds after creation, because Timer.schedule takes
			// milliseconds.
			timer2.schedule(timerTask, (long) (10 * 1000));
		}
		catch (Exception e)
		{
		}

		resources2 = getResources();

		backButton = (ImageButton) findViewById(R.id.backButtonResult);
		backButton.setOnClickListener(new BackClickListener(this));

		closeButton = (ImageButton) findViewById(R.id.xButtonResult);
		closeButton.setOnClickListener(new CloseClickListener (this));

		unit = AppUtils.getUnit(this);

		resources2 = getResources();

		twitterWebView = (WebView) findViewById(R.id.twitterWebView);
		technoLabel = (TextView) findViewById(R.id.detailsTechno);
		technoInfoView = (TextView) findViewById(R.id.detailsTechnoInfo);
		gpsLongView = (TextView) findViewById(R.id.detailsGpsLong);
		gpsLatView = (TextView) findViewById(R.id.detailsGpsLat);
		locationView = (TextView) findViewById(R.id.detailsLocation);
		locationLabelView = (TextView) findViewById(R.id.labelLocation);
		debitLabelView = (TextView) findViewById(R.id.labelDebit);
		avgDebitView = (TextView) findViewById(R.id.detailsAvgDebit);
		urlTestView = (TextView) findViewById(R.id.detailsUrlTest);
		stateTextView = (TextView) findViewById(R.id.detailsStateText);
		delayView = (TextView) findViewById(R.id.detailsDelai);
		delayLabelView = (TextView) findViewById(R.id.labelDelai);
		testPictoView = (ImageView) findViewById(R.id.detailsTestPicto);
		statePictoView = (ImageView) findViewById(R.id.detailsStatePicto);
		markLabelView = (TextView) findViewById(R.id.labelMark);
		markTitleView1 = (TextView) findViewById(R.id.markLabel1);
		markTitleView2 = (TextView) findViewById(R.id.markLabel2);
		markTitleView3 = (TextView) findViewById(R.id.markLabel3);
		markTitleView4 = (TextView) findViewById(R.id.markLabel4);
		markTitleView5 = (TextView) findViewById(R.id.markLabel5);
		markTitleView6 = (TextView) findViewById(R.id.markLabel6);
		markDigit1 = (TextView) findViewById(R.id.markDigit1);
		markDigit2 = (TextView) findViewById(R.id.markDigit2);
		markDigit3 = (TextView) findViewById(R.id.markDigit3);
		markDigit4 = (TextView) findViewById(R.id.markDigit4);
		markDigit5 = (TextView) findViewById(R.id.markDigit5);
		markDigit6 = (TextView) findViewById(R.id.markDigit6);
		// One font loaded from assets is shared by the console digits, the console titles and the
		// benchmark texts.
		Typeface digitConsoleFont = Typeface.createFromAsset (getAssets(), "fonts/digital-7.ttf");
		markLabelView.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markDigit1.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markDigit2.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markDigit3.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markDigit4.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markDigit5.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markDigit6.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markTitleView1.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markTitleView2.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markTitleView3.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markTitleView4.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markTitleView5.setTypeface(digitConsoleFont, Typeface.NORMAL);
		markTitleView6.setTypeface(digitConsoleFont, Typeface.NORMAL);
		cartouchePanel =  (LinearLayout)findViewById(R.id.cartoucheBenchmark);
		nationalBenchmarkView = (TextView)findViewById(R.id.tv_benchmark_national);
		locationBenchmarkView = (TextView)findViewById(R.id.tv_benchmark_location);
		deviceBenchmarkView = (TextView)findViewById(R.id.tv_benchmark_device);
		deviceLabelView = (TextView) findViewById(R.id.tv_label_device);
		gaugeView = findViewById(R.id.fl_benchmark_jauge);
		technoIconView = (ImageView)findViewById(R.id.iv_benchmark_techno);
		countryIconView = (ImageView)findViewById(R.id.iv_benchmark_country);
		nationalBenchmarkView.setTypeface(digitConsoleFont, Typeface.NORMAL);
		locationBenchmarkView.setTypeface(digitConsoleFont, Typeface.NORMAL);
		deviceBenchmarkView.setTypeface(digitConsoleFont, Typeface.NORMAL);
		scoreLatView = (TextView) findViewById(R.id.scoreLatency);
		scoreDlView = (TextView) findViewById(R.id.scoreDl);
		scoreUlView = (TextView) findViewById(R.id.scoreUl);
		scoreWebView = (TextView) findViewById(R.id.scoreWeb);
		consolePanel = (LinearLayout)findViewById(R.id.consoleScore);
		ispNameView = (TextView)findViewById(R.id.historyIspTV);
		ispIconView = (ImageView)findViewById(R.id.historyIspIV);
		displayMetrics=getResources().getDisplayMetrics();
		detailsLayout = (LinearLayout)findViewById(R.id.detailsLayout);
		
		
		// Heights in dp of the top and bottom bars, the minimum height of the details area and a
		// margin offset. Tablets double the first three and use a larger offset.
		int topLayoutHeight = 150;
		int bottomLayoutHeight = 48;
		int layoutMiniDP = 419;
		int marginDP = 263;
		if (getResources().getBoolean(R.bool.isTablet)) {
			topLayoutHeight = topLayoutHeight * 2;
			bottomLayoutHeight = bottomLayoutHeight * 2;
			layoutMiniDP = layoutMiniDP * 2;
			marginDP = 516;
		}
		
		// At 1280 px and density 2, the area is 640 - 150 - 48 = 442, at least 419, so no margin
		// is added. At 1024 px it is 314, and the bottom margin becomes 314 - 263 = 51. Results
		// below 263 are clamped to 0.
		float layoutDPHeight = (((displayMetrics.heightPixels)/displayMetrics.density)-topLayoutHeight-bottomLayoutHeight);
		if (layoutDPHeight < layoutMiniDP) {
	        int marge = (int)(layoutDPHeight-marginDP);
	        int margeSecurite = marge>0?marge:0; 
	        
	        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)detailsLayout.getLayoutParams();
		    layoutParams.setMargins(0, 0, 0, margeSecurite); 
		    detailsLayout.setLayoutParams(layoutParams);
		}
		
		detailsListView = (HorizontalListView) findViewById(R.id.detailsListView);
		// The launching intent must carry extras, with the cycle under "cycleH" and the "fromTest"
		// flag.
		cycleHistoric = (CycleHistoric) getIntent().getExtras().getParcelable("cycleH");
		cycleId = cycleHistoric.getId();
		fromTest = getIntent().getExtras().getBoolean("fromTest");
		final long date = cycleHistoric.getDate();

		dateView = (TextView) findViewById(R.id.historyDate);

		final DateFormat dateFormat = new SimpleDateFormat(resources2.getString(R.string.result_date_pattern));
		// The cycle date is in seconds, so it is multiplied by 1000 for Date's milliseconds: 1000
		// becomes 1,000,000.
		dateText = dateFormat.format(new Date(date * 1000));
		dateView.setText(dateText);

		scenario = cycleHistoric.getScenario();
		scenarioIcon = (ImageView) findViewById(R.id.historyScenario);
		digitViews = new TextView[6];
		digitViews[0] = markDigit1;
		digitViews[1] = markDigit2;
		digitViews[2] = markDigit3;
		digitViews[3] = markDigit4;
		digitViews[4] = markDigit5;
		digitViews[5] = markDigit6;
		speedDigits = new String[6];
		final ArrayList<DetailHistoric> details = cycleHistoric.getDetails();
		locationIcon=(ImageView)findViewById(R.id.historyLocation);
		locationType = cycleHistoric.getLocationType();

		// Each place type sets its icon and popup text. NOTSPECIFIED and unlisted values clear the
		// icon with resource 0 and leave popupText null.
		switch (locationType)
		{
		case NOTSPECIFIED:
			locationIcon.setImageResource(0);
			popupText = null;
			break;
		case CAR:
			locationIcon.setImageResource(R.drawable.popup_button_1_default);
			popupText = resources2.getString(R.string.popup_text_1);
			break;
		case METRO:
			locationIcon.setImageResource(R.drawable.popup_button_2_default);
			popupText = resources2.getString(R.string.popup_text_2);
			break;
		case TRAIN:
			locationIcon.setImageResource(R.drawable.popup_button_3_default);
			popupText = resources2.getString(R.string.popup_text_3);
			break;	
		case HOME:
			locationIcon.setImageResource(R.drawable.popup_button_4_default);
			popupText = resources2.getString(R.string.popup_text_4);
			break;
		case OFFICE:
			locationIcon.setImageResource(R.drawable.popup_button_5_default);
			popupText = resources2.getString(R.string.popup_text_5);
			break;	
		case COMMERCIAL:
			locationIcon.setImageResource(R.drawable.popup_button_6_default);
			popupText = resources2.getString(R.string.popup_text_6);
			break;
		case URBAN:
			locationIcon.setImageResource(R.drawable.popup_button_7_default);
			popupText = resources2.getString(R.string.popup_text_7);
			break;	
		case SEASONAL:
			locationIcon.setImageResource(R.drawable.popup_button_8_default);
			popupText = resources2.getString(R.string.popup_text_8);
			break;
		case COUNTRYSIDE:
			locationIcon.setImageResource(R.drawable.popup_button_9_default);
			popupText = resources2.getString(R.string.popup_text_9);
			break;
		default:
			locationIcon.setImageResource(0);
			popupText = null;
			break;	
		}



		socialButton = (ImageButton) findViewById(R.id.socialButton);

		switch (scenario)
		{
		case QUICK:
			scenarioIcon.setImageResource(R.drawable.result_speed);
			// Row 1's download speed, stored right to left. The console itself is drawn later,
			// when showDetail runs for row 1 and that row is a DL, UL or LATENCY test.
			String dl_temp = AppUtils.getSpeedFormat(unit).format(AppUtils.convertSpeed(unit, details.get(1).getDuration(), details.get(1).getSize())).replace(",", ".");
			final int dlLength = dl_temp.length();
			for (int i = 0; i <= dlLength -1; i++)
			{
				speedDigits[dlLength - 1 - i] = dl_temp.substring(i,i+1);
			}
			markLabelView.setText(AppUtils.getUnitLabel(unit, getBaseContext()));
			// A whole-number kbps figure, since the cast drops the fraction (1234.9 becomes
			// "1234"). It is handed to the benchmark as its score text.
			String kbpsspeed = new StringBuilder().append((long) AppUtils.convertSpeed(Unit.KBPS, details.get(1).getDuration(), details.get(1).getSize())).toString();
			cartouchePanel.setVisibility(View.VISIBLE);
			benchmarkScore = startBenchmark(details, kbpsspeed, cycleHistoric.getScenario());
			score = computeTechnoScore(this.scenario,
					details);
			// Share text built as "download | upload" from rows 1 and 2, each in the user's unit.
			shareText = resources2.getString(R.string.result_test_DL) +  AppUtils.getSpeedFormat(unit).format(AppUtils.convertSpeed(unit, details.get(1).getDuration(), details.get(1).getSize())).replace(",", ".") + AppUtils.getUnitLabel(unit, getBaseContext());
			shareText+= " | ";
			shareText+= resources2.getString(R.string.result_test_UL) +  AppUtils.getSpeedFormat(unit).format(AppUtils.convertSpeed(unit, details.get(2).getDuration(), details.get(2).getSize())).replace(",", ".") + AppUtils.getUnitLabel(unit, getBaseContext());

			shareTitle = resources2.getString(R.string.result_speedtest);
			socialButton.setVisibility(View.VISIBLE);
			resultMode = 1;
			break;
		case COMPLETE:
			scenarioIcon.setImageResource(R.drawable.result_full);
			// The cycle's score goes to the console and is animated unless the preference turns
			// animation off.
			dl_temp = new StringBuilder().append(cycleHistoric.getScore()).toString();
			final int score_length = dl_temp.length();
			for (int i = 0; i <= score_length -1; i++)
			{
				speedDigits[score_length - 1 - i] = dl_temp.substring(i,i+1);
			}
			markLabelView.setText(R.string.result_points);
			showDigits(speedDigits, digitViews, false);
			cartouchePanel.setVisibility(View.VISIBLE);
			// dl_temp now holds the score text, and it feeds both the benchmark and the share
			// text.
			benchmarkScore = startBenchmark(details, dl_temp, cycleHistoric.getScenario());
			score = computeTechnoScore(this.scenario,
					details);
			shareText =  dl_temp + " " + resources2.getString(R.string.result_points);
			shareTitle = resources2.getString(R.string.result_fulltest);

			socialButton.setVisibility(View.VISIBLE);
			resultMode = 1;
			break;
		case CUSTOM:
			// Custom and unlisted scenarios hide the benchmark panel and fill the six slots with
			// fixed letters, slot 5 feeding markDigit6. resultMode stays 0.
			scenarioIcon.setImageResource(R.drawable.result_custom);  
			cartouchePanel.setVisibility(View.GONE);
			speedDigits[5] = "4";
			speedDigits[4] = "G";
			speedDigits[3] = "M";
			speedDigits[2] = "A";
			speedDigits[1] = "R";
			speedDigits[0] = "K";
			markLabelView.setText(resources2.getString(R.string.result_test));
			showDigits(speedDigits, digitViews, false);
			break;
		default:
			scenarioIcon.setImageResource(R.drawable.result_custom);
			cartouchePanel.setVisibility(View.GONE);
			speedDigits[5] = "4";
			speedDigits[4] = "G";
			speedDigits[3] = "M";
			speedDigits[2] = "A";
			speedDigits[1] = "R";
			speedDigits[0] = "K";
			markLabelView.setText(resources2.getString(R.string.result_test));
			showDigits(speedDigits, digitViews, false);
			break;

		}
		
		socialButton.setOnClickListener(new SocialClickListener(this));
		// The adapter must be in place before showDetail, which reads its row through the list.
		detailAdapter = new DetailHistoricAdapter(this, details);

		detailAdapter.setResultMode(resultMode);
		detailsListView.setAdapter(detailAdapter);


		detailsListView.setOnItemClickListener(new DetailItemClickListener(this));
		detailsListView.setOnItemLongClickListener(new DetailItemLongClickListener(this));

		// Shows row 1 for quick and complete cycles and row 0 otherwise.
		showDetail(detailsListView, resultMode);

		showScenarioScores(scenario, cycleHistoric);
		if (fromTest)
			TestResultHelper.onResultShown(this);

	}

	@Override
	public void onStop()
	{
		super.onStop();
			try
			{
				// Interrupting only sets the thread's flag, so the loader stops only if its own
				// code checks that flag. Clearing the fields drops the references here, and any
				// error is ignored.
				if (benchmarkThread != null && !benchmarkThread.isInterrupted())
				{
					benchmarkThread.interrupt();
					benchmarkThread = null;
					benchmarkRunnable = null;
				}
			}
			catch (Exception e)
			{
			}
	}

}
