package com.cyletec.framework.executors

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs each job on a background thread of one shared pool.
 */
class JobExecutor private constructor() : ThreadExecutor {

    private val executorService: ExecutorService = Executors.newCachedThreadPool()

    override fun execute(command: Runnable) {
        executorService.execute(command)
    }

    companion object {
        private val INSTANCE = JobExecutor()

        @JvmStatic
        fun getInstance(): JobExecutor = INSTANCE
    }
}
