/*
 * Guides the user through a sequence of report scenes: it starts on the report-type scene, and a
 * scene calls onDataReady to move on either to the location-type scene or to the summary scene.
 * Each time the SceneManager reports a change, onSceneChanged builds the matching Scene object.
 * The fields reportItems, selectedDate and locationType carry choices from earlier scenes into
 * later ones, and savedState carries the outgoing scene's Bundle into the next one. The summary
 * scene gets place picks through requestPlace and onActivityResult. sendReport hands the data to
 * ReportSender, shows a loader, and after two seconds runs one of two delayed actions chosen by
 * how old the report time is.
 */
package com.pelrolor.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.t;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrolor.R;
import com.pelrolor.constant.LocationType;
import com.pelrolor.report.json.ReportModel$ReportData;
import com.pelrolor.report.scene.LocationTypeScene;
import com.pelrolor.report.scene.ReportSummaryScene;
import com.pelrolor.report.scene.TypeScene;
import com.pelrolor.util.SceneListener;
import com.pelrolor.util.Scene;
import com.pelrolor.util.SceneManager;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class ReportActivity extends AppCompatActivity implements SceneListener {

  /**
   * The chosen items, stored by onDataReady; onSceneChanged gives all but the first to the summary
   * list, and sendReport sends only the last one.
   */
  private LinkedList<ReportModel$ReportData> reportItems;
  private Calendar selectedDate;
  private LocationType locationType;
  private Scene<ReportActivity> currentScene;
  /**
   * Bundle returned by the outgoing scene's saveState in showScene and passed to the next scene's
   * onCreate; it can be null, since ReportSummaryScene.saveState returns null.
   */
  private Bundle savedState;

  private ImageView loaderView;
  private Animatable loaderAnimation;
  private SceneManager sceneTransitioner;

  private ReportSender reportSender;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_scene_generic);
    reportSender = new ReportSender();
    loaderView = (ImageView) findViewById(R.id.loader);
    // The cast requires the loader drawable to implement Animatable; sendReport later uses its
    // running state as a busy flag.
    loaderAnimation = (Animatable) loaderView.getDrawable();

    ViewGroup container = (ViewGroup) findViewById(R.id.scene_placeholder);
    sceneTransitioner = new SceneManager(this, container, R.layout.scene_report_type);
    sceneTransitioner.setListener(this);
    // currentScene stays null until onSceneChanged runs, so showScene and onBackPressed depend on
    // this first scene being reported through the listener set above.
    sceneTransitioner.getInitialScene().enter();
  }

  private void showLoader() {
    loaderView.setVisibility(View.VISIBLE);
    loaderAnimation.start();
  }

  final void hideLoader() {
    loaderAnimation.stop();
    loaderView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onSceneChanged(int sceneId) {
    // Every scene change builds a fresh Scene and restores it from the Bundle saved by the
    // previous scene.
    this.currentScene = createScene(sceneId);
    this.currentScene.onCreate(savedState);

    // The summary list skips the first item: items [A, B, C] give [B, C], while one item or none
    // leaves setItems uncalled and the list empty; copying into an ArrayList detaches the result
    // from the LinkedList's subList view.
    if ((sceneId == R.layout.scene_report_summary)
      && (reportItems != null)
      && (reportItems.size() > 1)) {
      ArrayList<ReportModel$ReportData> subList = new ArrayList<>();
      subList.addAll(reportItems.subList(1, reportItems.size()));
      ((ReportSummaryScene) currentScene).setItems(subList);
    }
  }

  /**
   * The summary scene captures selectedDate and locationType as they are when it is created; any
   * unknown layout id throws IllegalArgumentException.
   */
  private Scene<ReportActivity> createScene(int layout) {
    Scene<ReportActivity> scene;
    switch (layout) {
      case R.layout.scene_report_location_type:
        scene = new LocationTypeScene(this);
        break;
      case R.layout.scene_report_summary:
        scene = new ReportSummaryScene(this, selectedDate, locationType);
        break;
      case R.layout.scene_report_type:
        scene = new TypeScene(this);
        break;
      default:
        throw new IllegalArgumentException("Unsupported scene");
    }
    return scene;
  }

  /**
   * Without atPlace, stores the items and date and moves to the location-type scene; with atPlace,
   * stores only the location type and moves to the summary, which then uses the items and date
   * kept from the earlier call.
   */
  public void onDataReady(LinkedList<ReportModel$ReportData> items,
                          Calendar date,
                          boolean atPlace,
                          LocationType locationType) {

    if (atPlace) {
      this.locationType = locationType;
      showScene(R.layout.scene_report_summary);
    } else {
      this.reportItems = items;
      this.selectedDate = date;
      showScene(R.layout.scene_report_location_type);
    }
  }

  private void showScene(int sceneId) {
    // currentScene must already be set; its state is captured before the transition so
    // onSceneChanged can hand it to the new scene.
    savedState = currentScene.saveState();
    com.pelrolor.util.Scene nextScene = sceneTransitioner.getScene(sceneId);
    TransitionManager.go(nextScene);
  }

  @Override
  public void onBackPressed() {
    // The scene gets the first chance at back; after that, any non-initial scene returns to the
    // initial one, and only the initial scene lets the activity close with the custom animation.
    boolean handledByScene = currentScene.handleBackPressed();
    if (!handledByScene) {
      if (!sceneTransitioner.isOnInitialScene()) {
        TransitionManager.go(sceneTransitioner.getInitialScene());
      } else {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_enter, R.anim.slide_exit);
      }
    }
  }

  private PlaceSelectionCallback placeCallback;

  /**
   * Keeps the callback for onActivityResult and launches the picker under request code 1; if Play
   * services is missing or needs repair, the callback receives null right away.
   */
  public void requestPlace(PlaceSelectionCallback callback) {
    com.google.android.gms.location.places.ui.f builder = new com.google.android.gms.location.places.ui.f();
    placeCallback = callback;
    try {
      Intent intent = builder.a(this);
      startActivityForResult(intent, 1);
    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
      e.printStackTrace();
      callback.onPlaceSelected(null);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful result for request 1 reaches the callback; a cancelled pick leaves the
    // callback uncalled, so the scene keeps its previous place.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      com.google.android.gms.location.places.a_2 place = com.google.android.gms.location.places.ui.e.a(data, this);
      if (placeCallback != null) {
        placeCallback.onPlaceSelected(place);
      }
    }
  }

  public void sendReport(Date date, LocationType type,
                         String place, double lat, double lon, String comment) {
    // While the loader runs a send is in progress, so repeated taps within the two-second window
    // are ignored.
    if (loaderAnimation.isRunning()) {
      return;
    }
    reportSender.send(getApplicationContext(), reportItems.peekLast(),
      date, type, place, lat, lon, comment);
    showLoader();

    int delay = 2000;

    // 30 * 60 * 1000 = 1,800,000 ms; a report dated 45 minutes ago (2,700,000 ms) takes
    // LongDelayAction, while one dated 10 minutes ago, or any future date (negative difference),
    // takes ShortDelayAction.
    int askTestThresholdInMilliseconds = 30 * 60 * 1000; // 30 minutes

    if ((new Date().getTime() - date.getTime()) > askTestThresholdInMilliseconds) {
      new Handler().postDelayed(new LongDelayAction(this), delay);
    } else {
      new Handler().postDelayed(new ShortDelayAction(this), delay);
    }
  }

  /**
   * Stopping the loader first means the isRunning check in sendReport accepts a new send
   * afterwards.
   */
  final void showTestPrompt() {
    hideLoader();
    new t(this)
      .b(R.string.Do_you_want_to_start_a_test)
      .a(R.string.Start_test, new StartTestClickListener(this))
      .b(R.string.Cancel, new CancelClickListener(this))
      .c();
  }

}
