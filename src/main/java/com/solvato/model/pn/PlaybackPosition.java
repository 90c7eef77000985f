/*
 * Tracks a position as baseMs plus, while running, the time elapsed since runningSinceNanos; the
 * value -1 there marks a paused clock. Each mutator folds the elapsed time into baseMs before it
 * changes state. All methods synchronize on the instance.
 */
package com.solvato.model.pn;

import java.util.AbstractSet;
import java.util.List;
import java.util.TreeSet;

/**
 * The playback position of a player. No audio is played: the position runs on the clock while
 * the player plays, and scratching moves it. It never goes below 0.
 */
public class PlaybackPosition
{
  private static final List<String> EXTENSIONS =
      List.of("mp3", "wav", "aif", "aiff", "flac", "ogg", "m4a", "aac", "wma", "cdg");

  private long baseMs;
  private long runningSinceNanos = -1;

  /**
   * The audio file types (lower-case extensions) the program takes.
   */
  public static AbstractSet<String> getSupportedExtensions()
  {
    // Returns a new sorted copy on each call, so callers may change it.
    return new TreeSet<>(EXTENSIONS);
  }

  public synchronized long getPositionMs()
  {
    // Example: baseMs 1000 and running for 2.5 s gives 3500.
    return runningSinceNanos < 0 ? baseMs
        : baseMs + (System.nanoTime() - runningSinceNanos) / 1_000_000;
  }

  public synchronized boolean isRunning()
  {
    return runningSinceNanos >= 0;
  }

  public synchronized void start()
  {
    if (runningSinceNanos < 0) {
      runningSinceNanos = System.nanoTime();
    }
  }

  public synchronized void pause()
  {
    baseMs = getPositionMs();
    runningSinceNanos = -1;
  }

  public synchronized void reset()
  {
    baseMs = 0;
    runningSinceNanos = -1;
  }

  /**
   * Moves the position by deltaMs (negative: backwards), also while it runs.
   */
  public synchronized void move(long deltaMs)
  {
    // Example: at 300 ms, move(-500) gives 0. Restarting the clock keeps the elapsed time from
    // being counted twice.
    baseMs = Math.max(0, getPositionMs() + deltaMs);
    if (runningSinceNanos >= 0) {
      runningSinceNanos = System.nanoTime();
    }
  }
}
