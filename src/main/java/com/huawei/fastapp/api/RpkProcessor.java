package com.huawei.fastapp.api;

/**
 * wrapper of rpk process
 */
public class RpkProcessor {
    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static RpkProcessor INSTANCE = new RpkProcessor();

    /**
     * Null until setHostAdapter is called. RpkProcessorSdk.initialize may also set it to null.
     */
    private IHostAdapter hostAdapter;

    private RpkProcessor() {
    }

    /**
     * get instance.
     *
     * @return RpkProcessor
     */
    public static RpkProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * get host adapter.
     *
     * @return host adapter
     */
    public IHostAdapter getHostAdapter() {
        return hostAdapter;
    }

    /**
     * set host adapter.
     *
     * @param hostAdapter host adapter
     */
    public void setHostAdapter(IHostAdapter hostAdapter) {
        this.hostAdapter = hostAdapter;
    }
}
