/*
 * Measures TCP connect latency to the host named by the action's resource: `initialize` extracts
 * the host, and `doTest` starts a background thread that runs `run`. `run` connects to the first
 * resolved address on port 80 `count` times and records each successful connect time in
 * milliseconds. It then builds statistics (min, max, average, median, standard deviation, jitter,
 * loss), keeps them in `pingResponse`, writes them into the comment string and reports them to the
 * completion handler. `initialize` must come before `doTest`, because `run` reads `host`.
 * `doAfterTest` reads `pingResponse` for an ok status, so it relies on `run` having reached
 * `buildResult`.
 */
package melnenix.TestModule.Engine.Testers;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPingTCP;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.PingUtils.PingTCPStat;

public class QSPingTCPTester extends QSGenericTester {
    private static final String TAG = "TCPPingTest";

    PingTCPStat pingResponse;

    private ICompletionHandler testCompletionHandler;

    HashMap resultMap = null;

    /**
     * Alias of this instance, read by `handleTimeout` for the launch fields.
     */
    QSPingTCPTester that = this;

    private int count;
    private String host;
    /**
     * Every attempt targets this port; nothing in this class changes it.
     */
    private int port = 80;

    private static final int BITS_IN_BYTE = 8;
    /**
     * Number of decimal places kept by `limitDigits`.
     */
    private static final int DECIMAL = 3;


    QSPingTCPTester(QSAction action) {
        super(action);

        QSExtraConfigurationPingTCP extra = (QSExtraConfigurationPingTCP) action.getExtra();
        // The number of connect attempts made by `run`, and the divisor used for the loss
        // percentage.
        count = extra.getCount();
    }

