package com.huawei.hbs2.framework.fastdownload;

/**
 * LoadErrorCode
 */
public interface LoadErrorCode {

    /**
     * success
     */
    int SUCCESS = 0;

    /**
     * get data error
     */
    int GET_DATA_ERROR = 1;

    /**
     * min platform version exceed
     */
    int MIN_PLATFORM_VERSION_EXCEED = 2;

    /**
     * unknown error
     */
    int UNKNOWN_ERROR = 3;

    /**
     * cer error
     */
    int CER_ERROR = 4;

    /**
     * invalid file
     */
    int INVALID_FILE = 5;

    /**
     * io error
     */
    int IO_ERROR = 6;

    /**
     * user cancel error
     */
    int USER_CANCEL_ERROR = 7;

    /**
     * got certificate
     */
    int GOT_CERTIFICATE = 12;

    /**
     * 某个子包credential不匹配
     */
    int GOT_SUB_PACKAGE_FAILED = 10;

    /**
     * 某个子包credential匹配成功
     */
    int GOT_SUB_PACKAGE_SUCCESS = 11;

    /**
     * 下载完成
     */
    int FINISH_DOWNLOAD = 12;

    /**
     * 用户不同意证书协议
     */
    int USER_DISAGREE_AGREEMENT = 13;

    /**
     * 下载的app信息为空
     */
    int LOAD_ERROR_CODE_PAGE_LOAD_APP_INFO_NULL = 10001;

    /**
     * rpk 包无效
     */
    int LOAD_ERROR_CODE_APP_INVALID = 10002;

    /**
     * 处理模式失败
     */
    int LOAD_ERROR_CODE_PROCESS_MODE_INVALID = 10003;


    /**
     * 修改app对应的page路由失败
     */
    int LOAD_ERROR_UPDATE = 10003;
    /**
     * page js 解析失败
     */
    int LOAD_ERROR_PAGE_NOT_FIND = 10004;
    /**
     * 读取资源url的相关信息
     */
    int LOAD_ERROR_TRANPKG = 10005;
    /**
     * 获取入口文件数据流
     */
    int LOAD_ERROR_TRANPKG_STREAM = 10006;
    /**
     * 获取证书信息
     */
    int LOAD_ERROR_TRANPKG_STREAM_CER = 10007;

    /**
     * 使用不通的入参产生的非幂等请求
     */
    int REPEAT_REQUEST = 10008;

    /**
     * 证书冲突
     */
    int LOAD_ERROR_CODE_CER_CONFLICT = 21;

    /**
     * 证书过期
     */
    int LOAD_ERROR_CODE_CER_TIME = 22;


}
