/*
 * Hosts a pooled DWebView full-screen under a native nav bar whose title, right-hand action and
 * visibility the loaded page can change through two JS bridge functions. onCreate obtains the view
 * from DWebViewPool and installs a chrome client for progress, title and permission requests, plus
 * an error-aware view client. It then registers the bridges in JsFunctionRegistry and loads
 * webUrl, which TheRouter.inject must already have filled. The view client sets needBackEvent and
 * hasError, and goBackOrExit reads them. updateHistoryButton rebuilds the history set after each
 * finished page and each back step, and onDestroy unregisters the bridges and returns the view to
 * the pool.
 */
package com.lorreno.browser.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import base.BaseActivity
import view.click.clickWithDebouncing
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.DWebViewPool
import com.lorreno.browser.core.ErrorPageWebViewClient
import com.lorreno.browser.core.JsFunctionRegistry
import com.lorreno.browser.core.JsResponseCallback
import com.umeng.logsdk.ULogManager
import databinding.WebBinding
import com.therouter.TheRouter
import app.jsbridge.AbstractRightTitleFunction
import app.jsbridge.AbstractTitleBarFunction
import app.ui.clicks.ActionClickListener
import app.ui.clicks.TaggedClickListener
import org.json.JSONObject
import page.PageLifecycleListener
import java.util.concurrent.TimeUnit

open class WebActivity : BaseActivity() {

    /**
     * Filled by TheRouter.inject from the route; every later read (cleanUrl, the nav bar flag, the
     * permission origin check) throws if it never was.
     */
    lateinit var webUrl: String
    private val binding: WebBinding by lazy { WebBinding.inflate(layoutInflater) }
    /**
     * Set by onReceivedError and reset by onPageFinished; goBackOrExit closes the screen when a
     * page that handles back itself is in this state.
     */
    private var hasError: Boolean = false
    /**
     * True when the last finished URL contains need_back_event=1; back is then sent to the page as
     * a routerBack event instead of walking the WebView history.
     */
    private var needBackEvent: Boolean = false
    @JvmField
    var title: String? = null
    /**
     * URLs behind the current history entry, minus the bare data-URL entry; only its size is used,
     * to show or hide the history button.
     */
    private val history: HashSet<String> = HashSet()
    lateinit var webView: DWebView

    val cleanUrl: String
        get() = if (webUrl.contains("?")) {
            webUrl.substring(0, webUrl.indexOf("?"))
        } else {
            webUrl
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = binding.root
        // Goes through the open setContentViewImpl so a subclass can place the root differently;
        // the WebView is still added to binding.root below.
        setContentViewImpl(view)
        // Must run before anything reads webUrl or title, as it assigns them from the route.
        TheRouter.inject(this)
        // Times obtaining and attaching the pooled WebView; the result is logged in milliseconds.
        val start = System.nanoTime()
        webView = DWebViewPool.obtain(this)
        binding.root.addView(webView, MATCH_PARENT, MATCH_PARENT)
        val builder = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start).toString()
        ULogManager.d(TAG, builder)

        binding.backButton.setOnClickListener(TaggedClickListener(0, this))

        binding.historyButton.setOnClickListener(ActionClickListener(0, this))

        binding.titleView.text = title

        webView.webChromeClient = chromeClient

        // Plain substring test, so the flag counts wherever it appears in the URL.
        if (webUrl.contains("hideNativeNavbar=1")) {
            binding.navBar.visibility = View.GONE
        } else {
            binding.navBar.visibility = View.VISIBLE
        }

