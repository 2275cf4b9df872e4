/*
 * Holds one question-and-answer entry, with paired _en and _hi texts for the question and for the
 * answer, plus a boolean flag. The four texts start as null until set.
 */
package com.bravatro.ujjhrms.models;

public class QuestionInfo {
    String faq_question_en;
    String faq_question_hi;
    String faq_answer_en;
    String faq_answer_hi;
    /**
     * Starts as true, so a new instance reports true from isResult until setResult(false) is
     * called.
     */
    boolean result = true;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getFaq_question_en() {
        return faq_question_en;
    }

    public void setFaq_question_en(String faq_question_en) {
        this.faq_question_en = faq_question_en;
    }

    public String getFaq_question_hi() {
        return faq_question_hi;
    }

    public void setFaq_question_hi(String faq_question_hi) {
        this.faq_question_hi = faq_question_hi;
    }

    public String getFaq_answer_en() {
        return faq_answer_en;
    }

    public void setFaq_answer_en(String faq_answer_en) {
        this.faq_answer_en = faq_answer_en;
    }

    public String getFaq_answer_hi() {
        return faq_answer_hi;
    }

    public void setFaq_answer_hi(String faq_answer_hi) {
        this.faq_answer_hi = faq_answer_hi;
    }
}
