package com.cyletec.framework.executors

import android.os.Handler
import android.os.Looper

/**
 * Posts results to the main looper, where views may be touched.
 */
class UIThread private constructor() : PostExecutionThread {

    private val handler = Handler(Looper.getMainLooper())

    override fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    companion object {
        private val INSTANCE = UIThread()

        @JvmStatic
        fun getInstance(): UIThread = INSTANCE
    }
}
