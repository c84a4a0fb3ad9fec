package com.zenlano.valredex

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

/**
 * WorkManager as androidx.startup sets it up on a device, made afresh for each test's application;
 * work runs at once, or never with [runWork] false.
 */
fun initWorkManager(app: Context, runWork: Boolean = true) {
    val config = Configuration.Builder().setExecutor { if (runWork) it.run() }
        .setDefaultProcessName(app.packageName).build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
}
