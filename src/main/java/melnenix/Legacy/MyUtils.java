/*
 * Holds the app's shared constants (preference keys, intent-extra keys, file names, timeouts,
 * status codes and display bit flags) along with stateless static helpers. The gauge helpers
 * convert a bitrate in any Unit to kbps, use the recursive searchArea to pick a segment, and apply
 * that segment's slope and offset from one of three piecewise-linear tables. The table is chosen
 * by DL_JAUGE, by UL_JAUGE, or by anything else. Other helpers convert bitrates between units,
 * build easing arrays for animations, strip quotes and accents from text, cut a URL down to its
 * bare domain label, check and delete files in the app's private files directory, and reduce
 * network technologies to a TechnoLevel. The tables and formatters are public static fields, so
 * every caller shares them.
 */
package melnenix.Legacy;

import android.content.Context;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so the class acts as a namespace. Its public non-final arrays, ints and
 * formatters are process-wide state that any caller can alter, and the alteration is seen by all
 * other callers.
 */
public class MyUtils
{
    /*
     * Prefs names
     */
    public static final String wifiPreferenceName = "4GMarkWifi";

    public static final String unitPreferenceName = "4GMarkUnit";

    public static final String animsPreferenceName = "4GMarkAnimations";

    public static final String countryMccPreferenceName = "4GMarkCountry";

    public static final String operatorPreferenceName = "4GMarkOperator";

    public static final String versionPreferenceName = "4GMarkVersionCode";

    public static final String alarmTimeMillisPreferenceName = "4GMarkAlarmTimeMillis";
    public static final String alarmFrequencyPreferenceName = "4GMarkAlarmRepeatTimeMillis";

    public static final String testCountPreferenceName = "4GMarkTestCount";

    public static final String dontShowPreferenceName = "4GMarkDontShow";

    public static final String membrePreferenceName = "4GMarkIdMembre";

    public static final String commentPreferenceName = "4GmarkComment";

    public static final String refPreferenceName = "4GMarkRef";

    public static final String kpisValuesPreferenceName = "4GMarkKpisValues";

    public static final String screenBrightnessPreferenceName = "4GMarkScreenBrightness";

    public static final boolean youtubeSecuredProtocolDefault = true;

    public static final int SCORE_PERIOD_ANIM = 50;
    public static final int SCORE_DURATION = 500;

    public static final int DEFAULT_TOP_MARGIN = 8;

    /**
     * Labels that getHostWithoutExtension treats as the second-level part of a suffix. When the
     * label just before the last dot equals one of them exactly (case-sensitive), the cut moves
     * one label to the left, so a host ending in co.uk yields the label before co. The entries are
     * distinct, so at most one can match.
     */
    public static final String[] SECONDLEVELDOMAINS = new String[]{"co", "com", "gov", "gouv", "tm", "ltd"};

    public final static int EXTENSION_DEFAULT_ID = 1;

    public final static String EXTENSION_DEFAULT_NAME = ".file";

    /////////////////////////////////////////
    //////////////////////////////////////////
    /////// INTENT KEYS FOR EXTRAS ///////////
    //////////////////////////////////////////
    //////////////////////////////////////////

    public static final String MENU_LISTING = "menu_listing";

    public static final String ALL_POSTAL_CODES_STRING = "Tous mes tests";

    public final static String PROVIDER_TYPE_GPS = "GPS";

    public final static String PROVIDER_TYPE_WIFI = "WIFI";

    public final static String TYPE_RESEAU_WIFI = "wifi";

    public final static String TYPE_RESEAU_CELLULAR = "cellular";

    //////////////////////////////////////////
    /////// CUSTOM SCENARIOS /////////////////
    //////////////////////////////////////////

    public static final String INTENT_CUSTOM_MODE = "customMode";

    public static final boolean DEFAUT_CUSTOM_MODE = false;

    public static final int MIN_BATTERY_LEVEL_FOR_LAUNCHING_TEST = 20;

    public static final String INTENT_CUSTOM_NB = "nb";

    public static final int DEFAULT_CUSTOM_NB = 1;

    public static final String INTENT_CUSTOM_RELAUNCH = "relaunch";

    public static final int DEFAULT_CUSTOM_RELAUNCH = 30;

    public static final int MAX_NUMBER_OF_CUSTOM_SCENARIOS = 50;

    ////////////////////////////////////
    ////////////////////////////////////
    /// SCENARIOS SPECIFIC TAGS ///////
    ////////////////////////////////////
    ////////////////////////////////////

    public final static String SCENARIOS_LIST_FILENAME = "scenarios_list.ser";

    /**
     * These are bare file names, the only form isFileExist accepts, because getFileStreamPath
     * rejects a name that contains a path separator.
     */
    public final static String SCENARIOS_LIST_FILENAME_DEFAULT = "scenarios_list_default.ser";

    public final static String HTTP_MODE = "__HTTP__";

    public final static String HTTPS_MODE = "__HTTPS__";

    ////////////////////////////////////
    ////////////////////////////////////
    /// SERVERS SPECIFIC TAGS ////////
    ///// USED FOR VIDEO TESTS /////
    ////////////////////////////////////

    public final static String SERVERS_LIST_FILENAME = "servers_list.ser";

    public final static String SERVERS_LIST_FILENAME_DEFAULT = "servers_list_default.ser";

    ////////////////////////////////////
    ////////////////////////////////////
    /// EXTENSIONS SPECIFIC TAGS /////
    ////////////////////////////////////
    ////////////////////////////////////

    public final static String EXTENSIONS_LIST_FILENAME = "extensions_list.ser";

    public final static String EXTENSIONS_LIST_FILENAME_DEFAULT = "extensions_list_default.ser";

    public static final String BDD_SAME_VALUE_TRACE = "-";
    
    public static final String KPIS_SERIALIZED_FILENAME = "Server_kpis.ser";

    /**
     * Status codes: RETURN_OK is 1, RETURN_NO_CHANGE is 0, and every error code in this class is
     * negative, so a sign check separates failures from the two success values.
     */
    public static final int BDD_SELECT_ERROR = -1001;

    public static final int BDD_INSERTION_ERROR = -1000;

    public static final int LIVE_ENTITIES_ERROR = -998;

    public static final int RETURN_ERROR = -999;

    public static final int LIVE_ENTITIES_UNKNOW = -997;

    public static final int VALID_COORD_ERROR = -996;

    public static final int NETWORK_ERROR = -996;

    public static final int RETURN_OK = 1;

    public static final int RETURN_NO_CHANGE = 0;

    public static final String DEFAULT_FORFAIT_NAME = "autre";

    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    ////// UI NOTIFICATION WHILE TESTING ///////////
    /// (refresh of the progress bar) //////////////
    ////////////////////////////////////////////////
    ////////////////////////////////////////////////

    public static final int MESSAGE_HAS_COME = 1234;

    public static final int TEST_WAS_STOPPED = 100;

    public static final int TRACE_INTERVAL = 1000;

    public static final int UI_REFRESHING_RATE = 100;

    //////////////////////////////////////
    //////////////////////////////////////
    /////// STRINGS USED /////////////////
    //////////////////////////////////////
    //////////////////////////////////////

    public static final String NOT_AVAILABLE_STRING = " - ";

    public static final String DEFAULT_USER = "test";

    public static final String DEFAULT_PASSWORD = "test";

    public final static String DEFAULT_SERVER_NAME = "test.speedprobe.example";

    public final static String PASSWORD_UPDATE = "update";

    /////////////////////////////
    /////////////////////////////
    /////// SEEKBAR /////////////
    /////////////////////////////
    /////////////////////////////

    private static int DEBIT_MAXVALUE_JAUGE = 300000;

    /**
     * Upper end of valueOnLogScale's output. It is public and non-final, so reassigning it
     * rescales every later call. With 100000, log10 is 5 and the scale factor is 100000 / 5 =
     * 20000.
     */
    public static int SEEKBAR_DEBIT_MAXVALUE = 100000;

    /**
     * Upper bounds in kbps of the default gauge's segments, in ascending order. searchArea returns
     * the first index whose bound is at least the rate, or the last index for anything larger. The
     * array must stay the same length as seekBarAreaCoefDir, whose rows are picked by that index.
     */
    public static int[] areas = new int[]{ 2000, 5000, 10000, 30000, 60000, 100000, 150000,1000000};

