/*
 * Single-callback contract reporting whether creating an archive succeeded, plus ILoadDataView's
 * hooks.
 */
package com.eldevio.edu.ui.folder;

import com.eldevio.edu.commons.ILoadDataView;

public interface ICreateArchivesView extends ILoadDataView {
    void postICreateArchives(boolean status);
}
