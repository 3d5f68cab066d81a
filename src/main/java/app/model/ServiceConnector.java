/*
 * Abstract base for service bindings that share a static lock object and instance field.
 * unbindService builds a ServiceConfig from its arguments and removes one ServiceConnection from
 * the status stored for that config. When no connections remain for that config, it queues a
 * delayed handler message carrying the config.
 */
package app.model;

import android.content.ServiceConnection;
import android.os.Message;

import androidx.annotation.RecentlyNonNull;

public abstract class ServiceConnector {
    public static ServiceConnector instance;
    public static final Object lock;

    static {
        lock = new Object();
    }

    public abstract boolean bindConnection(@RecentlyNonNull ServiceConfig config, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String s);

    /**
     * This method works only when this object is a zzs, since it casts itself and uses that
     * class's map, handler and delay. The ServiceConfig built from s, s2, n and b must equal the
     * one used at bind time, or the lookup fails. Both failure cases throw IllegalStateException
     * before anything is removed.
     */
    public final void unbindService(@RecentlyNonNull final String s, @RecentlyNonNull final String s2, final int n, @RecentlyNonNull final ServiceConnection serviceConnection, @RecentlyNonNull final String s3, final boolean b) {
        final ServiceConfig config = new ServiceConfig(s, s2, n, b);
        final com.google.android.gms.common.internal.zzs obj = (com.google.android.gms.common.internal.zzs) this;
        // The map also serves as the lock, so lookup, removal and the emptiness check happen as
        // one step with respect to other code that locks it.
        synchronized (obj.zzb) {
            final ConnectionStatus onDestroy = obj.zzb.get(config);
            if (onDestroy == null) {
                final String value = String.valueOf(config);
                throw new IllegalStateException(new StringBuilder(value.length() + 50).append("Nonexistent connection status for service config: ").append(value).toString());
            }
            if (!onDestroy.connections.containsKey(serviceConnection)) {
                final String value2 = String.valueOf(config);
                throw new IllegalStateException(new StringBuilder(value2.length() + 76).append("Trying to unbind a GmsServiceConnection  that was not bound before.  config=").append(value2).toString());
            }
            onDestroy.connections.remove(serviceConnection);
            // Last connection gone: schedule the delayed unbind
            if (onDestroy.connections.isEmpty()) {
                // The message uses what 0 and carries the config, and it is delivered after the
                // zzg delay.
                obj.zzd.sendMessageDelayed(obj.zzd.obtainMessage(0, (Object) config), obj.zzg);
            }
        }
    }
}