    @Override
    public void abort() {

    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        setProgress(0);
        host = getHostName(this.getAction().getResource());
        // Without a host the test cannot start, so the handler gets an initialisation error with a
        // timestamped failed-status map instead of success.
        if (host == null) {
            HashMap resultMap = new HashMap(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            resultMap.put("status", QSTestStatus.failed);

            completionHandler.onError(QSTestError.initialisationFailed, "unable to determine host",
                    resultMap);
            return;
        }
        completionHandler.onSuccess(null);
    }


    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {

        testCompletionHandler = completionHandler;
        // The attempts block for up to 20 s each, so they run off the caller's thread and `doTest`
        // returns at once. An exception escaping `run` is only printed, and this path makes no
        // handler call.
        Thread pingThread = new Thread(() -> {
            try {
                run(testCompletionHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        pingThread.start();


    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testMetrics, ICompletionHandler completionHandler) {
        if (testMetrics != null && status == QSTestStatus.ok) {
            // Offsets the start time by the first retained sample. For example, a start of
            // 5,000,000,000 ns gives 5000 ms, and a first delay of 23.4 ms is truncated to 23,
            // giving 5023 ms.
            long ms = testMetrics.getNanoStartTime() / 1000000 + (long) pingResponse.getFirstPingDelay();
            testMetrics.setInitializedDate(new Date(ms));
            resultMap = new HashMap(4);
            resultMap.put("time", testMetrics.getElapsedTime());
            resultMap.put("status", status);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            resultMap.put("metrics", testMetrics);
            completionHandler.onSuccess(resultMap);

        } else {
            completionHandler.onSuccess(null);
        }
    }


    @Override
    public HashMap handleTimeout() {
        HashMap resultMap = new HashMap(2);
        // Launch time and date are added only when they have been set, so a timeout before launch
        // reports status alone.
        if (that.nanoLaunchTime > 0) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null) resultMap.put("launchDate", that.launchDate);
        resultMap.put("status", QSTestStatus.timeout);
        return resultMap;
    }

    /**
     * Enum representing a response returned from a ping attempt
     */
    enum CodeType {
        SUCCESS, TIME_OUT, NOT_REACH, UNKNOWN_HOST, STOPPED;
    }

    /**
     * Method that properly formats an error code to return to the user
     * @param code The code to be formatted
     * @return The formatted string cooresponding to the error code
     */
    private String getErrorMsg(CodeType code) {
        String error = "unknown";
        switch (code) {
            case SUCCESS:
                error = "success";
                break;

            case STOPPED:
                error = "stopped";
                break;

            case TIME_OUT:
                error = "time_out";
                break;

            case NOT_REACH:
                error = "not_reach";
                break;

            case UNKNOWN_HOST:
                error = "unknown_host";
                break;
        }

        return error;
    }



    /**
     * Runs the TCP ping test
     */
    private void run(ICompletionHandler completionHandler) {
        // Only the first address returned by DNS is measured; failed resolution is reported as a
        // test failure with an empty comment.
        testCompletionHandler = completionHandler;
        int times = count;
        InetAddress[] allAddresses = null;
        try {
            allAddresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            setComment("");
            completionHandler.onError(QSTestError.failedDuringTest, "", null);
            return;
        }

        String ip = allAddresses[0].getHostAddress();
        InetSocketAddress socketAddress = new InetSocketAddress(ip, port);

        // Boxed `Float` slots stay null for failed attempts so they can be stripped out before the
        // statistics.
        Float[] cacheTimes = new Float[times];
        int numErrPacket = 0;
        int index = -1;
        // start test
        for (int i = 0; i < times; i++) {
            long timePing = System.nanoTime();
            CodeType respCode = CodeType.SUCCESS;
            try {
                connect(socketAddress, 20000);
            } catch (IOException e) {
                e.printStackTrace();
                respCode = CodeType.NOT_REACH;
                if (e instanceof SocketTimeoutException)
                    respCode = CodeType.TIME_OUT;
                // A failure on the very first attempt aborts the whole test. Later failures only
                // count toward packet loss, so the first slot always holds a time once the loop
                // completes.
                if (i == 0) {
                    setComment("");
                    completionHandler.onError(QSTestError.failedDuringTest, "", null);
                    return;
                }
                numErrPacket++;
            }

            timePing = System.nanoTime() - timePing;
            // Converts elapsed nanoseconds to fractional milliseconds, e.g. 12,345,678 ns becomes
            // 12.345678 ms.
            float timePingFloat = timePing / 1000000f;
            if (respCode == CodeType.SUCCESS)
                cacheTimes[i] = limitDigits(timePingFloat);


            // Paces attempts to roughly 100 ms apart. A 30 ms connect is followed by a 70 ms
            // sleep, and connects of 100 ms or more get no sleep.
            if (100 > timePingFloat && timePingFloat > 0) {
                try {
                    Thread.sleep((long) (100 - timePingFloat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index = i;
        }
        // Every loop pass either sets `index` or returns, so this branch is taken only when
        // `count` is zero or negative.
        if (index == -1) {
            setComment("");
            completionHandler.onError(QSTestError.failedDuringTest, "", null);
            return;
        }

        Log.d(TAG, "times ==> " + Arrays.toString(cacheTimes));
        // Nulls are removed, then the first attempt's time is dropped when another sample remains.
        // For example, [30.1, null, 12.0, 11.5] becomes [12.0, 11.5].
        ArrayList<Float> times_new = new ArrayList<Float>(Arrays.asList(cacheTimes));
        times_new.removeAll(Collections.singleton(null));
        if (times_new.size() > 1){
            times_new.remove(0);
        }
        pingResponse = buildResult(times_new, times_new.size(), ip,
                getPercentDropped(numErrPacket, this.count));

        String results = "_|" + "min:" + pingResponse.getMinTime() +
                "|max:" + pingResponse.getMaxTime() +
                "|med:" + pingResponse.getMedian() +
                "|avg:" + pingResponse.getAvgTime() +
                "|sig:" + pingResponse.getStddevTime() +
                "|pl:" + pingResponse.getPercentDropped() +
                "|jit:" + pingResponse.getJitter() + "_|";
        setComment(results);
        Log.d(TAG, "times ==> " + times_new.toString());
        Log.d(TAG, "results ==> " + results);
        resultMap = new HashMap();
        resultMap.put("status", QSTestStatus.ok);
        // `specificTime` with `time` set to the average tells the caller to use the measured
        // average, not elapsed wall time.
        resultMap.put("calculationType", QSTimeCalculation.specificTime);
        resultMap.put("avgTime", pingResponse.getAvgTime());
        resultMap.put("firstPingDelay", pingResponse.getFirstPingDelay());
        resultMap.put("jitter", pingResponse.getJitter());
        resultMap.put("maxTime", pingResponse.getMaxTime());
        resultMap.put("median", pingResponse.getMedian());
        resultMap.put("minTime", pingResponse.getMinTime());
        resultMap.put("percentDropped", pingResponse.getPercentDropped());
        resultMap.put("sigma", pingResponse.getStddevTime());
        resultMap.put("time", pingResponse.getAvgTime());
        completionHandler.onSuccess(resultMap);
    }

    private float limitDigits(float f) {
        // Rounds to `DECIMAL` places through a US-locale string, e.g. 12.34567 becomes "12.346"
        // and then 12.346f.
        return Float.parseFloat(String.format(Locale.US, "%." + DECIMAL + "f", f).replace(',', '.'));
    }

    /**
     * Constructs a PingTCPStat object from the measured ping times
     * @param traceResponse The measured ping times
     * @param count The number of ping times to use
     * @param destination The destination IP address pinged
     * @param percentDropped The percentage of dropped packets
     * @return A PingTCPStat containing the computed results of the ping test
     */
    private PingTCPStat buildResult(List<Float> traceResponse, int count, String destination,
                                    float percentDropped) {
        float maxTime = 0;
        // The large starting minimum and zero maximum are replaced by the first sample, since
        // every time is positive.
        float minTime = 1000000;
        float timeSum = 0;
        for (int i = 0; i < count; i++) {
            Float j = traceResponse.get(i);

            if (j > maxTime)
                maxTime = j;
            if (j < minTime)
                minTime = j;

            timeSum += j;
        }

        float avg = timeSum / count;
        avg = limitDigits(avg);


        // Arguments are evaluated left to right, so jitter and the first sample come from the
        // original order before `getMedian` sorts the list in place.
        this.pingResponse = new PingTCPStat(destination, maxTime, minTime, avg,
                limitDigits(getStandardDeviationTime(traceResponse)), count + 1,
                percentDropped, limitDigits( getJitter(traceResponse)), limitDigits(timeSum),
                getErrorMsg(CodeType.SUCCESS), traceResponse.get(0),
                getMedian(traceResponse));

        return this.pingResponse;
    }

    /**
     * Sorts the caller's list, so any order-dependent value must be computed before this call.
     * Even sizes average the two middle values, e.g. [1, 2, 3, 4] gives (3 + 2) / 2 = 2.5, while
     * [5, 1, 3] gives 3.
     */
    private  float getMedian(List<Float> pings) {
        // sort array
        Collections.sort(pings);

        // get median based on size of array
        float median = 0.0f;
        int size = pings.size();

        // if odd, get middle of array
        if (pings.size() % 2 == 1)
            median = (float) pings.get(size / 2);

            // if even, get average of middle
        else {
            int middle1 = size / 2;
            int middle2 = middle1 - 1;

            float middleval1 = (float) pings.get(middle1);
            float middleval2 = (float) pings.get(middle2);

            median = (middleval1 + middleval2) / 2;
        }

        return median;
    }
    /**
     * Jitter is the mean absolute difference between consecutive samples, e.g. [10, 14, 11] gives
     * (4 + 3) / 2 = 3.5. A single sample yields 0, and `run` always supplies at least one.
     */
    private float  getJitter(List<Float>  timesCache) {
        float jitter = 0.0f;
        float meanDifference = 0.0f;
        int size = timesCache.size();
        float[] sub = new float[size - 1];


        if(size > 1) {
            for(int i = 0 ; i < size - 1;i++) {
                sub[i] = timesCache.get(i) - timesCache.get(i+1);

                if(sub[i] < 0) {
                    sub[i] = (-1) * sub[i];
                }
            }
            for(int i = 0 ; i < size - 1;i++) {
                meanDifference = meanDifference + sub[i];
            }
            meanDifference = meanDifference / ((float)size - 1.0f);
            jitter = meanDifference;
        }
        return jitter;
    }

    /**
     * Method for calculating the standard deviation of ping times
     * @param traceResponse List of ping results
     * @return The standard deviation of the list of ping results
     */
    private float getStandardDeviationTime(List<Float> traceResponse) {
        // One sample has no spread, and continuing would divide by zero in the n − 1 denominator.
        if (traceResponse.size() == 1)
            return 0;

        float sumOfSquares = 0;

        float total = 0;
        for (Float x : traceResponse)
            total += x;

        float average = total / traceResponse.size();

        float[] differences = new float[traceResponse.size()];
        for (int i = 0; i < differences.length; i++) {
            differences[i] = traceResponse.get(i) - average;
        }

        float[] squares = new float[traceResponse.size()];
        for (int i = 0; i < squares.length; i++) {
            squares[i] = differences[i] * differences[i];
        }

        for (float x : squares)
            sumOfSquares += x;

        // Sample standard deviation with n − 1. For [10, 14, 12] the mean is 12, the squares sum
        // to 8, 8 / 2 = 4, and the result is 2.
        float sigma = (float) Math.sqrt(sumOfSquares / (traceResponse.size() - 1));

        return sigma;
    }

    /**
     * Each attempt opens a fresh socket and measures a full connect. The `finally` block closes
     * the socket on success and failure alike, so no connection outlives an attempt.
     */
    private void connect(InetSocketAddress socketAddress, int timeOut) throws IOException {
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(socketAddress, timeOut);
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing lets `run` classify a `SocketTimeoutException` as `TIME_OUT` and any
            // other I/O failure as `NOT_REACH`.
            throw e;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Method that takes a url and extracts the host to ping
     * @param url The url to extract the host from
     * @return The host recovered from the url
     */
    public String getHostName(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            // Unparseable input is returned unchanged and used as the host.
            return url;
        }

        // Input without a scheme, such as "example.com", parses with no host and the whole text as
        // path, so the path is used instead.
        String domain = uri.getHost() == null ? uri.getPath() : uri.getHost();
        Log.d(TAG, "domain =" + (domain == null ? "" : (domain.startsWith("www.") ? domain.substring(4) : domain)));
        return domain == null ? "" : (domain.startsWith("www.") ? domain.substring(4) : domain);
    }

    /**
     * Calculates packet loss percentage
     * @param numErrs The number of dropped packets
     * @param count The number of pings sent
     * @return The percentage of dropped packets
     */
    private float getPercentDropped(int numErrs, int count) {
        if (numErrs == 0) return 0;
        else {
            // Percentage of attempts that failed after the first, e.g. 2 failures out of 10 gives
            // 20.0.
            float percent = ( (float) numErrs / (float) count)*100f;
            return percent;
        }
    }
}
