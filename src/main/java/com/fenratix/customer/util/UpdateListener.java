/*
 * Callbacks for UpdateChecker, which calls one of them for each reply: three kinds of update, no
 * update, or failure through onFiled.
 */
package com.fenratix.customer.util;

import com.fenratix.customer.model.Checkversion;

public interface UpdateListener {

    void onUpdate(Checkversion model);

    void onForceupdate(Checkversion model);

    void onWeakForceupdate(Checkversion model);

    void onNoupdate(Checkversion model);

    void onFiled();
}
