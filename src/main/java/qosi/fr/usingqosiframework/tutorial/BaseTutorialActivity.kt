package qosi.fr.usingqosiframework.tutorial

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.viewpagerindicator.CirclePageIndicator
import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.home.BottomHomeActivity
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil
import android.widget.TextView

/** Base activity for tutorials. On creation it sets up the quit button,
 * and the onClickListener that closes the tutorial and goes to the Home activity.
 *
 * After that, it sets up the ViewPager's content and the ViewPager itself.
 */
abstract class BaseTutorialActivity : AppCompatActivity() {
    private lateinit var viewPager: ViewPager
    protected lateinit var circleIndicator: CirclePageIndicator
    protected lateinit var closeTutorial: TextView
    private lateinit var incDrawableArray: IntArray
    private lateinit var incStringArray: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        //Find the ViewPager from the XML
        viewPager = findViewById(R.id.id_viewpager)

        circleIndicator = findViewById(R.id.id_pagerindicator)
        //Since the library uses px, we convert from dp to px.
        val pxRadius = resources.displayMetrics.density * 5
        circleIndicator.radius = pxRadius

        closeTutorial = findViewById(R.id.id_close_tutorial)
        closeTutorial.setOnClickListener { onCloseTutorialClick() }

        //Finally, setup the ViewPager
        setupViewPagerContent()
        // This must follow setupViewPagerContent, because the adapter reads both lateinit arrays.
        // Swapping the two calls throws UninitializedPropertyAccessException.
        setupViewPager()
    }

    /** Saves in 'shared preferences' that the user has sent a request to quit the tutorial activity
     * Meaning next time he goes to the activity, there would be no need to display it.
     *
     */
    open fun onCloseTutorialClick() {
        // Any code that checks whether the tutorial was closed must read this same key.
        SharedPreferencesUtil.saveValueToPreferences(this, "sprefs_tutorial", true)
        goToHomeActivity()
    }

    protected fun goToHomeActivity(){
        val i = Intent(this, BottomHomeActivity::class.java)
        startActivity(i)
    }

    private fun setupViewPager() {
        //Link the adapter to the ViewPager
        viewPager.adapter = SlidingPagerAdapter(this, incDrawableArray, incStringArray)
        //Link the CirclePageIndicator to the ViewPager
        circleIndicator.setViewPager(viewPager)
    }


    abstract fun setupIncDrawableArrayData(): IntArray

    abstract fun setupIncStringArrayData(): IntArray

    private fun setupViewPagerContent() {
        // The subclass hooks run inside the base onCreate, before any subclass code placed after
        // super.onCreate. The arrays cannot rely on state set up there.
        incDrawableArray = setupIncDrawableArrayData()
        incStringArray = setupIncStringArrayData()

        // Either array being empty aborts onCreate with an exception.
        if(incDrawableArray.isEmpty() || incStringArray.isEmpty())
            throw UninitializedPropertyAccessException("The ViewPager's content is missing")

        // Both arrays go to the adapter together, so their lengths must be equal.
        if(incStringArray.size != incDrawableArray.size)
            throw IllegalStateException("Both array should have the same size")
    }

    protected fun getContentSize(): Int {
        // This repeats the size check so the returned count is valid for both arrays.
        if(incDrawableArray.size != incStringArray.size)
            throw IllegalStateException("Both array should have the same size")
        return incDrawableArray.size
    }
}
