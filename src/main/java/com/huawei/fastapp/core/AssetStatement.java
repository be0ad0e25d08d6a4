/*
 * Bean for one asset statement: a target made of site and namespace, an include value and a list
 * of relation names, each with a getter and setter and null until set.
 */
package com.huawei.fastapp.core;

import java.util.List;

public class AssetStatement {

    /**
     * target : {"site":"www.example.com","namespace":"com.example.mypkg"}
     * include : ["s1","s2","s3"]
     * relation : ["handleAllUrl","delegateAll"]
     */

    private TargetBean target;
    /**
     * Held as a single String, although the sample above shows include as an array.
     */
    private String include;
    /**
     * Stored as the list reference passed to setRelation.
     */
    private List<String> relation;

    public void setInclude(String include) {
        this.include = include;
    }

    public List<String> getRelation() {
        return relation;
    }

    public String getInclude() {
        return include;
    }
    public void setRelation(List<String> relation) {
        this.relation = relation;
    }
    public void setTarget(TargetBean target) {
        this.target = target;
    }
    public TargetBean getTarget() {
        return target;
    }

    /**
     * Nested site and namespace pair; plain getters and setters, with no checks on the values.
     */
    public static class TargetBean {
        /**
         * site : www.example.com
         * namespace : com.example.mypkg
         */

        private String site;
        private String namespace;
        public void setSite(String site) {
            this.site = site;
        }
        public String getSite() {
            return site;
        }
        public String getNamespace() {
            return namespace;
        }
        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }
    }
}
