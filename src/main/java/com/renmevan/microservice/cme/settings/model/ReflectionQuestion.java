package com.renmevan.microservice.cme.settings.model;

import java.util.List;

/**
 * A reflection question of a CME track and the answers offered for it. A redemption answers it
 * with the question id and the ids of the chosen answers.
 */
public class ReflectionQuestion {

	private String id;
	private String text;
	private List<Answer> answers;

	public List<Answer> getAnswers() {
		return answers;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * One answer that can be chosen.
	 */
	public static class Answer {

		private String id;
		private String text;

		public String getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
