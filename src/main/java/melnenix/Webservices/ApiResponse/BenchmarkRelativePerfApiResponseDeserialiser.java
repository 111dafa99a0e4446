/*
 * Gson deserialiser that reads a bare JSON array of benchmark entries, each with protocol, value
 * and gap, into a list of QSBenchmarkRelativePerf. Unlike the envelope deserialisers, it reads no
 * meta or code and returns a plain List. Protocol strings map to QSActionType, with several
 * aliases sharing one type, and entries with an unrecognised protocol are skipped.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.TestModule.Model.QSActionType;

public class BenchmarkRelativePerfApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY          = "content";

    @Override
    public List<QSBenchmarkRelativePerf> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Starts empty, so an array with no recognised entries yields an empty list, not null.
        List<QSBenchmarkRelativePerf> benchmarkRelativePerfs = new ArrayList<>(0);

        JsonArray bodyArray = json.getAsJsonArray();
        if (bodyArray == null) {
            return null;
        }

        for(JsonElement element : bodyArray){
            JsonObject obj = element.getAsJsonObject();

            String type = obj.get("protocol").getAsString();
            // value and gap are read as doubles and autoboxed; every entry must carry protocol,
            // value and gap.
            Double value = obj.get("value").getAsDouble();
            Double gap = obj.get("gap").getAsDouble();

            QSActionType qsActionType;
            // youtube, streaming and stream all map to stream, and upload maps to uploadGenerated.
            // For example, protocols ["youtube","ping","upload"] give two entries, stream then
            // uploadGenerated, because ping falls to default and continue skips it.
            switch(type){
                case "download" : qsActionType = QSActionType.download; break;
                case "youtube":
                case "streaming":
                case "stream" : qsActionType = QSActionType.stream; break;
                case "upload" : qsActionType = QSActionType.uploadGenerated; break;
                case "web" : qsActionType = QSActionType.web; break;
                case "latency" : qsActionType = QSActionType.latency; break;
                default: continue;
            }

            benchmarkRelativePerfs.add(new QSBenchmarkRelativePerf(qsActionType, value, gap));


        }
        return benchmarkRelativePerfs;
    }

}
