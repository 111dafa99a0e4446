/*
 * Parcelable state for one sort button in the history list. It holds the button id, a first-click
 * flag and a sort direction, which is one of STATE_ACTIVE_ASC or STATE_ACTIVE_DESC. The two
 * drawable constants are the selected and unselected backgrounds.
 */
package qosi.fr.usingqosiframework.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import qosi.fr.usingqosiframework.R;

/**
 * HistoryButtonState for the sort history list
 */
public class HistoryButtonState implements Parcelable{

    public static final int DRAWABLE_SELECTED=R.drawable.button_history_selected_selector;
    public static final int DRAWABLE_UNSELECTED=R.drawable.button_history_unselected_selector;
    public static final int STATE_ACTIVE_ASC=0;
    public static final int STATE_ACTIVE_DESC=1;
    private boolean firstClic;
    private int id;

    /**
     * Expected to hold STATE_ACTIVE_ASC or STATE_ACTIVE_DESC.
     */
    private int state;

    public HistoryButtonState(boolean firsClic, int id, int state) {
        this.firstClic = firsClic;
        this.id = id;
        this.state = state;
    }
    public boolean isFirstClic() {
        return firstClic;
    }

    public void setFirstClic(boolean firstClic) {
        this.firstClic = firstClic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, id then state, must match the read order in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeInt(state);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    private HistoryButtonState(Parcel in) {
        id = in.readInt();
        state = in.readInt();
    }

    public static final Parcelable.Creator<HistoryButtonState> CREATOR = new Parcelable.Creator<HistoryButtonState>() {
        @Override
        public HistoryButtonState createFromParcel(Parcel source) {
            return new HistoryButtonState(source);
        }

        @Override
        public HistoryButtonState[] newArray(int size) {
            return new HistoryButtonState[size];
        }
    };

}
