/*
 * Reads and deletes stored history cycles through CycleHistoricBDD, and classifies a cycle's
 * detail rows as wifi or cellular. Each method creates a new CycleHistoricBDD, opens it, uses it
 * and closes it before returning. The cycleHBdd and historicCycles fields are overwritten on every
 * call, so they hold only the latest instance and result, and concurrent calls would share them.
 */
package melnenix.Legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResultsManager {
    boolean sendingResultsInProgress = true;
    String login = "test";
    String pwd = "test";
    Thread sendingThread = null;
    JSONObject resultFromServer;
    ArrayList<CycleHistoric> historicCycles;

    Context context;
    CycleHistoricBDD cycleHBdd;
    DetailsHistoricBDD detailsHBdd;
    SQLiteDatabase sqlDb ;

    public ResultsManager(Context context){
        this.context = context;
    }

    /**
     * Returns "wifi" when there are no details or when the scanned window resolves to WIFI, and
     * "cellular" otherwise. QUICK with exactly 3 rows scans indexes 1 to 2; any other QUICK size
     * scans 0 to size-1. COMPLETE and FULL with 2 or more rows scan 1 to size-1, otherwise only
     * index 0. CUSTOM scans only index 0. A null scenario type throws NullPointerException at the
     * switch.
     */
    public static String getTechnoFromDetails(ArrayList<DetailHistoric> aDetails, ScenarioType aScenarioType){
        int aDetailSize = 0;
        if(aDetails !=null){
            aDetailSize = aDetails.size();
        }
        if (aDetailSize==0){
            return "wifi";
        }else {
            int startLimit = 0;
            int endLimit = 0;
            switch (aScenarioType){
                case QUICK:{
                    if (aDetailSize==3) {
                        startLimit=1;
                        endLimit = aDetailSize - 1;
                    }
                    else{
                        startLimit=0;
                        endLimit = aDetailSize-1;
                    }
                    break;
                }
                case COMPLETE:
                case FULL:{
                    if (aDetailSize>=2) {
                        startLimit=1;
                        endLimit = aDetailSize-1;
                    }
                    break;
                }
            }

            boolean isFirst = true;
            Techno t = Techno.NOTAVAILABLE;
            Techno tb = Techno.NOTAVAILABLE;
            // Each row is compared with the result carried over from the previous step. On a
            // change, a previous WIFI keeps the result WIFI, and anything else becomes ISHO, which
            // later rows are then compared against. For example, WIFI then LTE yields WIFI
            // ("wifi"), while LTE then WIFI yields ISHO ("cellular").
            for(int i = startLimit; i<=endLimit;i++){
                tb=t;
                t=aDetails.get(i).getTechno();
                if(isFirst){
                    isFirst=false;
                }
                else if(tb!=t){
                    if(tb==Techno.WIFI){
                        t=Techno.WIFI;
                    }else{
                        t = Techno.ISHO;
                    }
                }
            }
            if(t==Techno.WIFI){
                return "wifi";
            }else {
                return "cellular";
            }
        }
    }


    /**
     * Delete the selected cycle from the historic cycle
     * @param idCycle
     *          the cycle id
     */
    public void deleteCycleFromHistoric(int idCycle){
        this.cycleHBdd = new CycleHistoricBDD(this.context);
        this.cycleHBdd.open();
        this.cycleHBdd.deleteCycle(idCycle);
        this.cycleHBdd.close();
    }

    /**
     * Delete all cycles from the historic
     */
    public void deleteAllCyclesFromHistoric(){
        this.cycleHBdd = new CycleHistoricBDD(this.context);
        this.cycleHBdd.open();
        this.cycleHBdd.deleteAllCycle();
        this.cycleHBdd.close();
    }

    public  ArrayList<CycleHistoric> getHistoric(boolean sortByScore){
        this.cycleHBdd = new CycleHistoricBDD(this.context);
        this.cycleHBdd.open();
        historicCycles =  this.cycleHBdd.getCyclesFromBDD(sortByScore);
        this.cycleHBdd.close();
        return historicCycles;
    }

    /**
     * Works like getHistoric(boolean), but passes dbName to CycleHistoricBDD so a different
     * database is read.
     */
    public  ArrayList<CycleHistoric> getHistoric(boolean sortByScore, String dbName){
        this.cycleHBdd = new CycleHistoricBDD(this.context, dbName);
        this.cycleHBdd.open();

        historicCycles =  this.cycleHBdd.getCyclesFromBDD(sortByScore);
        this.cycleHBdd.close();
        return historicCycles;
    }
}
