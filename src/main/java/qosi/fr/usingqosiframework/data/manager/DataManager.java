/*
 * Holds the current User and FleetUser for the process, along with stateless helpers. The helpers
 * map location types to drawables, step an index through an option array, parse duration and size
 * labels, and map scenario names to action types. getInstance creates one shared instance lazily
 * inside a synchronized block. The public constructor can still build extra instances, each with
 * its own users.
 */
package qosi.fr.usingqosiframework.data.manager;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.data.model.social.User;
import qosi.fr.usingqosiframework.util.StringUtil;

import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSActionType;

public class DataManager {

    private static DataManager dataManager;
    private User mUSer;
    private FleetUser mFleetUser;

    public DataManager() {
        mUSer=new User();
        mFleetUser=new FleetUser();
    }
    public static DataManager getInstance(){

        if(dataManager == null){
            synchronized (DataManager.class){
                if(dataManager == null)
                    dataManager = new DataManager();
            }
        }
        return dataManager;
    }
    public FleetUser getFleetUSer() {
        return mFleetUser;
    }

    public void setFleetUSer(FleetUser mFleetUser) {
        this.mFleetUser = mFleetUser;
    }
    public User getmUSer() {
        return mUSer;
    }

    public void setmUSer(User mUSer) {
        this.mUSer = mUSer;
    }
    /**
     * Replaces only the User; the FleetUser is kept.
     */
    public void resetUSer() {
        mUSer=new User();
    }
    /**
     * A null or unmatched type falls back to the indoor drawable.
     */
    public int getTechnoDrawable(LocationType locationType) {
        if(locationType!=null){
            if(locationType== LocationType.indoor)
                return R.drawable.usage_indoor;
            else if(locationType== LocationType.outdoor)
                return R.drawable.usage_outdoor;
            else if(locationType== LocationType.car)
                return R.drawable.usage_car;
            else if(locationType== LocationType.train)
                return R.drawable.usage_train;
        }
        return R.drawable.usage_indoor;
    }

    public int addOrRemoveCount(boolean positif,String[] tabCount,int textViewCount){
        return addOrRemove(positif, tabCount, textViewCount);
    }

    public int addOrRemoveInterval(boolean positif,String[] tabInterval,int textViewInterval){
        return addOrRemove(positif, tabInterval, textViewInterval);
    }

    /**
     * Moves the index one step up or down, clamped to 0..length-1. With length 4, index 3 and
     * positif true it stays 3; with index 0 and positif false it stays 0.
     */
    private int addOrRemove(boolean positif,String[] tabInterval,int textViewInterval){
        int positionInTab=textViewInterval;
        if(positif){
            if(positionInTab<(tabInterval.length-1))
                positionInTab++;
        }
        else{
            if(positionInTab>0)
                positionInTab--;
        }

        return positionInTab;
    }
    /**
     * Reads the text as whole minutes and returns seconds, so "5" gives 300. Non-numeric text
     * throws NumberFormatException.
     */
    public int getValueInSec(String values){
        int valueInt=Integer.parseInt(values);
        return valueInt*60;
    }

    /**
     * Parses the number before the first space: "2 h" gives 7200 and "15 min" gives 900. "h" is
     * tested first, and a label matching neither gives 0.
     */
    public int getTimeFromValue(String values){
        int valueTime = 0;
        if(values.contains("h")){
            String[] values_split = values.split(" ");
            valueTime = (Integer.parseInt(values_split[0]))*60*60;
        }else if(values.contains("min")){
            String[] values_split = values.split(" ");
            valueTime = (Integer.parseInt(values_split[0]))*60;
        }
        return valueTime;
    }
    /**
     * Returns megabytes: "500 Mo" gives 500 and "2 Go" gives 2048. Any other label gives 0.
     */
    public int getMoFromValue(String values){
        int value = 0;
        if(values.contains("Mo")){
            String[] values_split = values.split(" ");
            value = Integer.parseInt(values_split[0]);
        }else if(values.contains("Go")) {
            String[] values_split = values.split(" ");
            value = (Integer.parseInt(values_split[0])) * 1024;
        }
        return value;
    }

    /**
     * Matching ignores case, "upload" maps to uploadEmbedded, and any name not listed falls back
     * to web.
     */
    public QSActionType getActionType(String scenario){
        if(StringUtil.equalsIgnoreCase(scenario,"download"))
            return QSActionType.download;
        else if(StringUtil.equalsIgnoreCase(scenario,"upload"))
            return QSActionType.uploadEmbedded;
        else if(StringUtil.equalsIgnoreCase(scenario,"streaming"))
            return QSActionType.stream;
        else
            return QSActionType.web;
    }
}
