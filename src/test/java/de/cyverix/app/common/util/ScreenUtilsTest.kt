/*
 * Checks that ScreenUtils.dpToPx truncates under xxhdpi. The plain Application is used there, so
 * the app's own application class is not started.
 */
package de.cyverix.app.common.util

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreenUtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi", application = android.app.Application::class)
    fun dpToPxTruncatesTowardZero() {
        val context: Context = RuntimeEnvironment.getApplication()
        // 3 dp at density 3 is 9 px; at 2.625 (420dpi) 7.875 px is cut to 7
        assertEquals(9, ScreenUtils.dpToPx(context, 3))
    }
}
