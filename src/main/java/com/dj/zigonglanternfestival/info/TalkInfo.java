package com.dj.zigonglanternfestival.info;

import android.text.SpannableStringBuilder;
import java.io.Serializable;
import java.util.ArrayList;

public class TalkInfo implements Serializable {

	private String page_widgetid;
	private String pageid;
	private String yypdid;
	private String pdmc;
	private String page_title;
	private String title;
	private String content;
	private String contentid;
	private String address;
	private String create_ts;
	private TalkUser user;
	private ArrayList<TalkPic> pic;
	private ArrayList<TalkVideo> video;
	private ArrayList<TalkVoice> voice;
	private ArrayList<TalkReply> reply;
	private String replytotal;
	private String likes_count;
	private String liked;
	private String comments_count;
	private String answer_count;
	private String peek_count;
	private String peek_end_time;
	private String gold_count;
	private String question_type;
	private String is_official;
	private ArrayList<JumpChannels> jumpchannels;
	private String type_right;
	private String text_left;
	private String text_left2;
	private transient SpannableStringBuilder contentSpannableString;
	private transient SpannableStringBuilder titleSpannableStringBuilder;

	public String getPage_widgetid() {
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid) {
		this.page_widgetid = page_widgetid;
	}

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getYypdid() {
		return yypdid;
	}

	public void setYypdid(String yypdid) {
		this.yypdid = yypdid;
	}

	public String getPdmc() {
		return pdmc;
	}

	public void setPdmc(String pdmc) {
		this.pdmc = pdmc;
	}

	public String getPage_title() {
		return page_title;
	}

	public void setPage_title(String page_title) {
		this.page_title = page_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	public TalkUser getUser() {
		return user;
	}

	public void setUser(TalkUser user) {
		this.user = user;
	}

	public ArrayList<TalkPic> getPic() {
		return pic;
	}

	public void setPic(ArrayList<TalkPic> pic) {
		this.pic = pic;
	}

	public ArrayList<TalkVideo> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<TalkVideo> video) {
		this.video = video;
	}

	public ArrayList<TalkVoice> getVoice() {
		return voice;
	}

	public void setVoice(ArrayList<TalkVoice> voice) {
		this.voice = voice;
	}

	public ArrayList<TalkReply> getReply() {
		return reply;
	}

	public void setReply(ArrayList<TalkReply> reply) {
		this.reply = reply;
	}

	public String getReplytotal() {
		return replytotal;
	}

	public void setReplytotal(String replytotal) {
		this.replytotal = replytotal;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}

	public String getLiked() {
		return liked;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getAnswer_count() {
		return answer_count;
	}

	public void setAnswer_count(String answer_count) {
		this.answer_count = answer_count;
	}

	public String getPeek_count() {
		return peek_count;
	}

	public void setPeek_count(String peek_count) {
		this.peek_count = peek_count;
	}

	public String getPeek_end_time() {
		return peek_end_time;
	}

	public void setPeek_end_time(String peek_end_time) {
		this.peek_end_time = peek_end_time;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getIs_official() {
		return is_official;
	}

	public void setIs_official(String is_official) {
		this.is_official = is_official;
	}

	public ArrayList<JumpChannels> getJumpchannels() {
		return jumpchannels;
	}

	public void setJumpchannels(ArrayList<JumpChannels> jumpchannels) {
		this.jumpchannels = jumpchannels;
	}

	public String getType_right() {
		return type_right;
	}

	public void setType_right(String type_right) {
		this.type_right = type_right;
	}

	public String getText_left() {
		return text_left;
	}

	public void setText_left(String text_left) {
		this.text_left = text_left;
	}

	public String getText_left2() {
		return text_left2;
	}

	public void setText_left2(String text_left2) {
		this.text_left2 = text_left2;
	}

	public SpannableStringBuilder getContentSpannableString() {
		return contentSpannableString;
	}

	public void setContentSpannableString(SpannableStringBuilder contentSpannableString) {
		this.contentSpannableString = contentSpannableString;
	}

	public SpannableStringBuilder getTitleSpannableStringBuilder() {
		return titleSpannableStringBuilder;
	}

	public void setTitleSpannableStringBuilder(SpannableStringBuilder titleSpannableStringBuilder) {
		this.titleSpannableStringBuilder = titleSpannableStringBuilder;
	}
}
