/*
 * Builds the body of a server request by reflection over the bean's fields. A field takes part
 * when its name ends in "_", in which case it is sent without the underscore, or when it carries
 * @NetworkTransmission. Fields of the add-bean class registered for this request's method, and of
 * the common request-bean class, are then merged in or removed according to their @ModifyParam
 * type. genBody sends JSON content through JsonBean serialization and every other content type
 * through genFormBody, which reads ADD and COMMON values from fresh instances of those registered
 * beans. In safe mode, values are masked.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.annotiation.ModifyParam;
import com.huawei.appgallery.serverreqkit.api.annotiation.ModifyType;
import com.huawei.appgallery.serverreqkit.api.listener.ResponseProcessor;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ReflectionUtils;
import com.tortetia.litegames.ServerRequestKit;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestBean extends JsonBean {
    /**
     * Trailing marker of field names that become request parameters; a field named "appId_" is
     * sent as "appId".
     */
    protected static final String END_FLAG = "_";
    private static final String TAG = "RequestBean";

    private String cacheID;
    private int cacheExpiredTime;

    /**
     * Per-method and common beans whose ADD and COMMON fields supply values in getValue. Both are
     * set only by initModifyRequestBean, so they stay null until a form body has been generated.
     */
    private RequestBean addRequestBean;
    private RequestBean commonRequestBean;

    private ContentType reqContentType;
    private String file;
    private String fileParamName;
    private Map<String, String> fileMap;

    private String url;
    private String host;
    private String storeApi;
    private String method_;
    private String ver_;
    private String requestId;
    /**
     * Chooses which path getReqUrl appends to url.
     */
    public String targetServer;
    private RequestType requestType;
    private RouteStrategy routeStrategy;

    private List<String> resIgnoreFileds;
    private ResponseProcessor iResponseProcessor;
    private Object tag;
    /**
     * 判断请求服务的内容是否是否采用application/json
     */
    private boolean isUseContentTypeApplicationJson;

    /**
     * The defaults give a network request to "server.store" with version "1.1", no cache expiry
     * and URI content, which genBody serializes as a form body. The route strategy starts with a
     * null route.
     */
    public RequestBean() {
        targetServer = "server.store";
        ver_ = "1.1";
        cacheExpiredTime = 0;
        requestType = RequestType.REQUEST_NETWORK;
        reqContentType = ContentType.URI;

        routeStrategy = RouteStrategy.createEmpty();
    }

    /**
     * Static forwarder that lets callers reach the protected genBody.
     */
    public static String genBody(RequestBean requestBean,
        boolean safeMode) throws IllegalAccessException, IllegalArgumentException {
        return requestBean.genBody(safeMode);
    }

    public static int getCacheExpiredTime(RequestBean requestBean) {
        return requestBean.getCacheExpiredTime();
    }

    public static String getCacheID(RequestBean requestBean) {
        return requestBean.getCacheID();
    }

    private ModifyType getFieldModifyType(Field field) {
        Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
        if (declaredAnnotations == null || declaredAnnotations.length < 1) {
            return ModifyType.NONE;
        }
        for (Annotation annotation : declaredAnnotations) {
            if (annotation instanceof ModifyParam) {
                return ((ModifyParam) annotation).paramType();
            }
        }
        return ModifyType.NONE;
    }

    public static String getFile(RequestBean requestBean) {
        return requestBean.getFile();
    }

    public static String getFileParamName(RequestBean requestBean) {
        return requestBean.getFileParamName();
    }

    public static String getMethod_(RequestBean requestBean) {
        return requestBean.getMethod_();
    }

    /**
     * Keys are parameter names. When two fields map to the same name, such as "id_" and an
     * annotated "id", the one met later in the getAllFields order wins; all other fields are
     * ignored.
     */
    private Map<String, Field> getParam() {
        Map<String, Field> params = new HashMap<String, Field>();
        for (Field field : ReflectionUtils.getAllFields(getClass())) {
            String name = field.getName();
            if (name.endsWith(END_FLAG)) {
                name = SafeString.substring(name, 0, name.length() - 1);
            } else {
                if (!field.isAnnotationPresent(NetworkTransmission.class)) {
                    continue;
                }
            }
            params.put(name, field);
        }

        // merge add bean and common bean to param list
        Class<? extends RequestBean> addRequestBeanClass = RequestBeanRegistry
            .getRequestBeanClass(getMethod_());
        Class<? extends RequestBean> commonRequestBeanClass =
            RequestBeanRegistry.getCommonRequestBeanClass();
        // Merging runs after this bean's own fields are collected. An ADD or COMMON field with the
        // same name therefore replaces this bean's field, and a REMOVE field drops it.
        mergeFields(addRequestBeanClass, commonRequestBeanClass, params);

        return params;
    }

    public static ContentType getReqContentType(RequestBean requestBean) {
        return requestBean.getReqContentType();
    }

    public static String getReqUrl(RequestBean requestBean) {
        return requestBean.getReqUrl();
    }

    public static RequestType getRequestType(RequestBean requestBean) {
        return requestBean.getRequestType();
    }

    /**
     * Creates new instances on every call, so ADD and COMMON values come from freshly constructed
     * beans. addRequestBean is null when no class is registered for the method or instantiation
     * fails. A bean implementing RequestBeanHook is handed this request through attachTo before
     * any value is read.
     */
    private void initModifyRequestBean() {
        addRequestBean = RequestBeanRegistry.createRequestBean(getMethod_());
        if ((addRequestBean instanceof RequestBeanHook)) {
            ((RequestBeanHook) addRequestBean).attachTo(this);
        }
        commonRequestBean = RequestBeanRegistry.createCommonRequestBean();
    }

    private void mergeFields(Class<? extends RequestBean> addRequestBeanClass,
        Class<? extends RequestBean> commonRequestBeanClass, Map<String, Field> params) {
        Field[] fieldArray = null;
        List<Field> fieldList = new ArrayList<>();

        if (addRequestBeanClass != null) {
            fieldArray = ReflectionUtils.getAllFields(addRequestBeanClass);
            if (fieldArray != null) {
                fieldList.addAll(Arrays.asList(fieldArray));
            }
        }

        if (commonRequestBeanClass != null) {
            fieldArray = ReflectionUtils.getAllFields(commonRequestBeanClass);
            if (fieldArray != null) {
                fieldList.addAll(Arrays.asList(fieldArray));
            }
        }

        // add or remove merged bean fields
        for (Field field : fieldList) {
            field.setAccessible(true);
            String name = field.getName();

            ModifyType modifyType = getFieldModifyType(field);

            if (modifyType == ModifyType.NONE) {
                continue;
            }

            if (name.endsWith(END_FLAG)) {
                name = name.substring(0, name.length() - 1);

                if (modifyType == ModifyType.ADD || modifyType == ModifyType.COMMON) {
                    params.put(name, field);
                } else if (modifyType == ModifyType.REMOVE) {
                    params.remove(name);
                }
            } else {
                if (field.isAnnotationPresent(NetworkTransmission.class)) {
                    if (modifyType == ModifyType.ADD || modifyType == ModifyType.COMMON) {
                        params.put(name, field);
                    } else if (modifyType == ModifyType.REMOVE) {
                        params.remove(name);
                    }
                }
            }
        }
    }

    /**
     * Masking comes before serialization: a privacy field gives "****" and a non-printable one
     * gives "*" without touching the nested bean. Otherwise the nested bean's filtered JSON is
     * returned, or null after a logged failure, which makes genFormBody leave the parameter out.
     */
    @Nullable
    private String toFilterJson(Field field, JsonBean jsonBean, StringBuilder sb) {
        if (isFieldPrivacy(field)) {
            return "****";
        }

        if (!isFieldCanPrint(field)) {
            return "*";
        } else {
            try {
                jsonBean.toFilterJson(sb);
                return sb.toString();
            } catch (IllegalAccessException e) {
                ServerRequestKit.INSTANCE.e(TAG, "toFilterJson failed:" + field.getName());
            }
        }

        return null;
    }

    /**
     * Returns null when serialization fails, so the field is left out of the form body.
     */
    @Nullable
    private String toNormalJson(Field field, JsonBean jsonBean, StringBuilder sb) {
        String jsonStr = null;
        try {
            jsonBean.toJson(sb);
            jsonStr = sb.toString();
        } catch (IllegalAccessException e) {
            ServerRequestKit.INSTANCE.e(TAG, "toJson failed:" + field.getName());
        }

        return jsonStr;
    }

    /**
     * The onSetValue hook runs only when building the real body, not for a masked safe-mode build.
     * JSON content skips the reflection path and uses getSafeData or toJson; URI, FORM and FILE
     * all go through genFormBody.
     */
    protected String genBody(boolean safeMode) throws IllegalAccessException, IllegalArgumentException {
        if (!safeMode) {
            this.onSetValue();
        }

        if (getReqContentType() == ContentType.JSON) {
            return safeMode ? getSafeData() : toJson();
        } else {
            return this.genFormBody(safeMode);
        }
    }

    /**
     * Builds "k=v&k=v" with keys in sorted order, so the output does not depend on HashMap order.
     * For example a_="1", b_=null and c_="x" give "a=1&c=x", because null values are skipped. Each
     * value passes through StringUtils.encode2utf8.
     */
    protected String genFormBody(boolean safeMode)
        throws IllegalAccessException, IllegalArgumentException {
        Map<String, Field> param = getParam();

        // sort all fields in alphabet order
        String[] keys = new String[param.size()];
        param.keySet().toArray(keys);
        Arrays.sort(keys);

        StringBuilder formBuilder = new StringBuilder();
        // Must run before the loop. getValue reads ADD and COMMON fields from the beans created
        // here; without them it reads the field from this bean instead.
        initModifyRequestBean();
        for (int i = 0; i < keys.length; ++i) {
            Field field = param.get(keys[i]);
            String valueStr = getValue(field, safeMode);
            if (valueStr != null) {
                valueStr = StringUtils.encode2utf8(valueStr);

                formBuilder.append(keys[i]).append("=").append(valueStr).append("&");
            }
        }

        // Drops the single trailing "&". When there are no parameters or every value is null, the
        // result is "".
        int formBodyLen = formBuilder.length();
        if (formBodyLen > 0 && formBuilder.charAt(formBodyLen - 1) == '&') {
            formBuilder.deleteCharAt(formBodyLen - 1);
        }

        return formBuilder.toString();
    }

    /**
     * Returns the add bean only if it is an instance of returnType, and null otherwise, so a type
     * mismatch shows up as null rather than as a cast failure at the caller.
     */
    public <T> T getAddRequestBean(Class<T> returnType) {
        if (addRequestBean != null && returnType.isAssignableFrom(addRequestBean.getClass())) {
            return (T) addRequestBean;
        }

        return null;
    }

    public int getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public String getCacheID() {
        return cacheID;
    }

    public <T> T getCommonRequestBean(Class<T> returnType) {
        if (commonRequestBean != null && returnType.isAssignableFrom(commonRequestBean.getClass())) {
            return (T) commonRequestBean;
        }

        return null;
    }

    public String getFile() {
        return this.file;
    }

    public Map<String, String> getFileMap() {
        return fileMap;
    }

    public String getFileParamName() {
        return this.fileParamName;
    }

    public String getHost() {
        return host;
    }

    public String getMethod_() {
        return this.method_;
    }

    public ContentType getReqContentType() {
        return this.reqContentType;
    }

    /**
     * For "server.store" (the default) and "server.uc", the path is always "clientApi", so url
     * "base/" gives "base/clientApi". Any other targetServer appends storeApi instead.
     */
    protected String getReqUrl() {
        return ("server.store".equals(this.targetServer)
            || "server.uc".equals(this.targetServer)) ? this.url
            + "clientApi"
            :
            this.url + this.storeApi;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public List<String> getResIgnoreFileds() {
        return resIgnoreFileds;
    }

    public ResponseProcessor getResponseProcessor() {
        return iResponseProcessor;
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    public String getStoreApi() {
        return this.storeApi;
    }

    public Object getTag() {
        return this.tag;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * 获取字段的值
     *
     * @param field    字段
     * @param safeMode 是否安全模式
     * @return value String
     */
    @Nullable
    protected String getValue(Field field, boolean safeMode) {
        Object fieldValue = null;
        // The previous accessibility is saved and restored in finally, so the Field is left as it
        // was found even when the read throws.
        boolean accessible = field.isAccessible();
        try {
            field.setAccessible(true);

            // if have modify type field, get value from modify request bean
            if ((addRequestBean != null) && (getFieldModifyType(field) == ModifyType.ADD)) {
                // ADD is checked before COMMON, and when the matching bean is null the value comes
                // from this bean. An IllegalAccessException is logged and leaves fieldValue null,
                // so the parameter is skipped.
                fieldValue = field.get(addRequestBean);
            } else if ((commonRequestBean != null) && (getFieldModifyType(field)
                == ModifyType.COMMON)) {
                fieldValue = field.get(commonRequestBean);
            } else {
                fieldValue = field.get(this);
            }
        } catch (IllegalAccessException e) {
            ServerRequestKit.INSTANCE.e(TAG, "IllegalAccessException:" + field.getName());
        } finally {
            field.setAccessible(accessible);
        }

        String resultStr;
        // Nested beans return here because toFilterJson already applies masking; the result may be
        // null when serialization fails.
        if (fieldValue instanceof JsonBean) { // json
            StringBuilder sb = new StringBuilder();
            JsonBean jsonbean = (JsonBean) fieldValue;
            if (safeMode) {
                // 脱敏
                resultStr = toFilterJson(field, jsonbean, sb);
            } else {
                resultStr = toNormalJson(field, jsonbean, sb);
            }
            return resultStr;
        } else if (fieldValue != null) {
            resultStr = String.valueOf(fieldValue);
        } else {
            return null;
        }

        // 实现过滤安全数据
        if (safeMode) {
            // Privacy masking takes precedence, so a field that is both private and non-printable
            // shows "****".
            if (isFieldPrivacy(field)) {
                resultStr = "****";
            } else {
                if (!isFieldCanPrint(field)) {
                    resultStr = "*";
                }
            }
        }
        return resultStr;
    }

    public String getVer_() {
        return ver_;
    }

    protected void onSetValue() {
    }

    public boolean isUseContentTypeApplicationJson() {
        return isUseContentTypeApplicationJson;
    }

    public void setCacheExpiredTime(int cacheExpiredTime) {
        this.cacheExpiredTime = cacheExpiredTime;
    }

    public void setCacheID(String cacheID) {
        this.cacheID = cacheID;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFileMap(Map<String, String> fileMap) {
        this.fileMap = fileMap;
    }

    public void setFileParamName(String fileParamName) {
        this.fileParamName = fileParamName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMethod_(String method_) {
        this.method_ = method_;
    }

    public void setReqContentType(ContentType contentType) {
        this.reqContentType = contentType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setResIgnoreFileds(List<String> resIgnoreFileds) {
        this.resIgnoreFileds = resIgnoreFileds;
    }

    public void setResponseProcessor(ResponseProcessor responseProcessor) {
        this.iResponseProcessor = responseProcessor;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public void setStoreApi(String storeApi) {
        this.storeApi = storeApi;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseContentTypeApplicationJson(boolean oper) {
        isUseContentTypeApplicationJson = oper;
    }

    public void setVer_(String ver) {
        this.ver_ = ver;
    }

    /**
     * Shows only method, version, request type and cache expiry, never parameter values.
     */
    public String toString() {
        StringBuilder reqToString = new StringBuilder(64);
        reqToString.append("RequestBean [method_=").append(method_).append(", ver_=").append(ver_)
            .append(
                ", requestType=").append(requestType).append(", cacheExpiredTime=")
            .append(String.valueOf(cacheExpiredTime)).append("]");
        return reqToString.toString();
    }

    public enum ContentType {
        FILE,
        URI,
        FORM,
        JSON
    }

    public enum RequestType {
        REQUEST_CACHE_FIRST,
        REQUEST_CACHE,
        REQUEST_NETWORK,
        REQUEST_NETWORK_REF_CACHE,
        REQUEST_REF_CACHE
    }
}
