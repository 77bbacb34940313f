/*
 * Builds a bottom tab bar from an inflated layout, collects its child views into a TabBarBinding
 * and turns debounced taps into tab index changes. The containers for tabs one, two, four and five
 * map to indices 0 to 3. The third container never changes the selection and only calls the
 * listener's onTabOneClicked. Each selecting tap saves the old index in previousIndex, stores the
 * new one in selectedIndex and calls applySelection. applySelection restyles the two tabs through
 * updateTabIcons and notifies the listener. Both index fields are public, so outside code shares
 * this state with the tap handlers.
 */
package com.fenbeno.android.weigets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import com.fenbeno.android.R

import navbar.TabBarBinding

import view.click.clickWithDebouncing

class BottomNavigationBar : LinearLayout {

  private lateinit var binding: TabBarBinding

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // The layout is inflated with attachToRoot false and then added explicitly, so the layout's
    // root becomes a child of this LinearLayout.
    val view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation_bar, this, false)
    addView(view)
    // 按顺序查找子View，缺少任何一个都会抛出异常
    fun requireChild(id: Int): View =
      ViewBindings.findChildViewById<View>(view, id)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    val ivTabFive = requireChild(R.id.iv_tab_five) as ImageView
    val ivTabFour = requireChild(R.id.iv_tab_four) as ImageView
    val ivTabOne = requireChild(R.id.iv_tab_one) as ImageView
    // Tab three's icon is checked for presence but not kept, because TabBarBinding takes no icon
    // or label for that tab; the same holds for its label below.
    requireChild(R.id.iv_tab_three) as ImageView
    val ivTabTwo = requireChild(R.id.iv_tab_two) as ImageView
    // The inflated root itself is cast, so a layout whose root is not a LinearLayout throws
    // ClassCastException here.
    val root = view as LinearLayout
    val llTabFive = requireChild(R.id.ll_tab_five) as LinearLayout
    // Containers two and four are RelativeLayouts and the rest are LinearLayouts; each cast must
    // match the layout or it throws.
    val llTabFour = requireChild(R.id.ll_tab_four) as RelativeLayout
    val llTabOne = requireChild(R.id.ll_tab_one) as LinearLayout
    val llTabThree = requireChild(R.id.ll_tab_three) as LinearLayout
    val llTabTwo = requireChild(R.id.ll_tab_two) as RelativeLayout
    val tvStationMsg = requireChild(R.id.tv_station_msg) as TextView
    val tvTabFive = requireChild(R.id.tv_tab_five) as TextView
    val tvTabFour = requireChild(R.id.tv_tab_four) as TextView
    val tvTabOne = requireChild(R.id.tv_tab_one) as TextView
    requireChild(R.id.tv_tab_three) as TextView
    val tvTabTwo = requireChild(R.id.tv_tab_two) as TextView
    val tvUnReadMsg = requireChild(R.id.tv_un_read_msg) as TextView
    // Arguments are positional, so their order must match the TabBarBinding constructor exactly.
    binding = TabBarBinding(
      root, ivTabFive, ivTabFour, ivTabOne, ivTabTwo,
      llTabFive, llTabFour, llTabOne, llTabThree, llTabTwo,
      tvStationMsg, tvTabFive, tvTabFour, tvTabOne, tvTabTwo, tvUnReadMsg
    )
    // The previous index must be saved before it is overwritten, because applySelection compares
    // the two to tell a change from a reselect.
    binding.llTabOne.clickWithDebouncing {
      previousIndex = selectedIndex
      selectedIndex = 0
      applySelection()
    }
    binding.llTabFour.clickWithDebouncing {
      previousIndex = selectedIndex
      selectedIndex = 2
      applySelection()
    }
    binding.llTabFive.clickWithDebouncing {
      previousIndex = selectedIndex
      selectedIndex = 3
      applySelection()
    }
    // Tab three leaves both indices untouched; with no listener set, the tap does nothing.
    binding.llTabThree.clickWithDebouncing {
      listener?.onTabOneClicked()
    }
    binding.llTabTwo.clickWithDebouncing {
      previousIndex = selectedIndex
      selectedIndex = 1
      applySelection()
    }
  }

  /**
   * -1 means nothing is selected yet, and updateTabIcons has no branch for it. Example: from the
   * start, tapping tab two sets previous to -1 and selected to 1. Only tab two is highlighted,
   * then onTabChanged(1) runs and previousIndex becomes 1.
   */
  var previousIndex = -1
  var selectedIndex = -1
  var listener: OnTabSelectedListener? = null

  private var activity: Boolean = false

  /**
   * With a listener, an unchanged index calls onTabReselected and returns early; without one it
   * just returns. A caller that sets selectedIndex directly must leave previousIndex holding the
   * highlighted tab, or the wrong tab is reset.
   */
  fun applySelection() {
    listener?.apply {
      if (selectedIndex == previousIndex) {
        onTabReselected()
        return
      }
      updateTabIcons()
      onTabChanged(selectedIndex)
    } ?: run {
      if (selectedIndex == previousIndex) {
        return
      }
      updateTabIcons()
    }
    // Keeps previousIndex in step with the highlighted tab for the next comparison.
    previousIndex = selectedIndex
  }

  /**
   * The first when resets the previous tab to its 12/22/32/42 mipmap and color_C4C7CE. The second
   * gives the selected tab its 11/21/31/41 mipmap and mainColor. Indices outside 0 to 3 skip both
   * branches.
   */
  private fun updateTabIcons() {
    when (previousIndex) {
      0 -> {
        binding.ivTabOne.setImageResource(R.mipmap.main12)
        binding.tvTabOne.setTextColor(context.getColor(R.color.color_C4C7CE))
      }

      1 -> {
        binding.ivTabTwo.setImageResource(R.mipmap.main22)
        binding.tvTabTwo.setTextColor(context.getColor(R.color.color_C4C7CE))
      }

      2 -> {
        binding.ivTabFour.setImageResource(R.mipmap.main32)
        binding.tvTabFour.setTextColor(context.getColor(R.color.color_C4C7CE))
      }

      3 -> {
        binding.ivTabFive.setImageResource(R.mipmap.main42)
        binding.tvTabFive.setTextColor(context.getColor(R.color.color_C4C7CE))
      }
    }
    when (selectedIndex) {
      0 -> {
        binding.ivTabOne.setImageResource(R.mipmap.main11)
        binding.tvTabOne.setTextColor(context.getColor(R.color.mainColor))
      }

      1 -> {
        binding.ivTabTwo.setImageResource(R.mipmap.main21)
        binding.tvTabTwo.setTextColor(context.getColor(R.color.mainColor))
      }

      2 -> {
        binding.ivTabFour.setImageResource(R.mipmap.main31)
        binding.tvTabFour.setTextColor(context.getColor(R.color.mainColor))
      }

      3 -> {
        binding.ivTabFive.setImageResource(R.mipmap.main41)
        binding.tvTabFive.setTextColor(context.getColor(R.color.mainColor))
      }
    }
  }

  interface OnTabSelectedListener {
    /**
     * Only onTabChanged has a default empty body, so implementers must supply the other two.
     */
    fun onTabChanged(position: Int) {}
    fun onTabReselected()

    fun onTabOneClicked()
  }

  fun setActivity(boolean: Boolean) {
    this@BottomNavigationBar.activity = boolean
  }

}
