package app.upload;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class NoOpRunnable implements Runnable {

    /**
     * One shared instance is enough because the runnable holds no state.
     */
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // Only reads the receiver's static field; the value is not used.
        int value = AlarmManagerSchedulerBroadcastReceiver.a;
    }
}
