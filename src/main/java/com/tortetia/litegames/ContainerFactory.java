/*
 * Builds a DefaultContainer by passing the config's context, name, callback and option straight to
 * its constructor, with no checks or caching.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public final class ContainerFactory implements Container.Factory {
  @NonNull
  @Override
  public Container createContainer(@NonNull Container.Config appContainerProvider) {
    return new DefaultContainer(
            appContainerProvider.context,
            appContainerProvider.name,
            appContainerProvider.callback,
            appContainerProvider.option);
  }
}
