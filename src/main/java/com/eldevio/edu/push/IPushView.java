/*
 * View callbacks for the results of push registration and unregistration.
 */
package com.eldevio.edu.push;

import com.eldevio.edu.commons.ILoadDataView;

public interface IPushView extends ILoadDataView {
    void postRegistPush(boolean success);

    void postUnRegistPush(boolean success);
}
