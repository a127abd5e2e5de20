/*
 * Contract for native sessions: report availability, check for or fetch a session by id, and open
 * one with a generator, start time and callback.
 */
package app.nativesession;

import androidx.annotation.NonNull;

import session.SessionCallback;

public interface NativeSessionSource {
  boolean isAvailable();

  boolean hasSession(@NonNull String sessionId);

  void openSession(
      @NonNull String sessionId,
      @NonNull String generator,
      long startTimeEpoch,
      @NonNull SessionCallback sessionCallback);

  @NonNull
  NativeSession getSession(@NonNull String sessionId);
}
