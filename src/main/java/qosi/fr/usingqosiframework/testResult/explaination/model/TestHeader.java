/*
 * Holds the values for the header of a test explanation: a main icon, a title, a secondary icon
 * with its color and description, and the action type it belongs to. Every value is set through
 * the constructor and can be replaced later through the setters. Nothing is validated or derived,
 * so callers see exactly what they stored.
 */
package qosi.fr.usingqosiframework.testResult.explaination.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import melnenix.TestModule.Model.QSActionType;

public class TestHeader {

    /**
     * Kept from the constructor, but unlike TestItem this class has no getter or setter for it,
     * and nothing in the class reads it.
     */
    private Context mContext;
    private Drawable mMainIconDrw;
    private String mTitleStr;
    private Drawable mSubIconDrw;
    /**
     * Stored as the packed int the caller passes. The class does not check or convert it.
     */
    private int mColor;
    private String mSubDescStr;
    private QSActionType mType;

    public TestHeader(Context context, Drawable mainIcon, String title, Drawable subIcon, int color, String subDescStr, QSActionType type) {
        this.mContext = context;
        this.mMainIconDrw = mainIcon;
        this.mTitleStr = title;
        this.mSubIconDrw = subIcon;
        this.mColor = color;
        this.mSubDescStr = subDescStr;
        this.mType = type;
    }

    public Drawable getmMainIconDrw() {
        return mMainIconDrw;
    }

    public void setmMainIconDrw(Drawable mMainIconDrw) {
        this.mMainIconDrw = mMainIconDrw;
    }

    public String getmTitleStr() {
        return mTitleStr;
    }

    public void setmTitleStr(String mTitleStr) {
        this.mTitleStr = mTitleStr;
    }

    public Drawable getmSubIconDrw() {
        return mSubIconDrw;
    }

    public void setmSubIconDrw(Drawable mSubIconDrw) {
        this.mSubIconDrw = mSubIconDrw;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public String getmSubDescStr() {
        return mSubDescStr;
    }

    public void setmSubDescStr(String mSubDescStr) {
        this.mSubDescStr = mSubDescStr;
    }

    public QSActionType getmType() {
        return mType;
    }

    public void setmType(QSActionType mType) {
        this.mType = mType;
    }
}
