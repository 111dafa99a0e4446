/*
 * Shows the user's custom scenarios in a list. On creation it loads the scenarios saved under the
 * stored file names, then refreshList downloads the current set through ScenarioLoader. On
 * success, refreshList deletes the old files, rebuilds the rows and file names, saves each
 * scenario and the name list, and rebinds the adapter; a network error, or a first scenario named
 * exactly " - ", only shows a toast. addScenarioItem turns each scenario into a row and records
 * its file name. Item, launch, sync and back clicks go to separate listener classes, and results
 * from activities started with request code 1 are passed back with result code 100.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.JobClass.Action;
import com.pelrolor.JobClass.Scenario;
import com.pelrolor.R;

import java.util.ArrayList;
import java.util.ListIterator;

import unnamed.AppUtils;
import unnamed.LaunchClickListener;
import unnamed.ScenarioAdapter;
import unnamed.ScenarioItem;
import unnamed.ScenarioItemClickListener;
import unnamed.ScenarioLoader;
import unnamed.SyncClickListener;
import unnamed.BackClickListener;

/** The Custom scenario class.
 * It is used to launch the customs scenarios by user and
 * it's empty if there isn't custom scenarios.
 * 
 */
public class CustomScenarioView extends Activity {

	/**
	 * Rows shown by the adapter; each addScenarioItem call appends one row here and one name to
	 * scenarioFileNames.
	 */
	public ArrayList<ScenarioItem> scenarioItems = new ArrayList<ScenarioItem>(0);

	public Context context;

	ListView scenariosList;
	ArrayList<String> scenarioFileNames;
	ScenarioLoader scenarioStore;

	ScenarioAdapter adapter;
	LinearLayout bottomBar;
	Button launchButton;
	Button syncButton;
	static ImageButton backButton;
	
	public TextView testNumberView;
	public TextView currentScenarioView;
	public TextView repeatView;
	public TextView maxTimeView;
	public TextView descriptionView;

	public int selectedIndex = -1;
	
	Handler handler;

	int counter = 0;
	
	public CustomScenarioView() {
		this.scenarioFileNames = new ArrayList<String>(0);
	}

	/**
	 * Counts the actions and sums the first test count of each, so actions with first counts 3 and
	 * 5 give "2" configurations and "8" tests; every action needs a non-empty count list. The file
	 * name always goes into this.scenarioFileNames, whatever list is passed as items.
	 */
	private String addScenarioItem(Scenario scenario, ArrayList<ScenarioItem> items,
			ArrayList<Action> actions){
		int totalCount = 0;
		int confCount = 0;
		if ( actions != null && !actions.isEmpty()){
			for (Action action: actions){
				// Accumulate the first test count of each action.
				totalCount += action.getTestCounts().get(0);
				++confCount;
			}
		} else {
			totalCount = 0;
			confCount = 0;
		}
		 
		// Type and version are overwritten on every scenario before it is listed, and before it is
		// saved in refreshList.
		scenario.setType(ScenarioType.CUSTOM);
		scenario.setVersion("1.0");	
		String title = scenario.getName();
		// The file name is the scenario name plus ".ser", so two scenarios with the same name
		// share one file.
		String fileName = title + ".ser";
		String description = scenario.getDescription();

		this.scenarioFileNames.add(fileName);
		int repeats = scenario.getRepeatCount();
		String repeatString;
		// if repeat = 0 => "infinite"
		if (repeats == 0) {
			repeatString = getString(R.string.infini);
		// if repeat = 1 => "stop when finish"
		} else if (repeats == 1) {
			repeatString = getString(R.string.stop_non);
		// else "repeat repeatsCount".
		} else {
			repeatString = repeats + "";
		}
		
		items.add(new ScenarioItem(
				fileName,
				title,
				confCount + "",
				totalCount + "",
				repeatString,
				description, R.drawable.home_custom)); 
		return fileName;
	}

