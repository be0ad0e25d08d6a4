// Stand-in for the HMS wireless-acceleration kit's RequestInfo: the body of a request to the
// acceleration server, the device part taken from the common info when it is made.
package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.client.WlacCommonInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestInfo {
    private final String appId;

    private final String wlacId;

    private final String sourceIp;

    private final String deviceCertificate;

    private final String keyAttestation;

    private List<String> queryList = new ArrayList<>();

    private String tokenDelay;

    private String operatorToken;

    private List<FlowProperty> flowProperties = new ArrayList<>();

    private Map<String, Integer> signalInfo;

    private ExpectNetwork expectNetwork;

    private int startAccType;

    private JSONArray networkMetrics;

    private String instanceId;

    public RequestInfo(WlacCommonInfo commonInfo) {
        this.appId = commonInfo.getAppId();
        this.wlacId = commonInfo.getWlacId();
        this.sourceIp = commonInfo.getSourceIp();
        this.deviceCertificate = commonInfo.getDeviceCertificate();
        this.keyAttestation = commonInfo.getKeyAttestation();
    }

    public List<String> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<String> queryList) {
        this.queryList = queryList == null ? new ArrayList<String>() : queryList;
    }

    public void setTokenDelay(String tokenDelay) {
        this.tokenDelay = tokenDelay;
    }

    public void setOperatorToken(String operatorToken) {
        this.operatorToken = operatorToken;
    }

    public List<FlowProperty> getFlowProperties() {
        return flowProperties;
    }

    public void setFlowProperties(List<FlowProperty> flowProperties) {
        this.flowProperties = flowProperties == null ? new ArrayList<FlowProperty>() : flowProperties;
    }

    public void setSignalInfo(Map<String, Integer> signalInfo) {
        this.signalInfo = signalInfo;
    }

    public void setExpectNetwork(ExpectNetwork expectNetwork) {
        this.expectNetwork = expectNetwork;
    }

    public void setStartAccType(int startAccType) {
        this.startAccType = startAccType;
    }

    public void setNetworkMetrics(JSONArray networkMetrics) {
        this.networkMetrics = networkMetrics;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * The request as JSON; fields that were never set are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("appId", appId);
        json.putOpt("wlacId", wlacId);
        json.putOpt("sourceIp", sourceIp);
        json.putOpt("deviceCertificate", deviceCertificate);
        json.putOpt("keyAttestation", keyAttestation);
        if (!queryList.isEmpty()) {
            json.put("queryList", new JSONArray(queryList));
        }
        json.putOpt("tokenDelay", tokenDelay);
        json.putOpt("operatorToken", operatorToken);
        if (!flowProperties.isEmpty()) {
            JSONArray flows = new JSONArray();
            for (FlowProperty flow : flowProperties) {
                JSONObject item = new JSONObject();
                item.put("destIp", flow.getDestIp());
                item.putOpt("domainName", flow.getDomainName());
                flows.put(item);
            }
            json.put("flowProperties", flows);
        }
        if (signalInfo != null) {
            json.put("signalInfo", new JSONObject(signalInfo));
        }
        if (expectNetwork != null) {
            json.put("expectNetwork", expectNetwork.name());
        }
        json.put("startAccType", startAccType);
        json.putOpt("networkMetrics", networkMetrics);
        json.putOpt("instanceId", instanceId);
        return json;
    }
}
