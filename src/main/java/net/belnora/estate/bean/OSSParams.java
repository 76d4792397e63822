/*
 * Carries the parameters for an upload to an OSS bucket: a status code, temporary access
 * credentials with a security token, the endpoint and bucket name, arrays of object and file
 * names, and a callback holder with one URL. It sends no request itself and checks nothing. Each
 * setter stores the given value or array reference as is, so later changes to a passed array are
 * visible through the getter.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

import net.belnora.baselibrary.basebean.BaseBean;

public class OSSParams extends BaseBean {

    private int statusCode;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucketName;
    /**
     * The two name arrays are separate fields. Nothing here checks that they have the same length,
     * so code that pairs them by index must verify that itself.
     */
    private String[] objName;
    private String[] fileName;
    private CallbackBean callback;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String[] getObjName() {
        return objName;
    }

    public void setObjName(String[] objName) {
        this.objName = objName;
    }

    public String[] getFileName() {
        return fileName;
    }

    public void setFileName(String[] fileName) {
        this.fileName = fileName;
    }

    public CallbackBean getCallback() {
        return callback;
    }

    public void setCallback(CallbackBean callback) {
        this.callback = callback;
    }

    public static class CallbackBean implements Serializable {

        private String callbackUrl;

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }
    }
}
