package com.fenbeno.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenbeno.android.weigets.BottomNavigationBar

/**
 * Home screen: the tab pages live in other modules; this shows the bottom bar and selects the tab
 * that the `index` extra names.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bottomBar = findViewById<BottomNavigationBar>(R.id.bottomBar)
        bottomBar.selectedIndex = intent.getIntExtra("index", 0)
        bottomBar.applySelection()
    }
}
