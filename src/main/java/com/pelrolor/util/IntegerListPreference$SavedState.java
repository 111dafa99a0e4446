/*
 * Carries the preference's integer value through a Parcel on top of the parent saved state. The
 * Parcel constructor must read the int right after the parent's data, in the same order
 * writeToParcel writes it.
 */
package com.pelrolor.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.preference.Preference$BaseSavedState;

class IntegerListPreference$SavedState extends Preference$BaseSavedState
{
    public static final Parcelable.Creator<IntegerListPreference$SavedState> CREATOR = new SavedStateCreator();

    int value;

    public IntegerListPreference$SavedState(Parcel paramParcel)
    {
        super(paramParcel);
        this.value = paramParcel.readInt();
    }

    public IntegerListPreference$SavedState(Parcelable paramParcelable)
    {
        super(paramParcelable);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        super.writeToParcel(paramParcel, paramInt);
        paramParcel.writeInt(this.value);
    }
}
