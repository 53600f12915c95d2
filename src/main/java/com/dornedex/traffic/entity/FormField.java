/*
 * Describes one form field and the value being edited for it. The metadata, including the required
 * flag, is kept as raw strings, and two setters turn the literal text "null" into an empty string.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 表单
 */
public class FormField implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization uses this version instead of one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private String field_id;// 字段ID
	private String field_name;// 字段名
	private String required;// 是否必填
	private String field_type;// 字段类型
	private String field_options;// 字段选项，可选框用,隔开
	private String default_value;// 默认值
	private String need_receiver;// 接收短信号

	// 编辑的值
	private String value;
	/**
	 * Defaults to 0 when never set. Its accessors are getSelectedValue and setSelectedValue, so
	 * its JavaBeans property name is selectedValue, not selected.
	 */
	private int selected;

	public String getField_id() {
		return field_id;
	}

	public void setField_id(String field_id) {
		this.field_id = field_id;
	}

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getField_type() {
		return field_type;
	}

	public void setField_type(String field_type) {
		this.field_type = field_type;
	}

	public String getField_options() {
		return field_options;
	}

	public void setField_options(String field_options) {
		this.field_options = field_options;
	}

	public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		// The match ignores case, so "NULL" or "Null" become "" while "nulls" is kept as is. A
		// null argument throws NullPointerException, because equalsIgnoreCase is called on it.
		this.default_value = default_value.equalsIgnoreCase("null") ? ""
				: default_value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Applies the same "null"-to-empty rule as setDefault_value and throws the same exception
		// on a null argument.
		this.value = value.equalsIgnoreCase("null") ? "" : value;
	}

	public int getSelectedValue() {
		return selected;
	}

	public void setSelectedValue(int value) {
		this.selected = value;
	}

	public String getNeed_receiver() {
		return need_receiver;
	}

	public void setNeed_receiver(String need_receiver) {
		this.need_receiver = need_receiver;
	}
	
}