    /**
     * Row i holds {slope, offset} for segment i, and the result is rate * slope + offset. For
     * example, 7000 kbps lands in segment 2 (5000 < 7000 <= 10000), giving 7000 * 25.0 + 125000 =
     * 300000. 2000 kbps stays in segment 0 and gives 2000 * 62.5 = 125000.
     */
    public static double[][] seekBarAreaCoefDir = new double[][]
            {
                    {62.5, 0 },
                    {41.68, 41640 },
                    {25.0, 125000 },
                    {6.25, 312500 },
                    {4.167, 374990 },
                    {3.125, 437500 },
                    {2.5, 500000 },
                    {0.147, 852950 }
            };

    /**
     * Six segment bounds for the download gauge; areasJauge_UL holds the same values. Each array
     * must stay as long as its own coefficient table, since searchArea's index goes straight into
     * that table.
     */
    public static int[] areasJauge_DL = new int[]{ 2000, 5000, 10000, 30000, 100000, 300000 };

    public static int[] areasJauge_UL = new int[]{ 2000, 5000, 10000, 30000, 100000, 300000 };

    /**
     * The negative slopes make the output fall as the rate rises. 0 kbps gives 4.71238898, 1000
     * kbps about 4.3197, and 300000 kbps in the last row gives -3.92699e-06 * 300000 +
     * 1.178097245, about 0. Rates above 300000 stay in the last row and go below 0, e.g. 400000
     * gives about -0.393.
     */
    public static double[][] seekBarAreaCoefDirJauge_DL = new double[][]
            {
                    {-0.00039269908, 4.71238898 },
                    {-0.0002617994, 4.450589617 },
                    {-0.0001570796, 3.92748413 },
                    {-3.92699e-05, 2.74889357 },
                    {-1.121997e-05, 1.90739554 },
                    {-3.92699e-06, 1.178097245 }
            };

    /**
     * Same numbers as the download table but a separate array object, so editing one gauge's curve
     * leaves the other unchanged.
     */
    public static double[][] seekBarAreaCoefDirJauge_UL = new double[][]
            {
                    {-0.00039269908, 4.71238898 },
                    {-0.0002617994, 4.450589617 },
                    {-0.0001570796, 3.92748413 },
                    {-3.92699e-05, 2.74889357 },
                    {-1.121997e-05, 1.90739554 },
                    {-3.92699e-06, 1.178097245 }
            };

    /**
     * Shared pattern formatters: dfSec prints two decimals (1.5 becomes 1.50), dfMilSec none, and
     * dfSpeed one. DecimalFormat holds mutable settings, so changing a pattern or rounding mode
     * here affects every user of the field.
     */
    public static DecimalFormat dfSec = new DecimalFormat("0.00");
    public static DecimalFormat dfMilSec = new DecimalFormat("0");
    public static DecimalFormat dfSpeed = new DecimalFormat("0.0");

    //////////////////////////////////////////
    //////////////////////////////////////////
    /////// DEFAULT SETTINGS /////////////////
    //////////////////////////////////////////
    //////////////////////////////////////////

    public static final String DEFAULT_MESSAGE = "Bonjour. Bienvenue aux contributeurs.";
    /**
     * These strings, like DISPATCHOR_SERVER_PATH and DEFAULT_TEST_SERVER, are not readable text as
     * stored. decryptCollectorUrl is the method in this class that turns such a string into text
     * by adding CRYPTKEY to each character.
     */
    public final static String COLLECTOR_PATH = "`llh2''[gdd][lgj&,_eYjc&[ge'";

    public final static String COLLECTOR_FILE = "_]l<YlYk>jge<]na[]&h`h";

    public final static String TICKET_COLLECTOR_FILE = "_]lLa[c]lk>jge<]na[]&h`h";
    
    /**
     * Unlike COLLECTOR_PATH, this endpoint is stored as plain text and goes through no
     * decryptCollectorUrl step.
     */
    public final static String GET_DISPATCHOR_DATA = "http://collector.speedprobe.example/getScenariosFromServerV2.php";

    public final static String GET_SCENARIO_FILE = "_]lK[]fYjagk>jgeK]jn]j&h`h";

    public final static String GET_CUSTOM_SCENARIO_FILE = "_]l;mklgeK[]fYjagk>jgeK]jn]j&h`h";

    public final static String GET_GEOLOC_API_DATA = "http://server.speedprobe.example/ipgeoloc.php";

    public final static String DEVICE_TYPE = "and";

    /**
     * Milliseconds: 1000 * 10 = 10000.
     */
    public final static int GEOLOC_API_HTTP_PARAMS_TIMEOUT_MS = 1000 * 10;

    public final static String BENCHMARKTOR_PATH = "`llh2''[gdd][lgj&,_eYjc&[ge'_]l:]f[`eYjc>jgeK]jn]j&h`h";

    public final static String CUSTOM_SCENARIO_LIST_FILENAME = "listOfCustomScenarios";

    public final static String DISPATCHOR_DATA_JSON_FILENAME = "dispatchor_data_default.json";

    ////////////////////////////////////////////
    ////////////////////////////////////////////
    /////// CRYPTED SERVER ADDRESS /////////////
    ////////////////////////////////////////////
    ////////////////////////////////////////////

    public final static String DISPATCHOR_SERVER_PATH = "`llh2''k]jn]j&,_eYjc&[ge";

    ///////////////////////////
    ///////////////////////////
    /// TIMEOUTS FOR CONNECT
    ///////////////////////////
    ///////////////////////////

    public final static int DISPATCHOR_DATA_HTTP_TIMEOUT_MS = 1000 * 30;
    public final static int SCENARIO_HTTP_TIMEOUT_MS = 1000 * 30;
    public final static int DISPATCHOR_HTTP_TIMEOUT_MS = 1000 * 10;
    public final static int GEOCODER_HTTP_TIMEOUT_MS = 1000 * 10;
    public final static int RESULT_HTTP_TIMEOUT_MS = 1000 * 30;
    public static final int BENCHMARK_HTTP_TIMEOUT_MS = 1000 * 10;
    public static final int YOUTUBE_HTTP_TIMEOUT_MS = 1000 * 30;

    /**
     * A second set of timeouts with shorter values for the same endpoints, e.g. 20000 ms here
     * against 30000 ms above for scenarios. This set has no YouTube entry.
     */
    public final static int DISPATCHOR_DATA_HTTP_PARAMS_TIMEOUT_MS = 1000 * 20;
    public final static int SCENARIO_HTTP_PARAMS_TIMEOUT_MS = 1000 * 20;
    public final static int DISPATCHOR_HTTP_PARAMS_TIMEOUT_MS = 1000 * 8;
    public final static int GEOCODER_HTTP_PARAMS_TIMEOUT_MS = 1000 * 8;
    public final static int RESULT_HTTP_PARAMS_TIMEOUT_MS = 1000 * 20;
    public static final int BENCHMARK_HTTP_PARAMS_TIMEOUT_MS = 1000 * 8;

    public final static int BUFFER_DL = 1024;

    public final static int BUFFER_UL = 1024;

    public final static String DEFAULT_TEST_SERVER = "`llh2''l]kl&,_eYjc&[ge";

    /**
     * The endpoints ending in ?json= expect the caller to append the query value directly after
     * the equals sign.
     */
    public final static String GET_4GMARK_MAP = "http://api.speedprobe.example/map.php?json=";

    public final static String GET_4GMARK_KPIS = "http://api.speedprobe.example/kpis.php";
    
    public final static String GET_4GMARK_ABOUT = "http://api.speedprobe.example/about.php?json=";

    public final static String GET_4GMARK_CONTACT = "http://api.speedprobe.example/contact.php?json=";

    public final static String GET_4GMARK_CELL_ID_MAP = "http://api.speedprobe.example/cellid.php?json=";

    public final static String GET_4GMARK_BENCHMARK = "http://api.speedprobe.example/benchmark.php";

    public final static String CROWD_LATENCY_URL = "https://google.com";

    public final static int CLUSTERS_EXPIRATION_DELAY = 10800;

    public final static String WIFI_SWITCH_STRING = "_SWITCH_";

    public final static boolean USING_JAUGE = true;

    /**
     * Radix-2 parse of 00001000, i.e. 8. It belongs with the display switches declared further
     * down (1, 2, 4, 16, 32), and no two of them share a bit.
     */
    public final static int SEEKBAR_DEBIT = Integer.parseInt("00001000", 2);

