// Stand-in for cn.fraudmetrix.octopus.aspirit.main.OctopusTaskCallBack of the Tongdun Octopus SDK
// (not served by Maven Central): the result of one data-collection task.
package cn.fraudmetrix.octopus.aspirit.main;

public interface OctopusTaskCallBack {
    /**
     * code 0 is success and then taskId names the task; any other code is a failure with no task.
     */
    void onCallBack(int code, String taskId);
}
