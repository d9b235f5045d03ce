package de.cyverix.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.home.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app under Robolectric the way a user starts it: SplashActivity first, then each screen
 * the app starts. The app's background work (WorkManager, coroutines, HTTP to the stub server) runs
 * on its own threads while the main looper is run here.
 */
object AppRun {

    val app: MikaApplication get() = RuntimeEnvironment.getApplication() as MikaApplication

    /** Runs what is due on the main looper. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets 10 ms pass, on the main looper's clock (frames, delayed posts) and for the other threads. */
    private fun tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }

    /** Runs the main looper until [done] holds; false if it still doesn't after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            tick()
        }
    }

    /** Lets the app's background work run for a while (images, database writes). */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            tick()
        }
        idle()
    }

    /** Runs [block] on a worker thread (the database refuses the main thread) and returns its result. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val worker = Thread { result = runCatching(block) }
        worker.start()
        worker.join()
        return result!!.getOrThrow()
    }

    /** The next activity the app starts, waited for. */
    fun nextStarted(timeoutMs: Long = 30_000): Intent {
        var intent: Intent? = null
        check(waitUntil(timeoutMs) { shadowOf(app).nextStartedActivity?.also { intent = it } != null }) {
            "the app started no activity"
        }
        return intent!!
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val activityClass = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        idle()
        return activity
    }

    fun splashIntent(): Intent = Intent(app, SplashActivity::class.java)

    /**
     * Launches SplashActivity with the intent and returns the intent of the screen it opens. The
     * splash screen finishes itself then; it is destroyed here as the system would destroy it.
     */
    fun open(intent: Intent = splashIntent()): Intent {
        shadowOf(app).clearNextStartedActivities()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        val next = nextStarted()
        if (splash.get().isFinishing) splash.pause().stop().destroy()
        return next
    }

    /** Launches SplashActivity with the intent and returns the screen it opens. */
    fun <T : Activity> start(intent: Intent = splashIntent()): T = launch(open(intent))

    /** Starts the app with this meeting chosen before, as on a later start. */
    fun <T : Activity> startIn(meetingId: String): T {
        SharedPrefsManager.set(app, SharedPrefsManager.Key.SELECTED_MEETING, meetingId)
        return start()
    }

    /** Clicks the view and returns the activity that the click starts. */
    fun clickStarts(view: View): Intent {
        shadowOf(app).clearNextStartedActivities()
        check(view.performClick()) { "the view has no click listener" }
        return nextStarted()
    }

    /** The view and the views under it that are of the type. */
    fun <T : View> descendants(view: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(view)) found.add(type.cast(view)!!)
        if (view is ViewGroup) (0 until view.childCount).forEach { found.addAll(descendants(view.getChildAt(it), type)) }
        return found
    }

    /** Draws the activity's window into a PNG under target/screens and returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