    ////////////////////////////////////////////
    ////////////////////////////////////////////
    ///// TAG USED TO DIFFERENTIATE ////////////
    ///// THE DIFFERENT KIND OF DEBIT //////////
    ///// UPDATE //////////
    ////////////////////////////////////////////
    ////////////////////////////////////////////

    public static final int LATENCY_TAG = 1;

    /**
     * Tag values 1 to 5 are different from the DL_JAUGE and UL_JAUGE bit flags (32 and 16) that
     * the gauge methods test. Passing DL_TAG to those methods therefore selects the default table.
     */
    public static final int DL_TAG = 2;

    public static final int UL_TAG = 3;

    public static final int VIDEO_TAG = 4;

    public static final int WEB_TAG = 5;

    /**
     * A plain array of five-digit strings, so any lookup is a linear scan with exact string
     * equality; a code with extra padding or as a number will not match.
     */
    public static final String[] AVAILABLE_MCCMNC_FOR_CARTO = {"20801", "20810", "20815", "20820"};

    public static final int CARTO_IS_AVAILABLE = 1;

    public static final int CARTO_IS_NOT_AVAILABLE = -1;

    public static final int COUV_IS_VISIBLE = 1;

    public static final int COUV_IS_NOT_VISIBLE = -1;

    public static final int FROM_TEST_VIEW = 1;

    ////////////////////////////////////////////
    ////////////////////////////////////////////
    ///// MISCELLANEOUS ////////////////////////
    ////////////////////////////////////////////
    ////////////////////////////////////////////

    public static final int NO_VALUE = -1;

    public static final int FULLTEST_LIST_WEBPAGE = 5;

    public static final int NO_CURRENT_JAUGE = -1;

    public static final int PAUSE_INTER_TEST = 500;

    public static final int PAUSE_AT_END_OF_WEB_TEST = 2000;

    public static final int WAKELOCK_HISTORYDETAIL = 10000;

    public static final int NO_DATA_ERROR = -1111;

    public final static int LOCATION_ACCURACY_MINIMUM = 1000;

    public static final int NO_SCORE = -1;

    public static final int LOCATION_POPUP_MAX_TIME = 20;

    public static final int SATISFACTION_POPUP_MAX_TIME = 20;

    public final static String MONITOR_ERROR = " - ";

    public final static String CATCH_ERROR = "Exception:";

    public static final int FIRST_DAY_OF_MONTH = 1;

    /**
     * Offset added to every character by decryptCollectorUrl. Changing it changes what every
     * stored shifted constant decodes to.
     */
    public final static int CRYPTKEY = 8;

    /////////////////////////////////////////////////
    /////////////////////////////////////////////////
    // SEEKBAR ZONES FOR THE DIFFERENT GAIN OF PREC.
    /////////////////////////////////////////////////
    /////////////////////////////////////////////////

    static public float angleOnLinearScale(float bitRate, Unit unit, int jaugeChoice)
    {
        // Normalise to kbps first: KBPS as is, KOS times 8, MOS times 8000, and any other unit
        // (MBPS among them) times 1000, so 1.5 MBPS becomes 1500.
        switch(unit)
        {
            case KBPS:
                break;
            case KOS:
                bitRate = bitRate * 8;
                break;
            case MOS:
                bitRate = bitRate * 1000 * 8;
                break;
            default:
                bitRate = bitRate * 1000;
                break;
        }

        // The segment is chosen from the truncated kbps, but the line below is evaluated on the
        // untruncated float rate. So 2000.7 kbps stays in segment 0 while its fraction still moves
        // the result.
        int kbps = (int) bitRate;
        double res = 0;
        // Any jaugeChoice other than exactly DL_JAUGE or UL_JAUGE, including a combined bit mask,
        // falls through to the default areas and table.
        int areaIndex = searchArea(kbps,0, jaugeChoice);

        if (jaugeChoice == DL_JAUGE)
        {
            res = bitRate * seekBarAreaCoefDirJauge_DL[areaIndex][0] + seekBarAreaCoefDirJauge_DL[areaIndex][1];
        }
        else if (jaugeChoice == UL_JAUGE)
        {
            res = bitRate * seekBarAreaCoefDirJauge_UL[areaIndex][0] + seekBarAreaCoefDirJauge_UL[areaIndex][1];
        }
        else
        {
            res = bitRate * seekBarAreaCoefDir[areaIndex][0] + seekBarAreaCoefDir[areaIndex][1];
        }

        // Narrowed to float. With the gauge tables, this value falls from about 4.712 at 0 kbps
        // toward 0 at 300000 kbps, and goes negative beyond that.
        return(((float)res));
    }

    static public int valueOnLinearScale(float bitRate, Unit unit, int jaugeChoice)
    {
        // Same unit conversion and segment choice as angleOnLinearScale, but the line is evaluated
        // on the truncated kbps and the result is cast to int.
        switch(unit)
        {
            case KBPS:
                break;
            case KOS:
                bitRate = bitRate * 8;
                break;
            case MOS:
                bitRate = bitRate * 1000 * 8;
                break;
            default:
                bitRate = bitRate * 1000;
                break;
        }

        // The later int cast drops the fraction toward zero. On the gauge tables, whose outputs
        // run from about 4.71 down to 0 for rates up to 300000 kbps, that leaves only 4, 3, 2, 1
        // or 0.
        int kbps = (int) bitRate;
        int res = 0;
        int areaIndex = searchArea(kbps,0, jaugeChoice);

        if (jaugeChoice == DL_JAUGE)
        {
            res = (int) (kbps * seekBarAreaCoefDirJauge_DL[areaIndex][0] + seekBarAreaCoefDirJauge_DL[areaIndex][1]);
        }
        else if (jaugeChoice == UL_JAUGE)
        {
            res = (int) (kbps * seekBarAreaCoefDirJauge_UL[areaIndex][0] + seekBarAreaCoefDirJauge_UL[areaIndex][1]);
        }
        else
        {
            // Default table example: 7000 kbps gives (int)(7000 * 25.0 + 125000) = 300000, and 0
            // kbps gives 0.
            res = (int) (kbps * seekBarAreaCoefDir[areaIndex][0] + seekBarAreaCoefDir[areaIndex][1]);
        }

        return(res);
    }

    /**
     * Takes a rate already in kbps, so there is no unit step. It picks the area and table itself
     * and returns the same value as the Unit overload called with KBPS and the same jaugeChoice.
     */
    @Deprecated
    public static int valueOnLinearScale(int kbps, int jaugeChoice)
    {
        double res = 0;

        if ((jaugeChoice == DL_JAUGE)) {
            int areaIndex = searchArea(kbps, 0, DL_JAUGE);
            res = kbps * seekBarAreaCoefDirJauge_DL[areaIndex][0] + seekBarAreaCoefDirJauge_DL[areaIndex][1];
        }
        else if ((jaugeChoice == UL_JAUGE)){
            int areaIndex = searchArea(kbps, 0, UL_JAUGE);
            res = kbps * seekBarAreaCoefDirJauge_UL[areaIndex][0] + seekBarAreaCoefDirJauge_UL[areaIndex][1];
        }
        else{
            int areaIndex = searchArea(kbps, 0, -1); // -1 selects the default areas
            res = kbps * seekBarAreaCoefDir[areaIndex][0] + seekBarAreaCoefDir[areaIndex][1];
        }
        return((int)res);
    }

    /**
     * A recursive linear scan starting at index buffer (callers pass 0). It steps right while kbps
     * exceeds the bound at the current index and stops at the first bound that is at least kbps,
     * or at the last index, which catches every larger rate. With the default areas, 5000 returns
     * 1, 5001 returns 2 and 2000000 returns 7. Zero and negative rates return 0. Recursion depth
     * is at most the array length.
     */
    private static int /*[0.., NumArea]*/ searchArea(int kbps, int buffer, int jaugeChoice)
    {
        if (jaugeChoice == DL_JAUGE) {
            // The last-index test comes before the comparison, so the final bound is never
            // compared and the index never runs past the array.
            if ( buffer >= areasJauge_DL.length - 1)
                return (areasJauge_DL.length - 1);
            else if (kbps > areasJauge_DL[buffer])
                return (searchArea(kbps, buffer + 1, jaugeChoice));
        }
        else if (jaugeChoice == UL_JAUGE){
            if ( buffer >= areasJauge_UL.length - 1)
                return (areasJauge_UL.length - 1);
            else if (kbps > areasJauge_UL[buffer])
                return (searchArea(kbps, buffer + 1, jaugeChoice));
        }
        else {
            if ( buffer >= areas.length - 1) {
                return(areas.length - 1);
            }
            else if (kbps > areas[buffer]) {
                return (searchArea(kbps, buffer + 1, -1));
            }
        }
        return(buffer);
    }

