package com.cyletec.framework.executors

/**
 * Hands an interactor's results back to the thread that shows them.
 */
interface PostExecutionThread {
    fun post(runnable: Runnable)
}
