/*
 * Listener for a tap on one dynamic feed item, passing that item's model.
 */
package com.eldevio.edu.ui.cfragment;

import com.eldevio.edu.model.EduDynamicModel;

public interface onEduDynamicItemClickListen {

     void eduItemClick(EduDynamicModel eduDynamicModel);
}
