/*
 * Shows the stored cycle historics as a list paged ten per page and as markers on a Google map.
 * Each onResume reloads the historics from HistoricRepository with the current sort flag,
 * recomputes the page count, places the markers and rebuilds the list adapter for page one. The
 * date and score buttons reload and reset to page one, and previous and next move through the
 * pages. The marker-to-historic table built while placing markers is passed to the list adapter
 * and read through InfoWindowClickListener. When no entry has a usable position, the camera is
 * framed on country bounding boxes taken from the last detail's country code.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.R;
import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.CloseButtonListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.HistoricItemClickListener;
import unnamed.HistoricListAdapter;
import unnamed.HistoricRepository;
import unnamed.InfoWindowClickListener;
import unnamed.SlideMenu;
import unnamed.ZoomOutClickListener;

/**
 * View containing historic
 * **/
public class HistoryView extends FragmentActivity implements View.OnClickListener
{
	/**Button that sort by date*/
	Button dateButton;
	/**Button that sort by score*/
	Button scoreButton;
	/**Button that switch previous page*/
	Button previousButton;
	/**Button that switch to the next page*/
	Button nextButton;
	/**Label containing the current page number*/
	TextView pageLabel;
	
	/**Bundle Containing the container's state*/
	Bundle savedState;
	/**
	 * Set to this activity in onCreate and exposed publicly.
	 */
	public Activity activity;
	
	/**Number of scenario listed per row*/
	int itemsPerRow;
	/**Number of page calculated*/
	int pageCount;
	/**Current page displayed*/
	int currentPage;
	/**Unit used to display speeds*/
	Unit unit;
	/**Resources of the activity*/
	Resources resources;
	/**Array of scenario for the current display*/
	public ArrayList<CycleHistoric>historics;
	/**Array of scenario for the current page*/
	ArrayList<CycleHistoric>pageHistorics;
	/**List of marker displayed on the map*/
	public HashMap<Marker,CycleHistoric> markerHistorics;
	/**Bounding boxes by country code*/
	HashMap<String, double[]> countryBounds;
	/**Resolution of the device*/
	DisplayMetrics displayMetrics;
	
	//Marker option
	BitmapDescriptor greenMarker;
	BitmapDescriptor yellowMarker;
	BitmapDescriptor orangeMarker;
	BitmapDescriptor redMarker;
	/**
	 * Icon for QUICK scenarios; customMarker serves CUSTOM and every other type not matched in
	 * showHistoricOnMap.
	 */
	BitmapDescriptor speedMarker;
	BitmapDescriptor customMarker;
	
	/**List displayed*/
	HistoricListAdapter adapter;
	/**Listview*/
	ListView historyList;
	/**
	 * The close and zoom-out buttons get their own listener objects, each built with this
	 * activity, instead of going through onClick.
	 */
	ImageButton closeButton;
	ImageButton zoomOutButton;
	
	//Modal Selector
	SlideMenu tabBar;
	
	/**
	 * Stays null if Google Play services are unavailable or the fragment returns no map;
	 * showHistoricOnMap then does nothing.
	 */
	private GoogleMap map;
	/**Define if the user have selected to sort by score*/
	boolean sortByScore = false;
	/**Bool that define if the view contain markers or not*/
	boolean hasMarkers = false;
	
	/**Cleared on each resume*/
	String selection = null;
	
	/**
	 * Created in onCreate; every reload passes sortByScore to loadHistorics, so the list order
	 * follows the last pressed sort button.
	 */
	HistoricRepository historyRepository;


	
	/**Function doing the paging*/
	private ArrayList<CycleHistoric> paginate(ArrayList<CycleHistoric>list,int page)
	{
		//Filling the array of scenario per page
		ArrayList<CycleHistoric> pageArray = new ArrayList<CycleHistoric>(0);
		if(list!=null){
			// Page numbers start at 1 and hold ten items each: with 25 items, page 2 takes indices
			// 10 to 19 and page 3 takes 20 to 24, stopping at the list end. A page past the end
			// gives an empty list.
			for(int i = (page-1)*10;((i<page*10)&&(i<list.size()));i=i+1)
			{
				pageArray.add(list.get(i));
			}
			
			return pageArray;
		}
		else return pageArray;
	}	
	/**Public Method that call a delete Dialog*/
	public static void openDeleteDialog (HistoryView view)
	{
		// Static entry point so code holding only a HistoryView reference can open the private
		// delete dialog.
		view.showDeleteDialog();
	}	
	
