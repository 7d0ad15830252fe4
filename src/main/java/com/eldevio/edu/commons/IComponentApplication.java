/*
 * Hook through which a component receives the Application for its initialization.
 */
package com.eldevio.edu.commons;

import android.app.Application;

/**
 *
 * Application 组件接口
 */

public interface IComponentApplication {
    void init(Application application);
}
