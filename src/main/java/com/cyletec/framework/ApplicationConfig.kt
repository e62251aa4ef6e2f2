package com.cyletec.framework

import android.app.Application

/**
 * Base Application of the apps built on the framework; each app extends it with its own start-up.
 */
open class ApplicationConfig : Application()
