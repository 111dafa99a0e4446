/*
 * Runs the home screen. onCreate makes sure the default speed and full scenarios exist as
 * serialized files, rebuilding them from speed_scenario.json and full_scenario.json when the app's
 * version code differs from the stored one or a file is missing, then sets up the slide menu and
 * four buttons. Clicks start speed or full tests on new threads, open the custom scenario list for
 * a result, or open the monitor view. A result with code 100 and a positive test count disables
 * and dims the test buttons until the static enableButtons restores them. A ConnectionManager is
 * registered in onStart and unregistered in onStop only while resumed is still true.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.JobClass.Scenario;
import com.pelrolor.R;

import unnamed.AppUtils;
import unnamed.ConnectionManager;
import unnamed.FullTestRunnable;
import unnamed.ScenarioLoader;
import unnamed.SlideMenu;
import unnamed.SpeedTestRunnable;

public class HomeView  extends Activity implements View.OnClickListener{

	SlideMenu slideMenu;

	public Context context;
	ScenarioLoader scenarioStore = null;
    ConnectionManager connectionManager;

    boolean resumed = true;

	/**
	 * Static so that enableButtons can reach them; they stay null until onCreate runs.
	 */
	static ImageButton speedButton = null;
	static ImageButton fullButton = null;
	static ImageButton customButton = null;
	static ImageButton infoButton = null;	
	static ProgressDialog progressDialog =null;

    public static Handler handler;

    public static boolean foreground = true;

    int versionCode = -1;
	
	/**
	 * Undoes the disabling done in onActivityResult and restores full alpha; the buttons must
	 * already have been found in onCreate.
	 */
	public static void enableButtons(){
		if(progressDialog != null)progressDialog.dismiss();
		fullButton.setEnabled(true);
		speedButton.setEnabled(true);
		customButton.setEnabled(true);
		customButton.setAlpha(255);
		fullButton.setAlpha(255);
		speedButton.setAlpha(255);
	}
	
	private void createDefaultScenarios(){
		String filename = "speed_scenario.json";
		Scenario scenario = this.scenarioStore.parseScenario(filename);
		// When the first action has no configuration, its first message is shown as a toast and
		// the activity finishes; finish does not return early, so the full scenario below is still
		// parsed.
		if (scenario.getActions().get(0).getConfiguration() == null) {
			Toast toast = Toast.makeText(context,
					scenario.getActions().get(0).getMessages().get(0), Toast.LENGTH_LONG);
			toast.show();
			finish();
		} else {
			scenario.setType(ScenarioType.QUICK);
			scenario.setName(this.context.getResources().getString(R.string.result_speedtest));
			// Saved under the fixed name that onCreate checks with AppUtils.fileExists.
			this.scenarioStore.saveScenario(scenario, "SPEED_Scenario.ser");
		}
		filename = "full_scenario.json";
		scenario = this.scenarioStore.parseScenario(filename);
		if (scenario.getActions().get(0).getConfiguration() == null) {
			Toast toast = Toast.makeText(context,
					scenario.getActions().get(0).getMessages().get(0), Toast.LENGTH_LONG);
			toast.show();
			finish();
		} else {
			scenario.setType(ScenarioType.COMPLETE);
			scenario.setName(this.context.getResources().getString(R.string.result_fulltest));
			this.scenarioStore.saveScenario(scenario, "FULL_Scenario.ser");
		}
	}
	
	// UTILITIES, interfacing and multi threading.
	/**
	 * To check if any test have been added from the custom scenario view
	 * because we need to know this to decide if we need to restart the
	 * ongoing test or not.
	 */
	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1) {
			int testsSize = 0;
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null){
					testsSize = bundle.getInt("testsSize");
				}
			}
			// Only a result of 100 with at least one test, as CustomScenarioView sets it, disables
			// the three test buttons and dims them to alpha 50.
			if (resultCode == 100 && testsSize > 0) {
                Toast toast = Toast.makeText(HomeView.this,
                        getResources().getText(R.string.waitForSending),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);

                toast.show();
				
				fullButton.setEnabled(false);
				speedButton.setEnabled(false);
				customButton.setEnabled(false);
				customButton.setAlpha(50);
				fullButton.setAlpha(50);
				speedButton.setAlpha(50);
			}
		}
	}

	
	@Override
	public void onClick(View view) {
		// Clearing resumed makes the next onStop skip unregistering the connection manager;
		// onStart sets it back.
		resumed = false;
		view.setClickable(false);

		if(view == speedButton){
			// Each test runs on its own thread, so onClick returns at once.
			new Thread(new SpeedTestRunnable(this)).start();
		}
		
		if(view == fullButton){
			new Thread(new FullTestRunnable(this)).start();
		}
		
		if(view == customButton){
			Intent intent = new Intent(context, CustomScenarioView.class);
	        // Request code 1 routes the returned test count to onActivityResult.
	        startActivityForResult(intent, 1);
		}
		
		if(view == infoButton){
	        startActivity(new Intent(context, MonitorView.class));
		}

		view.setClickable(true);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The application context, not the activity, backs the scenario store and the Intents
		// built in onClick.
		this.context = getApplicationContext();
		this.handler = new Handler();
		this.scenarioStore = new ScenarioLoader(this.context);

        // Create the default speed and full scenarios when the version code changed
        // before inflating the layout.
        try {
            // If the package lookup fails, versionCode stays -1.
            versionCode =
                    this.context.getPackageManager().
                            getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (e!= null)
                e.printStackTrace();
        }
        // A version code different from the stored one (read with default 0) rebuilds both
        // defaults and stores the new code; otherwise the defaults are rebuilt only when either
        // file is missing.
        if (versionCode != AppUtils.getIntPreference(HomeView.this, "4GMarkVersionCode", 0)) {
            createDefaultScenarios();
            AppUtils.putIntPreference(HomeView.this, "4GMarkVersionCode", versionCode);
        } else {
            // Check if the default full/speed scenarios are present.
            if ( !AppUtils.fileExists(
                    "SPEED_Scenario.ser",
                    context)
                    ||
                    !AppUtils.fileExists(
                            "FULL_Scenario.ser",
                            context)) {
                createDefaultScenarios();
            }
        }


		/** Draw the menu and a slider, call from the SlideMenu class.
		 */
		this.slideMenu = new SlideMenu();
		this.slideMenu.setUp(
				R.layout.home, 
				R.id.tabBar, 
				R.id.BtnSlide, 
				this);

		// Draw the UI.
		speedButton = (ImageButton) findViewById(R.id.ibSpeed);
        fullButton = (ImageButton) findViewById(R.id.ibFull);
        customButton = (ImageButton) findViewById(R.id.ibCustom);
        infoButton = (ImageButton) findViewById(R.id.ibInfos);

		speedButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        resumed = true;
        // Resetting resumed lets the matching onStop unregister, unless a click clears it again
        // first.
        this.connectionManager = ConnectionManager.getInstance(this);
        connectionManager.register();
        super.onStart();
    }

    @Override
    public void onStop() {
        if (resumed) {
            connectionManager.unregister();
        }
        super.onStop();
    }

}
