/*
 * Holds the data behind the floating blank card and turns its JSON into plain objects. parse()
 * reads layoutId, layoutName, a "dataDetail" array of CardItem entries and an optional "extraData"
 * object. Each nested type has its own parse(JsonObj) that fills its fields from the map and
 * returns itself, so calls can be chained. An absent array or object leaves the matching field
 * unset (null on a fresh instance), while absent strings and ints take whatever optString and
 * optInt return by default. Setters and getters hand fields in and out without copying.
 */
package com.huawei.litegames.service.store.cardv2.floatingcard;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Address area-floating icon card data, Added descriptive information about the floating icon,
 * including target detail page information and icon image url
 *
 */
public class FloatingBlankCardData extends com.huawei.flexiblelayout.data.CardData {
    private static final String tag = "FloatingBlankCardData";

    private String layoutId;//ID of layout card
    private String layoutName;//Card Name

    /**
     * Stays null until parse() finds a "dataDetail" array; it then holds one CardItem per element,
     * in array order.
     */
    private List<CardItem> dataDetail;
    /**
     * Stays null unless "extraData" holds an object.
     */
    private ExtraData extraData;

    /**
     * The JSON string goes to CardData; no field here is filled until parse() is called.
     */
    public FloatingBlankCardData(String jsonString) {
        super(jsonString);
    }