    /**
     * Copies array1 and then array2, element by element, into a new array of their combined
     * length; the inputs are left unchanged. {1,2} and {3} give {1,2,3}. Either input may be
     * empty, but neither may be null.
     */
    public static int[] join(int[] array1, int[] array2)
    {
        int[] newArray = new int[array1.length + array2.length];
        int i = 0;

        for(; i<array1.length; i++)
        {
            newArray[i] = array1[i];
        }

        for(int j = 0; j<array2.length; j++)
        {
            newArray[j+array1.length] = array2[j];
        }

        return (newArray);
    }

    /**
     * Same result as join, done with two System.arraycopy block copies: tab1 at offset 0 and tab2
     * at offset tab1.length.
     */
    static public int[] concatene(int[] tab1, int[] tab2)
    {
        int[] concat = new int[tab1.length + tab2.length];
        System.arraycopy(tab1, 0, concat, 0, tab1.length);
        System.arraycopy(tab2, 0, concat, tab1.length, tab2.length);
        return (concat);
    }

    /**
     * Replaces each single and double quote with a space rather than deleting it, so without
     * accent removal the text keeps its length. Null input gives an empty string instead of
     * throwing.
     */
    public static String sqlSecurize(String _text, boolean removeAccents)
    {
        if (_text == null)
        {
            return ("");
        }
        String text = _text.replace("'", " ");
        text = text.replace("\"", " ");
        // NFD splits an accented letter into its base letter plus a combining mark, and the regex
        // deletes marks U+0300 to U+036F, so 'é' becomes 'e'. Letters with no canonical
        // decomposition, such as 'ø', are left as they are.
        if (removeAccents) {
            text = Normalizer.normalize(text, Normalizer.Form.NFD);
            text = text.replaceAll("[\u0300-\u036F]", "");
        }
        return (text);
    }

    /**
     * Returns the host part as parsed by java.net.URL. Text that URL cannot parse, such as a host
     * with no scheme, yields the CATCH_ERROR marker instead of an exception.
     */
    public static String getHostFromUrl(String _url)
    {
        URL url = null;
        try
        {
            url = new URL(_url);
        }
        catch (MalformedURLException e)
        {
            return (CATCH_ERROR);
        }
        return (url.getHost());
    }

    /**
     * Reduces a URL to the single label just before its suffix. For host x.site.co.uk the result
     * is site; for x.site.com and site.com it is also site. A host with no dot comes back whole,
     * and a parse failure returns CATCH_ERROR.
     */
    public static String getHostWithoutExtension(String _url)
    {
        String host = getHostFromUrl(_url);
        // The comparison is case-insensitive and matches the failure marker that getHostFromUrl
        // returns.
        if (host.equalsIgnoreCase(CATCH_ERROR))
        {
            return (CATCH_ERROR);
        }

        String res = "";

        int firstPointPos = host.indexOf('.');
        int lastPoint = host.lastIndexOf('.');
        // middlePoint is the dot before the last one, or -1 when the host has only one dot. For
        // x.site.co.uk the three positions are 1, 9 and 6.
        int middlePoint = host.lastIndexOf('.', lastPoint - 1);

        // lastPoint < 0 means the host has no dot at all. Otherwise, when middlePoint is -1, this
        // becomes substring(0, lastPoint) and takes the first label; for x.site.co.uk it takes co.
        String secondLevelDomain = lastPoint < 0 ? "" : host.substring(middlePoint + 1, lastPoint);
        // A match moves lastPoint back to middlePoint, so the second-level label counts as part of
        // the suffix. A host such as co.uk then has lastPoint -1 and is returned whole below.
        for (int i = 0; i < SECONDLEVELDOMAINS.length; i++)
        {
            if (SECONDLEVELDOMAINS[i].equals(secondLevelDomain))
            {
                lastPoint = middlePoint;
            }
        }

        // Start of the label that ends at lastPoint
        int labelStart = 0;
        // Walks the dots from the left until one reaches lastPoint, leaving labelStart just after
        // the dot before it. For x.site.co.uk with lastPoint 6: firstPointPos 1 < 6 sets
        // labelStart to 2, the next dot found is 6, and the loop stops. With a single dot, the
        // loop body never runs and labelStart stays 0.
        for (; firstPointPos < lastPoint; firstPointPos = host.indexOf('.', labelStart))
        {
            labelStart = firstPointPos + 1;
        }

        // For x.site.co.uk this yields substring(2, 6), which is site.
        if (lastPoint >= 0)
        {
            res = host.substring(labelStart, lastPoint);
        }
        else
            res = host;
        return res;
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so near midnight the answer
     * depends on that zone rather than on UTC.
     */
    public static boolean isFirstDayOfTheMonth()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        return (calendar.get(Calendar.DAY_OF_MONTH) == FIRST_DAY_OF_MONTH);
    }

    ////////////////////////////
    ////////////////////////////
    ////////////////////////////
    //// FILE MANAGEMENT ///////
    ////////////////////////////
    ////////////////////////////


    public static boolean isFileExist(String value, Context context)
    {
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // folder that deleteFile uses through getFilesDir. It throws IllegalArgumentException for
        // a name containing a path separator, and value must not be null.
        return (context.getFileStreamPath(value).exists());
    }

    public static boolean deleteFile(String value, Context context)
    {
        if (value == null)
        {
            return (false);
        }
        File f = context.getFilesDir();
        // new File(dir, value) also accepts a relative subpath. File.delete returns false both
        // when nothing exists under the name and when deletion fails, and it does not remove a
        // non-empty directory.
        boolean ret = (new File(f, value)).delete();
        return (ret);
    }




    public static final boolean SHOULD_RECORD_EACH_TEST_LOCALLY = true;

    /**
     * Multi-character separators are unlikely to appear inside the joined field text. None of
     * these contains a regex metacharacter, so String.split can take them unescaped.
     */
    public final static String STRING_SEPARATOR = "#_#_#";

    public final static String QUALITY_STRING_SEPARATOR = "__quality__";
    public final static String LOCATIONTYPE_STRING_SEPARATOR = "__location__";

    public static final int MAX_DATA_CONSUMPTION_PER_SESSION = 300;

    /**
     * Collapses one record's network technology into a coarse TechnoLevel. UNKNOWN, WIFI and ELSE
     * all map to _WIFI, and ISHO, NOTAVAILABLE, EVDO, EHRPD and xRTT map to _NOTAVAILABLE. A null
     * getTechno() result makes the switch throw NullPointerException.
     */
    public static TechnoLevel getHighestTechno(DetailHistoric aDetailHistoric) {

        switch(aDetailHistoric.getTechno()) {

            case UNKNOWN:
            case WIFI:
            case ELSE:
                return TechnoLevel._WIFI;

            case ISHO_2G:
            case ALL2G:
            case GPRS:
            case EDGE:
                return TechnoLevel._2G;

            case ISHO:
            case NOTAVAILABLE:
            case EVDO:
            case EHRPD:
            case xRTT:
                return TechnoLevel._NOTAVAILABLE;

            case ALL3G:
            case UMTS:
            case HSPAP:
            case ISHO_3G:
            case HSPA:
                return TechnoLevel._3G;

            case ISHO_4G:
            case ALL4G:
            case LTE:
                return TechnoLevel._4G;

            case LTE_A:
                return TechnoLevel._4G_plus;
        }

        // Reached for any techno constant not listed in the switch.
        return TechnoLevel._NOTAVAILABLE;
    }

    /**
     * Keeps the level with the largest ordinal, so "highest" follows the declaration order of
     * TechnoLevel, and reordering that enum changes results. An empty list returns the starting
     * _NOTAVAILABLE, and a level declared before _NOTAVAILABLE can never replace it.
     */
    public static TechnoLevel getHighestTechnoFromArray(List<DetailHistoric> aDetailsHistoricArray) {

        TechnoLevel result = TechnoLevel._NOTAVAILABLE;
        TechnoLevel currentTechnoLevel = TechnoLevel._NOTAVAILABLE;

        for(int i = 0; i < aDetailsHistoricArray.size(); i++) {
            currentTechnoLevel = getHighestTechno(aDetailsHistoricArray.get(i));

            if(result.ordinal() < currentTechnoLevel.ordinal())
                result = currentTechnoLevel;
        }

        return result;
    }