        webView.webViewClient = object : ErrorPageWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Recomputed for every finished page, so it always reflects the page now showing.
                needBackEvent = url?.contains("need_back_event=1") == true
                ULogManager.i(TAG, "onPageFinished:$url")
                updateHistoryButton()
                hasError = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                hasError = true
            }
        }
        // Registered here and again in each onStart; both bridges write into this activity's
        // binding.
        JsFunctionRegistry.register(titleBridge)
        JsFunctionRegistry.register(visibilityBridge)

        // Binds every function in the registry, not just the two above, to this activity and its
        // binding.
        for (it in JsFunctionRegistry.jsFunctions) {
            it.bindToActivity(this, binding)
        }

        webView.loadUrl(webUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.setWebChromeClient(null)
        // Two-argument remove drops an entry only while it still maps to this exact instance, so a
        // same-named bridge registered by another screen stays.
        JsFunctionRegistry.getJsFunctionsByName().remove(titleBridge.name, titleBridge)
        JsFunctionRegistry.getJsFunctionsByName().remove(visibilityBridge.name, visibilityBridge)
        for (it in JsFunctionRegistry.jsFunctions) {
            it.onActivityReady(this)
        }
        // The chrome client is cleared before the view returns to the pool, so a later owner's
        // page does not call back into this activity's views.
        DWebViewPool.recycle(webView)
    }


    /**
     * Builds the nav bar's right action from JSON sent by the page; a missing type reads as -1 and
     * a missing isShow as true. Type 3 offers a phone call and type 2 order cancellation. Any
     * other type uses title text, or else a Base64 icon, and routes clicks back through callback.
     * isShow false clears the text, listener and icon.
     */
    private val titleBridge = object : AbstractRightTitleFunction() {
        override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
            val json = JSONObject(data)
            val type = if (json.has("type")) {
                json.getInt("type")
            } else {
                -1
            }
            val isShow = if (json.has("isShow")) {
                json.getBoolean("isShow")
            } else {
                true
            }
            if (isShow) {
                when(type) {
                    3 -> {
                        // getString throws when phoneNum is absent, so a type 3 request must carry
                        // it.
                        val phoneNum = json.getString("phoneNum")
                        binding.rightAction.text = "呼叫站务"
                        binding.rightAction.clickWithDebouncing(CallPhoneActivityAction(this@WebActivity, phoneNum))
                    }
                    2 -> {
                        binding.rightAction.text = "取消订单"
                        binding.rightAction.clickWithDebouncing(CancelPackageClickHandler(webView))
                    }
                    else -> {
                        // With neither title nor imageBase64 present, the action keeps whatever it
                        // showed before.
                        if (json.has("title")) {
                            binding.rightAction.text = json.getString("title")
                            binding.rightAction.clickWithDebouncing(NavRightBtnClickHandler1(webView, callback))
                        } else if (json.has("imageBase64")) {
                            val imageStr = json.getString("imageBase64")
                            //把字符串转换成图片资源
                            val byteArray = Base64.decode(imageStr, Base64.DEFAULT)
                            // decodeByteArray returns null when the bytes are not a decodable
                            // image.
                            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                            //把图片资源转换成Drawable
                            val drawable = BitmapDrawable(resources, bitmap)
                            binding.rightAction.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            binding.rightAction.clickWithDebouncing(NavRightBtnClickHandler1(webView, callback))
                        }
                    }
                }
            } else {
                binding.rightAction.text = null
                binding.rightAction.setOnClickListener(null)
                val drawable: Drawable? = null
                binding.rightAction.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
        }
    }

    /**
     * Shows or hides the nav bar from a required boolean visible, then echoes the request JSON
     * with code 0; a missing visible throws before any response is sent.
     */
    private val visibilityBridge = object : AbstractTitleBarFunction() {
        override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
            val json = JSONObject(data)
            // 获取参数1
            val visible = json.getBoolean("visible")
            if (visible) {
                binding.navBar.visibility = View.VISIBLE
            } else {
                binding.navBar.visibility = View.GONE
            }
            callback.sendResponse(0, json)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to goBackOrExit; every key, back included, then returns false, so the
            // event is not reported as consumed.
            goBackOrExit()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the two bridges are back in the registry whenever the screen
        // returns to the foreground.
        JsFunctionRegistry.register(titleBridge)
        JsFunctionRegistry.register(visibilityBridge)
    }
    open fun setContentViewImpl(webContent: View) {
        setContentView(webContent)
    }

    /**
     * onAppear and onDisappear report under cleanUrl so differing query strings map to one page
     * key; ?. skips reporting when no listener service is available.
     */
    override fun onAppear() {
        TheRouter.get(PageLifecycleListener::class.java)?.activate(this, cleanUrl)
    }

    override fun onDisappear() {
        TheRouter.get(PageLifecycleListener::class.java)?.deactivate(this, cleanUrl)
    }
    /**
     * Picks one of three paths. Page-managed back sends routerBack and also finishes after a load
     * error. With no history the screen finishes. Otherwise goBack runs and the screen also
     * finishes when that lands on a hostless first entry. For example, entries [hostless page, A]
     * with currentIndex 1 go back and finish.
     */
    fun goBackOrExit() {
        if (needBackEvent) {
            // the page handles back navigation itself
            webView.sendEvent("routerBack")
            if (hasError) {
                finish()
            }
        } else if (!webView.canGoBack()) {
            finish()
            // Returns early so a finishing screen skips the history refresh; the other finish
            // calls fall through to it.
            return
        } else {
            // goBack is asynchronous, so the list is read before it: index one goes back to the first entry.
            val currentList = webView.copyBackForwardList()
            webView.goBack()
            if (currentList.currentIndex == 1) {
                val currentItem = currentList.getItemAtIndex(0)
                val host = Uri.parse(currentItem?.url).host
                // the first history entry has no real host, so nothing is left to go back to
                if (host.isNullOrBlank()) {
                    finish()
                }
            }
        }
        updateHistoryButton()
    }

    /**
     * Handles permission requests by origin, mirrors load progress into the progress bar and fills
     * the title view from page titles.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest) {
            ULogManager.i(TAG, "onPermissionRequest")
            val resources = request.resources
            val origin = request.origin
            // Only the site this screen was opened on gets the camera or microphone.
            val page = Uri.parse(webUrl)
            if (origin.scheme == page.scheme && origin.authority == page.authority) request.grant(resources) else request.deny()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Exactly 100 hides the bar; e.g. 40 shows it at 40.
            if (newProgress == 100) {
                binding.progressBar.visibility = View.GONE//加载完毕进度条消失
            } else {
                binding.progressBar.visibility = View.VISIBLE//开始加载进度条出现
                binding.progressBar.progress = newProgress//进度条进展
            }
        }
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            ULogManager.i(TAG, title)
            // Page titles apply only without a route title; a title containing charging.example,
            // or equal to about:blank, empties the view instead.
            if (TextUtils.isEmpty(this@WebActivity.title)) {
                if (title.contains("charging.example") || "about:blank" == title) {
                    binding.titleView.text = null
                } else {
                    binding.titleView.text = title
                }
            }
        }
    }
    /**
     * Counts distinct URLs strictly before currentIndex. For example, with entries [X, A, B] at
     * index 2, X and A are counted and the button shows. At index 0 nothing is counted and the
     * button turns INVISIBLE, keeping its layout space.
     */
    fun updateHistoryButton() {
        val currentList = webView.copyBackForwardList()
        history.clear()
        for (i in 0 until currentList.currentIndex) {
            val url = currentList.getItemAtIndex(i).url
            ULogManager.i(TAG, "index:$i url:$url")
            // Exact match only: a data URL carrying any payload is still counted.
            if ("data:text/html;charset=utf-8;base64," != url) {
                history.add(url)
            }
        }
        ULogManager.i(TAG, "currentIndex:" + currentList.currentIndex)
        ULogManager.i(TAG, "history:" + history.size)
        if (history.size <= 0) {
            binding.historyButton.visibility = View.INVISIBLE
        } else {
            binding.historyButton.visibility = View.VISIBLE
        }
    }
}
