/*
 * Component application initializer that configures xUtils, runs density setup only in the app's
 * main process, and turns on Baidu statistics. The main process is found by looking up the current
 * pid in the running-process list and comparing that process's name with the package name.
 */
package com.eldevio.edu.commons.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.eldevio.edu.commons.IComponentApplication;
import com.eldevio.edu.commons.utils.DensityUtil;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class BaseApp implements IComponentApplication{

    @Override
    public void init(Application application) {
        //xutils相关配置
        x.Ext.init(application);
        x.Ext.setDebug(false);
        // The verifier passes each check to the platform's default HTTPS hostname verifier.
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });

        String processName = getProcessName(application, android.os.Process.myPid());
        // Secondary processes use names that differ from the package name, such as the package
        // name with a colon suffix, so DensityUtil is initialized only in the main process.
        if (processName != null && processName.equals(application.getPackageName())) {
            DensityUtil.init(application);
        }
        // 百度统计初始化
        StatService.setOn(application, 16);
        StatService.setLogSenderDelayed(0);
        StatService.setSessionTimeOut(30);
        StatService.setDebugOn(false);
        StatService.enableDeviceMac(application, true);
    }

    private String getProcessName(Context context, int pid) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager
                .getRunningAppProcesses();
        // When the list is unavailable the result is an empty name, which never equals the package
        // name, so density setup is skipped.
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == pid) {
                return proInfo.processName;
            }
        }
        // The same empty result is returned when no running process has this pid.
        return "";
    }
}
