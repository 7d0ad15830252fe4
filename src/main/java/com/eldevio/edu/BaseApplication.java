/*
 * Initialises the app in a fixed order: saves the application context in a static field, starts
 * each listed module by reflection, then sets up the image loader, the signing HTTP client and the
 * SQLite helper.
 */
package com.eldevio.edu;

import android.app.Application;
import android.content.Context;

import com.melvelor.net.ApiHttpSign;
import com.eldevio.edu.commons.IComponentApplication;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.parameter.SoftMethod;
import com.eldevio.edu.util.EduImageLoader;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs; getContext hands it to code such as GlobalVariable.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so any later step that calls getContext sees a non-null context.
        mContext = getApplicationContext();
        modulesApplicationInit();
        EduImageLoader.getInstance(getApplicationContext()).init();

        ApiHttpSign.getInstance().init(getApplicationContext(), SoftMethod.GetServerTimeUrl("YOUR_APP_ID"),
                "YOUR_APP_ID",
                "YOUR_APP_SECRET");
        // Called after init on the same singleton, so it runs with the server-time URL and app id
        // already configured.
        ApiHttpSign.getInstance().getTimeSpanAsyncTask(getApplicationContext());

        EduSqLiteIOUtils.getInstance(getApplicationContext()).init();
    }

    /**
     * 配置注册的module对象
     */
    private static final String[] MODULESLIST = new String[]{
            "com.eldevio.chat.BaseApp",
            "com.eldevio.edu.commons.base.BaseApp"
    };

    /**
     * 创建组建 Application
     */
    private void modulesApplicationInit() {
        // Modules start in array order; a missing, inaccessible or non-instantiable class is
        // logged and skipped so startup continues without it.
        for (String moduleName : MODULESLIST) {
            try {
                Class<?> clazz = Class.forName(moduleName);
                Object object = clazz.newInstance();
                if (object instanceof IComponentApplication) {
                    ((IComponentApplication) object).init(this);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        }
    }

}
