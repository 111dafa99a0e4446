/*
 * Shows the result of one measurement cycle that is passed in the fragment arguments. onCreate
 * asks the results view model for that cycle and observes the answer, and each emission runs
 * onResultsLoaded, which fills the labels and circular gauges, attaches a map at the test position
 * and, if the log preference is on, logs every value. Because LiveData only delivers to an
 * observer whose lifecycle is at least started, the views bound in onCreateView exist before
 * initDatas writes to them. A full test shows one score gauge and four extra metric icons, while
 * any other test shows separate download and upload gauges. Sharing needs the map, since
 * mGoogleMap is set only in onMapReady; the snapshot callback builds the share text and passes it
 * on with the bitmap.
 */
package qosi.fr.usingqosiframework.test.result;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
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

/**
 * Acts as its own map-ready and snapshot callback, so the map flow and the share flow both come
 * back into this instance.
 */
public class TestTabResult5GMarkFragment extends Fragment implements OnMapReadyCallback, GoogleMap.SnapshotReadyCallback {

    /**
     * Cached so that a second onCreateView reuses the inflated layout instead of inflating a new
     * one; the findViewById calls still run every time and rebind the fields.
     */
    protected View mView;
    protected QSResultsViewModel qsResultsViewModel;
    protected com.google.android.gms.maps.GoogleMap mGoogleMap;
    protected QSCycle mQsCycle;
    /**
     * Assigned only in the full-test branch of initDatas, so after a speed-only test displayLogs
     * logs it as null.
     */
    SpannableString scorePoints;
    TextView mScoreOrDownloadTv;
    TextView mUploadTv, mDlBitrateTv, mUlBitrateTv, mYoutubeDelayTv, mWebDelayTv, mLatencyDelayTv;
    CircleProgressbar mValue1Pb, mValue2Pb;
    ImageView mShareBtn;
    FrameLayout googleMapResultFrameLayout;
    FrameLayout huaweiMapResultFrameLayout;
    String mPoints, mShareFullStr, mShareSpeedStr, mAppName, restartTestMsg;
    View mRootView;

    TextView mDetailTechnoTv, mDetailLocation, mDetailDate, mDetailHour;
    ImageView mDetailTechno, mDetailUsage;

    /**
     * Holds the download, upload, video and web labels, which are shown only for a full test; the
     * latency label is left out, so it stays visible in both layouts.
     */
    List<TextView> mOptionalIconViews;

    /**
     * Factory method to create a new instance of this fragment using the provided parameters.
     * @param qsCycle the test to display results.
     * @return A new instance of fragment TestTabResult5GMarkFragment.
     */
    public static TestTabResult5GMarkFragment newInstance(QSCycle qsCycle) {

        // With a null cycle the bundle stays empty, so onCreate leaves mQsCycle null and passes
        // null on to getResults.
        TestTabResult5GMarkFragment fragment = new TestTabResult5GMarkFragment();
        Bundle args = new Bundle();
        if(qsCycle != null) {
            args.putSerializable("extra_qscycle_bundle", qsCycle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Timber applies a tag to the next log call only, so it covers just the following debug
        // line.
        Timber.tag("TestTabResultFragment");
        Timber.d("TestTabResultFragment fragment section 0");
        // The isEmpty check matches newInstance, which leaves the bundle empty when it is given no
        // cycle.
        if ((getArguments() != null) && (!getArguments().isEmpty())) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }
        // The view model is scoped to this fragment; the null check keeps an instance that already
        // exists rather than fetching it again.
        if(qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }

        // The observer is tied to the fragment lifecycle. Every emission reruns the whole refresh:
        // data, map and logs.
        qsResultsViewModel.getResults(mQsCycle).observe(this, this::onResultsLoaded);
    }

    /**
     * The emitted value itself is not read; every figure comes from the view model getters. The
     * unit from the session is set first, so it is in place before initDatas reads the bitrate
     * strings.
     */
    private void onResultsLoaded(Object qsResults) {

        qsResultsViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());

        initDatas();

        initMap();

        displayLogs();


    }

