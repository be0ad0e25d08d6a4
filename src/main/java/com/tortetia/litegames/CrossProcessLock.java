package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An exclusive lock shared by all instances for the same lock file, optionally backed by a
 * {@link java.nio.channels.FileLock} across processes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class CrossProcessLock {

  /** Allows locking on in-process threads. */
  private static final Map<String, Lock> threadLocks = new HashMap<>();

  private final File lockFile;
  private final Lock threadLock;
  private final boolean processLock;
  private FileChannel channel;

  /**
   * Create a lock instance ready to lock files in {@code lockDirectory} named after {@code lockName}.
   *
   * @param lockName The lock identifier
   * @param lockDirectory The directory where lock files will be created
   * @param processLock true if a lock must be enabled across processes, false for in-process
   *     locking only
   */
  public CrossProcessLock(
      @NonNull String lockName, @NonNull File lockDirectory, boolean processLock) {
    this.lockFile = new File(lockDirectory, lockName + ".lck");
    // Keyed by absolute path, so every instance naming the same file in this process shares one
    // ReentrantLock.
    this.threadLock = getThreadLock(this.lockFile.getAbsolutePath());
    this.processLock = processLock;
  }

  private static Lock getThreadLock(String lockPath) {
    synchronized (threadLocks) {
      Lock lock = threadLocks.get(lockPath);
      if (lock == null) {
        lock = new ReentrantLock();
        threadLocks.put(lockPath, lock);
      }
      return lock;
    }
  }

  /**
   * Acquires the in-process lock and, if enabled, the cross-process file lock. Blocks until both
   * are held.
   */
  public void lock4() {
    // The thread lock is taken first. FileChannel.lock throws OverlappingFileLockException when
    // the same JVM already holds a lock on the file, so only one thread per process may try.
    threadLock.lock();
    if (processLock) {
      try {
        // Opening a FileOutputStream creates the file if needed and truncates it.
        channel = new FileOutputStream(lockFile).getChannel();
        channel.lock();
      } catch (IOException e) {
        throw new IllegalStateException("Unable to grab copy lock.", e);
      }
    }
  }

  /**
   * Closes the file channel, if any, and releases the in-process lock.
   */
  public void unlock() {
    // Closing the channel also releases the file lock it holds.
    if (channel != null) {
      try {
        channel.close();
      } catch (IOException ignored) {
        // ignored exception on channel close.
      }
    }
    // Must run on the thread that called lock4, or ReentrantLock throws
    // IllegalMonitorStateException.
    threadLock.unlock();
  }
}
