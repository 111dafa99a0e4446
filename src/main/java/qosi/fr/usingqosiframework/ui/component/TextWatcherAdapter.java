package qosi.fr.usingqosiframework.ui.component;

import android.text.Editable;
import android.text.TextWatcher;

/** TextWatcher whose methods do nothing: override only the ones needed */
public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Called on every change. The sign-up form overrides this method to store the text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
