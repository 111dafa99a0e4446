/*
 * Shows the benchmark for one past test cycle: an accuracy and test-count line, plus one row per
 * KpiBenchmark with a coloured carrier name, a score in points and a formatted download value. The
 * CycleHistoric and Benchmark come from the arguments. When no benchmark is present the header is
 * hidden and a refresh button is shown instead. The button starts a thread that POSTs details of
 * the cycle as JSON to a remote service. It then parses an "OK" reply with BenchmarkParser,
 * redraws on the UI thread and saves the benchmark and its KPI entries through two stores linked
 * by the stored benchmark's id.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.JobClass.Benchmark;
import com.pelrolor.JobClass.KpiBenchmark;
import com.pelrolor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BenchmarkParser;
import unnamed.BenchmarkStore;
import unnamed.KpiBenchmarkStore;
import unnamed.MapUtils;
import unnamed.FragmentTransactor;
import unnamed.LiveEntities;

    public class HistoryDetailBenchmarkFragment extends Fragment    {

        LayoutInflater inflater;
        Unit unit;
        Resources resources;
        DecimalFormat bitrateFormat;
        View rootview;
        Typeface latoThinTypeface;
        Typeface regularTypeface;
        TextView accuracyAndNumberTextView;
        TextView aroundYouTextView;
        /**
         * A null value means there is nothing to show; it is written by the refresh thread and
         * read by initializeUI on the UI thread.
         */
        Benchmark benchmark;
        LinearLayout benchmarkHeader;
        Button refreshBenchmarkButton;

        /**
         * Supplies the location and other request fields, and h() is the key passed to
         * BenchmarkStore; the refresh thread requires it to be non-null.
         */
        CycleHistoric currentCycleHistoric;


        /**
         * The Bundle is expected to hold "currentCycleHistoric" and "benchmark", which onCreate
         * reads back.
         */
        public static HistoryDetailBenchmarkFragment newInstance(Bundle argument) {
            HistoryDetailBenchmarkFragment f = new HistoryDetailBenchmarkFragment();
            f.setArguments(argument);
            return f;

        }

        /**
         * Inflates one benchmark_item with no parent, fills its three texts and appends it to the
         * given group; it relies on resources, unit, bitrateFormat and regularTypeface already
         * being set by onCreateView.
         */
        void addBenchmark(ViewGroup rootview, final KpiBenchmark kpiBenchmark,LayoutInflater inflater ) {


            View view = View.inflate(getActivity(),R.layout.benchmark_item,null);

            TextView carrierTextView = (TextView) view.findViewById(R.id.carrierTextView);
            TextView scoreTextView = ( TextView ) view.findViewById(R.id.scoreTextView);
            TextView downloadTextView = ( TextView ) view.findViewById(R.id.downloadTextView);





            carrierTextView.setText(kpiBenchmark.b());


            try {
                // The colour is "#" plus a(), so "FF0000" gives "#FF0000"; if parseColor rejects
                // the value, for example "#12345" with five digits, the name falls back to the
                // application white colour.
                carrierTextView.setTextColor(Color.parseColor("#"+kpiBenchmark.a()));
            } catch (Exception e) {
                carrierTextView.setTextColor(getResources().getColor(R.color.applicationWhiteColor));
                e.printStackTrace();
            }

            carrierTextView.setTypeface(regularTypeface);

            // For example, if d() is 250, the text is "250 " followed by the result_points_cap
            // string.
            scoreTextView.setText(kpiBenchmark.d() + " "+resources.getString(R.string.result_points_cap));

            scoreTextView.setTypeface(regularTypeface);

            // c() is passed with unit and 1000L to MapUtils.a, formatted with bitrateFormat, and
            // followed by the string that MapUtils.a returns for unit.
            double bitrate = MapUtils.a(unit,1000L,kpiBenchmark.c());
            downloadTextView.setText(bitrateFormat.format(bitrate) + MapUtils.a(unit,getActivity()));
            downloadTextView.setTypeface(regularTypeface);

            rootview.addView(view);
        }

        /**
         * The benchmark views and the refresh button are shown in opposite states; INVISIBLE keeps
         * the hidden views' space, so the layout does not shift when they swap.
         */
        void initializeUI() {

            if (benchmark != null) {

                accuracyAndNumberTextView.setVisibility(View.VISIBLE);
                aroundYouTextView.setVisibility(View.VISIBLE);
                benchmarkHeader.setVisibility(View.VISIBLE);
                refreshBenchmarkButton.setVisibility(View.INVISIBLE);




                // Built as the accuracy string, then b(), two spaces, c(), a space and the
                // home_tests string.
                accuracyAndNumberTextView.setText(resources.getString(R.string.accuracy) + benchmark.b() +"  "+benchmark.c() + " " + resources.getString(R.string.home_tests));



                for (int i = 0; i < benchmark.d().size(); i++) {
                    addBenchmark((ViewGroup) rootview.findViewById(R.id.benchmark_layout), benchmark.d().get(i), inflater);
                }



            } else {
                accuracyAndNumberTextView.setVisibility(View.INVISIBLE);
                aroundYouTextView.setVisibility(View.INVISIBLE);
                benchmarkHeader.setVisibility(View.INVISIBLE);
                refreshBenchmarkButton.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
                // Without arguments both fields stay null, so initializeUI shows the refresh
                // button, and a later refresh needs currentCycleHistoric.
                if ( getArguments() != null) {
                    currentCycleHistoric = (CycleHistoric) getArguments().get("currentCycleHistoric");
                    benchmark = (Benchmark)  getArguments().get("benchmark");
                }

        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            rootview = inflater.inflate(R.layout.history_details_benchmark, container, false);


            resources = getActivity().getResources();
            // unit and bitrateFormat are chosen once per view creation, before any row is added,
            // and every row formats its value with them.
            unit = MapUtils.a(getActivity());
            bitrateFormat = MapUtils.a(unit);
            latoThinTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Thin.ttf");
            regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

            accuracyAndNumberTextView = (TextView) rootview.findViewById(R.id.accuracyAndNumberTextView);
               aroundYouTextView = (TextView) rootview.findViewById(R.id.aroundYouTextView);
               benchmarkHeader  =  (LinearLayout) rootview.findViewById(R.id.benchmark_header);
            refreshBenchmarkButton =  (Button) rootview.findViewById(R.id.refreshBenchmarkButton);
            refreshBenchmarkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshBenchmarkFromServer();
                        }
            });

            accuracyAndNumberTextView.setTypeface(latoThinTypeface);
            aroundYouTextView.setTypeface(latoThinTypeface);



            // Must run after every field above is set, because addBenchmark and the visibility
            // changes use them.
            initializeUI();
            return rootview;

        }
        @Override
        public void onInflate(Activity activity, AttributeSet attributes, Bundle savedInstanceState) {

            // Runs the a().a(this).a() chain on the child fragment manager before delegating to
            // the superclass.
            FragmentTransactor nestedChildFragmentManager = getChildFragmentManager();
            if (nestedChildFragmentManager != null) {
                nestedChildFragmentManager.a().a(HistoryDetailBenchmarkFragment.this).a();
            }

            super.onInflate(activity, attributes, savedInstanceState);

        }

        void refreshBenchmarkFromServer() {

            // The request runs on its own thread because Android does not allow network access on
            // the main thread.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    try {


                        JSONObject json = new JSONObject();

                        json.put("ccg", LiveEntities.a(getActivity()).ap());
                        // Index 1 of o() is read, so the cycle needs at least two entries there;
                        // otherwise the exception is swallowed by the outer catch and nothing
                        // changes.
                        json.put("longitude", currentCycleHistoric.o().get(1).k() + "");
                        json.put("latitude", currentCycleHistoric.o().get(1).l() + "");
                        json.put("mMs", currentCycleHistoric.d());
                        json.put("mMn", LiveEntities.a(getActivity()).ag());
                        json.put("nTy", currentCycleHistoric.l());



                        URL url = new URL("https://api.speedtest-service.example/benchmark.php");


                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Timeouts are 8 s to connect and 10 s to read; getOutputStream already
                        // opens the connection, so the later connect() has no further effect.
                        conn.setConnectTimeout(8000);
                        conn.setReadTimeout(10000);
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Accept", "application/json");
                        conn.setRequestMethod("POST");


                        OutputStreamWriter out = new OutputStreamWriter(
                                conn.getOutputStream());

                        out.write(json.toString());
                        out.close();






                        conn.connect();




                        InputStream in;
                        // getInputStream throws IOException for an HTTP error status; that is
                        // caught silently and the current benchmark is kept.
                        try {
                            in = conn.getInputStream();

                            if (in != null) {
                                // Each line gets a "\n" added back, and the whole text is trimmed
                                // before parsing.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                                StringBuilder sb = new StringBuilder();
                                String line = null;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                in.close();


                                JSONObject json_result = null;

                                try {
                                    json_result = new JSONObject(sb.toString().trim());
                                    // Only a "status" of "OK" is used; a missing status or
                                    // malformed JSON throws JSONException, which sets benchmark to
                                    // null.
                                    if (json_result.getString("status").equals("OK")) {

                                        Benchmark bench = (new BenchmarkParser(getActivity())).a(json_result);
                                        benchmark =  bench;
                                        // The UI is redrawn before the stores are written, so the
                                        // display does not wait on saving.
                                        refreshUIForBenchmark();


                                        // Keyed on the cycle's h(); c() is read before b() is
                                        // called, and that id then links the KPI rows.
                                        BenchmarkStore benchmarkStore = new BenchmarkStore(getActivity(), currentCycleHistoric.h());
                                        benchmarkStore.a();
                                        benchmarkStore.a(bench);
                                        long idBenchmark = benchmarkStore.c();
                                        benchmarkStore.b();


                                        // Each KPI entry of the parsed benchmark is added between
                                        // a() and b() of a store created with idBenchmark.
                                        KpiBenchmarkStore kpiBenchmarkStore = new KpiBenchmarkStore(getActivity(), idBenchmark);
                                        kpiBenchmarkStore.a();
                                        for (int i = 0; i < bench.d().size(); i++)
                                            kpiBenchmarkStore.a(bench.d().get(i));
                                        kpiBenchmarkStore.b();



                                    }
                                } catch (JSONException e) {
                                    benchmark = null;
                                }
                            }
                        } catch (IOException e) {
                        }

                    } catch (final Exception e2) {
                    }
                }

            };

            // Any exception from start() is swallowed, so a failed start leaves the screen
            // unchanged.
            try {
                thread.start();
            } catch (Exception e) {
            }
        }

        void refreshUIForBenchmark() {
            // initializeUI changes views, so it is posted to the UI thread rather than run on the
            // refresh thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    initializeUI();


                }
            });

        }


    }
