/*
 * Shows the results of one test cycle on a tab, with a map of where the test ran and a way to
 * share them. newInstance puts the cycle in the arguments, onCreate reads it back and gets the
 * view model, and onCreateView binds the views and loads the string resources. onViewCreated
 * observes the view model's results. On each emission it fills the views (initDatas), attaches the
 * map (initMap) and may log the values (displayLogs). Sharing runs on callbacks: the share button
 * asks the map stored by onMapReady for a snapshot, and onSnapshotReady builds the message and
 * passes it with the bitmap to IntentUtil. A full test shows a score plus four icon rows, while
 * any other test shows download and upload in two value views.
 */
package qosi.fr.usingqosiframework.test.result.result;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import qosi.fr.usingqosiframework.util.GMapUtil;
import qosi.fr.usingqosiframework.util.IntentUtil;
import qosi.fr.usingqosiframework.util.StringUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.TestModule.Model.QSActionType;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class TestTabResultFragment extends Fragment implements OnMapReadyCallback, GoogleMap.SnapshotReadyCallback {

    FrameLayout googleMapResultFrameLayout;
    String mAppName;
    ImageView mShareBtn;
    TextView mDetailLocation;
    TextView mDetailDate;
    TextView mDetailHour;
    TextView mLatencyDelayTv;
    TextView mDlBitrateTv;
    TextView mUlBitrateTv;
    TextView mYoutubeDelayTv;
    TextView mWebDelayTv;
    TextView mScoreOrDownloadTv;
    TextView mUploadTv;
    TextView mDetailTechnoTv;
    ImageView mDetailTechno;
    ImageView mDetailUsage;
    String mShareFullStr;
    String mShareSpeedStr;
    String mPoints;
    String restartTestMsg;
    View mRootView;
    /**
     * Assigned only in the full-test branch of initDatas and read by displayLogs, so it stays null
     * until a full-test result has been shown.
     */
    SpannableString scorePoints;
    /**
     * Holds only the four views that depend on the test type; the latency view is left out, so it
     * stays visible in both layouts. Arrays.asList makes the list fixed-size.
     */
    List<TextView> mOptionalIconViews;
    /**
     * Stays null when the fragment was created without a cycle, and is then passed to getResults
     * as null.
     */
    protected QSCycle mQsCycle;
    /**
     * Null until onMapReady runs; shareTestResult checks it before asking for a snapshot.
     */
    protected GoogleMap mGoogleMap;
    protected QSResultsViewModel qsResultsViewModel;
    protected View mView;

    /**
     * The arguments bundle is always set, even when empty, so onCreate has to check isEmpty as
     * well as null before it reads the cycle.
     */
    public static TestTabResultFragment newInstance(QSCycle qsCycle) {
        TestTabResultFragment _tabFragment = new TestTabResultFragment();
        Bundle _bundle = new Bundle();
        if (qsCycle != null) {
            // The key must match the one read back in onCreate.
            _bundle.putSerializable("extra_qscycle_bundle", qsCycle);
        }
        _tabFragment.setArguments(_bundle);
        return _tabFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Timber tag applies only to the next log call, so it tags just the message below.
        Timber.tag("TestTabResultFragment");
        Timber.d("TestTabResultFragment fragment section 0");
        if (getArguments() != null && !getArguments().isEmpty()) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes.
        if (qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed. The
        // rendering reads the view model's getters rather than the emitted value, and every
        // emission re-runs all three steps, including initMap.
        qsResultsViewModel.getResults(mQsCycle).observe(getViewLifecycleOwner(), cycles -> {
            // The unit is refreshed from the session on every emission, before any bitrate string
            // is read below.
            qsResultsViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());

            if ("bfc".equals("qosi5gmark")) {
                if (qsResultsViewModel.getLatencyDelayString().equalsIgnoreCase("-")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.dialog_title))
                            .setMessage(getResources().getString(R.string.restart_testmsg))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                }
            }
            // initDatas must run before displayLogs, because displayLogs logs scorePoints, which
            // initDatas sets.
            initDatas();
            initMap();
            displayLogs();
        });
    }

    /**
     * Does nothing once READ_PHONE_STATE is granted. Otherwise it shows the explanation dialog
     * when the system asks for a rationale, and requests the permission directly when it does not.
     */
    private void requestReadPhoneStatePermissionIfNeeded() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_PHONE_STATE)) {
                showReadPhoneStatePermissionExplanation();
            } else {
                requestReadPhoneStatePermission();
            }

        }
    }

    private void requestReadPhoneStatePermission() {
        // Requesting through the fragment sends the result back to this fragment's permission
        // callback along with the request code 3.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
    }

    private void showReadPhoneStatePermissionExplanation() {
        // Because the dialog cannot be cancelled, OK is the only way out, and OK starts the
        // permission request.
        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_read_phone_state_explanation_title)
                .setMessage(R.string.permission_read_phone_state_explanation_message)
                .setPositiveButton(R.string.general_ok, (dialogInterface, i) -> requestReadPhoneStatePermission())
                .setCancelable(false)
                .create().show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws at once if no inflater is given. The fragment manager attaches the
        // view itself, so attachToRoot is false.
        mView = Objects.requireNonNull(inflater).inflate(R.layout.fragment_test_result_viewpager_result, container, false);
        googleMapResultFrameLayout = mView.findViewById(R.id.id_google_map_result_container);
        mLatencyDelayTv = mView.findViewById(R.id.id_test_result_icon_tv_1);
        mDlBitrateTv = mView.findViewById(R.id.id_test_result_icon_tv_2);
        mUlBitrateTv = mView.findViewById(R.id.id_test_result_icon_tv_3);
        mYoutubeDelayTv = mView.findViewById(R.id.id_test_result_icon_tv_4);
        mWebDelayTv = mView.findViewById(R.id.id_test_result_icon_tv_5);
        // The latency view is not in this list; see mOptionalIconViews.
        mOptionalIconViews = Arrays.asList(mDlBitrateTv, mUlBitrateTv, mYoutubeDelayTv, mWebDelayTv);
        mScoreOrDownloadTv = mView.findViewById(R.id.id_test_result_value_1);
        mUploadTv = mView.findViewById(R.id.id_test_result_value_2);
        mShareBtn = mView.findViewById(R.id.id_share_test_result);
        mRootView = mView.findViewById(R.id.constraintLayout_test_result);
        mDetailTechno = mView.findViewById(R.id.id_test_result_mini_techno);
        mDetailTechnoTv = mView.findViewById(R.id.id_test_result_mini_techno_tv);
        mDetailUsage = mView.findViewById(R.id.id_test_result_mini_usage);
        mDetailLocation = mView.findViewById(R.id.id_test_result_mini_location);
        mDetailDate = mView.findViewById(R.id.id_test_result_mini_date);
        mDetailHour = mView.findViewById(R.id.id_test_result_mini_time);
        // These two strings are format patterns, filled in onSnapshotReady with the app name and
        // the result values.
        mShareFullStr = getString(R.string.test_result_share_msg_full);
        mShareSpeedStr = getString(R.string.test_result_share_msg_speed);
        mAppName = getString(R.string.share_app_text);
        mPoints = getString(R.string.test_result_points);
        restartTestMsg = getString(R.string.restart_testmsg);
        // The null check lets a layout without a share button inflate without a crash.
        if (mShareBtn != null) {
            mShareBtn.setOnClickListener(v -> shareTestResult());
        }
        return mView;
    }


    protected void initMap() {
        // Makes the container visible, then adds the map fragment into it. getMapAsync later calls
        // onMapReady on this fragment.
        googleMapResultFrameLayout = mView.findViewById(R.id.id_google_map_result_container);
        googleMapResultFrameLayout.setVisibility(View.VISIBLE);
        GMapUtil.addSupportMapFragment(this, R.id.id_google_map_result_container).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Both coordinates must be non-null to place a marker at the cycle's own position at zoom
        // 16. If either is missing, the map falls back to the device's last known location at the
        // same zoom.
        if (qsResultsViewModel != null && qsResultsViewModel.getLatitude() != null && qsResultsViewModel.getLongitude() != null) {
            GMapUtil.setOneMarkerOnMapAndZoom(googleMap, new LatLng(qsResultsViewModel.getLatitude(), qsResultsViewModel.getLongitude()), 16, true);
        } else {
            GMapUtil.setMyLastKnownLocationOnMap(getActivity(), googleMap, true, 16, true);

        }
        // The map is stored only after it has been positioned; until then, sharing shows the
        // toast.
        mGoogleMap = googleMap;

    }

    public void shareTestResult() {
        // The snapshot comes back asynchronously through onSnapshotReady, and the share intent is
        // built there.
        if (mGoogleMap != null) {
            mGoogleMap.snapshot(this);
        } else {
            Toast.makeText(getContext(), R.string.google_play_services_not_installed, Toast.LENGTH_LONG).show();
        }
    }

    protected void initDatas() {
        // Each view is looked up again from mView when its field is still null, so this method
        // does not rely on onCreateView having filled every field.
        if (mLatencyDelayTv == null) {
            mLatencyDelayTv = mView.findViewById(R.id.id_test_result_icon_tv_1);
        }
        Drawable drawableLatency = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.latency);

        mLatencyDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableLatency, null, null);
        UiUtil.setTextViewDrawableTint(mLatencyDelayTv, R.color.main_color);
        // The value and unit are joined with no space, so "25" and "ms" give "25ms". The other
        // rows use the same format.
        mLatencyDelayTv.setText(String.format("%s%s", qsResultsViewModel.getLatencyDelayString(), qsResultsViewModel.getLatencyUnitString()));

        if (mDetailTechno == null) {
            mDetailTechno = mView.findViewById(R.id.id_test_result_mini_techno);
        }
        mDetailTechno.setImageDrawable(UiUtil.getDrawable(getContext(), qsResultsViewModel.getTechnoImage()));


        if (mDetailTechnoTv == null) {
            mDetailTechnoTv = mView.findViewById(R.id.id_test_result_mini_techno_tv);
        }
        mDetailTechnoTv.setText(qsResultsViewModel.getOperatorName());
        if (mDetailUsage == null) {
            mDetailUsage = mView.findViewById(R.id.id_test_result_mini_usage);
        }
        // UsageUtil returns -1 for a location type that has no icon, and the view is then hidden.
        // The image shown comes from getLocationTypeImage, not from that returned value.
        if (UsageUtil.getUsageDrawable(qsResultsViewModel.getLocationType()) != -1) {
            mDetailUsage.setVisibility(View.VISIBLE);
            mDetailUsage.setImageDrawable(UiUtil.getDrawable(getContext(), qsResultsViewModel.getLocationTypeImage()));
        } else {
            mDetailUsage.setVisibility(View.GONE);
        }

        if (mDetailLocation == null) {
            mDetailLocation = mView.findViewById(R.id.id_test_result_mini_location);
            mDetailUsage = mView.findViewById(R.id.id_test_result_mini_usage);
            mDetailLocation = mView.findViewById(R.id.id_test_result_mini_location);
            mDetailDate = mView.findViewById(R.id.id_test_result_mini_date);
            mDetailHour = mView.findViewById(R.id.id_test_result_mini_time);
        }

        mDetailLocation.setText(qsResultsViewModel.getCity());
        mDetailDate.setText(qsResultsViewModel.getCycleDate());
        mDetailHour.setText(qsResultsViewModel.getCycleTime());

        // Full test: the icon row shows download, upload, streaming and web, and the large value
        // view shows the score instead of the download speed.
        if (qsResultsViewModel.isFullTest()) {
            if (mOptionalIconViews != null) {
                for (TextView tv : mOptionalIconViews) {
                    tv.setVisibility(View.VISIBLE);
                }
            }

            int padding = getResources().getDimensionPixelSize(R.dimen.result_gauge_padding_one);

            if (mUploadTv == null) {
                mUploadTv = mView.findViewById(R.id.id_test_result_value_2);
            }
            // In this layout the second value view is hidden, because the upload speed moves into
            // the icon row.
            mUploadTv.setVisibility(View.GONE);

            if (mDlBitrateTv == null) {
                mDlBitrateTv = mView.findViewById(R.id.id_test_result_icon_tv_2);
            }
            Drawable drawableDownload = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.download);

            mDlBitrateTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableDownload, null, null);
            mDlBitrateTv.setText(String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));

            if (mUlBitrateTv == null) {
                mUlBitrateTv = mView.findViewById(R.id.id_test_result_icon_tv_3);
            }
            Drawable drawableUploadEmbedded = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.uploadEmbedded);

            mUlBitrateTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableUploadEmbedded, null, null);
            mUlBitrateTv.setText(String.format("%s%s", qsResultsViewModel.getUlBitrateString(), qsResultsViewModel.getUlUnitString()));

            if (mYoutubeDelayTv == null) {
                mYoutubeDelayTv = mView.findViewById(R.id.id_test_result_icon_tv_4);
            }
            Drawable drawableStreaming;
            // The icon depends on whether the streaming test was HLS, but both cases show the same
            // delay text.
            if (qsResultsViewModel.isStreamingHLS()) {
                drawableStreaming = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.streaming);
                mYoutubeDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableStreaming, null, null);

            } else {
                drawableStreaming = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.youtube);
                mYoutubeDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableStreaming, null, null);

            }
            mYoutubeDelayTv.setText(String.format("%s%s", qsResultsViewModel.getYoutubeDelayString(), qsResultsViewModel.getYoutubeUnitString()));

            if (mWebDelayTv == null) {
                mWebDelayTv = mView.findViewById(R.id.id_test_result_icon_tv_5);
            }
            Drawable drawableWeb = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.web);

            mWebDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableWeb, null, null);
            mWebDelayTv.setText(String.format("%s%s", qsResultsViewModel.getWebDelayString(), qsResultsViewModel.getWebUnitString()));

            if (mScoreOrDownloadTv == null) {
                mScoreOrDownloadTv = mView.findViewById(R.id.id_test_result_value_1);
            }

            mScoreOrDownloadTv.setPadding(padding, padding, padding, padding);
            // getScore() is read through getValue(); if it holds no value yet, String.valueOf
            // yields the text "null" and its length is used below.
            String scoreStr = String.valueOf(qsResultsViewModel.getScore().getValue());
            // The length passed is that of the score alone. A score of 742 gives "742\n" plus the
            // points label with a length of 3, so the size call covers "742" but not the newline
            // or the label.
            scorePoints = StringUtil.setSizeStartToX(String.format("%s\n%s", scoreStr, mPoints), scoreStr.length(), 1.5f);
            mScoreOrDownloadTv.setText(scorePoints);
            // The cast requires the view's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException. setLayoutParams is needed to apply the new top margin.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mScoreOrDownloadTv.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.result_gauge_top_margin);
            mScoreOrDownloadTv.setLayoutParams(params);

        } else {

            // Any other test type: the four optional rows are hidden, and the two value views show
            // download and upload; only latency stays in the icon row.
            if (mOptionalIconViews != null) {
                for (TextView tv : mOptionalIconViews) {
                    tv.setVisibility(View.GONE);
                }
            }

            int padding = getResources().getDimensionPixelSize(R.dimen.result_gauge_padding_two);

            if (mScoreOrDownloadTv == null) {
                mScoreOrDownloadTv = mView.findViewById(R.id.id_test_result_value_1);
            }
            Drawable drawableDownload = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.download);

            mScoreOrDownloadTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableDownload, null, null);
            UiUtil.setTextViewDrawableTint(mScoreOrDownloadTv, R.color.main_color);
            SpannableString dlBitrate = new SpannableString(String.format("%s\n%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));
            // The string is rebuilt from plain text with a prefix of the bitrate's length. "12.5"
            // and "Mbps" give a prefix of 4, covering "12.5"; a null bitrate gives a prefix of 0.
            dlBitrate = StringUtil.setSizeStartToX(dlBitrate.toString(), qsResultsViewModel.getDlBitrateString() != null ? qsResultsViewModel.getDlBitrateString().length() : 0, 1.5f);

            mScoreOrDownloadTv.setPadding(padding, padding, padding, padding);
            mScoreOrDownloadTv.setText(dlBitrate);

            if (mUploadTv == null) {
                mUploadTv = mView.findViewById(R.id.id_test_result_value_2);
            }
            mUploadTv.setVisibility(View.VISIBLE);
            Drawable drawableUploadGenerated = QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.uploadGenerated);
            mUploadTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableUploadGenerated, null, null);
            UiUtil.setTextViewDrawableTint(mUploadTv, R.color.main_color);
            SpannableString ulBitrate = new SpannableString(String.format("%s\n%s", qsResultsViewModel.getUlBitrateString(), qsResultsViewModel.getUlUnitString()));
            // Same pattern as the download value, using the upload bitrate and unit.
            ulBitrate = StringUtil.setSizeStartToX(ulBitrate.toString(), qsResultsViewModel.getUlBitrateString() != null ? qsResultsViewModel.getUlBitrateString().length() : 0, 1.5f);
            mUploadTv.setPadding(padding, padding, padding, padding);
            mUploadTv.setText(ulBitrate);
        }

        // The tint runs on all four optional views in both branches, including views that are
        // hidden.
        if (mOptionalIconViews != null) {
            for (TextView tv : mOptionalIconViews) {
                UiUtil.setTextViewDrawableTint(tv, R.color.main_color);
            }
        }
    }

    private void displayLogs() {
        // The preference defaults to false and is cast to Boolean, so a stored value of another
        // type would throw here.
        if ((Boolean) MyUtils.getPreference(getActivity(), "log_mode", false)) {
            Timber.d("Test Latitude :%s", qsResultsViewModel.getLatitude());
            Timber.d("Test Longitude :%s", qsResultsViewModel.getLongitude());
            Timber.d("Test Operator Name :%s", qsResultsViewModel.getOperatorName());
            Timber.d("Test City :%s", qsResultsViewModel.getCity());
            Timber.d("Test Cycle Date :%s", qsResultsViewModel.getCycleDate());
            Timber.d("Test Cycle Time :%s", qsResultsViewModel.getCycleTime());
            Timber.d("Test Latency delay " + qsResultsViewModel.getLatencyDelayString() + qsResultsViewModel.getLatencyUnitString());
            Timber.d("Test Dlbitrate " + qsResultsViewModel.getDlBitrateString() + qsResultsViewModel.getDlUnitString());
            Timber.d("Test Ulbitrate " + qsResultsViewModel.getUlBitrateString() + qsResultsViewModel.getUlUnitString());
            Timber.d("Test YoutubeDelay " + qsResultsViewModel.getYoutubeDelayString() + qsResultsViewModel.getYoutubeUnitString());
            Timber.d("Test WebDelay " + qsResultsViewModel.getWebDelayString() + qsResultsViewModel.getWebUnitString());
            // In the speed-only layout this logs null unless an earlier full-test emission set
            // scorePoints.
            Timber.d("Test ScoreOrDownload %s", scorePoints);
            Timber.d("Test Score " + qsResultsViewModel.getScore().getValue());

            Timber.d("Test Results details : \n");

            // The key array is sized from the map and filled in iteration order, with index
            // advancing once per entry.
            Object[] keysDetails = new Object[qsResultsViewModel.getDetailWithStringIdentifier().size()];
            HashMap myDetail = qsResultsViewModel.getDetailWithStringIdentifier();
            int index = 0;
            for (Map.Entry detail : qsResultsViewModel.getDetailWithStringIdentifier().entrySet()) {
                keysDetails[index] = detail.getKey();
                Timber.d("Key: " + keysDetails[index]);
                // Each value is cast to a Pair array; a value of any other type throws
                // ClassCastException, and a null value throws NullPointerException.
                for (int j = 0; j < ((Pair[]) myDetail.get(keysDetails[index])).length; j++) {
                    Timber.d(((Pair[]) myDetail.get(keysDetails[index]))[j].toString());
                }
                index++;
            }

        }
    }

    /**
     * Reads the int value of a field named resName declared in class c by reflection. For a static
     * field, the argument passed to getInt is ignored. Any exception, such as a missing field or
     * one that is not an int, is printed and turned into -1, so callers must treat -1 as not
     * found.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        String shareTxt;
        if (qsResultsViewModel.isFullTest()) {
            // Full test: the pattern gets the app name, the score followed by the uppercased
            // points label, and the download value with its unit. Formatting uses the device's
            // default locale.
            shareTxt = String.format(Locale.getDefault(), mShareFullStr, mAppName, String.format("%s %s", qsResultsViewModel.getScore().getValue(), mPoints.toUpperCase()), String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));
        } else {
            // Any other test type: the pattern gets only the app name and the download value with
            // its unit.
            shareTxt = String.format(Locale.getDefault(), mShareSpeedStr, mAppName, String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));
        }
        // The root view, the snapshot and the share button are all passed along, and the helper
        // builds and sends the share from them.
        IntentUtil.convertMapIntoBitmapAndSendIt(getActivity(), mRootView, bitmap, mShareBtn, shareTxt);
    }

    /**
     * Returns its argument unchanged.
     */
    private float identity(float v) {
        return v;
    }
}
