/*
 * Shows a single string in a text view. The string comes first from saved state, then from the
 * EXTRA_TEXT argument, and otherwise from an error message resource. The inflated view is cached
 * in mView, so later onCreateView calls reuse it and only refresh its text.
 */
package qosi.fr.usingqosiframework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;

/**
 * To create an instance of this fragment, use new Fragment() and
 * setArguments(Bundle);
 */
public class TextViewUniqueFragment extends Fragment {

    public final static String EXTRA_TEXT = "extra_text";
    TextView mTextview;
    private String mText;
    private View mView;

    public TextViewUniqueFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored with putSerializable, then read back with getString in onCreateView, which
        // returns the stored object as a String.
        outState.putSerializable(EXTRA_TEXT, mText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_textview, container, false);
            mTextview = mView.findViewById(R.id.id_textview);
        }
        if (savedInstanceState != null) {
            mText = savedInstanceState.getString(EXTRA_TEXT);
        } else if (getArguments() != null) {
            // The default is the current mText. On first creation it is null, so a bundle without
            // the key leaves the text null.
            mText = getArguments().getString(EXTRA_TEXT, mText);
        } else {
            mText = getResources().getString(R.string.webview_error_msg_view_not_loaded);
        }

        initTexts(mText);
        return mView;
    }

    private void initTexts(String text) {
        mTextview.setText(text);
    }
}
