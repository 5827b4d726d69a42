/*
 * Scheduled job whose only work is to ask the VPN to start, passing an empty callback so the start
 * result is ignored.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.anchorfree.hydrasdk.VpnStarter;
import com.anchorfree.hydrasdk.callbacks.ResultCallback;
import com.anchorfree.hydrasdk.logging.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class StartVpnJobService extends JobService {
    private final Logger log = Logger.create(StartVpnJobService.class);

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.log();
        VpnStarter.start(ResultCallback.EMPTY);
        // Ends the job with no reschedule right after issuing the start call; returning false then
        // tells the scheduler that no work is still running.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.log();
        return false;
    }
}
