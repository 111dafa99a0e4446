/*
 * Provides a list preference whose choices map to int values, parsed from the string entry-values
 * attribute when the preference is constructed. Overrides that take or return strings convert to
 * and from int and route through setIntValue, which stores the value and skips redundant updates.
 * The summary is built by formatting the selected entry label into a stored format string. Saved
 * instance state carries the int in the SavedState parcelable, and restoring it goes through
 * setIntValue again.
 */
package com.pelrolor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.aj;
import android.util.AttributeSet;

import com.pelrolor.R;

/**
 * Like the default ListPreference, but the values are integers and not String
 */
public class IntegerListPreference extends ListPreference
{
    private CharSequence[] entries;
    /**
     * Parsed once in the constructor and kept in the same order as entries, so index i in one
     * array matches index i in the other.
     */
    private int[] entryValues;

    private int value;

    private String summaryFormat;
    /**
     * Marks that a value has been assigned at least once, so that an initial value of 0 is still
     * stored even though the field already starts at 0.
     */
    private boolean valueSet;

    public IntegerListPreference(Context context) {
        this(context, null);
    }

    public IntegerListPreference(Context context, AttributeSet attrs) {
        this(context, attrs,R.attr.dialogPreferenceStyle);
    }

    public IntegerListPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public IntegerListPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, aj.ListPreference, defStyle, defStyleRes);
        entries = android.support.v4.content.a.j.c(a, 2, 0);

        CharSequence[] integerStringArray = android.support.v4.content.a.j.c(a, 3, 1);
        entryValues = new int[integerStringArray.length];
        for(int i=0;i<integerStringArray.length;i++) {
            // Each value string must be a decimal integer: "10" becomes 10, while "ten" throws
            // NumberFormatException and construction fails.
            entryValues[i] = Integer.parseInt(integerStringArray[i].toString());
        }
        // Recycled before the second TypedArray is obtained from the same context.
        a.recycle();

        a = context.obtainStyledAttributes(attrs, aj.Preference, defStyle, defStyleRes);
        summaryFormat = android.support.v4.content.a.j.b(a, 25, 7);
        a.recycle();
    }

    @Override
    public void b(String value) {
        // A non-numeric string throws here, unlike c(String), which maps it to -1.
        setIntValue(Integer.parseInt(value));
    }

    public void setIntValue(int value) {
        final boolean changed = this.value != value;
        // Example: with value 0 and valueSet false, setIntValue(0) stores 0 and calls b(0), but
        // skips i() because changed is false.
        if (changed || !valueSet) {
            this.value = value;
            valueSet = true;
            b(value);
            if (changed) {
                i();
            }
        }
    }

    @Override
    public String o() {
        return String.valueOf(value);
    }

    @Override
    public CharSequence n() {
        final CharSequence entry = p();
        if (summaryFormat == null) {
            // With no format stored, null is returned.
            return summaryFormat;
        }
        // Example: the format "Every %s" with the entry "Week" gives "Every Week"; a null entry is
        // formatted as "null".
        return String.format(summaryFormat, entry);
    }

    @Override
    public void a(CharSequence summary) {
        super.a(summary);
        // Keeps summaryFormat in step with the summary passed in, so that n() later uses it as the
        // format.
        if (summary == null && summaryFormat != null) {
            summaryFormat = null;
        } else if (summary != null && !summary.equals(summaryFormat)) {
            summaryFormat = summary.toString();
        }
    }

    @Override
    public CharSequence p() {
        int index = getValueIndex();
        // Returns the label at the same index as the matching value, or null when the value is not
        // in entryValues.
        return index >= 0 && entries != null ? entries[index] : null;
    }

    @Override
    public CharSequence[] l()
    {
        return entries;
    }

    @Override
    public CharSequence[] m()
    {
        // Builds a new string array on each call from the int values.
        String[] ret = new String[entryValues.length];
        for(int i=0;i<entryValues.length;i++) {
            ret[i] = String.valueOf(entryValues[i]);
        }
        return ret;
    }

    public int indexOfValue(int value) {
        if (entryValues != null) {
            // The scan runs from the end, so with duplicate values the last index wins: for values
            // {5, 7, 5}, looking up 5 gives 2.
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i]==value) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int c(String value) {
        int intValue;

        try {
            intValue = Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            // A non-numeric string gives the same -1 as a value that is not found.
            return -1;
        }

        return indexOfValue(intValue);
    }

    private int getValueIndex() {
        return indexOfValue(value);
    }


    @Override
    protected Object a(TypedArray a, int index) {
        // The default attribute must be an integer string; the boxed Integer is what a(boolean,
        // Object) receives.
        return Integer.parseInt(a.getString(index));
    }

    @Override
    protected void a(boolean restoreValue, Object defaultValue) {
        // When not restoring, the default produced by a(TypedArray, int) is unboxed.
        setIntValue(restoreValue ? c(value) : (Integer) defaultValue);
    }

    @Override
    protected Parcelable k() {
        final Parcelable superState = super.k();
        // In this case the parent state is returned without the int.
        if (D()) {
            return superState;
        }

        final IntegerListPreference$SavedState myState = new IntegerListPreference$SavedState(superState);
        myState.value = value;
        return myState;
    }

    @Override
    protected void a(Parcelable state) {
        // Only the exact SavedState class is accepted; any other state goes to the parent
        // unchanged.
        if (state == null || !state.getClass().equals(IntegerListPreference$SavedState.class)) {
            // No state of ours was saved
            super.a(state);
            return;
        }

        IntegerListPreference$SavedState myState = (IntegerListPreference$SavedState) state;
        // The parent state is restored before the int is applied.
        super.a(myState.getSuperState());
        setIntValue(myState.value);
    }

}
