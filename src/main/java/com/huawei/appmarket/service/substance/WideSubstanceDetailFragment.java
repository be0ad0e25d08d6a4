package com.huawei.appmarket.service.substance;

/**
 * 宽屏内容详情页（wide.substance.fragment）：与 SubstanceDetailFragment 相同的内容列表。
 */
public class WideSubstanceDetailFragment extends SubstanceDetailFragment {
}
