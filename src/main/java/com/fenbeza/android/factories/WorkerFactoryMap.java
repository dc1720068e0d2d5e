/*
 * Declares a component whose Builder takes WorkerParameters through withParameters before build().
 * The built object exposes a map from each CoroutineWorker subclass to a provider that yields a
 * worker of that kind.
 */
package com.fenbeza.android.factories;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import java.util.Map;
import javax.inject.Provider;

public interface WorkerFactoryMap {
  Map<Class<? extends CoroutineWorker>, Provider<CoroutineWorker>> workerFactories();

  interface Builder {
    Builder withParameters(WorkerParameters parameters);

    WorkerFactoryMap build();
  }
}