    /**
     * Does nothing if the permission is already granted. If the system says a rationale should be
     * shown, the explanation dialog comes first; otherwise the request is made directly.
     */
    private void requestReadPhoneStatePermissionIfNeeded() {
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                showReadPhoneStatePermissionExplanation();
            } else {
                requestReadPhoneStatePermission();
            }
        }
    }

    private void requestReadPhoneStatePermission() {
        // Request code 3 is the value a permission result callback would receive to match this
        // request.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
    }

    /**
     * The dialog cannot be cancelled, so the OK button, which goes on to the system request, is
     * the only way to close it.
     */
    private void showReadPhoneStatePermissionExplanation() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_read_phone_state_explanation_title)
                .setMessage(R.string.permission_read_phone_state_explanation_message)
                .setPositiveButton(R.string.general_ok, (dialog, which) -> requestReadPhoneStatePermission())
                .setCancelable(false)
                .create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        if (mView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = Objects.requireNonNull(inflater).inflate(R.layout.fragment_test_result_viewpager_result, container, false);
        }

        huaweiMapResultFrameLayout = (FrameLayout) mView.findViewById(R.id.id_huawei_map_result_container);
        googleMapResultFrameLayout = (FrameLayout) mView.findViewById(R.id.id_google_map_result_container);
        mLatencyDelayTv = (TextView) mView.findViewById(R.id.id_test_result_icon_tv_1);
        mDlBitrateTv = (TextView) mView.findViewById(R.id.id_test_result_icon_tv_2);
        mUlBitrateTv = (TextView) mView.findViewById(R.id.id_test_result_icon_tv_3);
        mYoutubeDelayTv = (TextView) mView.findViewById(R.id.id_test_result_icon_tv_4);
        mWebDelayTv = (TextView) mView.findViewById(R.id.id_test_result_icon_tv_5);
        mOptionalIconViews = new ArrayList<>();
        mOptionalIconViews.add(mDlBitrateTv);
        mOptionalIconViews.add(mUlBitrateTv);
        mOptionalIconViews.add(mYoutubeDelayTv);
        mOptionalIconViews.add(mWebDelayTv);
        mScoreOrDownloadTv = (TextView) mView.findViewById(R.id.id_test_result_value_1);
        mUploadTv = (TextView) mView.findViewById(R.id.id_test_result_value_2);
        mValue1Pb = (CircleProgressbar) mView.findViewById(R.id.id_value_1_progress_bar);
        mValue2Pb = (CircleProgressbar) mView.findViewById(R.id.id_value_2_progress_bar);
        mShareBtn = (ImageView) mView.findViewById(R.id.id_share_test_result);
        mRootView = mView.findViewById(R.id.constraintLayout_test_result);

        mDetailTechno = (ImageView) mView.findViewById(R.id.id_test_result_mini_techno);
        mDetailTechnoTv = (TextView) mView.findViewById(R.id.id_test_result_mini_techno_tv);
        mDetailUsage = (ImageView) mView.findViewById(R.id.id_test_result_mini_usage);
        mDetailLocation = (TextView) mView.findViewById(R.id.id_test_result_mini_location);
        mDetailDate = (TextView) mView.findViewById(R.id.id_test_result_mini_date);
        mDetailHour = (TextView) mView.findViewById(R.id.id_test_result_mini_time);
        // The share templates and labels are read once here; onSnapshotReady formats them later
        // with the app name and the values.
        mShareFullStr = getResources().getString(R.string.test_result_share_msg_full);
        mShareSpeedStr = getResources().getString(R.string.test_result_share_msg_speed);
        mAppName = getResources().getString(R.string.share_app_text);
        mPoints = getResources().getString(R.string.test_result_points);

        restartTestMsg = getResources().getString(R.string.restart_testmsg);

        mShareBtn.setOnClickListener(it -> shareTestResult());

        return mView;
    }


    /**
     * Only the Google map container is made visible here. The map fragment placed in it calls
     * onMapReady asynchronously.
     */
    protected void initMap() {
        googleMapResultFrameLayout.setVisibility(View.VISIBLE);
        GMapUtil.addSupportMapFragment(this, R.id.id_google_map_result_container).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no view model or a missing coordinate, the map falls back to the device's last
        // known location. Otherwise it puts one marker on the test position; both cases use zoom
        // level 16.
        if ((qsResultsViewModel == null) || ((qsResultsViewModel.getLatitude() == null) || (qsResultsViewModel.getLongitude() == null))) {
            GMapUtil.setMyLastKnownLocationOnMap(getActivity(), googleMap,true, 16, true);
        } else {
            GMapUtil.setOneMarkerOnMapAndZoom(googleMap, new LatLng(qsResultsViewModel.getLatitude(), qsResultsViewModel.getLongitude()), 16, true);
        }
        // Stored only after positioning. Until this runs, shareTestResult shows the toast instead
        // of taking a snapshot.
        mGoogleMap = googleMap;
    }

    public void shareTestResult() {
        if (mGoogleMap != null) {
            mGoogleMap.snapshot(this::onSnapshotReady);
        } else {
            Toast.makeText(
                    getContext(),
                    R.string.google_play_services_not_installed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the layout from the view model getters. The mini detail row and the latency label are
     * common to both modes; the isFullTest branch decides between one score gauge and two bitrate
     * gauges.
     */
    protected void initDatas() {

        // MINI DETAIL
        mLatencyDelayTv.setCompoundDrawablesWithIntrinsicBounds(null,
                QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.latency),
                null, null);
        UiUtil.setTextViewDrawableTint(mLatencyDelayTv,R.color.main_color);

        mLatencyDelayTv.setText(String.format("%s%s", qsResultsViewModel.getLatencyDelayString(), qsResultsViewModel.getLatencyUnitString()));
        mDetailTechno.setImageDrawable(UiUtil.getDrawable(getContext(), qsResultsViewModel.getTechnoImage()));
        mDetailTechnoTv.setText(qsResultsViewModel.getOperatorName());
        // A result of -1 from getUsageDrawable means no usage icon exists for this location type,
        // so the image is removed from the layout rather than left blank.
        if(UsageUtil.getUsageDrawable(qsResultsViewModel.getLocationType())!=-1){
            mDetailUsage.setVisibility(View.VISIBLE);
            mDetailUsage.setImageDrawable(UiUtil.getDrawable(getContext(), qsResultsViewModel.getLocationTypeImage()));
        }else{
            mDetailUsage.setVisibility(View.GONE);
        }
        mDetailLocation.setText(qsResultsViewModel.getCity());
        mDetailDate.setText(qsResultsViewModel.getCycleDate());
        mDetailHour.setText(qsResultsViewModel.getCycleTime());


        if (qsResultsViewModel.isFullTest()) {

            // OPTIONNEL
            for (TextView textView : mOptionalIconViews) {
                textView.setVisibility(View.VISIBLE);
            }

            int gaugePadding = getResources().getDimensionPixelSize(R.dimen.result_gauge_padding_one);

            // In full-test mode the second value and gauge are hidden, so the first gauge shows
            // the score alone.
            mUploadTv.setVisibility(View.GONE);
            mValue2Pb.setVisibility(View.GONE);

            mDlBitrateTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.download),
                    null, null);

            mDlBitrateTv.setText(String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));

            mUlBitrateTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.uploadEmbedded),
                    null, null);
            mUlBitrateTv.setText(String.format("%s%s", qsResultsViewModel.getUlBitrateString(), qsResultsViewModel.getUlUnitString()));

            // An HLS streaming result gets the streaming icon; otherwise the same label shows the
            // video-platform icon.
            if (qsResultsViewModel.isStreamingHLS()) {
                mYoutubeDelayTv.setCompoundDrawablesWithIntrinsicBounds(null,
                        QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.streaming),
                        null, null);
            } else {
                mYoutubeDelayTv.setCompoundDrawablesWithIntrinsicBounds(null,
                        QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.youtube),
                        null, null);
            }

            mYoutubeDelayTv.setText(String.format("%s%s", qsResultsViewModel.getYoutubeDelayString(), qsResultsViewModel.getYoutubeUnitString()));

            mWebDelayTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.web),
                    null, null);
            mWebDelayTv.setText(String.format("%s%s", qsResultsViewModel.getWebDelayString(), qsResultsViewModel.getWebUnitString()));

            // setSizeStartToX enlarges the first N characters by 1.5, where N is the length of the
            // score text. For example, a score of 12345 gives "12345\nPOINTS", with its first five
            // characters enlarged and the label left at normal size.
            scorePoints = StringUtil.setSizeStartToX(String.format("%s\n%s", qsResultsViewModel.getScore().getValue(), mPoints.toUpperCase()), String.valueOf(qsResultsViewModel.getScore().getValue()).length(), 1.5f);
            mScoreOrDownloadTv.setPadding(gaugePadding, gaugePadding, gaugePadding, gaugePadding);
            mScoreOrDownloadTv.setText(scorePoints);

            // Pushes the score text down by a fixed top margin; the speed-only branch does not set
            // this margin.
            ConstraintLayout.LayoutParams scoreOrDownloadTvParams = (ConstraintLayout.LayoutParams) mScoreOrDownloadTv.getLayoutParams();
            scoreOrDownloadTvParams.topMargin = getResources().getDimensionPixelSize(R.dimen.result_gauge_top_margin);
            mScoreOrDownloadTv.setLayoutParams(scoreOrDownloadTvParams);

            mValue1Pb.setVisibility(View.VISIBLE);
            // The gauge range is 360 and the bar is turned by -180. Progress is 360 times the
            // value from nonLinearProgress for score divided by the estimated maximum, cut to an
            // int: a value of 0.5 gives 180.
            mValue1Pb.setMax(360);
            mValue1Pb.setRotation(-180);
            // A null score leaves the gauge empty instead of computing a ratio.
            if (qsResultsViewModel.getScore().getValue() != null) {
                mValue1Pb.setProgress((int) (mValue1Pb.getMax() * UiUtil.nonLinearProgress((float)qsResultsViewModel.getScore().getValue() / qsResultsViewModel.getEstimatedMaxScoreValue())));
                Timber.d("TestTabResult5GMarkFragment --> %s", String.valueOf((int) (mValue1Pb.getMax() * UiUtil.nonLinearProgress((float)qsResultsViewModel.getScore().getValue() / qsResultsViewModel.getEstimatedMaxScoreValue()))));
            } else {
                mValue1Pb.setProgress(0);
            }
            mValue1Pb.setRotation(-180);

        } else {

            // OPTIONNEL
            for (TextView textView : mOptionalIconViews) {
                textView.setVisibility(View.GONE);
            }

            // The speed-only layout uses its own padding size for both value labels and the second
            // gauge.
            int gaugePadding = getResources().getDimensionPixelSize(R.dimen.result_gauge_padding_two);

            mScoreOrDownloadTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.download),
                    null, null);
            UiUtil.setTextViewDrawableTint(mScoreOrDownloadTv,R.color.main_color);

            // Download
            String dlBitrateString = qsResultsViewModel.getDlBitrateString();
            // Only the bitrate digits are enlarged. A null bitrate string gives a length of 0, so
            // no part of the text is enlarged.
            SpannableString downloadString = StringUtil.setSizeStartToX(
                    String.format("%s\n%s", dlBitrateString, qsResultsViewModel.getDlUnitString()),
                    dlBitrateString != null ? dlBitrateString.length() : 0,
                    1.5f
            );

            mScoreOrDownloadTv.setPadding(gaugePadding, gaugePadding, gaugePadding, gaugePadding);
            mScoreOrDownloadTv.setText(downloadString);

            mValue1Pb.setVisibility(View.VISIBLE);
            mValue1Pb.setMax(360);

            // Download progress is the measured bitrate over the estimated maximum, through the
            // same non-linear mapping and 360 scale as the score. A missing bitrate shows an empty
            // gauge.
            if (qsResultsViewModel.getDlBitrate() != null) {
                mValue1Pb.setProgress((int) (mValue1Pb.getMax() * UiUtil.nonLinearProgress((float)qsResultsViewModel.getDlBitrate().getValue() / (float)qsResultsViewModel.getEstimatedMaxDlBitrate().getValue())));
                Timber.d("TestTabResult5GMarkFragment --> %s", String.valueOf((int) (mValue1Pb.getMax() * UiUtil.nonLinearProgress((float)qsResultsViewModel.getDlBitrate().getValue() / (float)qsResultsViewModel.getEstimatedMaxDlBitrate().getValue()))));
            } else {
                mValue1Pb.setProgress(0);
            }
            mValue1Pb.setRotation(-180);

            // Upload
            mUploadTv.setVisibility(View.VISIBLE);

            mUploadTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    QSResourcesHelper.INSTANCE. getTestIcon(getActivity(), QSActionType.uploadGenerated),
                    null, null);
            UiUtil.setTextViewDrawableTint(mUploadTv,R.color.main_color);

            String ulBitrateString = qsResultsViewModel.getUlBitrateString();
            SpannableString uploadString = StringUtil.setSizeStartToX(
                    String.format("%s\n%s", ulBitrateString, qsResultsViewModel.getUlUnitString()),
                    ulBitrateString != null ? ulBitrateString.length() : 0,
                    1.5f
            );

            mUploadTv.setPadding(gaugePadding, gaugePadding, gaugePadding, gaugePadding);
            mUploadTv.setText(uploadString);

            mValue2Pb.setVisibility(View.VISIBLE);
            // Unlike the first gauge, the upload gauge gets the branch padding so that it lines up
            // with its padded label.
            mValue2Pb.setPadding(gaugePadding, gaugePadding, gaugePadding, gaugePadding);
            mValue2Pb.setMax(360);

            if (qsResultsViewModel.getUlBitrate() != null) {
                mValue2Pb.setProgress((int) (mValue2Pb.getMax() * UiUtil.nonLinearProgress((float)qsResultsViewModel.getUlBitrate().getValue()/(float)qsResultsViewModel.getEstimatedMaxUlBitrate().getValue())));
                Timber.d("TestTabResult5GMarkFragment mValue2Pb --> %s", String.valueOf((int) (mValue2Pb.getMax() * UiUtil.nonLinearProgress((float)qsResultsViewModel.getUlBitrate().getValue()/(float)qsResultsViewModel.getEstimatedMaxUlBitrate().getValue()))));
            } else {
                mValue2Pb.setProgress(0);
            }
            mValue2Pb.setRotation(-180);

        }

        // DETAILS ICON
        for (TextView textView : mOptionalIconViews) {
            UiUtil.setTextViewDrawableTint(textView, R.color.main_color);
        }

    }

    private void displayLogs() {
        // Logging runs only when the stored log_mode preference is true; a missing preference
        // counts as false.
        if ((boolean) MyUtils.getPreference(getActivity(), "log_mode", false)) {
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
            Timber.d("Test ScoreOrDownload %s", scorePoints);
            Timber.d("Test Score " + qsResultsViewModel.getScore().getValue());

            Timber.d("Test Results details : \n");
            // The keys array records each key as the entry set is walked. Each pair array is then
            // looked up again through the map, and every pair is logged on its own line.
            Object[] keys;
            keys = new Object[qsResultsViewModel.getDetailWithStringIdentifier().size()];
            Map<?, Pair<String, String>[]> map = qsResultsViewModel.getDetailWithStringIdentifier();
            int i = 0;
            for (Map.Entry entry : qsResultsViewModel.getDetailWithStringIdentifier().entrySet()) {
                keys[i] = entry.getKey();
                Timber.d("Key: " + keys[i]);
                for (int j = 0; j < map.get(keys[i]).length; j++) {

                    Timber.d(map.get(keys[i])[j].toString());
                }
                ++i;
            }
        }
    }

    /**
     * Reads a static int field named resName from class c by reflection; the argument passed to
     * getInt is ignored for a static field. Any failure, such as a missing field, prints the stack
     * trace and returns -1.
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

    private float identity(float linear) {
        return linear;
    }

    /**
     * Called with the map image. A full test uses the full template with the app name, the score
     * with the points label and the download speed; any other test uses the speed template with
     * the app name and download speed only. Both are formatted in the default locale.
     */
    @Override
    public void onSnapshotReady(Bitmap bitmap) {

        String shareText;
        if (qsResultsViewModel.isFullTest()) {
            shareText = String.format(
                    Locale.getDefault(),
                    mShareFullStr,
                    mAppName,
                    String.format("%s %s", qsResultsViewModel.getScore().getValue(), mPoints.toUpperCase()),
                    String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString())
            );
        } else {
            shareText = String.format(
                    Locale.getDefault(),
                    mShareSpeedStr,
                    mAppName,
                    String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString())
            );
        }

        // The root view, the snapshot and the share button are all handed to the helper that
        // builds the shared image and sends it.
        IntentUtil.convertMapIntoBitmapAndSendIt(getActivity(), mRootView, bitmap, mShareBtn, shareText);

    }
}
