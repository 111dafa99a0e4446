/*
 * Fills one history row with the date as day/month/year, the score or a dash when it is zero, and
 * the download and upload speeds. The speeds are converted into the unit held by
 * QosiApp.sessionManager and shown with two decimals and that unit's short name. The row also
 * shows the technology icon. When no icon exists, or the cycle's scenario shows that the test gave
 * no usable result, the icon is hidden and a text placeholder takes its place. Row taps reach the
 * ClickListener that the adapter sets through setClickListener.
 */
package qosi.fr.usingqosiframework.history.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioType;

public class HistoryTabDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private ClickListener mListener;

    protected TextView mDate;
    protected TextView mScore;
    protected TextView mDl;
    protected TextView mUl;
    protected ImageView mTechno;
    protected TextView mTechnoEmpty;

    HistoryTabDetailViewHolder(View v) {
        super(v);

        mDate = v.findViewById(R.id.id_item_history_detail_date_tv);
        mScore = v.findViewById(R.id.id_item_history_detail_score_tv);
        mDl = v.findViewById(R.id.id_item_history_detail_dl_tv);
        mUl = v.findViewById(R.id.id_item_history_detail_ul_tv);
        mTechno = v.findViewById(R.id.id_item_history_detail_techno_iv);
        mTechnoEmpty = v.findViewById(R.id.id_item_history_detail_techno_tv);



        // The whole row is the click target, and onClick passes each tap to mListener, which must
        // be set before the first tap.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        mListener.onClick();
    }

    public interface ClickListener {
        void onClick();
    }

    public void setClickListener(ClickListener listener) {

        this.mListener = listener;
    }

    public void fillView(Context context,QSHistoryEntry item) {

        // Two-digit day and month with a four-digit year, written in the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
        mDate.setText(formatter.format(item.getDate()));
        // A score of 0 counts as no score and shows as a dash, while 87 shows as 87.
        mScore.setText(item.getScore() == 0 ? "-" : String.valueOf(item.getScore()));

        // The value in the session's unit is printed with two decimals in the default locale, so
        // 8.5 becomes 8.50, or 8,50 where the comma is the decimal sign, followed by the unit's
        // localized short name.
        mDl.setText(String.format("%s %s",
                String.format(Locale.getDefault(),"%.2f",item.getDl().intoUnit(QosiApp.sessionManager.getUnit())),
                QosiApp.sessionManager.getUnit().getLocalizedShortName(context)));

        mUl.setText(String.format("%s %s",
                String.format(Locale.getDefault(),"%.2f",item.getUl().intoUnit(QosiApp.sessionManager.getUnit())),
                QosiApp.sessionManager.getUnit().getLocalizedShortName(context)));

        // A null icon means the helper knows no technology for the entry. Each branch sets both
        // views, because a recycled holder may come from a row in the other state.
        if(getTechno(context,item) == null){

            mTechno.setVisibility(View.INVISIBLE);
            mTechnoEmpty.setText("-");
            mTechnoEmpty.setVisibility(View.VISIBLE);
        }else {
            mTechno.setImageDrawable(getTechno(context,item));
            mTechno.setVisibility(View.VISIBLE);
            mTechnoEmpty.setVisibility(View.INVISIBLE);
        }

        // Runs after the icon logic, so its placeholder replaces an icon set just above.
        checkNetworkScenario(item,context);
    }


    /**
     * Shows "not applicable" instead of the techno when a speed test
     * has no dl or ul, or a full test has no score
     */
    protected void checkNetworkScenario(QSHistoryEntry item,Context context) {

        // getCycle() is used without a check, so every entry must carry a cycle. A null scenario
        // skips the check.
        QSScenario scenario = item.getCycle().getScenario();

        // A speed test with download 0 and upload 20 shows not applicable, as does a full test
        // with score 0. Other scenario types keep what was set above.
        if (scenario != null &&

                (((scenario.getType() == QSScenarioType.SPEEDTEST) &&
                        (item.getUl().getValue() ==0 || item.getDl().getValue() == 0))


                        ||  (scenario.getType() == QSScenarioType.FULLTEST &&
                        item.getScore() == 0)) ) {

            noNetworkTechno(context);

        }
    }


    /**
     * Hides the icon and shows the localized not-applicable text in its place.
     */
    protected void noNetworkTechno(Context context) {

        mTechnoEmpty.setVisibility(View.VISIBLE);
        mTechno.setVisibility(View.INVISIBLE);
        mTechnoEmpty.setText(context.getString(R.string.not_applicable));
    }



    /**
     * Looks up the icon for the entry's technology through the shared QSResourcesHelper instance.
     * A null result drives the dash branch in fillView.
     */
    protected Drawable getTechno(Context context,QSHistoryEntry item) {


        return QSResourcesHelper.INSTANCE.getTechnoIcon(context, item.getTechno());
    }


}