    /**
     * Builds a fresh map on every call, so callers may modify it freely. Keys are lower-case
     * two-letter codes and lookups are case-sensitive. Each value is a four-element box in the
     * order given below, with southern latitudes and western longitudes negative.
     */
    static public HashMap<String,double[]> generateHashMapCountries() {

        HashMap<String, double[]> result = new HashMap<>();

        // iso2, latS, longW, latN, longE
        result.put("af", new double[]{29.394159, 60.505260, 38.453041, 74.898827});
        result.put("al", new double[]{39.667759, 19.282490, 42.661369, 21.053049});
        result.put("dz", new double[]{18.976379, -8.669294, 37.083599, 11.986450});
        result.put("as", new double[]{-14.376303, -170.823931, -14.254280, -170.560398});
        result.put("ad", new double[]{42.436100, 1.435247, 42.653870, 1.781667});
        result.put("ao", new double[]{-18.011730, 11.731110, -4.388889, 24.062210});
        result.put("ag", new double[]{16.989700, -61.891102, 17.725000, -61.666401});
        result.put("ar", new double[]{-55.045280, -73.581680, -21.787510, -53.650280});
        result.put("am", new double[]{38.844219, 43.473240, 41.298599, 46.622501});
        result.put("aw", new double[]{12.400000, -70.060000, 12.630000, -69.863000});
        result.put("au", new double[]{-43.648060, 112.908302, -10.710560, 153.619995});
        result.put("at", new double[]{46.387489, 9.540410, 49.015820, 17.179899});
        result.put("az", new double[]{38.390541, 44.778580, 41.896702, 50.384991});
        result.put("bs", new double[]{22.256941, -78.803070, 26.928329, -73.829453});
        result.put("bh", new double[]{25.790550, 50.466099, 26.240280, 50.613041});
        result.put("bd", new double[]{20.748600, 88.043297, 26.625271, 92.669418});
        result.put("bb", new double[]{13.056940, -59.659180, 13.331940, -59.429169});
        result.put("by", new double[]{51.252800, 19.636511, 56.167801, 32.741402});
        result.put("be", new double[]{49.506100, 2.541667, 51.502769, 6.400277});
        result.put("bz", new double[]{15.889720, -89.217773, 18.489710, -88.082230});
        result.put("bj", new double[]{6.210679, 0.776667, 12.393320, 3.855000});
        result.put("bm", new double[]{32.260601, -64.858299, 32.382198, -64.671700});
        result.put("bt", new double[]{26.701380, 88.750549, 28.323330, 92.114410});
        result.put("bo", new double[]{-22.901119, -69.652496, -9.682777, -57.458610});
        result.put("ba", new double[]{42.564522, 15.736400, 45.276901, 19.619699});
        result.put("bw", new double[]{-26.894680, 19.995819, -17.797661, 29.370529});
        result.put("br", new double[]{-33.747730, -74.009453, 5.273609, -34.799450});
        result.put("io", new double[]{18.016647, -64.522117, 18.450594, -63.003300});
        result.put("bn", new double[]{4.027776, 114.091003, 5.053054, 115.360199});
        result.put("bg", new double[]{41.254429, 22.359440, 44.243061, 28.606380});
        result.put("bf", new double[]{9.396385, -5.520660, 15.083050, 2.401563});
        result.put("bi", new double[]{-4.454723, 28.987490, -2.299445, 30.853880});
        result.put("kh", new double[]{10.009720, 102.351402, 14.704960, 107.636398});
        result.put("cm", new double[]{1.654166, 8.502497, 13.084720, 16.206409});
        result.put("ca", new double[]{41.913319, -141.001404, 83.113327, -52.616669});
        result.put("cv", new double[]{14.812220, -25.360560, 17.191660, -22.672500});
        result.put("cf", new double[]{2.221102, 14.414440, 11.001390, 27.458050});
        result.put("td", new double[]{7.457776, 13.462220, 23.450550, 23.999710});
        result.put("cl", new double[]{-55.720570, -75.715561, -17.505280, -67.001106});
        result.put("cn", new double[]{18.168881, 73.623863, 53.553871, 134.772201});
        result.put("co", new double[]{-4.224228, -79.051681, 12.458330, -66.873383});
        result.put("km", new double[]{-12.370840, 43.214432, -11.371110, 44.526661});
        result.put("cg", new double[]{-5.020615, 11.141510, 3.710833, 18.642219});
        result.put("cd", new double[]{-13.451950, 12.209660, 5.347498, 31.277451});
        result.put("cr", new double[]{8.026709, -85.898620, 11.213610, -82.565193});
        result.put("ci", new double[]{4.347776, -8.606667, 10.734950, -2.488056});
        result.put("hr", new double[]{42.398319, 13.496390, 46.541698, 19.426100});
        result.put("cu", new double[]{19.821939, -84.953339, 23.186380, -74.131943});
        result.put("cy", new double[]{34.563320, 32.269161, 35.671650, 34.581661});
        result.put("cz", new double[]{48.575550, 12.093470, 51.031368, 18.871652});
        result.put("dk", new double[]{54.570271, 8.091389, 57.744160, 12.618060});
        result.put("dj", new double[]{10.970830, 41.759708, 12.708890, 43.419991});
        result.put("dm", new double[]{15.200000, -61.490009, 15.628050, -61.253620});
        result.put("do", new double[]{17.618330, -71.991524, 19.928329, -68.322243});
        result.put("ec", new double[]{-5.003335, -91.666122, 1.437926, -75.218613});
        result.put("eg", new double[]{21.996660, 24.706381, 31.639330, 35.813042});
        result.put("sv", new double[]{13.156660, -90.105827, 14.451660, -87.695267});
        result.put("gq", new double[]{1.001944, 9.357498, 2.346065, 11.353890});
        result.put("er", new double[]{12.363890, 36.443859, 18.008900, 43.123310});
        result.put("ee", new double[]{57.522202, 21.831940, 59.668320, 28.195299});
        result.put("et", new double[]{3.406666, 32.989429, 14.867343, 47.989430});
        result.put("fk", new double[]{-52.339451, -61.030811, -51.258610, -57.731392});
        result.put("fo", new double[]{61.933319, -7.232500, 62.330269, -6.567500});
        result.put("fj", new double[]{-19.161400, 177.256302, -16.152691, 179.989502});
        result.put("fi", new double[]{59.804989, 19.648331, 70.079422, 31.587299});
        result.put("fr", new double[]{41.366379, -4.790556, 51.091099, 9.543055});
        result.put("gf", new double[]{2.113055, -54.615360, 5.750277, -51.649441});
        result.put("pf", new double[]{-17.870840, -149.641693, -17.499451, -149.148895});
        result.put("tf", new double[]{-49.720558, 68.751373, -48.652779, 70.568588});
        result.put("ga", new double[]{-3.922898, 8.706387, 2.317276, 14.518610});
        result.put("gm", new double[]{13.037090, -16.826389, 13.826380, -13.798610});
        result.put("ps", new double[]{31.216261, 34.217480, 31.596661, 34.558590});
        result.put("ge", new double[]{41.046101, 40.006512, 43.584702, 46.710800});
        result.put("de", new double[]{47.281101, 5.869443, 54.917400, 15.038050});
        result.put("gh", new double[]{4.727777, -3.249166, 11.166660, 1.203850});
        result.put("gr", new double[]{34.929989, 19.627501, 41.744431, 28.242220});
        result.put("gl", new double[]{59.791100, -73.043083, 83.623032, -12.155280});
        result.put("gd", new double[]{11.996400, -61.789699, 12.237800, -61.596401});
        result.put("gp", new double[]{15.950000, -61.783619, 16.513611, -61.109920});
        result.put("gt", new double[]{13.745470, -92.245941, 17.821110, -88.213059});
        result.put("gn", new double[]{3.213610, -15.078610, 12.666030, 8.961386});
        result.put("gw", new double[]{10.923890, -16.677811, 12.684720, -13.644170});
        result.put("gy", new double[]{1.185555, -61.389999, 8.533598, -56.470909});
        result.put("ht", new double[]{18.022770, -74.476959, 19.932770, -71.629440});
        result.put("hm", new double[]{-53.199169, 73.234421, -52.964180, 73.719422});
        result.put("hn", new double[]{12.987410, -89.354874, 16.020269, -83.130867});
        result.put("hk", new double[]{22.277500, 113.896599, 22.548849, 114.389999});
        result.put("hu", new double[]{45.760349, 16.106701, 48.575821, 22.894859});
        result.put("is", new double[]{63.402760, -24.515000, 66.534416, -13.497780});
        result.put("in", new double[]{6.748887, 68.139977, 35.986099, 97.394127});
        result.put("id", new double[]{-10.930000, 95.198593, 5.653888, 141.008301});
        result.put("ir", new double[]{25.075270, 44.034161, 39.780540, 63.341931});
        result.put("iq", new double[]{29.104160, 38.794552, 37.384430, 48.545181});
        result.put("ie", new double[]{51.445820, -10.472780, 55.377209, -5.994722});
        result.put("il", new double[]{29.493790, 34.267078, 33.290272, 35.669708});
        result.put("it", new double[]{36.650829, 6.620172, 47.090542, 18.510830});
        result.put("jm", new double[]{17.696659, -78.372787, 18.521940, -76.188606});
        result.put("jp", new double[]{26.078880, 127.652801, 45.505520, 145.818298});
        result.put("jo", new double[]{29.188881, 34.884430, 33.377232, 39.303081});
        result.put("kz", new double[]{40.591099, 46.499199, 55.444698, 87.345329});
        result.put("ke", new double[]{-4.673122, 33.951382, 4.622081, 41.913639});
        result.put("ki", new double[]{1.705000, -157.568100, 2.026666, -157.191101});
        result.put("kp", new double[]{37.680271, 124.323601, 42.980541, 130.694794});
        result.put("kr", new double[]{33.190269, 126.123596, 38.622532, 129.585800});
        result.put("kw", new double[]{28.544359, 46.541611, 30.083879, 48.419731});
        result.put("kg", new double[]{39.191898, 69.248901, 43.268600, 80.285477});
        result.put("la", new double[]{13.920000, 100.092300, 22.500830, 107.695198});
        result.put("lv", new double[]{55.674999, 20.986941, 58.084400, 28.237801});
        result.put("lb", new double[]{33.063042, 35.097061, 34.689152, 36.624981});
        result.put("ls", new double[]{-30.658890, 27.014721, -28.569450, 29.455549});
        result.put("lr", new double[]{4.351451, -11.498700, 8.569677, -7.367778});
        result.put("ly", new double[]{19.497761, 9.303886, 33.165779, 25.134230});
        result.put("li", new double[]{47.049641, 9.475830, 47.266979, 9.640949});
        result.put("lt", new double[]{53.888100, 20.932030, 56.450802, 26.819700});
        result.put("lu", new double[]{49.448318, 5.731111, 50.172211, 6.522222});
        result.put("mo", new double[]{22.091700, 113.527496, 22.214399, 113.603897});
        result.put("mk", new double[]{40.857021, 20.462490, 42.361401, 23.031389});
        result.put("mg", new double[]{-25.600281, 43.221100, -11.947780, 50.499439});
        result.put("mw", new double[]{-17.135811, 32.689701, -9.373335, 35.924160});
        result.put("my", new double[]{0.853333, 99.646927, 7.356666, 119.275803});
        result.put("mv", new double[]{-0.690800, 72.683601, 7.096400, 73.753601});
        result.put("ml", new double[]{10.141940, -12.245750, 25.000271, 4.252500});
        result.put("mt", new double[]{35.799999, 14.180800, 36.075001, 14.570000});
        result.put("mq", new double[]{14.403050, -61.229450, 14.880280, -60.810009});
        result.put("mr", new double[]{14.725550, -17.054350, 27.280199, -4.806389});
        result.put("mu", new double[]{-20.505840, 57.306381, -20.001120, 57.785820});
        result.put("mx", new double[]{14.548080, -117.123596, 32.718319, -86.745010});
        result.put("md", new double[]{45.448200, 26.635000, 48.486698, 30.134199});
        result.put("mc", new double[]{41.366379, -4.790556, 51.091099, 9.543055});
        result.put("mn", new double[]{41.581379, 87.759407, 52.142010, 119.928001});
        result.put("me", new double[]{41.849319, 18.453300, 43.556099, 20.382799});
        result.put("ma", new double[]{27.665079, -13.176931, 35.915272, -1.010556});
        result.put("mz", new double[]{-26.860279, 30.212770, -10.480450, 40.839161});
        result.put("mm", new double[]{9.985552, 92.193298, 28.546940, 101.161598});
        result.put("na", new double[]{-28.960831, 11.733330, -16.968889, 25.265751});
        result.put("np", new double[]{26.347771, 80.055801, 30.419710, 88.195801});
        result.put("nl", new double[]{50.756069, 3.363889, 53.509299, 7.209444});
        result.put("an", new double[]{12.033213, -70.284912, 12.863099, -68.499046});
        result.put("nc", new double[]{-22.394730, 163.992203, -20.087231, 168.146103});
        result.put("nz", new double[]{-50.854450, 165.566357, -33.069679, 178.559693});
        result.put("ni", new double[]{10.709720, -87.690292, 15.024720, -83.130867});
        result.put("ne", new double[]{11.691690, 0.166667, 23.522320, 15.996660});
        result.put("ng", new double[]{4.281943, 2.682129, 13.893130, 14.674160});
        result.put("mp", new double[]{13.237500, 144.623001, 13.634720, 144.953293});
        result.put("no", new double[]{57.996101, -9.120001, 80.513313, 33.624989});
        result.put("om", new double[]{16.643860, 51.904148, 25.039221, 59.836101});
        result.put("pk", new double[]{23.688049, 60.866871, 37.062759, 77.831413});
        result.put("pa", new double[]{7.205832, -83.031677, 9.620277, -77.146668});
        result.put("ps", new double[]{29.188881, 34.884430, 33.377232, 39.303081});
        result.put("pg", new double[]{-11.620280, 140.849899, -1.950556, 153.776306});
        result.put("py", new double[]{-27.586121, -62.638660, -19.296671, -54.243061});
        result.put("pe", new double[]{-18.347990, -81.356400, -0.037500, -68.687500});
        result.put("ph", new double[]{5.051388, 117.174400, 18.647499, 126.598000});
        result.put("pl", new double[]{49.006351, 14.133330, 54.836651, 24.144710});
        result.put("pt", new double[]{32.637489, -28.549450, 42.152210, -6.194444});
        result.put("pr", new double[]{17.928049, -67.259170, 18.511391, -65.625839});
        result.put("qa", new double[]{24.555590, 50.752491, 26.152769, 51.611660});
        result.put("re", new double[]{-21.373619, 55.221371, -20.865560, 55.851380});
        result.put("ro", new double[]{43.624699, 20.261141, 48.253319, 29.701111});
        result.put("ru", new double[]{41.196098, 26.970313, 75.000000, 125.000000});
        result.put("rw", new double[]{-2.826667, 28.853319, -1.061622, 30.876381});
        result.put("sh", new double[]{-16.021259, -5.793568, -15.892676, -5.643567});
        result.put("ws", new double[]{-14.053060, -172.774994, -13.460560, -171.436707});
        result.put("sm", new double[]{43.894595, 12.405131, 43.988895, 12.508419});
        result.put("st", new double[]{0.020000, 6.464999, 1.701900, 7.464200});
        result.put("sa", new double[]{15.105550, 34.603039, 32.237339, 56.513050});
        result.put("sn", new double[]{12.301390, -17.520000, 16.693050, -11.358330});
        result.put("rs", new double[]{42.232201, 18.828100, 46.174992, 23.006941});
        result.put("cs", new double[]{42.232201, 18.828100, 46.174992, 23.006941});
        result.put("sc", new double[]{-4.789200, 55.374699, -4.280000, 55.792801});
        result.put("sy", new double[]{32.313599, 35.590542, 37.322182, 42.373852});
        result.put("sl", new double[]{6.913198, -13.298431, 9.997496, -10.266520});
        result.put("sg", new double[]{1.259722, 103.648002, 1.425287, 103.998001});
        result.put("sk", new double[]{47.740822, 16.840830, 49.605259, 22.558001});
        result.put("si", new double[]{45.425598, 13.383050, 46.872479, 16.609240});
        result.put("sb", new double[]{-11.845840, 154.533600, -5.018613, 162.386597});
        result.put("so", new double[]{-1.674361, 40.986309, 12.712780, 54.533600});
        result.put("za", new double[]{-34.814999, 16.469721, -22.136110, 32.893089});
        result.put("gs", new double[]{-54.889721, -38.028900, -54.003330, -35.782791});
        result.put("es", new double[]{27.734720, -17.995010, 43.774429, 4.336666});
        result.put("lk", new double[]{5.943609, 79.698303, 9.826109, 81.890533});
        result.put("kn", new double[]{17.091700, -62.863899, 17.410801, -62.534199});
        result.put("lc", new double[]{13.717780, -61.079731, 14.104720, -60.892231});
        result.put("vc", new double[]{12.577050, -61.459309, 13.384200, -61.120300});
        result.put("sd", new double[]{3.492140, 21.828251, 23.128000, 38.621319});
        result.put("sr", new double[]{1.849444, -58.071671, 5.997499, -53.984440});
        result.put("sz", new double[]{-27.316670, 30.802220, -25.728340, 32.134220});
        result.put("se", new double[]{55.001099, 11.106940, 69.063141, 24.167070});
        result.put("ch", new double[]{45.823879, 5.965833, 47.806370, 10.488610});
        result.put("tw", new double[]{21.903049, 120.053299, 25.284161, 121.999199});
        result.put("tj", new double[]{36.672211, 67.364700, 41.050301, 75.187470});
        result.put("tz", new double[]{-11.726950, 29.590550, -0.997581, 40.453320});
        result.put("th", new double[]{5.631942, 97.345810, 20.455271, 105.634399});
        result.put("tg", new double[]{6.099102, -0.150955, 11.139270, 1.799956});
        result.put("to", new double[]{-21.454201, -175.360596, -18.568100, -173.906097});
        result.put("tt", new double[]{10.038050, -61.924450, 10.838610, -60.928341});
        result.put("tn", new double[]{30.236059, 7.491666, 37.338039, 11.583330});
        result.put("tr", new double[]{35.821659, 26.033310, 42.107208, 44.821930});
        result.put("tm", new double[]{35.145538, 52.443321, 42.797798, 66.672501});
        result.put("tc", new double[]{20.915270, -73.706124, 21.332491, -73.002792});
        result.put("tv", new double[]{-8.128861, 178.842178, -7.568621, 179.383103});
        result.put("ug", new double[]{-1.464444, 29.578329, 4.221760, 35.026089});
        result.put("ua", new double[]{44.395260, 22.151449, 52.379700, 40.179699});
        result.put("ae", new double[]{22.057159, 50.826099, 26.083599, 56.375820});
        result.put("uk", new double[]{49.955269, -8.164723, 60.631100, 1.742500});
        result.put("us", new double[]{18.536892, -178.214203, 71.406647, -48.466812});
        result.put("uy", new double[]{-34.977779, -58.438621, -30.100559, -53.095001});
        result.put("uz", new double[]{37.185261, 55.997200, 45.570660, 73.172997});
        result.put("vu", new double[]{-19.640280, 165.777496, -10.671670, 169.483902});
        result.put("va", new double[]{36.650829, 6.620172, 47.090542, 18.510830});
        result.put("ve", new double[]{0.649722, -73.383903, 12.195280, -59.801392});
        result.put("vn", new double[]{8.574163, 102.140503, 23.375820, 109.459099});
        result.put("eh", new double[]{20.770069, -17.073610, 27.668850, -8.667223});
        result.put("ye", new double[]{12.599720, 42.613880, 18.998880, 53.078251});
        result.put("zm", new double[]{-18.075279, 21.998329, -8.220806, 33.693039});
        result.put("zw", new double[]{-22.416140, 25.236660, -15.616110, 33.073040});


        return result;
    }

