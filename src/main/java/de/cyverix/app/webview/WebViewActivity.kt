/*
 * Shows a web page inside the meeting screen. It looks up this screen's module in the meeting
 * config and uses it to colour the toolbar, status bar and background, and to choose the URL. When
 * the config is missing, onCreate returns before any layout is set.
 */
package de.cyverix.app.webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.webkit.WebViewClient
import androidx.lifecycle.viewmodel.CreationExtras
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.WebViewModule
import de.cyverix.app.databinding.ActivityWebviewBinding
import de.cyverix.app.databinding.ToolbarBinding

class WebViewActivity : MeetingBaseActivity() {

    private lateinit var binding: ActivityWebviewBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private var module: WebViewModule? = null

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override val screenName: String get() {
        return "WebView"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (missingConfig) {
            return
        }

        binding = ActivityWebviewBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        // A missing module, or one that is no WebViewModule, leaves module null.
        module = meetingConfig?.getModuleByName(moduleName) as? WebViewModule

        setSupportActionBar(toolbarBinding.toolbar)
        // This is non-null because setSupportActionBar was just called. Turning on home-as-up here
        // supplies the navigation icon that initTheme later tints.
        supportActionBar!!.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        initNavigationDrawer()

        initTheme()
        loadUrl()
    }

    private fun initTheme() {
        // With no module, the layout's own colours remain and no title is set.
        if (module == null) {
            return
        }
        binding.root.setBackgroundColor(module!!.getColor(7, Color.LTGRAY))

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(module!!.getColor(4, Color.LTGRAY)))
        toolbarBinding.toolbarTitle.apply {
            text = getI18nString(module!!.captionTile, "*** ${module!!.captionTile} ***")
            setTextColor(module!!.getColor(6, Color.DKGRAY))
        }
        toolbarBinding.toolbar.navigationIcon!!.setColorFilter(PorterDuffColorFilter(module!!.getColor(5, Color.BLACK), PorterDuff.Mode.SRC_IN))

        // Uses the same slot as the toolbar background, so the status bar matches the toolbar.
        val statusBarColor = module!!.getColor(4, Color.LTGRAY)
        setAppBarColors(statusBarColor, module!!.lightStatusBar)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl() {
        var url = module?.link
        // A non-blank linkStr is translated and takes precedence over link. For example, linkStr "
        // " is blank, so link is used.
        if (module?.linkStr?.isNotBlank() == true) {
            url = getI18nString(module!!.linkStr)
        }
        Log.d(tag, "Loading URL: $url")

        binding.webview.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding.webview.webViewClient = WebViewClient()

        // With no module, or a null link and no usable linkStr, the URL becomes an empty string.
        binding.webview.loadUrl(url ?: "")
    }
}
