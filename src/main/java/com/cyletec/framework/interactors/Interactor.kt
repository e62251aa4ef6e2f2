package com.cyletec.framework.interactors

/**
 * A use case; its run() is what a ThreadExecutor runs.
 */
interface Interactor : Runnable