    /**
     * Kilo units get whole numbers and every other unit gets one decimal, so 812.6 KBPS prints as
     * 813 and 12.34 MBPS as 12.3, with DecimalFormat's default half-even rounding. New formatters
     * are built on each call, so a caller can reconfigure the returned one without touching
     * others.
     */
    public static DecimalFormat getUnitDecimalFormatFromUnit(Unit _unit) {

        // No decimals for the kilo units
        DecimalFormat kiloper = new DecimalFormat("0");
        DecimalFormat mega = new DecimalFormat("0.0");

        switch (_unit)
        {
            case KOS:
                return kiloper;
            case KBPS:
                return kiloper;
            default:
                return mega;
        }
    }

    /**
     * Note the argument order: the target unit comes first and the source unit last. The first
     * switch brings the value to kbps and the second takes it to destUnit, using 1000 per kilo and
     * 8 bits per byte. For example, 2 MBPS to KOS gives 2 * 1000 = 2000 kbps, then 2000 / 8 = 250.
     * Units not listed are handled like MBPS on both sides.
     */
    public static float getFormatedBitrate(Unit destUnit, float aBitrate, Unit srcUnit) {

        switch(srcUnit)
        {
            case KBPS:
                break;
            case KOS:
                aBitrate = aBitrate * 8;
                break;
            case MOS:
                aBitrate = aBitrate * 1000 * 8;
                break;
            default:
                aBitrate = aBitrate * 1000;
                break;
        }

        switch(destUnit)
        {
            case KBPS:
                break;
            case MBPS:
                aBitrate = aBitrate / 1000;
                break;
            case KOS:
                aBitrate = aBitrate / 8;
                break;
            case MOS:
                aBitrate = (aBitrate / 1000) / 8;
                break;
            default:
                aBitrate = aBitrate / 1000;
                break;
        }

        return aBitrate;
    }

