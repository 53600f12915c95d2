/*
 * Holds one feed or banner item as a flat set of string fields with bean getters and setters, plus
 * a few view flags and nested lists, and can be written with Java serialization. Nothing here
 * parses or checks values, so whatever fills the object decides what each string holds. Every
 * field starts null or zero except the three boolean flags. Its subclass
 * MyVioceChannelListEntity.LBEntity redeclares several fields and overrides their accessors. On
 * such an object, code that reads fields directly here and code that calls the getters can
 * therefore see different values.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class GGList implements Serializable {

    /**
     * Both constants are only declared here; jump_type is a separate String, and nothing in this
     * class compares it with either constant.
     */
    public static final String JUMP_TYPE_KEY = "JUMP_TYPE_KEY";
    public static final String JUMP_TYPE_CHAT_LIST_ACTIVITY = "1";
    /**
     * These four are protected, unlike most fields, so subclasses and the package can reach them
     * directly; LBEntity declares its own img_url, wap_link and ht_id, which hide these three
     * inside LBEntity.
     */
    protected String img_url;
    protected String wap_link;
    protected String ht_type;
    protected String ht_id;
    private String num;
    private String zwid;
    private String tag_type;
    private String from;
    private String type;
    private String jump_type;
    private String people_number;
    private String is_official;
    private String liked;
    private String orientation_js_name;
    private String longitude;
    private String latitude;
    private String moreHeadTitle;


    /**
     * localImageUrl and localImageUrlClick are ints rather than strings, and they read 0 until
     * set.
     */
    private int localImageUrl;
    private int localImageUrlClick;

    /**
     * Java serialization walks this list of lists, data_list and rewardJsonDataEntity along with
     * the item, so their element types must also be serializable for writing a GGList to succeed.
     */
    private List<List<HomePageSomeEntry.Type4_list>> type4_list;
    private String moveType;
    /**
     * isPeek has no accessor, so only this package and subclasses can read or set it; it stays 0
     * until written.
     */
    protected int isPeek;
    protected String title;
    private String create_ts;
    private String content;
    /**
     * data_list holds LBEntity items, and LBEntity itself extends GGList, so an item can nest
     * further items through this same field.
     */
    private List<MyVioceChannelListEntity.LBEntity> data_list;

    public List<List<HomePageSomeEntry.Type4_list>> getType4_list() {
        return type4_list;
    }

    public void setType4_list(List<List<HomePageSomeEntry.Type4_list>> type4_list) {
        this.type4_list = type4_list;
    }

    public List<MyVioceChannelListEntity.LBEntity> getData_list() {
        return data_list;
    }

    public void setData_list(List<MyVioceChannelListEntity.LBEntity> data_list) {
        this.data_list = data_list;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isShowButtom() {
        return isShowButtom;
    }

    public void setShowButtom(boolean showButtom) {
        isShowButtom = showButtom;
    }

    /**
     * Starts true, so isShowButtom() returns true until setShowButtom(false) is called, while the
     * other two boolean flags below start false.
     */
    private boolean isShowButtom = true;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZwid() {
        return zwid;
    }

    public void setZwid(String zwid) {
        this.zwid = zwid;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWap_link() {
        return wap_link;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    public String getHt_type() {
        return ht_type;
    }

    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
    }

    public String getHt_id() {
        return ht_id;
    }

    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
    }

    @Override
    public String toString() {
        // Reads the four fields directly rather than through the getters; on an LBEntity, whose
        // overridden setters store into its own copies of img_url, wap_link and ht_id, this prints
        // the values held in GGList, not the values its getters return.
        return "GGList [img_url=" + img_url + ", wap_link=" + wap_link
                + ", ht_type=" + ht_type + ", ht_id=" + ht_id + "]";
    }

    public boolean isNoShowJumpOtherChannelDialog() {
        return isNoShowJumpOtherChannelDialog;
    }

    public void setNoShowJumpOtherChannelDialog(
            boolean noShowJumpOtherChannelDialog) {
        isNoShowJumpOtherChannelDialog = noShowJumpOtherChannelDialog;
    }

    private boolean isNoShowJumpOtherChannelDialog = false;

    public boolean isShowRewardLayout() {
        return isShowRewardLayout;
    }

    public void setShowRewardLayout(boolean showRewardLayout) {
        isShowRewardLayout = showRewardLayout;
    }

    private boolean isShowRewardLayout = false;

    public String getTitle_describe() {
        return title_describe;
    }

    public void setTitle_describe(String title_describe) {
        this.title_describe = title_describe;
    }

    /**
     * title_describe is protected and not redeclared in LBEntity, so getTitle_describe() reads
     * this same field for both classes.
     */
    protected String title_describe;



    public int getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(int localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public int getLocalImageUrlClick() {
        return localImageUrlClick;
    }

    public void setLocalImageUrlClick(int localImageUrlClick) {
        this.localImageUrlClick = localImageUrlClick;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getPeople_number() {
        return people_number;
    }

    public void setPeople_number(String people_number) {
        this.people_number = people_number;
    }

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public String getMoreHeadTitle() {
        return moreHeadTitle;
    }

    public void setMoreHeadTitle(String moreHeadTitle) {
        this.moreHeadTitle = moreHeadTitle;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoveType() {
        return moveType;
    }

    public void setMoveType(String moveType) {
        this.moveType = moveType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    private RewardJsonDataEntity rewardJsonDataEntity;


    public RewardJsonDataEntity getRewardJsonDataEntity() {
        return rewardJsonDataEntity;
    }

    public void setRewardJsonDataEntity(RewardJsonDataEntity rewardJsonDataEntity) {
        this.rewardJsonDataEntity = rewardJsonDataEntity;
    }

    public String getOrientation_js_name() {
        return orientation_js_name;
    }

    public void setOrientation_js_name(String orientation_js_name) {
        this.orientation_js_name = orientation_js_name;
    }
}
