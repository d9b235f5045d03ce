package de.cyverix.app

import android.app.Activity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.meetings.MeetingListActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Starts the app as its user does -
 * SplashActivity, with the stub server as the backend - follows it to the screen it opens and saves
 * a PNG of each screen it reaches (and of that screen's drawer) under target/screens/.
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @get:Rule
    val appRun = AppRunRule()

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, AppRun.splashIntent()).setup()
        report(AppRun.screenshot(splash.get(), "1-SplashActivity"))

        val next = AppRun.nextStarted()
        splash.pause().stop().destroy()
        val screen = AppRun.launch<Activity>(next)
        AppRun.settle(2000) // the images it loads from the stub server
        val name = screen.javaClass.simpleName
        val shot = AppRun.screenshot(screen, "2-$name")
        report(shot)

        screen.findViewById<DrawerLayout>(R.id.drawer_layout)?.let { drawer ->
            drawer.openDrawer(GravityCompat.START, false)
            AppRun.settle(1000)
            report(AppRun.screenshot(screen, "3-$name-drawer"))
        }

        assertTrue(screen is HomeActivity || screen is MeetingListActivity)
        assertTrue(shot.length() > 0)
    }

    private fun report(file: java.io.File) = println("StartApp: saved ${file.absolutePath}")
}