    /**
     * Treats _deltaT as milliseconds (the byte cases divide it by 1000 to get seconds) and
     * _totalBytes as bytes. The bit units use 1000 per kilo and the byte units 1024. For 1,000,000
     * bytes over 2000 ms: KBPS gives 4000, MBPS 4, KOS 1,000,000 / (2 * 1024), about 488.3, and
     * MOS about 0.477. A zero or negative _deltaT returns 0 rather than dividing.
     */
    public static float getBitrateFromDelayAndTraffic(Unit _switchableUnit, long _deltaT, long _totalBytes) {
        if (_deltaT > 0)
        {
            switch (_switchableUnit)
            {
                case KBPS:
                    return ((float) _totalBytes / (float) _deltaT) * 8;
                case MBPS:
                    return (((float) _totalBytes / (float) _deltaT) * 8) / 1000; // * 8 (octet-bit)
                case KOS:
                    return (float) _totalBytes / (((float) _deltaT / 1000) * 1024);
                case MOS:
                    return (float) _totalBytes / (((float) _deltaT / 1000) * 1024 * 1024);
                default:
                    return (((float) _totalBytes / (float) _deltaT) * 8) / 1000; // * 8 (octet-bit)
            }
        }
        return 0;
    }

    /**
     * Builds _nb animation steps that rise toward _value along 1 - e^(-i/_d). Step 0 is always 0,
     * and a larger _d makes the rise slower. With _d = 2, _nb = 4 and _value = 100, the steps are
     * 0, 39, 63 and then 100. _nb must be at least 1, because the final assignment indexes _nb -
     * 1.
     */
    public static int[] calculAmortissement(double _d, int _nb, int _value)
    {
        int tab[] = new int[_nb];
        for (int i = 0; i < _nb; i++)
        {
            tab[i] = ((int) (_value * (1 - Math.exp(-(double) i / _d))));
        }
        // Forces the last step to land exactly on the target; the curve alone only approaches it,
        // e.g. 1 - e^(-3/2) is about 0.78.
        tab[_nb - 1] = _value;
        return (tab);
    }

    /**
     * Same curve without int truncation, so the example above reads 0, about 39.35, about 63.21,
     * then 100.
     */
    public static float[] calculAmortissement(double _d, int _nb, float _value)
    {
        float tab[] = new float[_nb];
        for (int i = 0; i < _nb; i++)
        {
            tab[i] = ((float) (_value * (1 - Math.exp(-(double) i / _d))));
        }
        tab[_nb - 1] = _value;
        return (tab);
    }

