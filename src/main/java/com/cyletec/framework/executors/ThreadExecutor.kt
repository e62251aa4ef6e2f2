package com.cyletec.framework.executors

import java.util.concurrent.Executor

/**
 * Runs interactors away from the main thread.
 */
interface ThreadExecutor : Executor
