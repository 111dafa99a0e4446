/*
 * Holds one row of a test explanation: a description, a color, a percentage and an action type,
 * plus the Context given at construction. Each field has a getter and setter pair, and nothing is
 * validated.
 */
package qosi.fr.usingqosiframework.testResult.explaination.model;

import android.content.Context;

import melnenix.TestModule.Model.QSActionType;

public class TestItem {

    private Context mContext;
    private String mDescStr;
    private int mColor;
    /**
     * Stored as given, with no clamping, so the caller decides the scale and range.
     */
    private float mPercent;
    private QSActionType mType;

    public TestItem(Context context, String description, int color, float percent, QSActionType type) {
        this.mContext = context;
        this.mDescStr = description;
        this.mColor = color;
        this.mPercent = percent;
        this.mType = type;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getmDescStr() {
        return mDescStr;
    }

    public void setmDescStr(String mDescStr) {
        this.mDescStr = mDescStr;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public float getmPercent() {
        return mPercent;
    }

    public void setmPercent(float mPercent) {
        this.mPercent = mPercent;
    }

    public QSActionType getmType() {
        return mType;
    }

    public void setmType(QSActionType mType) {
        this.mType = mType;
    }
}
