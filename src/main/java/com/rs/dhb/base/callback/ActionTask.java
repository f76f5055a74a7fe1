/*
 * A single no-argument, no-result unit of work for a caller to run.
 */
package com.rs.dhb.base.callback;

/**
 * 放到后台执行的一个任务（DbRxHelper.runAsync）
 */
public interface ActionTask {

    void execute();
}
