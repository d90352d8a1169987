package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * Serializable pairing of a source item and a target item, plus a correctness flag kept as a
 * string.
 */
public class MatchCorrectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String source = "";
	private String target = "";
	private String isCorrect = "";

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(String isCorrect) {
		this.isCorrect = isCorrect;
	}

	public MatchCorrectBean() {
	}

	/**
	 * Leaves isCorrect at its empty default until setIsCorrect is called.
	 */
	public MatchCorrectBean(String source, String target) {
		this.source = source;
		this.target = target;
	}
}
