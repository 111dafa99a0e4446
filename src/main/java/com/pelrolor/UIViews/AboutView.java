/*
 * Builds the about screen. After SlideMenu sets up the about layout, it fills three containers
 * from string-array resources: a FAQ list of bold questions, each with an arrow icon, above their
 * answers; a credits table of label and name rows; and a links table whose second column holds
 * tappable hyperlinks. Each section pairs two arrays by index. Pressing back finishes the screen
 * and then opens the home view with a slide transition.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelrolor.R;

import unnamed.SlideMenu;

/** The about class, it draws the view of the "A propos" menu views.
 */
public class AboutView  extends Activity {

    SlideMenu slideMenu;

    Resources resources;
    LinearLayout faqContainer;

    @Override
    public void onBackPressed(){
        // super.onBackPressed finishes this activity first; the transition and the HomeView start
        // follow, and any exception they throw is ignored.
        super.onBackPressed();
        try{
            // Go back to the home view.
            Intent i = new Intent(this, HomeView.class);
            overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);

            startActivity(i);
        } catch(Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting no title has to happen before a content view is set, so it comes before the
        // SlideMenu set-up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** Draw the menu and a slider, call from the SlideMenu class.
		 */
		slideMenu = new SlideMenu();
		slideMenu.setUp(
				R.layout.about,
				R.id.tabBarAbout,
				R.id.BtnSlideAbout,
				this);

        // This id resolves only once the about layout is shown, so the lookup has to follow the
        // SlideMenu set-up.
        faqContainer = (LinearLayout) findViewById(R.id.linearForFaq);
        resources = getResources();

        // For the FAQ,
        // Scale factor to compute dp to px values.
        final float scale = resources.getDisplayMetrics().density;

        // Defining the FAQ questions and answers.
        String[] asks = resources.getStringArray(R.array.about_faq_asks);
        // answers is read by the same index as asks, so it must hold at least as many entries.
        String[] answers = resources.getStringArray(R.array.about_faq_answers);

        for (int i = 0; i < asks.length; i++) {
            // Converts 10 dp to pixels, rounding by adding 0.5 before truncation; density 1.75
            // gives 17.5 + 0.5 = 18.
            int spaceInPx = (int) (10 * scale + 0.5f);
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);

            LinearLayout askContainer = new LinearLayout(this);
            askContainer.setGravity(Gravity.CENTER_VERTICAL);

            TextView ask = new TextView(this);
            ask.setText(asks[i]);
            ask.setTextColor(Color.BLACK);
            ask.setTypeface(null, Typeface.BOLD);
            ask.setGravity(Gravity.TOP);

            ImageView icon = new ImageView(this);
            icon.setImageResource(R.drawable.all_arrow);
            // Top padding is a quarter of that spacing and right padding half of it, for example 4
            // and 9 px for 18.
            icon.setPadding(0, spaceInPx / 4, spaceInPx / 2, 0);

            askContainer.addView(icon);
            askContainer.addView(ask);
            // Replaces the CENTER_VERTICAL gravity set above, so the icon and question align to
            // the top.
            askContainer.setGravity(Gravity.TOP);

            TextView answer = new TextView(this);
            answer.setText(answers[i]);
            answer.setTextColor(Color.BLACK);

            container.addView(askContainer);
            container.addView(answer);
            // The bottom padding separates one FAQ entry from the next.
            container.setPadding(0, 0, 0, spaceInPx);

            faqContainer.addView(container);
        }

        // For the "credits" section.
        TableLayout creditsLayoutTable =
                (TableLayout) findViewById(R.id.tableLayoutForCredits);

        // Draw the credits.
        String[] customerServices =
                resources.getStringArray(R.array.about_credits_labels);
        // Read by the same index as the labels, so it needs at least as many entries.
        String[] customerServicesDetails =
                resources.getStringArray(R.array.about_credits_names);

        TableRow tableRow;
        TextView customerService;
        TextView customerServiceDetail;

        for (int i = 0; i < customerServices.length; i++) {
            tableRow = new TableRow(this);
            customerService = new TextView(this);
            customerService.setText(customerServices[i]);
            // same as padding-right:8dp
            customerService.setPadding(0, 0, (int)(8*scale + 0.5f), 0);

            customerServiceDetail = new TextView(this);
            customerServiceDetail.setText(customerServicesDetails[i]);
            customerServiceDetail.setTextColor(Color.BLACK);
            customerServiceDetail.setTypeface(null, Typeface.BOLD);

            tableRow.addView(customerService);
            tableRow.addView(customerServiceDetail);
            creditsLayoutTable.addView(tableRow);
        }

        // Draw the links section.
        TableLayout linksTableLayout =
                (TableLayout) findViewById(R.id.tableLayoutForLinks);

        String[] websites = resources.getStringArray(R.array.about_links_names);
        // Paired with the link names by index, so it needs at least as many entries.
        String[] urls = resources.getStringArray(R.array.about_links_urls);

        TextView website;
        TextView url;
        String tempUrl;

        for (int i = 0; i < websites.length; i++) {
            tableRow = new TableRow(this);

            website = new TextView(this);
            website.setText(websites[i]);
            website.setPadding(0, 0, (int)(8*scale + 0.5f), 0);
            website.setTextColor(Color.BLACK);
            website.setTypeface(null, Typeface.BOLD);

            url = new TextView(this);
            tempUrl = urls[i];
            // The URL serves as both the link target and its visible text; LinkMovementMethod
            // makes the link respond to taps.
            url.setText(Html.fromHtml( "<a href=\""+ tempUrl+
                    "\">"+ tempUrl +"</a>"));
            url.setMovementMethod(LinkMovementMethod.getInstance());
            // text size of 12dp.
            url.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            tableRow.addView(website);
            tableRow.addView(url);
            linksTableLayout.addView(tableRow);
        }
    }
}
