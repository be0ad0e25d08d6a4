/*
 * getInstance creates one registry per name on first use, under a shared lock, so repeated calls
 * with the same name return the same registry.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Named registries that map API classes to their implementation classes.
 */
public class ServiceRegistry2 {
  private static final HashMap<String, ServiceRegistry2> instances = new HashMap<>();
  private static final Object lock = new Object();

  private final HashMap<Class, Class> implementations;

  private ServiceRegistry2() {
    this.implementations = new HashMap<>();
  }

  @NonNull
  public static ServiceRegistry2 getInstance(@NonNull String clsName) {
    // The check and insert happen under one lock, so two threads asking for a new name get a
    // single registry.
    synchronized (lock) {
      ServiceRegistry2 registry = instances.get(clsName);
      if (registry == null) {
        registry = new ServiceRegistry2();
        instances.put(clsName, registry);
      }
      return registry;
    }
  }

  @SuppressWarnings("unchecked")
  public <T> Class<? extends T> getImplementation(Class<T> api) {
    return implementations.get(api);
  }

  public <T> void register(Class<T> api, Class<? extends T> impl) {
    // Registering the same api again replaces the earlier implementation; getImplementation
    // returns null for an api that was never registered.
    implementations.put(api, impl);
  }
}
