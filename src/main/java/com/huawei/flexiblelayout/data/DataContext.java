/*
 * Holds what is needed while a layout node is processed: node data, layout config, extras, a data
 * parser and an extra component reached by a reserved type name. Instances are made only through
 * the Builder, which can copy another context's fields before they are set.
 */
package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.FLDataParser;
import com.tortetia.litegames.ComponentContext;
import com.tortetia.litegames.DataComponent;
import com.tortetia.litegames.DataExtras;
import com.tortetia.litegames.DefaultConfigProvider;
import com.tortetia.litegames.LayoutConfig;

public class DataContext extends ComponentContext {

  private FLNodeData     nodeData;
  private LayoutConfig config;
  private DataExtras      extras;
  private FLDataParser   parser;
  private DataComponent bohr;

  private DataContext() {
  }

  @Override
  public DataComponent getComponent(String type) {
    // The reserved type "__bohr" returns the component given to setBohr instead of the parent
    // lookup, and it is null until setBohr runs.
    if ("__bohr".equals(type)) {
      return bohr;
    }
    return super.getComponent(type);
  }

  FLNodeData getNodeData() {
    return nodeData;
  }

  void setNodeData(FLNodeData nodeData) {
    this.nodeData = nodeData;
  }

  @NonNull
  @Override
  public LayoutConfig getConfig() {
    // A null config falls back to the provider's default, which keeps the NonNull contract.
    return config == null ? DefaultConfigProvider.getDefaultConfig() : config;
  }

  public DataExtras getExtras() {
    return extras;
  }

  public FLDataParser getParser() {
    return parser;
  }

  public void setBohr(DataComponent bohr) {
    this.bohr = bohr;
  }

  public static class Builder {

    private final DataContext instance;

    public Builder(DataContext clone) {
      instance = new DataContext();
      // The copy takes config, extras, node data and parser but not the bohr component, so on the
      // copy getComponent("__bohr") is null until setBohr is called.
      if (clone != null) {
        instance.config = clone.config;
        instance.extras = clone.extras;
        instance.nodeData = clone.nodeData;
        instance.parser = clone.parser;
      }
    }

    public Builder() {
      this(null);
    }

    public Builder setNodeData(FLNodeData nodeData) {
      instance.nodeData = nodeData;
      return this;
    }

    public Builder setConfig(LayoutConfig config) {
      instance.config = config;
      return this;
    }

    /**
     * Returns the same instance each time, so setters called after build still change the built
     * context.
     */
    public DataContext build() {
      return instance;
    }

    public Builder setParser(FLDataParser parser) {
      instance.parser = parser;
      return this;
    }

    public Builder setExtras(DataExtras extras) {
      instance.extras = extras;
      return this;
    }
  }
}