	/**Method that update the list view*/
	private ArrayList<CycleHistoric>updateView()
	{
		// A null or empty historic list only shows the no-history toast; the list and buttons
		// below are still refreshed.
		if((historics!=null)&&(historics.size()>0))
		{
			itemsPerRow = historics.size()/11;
			// Each refresh installs a new item click listener bound to this activity.
			historyList.setOnItemClickListener(new HistoricItemClickListener(this));		
		}
		else
		{
			Toast.makeText(this, getResources().getText(R.string.noHistory), Toast.LENGTH_SHORT).show();

		}
		// Because paginate never returns null, this branch runs after every paginate call, so
		// onResume always leaves an adapter in place for onClick to use.
		if(pageHistorics!=null)
		{
				adapter = new HistoricListAdapter(this,pageHistorics);
				historyList.setAdapter(adapter);
				historyList.setSelector(R.drawable.history_list_view_selector);

				// The fresh adapter receives the current marker table and map; both may be null
				// before the first map pass.
				adapter.setMarkerHistorics(markerHistorics);
				adapter.setMap(map);
		}

		// Both sort buttons are reset to their unpressed backgrounds first, so only the active
		// sort shows as pressed afterwards.
		dateButton.setBackgroundResource(R.drawable.config_units_left);
		scoreButton.setBackgroundResource(R.drawable.config_units_right);
		
		if(sortByScore)
		{
			scoreButton.setBackgroundResource(R.drawable.config_units_right_pressed);
			
		}else{
			dateButton.setBackgroundResource(R.drawable.config_units_left_pressed);		
		}
		// The full, unpaged list is returned; callers in this class ignore it.
		return historics;
	}
	
	/**Use to display delete dialog*/
	private void showDeleteDialog()
	{
		// Refreshed here so the dialog texts use the activity's current resources.
		resources = this.getResources();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(resources.getString(R.string.delete_history));
		// Yes and No get separate listener objects built with this activity; the deletion itself
		// happens in those listeners.
		alertBuilder.setPositiveButton(resources.getString(R.string.stop_oui), new DeleteConfirmListener(this));
		alertBuilder.setNegativeButton(resources.getString(R.string.stop_non), new DeleteCancelListener(this));
		alertBuilder.create().show();
		
	}
	
