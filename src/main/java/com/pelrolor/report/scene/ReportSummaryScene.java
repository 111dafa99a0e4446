/*
 * Shows and edits the final report (date, location type, location, comment and the list of
 * sub-items), then hands them to ReportActivity.sendReport. onCreate binds the views, fills the
 * texts, picks a last known location and immediately asks the activity for a place. A picked place
 * takes precedence over the last known location in both the displayed text and the sent data. Date
 * editing chains a date picker into a time picker, and both write into the Calendar passed in by
 * the activity.
 */
package com.pelrolor.report.scene;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.constant.LocationType;
import com.pelrolor.report.PlaceSelectionCallback;
import com.pelrolor.report.ReportActivity;
import com.pelrolor.report.ReportAdapter;
import com.pelrolor.report.json.ReportModel$ReportData;
import com.pelrolor.ui.picker.DateSetListener;
import com.pelrolor.ui.picker.DatePickerFragment;
import com.pelrolor.ui.picker.TimePickerFragment;
import com.pelrolor.ui.picker.TimeSetListener;
import com.pelrolor.util.Scene;
import com.google.android.gms.location.places.a_2;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

public class ReportSummaryScene
  extends Scene<ReportActivity>
  implements PlaceSelectionCallback, DateSetListener, TimeSetListener {

  @BindView(R.id.list)
  RecyclerView list;

  @BindView(R.id.report_date_text)
  TextView dateText;

  @BindView(R.id.report_location_text)
  TextView locationText;

  @BindView(R.id.report_location_type_text)
  TextView locationTypeText;

  @BindView(R.id.report_comment)
  EditText commentEditText;

  private ReportAdapter adapter;
  /**
   * This is the activity's selectedDate object itself, so picker edits also change it there.
   */
  private Calendar calendar;
  private LocationType locationType;

  private DatePickerFragment datePicker;
  private TimePickerFragment timePicker;
  private LocationManager locationManager;
  private Location lastLocation;
  /**
   * Null until the activity delivers a pick through onPlaceSelected.
   */
  private a_2 placeResult;

  public ReportSummaryScene(ReportActivity activity,
                            Calendar date,
                            LocationType type) {
    super(activity);
    this.calendar = date;
    this.locationType = type;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Binding must come first because the following steps use the list and text views.
    ButterKnife.bind(this, activity);
    locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    list.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new ReportAdapter(R.layout.layout_report_item_alternate);
    list.setAdapter(adapter);
    updateDateText();
    updateLocationTypeText();
    lastLocation = findLastKnownLocation();
    updateLocationText();
    selectLocation();
  }

  /**
   * For each provider with a cached fix, a newer fix replaces the best only if it is also more
   * accurate, or if no accuracy has been recorded yet. Fixes A (time 100, accuracy 50), B (200,
   * 80) and C (300, 20) in that order end on C, skipping B. If B came first, A would be rejected
   * as older, so the result depends on provider order. It returns null when no provider has a fix.
   */
  Location findLastKnownLocation() {
    Location bestResult = null;
    float bestAccuracy = Float.MAX_VALUE;
    long bestTime = 0;

    for (String provider : locationManager.getAllProviders()) {
      //noinspection MissingPermission
      Location location = locationManager.getLastKnownLocation(provider);

      if (location != null) {
        float accuracy = location.getAccuracy();
        long time = location.getTime();

        if (time > bestTime && accuracy < bestAccuracy) {
          bestResult = location;
          bestAccuracy = accuracy;
          bestTime = time;
        } else if (time > bestTime && bestAccuracy == Float.MAX_VALUE) {
          bestResult = location;
          bestTime = time;
        }
      }
    }
    return bestResult;
  }

  private void updateDateText() {
    String dateTimeText =
      DateUtils.formatDateTime(
        activity, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    dateText.setText(dateTimeText);
  }

  /**
   * Any other type shows the not-specified string, and the text is lowercased either way.
   */
  private void updateLocationTypeText() {
    int typeId;
    switch (locationType) {
      case INDOOR:
        typeId = R.string.new_location_popup_indoor;
        break;
      case OUTDOOR:
        typeId = R.string.new_location_popup_outdoor;
        break;
      case CAR:
        typeId = R.string.new_location_popup_car;
        break;
      case TRAIN:
        typeId = R.string.new_location_popup_train;
        break;
      default:
        typeId = R.string.not_specified;
    }
    String locationTypeTextString = activity.getResources().getString(typeId);
    locationTypeText.setText(locationTypeTextString.toLowerCase());
  }

  /**
   * A picked place wins; otherwise the last location is shown as "lat, lon"; with neither, the
   * not-specified string is shown.
   */
  private void updateLocationText() {
    if (placeResult == null && lastLocation == null) {
      locationText.setText(R.string.not_specified);
    } else {
      if (placeResult == null) {
        locationText.setText(lastLocation.getLatitude() + ", " + lastLocation.getLongitude());
      } else {
        locationText.setText(placeResult.b());
      }
    }
  }

  /**
   * Requires onCreate to have run first, since the adapter is created there; onSceneChanged keeps
   * that order.
   */
  public void setItems(List<ReportModel$ReportData> items) {
    adapter.setItems(items);
  }

  @Override
  public Bundle saveState() {
    // Returning null makes the activity pass a null Bundle to the next scene's onCreate.
    return null;
  }

  @OnClick(R.id.report_date_zone)
  void selectDate() {
    // The same picker is reused until onDateSet clears it.
    if (datePicker == null) {
      datePicker = new DatePickerFragment();
      datePicker.setListener(this);
    }
    datePicker.show(activity.getSupportFragmentManager(), "datePicker");
  }

  @OnClick(R.id.report_location_zone)
  void selectLocation() {
    activity.requestPlace(this);
  }

  @OnClick(R.id.report_send_button)
  void sendReport() {
    // Priority is picked place, then last known location as "lat,lon" (no space, unlike the
    // displayed text), then "no location" with coordinates 0.0, 0.0.
    String location;
    double lat;
    double lon;
    if (placeResult != null) {
      location = placeResult.a().toString();
      LatLng geopoint = placeResult.c();
      lat = geopoint.a;
      lon = geopoint.b;
    } else if (lastLocation != null) {
      location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
      lat = lastLocation.getLatitude();
      lon = lastLocation.getLongitude();
    } else {
      location = "no location";
      lat = 0.0;
      lon = 0.0;
    }

    activity.sendReport(calendar.getTime(),
                        locationType,
                        location,
                        lat,
                        lon,
						commentEditText.getText().toString());
  }

  @Override
  public void onDateSet(int year, int month, int day) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    // Clearing datePicker lets the next selectDate build a fresh picker.
    datePicker.dismiss();
    datePicker = null;
    updateDateText();

    // The time picker opens only if one is not already showing, so each date choice leads straight
    // into a time choice.
    if (timePicker != null) {
      return;
    }
    timePicker = new TimePickerFragment();
    timePicker.setListener(this);
    timePicker.show(activity.getSupportFragmentManager(), "timePicker");
  }

  @Override
  public void onTimeSet(int hour, int minute) {
    // Only hour and minute change; seconds and milliseconds keep their earlier values.
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    timePicker.dismiss();
    timePicker = null;
    updateDateText();
  }

  @Override
  public void onPlaceSelected(a_2 place) {
    // A later pick overwrites the earlier one, and a null pick falls back to the last known
    // location text.
    this.placeResult = place;
    updateLocationText();
  }

}
