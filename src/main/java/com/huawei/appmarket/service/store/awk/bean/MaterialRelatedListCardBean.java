/*
 * Substance list card bean whose initTypeList clears the type list and then fills it with 3, 7 and
 * 8, so repeated calls never duplicate entries.
 */
package com.huawei.appmarket.service.store.awk.bean;

public class MaterialRelatedListCardBean extends SubstanceListCardBean
{
  @Override
  public void initTypeList()
  {
    this.typeList.clear();
    this.typeList.add(Integer.valueOf(3));
    this.typeList.add(Integer.valueOf(7));
    this.typeList.add(Integer.valueOf(8));
  }
}
