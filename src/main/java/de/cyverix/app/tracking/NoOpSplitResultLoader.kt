/*
 * A single-result split loader that ignores every result it receives.
 */
package de.cyverix.app.tracking

import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.task.api.SplitsAsyncTask

/**
 * Receives a split result and takes no action on it.
 */
class NoOpSplitResultLoader: SplitsAsyncTask.SingleSplitResultLoader {
  override fun onSplitResultLoaded(result: SplitResult) {
  }
}
