/*
 * Obtains the install referrer once per process and shares it. The singleton from a(Context) hands
 * a Runnable to com.appbrain.c.l.a().b. That Runnable rebuilds c from the values under the
 * referrer keys, or, when there are none and fewer than five attempts, connects to the install
 * referrer service. Callers block in a(timeout, unit) on latch b and then read c.
 */
package com.appbrain.a;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appbrain.ReferrerReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches information about when and how the app was installed through the referrer API.
 */
public final class as {
  private static as a;

  /**
   * Counted down once, after the setup callback or on the cached path; if connecting throws first,
   * it stays closed and waiters leave only by timeout.
   */
  final CountDownLatch b;
  /**
   * Entries receive the referrer string and are iterated under a lock on the list itself.
   */
  final List e;

  /**
   * Written by the Runnable or the referrer callback and read by a(timeout, unit); volatile makes
   * that write visible to readers.
   */
  volatile a_2 c;

  private as(final Context context) {
    b = new CountDownLatch(1);
    e = new ArrayList();
    com.appbrain.c.l.a().b(new Runnable() {
      @Override
      public final void run() {
        com.appbrain.c.q prefs = com.appbrain.c.l.a().c();
        d = prefs.a("install_referrer_attempts", 0);
        String referrerString = prefs.a("install_referrer", (String) null);
        if (referrerString != null) {
          c =
              new a_2(referrerString,
                  prefs.a("referrer_click_timestamp", 0),
                  prefs.a("install_begin_timestamp", 0));
        }
        // The incremented count is put before connecting, so an attempt counts even if it never
        // finishes; e.g. d = 4 becomes 5 and connects, and a later run with d = 5 takes the else
        // branch.
        if (c == null && d < 5) {
          d++;
          com.appbrain.c.l.a(com.appbrain.c.l.a().c().a().putInt("install_referrer_attempts", d));
          try {
            final InstallReferrerClient client =
                InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
              @Override
              public final void onInstallReferrerSetupFinished(int responseCode) {
                try {
                  if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    ReferrerDetails referrerDetails = client.getInstallReferrer();
                    String installReferrer = referrerDetails.getInstallReferrer();
                    if (installReferrer == null) {
                      installReferrer = "";
                    }
                    c = new a_2(
                        installReferrer,
                        (int) referrerDetails.getReferrerClickTimestampSeconds(),
                        (int) referrerDetails.getInstallBeginTimestampSeconds());
                    com.appbrain.c.l.a(com.appbrain.c.l.a().c().a()
                        .putString("install_referrer", installReferrer)
                        .putInt("install_begin_timestamp", c.c)
                        .putInt("referrer_click_timestamp", c.b));
                    ReferrerReceiver.handleReferrer(context, installReferrer, null);
                    synchronized(as.this.e) {
                      for (Object listener : as.this.e) {
                        ((com.appbrain.c.t) listener).accept(c.a);
                      }
                    }
                  }
                } catch (Throwable e) {
                  // A missing referrer library surfaces as NoClassDefFoundError or
                  // ClassNotFoundException and is reported as REFERRER_DEP_NOT_PRESENT; other
                  // throwables go to com.appbrain.c.ah.b.
                  if (e instanceof NoClassDefFoundError
                      || e instanceof ClassNotFoundException) {
                    br.a().a(br.a(com.appbrain.i.a_2.k.REFERRER_DEP_NOT_PRESENT), false);
                    Log.println(Log.ERROR, "AppBrain",
                        "Couldn't find referrer API dependency. Please check "
                            + "https://bit.ly/2LjzK2N for the correct "
                            + "AppBrain SDK setup.");
                  } else {
                    com.appbrain.c.ah.b("conn installref", e);
                  }
                } finally {
                  // The connection ends whatever the response, and the latch then opens so waiters
                  // stop blocking even after a failed response.
                  client.endConnection();
                }

                b.countDown();
              }
              @Override
              public final void onInstallReferrerServiceDisconnected() {
              }
            });
          } catch (Throwable e) {
            if (e instanceof NoClassDefFoundError
                || e instanceof ClassNotFoundException) {
              br.a().a(br.a(com.appbrain.i.a_2.k.REFERRER_DEP_NOT_PRESENT), false);
              Log.println(Log.ERROR, "AppBrain",
                  "Couldn't find referrer API dependency. Please check https://bit.ly/2LjzK2N "
                      + "for the correct AppBrain SDK setup.");
              return;
            }
            com.appbrain.c.ah.b("conn installref", e);
            return;
          }
        } else {
          b.countDown();
          synchronized(as.this.e) {
            for (Object listener : as.this.e) {
              ((com.appbrain.c.t) listener).accept(c.a);
            }
          }
        }
      }
    });
  }

  /**
   * Keeps only the application context; synchronized so concurrent first calls build a single
   * instance.
   */
  public static synchronized as a(Context context) {
    if (a == null) {
      a = new as(context.getApplicationContext());
    }
    return a;
  }

  private int d;

  /**
   * Waits up to the timeout for b, then returns c, which is null while no referrer is known; an
   * interrupt ends the wait early.
   */
  final a_2 a(int timeout, TimeUnit timeoutUnit) {
    try {
      b.await(timeout, timeoutUnit);
    } catch (InterruptedException e) {
      // Ignore.
    }
    return c;
  }

  /**
   * Referrer string a plus click timestamp b and install-begin timestamp c, both narrowed from
   * long to int.
   */
  public static final class a_2 {
    public final String a;
    public final int b;
    public final int c;

    public a_2(String referrer,
        long referrerClickTimestamp,
        long installBeginTimestamp) {
      this.a = referrer;
      this.b = (int) referrerClickTimestamp;
      this.c = (int) installBeginTimestamp;
    }

    @Override
    public final String toString() {
      return "InstallReferrerDetails{"
          + "installReferrer='" + a + '\''
          + ", referrerClickTimestamp=" + b
          + ", installBeginTimestamp=" + c
          + '}';
    }
  }
}
