package navbar

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

/** View binding of layout_bottom_navigation_bar, filled by BottomNavigationBar. */
class TabBarBinding(
    val root: LinearLayout,
    val ivTabFive: ImageView,
    val ivTabFour: ImageView,
    val ivTabOne: ImageView,
    val ivTabTwo: ImageView,
    val llTabFive: LinearLayout,
    val llTabFour: RelativeLayout,
    val llTabOne: LinearLayout,
    val llTabThree: LinearLayout,
    val llTabTwo: RelativeLayout,
    val tvStationMsg: TextView,
    val tvTabFive: TextView,
    val tvTabFour: TextView,
    val tvTabOne: TextView,
    val tvTabTwo: TextView,
    val tvUnReadMsg: TextView
)
