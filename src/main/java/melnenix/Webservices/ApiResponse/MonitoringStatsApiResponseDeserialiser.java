/*
 * Turns a monitoring statistics JSON object into a QSMonitoringStatistics holding network,
 * cellular and data usage distributions per period, a voice end cause breakdown and a series of
 * MOS score points. deserialize first pulls each section out of the object, using an empty array
 * or object when the key is absent, then walks each array in turn. For each period element it
 * parses the from and to dates and derives a week number through one of two private helpers. It
 * then gathers one value per category into a reused pair list, which is copied into the new
 * distribution and then cleared. Sections do not depend on each other, and a missing section just
 * yields an empty list.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.Pair;

import melnenix.Collector.QSDataCollectorDefaults;
import melnenix.Monitoring.MosScoreStat;
import melnenix.Monitoring.QSCellularDistribution;
import melnenix.Monitoring.QSDataUsage;
import melnenix.Monitoring.QSDataUsageDistribution;
import melnenix.Monitoring.QSEndCause;
import melnenix.Monitoring.QSEndCauseStat;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.Monitoring.QSNetworkDistribution;
import melnenix.Monitoring.QSPeriod;
import melnenix.TestModule.Model.QSNetworkFamily;

public class MonitoringStatsApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY = "content";

    @Override
    public QSMonitoringStatistics deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // One result list per section; each stays empty when its section is absent or has no
        // elements, and all of them are passed to the final constructor call.
        ArrayList<QSNetworkDistribution> networkDistributions = new ArrayList<>(0);

        ArrayList<QSCellularDistribution> cellularDistributions = new ArrayList<>(0);

        ArrayList<QSDataUsageDistribution> dataUsageDistributions = new ArrayList<>(0);

        ArrayList<MosScoreStat> mosScoreStats = new ArrayList<>(0);

        JsonObject jsonObject = json.getAsJsonObject();

        if(jsonObject == null)
            return null;

        // Scratch lists reused across iterations: each loop fills one, copies it into the new
        // distribution and clears it, so one element's categories never carry over into the next.
        ArrayList<Pair<QSDataUsage,Double>> usages = new ArrayList<>(0);
        ArrayList<Pair<melnenix.TestModule.Model.QSNetworkFamily, Double>> familyUsage = new ArrayList<>(0);
        ArrayList<Pair<QSNetworkFamily, Double>> cellFamilyUsage = new ArrayList<>(0);
        ArrayList<Pair<QSEndCause,Double>> endCauses = new ArrayList<>(0);

        JsonObject content = jsonObject.getAsJsonObject();

        // The defaults are empty containers, so the loops below run zero times when a key is
        // absent; a key that is present but not an array makes getAsJsonArray throw.
        JsonArray networkDistro = new JsonArray();
        if(content.has("network_evolution_distribution"))
            networkDistro = content.get("network_evolution_distribution").getAsJsonArray();

        JsonArray cellDistro = new JsonArray();
        if(content.has("cellular_evolution_distribution"))
            cellDistro = content.get("cellular_evolution_distribution").getAsJsonArray();

        JsonArray usageDistro = new JsonArray();
        if(content.has("network_data_usage_evolution_distribution"))
            usageDistro = content.get("network_data_usage_evolution_distribution").getAsJsonArray();

        // Unlike the other sections, this one is a single object rather than a per-period array.
        JsonObject endCauseDistribution = new JsonObject();
        if(content.has("voice_end_cause_distribution"))
            endCauseDistribution = content.get("voice_end_cause_distribution").getAsJsonObject();

        JsonArray mosScoreEvolution = new JsonArray();
        if(content.has("mos_score_evolution"))
            mosScoreEvolution = content.get("mos_score_evolution").getAsJsonArray();

        // data usage
        for (JsonElement element : usageDistro) {

            // Gson's get returns null for an absent key, so from, to and every category value are
            // required: a missing one throws a NullPointerException out of deserialize.
            String from_date = element.getAsJsonObject().get("from").getAsString();
            Date from = QSDataCollectorDefaults.Companion.date(from_date);

            String to_date = element.getAsJsonObject().get("to").getAsString();
            Date to = QSDataCollectorDefaults.Companion.date(to_date);

            String period = null;
            if(element.getAsJsonObject().get("period") != null)
                period = element.getAsJsonObject().get("period").getAsString();

            // With a period string the week comes from its last dash-separated part; without one
            // it falls back to the calendar week of the from date.
            Integer weekNumber;
            weekNumber = period == null ? getWeekNumberFromDate(from): getWeekNumberFromPeriod(period);

            Double cellup = element.getAsJsonObject().get("cellup").getAsDouble();
            Double celldown = element.getAsJsonObject().get("celldown").getAsDouble();

            Double wifiup = element.getAsJsonObject().get("wifiup").getAsDouble();
            Double wifidown = element.getAsJsonObject().get("wifidown").getAsDouble();

            // Categories are added in a fixed order for every element: cellUp, cellDown, wifiUp,
            // wifiDown.
            usages.add(new Pair(QSDataUsage.cellUp, cellup));
            usages.add(new Pair(QSDataUsage.cellDown, celldown));
            usages.add(new Pair(QSDataUsage.wifiUp, wifiup));
            usages.add(new Pair(QSDataUsage.wifiDown, wifidown));

            // The clone gives this distribution its own list; passing usages itself would leave
            // every distribution sharing one list that the clear below empties.
            dataUsageDistributions.add(new QSDataUsageDistribution(new QSPeriod(from, to, weekNumber), (ArrayList<Pair<QSDataUsage,Double>>) usages.clone()));

            usages.clear();

            }

        // network evolution distribution
        for (JsonElement element : networkDistro) {

            String from_date = element.getAsJsonObject().get("from").getAsString();
            Date from = QSDataCollectorDefaults.Companion.date(from_date);

            String to_date = element.getAsJsonObject().get("to").getAsString();
            Date to = QSDataCollectorDefaults.Companion.date(to_date);

            String period = null;
            if (element.getAsJsonObject().get("period") != null)
                period = element.getAsJsonObject().get("period").getAsString();

            Integer weekNumber;
            weekNumber = period == null ? getWeekNumberFromDate(from) : getWeekNumberFromPeriod(period);

            Double cell = element.getAsJsonObject().get("cell").getAsDouble();
            Double wifi = element.getAsJsonObject().get("wifi").getAsDouble();
            Double ethernet = element.getAsJsonObject().get("ethernet").getAsDouble();
            Double unknown = element.getAsJsonObject().get("unknown").getAsDouble();
            Double notavailable = element.getAsJsonObject().get("notavailable").getAsDouble();


            // Five network families in a fixed order; a missing ethernet or unknown value throws
            // like any other required key.
            familyUsage.add(new Pair(melnenix.TestModule.Model.QSNetworkFamily.cellularFamily, cell));
            familyUsage.add(new Pair(melnenix.TestModule.Model.QSNetworkFamily.wifiFamily, wifi));
            familyUsage.add(new Pair(melnenix.TestModule.Model.QSNetworkFamily.ethernetFamily, ethernet));
            familyUsage.add(new Pair(melnenix.TestModule.Model.QSNetworkFamily.unknownFamily, unknown));
            familyUsage.add(new Pair(melnenix.TestModule.Model.QSNetworkFamily.notavailableFamily, notavailable));

            // Copied and then cleared for the same reason as in the data usage loop.
            networkDistributions.add(new QSNetworkDistribution(new QSPeriod(from, to, weekNumber), (ArrayList<Pair<melnenix.TestModule.Model.QSNetworkFamily, Double>>) familyUsage.clone()));

            familyUsage.clear();

        }

        // cellular distribution


        for (JsonElement element : cellDistro) {

            String from_date = element.getAsJsonObject().get("from").getAsString();
            Date from = QSDataCollectorDefaults.Companion.date(from_date);

            String to_date = element.getAsJsonObject().get("to").getAsString();
            Date to = QSDataCollectorDefaults.Companion.date(to_date);

            String period = null;
            if (element.getAsJsonObject().get("period") != null)
                period = element.getAsJsonObject().get("period").getAsString();

            Integer weekNumber;
            weekNumber = period == null ? getWeekNumberFromDate(from) : getWeekNumberFromPeriod(period);

            // The member names start with a digit, so the keys are read as 2G, 3G and 4G, and the
            // variables carry a leading underscore.
            Double _2g = element.getAsJsonObject().get("2G").getAsDouble();
            Double _3g = element.getAsJsonObject().get("3G").getAsDouble();
            Double _4g = element.getAsJsonObject().get("4G").getAsDouble();
            Double notavailable = element.getAsJsonObject().get("notavailable").getAsDouble();


            cellFamilyUsage.add(new Pair(QSNetworkFamily._2GFamily, _2g));
            cellFamilyUsage.add(new Pair(QSNetworkFamily._3GFamily, _3g));
            cellFamilyUsage.add(new Pair(QSNetworkFamily._4GFamily, _4g));
            cellFamilyUsage.add(new Pair(QSNetworkFamily.notavailableFamily, notavailable));


            cellularDistributions.add(new QSCellularDistribution(new QSPeriod(from, to, weekNumber), (ArrayList<Pair<QSNetworkFamily, Double>>) cellFamilyUsage.clone()));

            cellFamilyUsage.clear();

        }



        // end cause stats
        if (content.has("voice_end_cause_distribution")) {
            // The check is on the key, not on the empty default, so absent stats give an empty
            // list; when present, normal, error and unknown are all required.
            Double normal = endCauseDistribution.get("normal").getAsDouble();
            Double error = endCauseDistribution.get("error").getAsDouble();
            Double unknown = endCauseDistribution.get("unknown").getAsDouble();

            endCauses.add(new Pair(QSEndCause.normal, normal));
            endCauses.add(new Pair(QSEndCause.error, error));
            endCauses.add(new Pair(QSEndCause.unknown, unknown));
        }

        // Built even with no end causes, so the result always carries a QSEndCauseStat, possibly
        // holding an empty list.
        QSEndCauseStat endCauseStats = new QSEndCauseStat(endCauses);


        // mos score evolution

        for (JsonElement element : mosScoreEvolution) {

            String dateStr = element.getAsJsonObject().get("date").getAsString();
            // MOS points carry a single date parsed with dateOnly instead of a from and to pair,
            // so no QSPeriod or week number is built.
            Date minDate = QSDataCollectorDefaults.Companion.dateOnly(dateStr);

            Double avgmos = element.getAsJsonObject().get("avgmos").getAsDouble();


            mosScoreStats.add(new MosScoreStat(minDate, avgmos));


        }


        return new QSMonitoringStatistics(networkDistributions, cellularDistributions, dataUsageDistributions, endCauseStats, mosScoreStats);
    }

    /**
     * Uses the default Calendar, so week numbering follows the default time zone and locale rules,
     * such as which day starts the week.
     */
    private Integer getWeekNumberFromDate(Date from) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    // The week number is the last "-"-separated part of the period
    private Integer getWeekNumberFromPeriod(String periodStr) {
        // Example: w-14 splits into w and 14 and returns 14; a string with no dash returns null; a
        // non-numeric last part makes parseInt throw NumberFormatException.
        final String[] split = periodStr.split("-");

        if (split.length > 1)
            return Integer.parseInt(split[split.length - 1]);
        else
            return null;
    }

}