	/**Bounding boxes (south, west, north, east) by country code*/
	private HashMap<String, double[]> buildCountryBounds()
	{
		// Each value holds south, west, north, east in degrees, which showHistoricOnMap reads as
		// the south-west and north-east corners. Keys are lowercase two-letter codes; lookups
		// lowercase the code first.
		HashMap<String, double[]> bounds = new HashMap<String, double[]>();

		bounds.put("af", new double[]{29.394159,60.50526,38.453041,74.898827});
		bounds.put("al", new double[]{39.667759,19.28249,42.661369,21.053049});
		bounds.put("dz", new double[]{18.976379,-8.669294,37.083599,11.98645});
		bounds.put("as", new double[]{-14.376303,-170.823931,-14.25428,-170.560398});
		bounds.put("ad", new double[]{42.4361,1.435247,42.65387,1.781667});
		bounds.put("ao", new double[]{-18.01173,11.73111,-4.388889,24.06221});
		bounds.put("ag", new double[]{16.9897,-61.891102,17.725,-61.666401});
		bounds.put("ar", new double[]{-55.04528,-73.58168,-21.78751,-53.65028});
		bounds.put("am", new double[]{38.844219,43.47324,41.298599,46.622501});
		bounds.put("aw", new double[]{12.4,-70.06,12.63,-69.863});
		bounds.put("au", new double[]{-43.64806,112.908302,-10.71056,153.619995});
		bounds.put("at", new double[]{46.387489,9.54041,49.01582,17.179899});
		bounds.put("az", new double[]{38.390541,44.77858,41.896702,50.384991});
		bounds.put("bs", new double[]{22.256941,-78.80307,26.928329,-73.829453});
		bounds.put("bh", new double[]{25.79055,50.466099,26.24028,50.613041});
		bounds.put("bd", new double[]{20.7486,88.043297,26.625271,92.669418});
		bounds.put("bb", new double[]{13.05694,-59.65918,13.33194,-59.429169});
		bounds.put("by", new double[]{51.2528,19.636511,56.167801,32.741402});
		bounds.put("be", new double[]{49.5061,2.541667,51.502769,6.400277});
		bounds.put("bz", new double[]{15.88972,-89.217773,18.48971,-88.08223});
		bounds.put("bj", new double[]{6.210679,0.776667,12.39332,3.855});
		bounds.put("bm", new double[]{32.260601,-64.858299,32.382198,-64.6717});
		bounds.put("bt", new double[]{26.70138,88.750549,28.32333,92.11441});
		bounds.put("bo", new double[]{-22.901119,-69.652496,-9.682777,-57.45861});
		bounds.put("ba", new double[]{42.564522,15.7364,45.276901,19.619699});
		bounds.put("bw", new double[]{-26.89468,19.995819,-17.797661,29.370529});
		bounds.put("br", new double[]{-33.74773,-74.009453,5.273609,-34.79945});
		bounds.put("io", new double[]{18.016647,-64.522117,18.450594,-63.0033});
		bounds.put("bn", new double[]{4.027776,114.091003,5.053054,115.360199});
		bounds.put("bg", new double[]{41.254429,22.35944,44.243061,28.60638});
		bounds.put("bf", new double[]{9.396385,-5.52066,15.08305,2.401563});
		bounds.put("bi", new double[]{-4.454723,28.98749,-2.299445,30.85388});
		bounds.put("kh", new double[]{10.00972,102.351402,14.70496,107.636398});
		bounds.put("cm", new double[]{1.654166,8.502497,13.08472,16.206409});
		bounds.put("ca", new double[]{41.913319,-141.001404,83.113327,-52.616669});
		bounds.put("cv", new double[]{14.81222,-25.36056,17.19166,-22.6725});
		bounds.put("cf", new double[]{2.221102,14.41444,11.00139,27.45805});
		bounds.put("td", new double[]{7.457776,13.46222,23.45055,23.99971});
		bounds.put("cl", new double[]{-55.72057,-75.715561,-17.50528,-67.001106});
		bounds.put("cn", new double[]{18.168881,73.623863,53.553871,134.772201});
		bounds.put("co", new double[]{-4.224228,-79.051681,12.45833,-66.873383});
		bounds.put("km", new double[]{-12.37084,43.214432,-11.37111,44.526661});
		bounds.put("cg", new double[]{-5.020615,11.14151,3.710833,18.642219});
		bounds.put("cd", new double[]{-13.45195,12.20966,5.347498,31.277451});
		bounds.put("cr", new double[]{8.026709,-85.89862,11.21361,-82.565193});
		bounds.put("ci", new double[]{4.347776,-8.606667,10.73495,-2.488056});
		bounds.put("hr", new double[]{42.398319,13.49639,46.541698,19.4261});
		bounds.put("cu", new double[]{19.821939,-84.953339,23.18638,-74.131943});
		bounds.put("cy", new double[]{34.56332,32.269161,35.67165,34.581661});
		bounds.put("cz", new double[]{48.57555,12.09347,51.031368,18.871652});
		bounds.put("dk", new double[]{54.570271,8.091389,57.74416,12.61806});
		bounds.put("dj", new double[]{10.97083,41.759708,12.70889,43.419991});
		bounds.put("dm", new double[]{15.2,-61.490009,15.62805,-61.25362});
		bounds.put("do", new double[]{17.61833,-71.991524,19.928329,-68.322243});
		bounds.put("ec", new double[]{-5.003335,-91.666122,1.437926,-75.218613});
		bounds.put("eg", new double[]{21.99666,24.706381,31.63933,35.813042});
		bounds.put("sv", new double[]{13.15666,-90.105827,14.45166,-87.695267});
		bounds.put("gq", new double[]{1.001944,9.357498,2.346065,11.35389});
		bounds.put("er", new double[]{12.36389,36.443859,18.0089,43.12331});
		bounds.put("ee", new double[]{57.522202,21.83194,59.66832,28.195299});
		bounds.put("et", new double[]{3.406666,32.989429,14.867343,47.98943});
		bounds.put("fk", new double[]{-52.339451,-61.030811,-51.25861,-57.731392});
		bounds.put("fo", new double[]{61.933319,-7.2325,62.330269,-6.5675});
		bounds.put("fj", new double[]{-19.1614,177.256302,-16.152691,179.989502});
		bounds.put("fi", new double[]{59.804989,19.648331,70.079422,31.587299});
		bounds.put("fr", new double[]{41.366379,-4.790556,51.091099,9.543055});
		bounds.put("gf", new double[]{2.113055,-54.61536,5.750277,-51.649441});
		bounds.put("pf", new double[]{-17.87084,-149.641693,-17.499451,-149.148895});
		bounds.put("tf", new double[]{-49.720558,68.751373,-48.652779,70.568588});
		bounds.put("ga", new double[]{-3.922898,8.706387,2.317276,14.51861});
		bounds.put("gm", new double[]{13.03709,-16.826389,13.82638,-13.79861});
		bounds.put("ps", new double[]{31.216261,34.21748,31.596661,34.55859});
		bounds.put("ge", new double[]{41.046101,40.006512,43.584702,46.7108});
		bounds.put("de", new double[]{47.281101,5.869443,54.9174,15.03805});
		bounds.put("gh", new double[]{4.727777,-3.249166,11.16666,1.20385});
		bounds.put("gr", new double[]{34.929989,19.627501,41.744431,28.24222});
		bounds.put("gl", new double[]{59.7911,-73.043083,83.623032,-12.15528});
		bounds.put("gd", new double[]{11.9964,-61.789699,12.2378,-61.596401});
		bounds.put("gp", new double[]{15.95,-61.783619,16.513611,-61.10992});
		bounds.put("gt", new double[]{13.74547,-92.245941,17.82111,-88.213059});
		bounds.put("gn", new double[]{3.21361,-15.07861,12.66603,8.961386});
		bounds.put("gw", new double[]{10.92389,-16.677811,12.68472,-13.64417});
		bounds.put("gy", new double[]{1.185555,-61.389999,8.533598,-56.470909});
		bounds.put("ht", new double[]{18.02277,-74.476959,19.93277,-71.62944});
		bounds.put("hm", new double[]{-53.199169,73.234421,-52.96418,73.719422});
		bounds.put("hn", new double[]{12.98741,-89.354874,16.020269,-83.130867});
		bounds.put("hk", new double[]{22.2775,113.896599,22.548849,114.389999});
		bounds.put("hu", new double[]{45.760349,16.106701,48.575821,22.894859});
		bounds.put("is", new double[]{63.40276,-24.515,66.534416,-13.49778});
		bounds.put("in", new double[]{6.748887,68.139977,35.986099,97.394127});
		bounds.put("id", new double[]{-10.93,95.198593,5.653888,141.008301});
		bounds.put("ir", new double[]{25.07527,44.034161,39.78054,63.341931});
		bounds.put("iq", new double[]{29.10416,38.794552,37.38443,48.545181});
		bounds.put("ie", new double[]{51.44582,-10.47278,55.377209,-5.994722});
		bounds.put("il", new double[]{29.49379,34.267078,33.290272,35.669708});
		bounds.put("it", new double[]{36.650829,6.620172,47.090542,18.51083});
		bounds.put("jm", new double[]{17.696659,-78.372787,18.52194,-76.188606});
		bounds.put("jp", new double[]{26.07888,127.652801,45.50552,145.818298});
		bounds.put("jo", new double[]{29.188881,34.88443,33.377232,39.303081});
		bounds.put("kz", new double[]{40.591099,46.499199,55.444698,87.345329});
		bounds.put("ke", new double[]{-4.673122,33.951382,4.622081,41.913639});
		bounds.put("ki", new double[]{1.705,-157.5681,2.026666,-157.191101});
		bounds.put("kp", new double[]{37.680271,124.323601,42.980541,130.694794});
		bounds.put("kr", new double[]{33.190269,126.123596,38.622532,129.5858});
		bounds.put("kw", new double[]{28.544359,46.541611,30.083879,48.419731});
		bounds.put("kg", new double[]{39.191898,69.248901,43.2686,80.285477});
		bounds.put("la", new double[]{13.92,100.0923,22.50083,107.695198});
		bounds.put("lv", new double[]{55.674999,20.986941,58.0844,28.237801});
		bounds.put("lb", new double[]{33.063042,35.097061,34.689152,36.624981});
		bounds.put("ls", new double[]{-30.65889,27.014721,-28.56945,29.455549});
		bounds.put("lr", new double[]{4.351451,-11.4987,8.569677,-7.367778});
		bounds.put("ly", new double[]{19.497761,9.303886,33.165779,25.13423});
		bounds.put("li", new double[]{47.049641,9.47583,47.266979,9.640949});
		bounds.put("lt", new double[]{53.8881,20.93203,56.450802,26.8197});
		bounds.put("lu", new double[]{49.448318,5.731111,50.172211,6.522222});
		bounds.put("mo", new double[]{22.0917,113.527496,22.214399,113.603897});
		bounds.put("mk", new double[]{40.857021,20.46249,42.361401,23.031389});
		bounds.put("mg", new double[]{-25.600281,43.2211,-11.94778,50.499439});
		bounds.put("mw", new double[]{-17.135811,32.689701,-9.373335,35.92416});
		bounds.put("my", new double[]{0.853333,99.646927,7.356666,119.275803});
		bounds.put("mv", new double[]{-0.6908,72.683601,7.0964,73.753601});
		bounds.put("ml", new double[]{10.14194,-12.24575,25.000271,4.2525});
		bounds.put("mt", new double[]{35.799999,14.1808,36.075001,14.57});
		bounds.put("mq", new double[]{14.40305,-61.22945,14.88028,-60.810009});
		bounds.put("mr", new double[]{14.72555,-17.05435,27.280199,-4.806389});
		bounds.put("mu", new double[]{-20.50584,57.306381,-20.00112,57.78582});
		bounds.put("mx", new double[]{14.54808,-117.123596,32.718319,-86.74501});
		bounds.put("md", new double[]{45.4482,26.635,48.486698,30.134199});
		bounds.put("mc", new double[]{41.366379,-4.790556,51.091099,9.543055});
		bounds.put("mn", new double[]{41.581379,87.759407,52.14201,119.928001});
		bounds.put("me", new double[]{41.849319,18.4533,43.556099,20.382799});
		bounds.put("ma", new double[]{27.665079,-13.176931,35.915272,-1.010556});
		bounds.put("mz", new double[]{-26.860279,30.21277,-10.48045,40.839161});
		bounds.put("mm", new double[]{9.985552,92.193298,28.54694,101.161598});
		bounds.put("na", new double[]{-28.960831,11.73333,-16.968889,25.265751});
		bounds.put("np", new double[]{26.347771,80.055801,30.41971,88.195801});
		bounds.put("nl", new double[]{50.756069,3.363889,53.509299,7.209444});
		bounds.put("an", new double[]{12.033213,-70.284912,12.863099,-68.499046});
		bounds.put("nc", new double[]{-22.39473,163.992203,-20.087231,168.146103});
		bounds.put("nz", new double[]{-50.85445,165.566357,-33.069679,178.559693});
		bounds.put("ni", new double[]{10.70972,-87.690292,15.02472,-83.130867});
		bounds.put("ne", new double[]{11.69169,0.166667,23.52232,15.99666});
		bounds.put("ng", new double[]{4.281943,2.682129,13.89313,14.67416});
		bounds.put("mp", new double[]{13.2375,144.623001,13.63472,144.953293});
		bounds.put("no", new double[]{57.996101,-9.120001,80.513313,33.624989});
		bounds.put("om", new double[]{16.64386,51.904148,25.039221,59.836101});
		bounds.put("pk", new double[]{23.688049,60.866871,37.062759,77.831413});
		bounds.put("pa", new double[]{7.205832,-83.031677,9.620277,-77.146668});
		bounds.put("ps", new double[]{29.188881,34.88443,33.377232,39.303081});
		bounds.put("pg", new double[]{-11.62028,140.849899,-1.950556,153.776306});
		bounds.put("py", new double[]{-27.586121,-62.63866,-19.296671,-54.243061});
		bounds.put("pe", new double[]{-18.34799,-81.3564,-0.0375,-68.6875});
		bounds.put("ph", new double[]{5.051388,117.1744,18.647499,126.598});
		bounds.put("pl", new double[]{49.006351,14.13333,54.836651,24.14471});
		bounds.put("pt", new double[]{32.637489,-28.54945,42.15221,-6.194444});
		bounds.put("pr", new double[]{17.928049,-67.25917,18.511391,-65.625839});
		bounds.put("qa", new double[]{24.55559,50.752491,26.152769,51.61166});
		bounds.put("re", new double[]{-21.373619,55.221371,-20.86556,55.85138});
		bounds.put("ro", new double[]{43.624699,20.261141,48.253319,29.701111});
		bounds.put("ru", new double[]{41.196098,26.970313,75.000000,125.000000});
		bounds.put("rw", new double[]{-2.826667,28.853319,-1.061622,30.876381});
		bounds.put("sh", new double[]{-16.021259,-5.793568,-15.892676,-5.643567});
		bounds.put("ws", new double[]{-14.05306,-172.774994,-13.46056,-171.436707});
		bounds.put("sm", new double[]{43.894595,12.405131,43.988895,12.508419});
		bounds.put("st", new double[]{0.02,6.464999,1.7019,7.4642});
		bounds.put("sa", new double[]{15.10555,34.603039,32.237339,56.51305});
		bounds.put("sn", new double[]{12.30139,-17.52,16.69305,-11.35833});
		bounds.put("rs", new double[]{42.232201,18.8281,46.174992,23.006941});
		bounds.put("cs", new double[]{42.232201,18.8281,46.174992,23.006941});
		bounds.put("sc", new double[]{-4.7892,55.374699,-4.28,55.792801});
		bounds.put("sy", new double[]{32.313599,35.590542,37.322182,42.373852});
		bounds.put("sl", new double[]{6.913198,-13.298431,9.997496,-10.26652});
		bounds.put("sg", new double[]{1.259722,103.648002,1.425287,103.998001});
		bounds.put("sk", new double[]{47.740822,16.84083,49.605259,22.558001});
		bounds.put("si", new double[]{45.425598,13.38305,46.872479,16.60924});
		bounds.put("sb", new double[]{-11.84584,154.5336,-5.018613,162.386597});
		bounds.put("so", new double[]{-1.674361,40.986309,12.71278,54.5336});
		bounds.put("za", new double[]{-34.814999,16.469721,-22.13611,32.893089});
		bounds.put("gs", new double[]{-54.889721,-38.0289,-54.00333,-35.782791});
		bounds.put("es", new double[]{27.73472,-17.99501,43.774429,4.336666});
		bounds.put("lk", new double[]{5.943609,79.698303,9.826109,81.890533});
		bounds.put("kn", new double[]{17.0917,-62.863899,17.410801,-62.534199});
		bounds.put("lc", new double[]{13.71778,-61.079731,14.10472,-60.892231});
		bounds.put("vc", new double[]{12.57705,-61.459309,13.3842,-61.1203});
		bounds.put("sd", new double[]{3.49214,21.828251,23.128,38.621319});
		bounds.put("sr", new double[]{1.849444,-58.071671,5.997499,-53.98444});
		bounds.put("sz", new double[]{-27.31667,30.80222,-25.72834,32.13422});
		bounds.put("se", new double[]{55.001099,11.10694,69.063141,24.16707});
		bounds.put("ch", new double[]{45.823879,5.965833,47.80637,10.48861});
		bounds.put("tw", new double[]{21.903049,120.053299,25.284161,121.999199});
		bounds.put("tj", new double[]{36.672211,67.3647,41.050301,75.18747});
		bounds.put("tz", new double[]{-11.72695,29.59055,-0.997581,40.45332});
		bounds.put("th", new double[]{5.631942,97.34581,20.455271,105.634399});
		bounds.put("tg", new double[]{6.099102,-0.150955,11.13927,1.799956});
		bounds.put("to", new double[]{-21.454201,-175.360596,-18.5681,-173.906097});
		bounds.put("tt", new double[]{10.03805,-61.92445,10.83861,-60.928341});
		bounds.put("tn", new double[]{30.236059,7.491666,37.338039,11.58333});
		bounds.put("tr", new double[]{35.821659,26.03331,42.107208,44.82193});
		bounds.put("tm", new double[]{35.145538,52.443321,42.797798,66.672501});
		bounds.put("tc", new double[]{20.91527,-73.706124,21.332491,-73.002792});
		bounds.put("tv", new double[]{-8.128861,178.842178,-7.568621,179.383103});
		bounds.put("ug", new double[]{-1.464444,29.578329,4.22176,35.026089});
		bounds.put("ua", new double[]{44.39526,22.151449,52.3797,40.179699});
		bounds.put("ae", new double[]{22.057159,50.826099,26.083599,56.37582});
		bounds.put("uk", new double[]{49.955269,-8.164723,60.6311,1.7425});
		bounds.put("us", new double[]{18.536892,-178.214203,71.406647,-48.466812});
		bounds.put("uy", new double[]{-34.977779,-58.438621,-30.100559,-53.095001});
		bounds.put("uz", new double[]{37.185261,55.9972,45.570660,73.172997});
		bounds.put("vu", new double[]{-19.64028,165.777496,-10.671670,169.483902});
		bounds.put("va", new double[]{36.650829,6.620172,47.090542,18.51083});
		bounds.put("ve", new double[]{0.649722,-73.383903,12.19528,-59.801392});
		bounds.put("vn", new double[]{8.574163,102.140503,23.37582,109.459099});
		bounds.put("eh", new double[]{20.770069,-17.07361,27.66885,-8.667223});
		bounds.put("ye", new double[]{12.59972,42.61388,18.99888,53.078251});
		bounds.put("zm", new double[]{-18.075279,21.998329,-8.220806,33.693039});
		bounds.put("zw", new double[]{-22.41614,25.23666,-15.616110,33.073040});
		return bounds;
	}
	
