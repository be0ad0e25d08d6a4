/*
 * Models business domains as an interface whose single method returns a string code, with five
 * shared constant instances, each an anonymous class returning a fixed code from "0" to "4".
 */
package com.huawei.appgallery.appcomment.impl.bean;

/**
 * 业务域通过 DOMAIN 常量区分业务域
 */
public interface DOMAIN {

	/**
	 * Each constant is its own anonymous object, so matching a domain by code compares these
	 * returned strings.
	 */
	public String getValue();
	// 包含所有业务域。 例如 获取全量的评论
	public DOMAIN ALL = new DOMAIN() {
		@Override
		public String getValue() {
			return "0";
		}
	};
	public DOMAIN GAME = new DOMAIN() {
		@Override
		public String getValue() {
			return "1";
		}
	};
	public DOMAIN KID = new DOMAIN() {
		@Override
		public String getValue() {
			return "2";
		}
	};
	public DOMAIN EDU = new DOMAIN() {
		@Override
		public String getValue() {
			return "3";
		}
	};
	// 样式相同（可相同展示）的业务域在一组。 例如 游戏域、儿童域、教育域业务样式相同，则这些域为一组。
	public DOMAIN MIXED = new DOMAIN() {
		@Override
		public String getValue() {
			return "4";
		}
	};
}
