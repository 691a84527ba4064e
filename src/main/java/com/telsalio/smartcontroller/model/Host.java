/*
 * Plain data holder for one registered host: its phone number, password, device model, security
 * question and answer, and a free-text note, plus an int id that callers assign separately through
 * setId.
 */
package com.telsalio.smartcontroller.model;

/**
 * 主机实体，字段与本地数据库 hostPhone 表的列对应
 */
public class Host {
	private int id;
	private String phone;
	private String pwd;
	private String model;
	private String question;
	private String answer;
	private String note;

	public Host() {
	}

	/**
	 * Fills every field except id, which stays 0 until setId is called.
	 */
	public Host(String phone, String pwd, String model, String question,
			String answer, String note) {
		this.phone = phone;
		this.pwd = pwd;
		this.model = model;
		this.question = question;
		this.answer = answer;
		this.note = note;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public String getModel() {
		return model;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
