package com.galnera.application.ui.index4.task;

import com.hjq.http.config.IRequestApi;

/**
 * 领取任务奖励接口: claims the gold of the finished task id.
 */
public final class TaskRewardApi implements IRequestApi {

    /**
     * The id of the finished task, posted under this field name.
     */
    private int id;

    public TaskRewardApi setParameters(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/task/getReward";
    }
}