	private void refreshList(){
        // The caller waits until downloadScenarios returns; the list must have at least one
        // element, because its first entry is checked.
        ArrayList<Scenario> scenarios = new ScenarioLoader(this.context, handler).downloadScenarios();
        Scenario scenario;
        String scenarioFileName;

        // A status of -996 or a missing name on the first scenario is reported as a network error,
        // and a first name that is exactly " - " (matches tests the whole string) as no custom
        // scenarios. Both cases return and leave the current list and files untouched.
        if (scenarios.get(0).getStatus() != -996 && scenarios.get(0).getName() != null) {
            if (scenarios.get(0).getName().matches(" - ")) {
                Toast.makeText(this.context, getString(R.string.custom_noScenarios),
                        Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(this.context, getString(R.string.custom_netError), Toast.LENGTH_LONG).show();
            return;
        }


        if (!scenarios.get(0).getName().matches(" - ")) {
            // Old scenario files are deleted and both lists cleared before the download is stored,
            // so the list then holds only the downloaded set.
            for (int i = 0; i < scenarioItems.size(); i++) {
                AppUtils.deleteFile(
                        scenarioItems.get(i).fileName,
                        this.context);
            }
            scenarioItems.clear();
            scenarioFileNames.clear();
        }

        ArrayList<Action> actions;
        for (final ListIterator<Scenario> scenariosIt = scenarios.listIterator(0);
             scenariosIt.hasNext();){
            scenario = scenariosIt.next();
            actions = scenario.getActions();

            scenarioFileName = addScenarioItem(scenario, scenarioItems, actions);
            // Each scenario is saved under the file name that addScenarioItem derived for it.
            scenarioStore.saveScenario(scenario, scenarioFileName);
        }

        // Persists the rebuilt file-name list after all scenarios are saved.
        scenarioStore.saveScenarioFileNames(scenarioFileNames);
        adapter = new ScenarioAdapter(this.context, scenarioItems);
        scenariosList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scenariosList.invalidateViews();
    }
	
	/** 
	 * Refresh the scenario list.
	 */
	public static void refreshScenarios(CustomScenarioView activity){
		activity.refreshList();
	}
	
	// UTILITIES
	/**
	 * To check if any test have been added from the custom scenario view
	 * because we need to know this to decide if we need to restart the
	 * ongoing test or not.
	 */
	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards the child screen's test count with result code 100, which HomeView checks along
		// with testsSize > 0; a missing intent or missing extras yields 0.
		if (requestCode == 1) {
			int testsSize = 0;
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null){
					testsSize = bundle.getInt("testsSize");
				}
			}
			
			Intent returnIntent = new Intent();
			returnIntent.putExtra("testsSize", testsSize);
			setResult(100, returnIntent);
		}
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_scenario);

		context = this;	
		
		scenariosList = (ListView) findViewById(R.id.scenariosListView);
		this.testNumberView = (TextView) findViewById(R.id.tvTestNumber);
		this.currentScenarioView = (TextView) findViewById(R.id.tvCurrentScenario);
		this.repeatView = (TextView) findViewById(R.id.tvRepeat);
		this.maxTimeView = (TextView) findViewById(R.id.tvMaxTime);
		this.descriptionView = (TextView) findViewById(R.id.tvScenarioDescription);
		this.launchButton = (Button) findViewById(R.id.btLaunchScenario);
		this.syncButton = (Button) findViewById(R.id.btSynchroScenario);
		
		scenarioStore = new ScenarioLoader(this);
		this.handler = new Handler();
		// This local list shadows the field, but addScenarioItem still appends each loaded name to
		// the field.
		final ArrayList<String> scenarioFileNames = this.scenarioStore.getScenarioFileNames();
		
		// Load the locally saved scenarios.
		if (scenarioFileNames.size() > 0) {


			Scenario scenario;
			ArrayList<Action> actions;
			String scenarioFileName;
			for (final ListIterator<String> filenamesIterator = scenarioFileNames.listIterator(0);
					filenamesIterator.hasNext(); ){

				scenarioFileName = filenamesIterator.next();
				scenario = this.scenarioStore.loadScenario(scenarioFileName);
                // Scenarios that fail to load are skipped.
                if (scenario != null) {
                    actions = scenario.getActions();
                    addScenarioItem(scenario, this.scenarioItems, actions);
                }
			}
		}

		// Runs the download right after the offline load; on success it replaces the loaded rows.
		refreshList();

		// Binding again here covers the early returns in refreshList, which would otherwise leave
		// the offline rows without an adapter.
		adapter = new ScenarioAdapter(this, this.scenarioItems);
		scenariosList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		scenariosList.invalidateViews();


		scenariosList.setOnItemClickListener(new ScenarioItemClickListener(this));
		
		this.bottomBar = (LinearLayout) findViewById(R.id.custom_cartouche_bottom);
		this.bottomBar.bringToFront();
		
		this.launchButton.setOnClickListener(
                new LaunchClickListener(this));
		this.syncButton.setOnClickListener(
                new SyncClickListener(this));
		backButton = (ImageButton) findViewById(R.id.backButtonCustom);
		backButton.setOnClickListener(new BackClickListener(this));
	}

}
