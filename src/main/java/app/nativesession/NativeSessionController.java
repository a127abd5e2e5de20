/*
 * Stands in front of a native session source that may become available only later. Until
 * sessionRef holds a source, isAvailable and hasSession answer false and getSession returns the
 * shared NO_OP session; once it is set, each query goes to that source. This class only reads
 * sessionRef and always defers opening a session through the provider.
 */
package app.nativesession;

import android.util.Log;

import androidx.annotation.NonNull;

import billing2.ControllerTask;
import billing2.SessionOpenEvent;
import deferred.Provider;
import executor.TaskExecutor;
import session.SessionCallback;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionController implements NativeSessionSource {
  public static final NoOpSession NO_OP = new NoOpSession();

  public final AtomicReference<NativeSessionSource> sessionRef;
  public final Provider<NativeSessionSource> provider;

  public NativeSessionController(Provider<NativeSessionSource> provider) {
    this.sessionRef = new AtomicReference<>(null);
    // The provider must also be a TaskExecutor, or the cast below throws ClassCastException. The
    // ControllerTask is registered during construction.
    this.provider = provider;

    ((TaskExecutor) this.provider).onAvailable(new ControllerTask(this, 12));
  }

  @NonNull
  @Override
  public NativeSession getSession(@NonNull String sessionId) {
    // Each method reads the reference once into a local, so the null check and the delegated call
    // use the same source even if it is set concurrently.
    final NativeSessionSource session = sessionRef.get();
    return session == null ? NO_OP : session.getSession(sessionId);
  }

  @Override
  public boolean isAvailable() {
    final NativeSessionSource session = sessionRef.get();
    if (session != null) {
      return session.isAvailable();
    }

    return false;
  }

  @Override
  public boolean hasSession(@NonNull String sessionId) {
    final NativeSessionSource session = sessionRef.get();
    if (session != null) {
      return session.hasSession(sessionId);
    }

    return false;
  }

  @Override
  public void openSession(
      @NonNull String sessionId,
      @NonNull String generator,
      long startTimeEpoch,
      @NonNull SessionCallback sessionCallback) {
    // The open request is handed to the provider and runs only when the source is available,
    // never inline.
    final String message = "Deferring native open session: " + sessionId;
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", message, null);
    }

    ((TaskExecutor) provider).onAvailable(
        new SessionOpenEvent(sessionId, generator, startTimeEpoch, sessionCallback)
    );
  }

  public static final class NoOpSession implements NativeSession {
  }
}
