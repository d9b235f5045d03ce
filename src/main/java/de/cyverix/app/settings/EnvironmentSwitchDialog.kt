/*
 * Provides the custom layout for picking the app environment with three radio buttons, used by
 * DebugActivity. After inflation it labels the buttons and checks the one matching the stored
 * environment. Only then does it register a listener, so the initial check does not trigger a
 * switch. Selecting another button asks the activity to switch to that environment.
 */
package de.cyverix.app.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.LinearLayoutCompat
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager

/**
 * Switch environment dialog view
 *
 */
class EnvironmentSwitchDialog : LinearLayoutCompat {
    /**
     * Every constructor casts its context, so inflating this view outside a DebugActivity throws
     * ClassCastException.
     */
    private var debugActivity: DebugActivity

    constructor(context: Context) : super(context) {
        debugActivity = context as DebugActivity
    }

    constructor(context: Context,
                attrs: AttributeSet?
    ) : super(context, attrs) {
        debugActivity = context as DebugActivity
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        debugActivity = context as DebugActivity
    }

    private fun initEnvSelectionText() {
        var btn: RadioButton = findViewById(R.id.radio_btn_test)
        // Each label is the enum constant's name followed by a quoted identifier; String.format
        // gets no arguments and returns the text unchanged as long as it contains no percent sign.
        var label: String = String.format(AppConstants.AppEnvironmentEnum.TEST.name + " 'mtapp-test'")
        btn.text = label
        btn = findViewById(R.id.radio_btn_stage)
        label = String.format(AppConstants.AppEnvironmentEnum.STAGE.name + " 'mtapp-examplerun-2023'")
        btn.text = label
        btn = findViewById(R.id.radio_btn_prod)
        label = String.format(AppConstants.AppEnvironmentEnum.PROD.name + " 'mtapp-examplerun-PLACEHOLDER-2023'")
        btn.text = label
    }

    /**
     * Runs once the children are inflated, which the findViewById calls below require.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initEnvSelectionText()
        val radioGroup = findViewById<RadioGroup>(R.id.radio_btn_grp)
        val env = SharedPrefsManager.getAppEnvironment(context)
        when (env) {
            AppConstants.AppEnvironmentEnum.TEST ->
                radioGroup.check(R.id.radio_btn_test)

            AppConstants.AppEnvironmentEnum.STAGE ->
                radioGroup.check(R.id.radio_btn_stage)

            AppConstants.AppEnvironmentEnum.PROD ->
                radioGroup.check(R.id.radio_btn_prod)
        }

        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_test ->
                    debugActivity.switchEnvironmentIfNeeded(AppConstants.AppEnvironmentEnum.TEST)

                R.id.radio_btn_stage ->
                    debugActivity.switchEnvironmentIfNeeded(AppConstants.AppEnvironmentEnum.STAGE)

                R.id.radio_btn_prod ->
                    debugActivity.switchEnvironmentIfNeeded(AppConstants.AppEnvironmentEnum.PROD)
            }
        }
    }
}
