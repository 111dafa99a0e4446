package com.pelrolor.UIViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.Constants.Protocol;
import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.State;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.Historic.DetailHistoric;
import com.pelrolor.R;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapUtils;
import unnamed.StreamQuality;
import unnamed.FragmentTransactor;

/**
 * Affiche comme des accordéons, le détail des scénarios dans l'historique, par sections. 
 */
public class HistoryDetailListFragment extends Fragment {

	/** Nom du TAG pour appel systeme */
	static final String TAG = HistoryDetailListFragment.class.getSimpleName();
	
	/** Titre de la section en cours */
    private static String TITLE = "Title";
    /** Image de la section en cours */
    private static String DRAWABLE = "Drawable";

    /** Résultat détaillé du scénario, par section et pour un cycle */
	private DetailHistoric currentDetailHistoric;
	/** Résultat détaillé du scénario, par cycle */
	private CycleHistoric currentCycleHistoric;
	/** Connexion avec les ressources système */
	private Resources resources;
	/** Permet de précisser le format décimal des chiffres affichés */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	/** Valeurs globales **/
	long dataTransferedSum;
	/**
	 * Logo kept when the server name is empty or null, because getImageFromServerName is then not
	 * called.
	 */
	int drServerId = R.drawable.ic_launcher;
	Typeface latoThinTypeface;
	Typeface regularTypeface;
	String dataUsedValue;
	
	/** Valeurs d'informations générales */
	String cellIdValue;
	String serverValue;
	String extensionValue;
	String launchTimeValue;           
	String streamingQualityValue;
	String lagValue;           
	String elapsedTimeValue;   
	String latencyValue;    
	String accuracyValue;   
	String speedValue;      
	String longitudeValue;  
	String latitudeValue;   
	
	/**
	 * Retourne le chemin relatif d'une image selon son nom
	 * @param aDrawableName nom de l'image à retourner
	 * @return une image, {@link Drawable}
	 */
	private Drawable getDrawableByName(String aDrawableName) {
		Drawable aDrawable = null;
		Resources resources = getActivity().getResources();
		aDrawable = resources.getDrawable(resources.
				getIdentifier(aDrawableName, "drawable", getActivity().getPackageName()));
		return aDrawable;
	}
	
	/**
	 * Retourne la ressource associée à l'image de serveur selon son nom
	 * @param aName nom du serveur testé et pour lequel on veut 
	 * retourner la ressource associée
	 * @return id de la ressource associée à l'image du serveur
	 */
	private int getImageFromServerName(String aName) {
		// Matching is by substring and the first match wins, so order matters. For example, a name
		// containing both "online" and "ovh" gets the ovh logo.
		aName = aName.toLowerCase();
		if (aName.contains("oneprovider")) {
			return R.drawable.logo_server_oneprovider;
		} else if (aName.contains("mediactive")) {
			return R.drawable.logo_server_mediactive;
		} else if (aName.contains("ovh")) {
			return R.drawable.logo_server_ovh;
		} else if (aName.contains("online")) {
			return R.drawable.logo_server_online;
		} else if (aName.contains("ikoula")) {
			return R.drawable.logo_server_ikoula;
		} else if (aName.contains("hetzner")) {
			return R.drawable.logo_server_hetzner;
		} else if (aName.contains("telma")) {
			return R.drawable.logo_server_telma;
		} else if (aName.contains("phimetrics")) {
			return R.drawable.logo_server_phimetrics;
		} else if (aName.contains("softlayer")) {
			return R.drawable.logo_server_softlayer;
		} else if (aName.contains("vpsnet")) {
			return R.drawable.logo_server_vpsnet;
		} else if (aName.contains("aws")) {
			return R.drawable.logo_server_amazon;
		} else if (aName.contains("bouygues")) {
			return R.drawable.logo_server_bouygues;
		} else if (aName.contains("orange")) {
			return R.drawable.logo_server_orange;
		} else if (aName.contains("sfr")) {
			return R.drawable.logo_server_sfr;
		} else if (aName.contains("free")) {
			return R.drawable.logo_server_free;
		} else {
			// 0 means no known logo. The caller stores it as is, replacing the default drServerId.
			return 0;
		}
	}		
	
