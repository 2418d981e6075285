// Stand-in for cn.fraudmetrix.octopus.aspirit.bean.OctopusParam of the Tongdun Octopus SDK (not
// served by Maven Central): the optional task parameters of OctopusManager.getChannel. The app
// always passes null, so the stand-in carries none.
package cn.fraudmetrix.octopus.aspirit.bean;

public class OctopusParam {
}
