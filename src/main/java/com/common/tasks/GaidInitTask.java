/*
 * Starts fetching the local advertising ID through AdIdHelper as a concurrent launch task.
 */
package com.common.tasks;

import com.common.common.utils.AdIdHelper;
import com.common.tasker.ConcurrentTask;

public class GaidInitTask extends ConcurrentTask {

    @Override
    public void run() {
        //初始化本地GaId
        AdIdHelper.getInstance().fetch();
    }
}