    /**
     * Evenly spaced steps from 0 to _value: _nb = 5 with _value = 10 gives 0, 2.5, 5, 7.5, 10.
     * With _nb = 1 the float division 0 / 0 gives NaN, which the last assignment then replaces
     * with _value. _nb = 0 throws.
     */
    public static float[] calculLinearAmortissement(int _nb, float _value)
    {
        float tab[] = new float[_nb];
        for (int i = 0; i < _nb; i++)
        {
            tab[i] = _value * i / (_nb - 1);
        }
        tab[_nb - 1] = _value;
        return (tab);
    }

    public static int valueOnLogScale(int _value) {
        // Each factor of 10 adds SEEKBAR_DEBIT_MAXVALUE / log10(SEEKBAR_DEBIT_MAXVALUE), which is
        // 20000 by default. So 1000 gives 60000, 100000 gives exactly the maximum, and 1000000
        // gives 120000, above it.
        int res = (int) ((SEEKBAR_DEBIT_MAXVALUE / (Math.log10(SEEKBAR_DEBIT_MAXVALUE))) * (Math.log10(_value)));
        // For 0, log10 is negative infinity and the int cast gives Integer.MIN_VALUE. For
        // negatives it is NaN, which casts to 0. The clamp turns both into 0, the same as an input
        // of 1.
        return res <= 0 ? 0 : res;
    }



    /**
     * Adds CRYPTKEY to each character code, so 'a' (97) becomes 'i' (105). The (char) cast wraps
     * any sum past 0xFFFF. The output has the same length as the input, and a null argument throws
     * NullPointerException.
     */
    public static String decryptCollectorUrl(String encryptedCollectorAdress)
    {
        StringBuffer desrypted = new StringBuffer();
        char[] decryptedTmp = encryptedCollectorAdress.toCharArray();

        for (int i = 0; i < decryptedTmp.length; i ++) {
            desrypted.append((char) (decryptedTmp[i] + CRYPTKEY));
        }
        return desrypted.toString();
    }

    ////////////////////////////
    // NetworkTechno mapping to Score levels
    ///////////////////////////

    public static final int MAP_NO_TECHNO = 0;

    /**
     * MAP_*_PROTOCOL and MAP_TECHNO_* are separate code sets that reuse 1 and 2, so a value means
     * something only together with the set it came from.
     */
    public static final int MAP_DL_PROTOCOL = 1;

    public static final int MAP_UL_PROTOCOL = 2;

    public static final int MAP_SCORE_PROTOCOL = 3;

    public static final int MAP_TECHNO_2G_3G = 1;

    public static final int MAP_TECHNO_4G = 2;

    public final static String NETWORK_TYPE_STRING_CELLULAR = "CELLULAR";

    public final static String NETWORK_TYPE_STRING_WIFI = "WIFI";

    public final static String NETWORK_TYPE_STRING_ETHERNET = "ETHERNET";
    /**
     * ////////////////////////////////////////
     *
     *
     *  SPECIFIC EVENTS TAGS
     *
     *
     *
     ////////////////////////////////////////
     */

    public static final String EVENT_BIRTHDAY_BEGIN = "17/05";
    public static final String EVENT_CHRISTMAS_BEGIN = "01/12";
    public static final String EVENT_SUMMER_BEGIN = "20/06";
    public static final String EVENT_HALLOWEEN_BEGIN = "25/10";
    public static final String EVENT_VALENTINE_BEGIN = "13/02";

    /**
     * Each _END pairs with the _BEGIN of the same name. Both are written as two-digit day, slash,
     * two-digit month with no year, so parsing needs a dd/MM pattern.
     */
    public static final String EVENT_BIRTHDAY_END = "19/05";
    public static final String EVENT_CHRISTMAS_END = "31/12";
    public static final String EVENT_SUMMER_END = "31/08";
    public static final String EVENT_HALLOWEEN_END = "03/11";
    public static final String EVENT_VALENTINE_END = "15/02";

    public static final boolean VIDEO_SHOULD_STOP = false;
    public static final String VIDEO_QUALITY_DEFAULT = "18";
	/**
	 * Same text as String.valueOf(Integer.MAX_VALUE).
	 */
	public static final String MAX_INT_ERROR = "2147483647";

    /**
     * A boxed Integer outside the -128 to 127 autobox cache, so compare it by value with equals or
     * unboxing. A separately boxed 1000 is not guaranteed to be the same object.
     */
    public static final Integer SHOULD_REFRESH_LOCATION_VALUES = 1000;

    public static final Integer SHOULD_REFRESH_NETTYPE_VALUES = 1001;
    /*
     * STANDARDS 2G/3G/4G NetworkTypes
     */
    public static final int LTE_A_NETWORK_TYPE = 126;

    /* EVENTS TYPE */

    public static final Integer CELL_LOCATION_CHANGED = 100;

    /**
     * Event codes 100 to 104 coincide numerically with TEST_WAS_STOPPED (100), so they are
     * distinct only within their own message channel. Being inside the Integer cache, == on
     * autoboxed copies happens to hold, but equals is the value test.
     */
    public static final Integer DATA_CONNECTION_STATE_CHANGED = 101;

    public static final Integer CELL_INFO_CHANGED = 102;

    public static final Integer NEIGHBOR_CELLS_CHANGED = 103;

    public static final Integer CA_CHANGED = 104;

    /*////////////////////////////////////////////////
        Network switchers
    */////////////////////////////////////////////////
    
    //Switchers for display of ihm elements
    public final static int DEBITS_ELEMENTS = Integer.parseInt("00000001", 2);
    /**
     * Integer.parseInt with radix 2 turns each string into one bit: 00000010 is 2 and 00000100 is
     * 4. Masks from different bits can be OR-ed together.
     */
    public final static int TIME_ELEMENTS = Integer.parseInt("00000010", 2);
    public final static int TIMELINE_JAUGE = Integer.parseInt("00000100", 2);
    /**
     * UL_JAUGE is 16 and DL_JAUGE is 32. The gauge methods compare jaugeChoice by equality, so
     * they need exactly one of these values; any mask combining several bits selects the default
     * table.
     */
    public final static int UL_JAUGE = Integer.parseInt("00010000", 2);
    public final static int DL_JAUGE = Integer.parseInt("00100000", 2);

    // Preferences default values
    public static final long alarmTimeMillisPreferenceDefault = 0;
    public static final int dontShowPreferenceDefault = 0;
    public static final int membrePreferenceDefault = 2;
    public static final int SECRET_ID_MEMBRE = 0;
    public static final String commentPreferenceDefault = "";
    public static final String refPreferenceDefault = "";
    public static final int countryPreferenceDefault = 0;
    public static final int operatorPreferenceDefault = 0;
    public static final int wifiPreferenceDefault = 0;
    public static final boolean animsPreferenceDefault = true;
    /**
     * With this default, getUnitDecimalFormatFromUnit returns the one-decimal format and the gauge
     * helpers multiply the rate by 1000 to reach kbps.
     */
    public static final Unit unitPreferenceDefault = Unit.MBPS;
    public static final int versionPreferenceDefault = 0;
    public static final int testCountPreferenceDefault = 0;
    public static final int screenBrightnessPreferenceDefault = 255;

    /// History activity
    public static final int HistoryJaugeDipPerRank = 8;
    public static final int HistoryJaugeDipPerRankLarge = HistoryJaugeDipPerRank * 2;
    public static final int HistoryCycleSize = 60;
    /**
     * Evaluated left to right in int arithmetic: 60 * 5 = 300, then / 4 = 75. If HistoryCycleSize
     * were not a multiple of 4, the fraction would be dropped.
     */
    public static final int HistoryCycleSizeLarge = HistoryCycleSize * 5 / 4;
    public static final int HistoryJaugeHeigtDip = 48;
    public static final int HistoryJaugeHeigtDipLarge = 96;
    public static final int HistoryNbPerPage = 10;

    // Notation
    public static final int RATING_PADDING_DP = 4;
    /**
     * 60 * 4 = 240 and 40 * 4 = 160.
     */
    public static final int RATING_WIDTH_DP = 60 * 4;
    public static final int RATING_HEIGHT_DP = 40 * 4;
    public static final int RATING_LAUNCHES_UNTIL_FIRST_PROMPT = 10;
    /**
     * Twice the first threshold, i.e. 20 launches.
     */
    public static final int RATING_LAUNCHES_UNTIL_PROMPT = 2 *RATING_LAUNCHES_UNTIL_FIRST_PROMPT ;

}
