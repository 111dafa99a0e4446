/*
 * Runs the system ping binary against the action's host and turns its text output into a PingStat
 * and result maps for the test engine. initialize extracts the host and must succeed before
 * doTest, which runs ping on an AsyncTask posted to the main looper and reports parsed metrics
 * through the completion handler. doTest stores the parsed PingStat in pingResponse, which
 * doAfterTest later reads to date the metrics. IPv6-looking hosts (containing ':') use ping6; all
 * others use ping with a deadline derived from the action timeout.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.PingUtils.PingStat;

public class QSPingTester extends QSGenericTester {
    static final int BITS_IN_BYTE = 8;
    Context context;
    private static final String TAG ="PingTest";
    private String host;
    private boolean testIsFinished;
    PingStat pingResponse;
    private HttpURLConnection urlC;
    /**
     * Static, so every instance shares this slot and it holds whichever task was started last.
     */
    private static AsyncTask<String,Integer, PingStat> execPing=null;
    private ICompletionHandler testCompletionHandler;
    private int numberOfPing;
    private static final int DELAY_BETWEEN_ATTEMPTS = 0;
    /**
     * Passed as ping's -i argument, so replies are requested one second apart.
     */
    private static final int PING_DELAY = 1;
    private static final int NUMBER_OF_PACKETS=10;

    URL urlFormed;
    /**
     * Rebuilt by both doTest and doAfterTest; each call replaces the map handed out earlier.
     */
    HashMap resultMap=null;
    QSPingTester that=this;
    private int packetSize;
    /**
     * Also compared against PingStat's error message in doTest to choose the comment text.
     */
    private final String TRUNCATED_ERROR_MSG="response was truncated, unable to compute metrics";

    QSPingTester(QSAction action){
        super(action);
        // The cast assumes the action's extra is a ping configuration; any other type throws
        // ClassCastException here.
        packetSize=((QSExtraConfigurationPing)(action.getExtra())).getPocketSize();
        Log.v(TAG,"packetSize -- "+packetSize);
        // A configured size of 0 falls back to 64, so the ping command later gets -s 512.
        if(packetSize==0){
            packetSize=64;
        }
        numberOfPing =((QSExtraConfigurationPing)action.getExtra()).getCount();
    }
    @Override
    public void initialize(ICompletionHandler completionHandler) {
        setProgress(0.f);
        // Uses the resource string as a URI; only a null host (no host and no path) makes
        // initialisation fail.
        this.host = getHostName(getAction().getResource());
        if( this.host == null) {
            HashMap<String,Object> data = new HashMap<>(3);
            data.put("time",System.currentTimeMillis());
            data.put("calculationType", QSTimeCalculation.defaultTime);
            data.put("status",QSTestStatus.failed);
            completionHandler.onError(QSTestError.initialisationFailed,"unable to determine host",data);
            return;
        }
        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        // AsyncTask is posted to the main looper because Android requires it to be created and
        // executed on the UI thread; onPostExecute therefore also reports on that thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Single-element arrays let the anonymous task write status and message back, since
            // captured locals must be effectively final.
            QSTestStatus[] status = { QSTestStatus.unspecified};
            String[] errorMsg = {""};
            testCompletionHandler=completionHandler;
            Log.v(TAG,"doTest ping test --->");
            execPing = new AsyncTask<String, Integer, PingStat>() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }

                @Override
                protected PingStat doInBackground(String... strings) {
                    try {
                        // Set before calling ping so any of the caught exceptions overwrites it
                        // with failed; a normal return leaves ok.
                        status[0] = QSTestStatus.ok;
                        return ping(host);
                    } catch (IOException e) {
                        e.printStackTrace();
                        status[0] = QSTestStatus.failed;
                        errorMsg[0] = e.getMessage();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        status[0] = QSTestStatus.failed;
                        errorMsg[0] = e.getMessage();
                    } catch (QSTestException e) {
                        status[0] = QSTestStatus.failed;
                        errorMsg[0] = e.getMessage();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(PingStat result) {
                    super.onPostExecute(result);
                    pingResponse = result;
                    // Any failure returns a null PingStat, so this check must come before
                    // pingResponse is dereferenced.
                    if (status[0] != QSTestStatus.ok) {
                        setComment(errorMsg[0]);
                        completionHandler.onError(QSTestError.failedDuringTest, errorMsg[0], null);
                        return;
                    }

                    // The truncated message contains no regex metacharacters, so matches behaves
                    // as an exact equality test.
                    if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
                        setComment(TRUNCATED_ERROR_MSG);
                    } else {
                        // Builds a compact summary, e.g. min 10.1, avg 12.3, max 15.0, sigma 1.2,
                        // 0 lost, size 64 gives "[[m:10.1|a:12.3|M:15.0|s:1.2|l:0|ps:64]]".
                        setComment("[[" +
                                "m:" + pingResponse.getMinDelay() +
                                "|a:" + pingResponse.getAvgDelay() +
                                "|M:" + pingResponse.getMaxDelay() +
                                "|s:" + pingResponse.getSigma() +
                                "|l:" + pingResponse.getPercentOfPacketsLost() +
                                "|ps:" + pingResponse.getPacketSize() +
                                "]]");
                    }

                    resultMap=new HashMap();
                    resultMap.put("status",QSTestStatus.ok);
                    resultMap.put("time", pingResponse.getTotalTime());
                    resultMap.put("calculationType",  QSTimeCalculation.specificTime);
                    resultMap.put("firstPingDelay", pingResponse.getFirstPingDelay());
                    resultMap.put("avgDelay", pingResponse.getAvgDelay());
                    resultMap.put("errorMessage", pingResponse.getErrorMsg());
                    resultMap.put("maxDelay", pingResponse.getMaxDelay());
                    resultMap.put("minDelay", pingResponse.getMinDelay());
                    resultMap.put("numberOfPacketSent", pingResponse.getNumberOfPacketsSent());
                    resultMap.put("packetSize", pingResponse.getPacketSize());
                    resultMap.put("percentOfPacketLost", pingResponse.getPercentOfPacketsLost());
                    resultMap.put("sigma", pingResponse.getSigma());
                    resultMap.put("totalTime", pingResponse.getTotalTime());
                    completionHandler.onSuccess(resultMap);
                }
            }.execute(host);
        });
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics result, ICompletionHandler completionHandler) {

        // A failed or missing result is acknowledged without building metrics, so pingResponse is
        // only read when it was set.
        if(null == result || status != QSTestStatus.ok) {
            completionHandler.onSuccess(null);
            return;
        }

        // Converts the start time from nanoseconds to milliseconds and adds the first reply's
        // delay, e.g. 5 000 000 000 ns plus 12.5 ms gives 5012 ms after the long cast.
        result.setInitializedDate(new Date(result.getNanoStartTime()/1000000L + (long)(pingResponse.getFirstPingDelay())));
        resultMap=new HashMap(4);

        resultMap.put("time",result.getElapsedTime());
        resultMap.put("status",status);
        resultMap.put("calculationType",QSTimeCalculation.defaultTime);
        resultMap.put("metrics",result);
        completionHandler.onSuccess(resultMap);
    }
    public void abort() {

    }
    @Override
    public HashMap handleTimeout() {
        HashMap result = new HashMap(2);
        // nanoLaunchTime and launchDate come from the base tester and are included only once they
        // have been set.
        if(that.nanoLaunchTime > 0) result.put("nanoLaunchTime", that.nanoLaunchTime);
        if(that.launchDate != null) result.put("launchDate", that.launchDate);
        result.put("status", QSTestStatus.timeout);
        return result;
    }

    public String getHostName(String url){
        URI uri;
        try {
            uri = new java.net.URI(url);
        } catch (URISyntaxException e) {
            // An unparseable string is returned unchanged and used as the host as is.
            return url;
        }

        String domain = (uri.getHost() == null) ? uri.getPath() : uri.getHost();
        Log.d(TAG, "domain =" + (domain == null ? "" : domain.startsWith("www.") ? domain.substring(4) : domain));
        return domain;
    }

    public int pingHost(String command) throws IOException, InterruptedException {
        Runtime run = Runtime.getRuntime();
        // Sends a single echo request and returns ping's exit status, 0 meaning a reply arrived.
        Process p = run.exec("ping -c 1 " + command);
        p.waitFor();
        return p.exitValue();
    }

    public PingStat ping(String command) throws IOException, InterruptedException, QSTestException {
        StringBuffer cmdOut = new StringBuffer();
        Process p;
        Runtime run = Runtime.getRuntime();
        Log.d(TAG, "host :--> " + command);

        // A colon marks an IPv6 literal, which needs the separate ping6 binary.
        if(command.contains(":"))
        {
            p = run.exec("/system/bin/ping6 -c " + numberOfPing + " -s "+(packetSize*BITS_IN_BYTE)+" -i "+ PING_DELAY +" " + command);
            Log.d(TAG, "/system/bin/ping6 -A -c " + numberOfPing + " -s "+(packetSize*BITS_IN_BYTE)+" -w " + getAction().getTimeout() + " -i "+ PING_DELAY +" " + command);
        }
        else
        {
            // For example, 10 pings, packet size 64 and timeout 5 produce "/system/bin/ping -A -c
            // 10 -s 512 -w 5000 -i 1 host".
            p = run.exec("/system/bin/ping -A -c " + numberOfPing + " -s "+(packetSize*BITS_IN_BYTE)+" -w " + (getAction().getTimeout() *1000L) + " -i "+ PING_DELAY +" " + command);
            Log.d(TAG, "/system/bin/ping -A -c " + numberOfPing + " -s "+(packetSize*BITS_IN_BYTE)+" -w " + getAction().getTimeout() + " -i "+ PING_DELAY +" " + command);
        }

        // Output is read only after the process exits, so the whole report including the summary
        // lines is available to parse.
        int exiValue = p.waitFor();
        Log.d(TAG, "exit :--> " + exiValue);
        // Exit 0 means all replies arrived and 1 means some or all were missing; any other code is
        // treated as a hard failure.
        if(exiValue == 0 || exiValue == 1)
        {
            String line = "";
            InputStreamReader input = new InputStreamReader(p.getInputStream());
            BufferedReader bfReader = new BufferedReader(input);

            while ((line = bfReader.readLine()) != null) {
                cmdOut.append(line + "\n");
            }
            Log.d(TAG, "ping to " + this.host + " =>\n" + cmdOut.toString());
            PingStat stat = getPingStatsFromString(cmdOut.toString());
            // exit 1 means some or all replies are missing: only a partial loss is a measurement
            if (exiValue == 1 && !"partial packet loss".equals(stat.getErrorMsg()))
                throw new QSTestException(QSTestError.failedDuringTest, "ERROR: exit = 1");
            return stat;
        }
        else
        {
            throw new QSTestException(QSTestError.failedDuringTest, "ERROR: exit = 2");
        }
    }

    public PingStat getPingStatsFromString(String pingResult) {
        Log.d(TAG, "getPingStatsFromString \n" + pingResult);
        // The requested count is reported as packets sent, and any delay not parsed from the
        // output stays at -1.
        int nbPingRep=numberOfPing;
        int percentOfPacketsLost = 0;
        float minDelay = -1;
        float maxDelay = -1;
        float avgDelay = -1;
        float sigma = -1;
        float firstPingDelay=-1;
        String errorMsg="";

        if(pingResult.contains("truncated"))
        {
            errorMsg=TRUNCATED_ERROR_MSG;
        }
        // The leading space keeps 10%, 20% or 100% loss from matching this branch.
        if (pingResult.contains(" 0% packet loss"))
        {
            int startIdx = pingResult.indexOf("time=");
            if(startIdx>=0){
                // Takes the text after the first "time=" up to "ms", e.g. "time=12.3 ms" yields
                // "12.3 ", which parseFloat trims to 12.3.
                String pingDelay=  pingResult.substring(startIdx+5);
                pingDelay=pingDelay.substring(0,pingDelay.indexOf("ms"));
                firstPingDelay=Float.parseFloat(pingDelay);
                Log.d(TAG,">>>>>>>>>> fisrtping :"+firstPingDelay);

            }else {
                Log.e(TAG,">>>>>>>>>> fisrtping :"+firstPingDelay);
            }
            // Requires the summary line, e.g. "0% packet loss, time 9012ms", before the rtt line
            // is parsed.
            int receivedIdx = pingResult.indexOf("loss, time ");
            if(receivedIdx >= 0) {
                String packetsLost = pingResult.substring(receivedIdx + 11);
                int timeTaken = Integer.parseInt(packetsLost.split("ms\n")[0]);
                int mdev = pingResult.indexOf("/mdev = ");
                int msIndex = pingResult.indexOf(" ms", mdev);
                // From "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" this extracts
                // "10.1/12.3/15.0/1.2", giving min, avg, max and sigma in that order.
                String delays = pingResult.substring(mdev + 8, msIndex);
                String[] delaysList = delays.split("/");
                minDelay = Float.parseFloat(delaysList[0]);
                avgDelay = Float.parseFloat(delaysList[1]);
                maxDelay = Float.parseFloat(delaysList[2]);
                sigma = Float.parseFloat(delaysList[3]);
            }
            else {
                errorMsg="unknown ping error";
            }
        } else if (pingResult.contains("100% packet loss"))
        {
            errorMsg="100% packet loss";
        }
        else if (pingResult.contains("% packet loss"))
        {
            int startIdx = pingResult.indexOf("time=");

            if(startIdx>=0){
                String pingDelay=  pingResult.substring(startIdx+5);
                pingDelay=pingDelay.substring(0,pingDelay.indexOf("ms"));
                firstPingDelay=Float.parseFloat(pingDelay);
            }
            // total time reported by ping
            int receivedIdx = pingResult.indexOf("loss, time ");
            String[] split = pingResult.substring(receivedIdx+11).split("ms\n");
            int timeTaken = Integer.parseInt(split[0]);
            // Keeps the text before "% packet loss" and takes the last ", "-separated token, e.g.
            // "10 packets transmitted, 7 received, 30" gives 30.
            String part1 = pingResult.substring(0, pingResult.indexOf("% packet loss"));
            split = part1.split(", ");
            if(split.length>0) {
                percentOfPacketsLost = Integer.parseInt(split[split.length-1]);
                // ping returns this exact message to decide that an exit status of 1 still counts
                // as a measurement.
                errorMsg="partial packet loss";
            }
            else {
                percentOfPacketsLost = 100;
                errorMsg="unable to get ping stats";
                 }
        } else if (pingResult.contains("unknown host"))
        {
            errorMsg="unknown host";
            firstPingDelay=-1;
        } else {
            // default
            errorMsg="unknown ping error";
            firstPingDelay=-1;
        }

        PingStat pingStat = new PingStat(minDelay, avgDelay, maxDelay, sigma, nbPingRep, percentOfPacketsLost, avgDelay,errorMsg,packetSize,firstPingDelay);
        return pingStat;
    }
}
