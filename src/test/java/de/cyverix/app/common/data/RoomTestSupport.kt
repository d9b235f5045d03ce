/*
 * Helpers for the Room tests in this package: io runs a block on an IO thread and blocks until it
 * returns, waitUntil polls a condition through io, and resetDatabaseSingletons closes and clears
 * the cached database and repositories between tests.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Room refuses queries on the main thread, which is the test thread under Robolectric, so the tests
 * run their database calls on an IO thread.
 */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

/**
 * The repositories write fire-and-forget on IO; this waits until the written state shows.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    // The condition runs in io because it queries the database, and it is retried every 20 ms
    // until it first returns true or 5 s pass.
    while (!io { condition() }) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met within 5 s")
        Thread.sleep(20)
    }
}

/**
 * AppDatabase and the repositories keep their first instance for the life of the process; each
 * test opens a new database file, so those instances are dropped after it.
 */
fun resetDatabaseSingletons() {
    // Reflection reaches the private static instance field, and the old database is closed before
    // the field is cleared.
    val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
    listOf(FavoritesRepository::class.java, SplitResultRepository::class.java, GlobalConfigRepository::class.java,
        MeetingConfigRepository::class.java, OverlayCategoryRepository::class.java, GeoPositionRepository::class.java,
        TrackRepository::class.java, RaceInfoRepository::class.java, WorkDataPayloadRepository::class.java)
        .forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
}
