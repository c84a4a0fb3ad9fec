package com.zenlano.valredex

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/**
 * WorkManager as androidx.startup sets it up on a device, made afresh for each test's application;
 * work runs at once, or WorkManager does nothing at all with [runWork] false.
 */
fun initWorkManager(app: Context, runWork: Boolean = true) {
    val config = Configuration.Builder().setExecutor { it.run() }.setDefaultProcessName(app.packageName).build()
    val tasks = if (runWork) config.taskExecutor else Executor { }
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(tasks), true))
}
