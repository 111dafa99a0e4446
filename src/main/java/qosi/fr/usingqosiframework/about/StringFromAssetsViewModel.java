/*
 * Reads two text assets, whose file names come from string resources, into a list exposed through
 * LiveData. The first call to getStringsMutableLiveData creates the LiveData, resolves both names
 * and reads both files synchronously on the calling thread. Later calls return the same object
 * without rereading, and getString reads the published list by index.
 */
package qosi.fr.usingqosiframework.about;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import qosi.fr.usingqosiframework.R;

import timber.log.Timber;

public class StringFromAssetsViewModel extends ViewModel {

    private MutableLiveData<ArrayList<String>> stringsMutableLiveData;
    private String termsFileName;
    private String policyFileName;

    public StringFromAssetsViewModel() {
    }

    /**
     * Because loadAssets publishes with setValue, LiveData requires the first call to come from
     * the main thread.
     */
    public LiveData<ArrayList<String>> getStringsMutableLiveData(Context context) {
        if (stringsMutableLiveData == null) {
            stringsMutableLiveData = new MutableLiveData<>();
            termsFileName = context.getResources().getString(R.string.terms_file);
            policyFileName = context.getResources().getString(R.string.policy_file);
            loadAssets(context);
        }
        return stringsMutableLiveData;
    }

    private void loadAssets(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(0, getStringContentOfFile(context, termsFileName));
        arrayList.add(1, getStringContentOfFile(context, policyFileName));
        stringsMutableLiveData.setValue(arrayList);
        Timber.d("LOADASSETS DONE");
    }

    /**
     * Returns an empty string before anything is loaded. After loading, the list holds exactly two
     * entries, so position must be 0 or 1.
     */
    public String getString(int position) {

        if (stringsMutableLiveData.getValue() != null && stringsMutableLiveData.getValue().size() > 0) {
            return stringsMutableLiveData.getValue().get(position);
        }
        return "";
    }


    /**
     * Decodes the file as UTF-8 and appends a newline after every line, so a file "a\nb" yields
     * "a\nb\n". On any exception the text read so far is returned, which is empty if the open
     * fails.
     */
    private String getStringContentOfFile(Context context, String fileName) {
        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;

        try {
            String str;

            in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            while ((str = in.readLine()) != null) {
                buf.append(str + "\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader stays null when opening the asset throws, so close runs only for a reader
            // that was actually opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("");
    }
}