	/**Use to display scenario on the map*/
	public void showHistoricOnMap(ArrayList<CycleHistoric>historics)
	{
		if(map!=null)
		{
			// A new table per call; map.clear below removes the old markers, so stale marker keys
			// are not kept.
			markerHistorics = new HashMap<Marker, CycleHistoric>();
			
			map.clear();
			
			// Two builders are kept: one for real marker positions and one for country boxes,
			// chosen after the loop.
			LatLngBounds.Builder definedBounds = new LatLngBounds.Builder();
			LatLngBounds.Builder generatedBounds = new LatLngBounds.Builder();
			
			if((historics!=null)&&(historics.size()>0))
			{
				
				for(CycleHistoric historic : historics)
				{
					// Entries without any detail are skipped entirely, neither placed nor used for
					// the fallback framing.
					if(historic.getDetails().size()>0)
					{
						// Position comes from the last detail of the historic.
						double latitude = historic.getDetails().get(historic.getDetails().size()-1).getLatitude();
						double longitude = historic.getDetails().get(historic.getDetails().size()-1).getLongitude();
						
						// A latitude or longitude equal to -998 or -997 is not plotted; such an
						// entry can only feed the country fallback.
						if((latitude!=-998)&&(longitude!=-998)&&(latitude!=-997)&&(longitude!=-997))
						{
							LatLng coordinates = new LatLng(latitude,longitude);
							
							String snippet = "";
							BitmapDescriptor icon;
							
							switch (historic.getScenarioType()) {
								case QUICK:
									icon = speedMarker;
									
									// Only a QUICK historic with exactly three details gets a
									// speed snippet; otherwise its snippet stays empty.
									if (historic.getDetails().size() == 3)
									{
										// Download speed is computed from the second-to-last
										// detail's data amount and duration in the user's unit.
										float downlaodSpeed = AppUtils.computeSpeed(unit,historic.getDetails().get(historic.getDetails().size() - 2).getDataAmount(),historic.getDetails().get(historic.getDetails().size() - 2).getDuration());
	
										String dl = (AppUtils.getSpeedFormat(unit).format(downlaodSpeed)) + (AppUtils.getSpeedUnitLabel(unit,this));
										try {
											// Decimal commas from the locale formatter become
											// dots, so 12,5 shows as 12.5.
											dl = dl.replace(",",".");
										} catch (Exception e) {}
										
										// Upload speed comes from the last detail, the same one
										// that supplied the marker position.
										float uploadSpeed = AppUtils.computeSpeed(unit,historic.getDetails().get(historic.getDetails().size() - 1).getDataAmount(),historic.getDetails().get(historic.getDetails().size() - 1).getDuration());
										String ul = (AppUtils.getSpeedFormat(unit).format(uploadSpeed)) + (AppUtils.getSpeedUnitLabel(unit,this));
										
										try {
											ul = ul.replace(",",".");
										} catch (Exception e) {}
										
										snippet = resources.getString(R.string.speedtest_dl)+dl+" "+resources.getString(R.string.speedtest_ul)+ul;
									}
									
									break;
									
								case COMPLETE:
								{
									// Score thresholds: 1000 or more green, 200 to 999 yellow, 1
									// to 199 orange, 0 or less red. A score of 450 gives a yellow
									// marker.
									if(historic.getScore()>=1000)	{
										icon = greenMarker;
									}else if(historic.getScore()>=200){
										icon = yellowMarker;

									}else if(historic.getScore()>0){
										icon = orangeMarker;

									}else{
										icon = redMarker;

									}
									
									snippet = historic.getScore() + " " + resources.getString(R.string.result_points);
									break;
								}
	
								case CUSTOM:
									icon = customMarker;

									snippet = resources.getString(R.string.title_custom);
									break;
									
								default:
									icon =customMarker;

									// Unlisted scenario types show their enum name as the snippet.
									snippet = historic.getScenarioType().name();
									break;
							}
							
							Marker marker = map.addMarker(new MarkerOptions().position(coordinates)
									.title(historic.getTitle())
									.snippet(snippet)
									.draggable(false)
									.icon(icon));
							
							// The marker object is the key the info window listener and adapter
							// use to find the historic.
							markerHistorics.put(marker,historic);
							definedBounds.include(coordinates);
							// The flag is a field, not a local; it is reset only in onResume, so
							// once one located marker is found the country fallback stops for
							// later entries.
							hasMarkers = true;
						}
						else if(!hasMarkers)
						{
							//No location yet: fall back on the country's bounding box
							String countryCode = historic.getDetails().get(historic.getDetails().size()-1).getCountryCode();
							// Entries without a country code add nothing to the fallback framing.
							if(countryCode!=null)
							{
								// The country table is built lazily on the first fallback and kept
								// for later calls.
								if(countryBounds==null)
									countryBounds = buildCountryBounds();
								
								// Lowercasing lets a code such as FR match the fr key; unknown
								// codes are ignored.
								double[] boundCoord = countryBounds.get(countryCode.toLowerCase());
								if(boundCoord!=null)
								{
									// Including both corners makes the generated bounds cover the
									// whole country box, and several countries merge into one box.
									LatLng sw = new LatLng(boundCoord[0],boundCoord[1]);
									LatLng ne = new LatLng(boundCoord[2],boundCoord[3]);
									generatedBounds.include(sw);
									generatedBounds.include(ne);
								}
							}
						}
					}
					
				}
				
				try
				{
					// Real marker positions win; country boxes are used only when no marker was
					// placed. A builder with no points throws on build, which the catch below
					// absorbs.
					LatLngBounds bounds = hasMarkers ? definedBounds.build() : generatedBounds.build();
					// The bounds are fitted to the full display width and the map view's layout
					// height, with a padding of 32 density-independent pixels rounded to whole
					// pixels: at density 1.5 that is 48.5, cast to 48.
					CameraUpdate mapUpdate = CameraUpdateFactory.newLatLngBounds(
							bounds,
							getWindowManager().getDefaultDisplay().getWidth(),
							findViewById(R.id.googleMap).getLayoutParams().height,
							(int) (32*displayMetrics.density + 0.5));
					map.moveCamera(mapUpdate);
					// Zoom is capped at 14 around the same center, so a tight box such as a single
					// marker is not shown too close.
					if(map.getCameraPosition().zoom>14)
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 14));
				}
				catch(Exception e)
				{
					if(e!=null)e.printStackTrace();
				}
				
				// Installed only when there are historics to show, after the markers exist.
				map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
				

			}

		}
	}

	/**Use to display previous page of list*/
	public void previousPage()
	{
		// On page 1 nothing changes; the page number never goes below 1.
		if(currentPage>1)
		{
			currentPage--;
			
			pageLabel.setText(""+currentPage);
			// After stepping back a later page always exists, so next is shown again.
			nextButton.setVisibility(View.VISIBLE);

			// The page is re-sliced from the full list and the adapter rebuilt through updateView.
			pageHistorics = paginate(historics,currentPage);
			updateView();
			
		}
		// Checked after the step so the previous button hides as soon as the first page is
		// reached.
		if(currentPage==1)
		{
			previousButton.setVisibility(View.INVISIBLE);
		}

	}

	/**Use to display next page of list*/
	public void nextPage()
	{
		// On the last page nothing changes; pageCount from updatePagination is the upper limit.
		if(currentPage<pageCount)
		{
			currentPage++;
			
			pageLabel.setText(""+currentPage);
			previousButton.setVisibility(View.VISIBLE);
			pageHistorics = paginate(historics,currentPage);
			updateView();

		}
		// Checked after the step so next hides as soon as the last page is reached.
		if(currentPage==pageCount)
		{
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**Computes the page count and updates the paging controls*/
	public void updatePagination()
	{
		// Starts at 0, so a null list leaves zero pages and hides all paging controls.
		pageCount=0;
		if(historics!=null)
		{
			 
			// Ceiling division by ten: 20 items give 2 pages, 25 give 3, 0 give 0.
			if((historics.size() % 10)==0) {
				pageCount = historics.size() / 10;
			}else{
				pageCount = (historics.size() / 10) + 1;
			}
		}
		
		// With zero or one page the controls and label are hidden.
		if(pageCount<=1)
		{
			 previousButton.setVisibility(View.INVISIBLE);
			 nextButton.setVisibility(View.INVISIBLE);
			 pageLabel.setVisibility(View.INVISIBLE);
		}
		else
		{
			 pageLabel.setVisibility(View.VISIBLE);
			 pageLabel.setText("1");
			 // Button visibility follows currentPage, which callers set to 1 before calling this.
			 if(currentPage==1)
			 {
				 previousButton.setVisibility(View.INVISIBLE);
			 }
			 else
			 {
				 previousButton.setVisibility(View.VISIBLE);
			 }
			 if(currentPage==pageCount)
			 {
				 nextButton.setVisibility(View.INVISIBLE);
			 }
			 else
			 {
				 nextButton.setVisibility(View.VISIBLE);
			 }
		}
	}
	
	/**Define what happen when the view is closed*/
    @Override
    public void onBackPressed() {
    	// The default handling runs first; the home screen is then started with a custom
    	// transition, and any exception from that is swallowed.
    	super.onBackPressed();
    	try 
    	{
			Intent intent = new Intent(HistoryView.this, HomeView.class);
			overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
			startActivity(intent);
		}
    	catch (Exception e)
    	{
		}
    }

	/**
	 * Clicks are disabled on the pressed view while it is handled and re-enabled at the end;
	 * handling runs synchronously on the UI thread.
	 */
	@Override
	public void onClick(View v)
	{
		v.setClickable(false);
		if(v==dateButton)
		{
			// Date sorting reloads the list, returns to page 1 and recomputes paging before
			// slicing the first page.
			sortByScore = false;
			
			historics = historyRepository.loadHistorics(sortByScore);
			
			currentPage=1;
			updatePagination();
			// The adapter must already exist, which holds after onResume; the markers are not
			// re-placed here, so the existing marker table is reused.
			adapter.setMap(map);
			adapter.setMarkerHistorics(markerHistorics);
			pageHistorics = paginate(historics,currentPage);
			updateView();
		}
		else if(v==scoreButton)
		{
			// Score sorting follows the same reload, reset and refresh path as date sorting.
			sortByScore = true;
			
			historics = historyRepository.loadHistorics(sortByScore);
			
			currentPage=1;
			updatePagination();
			adapter.setMap(map);
			adapter.setMarkerHistorics(markerHistorics);
			pageHistorics = paginate(historics,currentPage);
			updateView();	
		}
		else if(v==previousButton)
		{
			// Paging clicks only move within the list already loaded.
			previousPage();
		}
		else if(v==nextButton)
		{
			nextPage();
		}
		v.setClickable(true);
	}

	/**Method called by the system when the view is created*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedState);
		// The field lets other objects built with this activity reach it.
		this.activity=this;
		savedState = savedInstanceState;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		itemsPerRow = 0;
		
		resources = this.getResources();
		// The speed unit is read once here and used for every marker snippet.
		unit = AppUtils.getUnit(this);
		
		historyRepository = new HistoricRepository(this);
		
		historics = new ArrayList<CycleHistoric>(0);
		
		// Paging starts on page 1; onResume resets it again on each return to the screen.
		currentPage = 1;
		
		//Modal option
		tabBar = new SlideMenu();
		// The slide menu is set up with the history layout before any findViewById call below.
		tabBar.init(R.layout.history_view,R.id.tabBarHistory,R.id.BtnSlideHistory,this);
		
		//Closing button
		closeButton = (ImageButton)findViewById(R.id.xButtonHistory);
		closeButton.setOnClickListener(new CloseButtonListener(this));
		
		zoomOutButton = (ImageButton)findViewById(R.id.ButtonZoomOut);
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
		
		//Button affectation
		dateButton = (Button)findViewById(R.id.buttonDate);
		dateButton.setOnClickListener(this);
		scoreButton = (Button)findViewById(R.id.buttonScore);
		scoreButton.setOnClickListener(this);
		previousButton = (Button)findViewById(R.id.pagePrevious);
		previousButton.setOnClickListener(this);
		nextButton = (Button)findViewById(R.id.pageNext);
		nextButton.setOnClickListener(this);
		pageLabel = (TextView)findViewById(R.id.pageCurrent);
		
		//List affectation
		historyList = (ListView)findViewById(R.id.historyListView);
		
		//Maps Initialization
		try{
			// Initialization can throw when Google Play services are missing; the map then stays
			// null and map features are skipped.
			MapsInitializer.initialize(getApplicationContext());
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMap();	
		}catch(GooglePlayServicesNotAvailableException e){
			e.printStackTrace();
		}
		
		if(map!=null)
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		// Screen density from these metrics turns the camera padding into pixels.
		displayMetrics = getResources().getDisplayMetrics();
				
		// Marker icons are loaded once here and reused for every marker placed.
		greenMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_full_green);
		yellowMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_full_yellow);
		orangeMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_full_orange);
		redMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_full_red);
		speedMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_speed);
		customMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_custom);

	}
	
	/**Method called by the system when the view is destroyed*/
	@Override
	public void onDestroy()
	{
		// Markers are removed and the map and icon references dropped before the activity is torn
		// down, and a collection is requested.
		if(map!=null)
			map.clear();
		map=null;
		greenMarker=null;
		yellowMarker=null;
		orangeMarker=null;
		redMarker=null;
		speedMarker=null;
		customMarker=null;
		System.gc();
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen clears the selection and marker flag, so markers and the
		// fallback framing are rebuilt from scratch.
		selection=null;
		hasMarkers = false;

		currentPage=1;
		// Order matters: the list is loaded, then pages are counted and sliced, then markers are
		// placed so markerHistorics exists before updateView hands it to the new adapter.
		historics = historyRepository.loadHistorics(sortByScore);
		updatePagination();
		pageHistorics = paginate(historics,currentPage);
		showHistoricOnMap(historics);
		updateView();
	}
}