    /**
     * Reads from getData(). When that is null it logs and returns this with every field unchanged.
     * Each successful call replaces layoutId and layoutName and builds new lists, so calling it
     * twice does not duplicate entries.
     */
    public FloatingBlankCardData parse() {
        JsonObj flMap = getData();
        if (flMap == null) {
            AppLogger2.logError(tag, "flMap is null");
            return this;
        }

        layoutId = flMap.optString("layoutId");
        layoutName = flMap.optString("layoutName");

        JsonArr cardListArray = flMap.optJsonArr("dataDetail");
        if (cardListArray != null) {
            dataDetail = new ArrayList<>();
            for (int i = 0; i < cardListArray.size(); i++) {
                // Each element is fetched with optJsonObj and handed straight to CardItem.parse,
                // which reads its fields from that object.
                JsonObj card = cardListArray.optJsonObj(i);
                dataDetail.add(new CardItem().parse(card));
            }
        }

        // The nested "extraData" object is parsed only when present, so extraData can be null
        // after a successful parse.
        JsonObj e = flMap.optJsonObj("extraData");
        if (e != null) {
            extraData = new ExtraData().parse(e);
        }

        // Returns this for chaining; FloatingBlankCard calls parse() and then uses the same
        // instance.
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public List<CardItem> getDataDetail() {
        return dataDetail;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setDataDetail(List<CardItem> dataDetail) {
        this.dataDetail = dataDetail;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    /**
     * One entry of the "dataDetail" array. parse() fills the fields from JSON, and the setters can
     * replace any of them afterwards.
     */
    public static class CardItem {
        private String buttonText;
        private String contentId;
        private String name;
        private int targetType;
        private String targetId;
        private String detailId;
        private String headTopic;
        private String topic;
        private String subtopic;
        private String columnName;
        private String picColor;
        private String themeColor;
        /**
         * Filled from the JSON key "imageUrl" (singular), not "imageUrls".
         */
        private List<String> imageUrls;
        private String backgroundColor;
        private String foregroundColor;
        private List<FileInfo> customFiles;
        private int titleMapType;
        private List<String> recommends;
        /**
         * Filled from the JSON key "video" (singular).
         */
        private List<String> videos;
        private String detailData;
        private List<String> detailDataList;
        private int detailDataType;
        private int hasChild;
        private String typeConfigSpec;
        private String createTime;
        /**
         * String-to-string map built from the "extendFields" object; null when that key is absent.
         */
        private Map<String, String> extendFields;
        private int overlay;
        private int immersive;
        private int nonTextTransparency;
        private int textTransparency;
        private DetailInfo detailInfo;

        /**
         * Each setter stores the given value directly; a later parse() call overwrites the same
         * fields with values from JSON.
         */
        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomFiles(List<FileInfo> customFiles) {
            this.customFiles = customFiles;
        }

        public void setDetailData(String detailData) {
            this.detailData = detailData;
        }

        public void setDetailDataList(List<String> detailDataList) {
            this.detailDataList = detailDataList;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public String getBackgroundColor() {
            return this.backgroundColor;
        }

        public String getContentId() {
            return contentId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setDetailDataType(int detailDataType) {
            this.detailDataType = detailDataType;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setDetailInfo(DetailInfo detailInfo) {
            this.detailInfo = detailInfo;
        }

        public void setExtendFields(Map<String, String> extendFields) {
            this.extendFields = extendFields;
        }

        public void setForegroundColor(String foregroundColor) {
            this.foregroundColor = foregroundColor;
        }

        public void setHasChild(int hasChild) {
            this.hasChild = hasChild;
        }

        public void setHeadTopic(String headTopic) {
            this.headTopic = headTopic;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public void setImmersive(int immersive) {
            this.immersive = immersive;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNonTextTransparency(int nonTextTransparency) {
            this.nonTextTransparency = nonTextTransparency;
        }

        public void setOverlay(int overlay) {
            this.overlay = overlay;
        }

        public void setPicColor(String picColor) {
            this.picColor = picColor;
        }

        public void setRecommends(List<String> recommends) {
            this.recommends = recommends;
        }

        public void setSubtopic(String subtopic) {
            this.subtopic = subtopic;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        public void setTextTransparency(int textTransparency) {
            this.textTransparency = textTransparency;
        }

        /**
         * Returns the stored list itself; editing it edits this item.
         */
        public List<FileInfo> getCustomFiles() {
            return customFiles;
        }

        public void setThemeColor(String themeColor) {
            this.themeColor = themeColor;
        }

        public String getDetailData() {
            return detailData;
        }

        public void setTitleMapType(int titleMapType) {
            this.titleMapType = titleMapType;
        }

        public List<String> getDetailDataList() {
            return detailDataList;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setTypeConfigSpec(String typeConfigSpec) {
            this.typeConfigSpec = typeConfigSpec;
        }

        public void setVideos(List<String> videos) {
            this.videos = videos;
        }


        /**
         * Sets every scalar field first, each from its key with the optString or optInt default
         * when the key is missing, then builds the lists and nested objects. A list is created
         * only when its key holds an array, so on a fresh item a missing array leaves the field
         * null, while on a reused item the earlier list stays.
         */
        public CardItem parse(JsonObj map) {
            buttonText = map.optString("buttonText");
            contentId = map.optString("contentId");
            name = map.optString("name");
            targetType = map.optInt("targetType");
            targetId = map.optString("targetId");
            headTopic = map.optString("headTopic");
            topic = map.optString("topic");
            subtopic = map.optString("subtopic");
            columnName = map.optString("columnName");
            picColor = map.optString("picColor");
            detailId = map.optString("detailId");
            overlay = map.optInt("overlay");
            immersive = map.optInt("immersive");
            backgroundColor = map.optString("backgroundColor");
            foregroundColor = map.optString("foregroundColor");
            detailData = map.optString("detailData");
            themeColor = map.optString("themeColor");

            textTransparency = map.optInt("textTransparency");
            nonTextTransparency = map.optInt("nonTextTransparency");
            createTime = map.optString("createTime");
            typeConfigSpec = map.optString("typeConfigSpec");
            hasChild = map.optInt("hasChild");
            titleMapType = map.optInt("titleMapType");
            detailDataType = map.optInt("detailDataType");

            // Example: {"imageUrl":["a","b"]} gives imageUrls = [a, b]; an empty array gives an
            // empty list, not null.
            JsonArr imageArray = map.optJsonArr("imageUrl");
            if (imageArray != null) {
                this.imageUrls = new ArrayList<>();
                for (int i = 0; i < imageArray.size(); i++) {
                    // Elements are read with optString, so a non-string element becomes whatever
                    // optString returns for it instead of being skipped.
                    this.imageUrls.add(imageArray.optString(i));
                }
            }

            JsonArr customFilesArray = map.optJsonArr("customFiles");
            if (customFilesArray != null) {
                customFiles = new ArrayList<>();
                for (int i = 0; i < customFilesArray.size(); i++) {
                    JsonObj item = customFilesArray.optJsonObj(i);
                    // Unlike the other arrays, elements for which optJsonObj returns null are
                    // skipped; for example [obj, 5, obj] gives two FileInfo entries.
                    if (item != null) {
                        customFiles.add(new FileInfo().parse(item));
                    }
                }
            }

            JsonArr recommendsArray = map.optJsonArr("recommends");
            if (recommendsArray != null) {
                recommends = new ArrayList<>();
                for (int i = 0; i < recommendsArray.size(); i++) {
                    recommends.add(recommendsArray.optString(i));
                }
            }

            JsonArr videoArray = map.optJsonArr("video");
            if (videoArray != null) {
                videos = new ArrayList<>();
                for (int i = 0; i < videoArray.size(); i++) {
                    videos.add(videoArray.optString(i));
                }
            }

            JsonArr detailDataListArray = map.optJsonArr("detailDataList");
            if (detailDataListArray != null) {
                detailDataList = new ArrayList<>();
                for (int i = 0; i < detailDataListArray.size(); i++) {
                    detailDataList.add(detailDataListArray.optString(i));
                }
            }

            JsonObj extendFieldsArray = map.optJsonObj("extendFields");
            if (extendFieldsArray != null) {
                // Sized to the object's key count. keys() is indexed by position, and each value
                // is read with optString, so {"a":"x"} gives {a=x}.
                extendFields = new HashMap<>(extendFieldsArray.size());
                String[] keys = extendFieldsArray.keys();
                for (int i = 0; i < extendFieldsArray.size(); i++) {
                    extendFields.put(keys[i], extendFieldsArray.optString(keys[i]));
                }
            }

            // Parsed only when "detailInfo" is an object; otherwise detailInfo keeps its earlier
            // value.
            JsonObj e = map.optJsonObj("detailInfo");
            if (e != null) {
                this.detailInfo = new DetailInfo().parse(e);
            }

            return this;
        }

        public int getDetailDataType() {
            return detailDataType;
        }

        public String getDetailId() {
            return detailId;
        }

        public DetailInfo getDetailInfo() {
            return detailInfo;
        }

        public Map<String, String> getExtendFields() {
            return extendFields;
        }

        public String getForegroundColor() {
            return foregroundColor;
        }

        public int getHasChild() {
            return hasChild;
        }

        public String getHeadTopic() {
            return headTopic;
        }

        public int getImmersive() {
            return immersive;
        }

        public String getName() {
            return name;
        }

        public int getNonTextTransparency() {
            return nonTextTransparency;
        }

        public int getOverlay() {
            return overlay;
        }

        public String getPicColor() {
            return picColor;
        }

        public List<String> getRecommends() {
            return recommends;
        }

        public String getSubtopic() {
            return subtopic;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getTextTransparency() {
            return textTransparency;
        }

        public String getThemeColor() {
            return themeColor;
        }

        public int getTitleMapType() {
            return titleMapType;
        }

        public String getTopic() {
            return topic;
        }

        public String getTypeConfigSpec() {
            return typeConfigSpec;
        }

        public List<String> getVideos() {
            return videos;
        }

    }

    /**
     * Wrapper for the optional "resourceSum" object inside "extraData".
     */
    public static class ExtraData {

        private ResourceSum resourceSum;

        public ResourceSum getResourceSum() {
            return resourceSum;
        }

        /**
         * resourceSum is replaced only when "resourceSum" holds an object; otherwise it keeps its
         * earlier value, which is null on a fresh instance.
         */
        public ExtraData parse(JsonObj map) {
            JsonObj mapResourceSum = map.optJsonObj("resourceSum");
            if (mapResourceSum != null) {
                resourceSum = new ResourceSum().parse(mapResourceSum);
            }
            return this;
        }

        public void setResourceSum(ResourceSum resourceSum) {
            this.resourceSum = resourceSum;
        }
    }

    /**
     * Plain holder for one "resourceSum" object; all of its fields are filled by parse().
     */
    public static class ResourceSum {
        private String userId;
        private String resourceId;
        private int produce;
        private int consume;
        private String mtime;
        /**
         * Filled from the JSON key "name".
         */
        private String resourceName;
        private int value;

        public String getResourceName() {
            return resourceName;
        }

        public int getConsume() {
            return consume;
        }

        /**
         * Overwrites all seven fields on every call, taking optString or optInt defaults for
         * missing keys, and maps the JSON key "name" to resourceName.
         */
        public ResourceSum parse(JsonObj map) {
            this.userId = map.optString("userId");
            this.resourceId = map.optString("resourceId");
            this.produce = map.optInt("produce");
            this.consume = map.optInt("consume");
            this.mtime = map.optString("mtime");
            this.resourceName = map.optString("name");
            this.value = map.optInt("value");
            return this;
        }

        public int getProduce() {
            return produce;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getMtime() {
            return mtime;
        }

        public String getUserId() {
            return userId;
        }

        public int getValue() {
            return value;
        }

        public void setConsume(int consume) {
            this.consume = consume;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setProduce(int produce) {
            this.produce = produce;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Describes one element of a CardItem's "customFiles" array.
     */
    public static class FileInfo {
        /**
         * Filled from the JSON key "id".
         */
        private String fileId;
        private int fileType;
        private String fileDownUrl;
        private int fileTag;

        public int getFileType() {
            return fileType;
        }

        public String getFileDownUrl() {
            return fileDownUrl;
        }

        /**
         * Overwrites all four fields from the map, using the optString or optInt default for any
         * key that is missing.
         */
        public FileInfo parse(JsonObj map) {
            fileId = map.optString("id");
            fileType = map.optInt("fileType");
            fileDownUrl = map.optString("fileDownUrl");
            fileTag = map.optInt("fileTag");
            return this;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileDownUrl(String fileDownUrl) {
            this.fileDownUrl = fileDownUrl;
        }

        public int getFileTag() {
            return fileTag;
        }

        public void setFileTag(int fileTag) {
            this.fileTag = fileTag;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }

    /**
     * Holder for a CardItem's nested "detailInfo" object.
     */
    public static class DetailInfo {

        private String detailId;
        private String dotInfo;

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getDetailId() {
            return detailId;
        }

        /**
         * Sets detailId and dotInfo from the keys of the same names, replacing any values set
         * earlier through the setters.
         */
        public DetailInfo parse(JsonObj map) {
            detailId = map.optString("detailId");
            dotInfo = map.optString("dotInfo");
            return this;
        }

        public void setDotInfo(String dotInfo) {
            this.dotInfo = dotInfo;
        }

        public String getDotInfo() {
            return dotInfo;
        }
    }
}