    /**
     * Crée et affiche une nouvelle instance du fragment
     * @param someBundle paquet de données destiné à la nouvelle instance.
     * @return un nouveau fragment, {@link HistoryDetailListFragment}
     */
    public static HistoryDetailListFragment newInstance(Bundle someBundle) {
    	// The bundle should hold a CycleHistoric under "currentCycleHistoric", which onCreate
    	// reads.
    	HistoryDetailListFragment fragment = new HistoryDetailListFragment();
        fragment.setArguments(someBundle);
        return fragment;
    }
	
   /**
     * Ajoute des items valorisés à la vue associée au layout
     * @param aViewGroup vue à personnalisée
     * @param values données à y déverser
     * @param aLayoutInflater vue associée au layout parent
     */
    void addItems(ViewGroup aViewGroup, LinkedHashMap<String, String> values, LayoutInflater aLayoutInflater) {    	
    	// Only the web section gets the expand icon and the accordion behaviour. The other
    	// sections stay fully shown.
    	boolean expandable = values.get(TITLE) != null && values.get(TITLE).equals(resources.getString(R.string.result_web_section)) ? true : false;
    	
    	// Inflate the header view and set the theme top header
        final View v = View.inflate(getActivity(), R.layout.result_item, null);
        // IMAGE
        if (values.get(TITLE) != null && values.get(TITLE).equals(resources.getString(R.string.result_bitrate_section))) {
	        ImageView ic_server = (ImageView)v.findViewById(R.id.ic_server);
	        ic_server.setImageResource(drServerId);
	        ic_server.setVisibility(View.VISIBLE);
        }
        
    	TextView title = (TextView) v.findViewById(R.id.resultItemTitle);
    	title.setTypeface(regularTypeface);
        title.setText(values.get(TITLE));
    	aViewGroup.setTag(values.get(TITLE));
    	// TITLE and DRAWABLE must be read before they are removed, so that the loop below shows
    	// only data rows.
    	values.remove(TITLE);
    	// If no drawable has this name, getIdentifier returns 0 and getDrawable throws
    	// Resources.NotFoundException.
    	Drawable drawable = getDrawableByName(values.get(DRAWABLE));
    	// The icon is drawn at half its intrinsic size.
    	drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
    	title.setCompoundDrawables(drawable, null, null, null);
    	values.remove(DRAWABLE);
    	
    	// On boucle les valeurs en ajoutant une ligne par valeur
    	final ViewGroup items = (ViewGroup) v.findViewById(R.id.result_items);
    	// LinkedHashMap keeps insertion order, so rows appear in the order getHistoryDetails put
    	// them.
    	for (Map.Entry<String, String> entry : values.entrySet()){
        	final View rowv = View.inflate(getActivity(), R.layout.result_item_row, null);
        	TextView rowTitle = (TextView)rowv.findViewById(R.id.resultItemTitle);
        	TextView rowValue = (TextView)rowv.findViewById(R.id.resultItemValue);
        	rowTitle.setText(entry.getKey());
        	rowTitle.setTypeface(regularTypeface);    
        	rowValue.setText(entry.getValue());
        	rowValue.setTypeface(regularTypeface);
        	items.addView(rowv);
        }
        aViewGroup.addView(v);
        
        if (expandable) {
	    	// Prepare the View for the animation
	    	v.findViewById(R.id.expand_icon).setVisibility(View.VISIBLE);
	    	v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {    
	            	// Stores the section's full height on the first layout pass, before any
	            	// animation changes it. expandView reads this tag as the height to expand to.
	            	v.setTag(v.getHeight());
	            	// The listener is removed so it runs only once. Otherwise every later layout
	            	// would overwrite the stored height and toggle the section again.
	            	v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            	// On this first call result_items has no tag, so the section counts as
	            	// collapsed. It animates toward the stored height and is marked expanded.
	            	expandView(v);
	        	 }
	        });
	    	
	    	
	    	// Set the OnClickListener to expand the items
	    	v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					expandView(view);
				}
	    	});
        }
    }
    
    /**
     * Calcule les valeurs détaillées à afficher à partir du cycle courant
     */
    public void calculateDetailsValues() { 
        // Init values to total DL transfered
    	dataTransferedSum = 0;
    	
        // Get global values
		serverValue = currentCycleHistoric.getServerName();
		if (serverValue != null && !serverValue.equals("")) {
			drServerId = getImageFromServerName(serverValue);
		} else {
			// A blank server name is replaced by this display label.
			serverValue = "4Gmark Server";
		}

		// Get details values
        for (int i = 0; i < currentCycleHistoric.getDetails().size(); i++) {         
            // When several details share a protocol, the last one in the list sets the displayed
            // values.
            currentDetailHistoric = currentCycleHistoric.getDetails().get(i);
            // DATA USED
        	dataTransferedSum += currentDetailHistoric.getDataTransfered();

        	// LATENCE    	
	        // On affiche la latence pour ce serveur
	        if (currentDetailHistoric.getProtocol() == Protocol.LATENCY) {
	    		latencyValue = currentDetailHistoric.getElapsedTime() + resources.getString(R.string.result_latency_unit);
	        }
	        
	        // Cell id, LONG, LAT, SPEED, ACCURACY
	        if (currentDetailHistoric.getProtocol() == Protocol.DL) {
	        	cellIdValue = String.valueOf(currentDetailHistoric.getCellId());
	            double vTempLong = currentDetailHistoric.getGpsLong();
	            double vTempLat = currentDetailHistoric.getGpsLat();
			    // Coordinates equal to either of these values are shown as blank instead of as
			    // numbers.
			    if (vTempLat != -998.0 
			    		&&  vTempLong != -998.0 
			    		&&  vTempLat != -997.0 
			    		&&  vTempLong != -997.0) {
			    	// On enregistre les valeurs    
		            longitudeValue = String.valueOf(vTempLong);
		            latitudeValue = String.valueOf(vTempLat);
			    } else {
			    	// On laisse vide
		            longitudeValue = "";
		            latitudeValue = "";
			    }					
			    
			    if (currentDetailHistoric.getGpsSpeed() == -1.0){
			    	speedValue = " - ";
			    } else {
			    	// Multiplying by 3.6 turns metres per second into kilometres per hour, so 10
			    	// becomes 36.
			    	speedValue = MapUtils.decimalFormat.format(currentDetailHistoric.getGpsSpeed() * 3.6) + resources.getString(R.string.result_speed_unit) ;
			    }
			    // Any accuracy at or below -1 shows as a dash, while speed shows a dash only for
			    // exactly -1.
			    if (currentDetailHistoric.getGpsAccuracy() <= -1.0) {
			    	accuracyValue = " - ";
			    } else {
			    	accuracyValue = MapUtils.decimalFormat.format(currentDetailHistoric.getGpsAccuracy()) + "m";
			    }
			    
			    extensionValue = currentDetailHistoric.getExtension();
	        }
	        
	    	// On ajoute les valeurs liées au streaming
	        if (currentDetailHistoric.getProtocol() == Protocol.STREAM) {
	        	JSONObject myJSON = null;
				// getInt throws if a key is missing. Fields set before the failing key keep their
				// new values, and the rest keep earlier values or stay null.
				try {
					myJSON = new JSONObject(currentDetailHistoric.getMisc());
					streamingQualityValue = StreamQuality.getLabel(myJSON.getInt("youQ"));
					// Milliseconds are shown as seconds with two decimals, so 1500 becomes "1.50"
					// followed by the time unit.
					launchTimeValue = decimalFormat.format(myJSON.getInt("lauT") / 1000.0) + resources.getString(R.string.time_unit);
		        	elapsedTimeValue = decimalFormat.format(currentDetailHistoric.getElapsedTime() / 1000.0) + resources.getString(R.string.time_unit);
		        	// Lag time is followed by the lag count, so lagT 2300 and lagC 3 give "2.30"
		        	// plus the unit, then "(3)".
		        	lagValue = decimalFormat.format(myJSON.getInt("lagT") / 1000.0) + resources.getString(R.string.time_unit) + "(" + myJSON.getInt("lagC") + ")";
				} catch (JSONException e) {
					e.printStackTrace();
				}                
	        }
	        
    	}
        
    	// On arrondi les valeurs DL transfered
    	dataUsedValue = decimalFormat.format(dataTransferedSum / 1048576.0) + "Mo";
    }

    /**
     * Déroule ou replie l'accordéon sur cette instance
     * @param v vue de la section à dérouler ou replier
     */
	public void expandView(final View v) {
		final View targetView = v.findViewById(R.id.result_items);
		final ImageView expandIcone = (ImageView) v.findViewById(R.id.expand_icon);
		// A null tag on result_items means the section has never been toggled, and it is treated
		// as collapsed.
		final boolean isExpanded = v.findViewById(R.id.result_items).getTag() == null ? false : (Boolean) v.findViewById(R.id.result_items).getTag();
		// This relies on the height stored by the global layout listener in addItems. Collapsing
		// always targets 0.
		int targetHeight = !isExpanded ? (Integer) v.getTag() : 0;

		// On prépare l'animation
		ValueAnimator animation = ValueAnimator.ofInt(targetView.getMeasuredHeight(), targetHeight);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int val = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
				layoutParams.height = val;
				targetView.requestLayout();
			}
		});

		// On joue l'animation
		animation.setDuration(500).start();

		// On ajoute un écouteur pour changer l'image de l'icône
		animation.addListener(new AnimatorListenerAdapter() {
			// The end listener is attached after start(), but it still runs because the animation
			// plays over later frames.
			@Override
			public void onAnimationEnd(Animator animation) {
				// isExpanded holds the state from before the toggle, so a section that was
				// collapsed now shows the minus icon.
				int iconId = !isExpanded ? R.drawable.ic_moins : R.drawable.ic_plus;
				expandIcone.setImageResource(iconId);
			};
		});
		// The state flips as soon as the animation starts, not when it ends. A second click before
		// the end therefore reverses direction.
		targetView.setTag(!isExpanded ? true : false);
	}
	
	/**
	 * Recherche les valeurs detaillées associées à une section<br> 
	 * Et les rangent dans une {@link LinkedHashMap}
	 * @param section numéro de la section dont il faut chercher les valeurs détaillées
	 * @return une Map de valuers
	 */
    public LinkedHashMap<String, String> getHistoryDetails(int section) {
		String URLTest = null;

		// Prepare HashMap to return
    	LinkedHashMap<String, String> allValues = new LinkedHashMap<String, String>();
    	
    	// GET VALUES BY SECTION
    	switch (section) {
    		// Section numbers match the loop index in onCreateView. Values come from fields that
    		// calculateDetailsValues must have filled first.
    		case 0:
    			allValues.put(TITLE, resources.getString(R.string.result_global_section));
		    	allValues.put(DRAWABLE, "ic_global");    		    	
		    	allValues.put(resources.getString(R.string.result_cell_id), cellIdValue);
		    	allValues.put(resources.getString(R.string.result_data_used), dataUsedValue);
		    	allValues.put(resources.getString(R.string.result_speed), speedValue);
		    	allValues.put(resources.getString(R.string.accuracy), accuracyValue);
		    	allValues.put(resources.getString(R.string.latitude), latitudeValue);
		    	allValues.put(resources.getString(R.string.longitude), longitudeValue); 
	            break;
    		case 1:
    			allValues.put(TITLE, resources.getString(R.string.result_bitrate_section));
		    	allValues.put(DRAWABLE, "ic_debit");
		    	allValues.put(resources.getString(R.string.result_server), serverValue);
		    	allValues.put(resources.getString(R.string.result_latency), latencyValue);
		    	allValues.put(resources.getString(R.string.result_file_extension), extensionValue);
		    	break;
    		
    		case 2:
    			allValues.put(TITLE, resources.getString(R.string.result_streaming_section));
		    	allValues.put(DRAWABLE, "streaming_picto");
		    	allValues.put(resources.getString(R.string.result_quality), streamingQualityValue);
		    	allValues.put(resources.getString(R.string.result_streaming_launch_time), launchTimeValue);
		    	allValues.put(resources.getString(R.string.result_streaming_elapsed_time), elapsedTimeValue);
		    	allValues.put(resources.getString(R.string.result_lags), lagValue);
		    	break;
    		
    		case 3:
    			allValues.put(TITLE, resources.getString(R.string.result_web_section));
		    	allValues.put(DRAWABLE, "web_picto");
	            for (int v = 0; v < currentCycleHistoric.getDetails().size(); v++) {         
	                DetailHistoric currentTestByDetail = currentCycleHistoric.getDetails().get(v);
	                if (currentTestByDetail.getProtocol() == Protocol.WEB) {
	                	// The URL is the row key, so a repeated URL overwrites the earlier row and
	                	// keeps its first position.
	                	URLTest = currentTestByDetail.getUrl();
			            if (currentTestByDetail.getState() == State.OK) {
			            	// Elapsed milliseconds are divided as a float, so 1234 shows as 1.234.
			            	allValues.put(URLTest, resources.getString(R.string.ok_caps) + " (" + (currentTestByDetail.getElapsedTime() / 1000f) + resources.getString(R.string.time_unit) + ")");
			            } else if (currentTestByDetail.getState() == State.TO) {
			            	allValues.put(URLTest, resources.getString(R.string.timeout));
			            } else {
			            	allValues.put(URLTest, resources.getString(R.string.fail));
			            }
	                }
	                
	            }
	            break;
    		// An unknown section returns an empty map. addItems would then fail to find a drawable
    		// for it.
    		default:
    			break;
    	}
        
    	return allValues;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Resources
    	resources = getActivity().getResources();

    	// Get current historic
    	if (getArguments() != null) {
    		// calculateDetailsValues assumes this is not null, so the arguments must carry
    		// "currentCycleHistoric".
    		currentCycleHistoric = (CycleHistoric)getArguments().get("currentCycleHistoric");
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
    	final View v = inflater.inflate(R.layout.results_details_of_test, container, false);
    	
    	// Init typeface
    	latoThinTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Thin.ttf");
    	regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");  
    	
    	// Success section
    	TextView resultSuccess = (TextView)v.findViewById(R.id.result_success);
    	resultSuccess.setTypeface(latoThinTypeface);
    	resultSuccess.setText(resources.getString(R.string.results_detailed_section));
    	
    	// Calcule les valeurs détaillées
    	calculateDetailsValues();
    	// COMPLETE and FULL show all four sections. Any other scenario type shows only the global
    	// and bitrate sections.
    	int nbSection = 1;
    	switch (currentCycleHistoric.getScenarioType()) {
			case COMPLETE :
				nbSection = 4;
				break;
			case FULL :
				nbSection = 4;
				break;
			default :
				nbSection = 2;
				break;
		}
    	
    	// Fill the detailed test content
        for (int i = 0; i < nbSection; i++) {
        	ViewGroup items = (ViewGroup) v.findViewById(R.id.details_results);
            addItems(items, getHistoryDetails(i), inflater);
        	// A divider follows every section, including the last one.
        	View.inflate(getActivity(), R.layout.result_item_divider, items);
        }
    	
        return v;
    }
    
    @Override
    public void onInflate (Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        // When inflated from a layout, this fragment is first removed from its manager if a
        // manager is available.
        FragmentTransactor transaction = getFragmentManager();
        if (transaction != null) {
            transaction.begin().remove(this).commit();
        }
        super.onInflate(activity, attrs, savedInstanceState);
    }

}
